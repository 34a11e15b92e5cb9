package com.velvedex.common.editor;

import java.util.Hashtable;

/**
 * A class used to switch from one viewer to another. An Viewer
 * can be implemented independently from a preferred UI. This allows
 * Viewers to be developed that server or use must than one UI approach.
 */
public class ViewerSwitcher
    extends EditorSwitcher
    implements RefreshableViewer, PropertySettable
{
    /**
     * Table handed on to each viewer created afterwards; viewers already created do not see a
     * later replacement.
     */
    protected Hashtable viewerProperties;
    /**
     * -1 means no viewer number was chosen, so the factory's default viewer is used.
     */
    protected int viewerNum = -1;

    public void setProperties(Hashtable props)
    {
        viewerProperties = props;
    }


    public ViewerSwitcher()
    {}


    public ViewerSwitcher(ViewSwitchable app)
    {
        super(app);
    }

    public void setViewerNum(int viewerNum)
    {
        this.viewerNum = viewerNum;
    }

    /**
     * getViewerFromUIFactory - Description
     *
     * @param factory
     *            UIFactory
     * @return Viewer
     */
    protected Viewer getViewerFromUIFactory(UIFactory factory) throws Exception
    {
        Viewer v;
        // The numbered viewer is used only when a number was set and the factory is a
        // MultiUIFactory; otherwise the factory's single default viewer is returned.
        if (viewerNum != -1 && factory instanceof MultiUIFactory)
        {
            v = ( (MultiUIFactory) factory).getViewerNum(viewerNum);
        }
        else
        {
            v = factory.getViewer();
        }

        // Properties are pushed into the viewer only when some were set and the viewer accepts
        // them; otherwise the viewer keeps its own defaults.
        if (viewerProperties != null && v instanceof PropertySettable)
        {
            ( (PropertySettable) v).setProperties(viewerProperties);
        }

        return v;
    }


    /**
     * refresh - Description
     */
    public void refresh() throws Exception
    {
        // Does nothing when no refreshable viewer is current, so refresh is safe to call before
        // any viewer is shown.
        if (getCurrentRefreshableViewer() != null)
            getCurrentRefreshableViewer().refresh();
    }

}

/*
 * Provides the shared editing frame for an OrgNodeMemento: subclasses supply the object view
 * through getConcreteComponent, shown in an Object Viewer tab, optionally next to a Links tab.
 * setCurrentObject loads the memento into the sub-editors and tab header, notifies form
 * subscribers and shows any load warnings. read then writes links and permissions back, submits
 * the memento through ORBClient, stores the returned identifier and refreshes dependent state.
 * Calls must come in that order, because read works on the memento set last. The form is valid
 * only while the memento is writable or absent.
 */
package com.velvedex.response.client;

import com.velvedex.common.dialog.MsgDialog;
import com.velvedex.common.editor.Editor;
import com.velvedex.common.editor.FocusListenerAdapter;
import com.velvedex.common.editor.FocusListenerSwitcherAdaptor;
import com.velvedex.common.editor.PropertySettable;
import com.velvedex.common.editor.TabSwitcher;
import com.velvedex.common.util.AwtUtils;
import com.velvedex.common.util.BasicPublisher;
import com.velvedex.common.util.Debug;
import com.velvedex.common.util.FormCheckable;
import com.velvedex.common.util.Subscriber;
import com.velvedex.response.common.OrgNodeIdentifier;
import com.velvedex.response.common.RespException;
import com.velvedex.response.dblayer.Permissions;
import com.velvedex.response.memento.OrgNodeMemento;
import com.velvedex.response.nodes.HierarchyBrowserContextHolder;

import java.awt.AWTEventMulticaster;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

public abstract class OrgNodeMementoEditor implements Editor, PropertySettable, ReadListenable, FormCheckable
{
    private OrgNodeMementoLinkEditor onLinkEditor;
    private PermissionsEditor permissionsEditor;

    /**
     * Memento being edited; it stays null until setCurrentObject receives a non-null object.
     */
    private OrgNodeMemento current;
    /**
     * Root panel returned by getComponent; it stays null when the constructor's build flag is
     * false, and then setCurrentObject only stores the memento.
     */
    private JPanel onmePanel;

    private FocusListenerSwitcherAdaptor tabber;

    /**
     * Multicaster chains built by AWTEventMulticaster; null while no listener is registered.
     */
    private ActionListener readListeners;
    ActionListener graphListeners;

    private boolean built = false;
    private FilterSelector filterSelector;
    private JScrollPane objectEditorScrollPane;

    String graphableKey = null;

    /**
     * Index of the Object Viewer tab, the first tab added, which is also the tab whose caption and
     * image setCurrentObject replaces.
     */
    private static final int TYPEVALUETAB = 0;

    public OrgNodeMementoEditor(boolean build,boolean noLinks)
	throws Exception
    {

	if(build)
	{


	    // Only this branch creates the link and permissions editors; with noLinks they stay null,
	    // and every later use of them is guarded by a null check.
	    if (noLinks == false){
            onLinkEditor = new OrgNodeMementoLinkEditor();
            permissionsEditor = new PermissionsEditor();
            tabber = new FocusListenerSwitcherAdaptor(new TabSwitcher());

            objectEditorScrollPane = new JScrollPane();
	    // This abstract call runs inside the superclass constructor, before the subclass's own
	    // field initializers and constructor body, so an implementation cannot rely on them.
	    Component concreteComponent = getConcreteComponent();
	    objectEditorScrollPane.setViewportView(concreteComponent);

	    tabber.addComponent("Object Viewer",ORBClient.getImage("twotab.gif"),objectEditorScrollPane,new FocusListenerAdapter());

	    JScrollPane jsp = new JScrollPane();
	    jsp.setViewportView(onLinkEditor.getComponent());
	    tabber.addComponent("Links",ORBClient.getImage("links1.gif"),jsp,onLinkEditor);
	    tabber.setFocusTo(TYPEVALUETAB);

	    onmePanel = new JPanel();
	    onmePanel.setBackground(AwtUtils.netcoolBGColor);
	    onmePanel.setLayout(new BorderLayout());
	    onmePanel.add(tabber.getComponent(), BorderLayout.CENTER);
		}
	    else {
		tabber = new FocusListenerSwitcherAdaptor(new TabSwitcher());

		objectEditorScrollPane = new JScrollPane();
		Component concreteComponent = getConcreteComponent();
		objectEditorScrollPane.setViewportView(concreteComponent);

		tabber.addComponent("Object Viewer",ORBClient.getImage("twotab.gif"),objectEditorScrollPane,new FocusListenerAdapter());
		tabber.setFocusTo(TYPEVALUETAB);

		onmePanel = new JPanel();
		onmePanel.setBackground(AwtUtils.netcoolBGColor);
		onmePanel.setLayout(new BorderLayout());
		onmePanel.add(tabber.getComponent(), BorderLayout.CENTER);
	    }

	    built = true;
	}
    }

    public OrgNodeMementoEditor()
	throws Exception
    {
	this(true,false);
    }

    public OrgNodeMementoEditor(boolean noLinks)
	throws Exception
    {
	this(true,noLinks);
    }

    public String getName()
    {
	return "OrgNodeMemento Editor";
    }

    public boolean setCurrentObject(Object currentObject)
	throws Exception
    {
	// A null object is refused with false and leaves the previous memento in place.
	if(currentObject == null)
	{
	    return false;
	}

	current = (OrgNodeMemento)currentObject;

	if(onmePanel != null)
	{
	    if(onLinkEditor != null)
	    {
		onLinkEditor.setCurrentObject(current);
	    }

	    if(permissionsEditor != null)
	    {
		permissionsEditor.setCurrentObject(current.getPermissions());
	    }

	    // Tab 0 is the Object Viewer tab: its caption becomes the memento's name and its icon the
	    // memento's image when one loads, while a failed image lookup is only logged.
	    tabber.setCaptionOfTab(0, current.getName());

	    try
	    {
		Image image = ORBClient.getImage(current.getImageName());

		if(image != null)
		{
		    tabber.setImageOfTab(0, image);
		}
	    } catch (Exception e)
	    {
		Debug.log("ViewerSwitcher couldnt get image " + current.getImageName() + " for " + current);
	    }

	    formPublisher.notifySubscribers(null,null); //let everyone know it is valid now

	    displayWarnings();
	}
	
	return true;
    }

    private void displayWarnings()
    {
	// Each warning is appended on its own line under the header, and the whole text is shown in
	// one dialog owned by the frame that holds onmePanel.
	if(current.getNumWarnings() > 0)
	{
	    StringBuffer mb  = new StringBuffer("Warning: Error occurred while loading this OrgNode.  If you accept this OrgNode, you will lose the links that could not be resolved:\n\n");
	    for(Enumeration e = current.enumerateWarnings(); e.hasMoreElements();)
	    {
		mb.append("" + e.nextElement()+"\n");
	    }

	    String msg = mb.toString();

	    MsgDialog md = new MsgDialog(AwtUtils.getJFrame(onmePanel), false, MsgDialog.IMAGE_EXCLAMATION, "Warning", msg);
	    md.setVisible(true);
	}
    }

    public Object getCurrentObject()
    {
	return current;
    }

    public Component getComponent()
	throws Exception
    {
	    return onmePanel;
    }

    public abstract Component getConcreteComponent()
	throws Exception;

    public void addActionListener(ActionListener l)
    {
	readListeners = AWTEventMulticaster.add(readListeners, l);
    }

    public void removeActionListener(ActionListener l)
    {
	readListeners = AWTEventMulticaster.remove(readListeners, l);
    }

    public void addGraphListener(ActionListener l)
    {
	graphListeners = AWTEventMulticaster.add(graphListeners, l);
    }
	
    public void removeGraphListener(ActionListener l)
    {
	graphListeners = AWTEventMulticaster.remove(graphListeners, l);
    }
    public void setProperties(Hashtable p)
    {
	if(p.containsKey("FilterSelector"))
	{
	    filterSelector = (FilterSelector)p.get("FilterSelector");
	}
    }

    public void read()
	throws Exception
    {

	// Read all links.
	if(onLinkEditor != null)
	{
	    onLinkEditor.read();
	}

	if(permissionsEditor != null)
	{
	    permissionsEditor.read();
	    Permissions p  = (Permissions)permissionsEditor.getCurrentObject();
	    // A null result from the permissions editor keeps the memento's existing permissions.
	    if(p != null)
	    {
		current.setPermissions(p);
	    }
	}

	// The identifier returned on acceptance is stored on the memento and is passed to read
	// listeners as the ActionEvent source.
	final OrgNodeIdentifier oni = ORBClient.acceptOrgNodeMemento(current);
	current.setOrgNodeIdentifier(oni);

	if(readListeners != null)
	{
	    readListeners.actionPerformed(new ActionEvent(oni, 0, null));
	}

	// Drops the cached org-tree root for this memento's type name once it has been accepted.
	ORBClient.invalidateOrgTreeRootCache(current.getTypeIdentifier().getName());

	final HierarchyBrowserContextHolder nit = current.getNodeInTree();

	if(nit != null)
	{
	    Runnable r =  new Runnable()
		{
		    public void run()
		    {
			HierarchyBrowserContextHolder updatedNit = nit.getUpdatedNodeInTree(oni);

			current.setNodeInTree(updatedNit);
		    }
		};
	    // The tree-node swap always runs on the event dispatch thread: invokeAndWait blocks this
	    // thread until the swap finishes, and any exception from it is only logged, so read still
	    // returns normally.
	    if(!SwingUtilities.isEventDispatchThread())
	    {
		try
		{
		    SwingUtilities.invokeAndWait(r);
		} catch (Exception e)
		{
		    Debug.printStackTrace(e);
		}
	    } else
	    {
		r.run();
	    }
	}
    }

    //-----------------------------
    // FormCheckable implementation
    //-----------------------------
    public boolean isFormOk()
    {
	try
	{
	    checkForm();
	    return true;
	} catch (Exception e)
	{
	    return false;
	}
    }

    public void checkForm()
	throws Exception
    {
	// An absent memento counts as valid; otherwise the form fails when the memento reports it
	// cannot be written, and isFormOk turns that exception into false.
	if(current == null) return; //theyre ok
	if(!current.canWrite())
	{
	    throw new RespException("You do not have permission to modify this object");
	}
    }

    /**
     * Form subscribers are notified with null arguments each time setCurrentObject loads a memento
     * into a built editor.
     */
    private BasicPublisher formPublisher = new BasicPublisher();

    public void addFormSubscriber(Subscriber s)
    {
	formPublisher.addSubscriber(s);
    }
		
    public void removeFormSubscriber(Subscriber s)
    {
	formPublisher.removeSubscriber(s);
    }

    public void removeAllSubscribers()
    {
	formPublisher.removeAllSubscribers();
    }

    public String getHelpMap()
    {
	return "interface.data.window.dataitemedit";
    }

}

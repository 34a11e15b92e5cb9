/*
 * A Swing panel for the operator view of one received event, with an event toolbar, a row of
 * operator actions, tabs of org node viewers per group and a tabular log viewer under a split
 * pane. An inner remote subscriber is registered with ORBClient under this panel's client ID at
 * construction and after each login, and is unregistered on logout. When the server pushes an
 * event and a VarList of groups, the subscriber queues all Swing changes on the event thread in a
 * fixed order. It then starts a BackgroundClicker thread that focuses the group tabs in turn. The
 * layout itself is built lazily on the first focus gain, and currentEvent is static, so every
 * instance shares it.
 */
package com.velvedex.response.client;

import com.velvedex.common.awt.BaseFrame;
import com.velvedex.common.awt.NCButton;
import com.velvedex.common.awt.NCPanel;
import com.velvedex.common.awt.PackerLayout;
import com.velvedex.common.command.CmdButton;
import com.velvedex.common.editor.FocusListenerSwitcherAdaptor;
import com.velvedex.common.editor.TabSwitcher;
import com.velvedex.common.util.AwtUtils;
import com.velvedex.common.util.Debug;
import com.velvedex.common.util.Null;
import com.velvedex.common.util.Subscriber;
import com.velvedex.response.common.OrgNodeIdentifier;
import com.velvedex.response.common.RespException;
import com.velvedex.response.common.Util;
import com.velvedex.response.dblayer.ConfigRepository;
import com.velvedex.response.dblayer.VarList;
import com.velvedex.response.trigger.EventContainer;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

public class ViewerSelectorPanel
    extends NCPanel
    implements
    FocusListener,
    AvailableCommandContext
{
    public void reloadLastEvent()
        throws Exception
    {
        // Asks the server to resend the shared currentEvent to this panel's clientID using the
        // action tree name from the most recent push.
        ORBClient.sendEventToClient(clientID, currentEvent, lastActionTreeName,
                                    false);
    }

    /**
     * Written by every incoming push before any UI work, so reloadLastEvent always uses the latest
     * name.
     */
    private String lastActionTreeName;

    /**
     * Being a UnicastRemoteObject, it is exported when constructed, which is why the constructor
     * can throw RemoteException; its methods run on remote-call threads, so every Swing change is
     * handed to invokeLater.
     */
    public static class OrgNodeViewerSubscriber
        extends UnicastRemoteObject
        implements OrgNodeViewerSubscriberIfc
    {
        final ViewerSelectorPanel panel;

        public OrgNodeViewerSubscriber(ViewerSelectorPanel panel)
            throws
            RemoteException
        {
            this.panel = panel;
        }

        public void displayOrgNodeMementosAndEvent(EventContainer ec, VarList vl,
                                               String actionTreeName)
            throws
            Exception
        {
            handleOrgNodeMementosAndEvent(ec, vl, actionTreeName);
        }

        public void test()
        {}

        /**
         * Steps run in this order: stop the old clicker, queue setting the event and clearing,
         * queue one update per group, queue the final focus and divider step, then start a new
         * clicker; invokeLater keeps queued tasks in FIFO order, so the clear runs before any new
         * tab is added.
         */
        public void handleOrgNodeMementosAndEvent(EventContainer ec,
                                              VarList vl, String actionTreeName)
            throws
            Exception
        {
            panel.lastActionTreeName = actionTreeName;
            int numGroups = 0;

            try
            {
                // die only sets a flag, so the old thread stops at its next loop check instead of
                // cycling tabs that are about to be removed.
                if (panel.backgroundClicker != null)
                    panel.backgroundClicker.die();

                boolean actionPanelFound = false;

                final EventContainer tmpEc = ec;
                SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        try
                        {
                            Response.status("Received event.  Retrieving information...", panel);
                            panel.setEvent(tmpEc);
                            panel.clear();
                        }
                        catch (Exception e)
                        {
                            Debug.printStackTrace(e);
                        }
                    }
                });

                // Each variable name is a group; a Null.theNull value is skipped, and any other
                // value must be an Object[] or the cast below throws.
                Enumeration e = vl.enumerateVarNames();
                while (e.hasMoreElements())
                {
                    // Concatenating with "" turns the name into a String, and a null name becomes
                    // the text "null".
                    final String groupName = "" + e.nextElement();
                    Object o = vl.getVar(groupName);

                    if (o.equals(Null.theNull))
                        continue;

                    // here we know groupName is an orgnode group, or actionpanel, or logpanel
                    final Object[] os = (Object[]) o;

                    if (groupName.equals("ActionPanel"))
                    {

                        actionPanelFound = true;
                        // The operator receives a copy that carries the original event under the
                        // variable "EventContainer".
                        final EventContainer copy = ec.getCopy();
                        copy.setVar("EventContainer", ec);
                        // this is the event container we give to the operator

                        SwingUtilities.invokeLater(new Runnable()
                        {
                            public void run()
                            {
                                panel.actionPanel.setActions(os,
                                    null, copy, panel.actionPanel);
                                Debug.log("---VSP actionpanel prefsize: " + panel.actionPanel.getPreferredSize());
                            }
                        });

                    }
                    else
                    if (groupName.equals("LogPanel"))
                    {

                        SwingUtilities.invokeLater(new Runnable()
                        {
                            public void run()
                            {
                                // LogPanel entries are converted to OrgNodeIdentifiers for the
                                // tabular viewer at the bottom of the split pane.
                                panel.tabularOnmViewer.setOrgNodeIdentifiers(
                                    Util.arrayOfObjectsToArrayOfOrgNodeIdentifiers(os));
                            }
                        });

                    }
                    else
                    {
                        // Any other group name becomes a tab, and each of its elements must be an
                        // OrgNodeIdentifier. The tabber is filled here, and only adding it to
                        // groupTabs is queued. numGroups counts only these tabs: ActionPanel,
                        // LogPanel and two groups give 2.
                        OrgNodeViewerTabber onvt = new OrgNodeViewerTabber(panel.props);

                        for (int i = 0; i < os.length; i++)
                        {
                            OrgNodeIdentifier oni = (OrgNodeIdentifier) os[i];
                            onvt.add(oni);
                        }
                        numGroups++;
                        final OrgNodeViewerTabber tmpOnvt = onvt;
                        SwingUtilities.invokeLater(new Runnable()
                        {
                            public void run()
                            {
                                try
                                {
                                    panel.groupTabs.addComponent(groupName, null,
                                        tmpOnvt);
                                }
                                catch (Exception ex)
                                {
                                    Debug.printStackTrace(ex);
                                }
                            }
                        });
                    }

                } // while there are more elements in vl

                // here we have processed all vl panels

                if (!actionPanelFound)
                {
                    // we must force it to give up its actions from the prototype event (queued: a CEL
                    // View row click waits on the event thread for the call that sends this event).
                    SwingUtilities.invokeLater(new Runnable()
                    {
                        public void run()
                        {
                            panel.actionPanel.setActions(new OrgNodeIdentifier[0],
                                null, null, panel.actionPanel);
                        }
                    });
                }

            }
            catch (Exception e)
            {
                // The exception is logged and rethrown to the remote caller, which skips the final
                // queued step and the new clicker.
                Debug.printStackTrace(e);
                throw e;
            }

            // Because of queue order this runs after every group tab has been added, so tab 0
            // exists when it is focused unless no groups arrived.
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    try
                    {
                        if (Response.getCelviewProperty() == false)
                        {
                            Response.showViewerSelectorTab();
                        }

                        panel.groupTabs.fireTabFocus(0);
                        // Only the first event reached here positions the divider, from config
                        // with a default of 250; storing the actual location makes later events
                        // leave the divider where it is.
                        if (panel.lastDividerLocation == -1)
                        {
                            int i = ConfigRepository.getIntegerProperty("client.props",
                                "client.operatorview.dividerlocation", 250);
                            panel.jsp.setDividerLocation(i);
                            panel.lastDividerLocation = panel.jsp.getDividerLocation();
                        }

                        Response.status("", panel);
                    }
                    catch (Exception ex)
                    {
                        Debug.printStackTrace(ex);
                    }
                }
            });

            // initiate background clicking
            panel.backgroundClicker = new BackgroundClicker(panel, numGroups);
            panel.backgroundClicker.start();

        }
    }

    public Enumeration enumerateAvailableCommands()
    {
        // This panel offers no commands of its own.
        return Util.getEmptyEnumeration();
    }

    /**
     * Makes focusGained build the layout only once.
     */
    private boolean builtPanel = false;

    /**
     * The ID under which the subscriber is registered and to which reloadLastEvent asks for the
     * event.
     */
    private String clientID;
    private boolean eventPrototypeSet = false;
    /**
     * Passed to every OrgNodeViewerTabber; it holds ShowWithOperatorActionsOnly only when the
     * config flag is true.
     */
    private Hashtable props;

    /**
     * Static, so the last setEvent on any instance decides what getCurrentEvent and
     * reloadLastEvent use.
     */
    private static EventContainer currentEvent;
    private EventListViewer eventListViewer;
    private OrgNodeViewerSubscriber orgNodeViewerSubscriber;
    private Hashtable viewerTabbers;

    FocusListenerSwitcherAdaptor groupTabs;
    private Component groupTabComponent;

    ActionPanel actionPanel;
    private JScrollPane actionPanelScrollPane;
    TabularOrgNodeMementoViewer tabularOnmViewer;
    private BackgroundClicker backgroundClicker;

    private CmdButton helpB;
    private CmdButton aboutB;

    // Constructor
    public ViewerSelectorPanel()
        throws
        Exception
    {
        this(false);
    }

    public ViewerSelectorPanel(boolean forceUniqueClientID)
        throws
        Exception
    {
        // true takes a fresh ID from getUniqueClientID; otherwise the ID from getClientID is used.
        if (forceUniqueClientID)
        {
            clientID = ORBClient.getUniqueClientID();
        }
        else
        {
            clientID = ORBClient.getClientID();
        }

        Hashtable h = new Hashtable();
        props = h;
        if (ConfigRepository.getBooleanProperty("client.props",
            "client.onlyshowrotamemberswithoperatoractions", false) == true)
            h.put("ShowWithOperatorActionsOnly", new Boolean(true));

        groupTabs = new FocusListenerSwitcherAdaptor(new TabSwitcher(TabSwitcher.SOUTH));
        groupTabComponent = groupTabs.getComponent()
                            ;
        viewerTabbers = new Hashtable();

        actionPanel = new ActionPanel();

        tabularOnmViewer = new TabularOrgNodeMementoViewer();
        tabularOnmViewer.setPreferredSize(new Dimension(630, 70));

        eventListViewer = new EventListViewer();
        eventListViewer.setPreferredSize(new Dimension(630, 40));
        // The subscriber is exported here and registered by init; the login subscriber below
        // registers it again after each login, and logout unregisters it.
        orgNodeViewerSubscriber = new OrgNodeViewerSubscriber(this);
        init();

        ORBClient.addLoginSubscriber(new Subscriber()
            {
                public void update(Object target, Object data)
                {
                    try
                    {
                        ViewerSelectorPanel.this.init();
                    }
                    catch (Exception e)
                    {
                        Response.catchException(e);
                    }
                }
            });
        ORBClient.addLogoutSubscriber(new Subscriber()
            {
                public void update(Object target, Object data)
                {
                    try
                    {
                        ORBClient.unregisterOrgNodeViewerSubscriber();
                    }
                    catch (Exception e)
                    {
                        Response.catchException(e);
                    }
                }
            });
    }

    public void init()
        throws
        Exception
    {
        ORBClient.registerOrgNodeViewerSubscriber(orgNodeViewerSubscriber,
            clientID);
    }

    public void setEvent(EventContainer ec)
        throws
        RespException
    {
        // The event is always stored, but the toolbar is updated only when the celview property is
        // false, which is also the only case in which buildPanel adds the toolbar.
        currentEvent = ec;
        if (Response.getCelviewProperty() == false)
        {
            setEventInOpView(ec);
        }
    }

    public void setEventInOpView(EventContainer ec)
        throws
        RespException
    {

        // The toolbar viewer always shows exactly one event, the current one.
        EventContainer ecs[] = new EventContainer[1];
        ecs[0] = ec;

        eventListViewer.setEvents(ecs);

        // check if the prototype event has been set yet
        if (!eventPrototypeSet)
        {
            // The prototype comes from the event only while eventPrototypeSet is false.
            eventListViewer.setPrototypeEvent(ec);
        }

        // bring the frame into focus
        BaseFrame bf;
        // The frame is found from the panel that Response returns, not necessarily this one; when
        // it has no BaseFrame nothing is raised.
        bf = AwtUtils.getBaseFrame(Response.getViewerSelectorPanel());

        if (bf != null)
        {
            bf.toFront();
            bf.validate();
        }

    }

    public static EventContainer getCurrentEvent()
    {
        return currentEvent;
    }

    public void clear()
    {
        // Called from the queued task on the event thread, before the tabs for the new event are
        // added.
        Enumeration e = viewerTabbers.elements();
        while (e.hasMoreElements())
        {
            OrgNodeViewerTabber onvt = (OrgNodeViewerTabber) e.nextElement();
            onvt.clear();
        }
        viewerTabbers.clear();

        tabularOnmViewer.setOrgNodeIdentifiers(null);

        // Keeps removing the first tab until removeComponent returns false.
        while (groupTabs.removeComponent(0))
        {
        };
    }

    // Required by FocusListener
    public void focusLost(FocusEvent focusEvent)
    {
    }

    /**
     * Created by buildPanel, so it stays null until the first focus gain.
     */
    JSplitPane jsp;
    /**
     * -1 means the divider has not yet been placed from config.
     */
    int lastDividerLocation = -1;

    private void buildPanel()
    {
        // PackerLayout stacks components from the top: the help buttons, then the toolbar when
        // celview is off, then the action row, then the split pane, which alone expands to fill
        // the remaining space.
        setLayout(new PackerLayout());

        addHelp();

        if (Response.getCelviewProperty() == false)
        {

            add(getToolbar(), "event;side=top;fill=x;anchor=nw");
        }
        // The action row scrolls only sideways, with no vertical bar.
        actionPanelScrollPane = new JScrollPane(
            JScrollPane.VERTICAL_SCROLLBAR_NEVER,
                                                JScrollPane.
                                                HORIZONTAL_SCROLLBAR_AS_NEEDED);

        actionPanelScrollPane.setViewportView(actionPanel);
        add(actionPanelScrollPane, "actionpanel;side=top;fill=x;anchor=nw");

        jsp = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
        jsp.setTopComponent(groupTabComponent);
        jsp.setBottomComponent(tabularOnmViewer);
        jsp.setBackground(AwtUtils.netcoolBGColor);
        jsp.setDividerSize(1);
        add(jsp, "therest;side=top;anchor=nw;expand=true;fill=both");

        setBackground(AwtUtils.netcoolBGColor);
        setPreferredSize(new Dimension(800, 450));

    }

    public void focusGained(FocusEvent focusEvent)
    {
        // Building on first focus defers component creation until the panel is shown, and the flag
        // keeps it to once.
        if (builtPanel == false)
        {
            Response.status("Initializing Viewer Selector ...",
                            Response.getResponseMainFrame());
            buildPanel();
            Response.status("", Response.getResponseMainFrame());
            builtPanel = true;
            validate();
        }
    }

    // Definition of the toolbar
    private Component getToolbar()
    {
        Component c = eventListViewer.getComponent();
        if (c instanceof JComponent)
            ((JComponent) c).setMaximumSize(c.getPreferredSize());
        return c;
    }

    private void addHelp()
    {
            Dimension dimm=new Dimension(NCButton.X_TOOLBAR_INVISIBLE_BUTTONSIZE,NCButton.Y_TOOLBAR_INVISIBLE_BUTTONSIZE);
            // Both buttons use the toolbar's invisible-button size; the help command opens the
            // operator view help map entry.
            CmdButton helpB=new CmdButton(dimm,true,new HelpCmd() {
                public String getMenuName(){
                    return "Help";
                }
                public String getHelpMap(){
                    return "interface.operator.window.operatorview";
                }
                public boolean addSeparatorAfterMenuItem() { return true; }
            });
            CmdButton aboutB=new CmdButton(new Dimension(NCButton.X_TOOLBAR_INVISIBLE_BUTTONSIZE,NCButton.Y_TOOLBAR_INVISIBLE_BUTTONSIZE),true,new AboutCmd() {
                public String getMenuName(){
                    return "Help";
                }
            });
            add(helpB);
            add(aboutB);

    }

    /**
     * A thread that waits 7 s and then focuses tabs 1 to numTabs-1 one by one, 4 s apart, stopping
     * early once die is called. With numTabs 3 it focuses tab 1 at 7 s and tab 2 at 11 s, then
     * ends after one more 4 s pause. With 0 or 1 tabs it only sleeps and exits.
     */
    private static class BackgroundClicker
        extends Thread
    {
        int numTabs;
        boolean died;
        private final ViewerSelectorPanel panel;

        public BackgroundClicker(ViewerSelectorPanel panel, int numTabs)
        {
            this.panel = panel;
            this.died = false;
            this.numTabs = numTabs;
        }

        public void die()
        {
            died = true;
        }

        public void run()
        {
            // pause a while
            try
            {
                // An interrupt just cuts the pause short, and cycling carries on.
                Thread.sleep(7000);
            }
            catch (Exception e)
            {}

            for (int i = 1; i < numTabs && !died; i++)
            {
                panel.groupTabs.fireTabFocus(i);

                // pause a while
                try
                {
                    Thread.sleep(4000);
                }
                catch (Exception e)
                {}
            }
        }
    }
}

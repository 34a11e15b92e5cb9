/*
 * Shows the server's services as a sorted list on the left and opens one editor frame per service
 * on an internal desktop on the right, with a toolbar of file, window and help commands. All
 * instances share the static list, the desktop, the frame table and a cache of ServiceMemento
 * objects keyed by service name. getComponent builds the panel lazily: buildPanel registers the
 * login and logout subscribers, loads the names and mementos, and then builds the desktop and the
 * toolbar. After that, a login reloads the list and the cache, and a logout shuts down the cached
 * mementos and blanks the open editors. Each command reads the list selection at the moment it
 * runs.
 */
package com.velvedex.response.client;

import com.velvedex.common.awt.NCButton;
import com.velvedex.common.awt.NCLabel;
import com.velvedex.common.awt.NCPanel;
import com.velvedex.common.awt.NCSortedList;
import com.velvedex.common.awt.PackerLayout;
import com.velvedex.common.command.CmdButton;
import com.velvedex.common.command.Command;
import com.velvedex.common.dialog.MsgDialog;
import com.velvedex.common.editor.InternalMultiFrameDesktop;
import com.velvedex.common.editor.LinePanel;
import com.velvedex.common.editor.Viewer;
import com.velvedex.common.editor.ViewerSwitcher;
import com.velvedex.common.util.AwtUtils;
import com.velvedex.common.util.Debug;
import com.velvedex.common.util.IntHashtable;
import com.velvedex.common.util.Subscriber;
import com.velvedex.response.common.ORBSubscriber;
import com.velvedex.response.common.RespException;
import com.velvedex.response.common.SubscriptionInfo;
import com.velvedex.response.memento.ServiceMemento;
import com.velvedex.response.server.RemoteServiceInterfaceIfc;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.MenuShortcut;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;

/**
 * The main class for creating and editing new services. You have to choose
 * the service from the list to edit it.
 *
 */
public class ServiceManagerViewer implements Viewer, FocusListener
{

	/**
	 * Static and shared by all instances, and replaced on each buildPanel. resyncServiceMementos
	 * fills it only when it is non-null, and the commands, the renderer and
	 * StateChangeListSubscriber all read its selection.
	 */
	static NCSortedList serviceList;
	JPopupMenu popup ;

	Command openServiceC ;
	private CmdButton openServiceB ;
	private Command editServiceC ;
	private CmdButton editServiceB ;
	private Command newServiceC ;
	CmdButton newServiceB ;
	private Command refreshServicesC ;
	private CmdButton refreshServicesB ;
	private Command removeServiceC ;
	private CmdButton removeServiceB ;
	private CmdButton helpB ;
	private CmdButton aboutB ;
	/**
	 * Set at the start of buildPanel so that getComponent builds the panel only once per instance.
	 */
	private boolean builtPanel = false ;

	/**
	 * Cache of mementos keyed by service name. init and refreshServices replace it with a new
	 * table, and clearAllServiceMementos shuts down each entry and then empties it.
	 */
	private static Hashtable	serviceMementos = new Hashtable() ;
	/**
	 * Names from the last server fetch. getAllServiceMementos reads this, so resyncServiceMementos
	 * sets it first.
	 */
	private static String[]	serviceNames ;
	/**
	 * The editor panel of the active frame, which receives the forwarded focus events. It must be
	 * set before focus events arrive, because focusLost and focusGained call it without a null
	 * check.
	 */
	private ServiceEditorPanel current ;
	/**
	 * Maps a desktop frame index to its ServiceEditorPanel. It is created when the first frame is
	 * added, and clearViewers, refreshServices and fireFrameFocus all return early while it is
	 * null.
	 */
	static IntHashtable			desktopFrames ;
	private NCPanel mainP ;
	private JSplitPane leftRightSplitPane ;
	static InternalMultiFrameDesktop desktop ;

	/**
	 * Kept static and created once, so every call to init hands ORBClient the same two subscriber
	 * objects.
	 */
	private static LoginSubscriber loginSubscriber ;
	private static LogoutSubscriber logoutSubscriber ;

	private CmdButton	cascadeB ;
    private CmdButton	tileB ;
    private CmdButton	closeAllB ;

	public ServiceManagerViewer()
	throws Exception 
	{
	}
		
	/**
	 * Resets the memento cache and subscribes to login and logout. The null checks reuse a single
	 * object for each subscriber, but both add calls still run every time init runs.
	 */
	public static void init()
	throws Exception 
	{
		serviceMementos = new Hashtable();

		if ( loginSubscriber == null ) // prevent multiple subscriptions
			loginSubscriber = new LoginSubscriber();
	
		ORBClient.addLoginSubscriber( loginSubscriber);

		if ( logoutSubscriber == null ) // prevent multiple subscriptions
			logoutSubscriber = new LogoutSubscriber();

		ORBClient.addLogoutSubscriber( logoutSubscriber);
	}

	public String getName() { return "Service Manager Viewer" ; }

	public void focusLost( FocusEvent e )
	{ current.focusLost( e ) ; }

	public void focusGained( FocusEvent e )
	{ current.focusGained( e ) ; }
		
	/**
	 * Any argument that is not a ServiceEditorPanel, including null, clears current. The result is
	 * always true.
	 */
	public boolean setCurrentObject( Object o )
	throws Exception
	{
        if ( o == null || !(o instanceof ServiceEditorPanel) )
	    	current = null ;
        else
            current = (ServiceEditorPanel) o ;

		return true ;
	}

	public Object getCurrentObject() 
	{ return current ; }

	/**
	 * The order matters here. The list must exist before resyncServiceMementos so that it gets
	 * filled, and before getToolbar, because buildButtons registers commands on it. If the first
	 * resync fails, the server cache is invalidated and the resync is retried once. If that also
	 * fails, it is only logged and the list may stay empty.
	 */
	public void buildPanel() throws Exception 
	{
		builtPanel = true ;
		init() ;
		serviceList = new NCSortedList( 10, 150 ) ;
		serviceList.setCellRenderer( new ServiceMementoListCellRenderer( this ) );
		serviceList.addMouseListener( new ServiceManagerViewerClosure( this ) );

		try {
			resyncServiceMementos() ;
		} catch ( Exception e ) {
			Debug.log( "ServiceManagerViewer: exception resynchronizing mementos") ;
			Debug.printStackTrace( e ) ;
			try {
				ORBClient.invalidateServicesCache() ;
				resyncServiceMementos() ;
			} catch ( Exception e1 ) {
				Debug.log( "ServiceManagerViewer : exception resynchronizing mementos") ;
			}
		}

		desktop = new InternalMultiFrameDesktop();

		// Every desktop event first deselects the service list. The event ID carries the frame
		// index, which is the same key that desktopFrames uses.
		desktop.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent event)
			{
				Object source = event.getSource() ;

				serviceList.deselect() ;

				int id = event.getID() ;
				String cmd = event.getActionCommand() ;

				if ( cmd.equals( InternalMultiFrameDesktop.FRAME_ACTIVATED )  )
					fireFrameFocus( id ) ;
				else
					if ( cmd.equals( InternalMultiFrameDesktop.FRAME_CLOSED )  )
						fireFrameClosed( id ) ;
			}
		});

		NCPanel serviceLP = new NCPanel() ;
		serviceLP.setLayout( new BorderLayout() ) ;
		serviceLP.setBackground( AwtUtils.netcoolTextBGColor ) ;
		LinePanel ll = new LinePanel() ;
		JComponent label = new NCLabel( "Services", SwingConstants.CENTER ) ;
		label.setBorder( new BevelBorder( BevelBorder.RAISED ) ) ;
		ll.add( label ) ;
		serviceLP.add( ll, BorderLayout.NORTH ) ;
		serviceLP.add( serviceList, BorderLayout.CENTER ) ;

		leftRightSplitPane = new JSplitPane( JSplitPane.HORIZONTAL_SPLIT );

		leftRightSplitPane.setContinuousLayout( true ) ;
		leftRightSplitPane.setDividerSize( 5 ) ;
		leftRightSplitPane.setOneTouchExpandable( true );
		leftRightSplitPane.setLeftComponent( serviceLP ) ;
		leftRightSplitPane.setRightComponent( desktop.getComponent() ) ;

		mainP = new NCPanel() ;
		mainP.setPreferredSize( new Dimension( 840, 560 ) ) ;
		mainP.setBackground( AwtUtils.netcoolBGColor ) ;
		mainP.setLayout( new PackerLayout() ) ;
		// The toolbar is pinned to the top and fills the width, and the split pane below it
		// expands to take all remaining space.
		mainP.add( "toolbar;side=top;anchor=n;fill=x", getToolbar() ) ;
		mainP.add( "splitpane;side=top;anchor=s;expand=true;fill=both", leftRightSplitPane ) ;
	}

	/**
	 * Static entry point that runs init if the subscribers are not yet set up. It fetches a fully
	 * constructed memento, creating one on a cache miss, and returns null when the server yields
	 * none.
	 */
	static public RemoteServiceInterfaceIfc getRemoteServiceInterface( String key )
	throws Exception
	{ 
		if ( loginSubscriber == null )
			init() ;
		ServiceMemento sm = getServiceMemento( key, true, true ) ;
		return ( sm == null ? null : sm.getRemoteServiceInterface()  ) ; 
	}

	/**
	 * Blanks every open editor without closing its frame. It does nothing before the first frame
	 * has been opened.
	 */
	static void clearViewers()
	{
		if ( desktopFrames == null )
			return ;
		Enumeration e = desktopFrames.elements() ;
		while ( e.hasMoreElements() ) 
			((ServiceEditorPanel) e.nextElement()).clearViewer() ;
	}

	/**
	 * Builds each Command and its button. The anonymous commands read serviceList and desktop
	 * statically when they run, not when they are built.
	 */
	public void buildButtons() 
	{
		openServiceC = new Command() {

				public boolean canDoCommand()
				{
					if ( serviceList.getSelectedValue() != null )
						return true ;
					return false ;
				}

				public boolean doit( Object arg )
				throws Exception 
				{
					Object currObj = serviceList.getSelectedValue() ;

					// The string form of the selection serves as both the frame title and the
					// cache key. An existing frame with that title means the service is already
					// open, so no new frame is made.
					int index = desktop.getTitleIndex( "" + currObj ) ;

					if ( index == -1 )
					{
						try 
						{
							// Fully constructed fetch, unlike the light fetch done at resync.
							// Failures are logged and not propagated, and doit still returns true.
							ServiceMemento sm = getServiceMemento( "" + currObj, true, true ) ;
							ServiceEditorPanel sep = new ServiceEditorPanel( sm ) ;
							addFocusablePanelToDesktop( sep, sep.getComponent(),  ORBClient.getImage( "orgchrtsmall.gif", true), "" + currObj );
						} catch (Exception ex) {
							Debug.println("Unable to add focusable panel to desktop");
							Debug.printStackTrace(ex);
						}
					}

					return true ;
				}

				public String getMenuItemText()
				{ return "Open" ; }

				public Image getImage()
				{ return ORBClient.getImage( "muse_small.gif", true ) ;	}

				public String getDescription()
				{ return "Open Service Viewer" ; }

				public String getMenuName()
				{ return "File" ; }

				public MenuShortcut getMenuShortcut() 
				{ return new MenuShortcut( KeyEvent.VK_O ) ; }

		} ;

		openServiceB = new CmdButton( new Dimension( NCButton.X_TOOLBAR_INVISIBLE_BUTTONSIZE, NCButton.Y_TOOLBAR_INVISIBLE_BUTTONSIZE ), true, openServiceC ) ;

		editServiceC = new Command() 
			{
				public boolean canDoCommand()
				{
					if ( serviceList.getSelectedValue() != null )
					{
						try {
							// Edit is enabled only when the server reports the selected service as
							// editable. Any exception from that check disables it.
							return ORBClient.isEditableService( "" + serviceList.getSelectedValue() ) ;
						} catch ( Exception ex ) {
							Debug.println("Unable to check if service can be edited");
						    Debug.printStackTrace(ex);
						}
					}

					return false ;
				}

				public boolean doit( Object arg )
				throws Exception {

					Object currObj = serviceList.getSelectedValue() ;
					if ( currObj != null )
					{
						ServiceMemento sm = getServiceMemento( "" + currObj, true, true ) ;

						EditorWindow edit = new EditorWindow(sm) ;
						edit.setVisible(true) ;
					}
					return true ;
				}

				public String getMenuItemText()
				{ return "Edit ..." ; }

				public Image getImage()
				{ return ORBClient.getImage( "EditType.gif", true ) ;	}

				public String getDescription()
				{ return "Edit Service" ; }

				public String getMenuName()
				{ return "File" ; }

				public MenuShortcut getMenuShortcut() 
				{ return new MenuShortcut( KeyEvent.VK_E ) ;}

				public boolean addSeparatorAfterMenuItem()
				{ return true; }

		};

		editServiceB = new CmdButton( new Dimension( NCButton.X_TOOLBAR_BUTTONSIZE, NCButton.Y_TOOLBAR_BUTTONSIZE ), true, editServiceC );

		newServiceC = new ServiceManagerViewerClosure5( this ) ;

		newServiceB = new CmdButton( new Dimension( NCButton.X_TOOLBAR_BUTTONSIZE, NCButton.Y_TOOLBAR_BUTTONSIZE ), true, newServiceC );

        removeServiceC = new Command() {

                public boolean canDoCommand()
                {
                    if ( serviceList.getSelectedValue() != null )
                        return true ;
                    return false ;
                }

                public boolean doit( Object arg )
                throws Exception 
                {
                    Object currObj = serviceList.getSelectedValue() ;

                    // Removal happens only on a true result with a non-null selection. The list is
                    // refreshed either way, which can throw RespException if an open frame's
                    // service has disappeared from the server.
                    MsgDialog dm = new MsgDialog( AwtUtils.getFrame( mainP ), MsgDialog.BUTTONS_YESNO, MsgDialog.IMAGE_QUESTION, "Delete Service?", "Delete Service " + currObj + "?" ) ;
                    dm.setVisible( true ) ;

					boolean b = dm.getResult() ;
					if ( b == true && currObj!= null )
                    	ORBClient.removeService( "" + currObj ) ;

					refreshServices();
					return true ;
                }

				public String getMenuItemText()
                { return "Delete" ; }

				public Image getImage()
                { return ORBClient.getImage( "DeleteType.gif", true ) ; }

				public String getDescription()
                { return "Delete Service" ; }

				public String getMenuName()
                { return "File" ; }

				public MenuShortcut getMenuShortcut() 
                { return new MenuShortcut( KeyEvent.VK_DELETE ) ; }

				public boolean addSeparatorAfterMenuItem()
				{ return true; }

		} ;

		removeServiceB = new CmdButton( new Dimension( NCButton.X_TOOLBAR_BUTTONSIZE, NCButton.Y_TOOLBAR_BUTTONSIZE ), true, removeServiceC ) ;

		refreshServicesC = new Command() {

				public boolean doit( Object arg )
				throws Exception {
					refreshServices();
					return true ;
				}

				public String getDescription()
				{ return "Refresh Service List" ; }

				public String getMenuItemText()
				{ return "Refresh Service List" ; }

				public Image getImage()
				{ return ORBClient.getImage( "Refresh.gif", true ) ; }

				public String getMenuName()
				{ return "File" ; }

				public boolean addSeparatorAfterMenuItem()
				{ return true; }

				public MenuShortcut getMenuShortcut()
				{ return new MenuShortcut( KeyEvent.VK_R ) ; }
		};

		refreshServicesB = new CmdButton( new Dimension( NCButton.X_TOOLBAR_BUTTONSIZE, NCButton.Y_TOOLBAR_BUTTONSIZE ), true, refreshServicesC ) ;

		cascadeB = new CmdButton(
				new Dimension( NCButton.X_TOOLBAR_INVISIBLE_BUTTONSIZE, NCButton.Y_TOOLBAR_INVISIBLE_BUTTONSIZE ),
				true,
				new Command() {
					public boolean canDoCommand()
				    {
				        // The cascade, tile and close-all commands are enabled only once the
				        // desktop exists and holds at least one frame.
				        if ( desktop != null && desktop.getFrameCount() > 0 )
				            return true ;
				        return false ;
				    }

					public boolean doit( Object arg ) 
					throws Exception { desktop.cascade() ; return true ; }

					public String getMenuItemText()
                    { return "Cascade" ; }

					public Image getImage()
                    { return ORBClient.getImage( "muse_small.gif", true ) ; }

					public String getDescription()
                    { return "Cascade Windows" ; }

					public String getMenuName()
                    { return "Windows" ; }

					public MenuShortcut getMenuShortcut()
                    { return new MenuShortcut( KeyEvent.VK_F ) ; }

					public boolean addSeparatorBeforeMenuItem()
					{ return true; }
				});

		tileB = new CmdButton(
			new Dimension( NCButton.X_TOOLBAR_INVISIBLE_BUTTONSIZE, NCButton.Y_TOOLBAR_INVISIBLE_BUTTONSIZE ),
			true,
			new Command() {
				public boolean canDoCommand()
				{
				    if ( desktop != null && desktop.getFrameCount() > 0 )
				        return true ;
				    return false ;
				}

				public boolean doit( Object arg )
				throws Exception { desktop.tile() ; return true ; }

				public String getMenuItemText()
				{ return "Tile"; }

				public Image getImage()
                { return ORBClient.getImage( "muse_small.gif", true ) ; }

				public String getDescription()
                { return "Tile"; }

				public String getMenuName()
                { return "Windows"; }

				public MenuShortcut getMenuShortcut()
                { return new MenuShortcut( KeyEvent.VK_T ) ; }
		});

        closeAllB = new CmdButton(
		    new Dimension( NCButton.X_TOOLBAR_INVISIBLE_BUTTONSIZE, NCButton.Y_TOOLBAR_INVISIBLE_BUTTONSIZE ),
		    true,
		    new Command() {

				public boolean canDoCommand()
				{
				    if ( desktop != null && desktop.getFrameCount() > 0 )
				        return true ;
				    return false ;
				}

				public boolean doit( Object arg ) 
				throws Exception { desktop.closeAllFrames() ; return true ; }

				public String getMenuItemText()
                { return "Close All"; }

				public Image getImage()
                { return ORBClient.getImage( "muse_small.gif", true ) ; }

				public String getDescription()
                { return "Close All"; }

				public String getMenuName()
                { return "Windows"; }
		});


		helpB = new CmdButton(
			new Dimension( NCButton.X_TOOLBAR_INVISIBLE_BUTTONSIZE, NCButton.Y_TOOLBAR_INVISIBLE_BUTTONSIZE ),
			true,
			new HelpCmd() {
				public String getMenuName()
				{ return "Help" ; }

				// Delegates to the outer viewer so that help opens at this window's help map key.
				public String getHelpMap()
				{ return ServiceManagerViewer.this.getHelpMap() ; }

                public boolean addSeparatorAfterMenuItem()
                { return true; }
            });

		aboutB	= new CmdButton(
			new Dimension( NCButton.X_TOOLBAR_INVISIBLE_BUTTONSIZE, NCButton.Y_TOOLBAR_INVISIBLE_BUTTONSIZE ),
			true,
			new AboutCmd() {
				public String getMenuName()
				{ return "Help" ; }
			});

        // The four service commands are also registered on the list in this order.
        serviceList.addCommand( newServiceC ) ;
        serviceList.addCommand( openServiceC ) ;
        serviceList.addCommand( editServiceC ) ;
        serviceList.addCommand( removeServiceC ) ;
	}

	public Component getToolbar()
	throws Exception {

		// Every call rebuilds the buttons and registers the commands on serviceList again.
		buildButtons() ;

		NCPanel toolbar = new NCPanel( true );
		toolbar.setLayout(
			new FlowLayout( FlowLayout.LEFT ));

		// The toolbar groups buttons into three boxes: service commands, window arrangement, and
		// help/about.
		Container hb1a= new Box( BoxLayout.X_AXIS ) ;
		hb1a.add(new JSeparator( SwingConstants.VERTICAL)) ;
		Container hb1 = new Box( BoxLayout.X_AXIS ) ;
		hb1.add( newServiceB );
		hb1.add( openServiceB );
		hb1.add( editServiceB ) ;
		hb1.add( removeServiceB ) ;
		hb1.add( refreshServicesB ) ;

		Container hb2 = new Box( BoxLayout.X_AXIS ) ;
        hb2.add( cascadeB ) ;
		hb2.add( tileB ) ;
        hb2.add( closeAllB ) ;

		Container hb3 = new Box( BoxLayout.X_AXIS ) ;
		hb3.add( helpB ) ;
		hb3.add( aboutB ) ;

		toolbar.add( hb1 ) ;
		toolbar.add( hb2 ) ;
		toolbar.add( hb3 );

		return toolbar;
	}

	/**
	 * Reloads the names and mementos after a login. Failures go to Response.catchException instead
	 * of up into the publisher.
	 */
	static class LoginSubscriber implements Subscriber 
	{
    
		public void update( Object source, Object arg )
		{
			try {
				refreshServices() ;
			} catch (Exception e) {
				Response.catchException(e);
				Debug.printStackTrace(e);
			}
		}
	}

	/**
	 * Shuts down the cached mementos before blanking the open editors. The frames and their
	 * desktopFrames entries stay open.
	 */
	static class LogoutSubscriber implements Subscriber 
	{
    
		public void update( Object source, Object arg )
		{
			Debug.println("Logout subscriber: " + source ) ;
			clearAllServiceMementos() ;
			clearViewers() ;
			Debug.println("Finished logoutsubscriber");
		}
	}

    /**
     * Exported as an RMI object on an anonymous port so that the server side can call
     * receiveUpdate. One instance is attached to each memento that enters the cache.
     */
    static class StateChangeListSubscriber implements ORBSubscriber
    {

        public StateChangeListSubscriber()
        throws RemoteException 
        { UnicastRemoteObject.exportObject( this, 0 ) ; }

        public void receiveUpdate( SubscriptionInfo info, Object arg ) 
        {
            try {
                // Re-applies the list's current selection on the Swing event thread. invokeAndWait
                // blocks the remote caller until that finishes, and any failure to schedule the
                // task is ignored.
                SwingUtilities.invokeAndWait(new Runnable() 
                {

                    public void run() 
                    {
                        try {
                            serviceList.setSelectedValue( serviceList.getSelectedItem() ) ;
                        } catch (Exception e) {
                            Response.catchException(e);
                        } 
                    }
                });
            } catch ( Throwable t ) { 
            }

        }

    }

	/**
	 * The order is: blank the open editors, drop the cache without shutting down its entries, then
	 * reload. clearViewer changes only the ViewerSwitcher, so each panel's getCurrentObject still
	 * returns its old memento, and that memento's name is used to find the new one. For example,
	 * with frames A and B open and the server now listing only B, A's frame and mapping are
	 * removed and the exception is thrown. If A is enumerated before B, B is left blank.
	 */
	public static void refreshServices()
	throws Exception 
	{
		clearViewers() ;
		serviceMementos = new Hashtable() ;
		resyncServiceMementos() ;

		if ( desktopFrames == null )
			return ;

		Enumeration e = desktopFrames.elements() ;
		while ( e.hasMoreElements() ) 
		{
			ServiceEditorPanel sep = (ServiceEditorPanel) e.nextElement() ;
			Object obj = serviceMementos.get( ((ServiceMemento) sep.getCurrentObject()).getName() ) ;

			if ( obj != null )
				sep.setCurrentObject( obj ) ;
			else
			{
				int index = desktop.getTitleIndex( ((ServiceMemento) sep.getCurrentObject()).getName()  ) ;
				desktop.removeComponent( index ) ;
				desktopFrames.remove( index ) ;
				String msg = ((ServiceMemento) sep.getCurrentObject()).getName() ;
				throw new RespException( "The service " + msg + " has been removed from the server" ) ; 
			}
		}
	}

	/**
	 * Synchronized on the class so that two resyncs cannot interleave the name fetch, the cache
	 * fill and the list reload. The cache is filled with light mementos before the list is shown.
	 */
	public static synchronized void resyncServiceMementos()
		throws Exception
	{
		serviceNames = ORBClient.getAvailableServiceNames() ;
		getAllServiceMementos() ;

		if ( serviceList != null )
		{
			serviceList.removeAllItems() ;
			serviceList.setListData( serviceNames, false ) ;
		}
	}

	/**
	 * Returns the position of the object in the static list.
	 */
	public int getIndexOfService( Object o )
	{ return serviceList.indexOf( o ) ; }

	/**
	 * Returns the list's item string at position i.
	 */
	static String getServiceAt( int i )
	{
		String		Return = null;
		Returnblock:
		{
			Return = serviceList.getItem( i ) ;
		}
		return Return;
	}

	/**
	 * The same table object stays in place after this, now empty, so later lookups miss and fetch
	 * fresh mementos from the server.
	 */
	public static void clearAllServiceMementos() 
	{
		Enumeration list = serviceMementos.elements() ;
		while ( list.hasMoreElements() )
		{
			ServiceMemento sm = ( ServiceMemento ) list.nextElement() ;
			sm.shutDown() ;
		}
		serviceMementos.clear() ;
	}

	/**
	 * serviceNames must already be set, and an empty array fetches nothing. Each name is loaded
	 * with createOnFail true but not fully constructed.
	 */
	public static void getAllServiceMementos()
	throws Exception
	{
		int			serviceCount ;
		serviceCount = serviceNames.length;
		for ( int i = 0; i < serviceCount; i++ )
			getServiceMemento( serviceNames[i], true, false ) ;
	}

	/**
	 * A cached entry is returned whatever fullyContructed says, so a memento first loaded lightly
	 * by getAllServiceMementos is also what later full requests get. With createOnFail false the
	 * server is never contacted. A null from the server is not cached, so the next call tries
	 * again.
	 */
	public static ServiceMemento getServiceMemento( String uniqueName,
													boolean createOnFail,
													boolean fullyContructed )
			throws Exception 
	{
		ServiceMemento		Return = null;

		Return = ( ServiceMemento ) serviceMementos.get( uniqueName ) ;
		if ( Return == null && createOnFail == true )
		{
			Return = ORBClient.getServiceMemento( uniqueName, fullyContructed ) ;
			if ( Return != null )
			{
				// Each newly cached memento gets its own exported subscriber, so its state changes
				// on the server reach the list.
				Return.addStateChangeSubscriber( new StateChangeListSubscriber() ) ;
				serviceMementos.put( uniqueName, Return ) ;
			}
		}

		return Return;
	}

	/**
	 * Renders each service name with a status light taken only from the cached memento.
	 */
	public static class ServiceMementoListCellRenderer extends DefaultListCellRenderer 
	{

		int imageHeight;

		final double scaleFactor = 1.25;
		private final ServiceManagerViewer owner;

		public ServiceMementoListCellRenderer(ServiceManagerViewer owner) 
		{
			this.owner = owner;
			setOpaque( true );
			setForeground( AwtUtils.netcoolFGColor );
			setFont( AwtUtils.netcoolFont );

			double sf = scaleFactor ;

			// 25 × 1.25 = 31.25, which the cast truncates to 31.
			imageHeight = (int) ( 25 * sf ) ;
		}

		public Component getListCellRendererComponent( JList list,
				Object value, int index, boolean isSelected, boolean cellHasFocus )
		{
			super.getListCellRendererComponent( list, value, index, isSelected, cellHasFocus ) ;

			Image image = null ;

			try {
				// Lookup uses the cache only. A missing memento shows NoService, running shows
				// green, standby shows yellow, and any other state shows red. An exception shows
				// the Error image.
				ServiceMemento sm = getServiceMemento( ( String ) value, false, false ) ;
				if ( sm == null )
					image = ORBClient.getImage( "NoService.gif" ) ;
				else
					if ( sm.isRunning() )
						image = ORBClient.getImage( "greenlight.gif" ) ;
    				else
                        if ( sm.isInStandby() )
    			            image = ORBClient.getImage( "yellowlight.gif" ) ;
                        else
   				            image = ORBClient.getImage( "redlight.gif" ) ;
			} catch ( Exception e ) {
				Debug.println( "Cannot getServiceMemento" ) ;
				image = ORBClient.getImage( "Error.gif" ) ;
        	}

			if ( image != null )
			{
				// A list without a fixed cell height reports a value of zero or less, so 15 is
				// used instead. Width -1 keeps the aspect ratio: for example, a 30×20 image scaled
				// to height 15 becomes 22×15.
				int h = ( list.getFixedCellHeight() > 0 ? list.getFixedCellHeight() : 15 ) ;
				image = image.getScaledInstance( -1, h, Image.SCALE_DEFAULT ) ;
			}

			setText( ( String ) value ) ;
			setIcon( ( image == null ? null : new ImageIcon(image)));

			return this ;
		}
	}

	/**
	 * Holds a dotted service name together with its last segment. toString returns the short form.
	 */
	class ServiceNameHolder 
	{
		String longName ;
		String shortName ;

		ServiceNameHolder() 
		{
			longName = new String( "" ) ;
			shortName = new String( "" ) ;
		}

		ServiceNameHolder( String longName, String shortName ) 
		{ 
			this.longName = longName ;
			this.shortName = shortName ;
		}

		ServiceNameHolder( String longName ) 
		{
			this.longName = longName ;
			// With no dot, lastIndexOf gives -1, and substring(0) keeps the whole name. For
			// example, "a.b.Svc" gives "Svc" and "Svc" stays "Svc".
			int index = this.longName.lastIndexOf( "." ) ;
			shortName = this.longName.substring( index + 1 ) ;
		}

		String getLongName() 
		{ return longName ; }

		String getShortName() 
		{ return shortName ; }

		void setLongName( String longName ) 
		{ this.longName = longName ; }

		void setShortName( String shortName ) 
		{ this.shortName = shortName ; }

		public String toString() 
		{ return shortName ; }
	}

	/**
	 * Editor shown inside one desktop frame. It wraps a ViewerSwitcher that is built on the first
	 * setCurrentObject or getComponent call.
	 */
	class ServiceEditorPanel implements Viewer, FocusListener
	{
		ServiceMemento	current;
		ViewerSwitcher	viewers;
		NCPanel		serviceP ;
		boolean		built = false ;
	
		ServiceEditorPanel( ServiceMemento sm )
		throws Exception 
		{ setCurrentObject( sm ) ; }

		public String getName()
		{ return "Services Editor" ; }
	
		public boolean setCurrentObject( Object o )
			throws Exception 
		{
			// A non-ServiceMemento argument fails the cast. null is stored and passed on to the
			// viewers.
			current = ( ServiceMemento ) o ;
			if ( !built ) createServiceEditorPanel() ;
			return viewers.setCurrentObject( current) ;
		}
	
		public Object getCurrentObject()
		throws Exception 
		{ return current ; }
	
		public void createServiceEditorPanel()
		throws Exception 
		{
		
			viewers = new ViewerSwitcher() ;
			// Loads an empty memento into the new switcher before setCurrentObject hands it the
			// real one.
			clearViewer() ;
			serviceP= new NCPanel() ;
			serviceP.setLayout( new BorderLayout() ) ;
			serviceP.add( viewers.getComponent(), BorderLayout.CENTER ) ;
			built = true ;
		}
	
		/**
		 * Shows a blank memento while keeping current. Errors are swallowed so that logout and
		 * refresh continue on to the other panels.
		 */
		void clearViewer() 
		{
			try {

				if ( viewers != null )
					viewers.setCurrentObject( new ServiceMemento() ) ;
	
			} catch ( Exception ex ) {
			}
	
		}

		public void focusGained( FocusEvent e ) { }
	
		public void focusLost( FocusEvent e )	{ }

		public Component getComponent()
		throws Exception 
		{
			if ( !built )
				createServiceEditorPanel() ;
			return serviceP;
		}
	}

	/**
	 * Builds the panel on the first call only. Later calls return the same mainP.
	 */
	public Component getComponent()
	throws Exception 
	{
		if ( !builtPanel )
			buildPanel() ;
		return mainP;
	}

	/**
	 * A frame whose title is already on the desktop is left alone. Otherwise the desktop's index
	 * for the new frame becomes the desktopFrames key, the panel becomes current, and the frame is
	 * focused.
	 */
	private void addFocusablePanelToDesktop( FocusListener iuc,
											 Component ic,
											 Image frameIcon,
											 String title )
	{
		int index = desktop.getTitleIndex( title ) ;

		if ( index == -1 )
		{
			index = desktop.addComponent( title, frameIcon, ic ) ;
			current = (ServiceEditorPanel) iuc ;

			if ( desktopFrames == null )
				desktopFrames = new IntHashtable() ;

			desktopFrames.put( index, iuc ) ;
			fireFrameFocus( index ) ;
		}
	}

	/**
	 * An index with no registered panel is ignored. Otherwise that panel becomes current and the
	 * desktop moves focus to its frame.
	 */
	private void fireFrameFocus( int index )
	{
		if ( desktopFrames == null )
			return ;

		FocusListener l = (FocusListener) desktopFrames.get( index ) ;
		if ( l != null )
		{
			current = (ServiceEditorPanel) l ;
			desktop.setFocusTo( index ) ;
		}
	}

	/**
	 * Drops the frame's mapping. When the last frame closes, the service commands are published
	 * again.
	 */
	private void fireFrameClosed( int index )
	{
		desktopFrames.remove( index ) ;
		
		if ( desktop.getFrameCount() == 0 )
            updateServiceButtons() ;
	}

	public String getHelpMap()
	{ return "interface.system.window.systemmanager" ; }

	public void cleanup() { }

    /**
     * Publishes the commands behind the edit, new and remove buttons.
     */
    final void updateServiceButtons()
    {
        editServiceB.getCommand().publish() ;
        newServiceB.getCommand().publish() ;
        removeServiceB.getCommand().publish() ;
    }
}

/*
 * Runs a listener service that connects a GenericEventFeedListener to an event feed source and
 * hands it the configured action tree. startRunning reads the service's properties and then
 * chooses one of two modes. Direct mode applies when a className is set: it instantiates that
 * AbstractMediator locally and wires both sides with direct ties. CORBA mode finds the source
 * through a naming service and exposes the listener through the root POA. stopRunning undoes
 * whichever mode the last start chose, and state changes go to subscribers added through
 * addStateChangeSubscriber.
 */
package com.velvedex.response.broker.api;

import com.velvedex.common.editor.Editor;
import com.velvedex.common.editor.UIFactory;
import com.velvedex.common.editor.Viewer;
import com.velvedex.common.util.Debug;
import com.velvedex.response.client.ServiceMementoViewer;
import com.velvedex.response.common.ORBPublisher;
import com.velvedex.response.common.ORBSubscriber;
import com.velvedex.response.common.RespException;
import com.velvedex.response.common.SubscriptionInfo;
import com.velvedex.response.corbadsa.CorbaUtil;
import com.velvedex.response.corbadsa.IT_NS_Wrapper;
import com.velvedex.response.dblayer.ConfigRepository;
import com.velvedex.response.dsamediator.AbstractMediator;
import com.velvedex.response.server.RemoteServiceInterfaceIfc;
import com.velvedex.response.server.ServiceManager;

import java.util.Properties;

import org.omg.CORBA.ORB;

public class EventListenerService extends com.velvedex.response.server.Service
{
    /**
     * Publishes state-change notices; sinfo, built in the constructor from the service name, is
     * the key under which subscribers are added.
     */
    ORBPublisher publisher = new ORBPublisher();
    SubscriptionInfo sinfo;


    //### ---===STATE VARIABLES===---
    private boolean _running			= false;
    /**
     * Created by either start mode and cleared by the matching stop method.
     */
    private GenericEventFeedListener _efListener;
    /**
     * Set only in CORBA mode; stopCorbaMode uses it to find and deactivate the listener servant's
     * object id.
     */
    private EventFeedListenerPOATie _eflPTie;
    /**
     * Set only in direct mode.
     */
    private AbstractMediator _aefSource;
    /**
     * Chosen again on every start from className and read by stopRunning, so a stop undoes the
     * mode of the most recent start.
     */
    private boolean _directMode		= true;
    /**
     * Destroyed and cleared by stopCorbaMode.
     */
    private ORB _sourceOrb;

    //### ---===ASSOCIATED PROPERTY ATTRIBUTES===---
    private String _className;
    private String _sourceName;
    private String _nsHost;
    private int _nsPort;
    private String _nsContext;
    private String _nsObjName;
    private String _filter;
    private String _actionTree;

    public EventListenerService( String servicename )
    {
        super();

	setName( servicename );
	sinfo= new SubscriptionInfo( getName(), getName() );
        Debug.println(servicename+" EventListenerService initializing...");
        ServiceManager.logMessage( this , "Initializing" );

        Debug.println(servicename+" EventListenerService ready");
    }

    public void postStopExecution()
    {
        super.postStopExecution();
    }


    public void stopRunning()
    throws Exception
    {
        Debug.println(getName()+" EventListenerService.stop");
        // _running is cleared first, so isRunning reports false even if the stop method below
        // throws.
        _running = false;

        if(_directMode)
            stopDirectMode();
        else
            stopCorbaMode();

        ServiceManager. logMessage( this , ""+getName()+" Shutdown completed." );
        // Subscribers are notified only after the mode-specific stop returns; an exception from
        // stopCorbaMode skips this notice.
        publisher.notifySubscribers( sinfo, null );
    }



    public void startRunning()
    throws Exception
    {
        //### ---get properties associated to this service from config file---
        _className = ConfigRepository.getProperty(getPropsFileName(),
        getName().toLowerCase() + ".className", "");
        // Each key is the lowercased service name plus a suffix; for a service named Feed1 this
        // reads feed1.sourceName. The third argument is the default handed to ConfigRepository.
        _sourceName = ConfigRepository.getProperty(getPropsFileName(),
        getName().toLowerCase() + ".sourceName", "");

        _nsHost = ConfigRepository.getProperty(getPropsFileName(),
        getName().toLowerCase() + ".host", "localhost");
        // Defaults to 4500 and is later passed to getEventFeedSource as a string.
        _nsPort = ConfigRepository.getIntegerProperty(getPropsFileName(), getName().toLowerCase() + ".port",
        4500);
        _nsContext = ConfigRepository.getProperty(getPropsFileName(),
        getName().toLowerCase() + ".nsContext", "localhost");
        _nsObjName = ConfigRepository.getProperty(getPropsFileName(),
        getName().toLowerCase() + ".sourceObjName", "localhost");

        _filter = ConfigRepository.getProperty(getPropsFileName(),
        getName().toLowerCase() + ".filter", "");

        _actionTree = ConfigRepository.getProperty(getPropsFileName(),
        getName().toLowerCase() + ".actionTree", "");

        if(_actionTree == null)
        {
            Debug.println("EventListenerService(): Default ActionTree to execute not specified");
            throw new RespException("Default ActionTree not specified");
        }

        // An empty or absent className selects CORBA mode; any other value is taken as the name of
        // an AbstractMediator class to load.
        if( _className == null || _className.equals("") )
            _directMode = false;
        else
            _directMode = true;

        //### ---don't start service if it is already started---
        if (!isRunning())
        {
            Debug.println(getName()+" Service.starting");
            ServiceManager.logMessage(this, getName()+" Service starting ");
	    //### Notify service state subscribers
            publisher.notifySubscribers( sinfo, null );

            // If the chosen start method throws, _running stays false and the exception is logged
            // and rethrown to the caller.
            try
            {
                if(_directMode)
                    startDirectMode();
                else
                    startCorbaMode();
            }
            catch(RespException ex)
            {
                Debug.printStackTrace(ex);
                throw ex;
            }
            // Set only after the chosen mode started without an exception.
            _running = true;
        }
        else
        {
            Debug.println("EventListenerService already running");
        }
    }


    public RemoteServiceInterfaceIfc getRemoteServiceInterface()
    {
	return new RemoteEventListenerServiceInterface( this );
    }


    /**
     * Supplies a new editor and viewer on each call for this service's user interface.
     */
    static class LocalServiceUIFactory implements UIFactory
    {
	public Editor getEditor() throws Exception
	{
            return new EventListenerServiceEditor();
	}
	public Viewer getViewer() throws Exception
	{
            return new ServiceMementoViewer();
	}
    }

    public UIFactory getUIFactory()
    {
	return new  LocalServiceUIFactory();
    }

    /**
     * Registers a subscriber to be notified of this service's state changes.
     */
    public void addStateChangeSubscriber( ORBSubscriber subscriber )
    {
	publisher.addSubscriber( sinfo, subscriber );
    }

    /**
     * A way of removing the ORBSubscriber connectivity from the Service;
     * use this at shutdown time !
     */
    public void removeStateChangeSubscriber( ORBSubscriber subscriber )
    {
	publisher.removeSubscriber( subscriber );
    }

    protected boolean supportsStandby()
    {
	return true;
    }
    public boolean isMultipleService()
    {
	return true;
    }

    public boolean isEditableService()
    {
	return true;
    }

    public String getStatus()
    throws Exception
    {
	if( isRunning() )
	    return "Running";
	else
	    return "Not running";
    }

    public boolean isRunning()
    {
	return _running;
    }



    //### ---===PRIVATE AUXILLARY METHODS===---

    private void startDirectMode()
    throws RespException
    {
        //### ---create an EventFeedSource based on class specified---
        try
        {
            // _className must name a class with a public no-argument constructor that extends
            // AbstractMediator; any failure, including the cast, becomes a RespException naming
            // the class.
            _aefSource = (AbstractMediator) Class.forName(_className).newInstance();

        }
        catch( Exception ex )
        {
            Debug.printStackTrace(ex);
            throw new RespException( getName()+" Service cannot start as "+_className+" is not a valid class" );

        }

        _aefSource.setSourceName(_sourceName);

        //### ---pass the EventFeedSource to the action tree---
        EventFeedSourceDirectTie efsTie = new EventFeedSourceDirectTie( _aefSource );

        //### ---create an EventFeedListener object and insert it into the action tree---
        _efListener = new GenericEventFeedListener(efsTie, _sourceName, getName(), _actionTree);
        // Listening is switched on before registration here, while CORBA mode turns it on only
        // after registration succeeds.
        _efListener.setListen(true);

        EventFeedListenerDirectTie eflPTie = new EventFeedListenerDirectTie( _efListener );


        //### ---register the EventFeedListener object with the EventFeedSource---
        try
        {
            // Both ends are direct ties, so registration is a local call on the mediator rather
            // than a remote one.
            efsTie.registerEventFeedListener(eflPTie, _efListener.getListenerName(), _filter);
        }
        catch( Exception ex )
        {
            Debug.printStackTrace(ex);
            throw new RespException(
                "Could not register the Listener object with the Event Feed source");
        }


        //### ---set the EventFeedSource onto running state---
        _aefSource.setRunning( true );
        // processEvents runs only after registration and setRunning(true), and startRunning marks
        // the service running only once this call returns.
        _aefSource.processEvents();
    }

    private void startCorbaMode()
    throws RespException
    {
        EventFeedSource eventFeedSource;
        // The remote source is looked up first, so a lookup failure throws before any POA or
        // listener is created.
        eventFeedSource = getEventFeedSource( _nsHost, _nsPort+"", _nsContext, _nsObjName );

        org.omg.PortableServer.POA poa;
        org.omg.CORBA.ORB orb = CorbaUtil.initOrb();

        try
        {
            poa = org.omg.PortableServer.POAHelper.narrow(orb.resolve_initial_references("RootPOA"));
            // Activating the POA manager lets the listener servant receive calls once it is
            // activated below.
            poa.the_POAManager().activate();
        }
        catch( Exception ex )
        {
            Debug.printStackTrace(ex);
            throw new RespException( "Cannot get access to the RootPOA instance of ORB" );
        }


        //### ---create an EventFeedListener object and add it to the POA---
        _efListener = new GenericEventFeedListener(eventFeedSource, _nsObjName,
        getName(), _actionTree);
        _eflPTie = new EventFeedListenerPOATie( _efListener );
        EventFeedListener efListener = null;

        try
        {

            // The root POA activates the tie implicitly here if it is not already active, and
            // yields the reference handed to the source.
            org.omg.CORBA.Object ref = poa.servant_to_reference(_eflPTie);
            efListener = EventFeedListenerHelper.narrow(ref);

        }
        catch( Exception ex )
        {
            Debug.printStackTrace(ex);
            throw new RespException( "Could not narrow EventFeedListener object" );
        }

        // The shared ORB is started before registration, so the listener reference can already be
        // served once the source holds it.
        CorbaUtil.startOrb();

        //### ---register the EventFeedListener object with the EventFeedSource---
        try
        {
            eventFeedSource.registerEventFeedListener(efListener , _efListener.getListenerName(), _filter);
        }
        catch( Exception ex )
        {
            Debug.printStackTrace(ex);
            throw new RespException(
                "Could not register the listener object with EventFeedSource object");
        }
        // Listening is turned on only after the remote registration has succeeded.
        _efListener.setListen(true);
    }


    private void stopDirectMode()
    {
        // The null checks let stop run after a failed or partial start.
        if( _efListener != null )
            _efListener.setListen(false);
        _efListener = null;

        if( _aefSource != null )
            _aefSource.setRunning( false );
        _aefSource = null;
    }

    private void stopCorbaMode()
    throws RespException
    {
        if( _efListener != null )
            _efListener.setListen(false);
        // The lookup ORB from getEventFeedSource is destroyed and cleared, so a later start builds
        // a fresh one.
        if( _sourceOrb != null )
            _sourceOrb.destroy();
        _sourceOrb = null;

        org.omg.PortableServer.POA       poa;
        org.omg.CORBA.ORB orb		= CorbaUtil.initOrb();

        try
        {
            poa = org.omg.PortableServer.POAHelper.narrow(orb.resolve_initial_references("RootPOA"));
            // Any exception here, including one from servant_to_id, becomes a RespException, and
            // the two fields below are then left as they were.
            byte[] oid = poa.servant_to_id(_eflPTie);
            poa.deactivate_object( oid );
            Debug.println("EventListenerService.stopCorbaMode: Deactivated listener object");
        }
        catch( Exception ex )
        {
            Debug.printStackTrace(ex);
            throw new RespException( "Cannot get access to the RootPOA of ORB" );
        }

        _efListener = null;
        _eflPTie = null;
    }

    /**
     * Builds a dedicated ORB from host and port, resolves objName within the given naming context,
     * and narrows it. Each stage fails with its own RespException message.
     */
    private EventFeedSource getEventFeedSource(String host, String port,
    String context, String objName)
    throws RespException
    {

        org.omg.CORBA.Object objref = null;
        EventFeedSource eventFeedSource = null;

        IT_NS_Wrapper nswr = null;
        org.omg.CORBA.ORB orb = null;
        Properties props;

        props = CorbaUtil.getOrbSystemProperties(host, port);

        try
        {
            // A separate ORB is built with naming service properties from host and port, apart
            // from the shared CorbaUtil ORB; the one of an earlier start is destroyed first.
            if( _sourceOrb != null )
                _sourceOrb.destroy();
            orb = _sourceOrb = ORB.init(new String[ 0 ], props);

            nswr = new IT_NS_Wrapper(orb, context);
        }
        catch( Exception ex )
        {
            Debug.printStackTrace(ex);
            throw new RespException( "Failed to access the naming service context "+context );
        }


        try
        {
            objref = nswr.resolveName(objName);
        }
        catch( Exception ex )
        {
            Debug.printStackTrace(ex);
            throw new RespException( "Failed to resolve the object "+objName );
        }

        try
        {
            // narrow throws BAD_PARAM when the object is not an EventFeedSource, and that is
            // reported here as a RespException; a null reference comes back as null.
            eventFeedSource = EventFeedSourceHelper.narrow(objref);
        }
        catch( Exception ex )
        {
            Debug.printStackTrace(ex);
            throw new RespException( "Failed to narrow resolved object "+objName+" to EventFeedSource ");
        }
        return eventFeedSource;

    } // getEventFeedSource


} // class EventListenerService

/*
 * Server-side skeleton for EventFeedSource. The ORB calls _invoke with the operation name and the
 * request stream. _invoke decodes the arguments, calls the matching abstract method a subclass
 * provides, and writes the reply. An EventFeedSourceException from any of the three operations
 * becomes an exception reply written by EventFeedSourceExceptionHelper, and an unknown name raises
 * BAD_OPERATION. Both _this variants narrow the servant's reference through EventFeedSourceHelper.
 */
package com.velvedex.response.broker.api;

//POA skeleton
public abstract class EventFeedSourcePOA extends org.omg.PortableServer.Servant implements EventFeedSourceOperations, org.omg.CORBA.portable.InvokeHandler
{

    public EventFeedSource _this() 
    { 
        return EventFeedSourceHelper.narrow(_this_object());
    }

    public EventFeedSource _this( org.omg.CORBA.ORB orb ) 
    { 
        return EventFeedSourceHelper.narrow(_this_object(orb));
    }

    /**
     * This is the same id as EventFeedSourceHelper.id(), and _all_interfaces returns it whatever
     * POA and object id are passed.
     */
    private static String _ids_list[] = { "IDL:broker/api/EventFeedSource:1.0" };

    public String[] _all_interfaces( org.omg.PortableServer.POA poa, byte [] objectId )
    {
        return _ids_list;
    }


    public org.omg.CORBA.portable.OutputStream _invoke( String opName,
                                org.omg.CORBA.portable.InputStream in,
                                org.omg.CORBA.portable.ResponseHandler rh)
    {
        org.omg.CORBA.portable.OutputStream out = null;
        if (opName.equals("registerEventFeedListener") ) 
        {
            // Arguments are read in declaration order: listener reference, listener name, filter.
            // The caller must write them in this same order.
            EventFeedListener eventFeedListener = EventFeedListenerHelper.read(in);
            String srcListenerName = in.read_string();
            String filter = in.read_string();

            try 
            {
                registerEventFeedListener(eventFeedListener,srcListenerName,filter);
                // The normal reply is created only after the method returns; on
                // EventFeedSourceException an exception reply is built instead, and any other
                // exception propagates out of _invoke.
                out = rh.createReply();
            }
            catch( EventFeedSourceException ex ) 
            {
                out = rh.createExceptionReply();
                EventFeedSourceExceptionHelper.write(out, ex);
            }
        }
        else if (opName.equals("listenerStoppedMessage") ) 
        {
            String reason = in.read_string();

            try 
            {
                listenerStoppedMessage(reason);
                out = rh.createReply();
            }
            catch( EventFeedSourceException ex ) 
            {
                out = rh.createExceptionReply();
                EventFeedSourceExceptionHelper.write(out, ex);
            }
        }
        else if (opName.equals("getSourceName") ) 
        {
            try 
            {
                // The result is obtained before createReply, so a thrown EventFeedSourceException
                // can still switch to an exception reply.
                String $ret = getSourceName();
                out = rh.createReply();
                out.write_string($ret);
            }
            catch( EventFeedSourceException ex ) 
            {
                out = rh.createExceptionReply();
                EventFeedSourceExceptionHelper.write(out, ex);
            }
        }
        else
        {
            // Reached for any operation name other than the three above.
            throw new org.omg.CORBA.BAD_OPERATION();
        }

        return out;
    } // _invoke


    public abstract void registerEventFeedListener( EventFeedListener eventFeedListener, String srcListenerName, String filter ) throws EventFeedSourceException;
    public abstract void listenerStoppedMessage(String s) throws EventFeedSourceException;
    public abstract String getSourceName() throws EventFeedSourceException;

} // class EventFeedSourcePOA

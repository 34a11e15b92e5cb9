package com.velvedex.response.broker.api;

import com.velvedex.response.corbadsa.FieldValuePair;
import com.velvedex.response.corbadsa.FieldValuePairSeqHelper;

//POA skeleton
public abstract class EventFeedListenerPOA extends org.omg.PortableServer.Servant implements EventFeedListenerOperations, org.omg.CORBA.portable.InvokeHandler
{

    public EventFeedListener _this()
    {
        return EventFeedListenerHelper.narrow(_this_object());
    }

    public EventFeedListener _this( org.omg.CORBA.ORB orb )
    {
        // Associates the servant with the given ORB before the reference is obtained.
        return EventFeedListenerHelper.narrow(_this_object(orb));
    }

    /**
     * The only repository ID this servant reports, whatever POA or object ID is passed.
     */
    private static String _ids_list[] = { "IDL:broker/api/EventFeedListener:1.0" };

    public String[] _all_interfaces( org.omg.PortableServer.POA poa, byte [] objectId )
    {
        return _ids_list;
    }

    /**
     * Arguments are read in the order the stub writes them. The reply is created only after the
     * call succeeds, so an EventFeedListenerException becomes an exception reply.
     */
    public org.omg.CORBA.portable.OutputStream _invoke( String opName,
                                org.omg.CORBA.portable.InputStream in,
                                org.omg.CORBA.portable.ResponseHandler rh)
    {
        org.omg.CORBA.portable.OutputStream out = null;
        // Only EventFeedListenerException becomes an exception reply. BAD_OPERATION for an unknown
        // name, and runtime exceptions, leave _invoke for the ORB to report as system exceptions.
        try
        {
            if (opName.equals("rcvEvent"))
            {
                FieldValuePair[] incident = FieldValuePairSeqHelper.read(in);
                boolean posted = in.read_boolean();
                rcvEvent(incident, posted);
                out = rh.createReply();
            }
            else if (opName.equals("executePolicy"))
            {
                String policyID = in.read_string();
                FieldValuePair[] event = FieldValuePairSeqHelper.read(in);
                FieldValuePair[] $ret = executePolicy(policyID, event);
                out = rh.createReply();
                // out is null until createReply, so the result can only be written after the reply
                // exists.
                FieldValuePairSeqHelper.write(out, $ret);
            }
            else if (opName.equals("getListenerName"))
            {
                String $ret = getListenerName();
                out = rh.createReply();
                out.write_string($ret);
            }
            else
                throw new org.omg.CORBA.BAD_OPERATION();
        }
        catch( EventFeedListenerException ex )
        {
            out = rh.createExceptionReply();
            EventFeedListenerExceptionHelper.write(out, ex);
        }
        return out;
    } // _invoke

} // class EventFeedListenerPOA

/*
 * Client-side proxy that sends calls on the listener interface either straight to a servant in the
 * same process or as a remote request over the ORB. All three operations follow one path: when
 * _is_local() holds, they get the servant through _servant_preinvoke with _opsClass and return it
 * with _servant_postinvoke in a finally; otherwise they marshal the arguments in declaration
 * order, invoke, and read any result. A RemarshalException restarts the whole call. A
 * user-exception reply becomes EventFeedListenerException when its repository id matches, else a
 * CORBA UNKNOWN, and the reply stream is released in finally on every path.
 */
package com.velvedex.response.broker.api;

import com.velvedex.response.corbadsa.FieldValuePair;
import com.velvedex.response.corbadsa.FieldValuePairSeqHelper;

import org.omg.CORBA.UNKNOWN;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;

public class _EventFeedListenerStub extends org.omg.CORBA.portable.ObjectImpl implements com.velvedex.response.broker.api.EventFeedListener {

    /**
     * Returns the shared static array itself, not a copy, so callers must not change its contents.
     */
    public String[] _ids() {
        return _ids_list;
    }

    /**
     * Single repository id reported by _ids(), which the ORB uses when checking or narrowing this
     * reference.
     */
    static final String[] _ids_list = {
        "IDL:broker/api/EventFeedListener:1.0"
    };

    /**
     * Writes incident as a FieldValuePair sequence, then posted as a boolean, and that write order
     * sets the request body. No result is read back, but _request is made with a response
     * expected, so the call still waits for the reply and surfaces its exceptions.
     */
    public void rcvEvent(FieldValuePair[] incident, boolean posted) throws EventFeedListenerException {
        InputStream _in = null;
        try {
            if (_is_local()) {
                ServantObject _so = _servant_preinvoke("rcvEvent", _opsClass);
                // A null servant means local dispatch was refused, so the method calls itself
                // again; that call re-tests _is_local() and may take the remote path.
                if (_so == null) {
                    rcvEvent(incident, posted);
                    return;
                }
                try {
                    ((EventFeedListenerOperations) _so.servant).rcvEvent(incident, posted);
                } finally {
                    // Runs even when the servant throws, handing back what _servant_preinvoke
                    // acquired.
                    _servant_postinvoke(_so);
                }
                return;
            }
            org.omg.CORBA.portable.OutputStream _out = _request("rcvEvent", true);
            FieldValuePairSeqHelper.write(_out, incident);
            _out.write_boolean(posted);
            _in = _invoke(_out);
            return;
        } catch (RemarshalException _exception) {
            rcvEvent(incident, posted);
            return;
        } catch (ApplicationException _exception) {
            String _exception_id = _exception.getId();
            // Only EventFeedListenerException is declared for this operation, so any other
            // user-exception id is reported as a CORBA UNKNOWN system exception.
            if (_exception_id.equals(EventFeedListenerExceptionHelper.id())) {
                throw EventFeedListenerExceptionHelper.read(_exception.getInputStream());
            } else {
                throw new UNKNOWN("Unexcepected User Exception: " + _exception_id);
            }
        } finally {
            // _in is still null on the local path and when the failure comes before _invoke, and
            // _releaseReply is called with it in every case.
            _releaseReply(_in);
        }
    }

    /**
     * Marshals policyID as a string and then event as a sequence, and returns the sequence the
     * servant or the reply supplies.
     */
    public FieldValuePair[] executePolicy(String policyID, FieldValuePair[] event) throws EventFeedListenerException {
        InputStream _in = null;
        try {
            if (_is_local()) {
                ServantObject _so = _servant_preinvoke("executePolicy", _opsClass);
                if (_so == null) {
                    return executePolicy(policyID, event);
                }
                try {
                    return ((EventFeedListenerOperations) _so.servant).executePolicy(policyID, event);
                } finally {
                    _servant_postinvoke(_so);
                }
            }
            org.omg.CORBA.portable.OutputStream _out = _request("executePolicy", true);
            _out.write_string(policyID);
            FieldValuePairSeqHelper.write(_out, event);
            _in = _invoke(_out);
            // The result is unmarshalled here, before the finally releases the reply stream it is
            // read from.
            FieldValuePair _result[] = FieldValuePairSeqHelper.read(_in);
            return _result;
        } catch (RemarshalException _exception) {
            return executePolicy(policyID, event);
        } catch (ApplicationException _exception) {
            String _exception_id = _exception.getId();
            if (_exception_id.equals(EventFeedListenerExceptionHelper.id())) {
                throw EventFeedListenerExceptionHelper.read(_exception.getInputStream());
            } else {
                throw new UNKNOWN("Unexcepected User Exception: " + _exception_id);
            }
        } finally {
            _releaseReply(_in);
        }
    }

    /**
     * Takes no arguments, so the remote request body is empty and the reply carries a single
     * string.
     */
    public java.lang.String getListenerName() throws EventFeedListenerException {
        InputStream _in = null;
        try {
            if (_is_local()) {
                ServantObject _so = _servant_preinvoke("getListenerName", _opsClass);
                if (_so == null) {
                    return getListenerName();
                }
                try {
                    return ((EventFeedListenerOperations) _so.servant).getListenerName();
                } finally {
                    _servant_postinvoke(_so);
                }
            }
            org.omg.CORBA.portable.OutputStream _out = _request("getListenerName", true);
            _in = _invoke(_out);
            String _result = _in.read_string();
            return _result;
        } catch (RemarshalException _exception) {
            return getListenerName();
        } catch (ApplicationException _exception) {
            String _exception_id = _exception.getId();
            if (_exception_id.equals(EventFeedListenerExceptionHelper.id())) {
                throw EventFeedListenerExceptionHelper.read(_exception.getInputStream());
            } else {
                throw new UNKNOWN("Unexcepected User Exception: " + _exception_id);
            }
        } finally {
            _releaseReply(_in);
        }
    }

    // Loads a class by name, reporting a missing class as NoClassDefFoundError.
    static Class class$(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Operations interface passed to _servant_preinvoke so the ORB can check the local servant
     * against it. The cache field below has no initializer and is null while this class
     * initializes, so class$ loads the interface by name and stores it there before it lands in
     * this constant.
     */
    private static final Class _opsClass = _EventFeedListenerStub.class$com$velvedex$response$broker$api$EventFeedListenerOperations == null ? (_EventFeedListenerStub.class$com$velvedex$response$broker$api$EventFeedListenerOperations = class$("com.velvedex.response.broker.api.EventFeedListenerOperations")) : _EventFeedListenerStub.class$com$velvedex$response$broker$api$EventFeedListenerOperations;
    static Class class$com$velvedex$response$broker$api$EventFeedListenerOperations;
}

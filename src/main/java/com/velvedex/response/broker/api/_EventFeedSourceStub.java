/*
 * Client-side proxy for the event feed source, routing each call either to a servant in the same
 * process or across the ORB as a request. registerEventFeedListener, listenerStoppedMessage and
 * getSourceName share one pattern: local calls borrow the servant through _servant_preinvoke with
 * _opsClass and return it in a finally, while remote calls marshal arguments, invoke, and read any
 * result. A RemarshalException triggers a full retry, and a user-exception reply becomes
 * EventFeedSourceException when its id matches, otherwise UNKNOWN. The reply stream is released in
 * finally.
 */
package com.velvedex.response.broker.api;

import org.omg.CORBA.UNKNOWN;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;

public class _EventFeedSourceStub extends org.omg.CORBA.portable.ObjectImpl implements EventFeedSource {

    /**
     * Hands out the static array itself, so changing its contents would change the ids reported by
     * every instance.
     */
    public String[] _ids() {
        return _ids_list;
    }

    /**
     * Sole repository id of this proxy type, used by the ORB when checking or narrowing the
     * reference.
     */
    static final String[] _ids_list = {
        "IDL:broker/api/EventFeedSource:1.0"
    };

    /**
     * Marshals the listener as an object reference through EventFeedListenerHelper, then context
     * and policyId as strings. The reply has no result, but because a response is expected the
     * call still waits for it and surfaces any exception.
     */
    public void registerEventFeedListener(EventFeedListener listener, String context, String policyId) throws EventFeedSourceException {
        InputStream _in = null;
        try {
            if (_is_local()) {
                ServantObject _so = _servant_preinvoke("registerEventFeedListener", _opsClass);
                // With no servant granted, the call restarts itself and re-tests _is_local(),
                // possibly going remote this time.
                if (_so == null) {
                    registerEventFeedListener(listener, context, policyId);
                    return;
                }
                try {
                    ((EventFeedSourceOperations) _so.servant).registerEventFeedListener(listener, context, policyId);
                } finally {
                    // Returns the servant acquired above even when the servant call throws.
                    _servant_postinvoke(_so);
                }
                return;
            }
            org.omg.CORBA.portable.OutputStream _out = _request("registerEventFeedListener", true);
            EventFeedListenerHelper.write(_out, listener);
            _out.write_string(context);
            _out.write_string(policyId);
            _in = _invoke(_out);
            return;
        } catch (RemarshalException _exception) {
            registerEventFeedListener(listener, context, policyId);
            return;
        } catch (ApplicationException _exception) {
            String _exception_id = _exception.getId();
            // Only EventFeedSourceException is declared for this operation; a reply carrying any
            // other user-exception id is raised as a CORBA UNKNOWN system exception.
            if (_exception_id.equals(EventFeedSourceExceptionHelper.id())) {
                throw EventFeedSourceExceptionHelper.read(_exception.getInputStream());
            } else {
                throw new UNKNOWN("Unexcepected User Exception: " + _exception_id);
            }
        } finally {
            _releaseReply(_in);
        }
    }

    /**
     * Sends one string identifying the stopped listener; nothing is read from the reply.
     */
    public void listenerStoppedMessage(String listenerIdentifier) throws EventFeedSourceException {
        InputStream _in = null;
        try {
            if (_is_local()) {
                ServantObject _so = _servant_preinvoke("listenerStoppedMessage", _opsClass);
                if (_so == null) {
                    listenerStoppedMessage(listenerIdentifier);
                    return;
                }
                try {
                    ((EventFeedSourceOperations) _so.servant).listenerStoppedMessage(listenerIdentifier);
                } finally {
                    _servant_postinvoke(_so);
                }
                return;
            }
            // The request is named after the operation, with a response expected so that
            // server-side exceptions come back to the caller.
            org.omg.CORBA.portable.OutputStream _out = _request("listenerStoppedMessage", true);
            _out.write_string(listenerIdentifier);
            _in = _invoke(_out);
            return;
        } catch (RemarshalException _exception) {
            listenerStoppedMessage(listenerIdentifier);
            return;
        } catch (ApplicationException _exception) {
            String _exception_id = _exception.getId();
            if (_exception_id.equals(EventFeedSourceExceptionHelper.id())) {
                throw EventFeedSourceExceptionHelper.read(_exception.getInputStream());
            } else {
                throw new UNKNOWN("Unexcepected User Exception: " + _exception_id);
            }
        } finally {
            _releaseReply(_in);
        }
    }

    public java.lang.String getSourceName() throws EventFeedSourceException {
        InputStream _in = null;
        try {
            if (_is_local()) {
                ServantObject _so = _servant_preinvoke("getSourceName", _opsClass);
                if (_so == null) {
                    return getSourceName();
                }
                try {
                    return ((EventFeedSourceOperations) _so.servant).getSourceName();
                } finally {
                    _servant_postinvoke(_so);
                }
            }
            org.omg.CORBA.portable.OutputStream _out = _request("getSourceName", true);
            _in = _invoke(_out);
            // The reply to this argument-less request is one string, read before the finally
            // releases the stream.
            String _result = _in.read_string();
            return _result;
        } catch (RemarshalException _exception) {
            return getSourceName();
        } catch (ApplicationException _exception) {
            String _exception_id = _exception.getId();
            if (_exception_id.equals(EventFeedSourceExceptionHelper.id())) {
                throw EventFeedSourceExceptionHelper.read(_exception.getInputStream());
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
     * Operations interface the ORB checks a servant in the same process against. The cache field
     * below is null during class initialization, so class$ loads the interface by name and stores
     * it there before it is copied into this constant.
     */
    private static final Class _opsClass = _EventFeedSourceStub.class$com$velvedex$response$broker$api$EventFeedSourceOperations == null ? (_EventFeedSourceStub.class$com$velvedex$response$broker$api$EventFeedSourceOperations = class$("com.velvedex.response.broker.api.EventFeedSourceOperations")) : _EventFeedSourceStub.class$com$velvedex$response$broker$api$EventFeedSourceOperations;
    static Class class$com$velvedex$response$broker$api$EventFeedSourceOperations;
}

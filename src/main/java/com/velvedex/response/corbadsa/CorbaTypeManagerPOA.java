/*
 * Server-side skeleton. The ORB hands each incoming request to _invoke, which picks the operation
 * by name, unmarshals any argument, calls the abstract method a subclass implements, and marshals
 * either the result or a declared exception into the reply. _this gets an object reference for the
 * servant and narrows it back to CorbaTypeManager.
 */
package com.velvedex.response.corbadsa;

import com.velvedex.response.corbadsa.CorbaTypeManagerPackage.CorbaDataTypeManagerException;
import com.velvedex.response.corbadsa.CorbaTypeManagerPackage.CorbaDataTypeManagerExceptionHelper;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.ORB;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.InvokeHandler;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.Servant;

public abstract class CorbaTypeManagerPOA extends Servant implements CorbaTypeManagerOperations, InvokeHandler {
    /**
     * Repository IDs this servant supports, returned the same for every POA and object ID.
     */
    private final static String[] _ids_list = { "IDL:corbadsa/CorbaTypeManager:1.0" };

    public CorbaTypeManager _this() {
        return CorbaTypeManagerHelper.narrow(super._this_object());
    }

    public CorbaTypeManager _this(final ORB orb) {
        return CorbaTypeManagerHelper.narrow(super._this_object(orb));
    }

    @Override
    public String[] _all_interfaces(final POA poa, final byte[] objectId) {
        return CorbaTypeManagerPOA._ids_list;
    }

    @Override
    public OutputStream _invoke(final String opName, final InputStream _is, final ResponseHandler rh) {
        OutputStream _out = null;
        // The reply stream is created only after the method returns, so the result is the first
        // thing written to it.
        if (opName.equals("getCorbaTypeInfos")) {
            final CorbaTypeInfo[] __result = this.getCorbaTypeInfos();
            _out = rh.createReply();
            CorbaTypeInfoSeqHelper.write(_out, __result);
        } else if (opName.equals("getCorbaBagForType")) {
            final String string = _is.read_string();
            try {
                final CorbaBagIfc __result = this.getCorbaBagForType(string);
                _out = rh.createReply();
                CorbaBagIfcHelper.write(_out, __result);
            } catch (final CorbaDataTypeManagerException ex) {
                _out = rh.createExceptionReply();
                CorbaDataTypeManagerExceptionHelper.write(_out, ex);
            }
        } else {
            // Any other operation name is rejected with the standard system exception.
            throw new BAD_OPERATION();
        }
        return _out;
    }

    public abstract CorbaTypeInfo[] getCorbaTypeInfos();

    public abstract CorbaBagIfc getCorbaBagForType(String param1) throws CorbaDataTypeManagerException;
}

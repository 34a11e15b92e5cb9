/*
 * Routes incoming RMI calls for getCorbaTypeInfos to a CorbaDSAInfoGetter on the server side.
 * dispatch checks the hash, reads four String arguments, calls the method and writes the array
 * result back on the call's result stream. getOperations exposes the table that holds the single
 * operation descriptor.
 */
package com.velvedex.response.corbadsa;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.Skeleton;
import java.rmi.server.SkeletonMismatchException;

/**
 * A RMI Skeleton class
 */
public final class CorbaDSAInfoGetter_Skel implements Skeleton {
    /**
     * The position in this table is the op number dispatch accepts, so index 0 is the only valid
     * one.
     */
    private static final Operation[] operations = {
            new Operation(
                    "com.velvedex.response.corbadsa.SerializableCorbaTypeInfo getCorbaTypeInfos(java.lang.String, java.lang.String, java.lang.String, java.lang.String)[]")
    };

    private static final long interfaceHash = 7914171745635184277L;

    /**
     * Constructor
     */
    public CorbaDSAInfoGetter_Skel() {

    }

    public void dispatch(
            Remote obj,
            RemoteCall call,
            int op,
            long hash)
            throws Exception {
        // A negative op means the caller identifies the method by its method hash instead of an
        // index, and that hash maps to op 0; otherwise the hash must equal the interface hash.
        if (op < 0) {
            if (hash != -8345770678756604586L) {
                throw new UnmarshalException("invalid method hash");
            }
            op = 0;
        } else {
            if (hash != 7914171745635184277L) {
                throw new SkeletonMismatchException("interface hash mismatch");
            }
        }

        // The cast fails with ClassCastException if the exported object is not a
        // CorbaDSAInfoGetter.
        CorbaDSAInfoGetter server = (CorbaDSAInfoGetter) obj;
        switch (op) {
        case 0:
            String arg0;
            String arg1;
            String arg2;

            String arg3;
            try {
                ObjectInput in = call.getInputStream();
                // The arguments are read in declaration order and must match the order in which
                // the caller wrote them.
                arg0 = (String) in.readObject();
                arg1 = (String) in.readObject();
                arg2 = (String) in.readObject();
                arg3 = (String) in.readObject();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments",
                                             e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments",
                                             e);
            } finally {
                // The input stream is released before the method runs, including when
                // unmarshalling failed.
                call.releaseInputStream();
            }
            // A RespException thrown here leaves dispatch unchanged, without a result being
            // written.
            SerializableCorbaTypeInfo[] result = server.getCorbaTypeInfos(arg0,
                    arg1, arg2, arg3);

            try {
                // true marks a normal return rather than an exceptional one.
                ObjectOutput out = call.getResultStream(true);
                out.writeObject(result);
                break;
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }

        default:
            throw new UnmarshalException("invalid method number");
        }

    }

    public Operation[] getOperations() {
        // The copy keeps callers from altering the shared static table.
        return (Operation[]) operations.clone();
    }

}

/*
 * Routes incoming RMI calls to a ResponseServer. The operation is chosen either from opnum or,
 * when opnum is negative, from a per-method hash. Arguments are read from the call's input stream
 * in their declared order, and that stream is released before the server method runs. The method's
 * result is then written to the call's result stream. Failures reading arguments become
 * UnmarshalException, and failures writing the result become MarshalException.
 */
package com.velvedex.response.server;

import com.velvedex.response.dblayer.VarList;
import com.velvedex.response.trigger.EventContainer;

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

public final class ResponseServer_Skel implements Skeleton {
   /**
    * Each array index is the opnum the switch in dispatch uses: 0 is login and 1 is
    * sendEventToClient.
    */
   private static final Operation[] operations =
           { new Operation(
                     "com.velvedex.response.server.SessionReference login(java.lang.String, java.lang.String)"),
           new Operation(
                     "com.velvedex.response.dblayer.VarList sendEventToClient(java.lang.String, com.velvedex.response.trigger.EventContainer, java.lang.String, boolean)")};
   private static final long interfaceHash = -2991860535423543749L;
   
   public void dispatch(Remote obj, RemoteCall call, int opnum, long hash) throws
           Exception {
      // A negative opnum means the caller names the method only by its hash. A non-negative opnum
      // is used as is, but the hash must then match the interface hash, so opnum 1 with any other
      // hash throws SkeletonMismatchException.
      if (opnum < 0) {
         if (hash == -5309976787905125537L) {
            opnum = 0;
         }
         else if (hash == 2309143753986274293L) {
            opnum = 1;
         }
         else {
            throw new UnmarshalException("invalid method hash");
         }
      }
      else {
         if (hash != -2991860535423543749L) {
            throw new SkeletonMismatchException("interface hash mismatch");
         }
         
      }
      // Throws ClassCastException if obj is not a ResponseServer.
      ResponseServer server = (ResponseServer) (ResponseServer) obj;
      switch (opnum) {
         case 0: {
            String $param_String_1;
            String $param_String_2;
            try {
               ObjectInput in = call.getInputStream();
               // Arguments must be read in the same order the caller wrote them.
               $param_String_1 = (String) in.readObject();
               $param_String_2 = (String) in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               // The input stream is released in finally, so it is freed before the server call
               // runs, even when reading fails.
               call.releaseInputStream();
            }
            // Any exception thrown by login leaves dispatch unwrapped, because dispatch declares
            // Exception.
            SessionReference $result = server.login($param_String_1, $param_String_2);
            try {
               // Passing true marks the result as a normal return rather than an exception.
               ObjectOutput out = call.getResultStream(true);
               out.writeObject($result);
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
            break;
         }
            
         case 1: {
            String $param_String_1;
            EventContainer $param_EventContainer_2;
            String $param_String_3;
            boolean $param_boolean_4;
            try {
               ObjectInput in = call.getInputStream();
               $param_String_1 = (String) in.readObject();
               $param_EventContainer_2 = (EventContainer) in.readObject();
               $param_String_3 = (String) in.readObject();
               // The boolean is read as a primitive, not as an object.
               $param_boolean_4 = in.readBoolean();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }
            VarList $result = server.sendEventToClient($param_String_1, $param_EventContainer_2, $param_String_3, $param_boolean_4);
            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject($result);
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
            break;
         }
            
         default:
            // Reached when a non-negative opnum other than 0 or 1 has passed the hash check.
            throw new UnmarshalException("invalid method number");
      }
   }
   
   public Operation[] getOperations() {
      // Returns a clone so callers cannot replace elements of the shared static array.
      return (Operation[]) operations.clone();
   }
}

package com.velvedex.response.email;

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

/**
 * RMI skeleton for EmailReaderIfc with a single operation, putEvent, at index 0.
 */
public final class EmailReader_Skel
    implements Skeleton
{
  /** Array of method Operation objects, one per remote method. */
  private static final Operation[] operations =
      {
      new Operation(
      "void putEvent(com.velvedex.response.trigger.EventContainer)")};
  /** Interface hash checked for calls with a non-negative operation number. */
  private static final long interfaceHash = -6657856706024041613L;

  /** Method hash of putEvent, checked for calls with a negative operation number. */
  private static final long operationHash_0 = 8298167364912279316L;


  /**
   * Create a new skeleton.
   */
  public EmailReader_Skel()
  {
  }


  /**
   * Dispatch method call to remote object as specified by the operation
   * and hash parameters.
   */
  public void dispatch(Remote obj, RemoteCall call, int num, long hash)
      throws Exception
  {
    int methodNum; // adjusted operation number

    // A negative num means the caller identifies the method by its hash. A non-negative num is an
    // operation index checked against the interface hash.
    if (num < 0) {
      if (hash != operationHash_0) {
        // method hash doesn't match
        throw new UnmarshalException("invalid method hash");
      }
      methodNum = 0; // map to handler
    }
    else {
      if (hash != interfaceHash) {
        throw new SkeletonMismatchException("interface hash mismatch");
      }
      methodNum = num; // same number used internally
    }

    // Throws ClassCastException if the exported object is not an EmailReader.
    EmailReader server = (EmailReader) obj;
    switch (methodNum) {
      case 0: // void putEvent(EventContainer);
      {
        EventContainer ec;
        try { // unmarshal params from caller
          ObjectInput in = call.getInputStream();
          ec = (EventContainer) in.readObject();
        }
        catch (IOException e) { // I/O problems unmarshalling params
          throw new UnmarshalException("error unmarshalling arguments", e);
        }
        catch (ClassNotFoundException e) { // class not found unmarshalling
          // params
          throw new UnmarshalException("error unmarshalling arguments", e);
        }
        finally {
          // The argument stream is released before the server method runs, as RemoteCall requires
          // before the result stream is requested.
          call.releaseInputStream();
        }
        // execute remote object method
        server.putEvent(ec);
        try { // marshal void return
          // true marks a normal return; for a void method nothing more is written.
          ObjectOutput out = call.getResultStream(true);
        }
        catch (IOException e) {
          throw new MarshalException("error marshalling return", e);
        }
        break;

      }
      default:
        throw new UnmarshalException("invalid method number");
    }
  }


  /**
   * Returns array of operations supported by remote object implementation.
   */
  public Operation[] getOperations()
  {
    // Returns a copy, so callers cannot alter the shared static array.
    return (Operation[]) operations.clone();
  }


}

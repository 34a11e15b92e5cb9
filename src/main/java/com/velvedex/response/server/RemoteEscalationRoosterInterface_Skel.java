/*
 * Receives incoming remote calls for the escalation rooster service and turns each one into a
 * local method call. dispatch first settles which operation is meant. When the operation number is
 * negative it looks up the caller's per-method hash; otherwise it checks the whole-interface hash
 * and uses the number as given. It then switches on that number: each case reads any arguments
 * from the call's input stream, releases that stream, invokes the server object, and writes any
 * return value to the result stream. The operations array, the hash chain and the switch share one
 * numbering, so all three must change together.
 */
package com.velvedex.response.server;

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

public final class RemoteEscalationRoosterInterface_Skel implements Skeleton {
  /**
   * Position in this array is the operation number used by the switch in dispatch. The 21 entries
   * are sorted alphabetically by method name and match cases 0 to 20. For example, getInterval
   * sits at index 3, so case 3 calls server.getInterval.
   */
  private static final Operation[] operations = {
    new Operation("void addLogSubscriber(com.velvedex.response.common.ORBSubscriber)"),
    new Operation("void addStateChangeSubscriber(com.velvedex.response.common.ORBSubscriber)"),
    new Operation("void clearWaitingEscalations()"),
    new Operation("int getInterval()"),
    new Operation("com.velvedex.common.util.Ring getLog()"),
    new Operation("int getLogLevel()"),
    new Operation("boolean getLogToFile()"),
    new Operation("boolean getProcessWakeupsImmediately()"),
    new Operation("java.lang.String getStatus()"),
    new Operation("boolean isAutoStartup()"),
    new Operation("boolean isInStandby()"),
    new Operation("boolean isRunning()"),
    new Operation("void removeLogSubscriber(com.velvedex.response.common.ORBSubscriber)"),
    new Operation("void removeStateChangeSubscriber(com.velvedex.response.common.ORBSubscriber)"),
    new Operation("void setAutoStartup(boolean)"),
    new Operation("void setInterval(int)"),
    new Operation("void setLogLevel(int)"),
    new Operation("void setLogToFile(boolean)"),
    new Operation("void setProcessWakeupsImmediately(boolean)"),
    new Operation("void startRunning()"),
    new Operation("void stopRunning()")
  };

  /**
   * Checked only when the caller supplies a non-negative operation number. It stands for the whole
   * method set, so a caller built against a different set fails with SkeletonMismatchException
   * instead of running whatever case its number happens to hit.
   */
  private static final long interfaceHash = -4763071382896622370L;


  /**
   * Create a skeleton
   */
  public RemoteEscalationRoosterInterface_Skel() {
  }


  /**
   * Exceptions thrown by the invoked server method are not caught here and leave dispatch
   * unchanged. Only stream failures are wrapped: an IOException or ClassNotFoundException while
   * reading arguments becomes UnmarshalException, and an IOException while writing the reply
   * becomes MarshalException.
   */
  public void dispatch(Remote obj, RemoteCall call, int opnum, long hash)
    throws Exception {
    // A negative number means the caller names the method by its own method hash rather than by
    // index, so the hash is translated into the index of the matching operations entry before the
    // switch runs.
    if (opnum < 0) {
      if (hash == -2431790015421185750L) {
        opnum = 0;
      } else if (hash == -2668573658241961902L) {
        opnum = 1;
      } else if (hash == 2415652952724808551L) {
        opnum = 2;
      } else if (hash == 1361971643028587890L) {
        opnum = 3;
      } else if (hash == 2448369084122921213L) {
        opnum = 4;
      } else if (hash == 8609473999394134217L) {
        opnum = 5;
      } else if (hash == -2034860019118071253L) {
        opnum = 6;
      } else if (hash == -3564329407456075056L) {
        opnum = 7;
      } else if (hash == 9222340217560959721L) {
        opnum = 8;
      } else if (hash == 7429248232252799818L) {
        opnum = 9;
      } else if (hash == 8764756066987693114L) {
        opnum = 10;
      } else if (hash == -6996876234795405326L) {
        opnum = 11;
      } else if (hash == 7619104998797416392L) {
        opnum = 12;
      } else if (hash == -953251610574939034L) {
        opnum = 13;
      } else if (hash == 5630173322928136406L) {
        opnum = 14;
      } else if (hash == -5570456720775913632L) {
        opnum = 15;
      } else if (hash == 6475879833398972111L) {
        opnum = 16;
      } else if (hash == 2952056712183113790L) {
        opnum = 17;
      } else if (hash == -4900236694234514844L) {
        opnum = 18;
      } else if (hash == -1430515401703281358L) {
        opnum = 19;
      } else if (hash == -6679135553381310078L) {
        opnum = 20;
      } else {
        // No listed method matches the hash, so the call is refused before any server code runs.
        throw new UnmarshalException("invalid method hash");
      }
    } else {
      // With an explicit index the hash must equal the interface hash; otherwise the index could
      // point at a different method than the one the caller means.
      if (hash != interfaceHash)
        throw new SkeletonMismatchException("interface hash mismatch");
    }

    // The cast throws ClassCastException if this skeleton is ever paired with an object of another
    // type, and it does so before any argument is read.
    RemoteEscalationRoosterInterface server = (RemoteEscalationRoosterInterface)obj;
    switch (opnum) {
    case 0:
      {
        com.velvedex.response.common.ORBSubscriber $param_ORBSubscriber_1;
        // The argument is deserialized as an object and then cast. A class the receiver cannot
        // load gives ClassNotFoundException, which is reported like an I/O failure as
        // UnmarshalException.
        try {
          ObjectInput in = call.getInputStream();
          $param_ORBSubscriber_1 = (com.velvedex.response.common.ORBSubscriber)in.readObject();
        } catch (IOException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        } catch (ClassNotFoundException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        } finally {
          // Releasing in finally frees the input stream even when reading fails. It also
          // guarantees the stream is released before the server method runs and before the result
          // stream is opened.
          call.releaseInputStream();
        }

        server.addLogSubscriber($param_ORBSubscriber_1);
        try {
          // A void method still asks for the result stream, passing true to mark the reply as a
          // normal return even though nothing is written to it; skipping this call would leave the
          // caller without a reply.
          call.getResultStream(true);

        } catch (IOException e) {
          throw new MarshalException("error marshalling return", e);
        }
        break;
      }

    case 1:
      {
        com.velvedex.response.common.ORBSubscriber $param_ORBSubscriber_1;
        try {
          ObjectInput in = call.getInputStream();
          $param_ORBSubscriber_1 = (com.velvedex.response.common.ORBSubscriber)in.readObject();
        } catch (IOException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        } catch (ClassNotFoundException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        } finally {
          call.releaseInputStream();
        }

        server.addStateChangeSubscriber($param_ORBSubscriber_1);
        try {
          call.getResultStream(true);

        } catch (IOException e) {
          throw new MarshalException("error marshalling return", e);
        }
        break;
      }

    case 2:
      {
        // Methods without arguments still release the input stream before invoking the server,
        // keeping the same read-then-reply order as the cases that take arguments.
        call.releaseInputStream();
        server.clearWaitingEscalations();
        try {
          call.getResultStream(true);

        } catch (IOException e) {
          throw new MarshalException("error marshalling return", e);
        }
        break;
      }

    case 3:
      {
        call.releaseInputStream();
        int $result = server.getInterval();
        try {
          ObjectOutput out = call.getResultStream(true);
          // Primitive results are written with the matching primitive writer, so the caller must
          // read an int here; the boolean getters below use writeBoolean in the same way.
          out.writeInt($result);

        } catch (IOException e) {
          throw new MarshalException("error marshalling return", e);
        }
        break;
      }

    case 4:
      {
        call.releaseInputStream();
        com.velvedex.common.util.Ring $result = server.getLog();
        try {
          ObjectOutput out = call.getResultStream(true);
          // Object results such as the Ring log go through writeObject. A value whose class is not
          // serializable fails with an IOException, which surfaces to the caller as
          // MarshalException.
          out.writeObject($result);

        } catch (IOException e) {
          throw new MarshalException("error marshalling return", e);
        }
        break;
      }

    case 5:
      {
        call.releaseInputStream();
        int $result = server.getLogLevel();
        try {
          ObjectOutput out = call.getResultStream(true);
          out.writeInt($result);

        } catch (IOException e) {
          throw new MarshalException("error marshalling return", e);
        }
        break;
      }

    case 6:
      {
        call.releaseInputStream();
        boolean $result = server.getLogToFile();
        try {
          ObjectOutput out = call.getResultStream(true);
          out.writeBoolean($result);

        } catch (IOException e) {
          throw new MarshalException("error marshalling return", e);
        }
        break;
      }

    case 7:
      {
        call.releaseInputStream();
        boolean $result = server.getProcessWakeupsImmediately();
        try {
          ObjectOutput out = call.getResultStream(true);
          out.writeBoolean($result);

        } catch (IOException e) {
          throw new MarshalException("error marshalling return", e);
        }
        break;
      }

    case 8:
      {
        call.releaseInputStream();
        java.lang.String $result = server.getStatus();
        try {
          ObjectOutput out = call.getResultStream(true);
          // A null status is written as a null reference rather than failing.
          out.writeObject($result);

        } catch (IOException e) {
          throw new MarshalException("error marshalling return", e);
        }
        break;
      }

    case 9:
      {
        call.releaseInputStream();
        boolean $result = server.isAutoStartup();
        try {
          ObjectOutput out = call.getResultStream(true);
          out.writeBoolean($result);

        } catch (IOException e) {
          throw new MarshalException("error marshalling return", e);
        }
        break;
      }

    case 10:
      {
        call.releaseInputStream();
        boolean $result = server.isInStandby();
        try {
          ObjectOutput out = call.getResultStream(true);
          out.writeBoolean($result);

        } catch (IOException e) {
          throw new MarshalException("error marshalling return", e);
        }
        break;
      }

    case 11:
      {
        call.releaseInputStream();
        boolean $result = server.isRunning();
        try {
          ObjectOutput out = call.getResultStream(true);
          out.writeBoolean($result);

        } catch (IOException e) {
          throw new MarshalException("error marshalling return", e);
        }
        break;
      }

    case 12:
      {
        com.velvedex.response.common.ORBSubscriber $param_ORBSubscriber_1;
        try {
          ObjectInput in = call.getInputStream();
          $param_ORBSubscriber_1 = (com.velvedex.response.common.ORBSubscriber)in.readObject();
        } catch (IOException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        } catch (ClassNotFoundException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        } finally {
          call.releaseInputStream();
        }

        server.removeLogSubscriber($param_ORBSubscriber_1);
        try {
          call.getResultStream(true);

        } catch (IOException e) {
          throw new MarshalException("error marshalling return", e);
        }
        break;
      }

    case 13:
      {
        com.velvedex.response.common.ORBSubscriber $param_ORBSubscriber_1;
        try {
          ObjectInput in = call.getInputStream();
          $param_ORBSubscriber_1 = (com.velvedex.response.common.ORBSubscriber)in.readObject();
        } catch (IOException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        } catch (ClassNotFoundException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        } finally {
          call.releaseInputStream();
        }

        server.removeStateChangeSubscriber($param_ORBSubscriber_1);
        try {
          call.getResultStream(true);

        } catch (IOException e) {
          throw new MarshalException("error marshalling return", e);
        }
        break;
      }

    case 14:
      {
        boolean $param_boolean_1;
        try {
          ObjectInput in = call.getInputStream();
          // Boolean and int arguments are read with primitive readers, which can only fail with
          // IOException, so these cases have no ClassNotFoundException branch.
          $param_boolean_1 = in.readBoolean();
        } catch (IOException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        } finally {
          call.releaseInputStream();
        }

        server.setAutoStartup($param_boolean_1);
        try {
          call.getResultStream(true);

        } catch (IOException e) {
          throw new MarshalException("error marshalling return", e);
        }
        break;
      }

    case 15:
      {
        int $param_int_1;
        try {
          ObjectInput in = call.getInputStream();
          $param_int_1 = in.readInt();
        } catch (IOException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        } finally {
          call.releaseInputStream();
        }

        // The raw int is passed on exactly as sent. No range check happens here, so any value,
        // including zero or a negative number, reaches the server.
        server.setInterval($param_int_1);
        try {
          call.getResultStream(true);

        } catch (IOException e) {
          throw new MarshalException("error marshalling return", e);
        }
        break;
      }

    case 16:
      {
        int $param_int_1;
        try {
          ObjectInput in = call.getInputStream();
          $param_int_1 = in.readInt();
        } catch (IOException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        } finally {
          call.releaseInputStream();
        }

        server.setLogLevel($param_int_1);
        try {
          call.getResultStream(true);

        } catch (IOException e) {
          throw new MarshalException("error marshalling return", e);
        }
        break;
      }

    case 17:
      {
        boolean $param_boolean_1;
        try {
          ObjectInput in = call.getInputStream();
          $param_boolean_1 = in.readBoolean();
        } catch (IOException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        } finally {
          call.releaseInputStream();
        }

        server.setLogToFile($param_boolean_1);
        try {
          call.getResultStream(true);

        } catch (IOException e) {
          throw new MarshalException("error marshalling return", e);
        }
        break;
      }

    case 18:
      {
        boolean $param_boolean_1;
        try {
          ObjectInput in = call.getInputStream();
          $param_boolean_1 = in.readBoolean();
        } catch (IOException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        } finally {
          call.releaseInputStream();
        }

        server.setProcessWakeupsImmediately($param_boolean_1);
        try {
          call.getResultStream(true);

        } catch (IOException e) {
          throw new MarshalException("error marshalling return", e);
        }
        break;
      }

    case 19:
      {
        call.releaseInputStream();
        // No arguments and no return value: the call's only visible outcome for the caller is the
        // normal reply or an exception thrown by the server.
        server.startRunning();
        try {
          call.getResultStream(true);

        } catch (IOException e) {
          throw new MarshalException("error marshalling return", e);
        }
        break;
      }

    case 20:
      {
        call.releaseInputStream();
        server.stopRunning();
        try {
          call.getResultStream(true);

        } catch (IOException e) {
          throw new MarshalException("error marshalling return", e);
        }
        break;
      }

    // Reached when a non-negative index passed the interface hash check but is 21 or higher; the
    // hash chain itself only ever produces 0 to 20.
    default:
      throw new UnmarshalException("invalid method number");
    }
  }


  /**
   * Returns a copy so callers cannot reorder or replace the shared entries that fix the operation
   * numbering. The copy is shallow, so the Operation objects themselves are shared.
   */
  public Operation[] getOperations() {
    return (Operation[])operations.clone();
  }
}

/*
 * Receives incoming RMI calls for a remote CORBA name service and routes each one to the matching
 * method on the server object. dispatch first resolves an operation index, either from a
 * per-method hash when opnum is negative or from opnum itself once the interface hash matches. It
 * then casts the target to RemoteCorbaNameServiceInterface and runs one switch branch. Each
 * matched branch reads any argument, releases the input stream before calling the server, then
 * opens the result stream and writes the return value, if there is one. Case numbers follow the
 * order of the operations array, which getOperations hands out as a copy.
 */
package com.velvedex.response.service;

import com.velvedex.common.util.Ring;
import com.velvedex.response.common.ORBSubscriber;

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

public final class RemoteCorbaNameServiceInterface_Skel
  implements Skeleton
{
  /**
   * Index i names the method that switch case i calls, in alphabetical order across 18 entries, so
   * reordering or inserting an entry must be matched by the switch cases and by whatever index
   * callers send.
   */
  private static final Operation[] operations = { new Operation("void addLogSubscriber(com.velvedex.response.common.ORBSubscriber)"), new Operation("void addStateChangeSubscriber(com.velvedex.response.common.ORBSubscriber)"), new Operation("com.velvedex.common.util.Ring getLog()"), new Operation("int getLogLevel()"), new Operation("boolean getLogToFile()"), new Operation("int getPort()"), new Operation("java.lang.String getStatus()"), new Operation("boolean isAutoStartup()"), new Operation("boolean isInStandby()"), new Operation("boolean isRunning()"), new Operation("void removeLogSubscriber(com.velvedex.response.common.ORBSubscriber)"), new Operation("void removeStateChangeSubscriber(com.velvedex.response.common.ORBSubscriber)"), new Operation("void setAutoStartup(boolean)"), new Operation("void setLogLevel(int)"), new Operation("void setLogToFile(boolean)"), new Operation("void setPort(int)"), new Operation("void startRunning()"), new Operation("void stopRunning()") };
  /**
   * Interface-level hash that callers using numbered operations must send; dispatch compares
   * against the same value written as a literal.
   */
  private static final long interfaceHash = 8525453156915605039L;

  /**
   * Exceptions thrown by the server methods pass through unchanged, while stream failures are
   * wrapped as UnmarshalException (reading arguments) or MarshalException (writing results).
   */
  public void dispatch(Remote remote, RemoteCall call, int opnum, long hash)
    throws Exception
  {
    // Ends up as an index from 0 to 17 into operations; in the hash path each known hash picks one
    // index, for example the first hash tested gives 0 (addLogSubscriber), and an unknown hash is
    // rejected before any stream is opened.
    int op;
    // A negative operation number means the method is identified by its hash
    if (opnum < 0)
      if (hash == -2431790015421185750L)
        op = 0;
      else if (hash == -2668573658241961902L)
        op = 1;
      else if (hash == 2448369084122921213L)
        op = 2;
      else if (hash == 8609473999394134217L)
        op = 3;
      else if (hash == -2034860019118071253L)
        op = 4;
      else if (hash == -3104689063901708417L)
        op = 5;
      else if (hash == 9222340217560959721L)
        op = 6;
      else if (hash == 7429248232252799818L)
        op = 7;
      else if (hash == 8764756066987693114L)
        op = 8;
      else if (hash == -6996876234795405326L)
        op = 9;
      else if (hash == 7619104998797416392L)
        op = 10;
      else if (hash == -953251610574939034L)
        op = 11;
      else if (hash == 5630173322928136406L)
        op = 12;
      else if (hash == 6475879833398972111L)
        op = 13;
      else if (hash == 2952056712183113790L)
        op = 14;
      else if (hash == 8549541433352870358L)
        op = 15;
      else if (hash == -1430515401703281358L)
        op = 16;
      else if (hash == -6679135553381310078L)
        op = 17;
      else
        throw new UnmarshalException("invalid method hash");
    else
    {
      // A numbered call is accepted only when the caller's interface hash equals this interface's
      // hash, so a caller built against a different method list fails here instead of invoking the
      // wrong method.
      if (hash != 8525453156915605039L) {
        throw new SkeletonMismatchException("interface hash mismatch");
      }
      // opnum is not range-checked here; a value such as 18 or higher falls through to the default
      // branch and raises "invalid method number".
      op = opnum;
    }

    // If remote is not a RemoteCorbaNameServiceInterface this cast throws ClassCastException,
    // which propagates to the caller.
    RemoteCorbaNameServiceInterface server = (RemoteCorbaNameServiceInterface)remote;

    switch (op) {
    case 0:
    {
      // One-argument object branch: the subscriber is deserialized, and a class that cannot be
      // found on this side surfaces as ClassNotFoundException, wrapped below.
      ORBSubscriber subscriber;
      try {
        ObjectInput in = call.getInputStream();
        subscriber = (ORBSubscriber)in.readObject();
      } catch (IOException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } finally {
        // Runs in finally so the input stream is released even when reading fails, and always
        // before the server method runs.
        call.releaseInputStream();
      }
      // If the server method throws, control leaves dispatch here and the result stream is never
      // opened.
      server.addLogSubscriber(subscriber);
      try {
        // A void method writes nothing, but opening the result stream with true still has to
        // happen to mark a normal return for the caller.
        call.getResultStream(true);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }

      break;
    }
    case 1:
    {
      ORBSubscriber subscriber;
      try {
        ObjectInput in = call.getInputStream();
        subscriber = (ORBSubscriber)in.readObject();
      } catch (IOException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } finally {
        call.releaseInputStream();
      }
      server.addStateChangeSubscriber(subscriber);
      try {
        call.getResultStream(true);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }

      break;
    }
    case 2:
    {
      // No arguments to read, so the input stream is released straight away.
      call.releaseInputStream();
      Ring log = server.getLog();
      try {
        ObjectOutput out = call.getResultStream(true);
        // The Ring goes through object serialization; if it cannot be serialized, writeObject
        // throws an IOException that is reported as MarshalException.
        out.writeObject(log);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }

      break;
    }
    case 3:
    {
      call.releaseInputStream();
      int logLevel = server.getLogLevel();
      try {
        ObjectOutput out = call.getResultStream(true);
        // Primitive results use the matching primitive write, so the calling side must read an int
        // here.
        out.writeInt(logLevel);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }

      break;
    }
    case 4:
    {
      call.releaseInputStream();
      boolean logToFile = server.getLogToFile();
      try {
        ObjectOutput out = call.getResultStream(true);
        out.writeBoolean(logToFile);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }

      break;
    }
    case 5:
    {
      call.releaseInputStream();
      int port = server.getPort();
      try {
        ObjectOutput out = call.getResultStream(true);
        out.writeInt(port);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }

      break;
    }
    case 6:
    {
      call.releaseInputStream();
      String status = server.getStatus();
      try {
        ObjectOutput out = call.getResultStream(true);
        // writeObject also accepts null, so a null status is sent back as null.
        out.writeObject(status);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }

      break;
    }
    case 7:
    {
      call.releaseInputStream();
      boolean autoStartup = server.isAutoStartup();
      try {
        ObjectOutput out = call.getResultStream(true);
        out.writeBoolean(autoStartup);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }

      break;
    }
    case 8:
    {
      call.releaseInputStream();
      boolean inStandby = server.isInStandby();
      try {
        ObjectOutput out = call.getResultStream(true);
        out.writeBoolean(inStandby);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }

      break;
    }
    case 9:
    {
      call.releaseInputStream();
      boolean running = server.isRunning();
      try {
        ObjectOutput out = call.getResultStream(true);
        out.writeBoolean(running);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }

      break;
    }
    case 10:
    {
      ORBSubscriber subscriber;
      try {
        ObjectInput in = call.getInputStream();
        subscriber = (ORBSubscriber)in.readObject();
      } catch (IOException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } finally {
        call.releaseInputStream();
      }
      server.removeLogSubscriber(subscriber);
      try {
        call.getResultStream(true);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }

      break;
    }
    case 11:
    {
      ORBSubscriber subscriber;
      try {
        ObjectInput in = call.getInputStream();
        subscriber = (ORBSubscriber)in.readObject();
      } catch (IOException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } finally {
        call.releaseInputStream();
      }
      server.removeStateChangeSubscriber(subscriber);
      try {
        call.getResultStream(true);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }

      break;
    }
    case 12:
    {
      // Primitive arguments are read with readBoolean or readInt, so only IOException can occur
      // and there is no ClassNotFoundException handler.
      boolean autoStartup;
      try {
        ObjectInput in = call.getInputStream();
        autoStartup = in.readBoolean();
      } catch (IOException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } finally {
        call.releaseInputStream();
      }
      server.setAutoStartup(autoStartup);
      try {
        call.getResultStream(true);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }

      break;
    }
    case 13:
    {
      int logLevel;
      try {
        ObjectInput in = call.getInputStream();
        logLevel = in.readInt();
      } catch (IOException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } finally {
        call.releaseInputStream();
      }
      // The log level is passed on exactly as received; any range rule is left to the server
      // method.
      server.setLogLevel(logLevel);
      try {
        call.getResultStream(true);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }

      break;
    }
    case 14:
    {
      boolean logToFile;
      try {
        ObjectInput in = call.getInputStream();
        logToFile = in.readBoolean();
      } catch (IOException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } finally {
        call.releaseInputStream();
      }
      server.setLogToFile(logToFile);
      try {
        call.getResultStream(true);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }

      break;
    }
    case 15:
    {
      int port;
      try {
        ObjectInput in = call.getInputStream();
        // The port is read as a plain int and is not range-checked before setPort receives it.
        port = in.readInt();
      } catch (IOException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } finally {
        call.releaseInputStream();
      }
      server.setPort(port);
      try {
        call.getResultStream(true);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }

      break;
    }
    case 16:
      // startRunning and stopRunning take no arguments and declare no locals, so these cases need
      // no braces and only release input, call, and acknowledge.
      call.releaseInputStream();
      server.startRunning();
      try {
        call.getResultStream(true);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }

      break;
    case 17:
      call.releaseInputStream();
      server.stopRunning();
      try {
        call.getResultStream(true);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }

      break;
    // Reached only through the numbered path with an index outside 0 to 17, since every hash match
    // sets a valid index.
    default:
      throw new UnmarshalException("invalid method number");
    }
  }

  public Operation[] getOperations()
  {
    // Returns a copy so callers cannot reorder or replace entries in the shared static array; the
    // Operation objects themselves are shared, not copied.
    return (Operation[])operations.clone();
  }
}

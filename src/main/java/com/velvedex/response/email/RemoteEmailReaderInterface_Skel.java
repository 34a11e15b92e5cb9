/*
 * Server-side RMI skeleton that takes one remote call and works out which of 25 email-reader
 * operations it targets. It reads any argument from the call's input stream, invokes the matching
 * method on the RemoteEmailReaderInterface object, and writes any return value to the result
 * stream. dispatch first turns the incoming identifier into an operation number, either by
 * matching a per-method hash or by checking the interface hash, and then switches on that number.
 * Every case releases the input stream before it asks for the result stream. operations lists the
 * method signatures in the same order as the case numbers.
 */
package com.velvedex.response.email;

import com.velvedex.common.util.Ring;
import com.velvedex.response.common.ORBSubscriber;

import java.io.IOException;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.Skeleton;
import java.rmi.server.SkeletonMismatchException;

// Referenced classes of package com.velvedex.response.email:
//            RemoteEmailReaderInterface

public final class RemoteEmailReaderInterface_Skel implements Skeleton {

    /**
     * Signatures indexed by operation number: entry i must describe the method that case i of
     * dispatch invokes, e.g. index 3 is getLog, matching case 3. Reordering or inserting an entry
     * without renumbering the switch would put the two out of step.
     */
    private static final Operation operations[] = {
        new Operation("void addLogSubscriber(com.velvedex.response.common.ORBSubscriber)"), new Operation("void addStateChangeSubscriber(com.velvedex.response.common.ORBSubscriber)"), new Operation("java.lang.String getActionTreeName()"), new Operation("com.velvedex.common.util.Ring getLog()"), new Operation("int getLogLevel()"), new Operation("boolean getLogToFile()"), new Operation("java.lang.String getPOPHost()"), new Operation("int getPolltime()"), new Operation("java.lang.String getStatus()"), new Operation("java.lang.String getUsername()"), new Operation("boolean isAutoStartup()"), new Operation("boolean isInStandby()"), new Operation("boolean isRunning()"), new Operation("void removeLogSubscriber(com.velvedex.response.common.ORBSubscriber)"), new Operation("void removeStateChangeSubscriber(com.velvedex.response.common.ORBSubscriber)"), new Operation("void setActionTreeName(java.lang.String)"), new Operation("void setAutoStartup(boolean)"), new Operation("void setLogLevel(int)"), new Operation("void setLogToFile(boolean)"), new Operation("void setPOPHost(java.lang.String)"), new Operation("void setPassword(java.lang.String)"), new Operation("void setPolltime(int)"), new Operation("void setUsername(java.lang.String)"), new Operation("void startRunning()"), new Operation("void stopRunning()")
    };
    /**
     * Hash for the interface as a whole; it equals the literal dispatch expects alongside a
     * non-negative operation number.
     */
    private static final long interfaceHash = 273592640037249541L;

    /**
     * Runs one remote invocation on obj, with opnum and hash supplied by the RMI runtime. A
     * negative opnum means the method is named by its own hash, which is mapped to an index from 0
     * to 24. Otherwise hash must be the interface hash and opnum is used as given. Exceptions
     * thrown by the server method itself leave dispatch unchanged. Stream failures are wrapped as
     * UnmarshalException when reading arguments and as MarshalException when writing results.
     */
    public void dispatch(Remote obj, RemoteCall call, int opnum, long hash) throws Exception {
        // Method-hash form: each known hash maps to one index, e.g. the first test below selects
        // 0, addLogSubscriber, and the last selects 24, stopRunning.
        if (opnum < 0) {
            if (hash == -2431790015421185750L) {
                opnum = 0;
            } else if (hash == -2668573658241961902L) {
                opnum = 1;
            } else if (hash == 1811695004055351793L) {
                opnum = 2;
            } else if (hash == 2448369084122921213L) {
                opnum = 3;
            } else if (hash == 8609473999394134217L) {
                opnum = 4;
            } else if (hash == -2034860019118071253L) {
                opnum = 5;
            } else if (hash == 8263193104986696112L) {
                opnum = 6;
            } else if (hash == 2552085125875384800L) {
                opnum = 7;
            } else if (hash == 9222340217560959721L) {
                opnum = 8;
            } else if (hash == -7248700181908884162L) {
                opnum = 9;
            } else if (hash == 7429248232252799818L) {
                opnum = 10;
            } else if (hash == 8764756066987693114L) {
                opnum = 11;
            } else if (hash == -6996876234795405326L) {
                opnum = 12;
            } else if (hash == 7619104998797416392L) {
                opnum = 13;
            } else if (hash == -953251610574939034L) {
                opnum = 14;
            } else if (hash == 2038089571016832776L) {
                opnum = 15;
            } else if (hash == 5630173322928136406L) {
                opnum = 16;
            } else if (hash == 6475879833398972111L) {
                opnum = 17;
            } else if (hash == 2952056712183113790L) {
                opnum = 18;
            } else if (hash == -1885545037716852814L) {
                opnum = 19;
            } else if (hash == -2859963922075875313L) {
                opnum = 20;
            } else if (hash == -9137292879499826005L) {
                opnum = 21;
            } else if (hash == -4123647685130740752L) {
                opnum = 22;
            } else if (hash == -1430515401703281358L) {
                opnum = 23;
            } else if (hash == -6679135553381310078L) {
                opnum = 24;
            } else {
                // An unknown method hash is rejected before obj is cast or any stream is touched.
                throw new UnmarshalException("invalid method hash");
            }
        } else if (hash != 273592640037249541L) {
            throw new SkeletonMismatchException("interface hash mismatch");
        }
        // Throws ClassCastException if obj does not implement RemoteEmailReaderInterface, before
        // any stream is released.
        RemoteEmailReaderInterface server = (RemoteEmailReaderInterface) obj;
        switch (opnum) {
            case 0:
                ORBSubscriber $param_ORBSubscriber_1;
                try {
                    java.io.ObjectInput in = call.getInputStream();
                    // Only IOException and ClassNotFoundException are caught, so a decoded object
                    // that is not an ORBSubscriber escapes as ClassCastException; the finally
                    // still releases the stream.
                    $param_ORBSubscriber_1 = ((ORBSubscriber) in.readObject());
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    // The finally frees the input stream whether or not decoding succeeded, and
                    // this must happen before the result stream is requested.
                    call.releaseInputStream();
                }
                // Called only after the argument is fully read; if it throws, getResultStream is
                // never reached and the exception propagates to the runtime.
                server.addLogSubscriber($param_ORBSubscriber_1);
                try {
                    // Void method: requesting the result stream with true marks a normal return
                    // even though nothing is written to it.
                    call.getResultStream(true);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;

            case 1:
                ORBSubscriber $param_ORBSubscriber_2;
                try {
                    java.io.ObjectInput in = call.getInputStream();
                    $param_ORBSubscriber_2 = ((ORBSubscriber) in.readObject());
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                server.addStateChangeSubscriber($param_ORBSubscriber_2);
                try {
                    call.getResultStream(true);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;

            case 2:
                // No arguments to read, so the input stream is released at once, before the server
                // call.
                call.releaseInputStream();
                String $result = server.getActionTreeName();
                try {
                    java.io.ObjectOutput out = call.getResultStream(true);
                    // Object and String results go through writeObject, while primitive results
                    // use writeInt or writeBoolean.
                    out.writeObject($result);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;

            case 3:
                call.releaseInputStream();
                // The whole Ring returned by getLog is serialized into the reply, so it has to be
                // serializable; otherwise the write fails with an IOException that becomes a
                // MarshalException.
                Ring $result_Ring_1 = server.getLog();
                try {
                    java.io.ObjectOutput out = call.getResultStream(true);
                    out.writeObject($result_Ring_1);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;

            case 4:
                call.releaseInputStream();
                int $result_int_1 = server.getLogLevel();
                try {
                    java.io.ObjectOutput out = call.getResultStream(true);
                    // The int goes out as a raw primitive through writeInt and is not boxed.
                    out.writeInt($result_int_1);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;

            case 5:
                call.releaseInputStream();
                boolean $result_boolean_1 = server.getLogToFile();
                try {
                    java.io.ObjectOutput out = call.getResultStream(true);
                    out.writeBoolean($result_boolean_1);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;

            case 6:
                call.releaseInputStream();
                String $result_String_1 = server.getPOPHost();
                try {
                    java.io.ObjectOutput out = call.getResultStream(true);
                    out.writeObject($result_String_1);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;

            case 7:
                call.releaseInputStream();
                int $result_int_2 = server.getPolltime();
                try {
                    java.io.ObjectOutput out = call.getResultStream(true);
                    out.writeInt($result_int_2);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;

            case 8:
                call.releaseInputStream();
                String $result_String_2 = server.getStatus();
                try {
                    java.io.ObjectOutput out = call.getResultStream(true);
                    out.writeObject($result_String_2);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;

            case 9:
                call.releaseInputStream();
                String $result_String_3 = server.getUsername();
                try {
                    java.io.ObjectOutput out = call.getResultStream(true);
                    out.writeObject($result_String_3);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;

            case 10:
                call.releaseInputStream();
                boolean $result_boolean_2 = server.isAutoStartup();
                try {
                    java.io.ObjectOutput out = call.getResultStream(true);
                    out.writeBoolean($result_boolean_2);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;

            case 11:
                call.releaseInputStream();
                boolean $result_boolean_3 = server.isInStandby();
                try {
                    java.io.ObjectOutput out = call.getResultStream(true);
                    out.writeBoolean($result_boolean_3);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;

            case 12:
                call.releaseInputStream();
                boolean $result_boolean_4 = server.isRunning();
                try {
                    java.io.ObjectOutput out = call.getResultStream(true);
                    out.writeBoolean($result_boolean_4);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;

            case 13:
                // The subscriber to remove is rebuilt from the stream just as in the add cases, so
                // whether removal succeeds depends on how the server matches it against the
                // instances it holds.
                ORBSubscriber $param_ORBSubscriber_3;
                try {
                    java.io.ObjectInput in = call.getInputStream();
                    $param_ORBSubscriber_3 = ((ORBSubscriber) in.readObject());
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                server.removeLogSubscriber($param_ORBSubscriber_3);
                try {
                    call.getResultStream(true);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;

            case 14:
                ORBSubscriber $param_ORBSubscriber_4;
                try {
                    java.io.ObjectInput in = call.getInputStream();
                    $param_ORBSubscriber_4 = ((ORBSubscriber) in.readObject());
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                server.removeStateChangeSubscriber($param_ORBSubscriber_4);
                try {
                    call.getResultStream(true);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;

            case 15:
                String $param_String_1;
                try {
                    java.io.ObjectInput in = call.getInputStream();
                    // A null argument passes the String cast and reaches setActionTreeName as
                    // null.
                    $param_String_1 = (String) in.readObject();
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                server.setActionTreeName($param_String_1);
                try {
                    call.getResultStream(true);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;

            case 16:
                boolean $param_boolean_1;
                try {
                    java.io.ObjectInput in = call.getInputStream();
                    // readBoolean declares only IOException, so the primitive cases need no
                    // ClassNotFoundException branch.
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

            case 17:
                int $param_int_1;
                try {
                    java.io.ObjectInput in = call.getInputStream();
                    // The log level is passed through exactly as received; no range check happens
                    // here.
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

            case 18:
                boolean $param_boolean_2;
                try {
                    java.io.ObjectInput in = call.getInputStream();
                    $param_boolean_2 = in.readBoolean();
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                server.setLogToFile($param_boolean_2);
                try {
                    call.getResultStream(true);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;

            case 19:
                String $param_String_2;
                try {
                    java.io.ObjectInput in = call.getInputStream();
                    $param_String_2 = (String) in.readObject();
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                server.setPOPHost($param_String_2);
                try {
                    call.getResultStream(true);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;

            case 20:
                String $param_String_3;
                try {
                    java.io.ObjectInput in = call.getInputStream();
                    $param_String_3 = (String) in.readObject();
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                // The password arrives as an ordinary String argument and is handed straight to
                // the server object.
                server.setPassword($param_String_3);
                try {
                    call.getResultStream(true);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;

            case 21:
                int $param_int_2;
                try {
                    java.io.ObjectInput in = call.getInputStream();
                    // Same as setLogLevel: the poll time is passed through unchecked, so zero or
                    // negative values reach the server.
                    $param_int_2 = in.readInt();
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                server.setPolltime($param_int_2);
                try {
                    call.getResultStream(true);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;

            case 22:
                String $param_String_4;
                try {
                    java.io.ObjectInput in = call.getInputStream();
                    $param_String_4 = (String) in.readObject();
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                server.setUsername($param_String_4);
                try {
                    call.getResultStream(true);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;

            case 23:
                call.releaseInputStream();
                // startRunning takes no arguments; any exception it throws leaves dispatch before
                // the result stream is opened.
                server.startRunning();
                try {
                    call.getResultStream(true);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;

            case 24:
                call.releaseInputStream();
                server.stopRunning();
                try {
                    call.getResultStream(true);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;

            // Only reachable from the operation-number form with opnum above 24, since the hash
            // form yields only 0 to 24.
            default:
                throw new UnmarshalException("invalid method number");
        }
    }

    public Operation[] getOperations() {
        // Returns a shallow copy, so callers cannot reorder the shared table that mirrors
        // dispatch's numbering; the Operation objects themselves are shared.
        return (Operation[]) operations.clone();
    }
}

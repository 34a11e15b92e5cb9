/*
 * Serves remote calls on the server side for RemoteEventListenerServiceInterface: it works out
 * which of 32 operations a RemoteCall targets, reads that operation's arguments from the call,
 * invokes the matching method on the remote object, and writes any return value back. The static
 * operations array fixes the numbering, so position i in the array is the operation handled by
 * switch case i and chosen by the i-th hash branch. Every case keeps the same order of steps: read
 * the arguments, release the input stream, call the server, then open the result stream and write
 * the result. Argument and transport failures are wrapped as UnmarshalException or
 * MarshalException, and exceptions from the server method pass through unchanged.
 */
package com.velvedex.response.broker.api;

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

/** skeleton for {@code RemoteEventListenerServiceInterface} */
public final class RemoteEventListenerServiceInterface_Skel implements
        Skeleton {

    /** operations */
    private static final Operation[] operations = new Operation[]{
            new Operation("void addLogSubscriber(com.velvedex.response.common.ORBSubscriber)"),
            new Operation("void addStateChangeSubscriber(com.velvedex.response.common.ORBSubscriber)"),
            new Operation("java.lang.String getActionTree()"),
            new Operation("java.lang.String getClassName()"),
            new Operation("java.lang.String getFilter()"),
            new Operation("java.lang.String getHost()"),
            new Operation("com.velvedex.common.util.Ring getLog()"),
            new Operation("int getLogLevel()"),
            new Operation("boolean getLogToFile()"),
            new Operation("java.lang.String getNSContext()"),
            new Operation("int getPort()"),
            new Operation("java.lang.String getSourceName()"),
            new Operation("java.lang.String getSourceObjName()"),
            new Operation("java.lang.String getStatus()"),
            new Operation("boolean isAutoStartup()"),
            new Operation("boolean isInStandby()"),
            new Operation("boolean isRunning()"),
            new Operation("void removeLogSubscriber(com.velvedex.response.common.ORBSubscriber)"),
            new Operation("void removeStateChangeSubscriber(com.velvedex.response.common.ORBSubscriber)"),
            new Operation("void setActionTree(java.lang.String)"),
            new Operation("void setAutoStartup(boolean)"),
            new Operation("void setClassName(java.lang.String)"),
            new Operation("void setFilter(java.lang.String)"),
            new Operation("void setHost(java.lang.String)"),
            new Operation("void setLogLevel(int)"),
            new Operation("void setLogToFile(boolean)"),
            new Operation("void setNSContext(java.lang.String)"),
            new Operation("void setPort(int)"),
            new Operation("void setSourceName(java.lang.String)"),
            new Operation("void setSourceObjName(java.lang.String)"),
            new Operation("void startRunning()"),
            new Operation("void stopRunning()")};

    /** interface hash */
    private static final long interfaceHash = -8081355656889686256L;

    /** skeleton constructor */
    public RemoteEventListenerServiceInterface_Skel() {
    }

    // implementation of dispatch method
    @Override
    public void dispatch(
            Remote remote, RemoteCall call, int methodNumber, long hash)
            throws Exception {
        // RMI callers identify a method in one of two ways. A negative method number means the
        // caller sent a per-method hash, which must be mapped to an index here. A non-negative
        // number is already the index, and the hash then has to equal the interface hash. Either
        // path leaves methodNumber in the range 0 to 31 when it reaches the switch, or stops with
        // an exception.
        if (methodNumber < 0) {
            // Each hash constant maps to exactly one index, and the indexes run in the same order
            // as the operations array. The hash tested here gives 0, which is addLogSubscriber.
            // The next branch gives 1, which is addStateChangeSubscriber.
            if (hash == -2431790015421185750L) {
                methodNumber = 0;
            } else if (hash == -2668573658241961902L) {
                methodNumber = 1;
            } else if (hash == -4175586106664680104L) {
                methodNumber = 2;
            } else if (hash == 8221297717479158892L) {
                methodNumber = 3;
            } else if (hash == -2539616489484559567L) {
                methodNumber = 4;
            } else if (hash == 6303500972804249791L) {
                methodNumber = 5;
            } else if (hash == 2448369084122921213L) {
                methodNumber = 6;
            } else if (hash == 8609473999394134217L) {
                methodNumber = 7;
            } else if (hash == -2034860019118071253L) {
                methodNumber = 8;
            } else if (hash == 1361304437074723792L) {
                methodNumber = 9;
            } else if (hash == -3104689063901708417L) {
                methodNumber = 10;
            } else if (hash == -3464760209652401191L) {
                methodNumber = 11;
            } else if (hash == -3285553289201969813L) {
                methodNumber = 12;
            } else if (hash == 9222340217560959721L) {
                methodNumber = 13;
            } else if (hash == 7429248232252799818L) {
                methodNumber = 14;
            } else if (hash == 8764756066987693114L) {
                methodNumber = 15;
            } else if (hash == -6996876234795405326L) {
                methodNumber = 16;
            } else if (hash == 7619104998797416392L) {
                methodNumber = 17;
            } else if (hash == -953251610574939034L) {
                methodNumber = 18;
            } else if (hash == 1636116710295231074L) {
                // Index 19 starts the setter operations; setActionTree is entry 19 in operations
                // and also case 19 below. When an operation is inserted, this chain, the array,
                // and the switch must all shift together.
                methodNumber = 19;
            } else if (hash == 5630173322928136406L) {
                methodNumber = 20;
            } else if (hash == 5582097404521344612L) {
                methodNumber = 21;
            } else if (hash == -7304887931291585803L) {
                methodNumber = 22;
            } else if (hash == 1781876760433506767L) {
                methodNumber = 23;
            } else if (hash == 6475879833398972111L) {
                methodNumber = 24;
            } else if (hash == 2952056712183113790L) {
                methodNumber = 25;
            } else if (hash == 392567247585588774L) {
                methodNumber = 26;
            } else if (hash == 8549541433352870358L) {
                methodNumber = 27;
            } else if (hash == 3880766258778747317L) {
                methodNumber = 28;
            } else if (hash == -8441675502787974741L) {
                methodNumber = 29;
            } else if (hash == -1430515401703281358L) {
                methodNumber = 30;
            } else if (hash == -6679135553381310078L) {
                // Index 31 is stopRunning, the last entry in operations. A new operation needs its
                // own hash branch, array entry and switch case, all at the same position.
                methodNumber = 31;
            } else {
                // An unrecognised hash is rejected before any argument is read and before the
                // server object is touched. The caller gets an UnmarshalException, and the input
                // stream is left as it arrived.
                throw new UnmarshalException("invalid method hash");
            }
        } else {
            // On this path the caller chose the index directly, so the interface hash is the only
            // proof that both sides agree on the numbering. A mismatch raises
            // SkeletonMismatchException instead of dispatching an index that may name a different
            // method on the other side.
            if (hash != interfaceHash) {
                throw new SkeletonMismatchException("interface hash mismatch");
            }
        }

        // The cast comes after the hash checks, so a bad hash is reported first. If remote does
        // not implement the interface, a ClassCastException leaves dispatch before any argument is
        // read.
        RemoteEventListenerServiceInterface server = (RemoteEventListenerServiceInterface) remote;
        // The case numbers match positions in operations. Each case is a block of its own so it
        // can reuse the same local names.
        switch (methodNumber) {
            // Argument-taking void operations share one shape. Read the argument, release the
            // input stream in finally so it is freed even when reading fails, invoke the server,
            // then open the result stream to signal a normal return with nothing written.
            case 0: // addLogSubscriber(ORBSubscriber)
            {
                ORBSubscriber $param_ORBSubscriber_1;
                try {
                    ObjectInput in = call.getInputStream();
                    // Only IOException and ClassNotFoundException are wrapped. If the stream holds
                    // an object of another type, the cast throws ClassCastException, which passes
                    // out of dispatch as it is, and the finally block still releases the input
                    // stream.
                    $param_ORBSubscriber_1 = (ORBSubscriber) in.readObject();
                } catch (IOException e) {
                    // Both read failures become UnmarshalException with the same message and keep
                    // the original cause. A truncated stream and a missing class therefore look
                    // alike to the caller apart from the cause.
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    // The input stream must be released before the result stream is requested.
                    // Doing it in finally also covers the failure paths above.
                    call.releaseInputStream();
                }
                // If addLogSubscriber throws, the exception leaves dispatch here, before
                // getResultStream is called, so no normal-return result is started for this call.
                server.addLogSubscriber($param_ORBSubscriber_1);
                try {
                    // The argument true marks a normal return. Even though addLogSubscriber
                    // returns nothing, the result stream must still be obtained so the call is
                    // answered as completed. The returned stream is not used because there is no
                    // value to write.
                    call.getResultStream(true);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }

            // Same sequence as case 0, but the deserialized subscriber is passed to
            // addStateChangeSubscriber instead of addLogSubscriber.
            case 1: // addStateChangeSubscriber(ORBSubscriber)
            {
                ORBSubscriber $param_ORBSubscriber_1;
                try {
                    ObjectInput in = call.getInputStream();
                    $param_ORBSubscriber_1 = (ORBSubscriber) in.readObject();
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

            // No-argument getters release the input stream straight away, since there is nothing
            // to read, and only then call the server. The returned value is written after the
            // result stream is opened.
            case 2: // getActionTree()
            {
                call.releaseInputStream();
                String $result = server.getActionTree();
                try {
                    // A String result is written with writeObject, so a null return from the
                    // server is sent as a null reference rather than failing.
                    ObjectOutput out = call.getResultStream(true);
                    out.writeObject($result);
                } catch (IOException e) {
                    // A failure while opening the result stream or writing the value is reported
                    // as MarshalException. By then the server method has already run, so any side
                    // effects it had remain.
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }

            case 3: // getClassName()
            {
                call.releaseInputStream();
                String $result = server.getClassName();
                try {
                    ObjectOutput out = call.getResultStream(true);
                    out.writeObject($result);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }

            case 4: // getFilter()
            {
                call.releaseInputStream();
                String $result = server.getFilter();
                try {
                    ObjectOutput out = call.getResultStream(true);
                    out.writeObject($result);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }

            case 5: // getHost()
            {
                call.releaseInputStream();
                String $result = server.getHost();
                try {
                    ObjectOutput out = call.getResultStream(true);
                    out.writeObject($result);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }

            // getLog returns a Ring, which is sent as a serialized object. If the Ring or anything
            // it references is not serializable, writeObject throws an IOException, and that is
            // wrapped as MarshalException below.
            case 6: // getLog()
            {
                call.releaseInputStream();
                Ring $result = server.getLog();
                try {
                    ObjectOutput out = call.getResultStream(true);
                    out.writeObject($result);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }

            case 7: // getLogLevel()
            {
                call.releaseInputStream();
                int $result = server.getLogLevel();
                try {
                    ObjectOutput out = call.getResultStream(true);
                    // A primitive int goes out with writeInt rather than writeObject. The calling
                    // side must read it with the matching primitive read, or the stream falls out
                    // of step.
                    out.writeInt($result);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }

            case 8: // getLogToFile()
            {
                call.releaseInputStream();
                boolean $result = server.getLogToFile();
                try {
                    ObjectOutput out = call.getResultStream(true);
                    // A boolean result uses writeBoolean. The same rule applies as for ints: the
                    // reader must use the matching primitive call.
                    out.writeBoolean($result);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }

            case 9: // getNSContext()
            {
                call.releaseInputStream();
                String $result = server.getNSContext();
                try {
                    ObjectOutput out = call.getResultStream(true);
                    out.writeObject($result);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }

            case 10: // getPort()
            {
                call.releaseInputStream();
                // getPort follows the int-getter pattern of case 7. The value goes out as a raw
                // int, with no range check here.
                int $result = server.getPort();
                try {
                    ObjectOutput out = call.getResultStream(true);
                    out.writeInt($result);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }

            case 11: // getSourceName()
            {
                call.releaseInputStream();
                String $result = server.getSourceName();
                try {
                    ObjectOutput out = call.getResultStream(true);
                    out.writeObject($result);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }

            case 12: // getSourceObjName()
            {
                call.releaseInputStream();
                String $result = server.getSourceObjName();
                try {
                    ObjectOutput out = call.getResultStream(true);
                    out.writeObject($result);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }

            case 13: // getStatus()
            {
                call.releaseInputStream();
                // getStatus returns a String and follows the same shape as the other String
                // getters; null is passed through as a null reference.
                String $result = server.getStatus();
                try {
                    ObjectOutput out = call.getResultStream(true);
                    out.writeObject($result);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }

            case 14: // isAutoStartup()
            {
                call.releaseInputStream();
                // The three boolean getters in cases 14 to 16 share one shape and differ only in
                // which server method supplies the value.
                boolean $result = server.isAutoStartup();
                try {
                    ObjectOutput out = call.getResultStream(true);
                    out.writeBoolean($result);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }

            case 15: // isInStandby()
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

            case 16: // isRunning()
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

            // removeLogSubscriber reads its subscriber exactly as addLogSubscriber does. The
            // object is rebuilt from the stream, so what it is compared with on the server side is
            // decided by the server method, not here.
            case 17: // removeLogSubscriber(ORBSubscriber)
            {
                ORBSubscriber $param_ORBSubscriber_1;
                try {
                    ObjectInput in = call.getInputStream();
                    $param_ORBSubscriber_1 = (ORBSubscriber) in.readObject();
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

            // Mirror of case 17 for the state-change subscriber list. The order is the same: read,
            // release, call, then answer.
            case 18: // removeStateChangeSubscriber(ORBSubscriber)
            {
                ORBSubscriber $param_ORBSubscriber_1;
                try {
                    ObjectInput in = call.getInputStream();
                    $param_ORBSubscriber_1 = (ORBSubscriber) in.readObject();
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

            case 19: // setActionTree(String)
            {
                String $param_String_1;
                try {
                    ObjectInput in = call.getInputStream();
                    // A String argument is read as an object and cast. A null sent by the caller
                    // reaches setActionTree as null, since the cast accepts a null reference.
                    $param_String_1 = (String) in.readObject();
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                server.setActionTree($param_String_1);
                try {
                    call.getResultStream(true);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }

            // Primitive arguments are read with readBoolean or readInt. Those reads cannot throw
            // ClassNotFoundException, so only IOException is caught and wrapped.
            case 20: // setAutoStartup(boolean)
            {
                boolean $param_boolean_1;
                try {
                    ObjectInput in = call.getInputStream();
                    // The boolean must have been written as a primitive by the caller. An object
                    // or a missing value causes an IOException, which becomes UnmarshalException.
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

            case 21: // setClassName(String)
            {
                String $param_String_1;
                try {
                    ObjectInput in = call.getInputStream();
                    $param_String_1 = (String) in.readObject();
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                server.setClassName($param_String_1);
                try {
                    call.getResultStream(true);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }

            case 22: // setFilter(String)
            {
                String $param_String_1;
                try {
                    ObjectInput in = call.getInputStream();
                    $param_String_1 = (String) in.readObject();
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                server.setFilter($param_String_1);
                try {
                    call.getResultStream(true);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }

            case 23: // setHost(String)
            {
                String $param_String_1;
                try {
                    ObjectInput in = call.getInputStream();
                    $param_String_1 = (String) in.readObject();
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                server.setHost($param_String_1);
                try {
                    call.getResultStream(true);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }

            case 24: // setLogLevel(int)
            {
                int $param_int_1;
                try {
                    ObjectInput in = call.getInputStream();
                    // setLogLevel receives the raw int just as it was read. No range or validity
                    // check happens in this skeleton; any limits are up to the server method.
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

            case 25: // setLogToFile(boolean)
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

            case 26: // setNSContext(String)
            {
                String $param_String_1;
                try {
                    ObjectInput in = call.getInputStream();
                    $param_String_1 = (String) in.readObject();
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                server.setNSContext($param_String_1);
                try {
                    call.getResultStream(true);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }

            case 27: // setPort(int)
            {
                int $param_int_1;
                try {
                    ObjectInput in = call.getInputStream();
                    // setPort receives its int the same way, unchecked here, so values such as
                    // zero or negatives reach the server as sent.
                    $param_int_1 = in.readInt();
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                server.setPort($param_int_1);
                try {
                    call.getResultStream(true);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }

            case 28: // setSourceName(String)
            {
                String $param_String_1;
                try {
                    ObjectInput in = call.getInputStream();
                    // setSourceName follows the String-setter shape shared by cases 19, 21, 22,
                    // 23, 26, 28 and 29.
                    $param_String_1 = (String) in.readObject();
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                server.setSourceName($param_String_1);
                try {
                    call.getResultStream(true);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }

            case 29: // setSourceObjName(String)
            {
                String $param_String_1;
                try {
                    ObjectInput in = call.getInputStream();
                    $param_String_1 = (String) in.readObject();
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                server.setSourceObjName($param_String_1);
                try {
                    call.getResultStream(true);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }

            case 30: // startRunning()
            {
                // startRunning takes no arguments and returns nothing. The input stream is
                // released first, and the result stream is opened only after the server call
                // returns normally.
                call.releaseInputStream();
                server.startRunning();
                try {
                    call.getResultStream(true);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }

            case 31: // stopRunning()
            {
                call.releaseInputStream();
                // stopRunning uses the same no-argument, no-result sequence as startRunning. If it
                // throws, no result stream is opened.
                server.stopRunning();
                try {
                    call.getResultStream(true);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }

            // The hash path always sets an index from 0 to 31. So this default can only be reached
            // when the caller supplied a non-negative number outside that range together with the
            // correct interface hash.
            default:
                // The input stream has not been released on this path. The caller receives
                // UnmarshalException before any server method runs.
                throw new UnmarshalException("invalid method number");
        }
    }

    /**
     * Lists the operations in dispatch order, so position i describes the method that case i
     * invokes.
     */
    @Override
    public Operation[] getOperations() {
        // A copy of the array is returned so callers cannot reorder or replace entries in the
        // shared static array that the numbering depends on. The clone is shallow, so the
        // Operation objects themselves are shared.
        return operations.clone();
    }
}

/*
 * Serves incoming remote calls for RemoteEmailSenderServiceInterface by turning each request into
 * a call on the local implementation. A static table lists twenty method signatures, and each
 * signature's index is its operation number. dispatch first settles which operation is meant,
 * either from a method hash when the op number is negative or by checking the interface hash. It
 * then reads any argument from the call's input stream, releases that stream, invokes the
 * implementation and writes the return value, if any, to the result stream. Getters send back
 * their value; setters, subscriber changes and start/stop send an empty normal result.
 */
package com.velvedex.response.email;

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

/**
 * Holds no per-call state apart from the shared static table, so one instance can serve any number
 * of calls.
 */
public final class RemoteEmailSenderServiceInterface_Skel
    implements Skeleton
{
    /**
     * Signature table indexed by operation number; its order must match the case numbers in
     * dispatch and the index chosen for each method hash, or calls would reach the wrong method.
     */
    private static final Operation operations[];
    /**
     * Expected interface hash for calls that arrive with a non-negative operation number; dispatch
     * compares against the same literal value.
     */
    private static final long interfaceHash = -1633211494572456245L;
    static 
    {
        // Filled in a local array and assigned to the final field only after all twenty slots are
        // set.
        Operation operation[] = new Operation[20];
        operation[0] = new Operation("void addLogSubscriber(com.velvedex.response.common.ORBSubscriber)");
        operation[1] = new Operation("void addStateChangeSubscriber(com.velvedex.response.common.ORBSubscriber)");
        operation[2] = new Operation("com.velvedex.common.util.Ring getLog()");
        operation[3] = new Operation("int getLogLevel()");
        operation[4] = new Operation("boolean getLogToFile()");
        operation[5] = new Operation("java.lang.String getSMTPHost()");
        operation[6] = new Operation("java.lang.String getSender()");
        operation[7] = new Operation("java.lang.String getStatus()");
        operation[8] = new Operation("boolean isAutoStartup()");
        operation[9] = new Operation("boolean isInStandby()");
        operation[10] = new Operation("boolean isRunning()");
        operation[11] = new Operation("void removeLogSubscriber(com.velvedex.response.common.ORBSubscriber)");
        operation[12] = new Operation("void removeStateChangeSubscriber(com.velvedex.response.common.ORBSubscriber)");
        operation[13] = new Operation("void setAutoStartup(boolean)");
        operation[14] = new Operation("void setLogLevel(int)");
        operation[15] = new Operation("void setLogToFile(boolean)");
        operation[16] = new Operation("void setSMTPHost(java.lang.String)");
        operation[17] = new Operation("void setSender(java.lang.String)");
        operation[18] = new Operation("void startRunning()");
        operation[19] = new Operation("void stopRunning()");
        operations = operation;
    }

    public RemoteEmailSenderServiceInterface_Skel()
    {
    }

    public Operation[] getOperations()
    {
        // Returns a copy of the array so a caller that changes it cannot alter the signatures
        // dispatch relies on; the Operation objects themselves are shared.
        return (Operation[]) operations.clone();
    }

    /**
     * Handles one remote call: remote is the target object, op is an operation number or a
     * negative value, and hash is a method hash or the interface hash depending on op. Exceptions
     * from the target method are not caught here and pass out of dispatch as thrown.
     */
    public void dispatch(Remote remote, RemoteCall call, int op, long hash)
        throws Exception
    {
        // A negative op means the caller named the method by hash; for example, the hash in the
        // third test sets op to 2, which leads to getLog. An unknown hash is rejected before the
        // target is touched. A non-negative op is used as an index only if the interface hash
        // matches; otherwise SkeletonMismatchException is thrown.
        if(op < 0)
        {
            if(hash == -2431790015421185750L)
                op = 0;
            else
            if(hash == -2668573658241961902L)
                op = 1;
            else
            if(hash == 2448369084122921213L)
                op = 2;
            else
            if(hash == 8609473999394134217L)
                op = 3;
            else
            if(hash == -2034860019118071253L)
                op = 4;
            else
            if(hash == -2647821500612128911L)
                op = 5;
            else
            if(hash == 2612567640645948051L)
                op = 6;
            else
            if(hash == 9222340217560959721L)
                op = 7;
            else
            if(hash == 7429248232252799818L)
                op = 8;
            else
            if(hash == 8764756066987693114L)
                op = 9;
            else
            if(hash == -6996876234795405326L)
                op = 10;
            else
            if(hash == 7619104998797416392L)
                op = 11;
            else
            if(hash == -953251610574939034L)
                op = 12;
            else
            if(hash == 5630173322928136406L)
                op = 13;
            else
            if(hash == 6475879833398972111L)
                op = 14;
            else
            if(hash == 2952056712183113790L)
                op = 15;
            else
            if(hash == -3239528015289682713L)
                op = 16;
            else
            if(hash == 2532497200365470200L)
                op = 17;
            else
            if(hash == -1430515401703281358L)
                op = 18;
            else
            if(hash == -6679135553381310078L)
                op = 19;
            else
                throw new UnmarshalException("invalid method hash");
        } else
        if(hash != -1633211494572456245L)
            throw new SkeletonMismatchException("interface hash mismatch");
        // The cast fails with ClassCastException if the exported object does not implement the
        // interface; it runs after op is settled, so bad hashes are reported first.
        RemoteEmailSenderServiceInterface ressi = (RemoteEmailSenderServiceInterface)remote;
        // After the hash path op is always 0 to 19; only the interface-hash path can reach the
        // default branch with an out-of-range number.
        switch(op)
        {
        case 0:
        {
            ORBSubscriber subscriber;
            try
            {
                // Every case that takes a parameter reads it this way: IOException and
                // ClassNotFoundException are both rewrapped as UnmarshalException, and the finally
                // block releases the input stream whether or not the read succeeds. The target
                // method runs only after a successful read, with the stream already released.
                ObjectInput in = call.getInputStream();
                subscriber = (ORBSubscriber)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            // Invoked outside the try blocks, so an exception from the implementation is not
            // wrapped as an unmarshalling or marshalling error.
            ressi.addLogSubscriber(subscriber);
            try
            {
                // For void methods the result stream is requested with true to signal a normal
                // return, and nothing is written to it; failing to obtain it becomes
                // MarshalException.
                call.getResultStream(true);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        case 1:
        {
            ORBSubscriber subscriber;
            try
            {
                ObjectInput in = call.getInputStream();
                subscriber = (ORBSubscriber)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            ressi.addStateChangeSubscriber(subscriber);
            try
            {
                call.getResultStream(true);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        case 2:
            // Operations without arguments release the input stream at once, before invoking the
            // getter, so no input is held while the implementation runs.
            call.releaseInputStream();
            Ring log = ressi.getLog();
            try
            {
                // The value is fetched before the result stream is opened, so an exception from
                // getLog leaves dispatch before any result is started; an IOException while
                // writing the Ring is reported as MarshalException.
                ObjectOutput out = call.getResultStream(true);
                out.writeObject(log);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;

        case 3:
            call.releaseInputStream();
            int logLevel = ressi.getLogLevel();
            try
            {
                ObjectOutput out = call.getResultStream(true);
                // Primitive results use the matching primitive write, writeInt here and
                // writeBoolean for the boolean getters, rather than writeObject.
                out.writeInt(logLevel);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;

        case 4:
            call.releaseInputStream();
            boolean logToFile = ressi.getLogToFile();
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeBoolean(logToFile);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;

        case 5:
            call.releaseInputStream();
            String smtpHost = ressi.getSMTPHost();
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject(smtpHost);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;

        case 6:
            call.releaseInputStream();
            String sender = ressi.getSender();
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject(sender);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;

        case 7:
            call.releaseInputStream();
            String status = ressi.getStatus();
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject(status);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;

        case 8:
            call.releaseInputStream();
            boolean autoStartup = ressi.isAutoStartup();
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeBoolean(autoStartup);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;

        case 9:
            call.releaseInputStream();
            boolean inStandby = ressi.isInStandby();
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeBoolean(inStandby);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;

        case 10:
            call.releaseInputStream();
            boolean running = ressi.isRunning();
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeBoolean(running);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;

        case 11:
        {
            ORBSubscriber subscriber;
            try
            {
                ObjectInput in = call.getInputStream();
                subscriber = (ORBSubscriber)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            ressi.removeLogSubscriber(subscriber);
            try
            {
                call.getResultStream(true);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        case 12:
        {
            ORBSubscriber subscriber;
            try
            {
                ObjectInput in = call.getInputStream();
                subscriber = (ORBSubscriber)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            ressi.removeStateChangeSubscriber(subscriber);
            try
            {
                call.getResultStream(true);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        case 13:
            // Primitive parameters are read with readBoolean or readInt, which declare no
            // ClassNotFoundException, so only IOException is caught here.
            boolean $param_boolean_1;
            try
            {
                ObjectInput in = call.getInputStream();
                $param_boolean_1 = in.readBoolean();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            // The decoded boolean is passed on unchanged; setter arguments are not checked in this
            // class.
            ressi.setAutoStartup($param_boolean_1);
            try
            {
                call.getResultStream(true);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;

        case 14:
            int $param_int_1;
            try
            {
                ObjectInput in = call.getInputStream();
                $param_int_1 = in.readInt();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            // The log level goes through without any range check; any limits are left to the
            // implementation.
            ressi.setLogLevel($param_int_1);
            try
            {
                call.getResultStream(true);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;

        case 15:
            boolean $param_boolean_2;
            try
            {
                ObjectInput in = call.getInputStream();
                $param_boolean_2 = in.readBoolean();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            ressi.setLogToFile($param_boolean_2);
            try
            {
                call.getResultStream(true);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;

        case 16:
            String $param_String_1;
            try
            {
                ObjectInput in = call.getInputStream();
                // String parameters come through readObject and are cast; a non-String object
                // raises ClassCastException, which is not among the caught exceptions and so is
                // not wrapped.
                $param_String_1 = (String)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            ressi.setSMTPHost($param_String_1);
            try
            {
                call.getResultStream(true);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;

        case 17:
            String $param_String_2;
            try
            {
                ObjectInput in = call.getInputStream();
                $param_String_2 = (String)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            ressi.setSender($param_String_2);
            try
            {
                call.getResultStream(true);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;

        case 18:
            call.releaseInputStream();
            // Takes no argument and returns nothing; the empty result is sent only after the call
            // returns normally.
            ressi.startRunning();
            try
            {
                call.getResultStream(true);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;

        case 19:
            call.releaseInputStream();
            ressi.stopRunning();
            try
            {
                call.getResultStream(true);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;

        // Reached only for a non-negative operation number beyond the table with a matching
        // interface hash, for example op 20.
        default:
            throw new UnmarshalException("invalid method number");
        }
    }

}

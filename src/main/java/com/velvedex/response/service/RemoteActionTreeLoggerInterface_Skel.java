/*
 * Server-side RMI skeleton for the action tree logger's remote object. A call arrives with an
 * operation number or, when that number is negative, a method hash. dispatch maps a hash to an
 * index into the operations table; for a non-negative number it checks the interface hash instead.
 * It then unmarshals the arguments, invokes the matching method on the target and marshals the
 * result. Every branch releases the call's input stream before opening the result stream, and
 * wraps stream errors in UnmarshalException or MarshalException.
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

public final class RemoteActionTreeLoggerInterface_Skel implements Skeleton {
    /**
     * Signatures are sorted by method name. A call's operation number is its index in this array
     * and also its case number in dispatch. Inserting a method therefore shifts every later index,
     * the hash branches and the cases together.
     */
    private static final Operation[] operations = {
	new Operation("void addLogSubscriber(com.velvedex.response.common.ORBSubscriber)"),
	new Operation("void addStateChangeSubscriber(com.velvedex.response.common.ORBSubscriber)"),
	new Operation("boolean getDebugAllActionParameters()"),
	new Operation("boolean getDebugParametersPostExecution()"),
	new Operation("boolean getDebugParametersPreExecution()"),
	new Operation("java.lang.String getErrorHandler()"),
	new Operation("com.velvedex.common.util.Ring getLog()"),
	new Operation("int getLogLevel()"),
	new Operation("boolean getLogToFile()"),
	new Operation("boolean getProfileActionNodeParameters()"),
	new Operation("boolean getSQLDebugMode()"),
	new Operation("java.lang.String getStatus()"),
	new Operation("boolean isAutoStartup()"),
	new Operation("boolean isInStandby()"),
	new Operation("boolean isRunning()"),
	new Operation("void removeLogSubscriber(com.velvedex.response.common.ORBSubscriber)"),
	new Operation("void removeStateChangeSubscriber(com.velvedex.response.common.ORBSubscriber)"),
	new Operation("void setAutoStartup(boolean)"),
	new Operation("void setDebugAllActionParameters(boolean)"),
	new Operation("void setDebugParametersPostExecution(boolean)"),
	new Operation("void setDebugParametersPreExecution(boolean)"),
	new Operation("void setErrorHandler(java.lang.String)"),
	new Operation("void setLogLevel(int)"),
	new Operation("void setLogToFile(boolean)"),
	new Operation("void setProfileActionNodeParameters(boolean)"),
	new Operation("void setSQLDebugMode(boolean)"),
	new Operation("void startRunning()"),
	new Operation("void stopRunning()")
    };
    
    /**
     * Identifies the whole remote interface. The same literal is checked in dispatch for calls
     * that arrive with a non-negative operation number; a different value ends the call with
     * SkeletonMismatchException.
     */
    private static final long interfaceHash = -1258768493327953742L;
    
    /**
     * Runs one remote call on the given target object. An exception thrown by the target method is
     * not caught here and leaves dispatch as is, since dispatch declares throws Exception.
     */
    public void dispatch(Remote remote, RemoteCall remoteCall, int opnum, long hash)
	throws Exception
    {
	// a negative operation number means the operation is identified by its method hash
	if (opnum < 0) {
	    // Each known hash maps to the index of its signature in operations; for example the first
	    // hash maps to 0, which is addLogSubscriber. An unknown hash ends the call with
	    // UnmarshalException before any argument is read.
	    if (hash == -2431790015421185750L)
		opnum = 0;
	    else if (hash == -2668573658241961902L)
		opnum = 1;
	    else if (hash == -1971979805753533005L)
		opnum = 2;
	    else if (hash == 2186081992800523841L)
		opnum = 3;
	    else if (hash == -8662536295401734795L)
		opnum = 4;
	    else if (hash == 1337834961231214777L)
		opnum = 5;
	    else if (hash == 2448369084122921213L)
		opnum = 6;
	    else if (hash == 8609473999394134217L)
		opnum = 7;
	    else if (hash == -2034860019118071253L)
		opnum = 8;
	    else if (hash == -7016861595917848072L)
		opnum = 9;
	    else if (hash == 2357175385143135182L)
		opnum = 10;
	    else if (hash == 9222340217560959721L)
		opnum = 11;
	    else if (hash == 7429248232252799818L)
		opnum = 12;
	    else if (hash == 8764756066987693114L)
		opnum = 13;
	    else if (hash == -6996876234795405326L)
		opnum = 14;
	    else if (hash == 7619104998797416392L)
		opnum = 15;
	    else if (hash == -953251610574939034L)
		opnum = 16;
	    else if (hash == 5630173322928136406L)
		opnum = 17;
	    else if (hash == 2240788795511512568L)
		opnum = 18;
	    else if (hash == -2315776644768209208L)
		opnum = 19;
	    else if (hash == -2082809164872204172L)
		opnum = 20;
	    else if (hash == -8151671803765472588L)
		opnum = 21;
	    else if (hash == 6475879833398972111L)
		opnum = 22;
	    else if (hash == 2952056712183113790L)
		opnum = 23;
	    else if (hash == -3696469581346966192L)
		opnum = 24;
	    else if (hash == 4443841114483957331L)
		opnum = 25;
	    else if (hash == -1430515401703281358L)
		opnum = 26;
	    else if (hash == -6679135553381310078L)
		opnum = 27;
	    else
		throw new UnmarshalException("invalid method hash");
	} else if (hash != -1258768493327953742L)
	    throw new SkeletonMismatchException("interface hash mismatch");
	// The cast throws ClassCastException if the object registered with this skeleton is of another
	// class.
	RemoteActionTreeLoggerInterface loggerInterface
	    = (RemoteActionTreeLoggerInterface) remote;
	// Cases follow the order of operations, numbers 0 to 27; any other number reaches the default
	// branch.
	switch (opnum) {
	// addLogSubscriber: the subscriber object is read from the call's input and passed to the
	// target.
	case 0: {
	    ORBSubscriber orbsubscriber;
	    try {
		ObjectInput objectinput
		    = remoteCall.getInputStream();
		// readObject needs the subscriber's class to be present on the server; if it is not, a
		// ClassNotFoundException is raised and rewrapped below.
		orbsubscriber = (ORBSubscriber) objectinput.readObject();
	    } catch (IOException ioexception) {
		throw new UnmarshalException("error unmarshalling arguments",
					     ioexception);
	    } catch (ClassNotFoundException classnotfoundexception) {
		// A missing class gets the same UnmarshalException message as a stream failure, with the
		// original kept as the cause.
		throw new UnmarshalException("error unmarshalling arguments",
					     classnotfoundexception);
	    } finally {
		// Releasing the input stream in finally frees it even when unmarshalling fails, before the
		// exception leaves dispatch.
		remoteCall.releaseInputStream();
	    }
	    loggerInterface.addLogSubscriber(orbsubscriber);
	    try {
		// A void method still opens the result stream with true, which marks a normal return with
		// no value written.
		remoteCall.getResultStream(true);
	    } catch (IOException ioexception) {
		// By the time the result stream fails, the target method has already run, so its effects
		// stay in place although the caller gets MarshalException.
		throw new MarshalException("error marshalling return",
					   ioexception);
	    }
	    break;
	}
	// addStateChangeSubscriber: the argument is handled the same way as in case 0.
	case 1: {
	    ORBSubscriber orbsubscriber;
	    try {
		ObjectInput objectinput
		    = remoteCall.getInputStream();
		orbsubscriber = (ORBSubscriber) objectinput.readObject();
	    } catch (IOException ioexception) {
		throw new UnmarshalException("error unmarshalling arguments",
					     ioexception);
	    } catch (ClassNotFoundException classnotfoundexception) {
		throw new UnmarshalException("error unmarshalling arguments",
					     classnotfoundexception);
	    } finally {
		remoteCall.releaseInputStream();
	    }
	    loggerInterface
		.addStateChangeSubscriber(orbsubscriber);
	    try {
		remoteCall.getResultStream(true);
	    } catch (IOException ioexception) {
		throw new MarshalException("error marshalling return",
					   ioexception);
	    }
	    break;
	}
	// Methods without arguments release the input stream at once, because nothing is read from it.
	case 2: {
	    remoteCall.releaseInputStream();
	    boolean bool
		= loggerInterface.getDebugAllActionParameters();
	    try {
		ObjectOutput objectoutput
		    = remoteCall.getResultStream(true);
		// writeBoolean sends the primitive value, matching the boolean return type in the
		// signature.
		objectoutput.writeBoolean(bool);
	    } catch (IOException ioexception) {
		throw new MarshalException("error marshalling return",
					   ioexception);
	    }
	    break;
	}
	case 3: {
	    remoteCall.releaseInputStream();
	    boolean bool
		= loggerInterface.getDebugParametersPostExecution();
	    try {
		ObjectOutput objectoutput
		    = remoteCall.getResultStream(true);
		objectoutput.writeBoolean(bool);
	    } catch (IOException ioexception) {
		throw new MarshalException("error marshalling return",
					   ioexception);
	    }
	    break;
	}
	case 4: {
	    remoteCall.releaseInputStream();
	    boolean bool
		= loggerInterface.getDebugParametersPreExecution();
	    try {
		ObjectOutput objectoutput
		    = remoteCall.getResultStream(true);
		objectoutput.writeBoolean(bool);
	    } catch (IOException ioexception) {
		throw new MarshalException("error marshalling return",
					   ioexception);
	    }
	    break;
	}
	// getErrorHandler: an Exception from the configuration lookup propagates before the result
	// stream is opened, so no value is written.
	case 5: {
	    remoteCall.releaseInputStream();
	    String string
		= loggerInterface.getErrorHandler();
	    try {
		ObjectOutput objectoutput
		    = remoteCall.getResultStream(true);
		// Strings and other objects go through writeObject, so a null result is sent as null.
		objectoutput.writeObject(string);
	    } catch (IOException ioexception) {
		throw new MarshalException("error marshalling return",
					   ioexception);
	    }
	    break;
	}
	case 6: {
	    remoteCall.releaseInputStream();
	    // The Ring is sent with writeObject. If it cannot be serialized, writeObject throws and
	    // the call ends with MarshalException.
	    Ring ring = loggerInterface.getLog();
	    try {
		ObjectOutput objectoutput
		    = remoteCall.getResultStream(true);
		objectoutput.writeObject(ring);
	    } catch (IOException ioexception) {
		throw new MarshalException("error marshalling return",
					   ioexception);
	    }
	    break;
	}
	case 7: {
	    remoteCall.releaseInputStream();
	    // writeInt sends the level as a four-byte int, the same form that readInt uses in case 22.
	    int logLevel = loggerInterface.getLogLevel();
	    try {
		ObjectOutput objectoutput
		    = remoteCall.getResultStream(true);
		objectoutput.writeInt((logLevel));
	    } catch (IOException ioexception) {
		throw new MarshalException("error marshalling return",
					   ioexception);
	    }
	    break;
	}
	// Cases 8 to 10 and 12 to 14 follow case 2: release the input, call the getter, then write one
	// boolean.
	case 8: {
	    remoteCall.releaseInputStream();
	    boolean bool
		= loggerInterface.getLogToFile();
	    try {
		ObjectOutput objectoutput
		    = remoteCall.getResultStream(true);
		objectoutput.writeBoolean(bool);
	    } catch (IOException ioexception) {
		throw new MarshalException("error marshalling return",
					   ioexception);
	    }
	    break;
	}
	case 9: {
	    remoteCall.releaseInputStream();
	    boolean bool
		= loggerInterface.getProfileActionNodeParameters();
	    try {
		ObjectOutput objectoutput
		    = remoteCall.getResultStream(true);
		objectoutput.writeBoolean(bool);
	    } catch (IOException ioexception) {
		throw new MarshalException("error marshalling return",
					   ioexception);
	    }
	    break;
	}
	case 10: {
	    remoteCall.releaseInputStream();
	    boolean bool
		= loggerInterface.getSQLDebugMode();
	    try {
		ObjectOutput objectoutput
		    = remoteCall.getResultStream(true);
		objectoutput.writeBoolean(bool);
	    } catch (IOException ioexception) {
		throw new MarshalException("error marshalling return",
					   ioexception);
	    }
	    break;
	}
	// getStatus returns a String, which is written as an object in the same way as in case 5.
	case 11: {
	    remoteCall.releaseInputStream();
	    String string
		= loggerInterface.getStatus();
	    try {
		ObjectOutput objectoutput
		    = remoteCall.getResultStream(true);
		objectoutput.writeObject(string);
	    } catch (IOException ioexception) {
		throw new MarshalException("error marshalling return",
					   ioexception);
	    }
	    break;
	}
	case 12: {
	    remoteCall.releaseInputStream();
	    boolean bool
		= loggerInterface.isAutoStartup();
	    try {
		ObjectOutput objectoutput
		    = remoteCall.getResultStream(true);
		objectoutput.writeBoolean(bool);
	    } catch (IOException ioexception) {
		throw new MarshalException("error marshalling return",
					   ioexception);
	    }
	    break;
	}
	case 13: {
	    remoteCall.releaseInputStream();
	    boolean bool
		= loggerInterface.isInStandby();
	    try {
		ObjectOutput objectoutput
		    = remoteCall.getResultStream(true);
		objectoutput.writeBoolean(bool);
	    } catch (IOException ioexception) {
		throw new MarshalException("error marshalling return",
					   ioexception);
	    }
	    break;
	}
	case 14: {
	    remoteCall.releaseInputStream();
	    boolean bool
		= loggerInterface.isRunning();
	    try {
		ObjectOutput objectoutput
		    = remoteCall.getResultStream(true);
		objectoutput.writeBoolean(bool);
	    } catch (IOException ioexception) {
		throw new MarshalException("error marshalling return",
					   ioexception);
	    }
	    break;
	}
	// removeLogSubscriber reads its subscriber the same way as case 0. Whether that subscriber
	// matches an earlier add is left to the target method.
	case 15: {
	    ORBSubscriber orbsubscriber;
	    try {
		ObjectInput objectinput
		    = remoteCall.getInputStream();
		orbsubscriber = (ORBSubscriber) objectinput.readObject();
	    } catch (IOException ioexception) {
		throw new UnmarshalException("error unmarshalling arguments",
					     ioexception);
	    } catch (ClassNotFoundException classnotfoundexception) {
		throw new UnmarshalException("error unmarshalling arguments",
					     classnotfoundexception);
	    } finally {
		remoteCall.releaseInputStream();
	    }
	    loggerInterface
		.removeLogSubscriber(orbsubscriber);
	    try {
		remoteCall.getResultStream(true);
	    } catch (IOException ioexception) {
		throw new MarshalException("error marshalling return",
					   ioexception);
	    }
	    break;
	}
	// removeStateChangeSubscriber mirrors case 1.
	case 16: {
	    ORBSubscriber orbsubscriber;
	    try {
		ObjectInput objectinput
		    = remoteCall.getInputStream();
		orbsubscriber = (ORBSubscriber) objectinput.readObject();
	    } catch (IOException ioexception) {
		throw new UnmarshalException("error unmarshalling arguments",
					     ioexception);
	    } catch (ClassNotFoundException classnotfoundexception) {
		throw new UnmarshalException("error unmarshalling arguments",
					     classnotfoundexception);
	    } finally {
		remoteCall.releaseInputStream();
	    }
	    loggerInterface
		.removeStateChangeSubscriber(orbsubscriber);
	    try {
		remoteCall.getResultStream(true);
	    } catch (IOException ioexception) {
		throw new MarshalException("error marshalling return",
					   ioexception);
	    }
	    break;
	}
	// setAutoStartup: the argument is read with readBoolean, which cannot raise
	// ClassNotFoundException, so only IOException is wrapped.
	case 17: {
	    boolean bool;
	    try {
		ObjectInput objectinput
		    = remoteCall.getInputStream();
		bool = objectinput.readBoolean();
	    } catch (IOException ioexception) {
		throw new UnmarshalException("error unmarshalling arguments",
					     ioexception);
	    } finally {
		remoteCall.releaseInputStream();
	    }
	    // The target is called only after the input stream has been released, so a failure inside
	    // it cannot leave the input open.
	    loggerInterface.setAutoStartup(bool);
	    try {
		remoteCall.getResultStream(true);
	    } catch (IOException ioexception) {
		throw new MarshalException("error marshalling return",
					   ioexception);
	    }
	    break;
	}
	// Cases 18 to 20 and 23 to 25 repeat the pattern of case 17 for their own boolean setters.
	case 18: {
	    boolean bool;
	    try {
		ObjectInput objectinput
		    = remoteCall.getInputStream();
		bool = objectinput.readBoolean();
	    } catch (IOException ioexception) {
		throw new UnmarshalException("error unmarshalling arguments",
					     ioexception);
	    } finally {
		remoteCall.releaseInputStream();
	    }
	    loggerInterface.setDebugAllActionParameters(bool);
	    try {
		remoteCall.getResultStream(true);
	    } catch (IOException ioexception) {
		throw new MarshalException("error marshalling return",
					   ioexception);
	    }
	    break;
	}
	case 19: {
	    boolean bool;
	    try {
		ObjectInput objectinput
		    = remoteCall.getInputStream();
		bool = objectinput.readBoolean();
	    } catch (IOException ioexception) {
		throw new UnmarshalException("error unmarshalling arguments",
					     ioexception);
	    } finally {
		remoteCall.releaseInputStream();
	    }
	    loggerInterface
		.setDebugParametersPostExecution(bool);
	    try {
		remoteCall.getResultStream(true);
	    } catch (IOException ioexception) {
		throw new MarshalException("error marshalling return",
					   ioexception);
	    }
	    break;
	}
	case 20: {
	    boolean bool;
	    try {
		ObjectInput objectinput
		    = remoteCall.getInputStream();
		bool = objectinput.readBoolean();
	    } catch (IOException ioexception) {
		throw new UnmarshalException("error unmarshalling arguments",
					     ioexception);
	    } finally {
		remoteCall.releaseInputStream();
	    }
	    loggerInterface
		.setDebugParametersPreExecution(bool);
	    try {
		remoteCall.getResultStream(true);
	    } catch (IOException ioexception) {
		throw new MarshalException("error marshalling return",
					   ioexception);
	    }
	    break;
	}
	// setErrorHandler: the new name arrives as an object and is cast to String.
	case 21: {
	    String string;
	    try {
		ObjectInput objectinput
		    = remoteCall.getInputStream();
		// A value of another type throws ClassCastException, which is not wrapped but still passes
		// through the finally block.
		string = (String) objectinput.readObject();
	    } catch (IOException ioexception) {
		throw new UnmarshalException("error unmarshalling arguments",
					     ioexception);
	    } catch (ClassNotFoundException classnotfoundexception) {
		throw new UnmarshalException("error unmarshalling arguments",
					     classnotfoundexception);
	    } finally {
		remoteCall.releaseInputStream();
	    }
	    loggerInterface.setErrorHandler(string);
	    try {
		remoteCall.getResultStream(true);
	    } catch (IOException ioexception) {
		throw new MarshalException("error marshalling return",
					   ioexception);
	    }
	    break;
	}
	// setLogLevel: the argument is read with readInt, matching the int parameter.
	case 22: {
	    int logLevel;
	    try {
		ObjectInput objectinput
		    = remoteCall.getInputStream();
		logLevel = objectinput.readInt();
	    } catch (IOException ioexception) {
		throw new UnmarshalException("error unmarshalling arguments",
					     ioexception);
	    } finally {
		remoteCall.releaseInputStream();
	    }
	    // Any Exception from the configuration write leaves dispatch before the result stream is
	    // opened.
	    loggerInterface.setLogLevel(logLevel);
	    try {
		remoteCall.getResultStream(true);
	    } catch (IOException ioexception) {
		throw new MarshalException("error marshalling return",
					   ioexception);
	    }
	    break;
	}
	case 23: {
	    boolean bool;
	    try {
		ObjectInput objectinput
		    = remoteCall.getInputStream();
		bool = objectinput.readBoolean();
	    } catch (IOException ioexception) {
		throw new UnmarshalException("error unmarshalling arguments",
					     ioexception);
	    } finally {
		remoteCall.releaseInputStream();
	    }
	    loggerInterface.setLogToFile(bool);
	    try {
		remoteCall.getResultStream(true);
	    } catch (IOException ioexception) {
		throw new MarshalException("error marshalling return",
					   ioexception);
	    }
	    break;
	}
	case 24: {
	    boolean bool;
	    try {
		ObjectInput objectinput
		    = remoteCall.getInputStream();
		bool = objectinput.readBoolean();
	    } catch (IOException ioexception) {
		throw new UnmarshalException("error unmarshalling arguments",
					     ioexception);
	    } finally {
		remoteCall.releaseInputStream();
	    }
	    loggerInterface
		.setProfileActionNodeParameters(bool);
	    try {
		remoteCall.getResultStream(true);
	    } catch (IOException ioexception) {
		throw new MarshalException("error marshalling return",
					   ioexception);
	    }
	    break;
	}
	case 25: {
	    boolean bool;
	    try {
		ObjectInput objectinput
		    = remoteCall.getInputStream();
		bool = objectinput.readBoolean();
	    } catch (IOException ioexception) {
		throw new UnmarshalException("error unmarshalling arguments",
					     ioexception);
	    } finally {
		remoteCall.releaseInputStream();
	    }
	    loggerInterface.setSQLDebugMode(bool);
	    try {
		remoteCall.getResultStream(true);
	    } catch (IOException ioexception) {
		throw new MarshalException("error marshalling return",
					   ioexception);
	    }
	    break;
	}
	// startRunning and stopRunning take no arguments and return nothing: release the input, call
	// the method, then open the result stream.
	case 26: {
	    remoteCall.releaseInputStream();
	    loggerInterface.startRunning();
	    try {
		remoteCall.getResultStream(true);
	    } catch (IOException ioexception) {
		throw new MarshalException("error marshalling return",
					   ioexception);
	    }
	    break;
	}
	case 27: {
	    remoteCall.releaseInputStream();
	    loggerInterface.stopRunning();
	    try {
		remoteCall.getResultStream(true);
	    } catch (IOException ioexception) {
		throw new MarshalException("error marshalling return",
					   ioexception);
	    }
	    break;
	}
	// Reached only for a non-negative number past the end of the table, because the hash branch
	// either sets a number from 0 to 27 or throws.
	default:
	    throw new UnmarshalException("invalid method number");
	}
    }
    
    /**
     * Returns a copy of the table, so callers cannot reorder or replace entries in the shared
     * static array.
     */
    public Operation[] getOperations() {
	Operation[] operations = RemoteActionTreeLoggerInterface_Skel.operations;
	return operations.clone();
    }
}

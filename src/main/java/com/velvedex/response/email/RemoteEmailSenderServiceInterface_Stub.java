/*
 * Client-side proxy that sends each call on the email sender service's remote interfaces over Java
 * RMI through the inherited RemoteRef field ref. Class initialization picks one of two call
 * protocols once, for all instances. If RemoteRef offers the reflective invoke and every interface
 * Method is found, each public method hands off to a private _impl helper that passes a Method
 * object, the arguments and a per-method hash. Otherwise the method opens a RemoteCall by index
 * into the operations table, writes any arguments, invokes, reads any result and calls done. The
 * order of the operations table and the indexes passed to newCall must stay in step.
 */
package com.velvedex.response.email;

import com.velvedex.common.util.Ring;
import com.velvedex.response.server.RemoteServiceInterfaceIfc;

import java.rmi.RemoteException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

// RMI stub for RemoteEmailSenderServiceInterfaceIfc and RemoteServiceInterfaceIfc.

public final class RemoteEmailSenderServiceInterface_Stub
    extends RemoteStub
    implements RemoteEmailSenderServiceInterfaceIfc, RemoteServiceInterfaceIfc {

    /**
     * Signatures for the older call protocol, where each entry's position is the operation number
     * passed to newCall, so addLogSubscriber is 0, getLog is 2 and stopRunning is 19. Inserting,
     * removing or reordering an entry shifts every later number, and each newCall below would then
     * name the wrong operation.
     */
    private static final Operation[] operations = {
	new Operation("void addLogSubscriber(com.velvedex.response.common.ORBSubscriber)"),
	new Operation("void addStateChangeSubscriber(com.velvedex.response.common.ORBSubscriber)"),
	new Operation("com.velvedex.common.util.Ring getLog()"),
	new Operation("int getLogLevel()"),
	new Operation("boolean getLogToFile()"),
	new Operation("java.lang.String getSMTPHost()"),
	new Operation("java.lang.String getSender()"),
	new Operation("java.lang.String getStatus()"),
	new Operation("boolean isAutoStartup()"),
	new Operation("boolean isInStandby()"),
	new Operation("boolean isRunning()"),
	new Operation("void removeLogSubscriber(com.velvedex.response.common.ORBSubscriber)"),
	new Operation("void removeStateChangeSubscriber(com.velvedex.response.common.ORBSubscriber)"),
	new Operation("void setAutoStartup(boolean)"),
	new Operation("void setLogLevel(int)"),
	new Operation("void setLogToFile(boolean)"),
	new Operation("void setSMTPHost(java.lang.String)"),
	new Operation("void setSender(java.lang.String)"),
	new Operation("void startRunning()"),
	new Operation("void stopRunning()")
    };
    
    /**
     * Sent with every newCall in the older protocol to identify the interface as a whole. The
     * reflective path does not use it and sends a per-method hash instead.
     */
    private static final long interfaceHash = -1633211494572456245L;
    /**
     * Kept fixed so that serialized instances of this proxy stay readable by code built from the
     * same class.
     */
    private static final long serialVersionUID = 2;

    /**
     * Set once in the static initializer and read at the start of every remote method. True
     * selects the reflective invoke with the Method fields below; false selects the
     * operations-table path.
     */
    private static boolean useNewInvoke;
    /**
     * One Method handle per remote operation, numbered in the same order as the operations table
     * and resolved in the static initializer. They are read only when useNewInvoke is true.
     */
    private static java.lang.reflect.Method $method_addLogSubscriber_0;
    private static java.lang.reflect.Method $method_addStateChangeSubscriber_1;
    private static java.lang.reflect.Method $method_getLog_2;
    private static java.lang.reflect.Method $method_getLogLevel_3;
    private static java.lang.reflect.Method $method_getLogToFile_4;
    private static java.lang.reflect.Method $method_getSMTPHost_5;
    private static java.lang.reflect.Method $method_getSender_6;
    private static java.lang.reflect.Method $method_getStatus_7;
    private static java.lang.reflect.Method $method_isAutoStartup_8;
    private static java.lang.reflect.Method $method_isInStandby_9;
    private static java.lang.reflect.Method $method_isRunning_10;
    private static java.lang.reflect.Method $method_removeLogSubscriber_11;
    private static java.lang.reflect.Method $method_removeStateChangeSubscriber_12;
    private static java.lang.reflect.Method $method_setAutoStartup_13;
    private static java.lang.reflect.Method $method_setLogLevel_14;
    private static java.lang.reflect.Method $method_setLogToFile_15;
    private static java.lang.reflect.Method $method_setSMTPHost_16;
    private static java.lang.reflect.Method $method_setSender_17;
    private static java.lang.reflect.Method $method_startRunning_18;
    private static java.lang.reflect.Method $method_stopRunning_19;

	/**
	 * Class handles cached while resolving the Method fields. Several are assigned inside a
	 * getMethod argument array or a params slot, so each is set only if the static initializer
	 * reaches that statement.
	 */
	static Class remoteRefClass;
	static Class remoteClass;
	static Class methodClass;
	static Class objectArrayClass;
	static Class remoteServiceInterfaceIfcClass;
	static Class orbSubscriberClass;
	static Class remoteEmailSenderServiceInterfaceIfcClass;
	static Class stringClass;


    static {
	try {
	    // A missing class makes loadClass throw NoClassDefFoundError, which the
	    // NoSuchMethodException catch does not handle, so initialization of this proxy fails
	    // instead of falling back.
	    remoteRefClass = loadClass("java.rmi.server.RemoteRef");

	    // Use the reflective invoke if RemoteRef supports it
	    remoteRefClass.getMethod("invoke", new Class[] {
		remoteClass = loadClass("java.rmi.Remote"),
		methodClass = loadClass("java.lang.reflect.Method"),
		objectArrayClass = loadClass("[Ljava.lang.Object;"),
		long.class
	    });
	    // This is set before the twenty Method lookups, so a NoSuchMethodException from any one of
	    // them still reaches the catch and sets it back to false. The reflective path is used only
	    // when the probe and all lookups succeed.
	    useNewInvoke = true;
	    // Lookups for the shared service operations go to RemoteServiceInterfaceIfc, and the SMTP
	    // host and sender accessors go to RemoteEmailSenderServiceInterfaceIfc. Each getMethod
	    // matches by name and exact parameter types on the interface it is called on.
	    remoteServiceInterfaceIfcClass = loadClass("com.velvedex.response.server.RemoteServiceInterfaceIfc");
	    remoteEmailSenderServiceInterfaceIfcClass = loadClass("com.velvedex.response.email.RemoteEmailSenderServiceInterfaceIfc");
	    java.lang.Class[] params;

	    // A fresh params array is built for each lookup. Its types must match the interface
	    // declaration exactly, including boolean.class and int.class for the primitive setters.
	    // Otherwise getMethod throws and the whole proxy falls back to the older protocol.
	    params = new java.lang.Class[1];
		params[0] = orbSubscriberClass = loadClass("com.velvedex.response.common.ORBSubscriber");
	    $method_addLogSubscriber_0 = 
		remoteServiceInterfaceIfcClass.getMethod("addLogSubscriber", params);

	    params = new java.lang.Class[1];
	    params[0] = orbSubscriberClass;
	    $method_addStateChangeSubscriber_1 = 
		remoteServiceInterfaceIfcClass.getMethod("addStateChangeSubscriber", params);

	    params = new java.lang.Class[0];
	    $method_getLog_2 = 
		remoteServiceInterfaceIfcClass.getMethod("getLog", params);

	    params = new java.lang.Class[0];
	    $method_getLogLevel_3 = 
		remoteServiceInterfaceIfcClass.getMethod("getLogLevel", params);

	    params = new java.lang.Class[0];
	    $method_getLogToFile_4 = 
		remoteServiceInterfaceIfcClass.getMethod("getLogToFile", params);

	    params = new java.lang.Class[0];
	    $method_getSMTPHost_5 = 
		remoteEmailSenderServiceInterfaceIfcClass.getMethod("getSMTPHost", params);

	    params = new java.lang.Class[0];
	    $method_getSender_6 = 
		remoteEmailSenderServiceInterfaceIfcClass.getMethod("getSender", params);

	    params = new java.lang.Class[0];
	    $method_getStatus_7 = 
		remoteServiceInterfaceIfcClass.getMethod("getStatus", params);

	    params = new java.lang.Class[0];
	    $method_isAutoStartup_8 = 
		remoteServiceInterfaceIfcClass.getMethod("isAutoStartup", params);

	    params = new java.lang.Class[0];
	    $method_isInStandby_9 = 
		remoteServiceInterfaceIfcClass.getMethod("isInStandby", params);

	    params = new java.lang.Class[0];
	    $method_isRunning_10 = 
		remoteServiceInterfaceIfcClass.getMethod("isRunning", params);

	    params = new java.lang.Class[1];
	    params[0] = orbSubscriberClass;
	    $method_removeLogSubscriber_11 = 
		remoteServiceInterfaceIfcClass.getMethod("removeLogSubscriber", params);

	    params = new java.lang.Class[1];
	    params[0] = orbSubscriberClass;
	    $method_removeStateChangeSubscriber_12 = 
		remoteServiceInterfaceIfcClass.getMethod("removeStateChangeSubscriber", params);

	    params = new java.lang.Class[1];
	    params[0] = boolean.class;
	    $method_setAutoStartup_13 = 
		remoteServiceInterfaceIfcClass.getMethod("setAutoStartup", params);

	    params = new java.lang.Class[1];
	    params[0] = int.class;
	    $method_setLogLevel_14 = 
		remoteServiceInterfaceIfcClass.getMethod("setLogLevel", params);

	    params = new java.lang.Class[1];
	    params[0] = boolean.class;
	    $method_setLogToFile_15 = 
		remoteServiceInterfaceIfcClass.getMethod("setLogToFile", params);

	    params = new java.lang.Class[1];
	    // Once cached here, stringClass is reused for setSender.
	    params[0] = stringClass = loadClass("java.lang.String");
	    $method_setSMTPHost_16 = 
		remoteEmailSenderServiceInterfaceIfcClass.getMethod("setSMTPHost", params);

	    params = new java.lang.Class[1];
		params[0] = stringClass;
		$method_setSender_17 = 
		remoteEmailSenderServiceInterfaceIfcClass.getMethod("setSender", params);

	    params = new java.lang.Class[0];
	    $method_startRunning_18 = 
		remoteServiceInterfaceIfcClass.getMethod("startRunning", params);

	    params = new java.lang.Class[0];
	    $method_stopRunning_19 = 
		remoteServiceInterfaceIfcClass.getMethod("stopRunning", params);
	} catch (NoSuchMethodException e) {
	    // Fallback to the operations-table protocol. Method fields resolved before the failing
	    // lookup stay set but are never read, because every method checks this flag first.
	    useNewInvoke = false;
	}
    }

    /**
     * Leaves ref unset. Every method below dereferences ref, so an instance built this way only
     * works once ref is supplied, as RemoteObject deserialization does.
     */
    public RemoteEmailSenderServiceInterface_Stub() {
	super();
    }

    /**
     * Binds the proxy to the given reference, and every call below is sent through it.
     */
    public RemoteEmailSenderServiceInterface_Stub(RemoteRef remoteRef) {
	super(remoteRef);
    }

    /**
     * This method declares only RemoteException, so it wraps its body. Runtime and remote
     * exceptions pass through unchanged, and any other checked exception from either protocol is
     * wrapped in UnexpectedException.
     */
    public void addLogSubscriber(com.velvedex.response.common.ORBSubscriber obj0) throws RemoteException {
	try {
	    if (useNewInvoke) {
		addLogSubscriber_1_impl(obj0);
		return;
	    }
	
	    // Operation number 0 selects the addLogSubscriber entry in operations.
	    RemoteCall call = ref.newCall( this, operations, 0, interfaceHash );
	    try {
		java.io.ObjectOutput out = call.getOutputStream();
		// The subscriber is serialized into the call stream. A write failure becomes
		// MarshalException before invoke is reached.
		out.writeObject(obj0);
	    } catch (java.io.IOException e) {
		throw new java.rmi.MarshalException("error marshalling arguments", e);
	    }
	    
	    // invoke sends the call and waits for the remote side to finish. With no return value
	    // there is nothing to read before done releases the call.
	    ref.invoke(call);
	    ref.done(call);
	    
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }

    /**
     * Reflective path. The single argument goes in an Object array, and the long constant is the
     * hash passed with the Method to identify this operation.
     */
    private void addLogSubscriber_1_impl(com.velvedex.response.common.ORBSubscriber obj0) throws java.lang.Exception {
	if (useNewInvoke) {
	    ref.invoke(this, $method_addLogSubscriber_0, new java.lang.Object[] {obj0}, -2431790015421185750L);
	    return;
	}
    }

    /**
     * Same shape as addLogSubscriber, but with operation number 1 and its own Method and hash.
     */
    public void addStateChangeSubscriber(com.velvedex.response.common.ORBSubscriber obj0) throws RemoteException {
	try {
	    if (useNewInvoke) {
		addStateChangeSubscriber_2_impl(obj0);
		return;
	    }
	    
	    RemoteCall remotecall = ref.newCall(this, operations, 1, interfaceHash);
	    try {
		java.io.ObjectOutput out = remotecall.getOutputStream();
		out.writeObject(obj0);
	    } catch (java.io.IOException e) {
		throw new java.rmi.MarshalException("error marshalling arguments", e);
	    }
	    
	    ref.invoke(remotecall);
	    ref.done(remotecall);
	    
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }

    /**
     * Resolves a class by name with Class.forName. A ClassNotFoundException is rethrown as
     * NoClassDefFoundError, keeping only the message, so callers need no checked-exception
     * handling.
     */
    static Class loadClass( String s ) {
        try {
        	return Class.forName(s); 
        } 
        catch ( ClassNotFoundException e ) {
        	throw new NoClassDefFoundError(e.getMessage());
        }
    }
    
    /**
     * The argument array and hash follow the same pattern as addLogSubscriber_1_impl.
     */
    private void addStateChangeSubscriber_2_impl(com.velvedex.response.common.ORBSubscriber obj0) throws java.lang.Exception {
	if (useNewInvoke) {
	    ref.invoke(this, $method_addStateChangeSubscriber_1, new java.lang.Object[] {obj0}, -2668573658241961902L);
	    return;
	}
    }

    /**
     * Returns the remote Ring object. On the older path the object is read with readObject and
     * cast, and IOException and ClassNotFoundException are each mapped to UnmarshalException.
     */
    public Ring getLog() throws RemoteException {
	try {
	    if (useNewInvoke) {
		return getLog_3_impl();
	    }
	    
	    // Operation number 2 selects getLog; no arguments are written, so invoke follows newCall
	    // directly.
	    RemoteCall remotecall = ref.newCall(this, operations, 2, interfaceHash);
	    // The return stream is opened only after invoke has completed the round trip.
	    ref.invoke(remotecall);
	    java.io.ObjectInput in;
	    try {
		in = remotecall.getInputStream();
		Ring obj;
		obj = (Ring)in.readObject();
		return obj;
		
	    } catch (java.io.IOException e) {
		throw new java.rmi.UnmarshalException("error unmarshalling return", e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw new java.rmi.UnmarshalException("error unmarshalling return", e);
	    } finally {
		// done runs in finally, so the call is released whether the read succeeds, fails, or the
		// cast throws ClassCastException.
		ref.done(remotecall);
	    }	    
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }

    /**
     * Passes null as the argument array because getLog takes no parameters. A result that is not a
     * Ring throws ClassCastException, and the caller rethrows it as a RuntimeException.
     */
    private Ring getLog_3_impl() throws java.lang.Exception {
	if (useNewInvoke) {
	    Object obj;
	    obj = ref.invoke(this, $method_getLog_2, null, 2448369084122921213L);
	    return ((Ring) obj);
	}
	return null;
    }

    /**
     * Declares java.lang.Exception and has no wrapping block, so any exception from either
     * protocol reaches the caller unchanged. The same holds for each other method here that
     * declares Exception.
     */
    public int getLogLevel() throws RemoteException, java.lang.Exception {
	if (useNewInvoke) {
	    return getLogLevel_4_impl();
	}
	// Operation number 3 selects getLogLevel.
	RemoteCall remotecall = ref.newCall(this, operations, 3, interfaceHash);
	ref.invoke(remotecall);
	java.io.ObjectInput in;
	try {
	    in = remotecall.getInputStream();
	    int i;
	    // The older protocol carries the int as a raw primitive, so it is read with readInt rather
	    // than readObject.
	    i = in.readInt();
	    return i;
	} catch (java.io.IOException e) {
	    throw new java.rmi.UnmarshalException("error unmarshalling return", e);
	} finally {
	    // done is called in finally so the call is released even if readInt throws.
	    ref.done(remotecall);
	}
    }

    /**
     * The reflective invoke returns primitive results boxed, so the Object is cast to Integer and
     * unboxed.
     */
    private int getLogLevel_4_impl() throws java.lang.Exception {
	if (useNewInvoke) {
	    Object obj;
	    obj = ref.invoke(this, $method_getLogLevel_3, null, 8609473999394134217L);
	    return ((java.lang.Integer) obj).intValue();
	}
	return 0;
    }

    /**
     * Operation number 4 on the older path; the result is read as a raw boolean with readBoolean.
     */
    public boolean getLogToFile() throws RemoteException, java.lang.Exception {
	if (useNewInvoke) {
	    return getLogToFile_5_impl();
	}
	RemoteCall remotecall = ref.newCall(this, operations, 4, interfaceHash);
	ref.invoke(remotecall);
	java.io.ObjectInput in;
	try {
	    in = remotecall.getInputStream();
	    boolean i;
	    i = in.readBoolean();
	    return i;
	} catch (java.io.IOException e) {
	    throw new java.rmi.UnmarshalException("error unmarshalling return", e);
	} finally {
	    ref.done(remotecall);
	}
    }

    /**
     * The boxed Boolean from the reflective invoke is unboxed, just as getLogLevel_4_impl unboxes
     * an Integer.
     */
    private boolean getLogToFile_5_impl() throws java.lang.Exception {
	if (useNewInvoke) {
	    Object obj;
	    obj = ref.invoke(this, $method_getLogToFile_4, null, -2034860019118071253L);
	    return ((Boolean)obj).booleanValue();
	}
	return false;
    }

    /**
     * Same older-path shape as getLog, with operation number 5, but the read object is cast to
     * String; a null written by the remote side comes back as null.
     */
    public String getSMTPHost() throws java.lang.Exception, RemoteException {
	if (useNewInvoke) {
	    return getSMTPHost_6_impl();
	}
	
	RemoteCall remotecall = ref.newCall(this, operations, 5, interfaceHash);
	ref.invoke(remotecall);
	java.io.ObjectInput in;
	try {
	    in = remotecall.getInputStream();
	    String obj;
	    obj = (String) in.readObject();
	    return obj;
	    
	} catch (java.io.IOException e) {
	    throw new java.rmi.UnmarshalException("error unmarshalling return", e);
	} catch (java.lang.ClassNotFoundException e) {
	    throw new java.rmi.UnmarshalException("error unmarshalling return", e);
	} finally {
	    ref.done(remotecall);
	}	    
    }

    /**
     * The reflective result is cast straight to String, and a null result passes through as null.
     */
    private String getSMTPHost_6_impl() throws java.lang.Exception {
	if (useNewInvoke) {
	    Object obj;
	    obj = ref.invoke(this, $method_getSMTPHost_5, null, -2647821500612128911L);
	    return (java.lang.String) obj;
	}
	return null;
    }

    /**
     * Matches getSMTPHost apart from operation number 6, its Method and its hash.
     */
    public String getSender() throws java.lang.Exception, RemoteException {
	if (useNewInvoke) {
	    return getSender_7_impl();
	}
	
	RemoteCall remotecall = ref.newCall(this, operations, 6, interfaceHash);
	ref.invoke(remotecall);
	java.io.ObjectInput in;
	try {
	    in = remotecall.getInputStream();
	    String obj;
	    obj = (String) in.readObject();
	    return obj;
	} catch (java.io.IOException e) {
	    throw new java.rmi.UnmarshalException("error unmarshalling return", e);
	} catch (java.lang.ClassNotFoundException e) {
	    throw new java.rmi.UnmarshalException("error unmarshalling return", e);
	} finally {
	    ref.done(remotecall);
	}
    }

    private String getSender_7_impl() throws java.lang.Exception {
	if (useNewInvoke) {
	    Object obj;
	    obj = ref.invoke(this, $method_getSender_6, null, 2612567640645948051L);
	    return (java.lang.String) obj;
	}
	return null;
    }

    /**
     * Matches getSMTPHost apart from operation number 7, its Method and its hash.
     */
    public String getStatus() throws RemoteException, java.lang.Exception {
	if (useNewInvoke) {
	    return getStatus_8_impl();
	}

	RemoteCall remotecall = ref.newCall(this, operations, 7, interfaceHash);
	ref.invoke(remotecall);
	java.io.ObjectInput in;
	try {
	    in = remotecall.getInputStream();
	    String obj;
	    obj = (String) in.readObject();
	    return obj;
	} catch (java.io.IOException e) {
	    throw new java.rmi.UnmarshalException("error unmarshalling return", e);
	} catch (java.lang.ClassNotFoundException e) {
	    throw new java.rmi.UnmarshalException("error unmarshalling return", e);
	} finally {
	    ref.done(remotecall);
	}
    }

    private String getStatus_8_impl() throws java.lang.Exception {
	if (useNewInvoke) {
	    Object obj;
	    obj = ref.invoke(this, $method_getStatus_7, null, 9222340217560959721L);
	    return (java.lang.String) obj;
	}
	return null;
    }

    /**
     * Operation number 8. Like getLogToFile, the older path reads a raw boolean and the reflective
     * path unboxes a Boolean.
     */
    public boolean isAutoStartup() throws RemoteException, java.lang.Exception {
	if (useNewInvoke) {
	    return isAutoStartup_9_impl();
	}

	RemoteCall remotecall = ref.newCall(this, operations, 8, interfaceHash);
	ref.invoke(remotecall);
	java.io.ObjectInput in;
	try {
	    in = remotecall.getInputStream();
	    boolean obj;
	    obj = in.readBoolean();
	    return obj;
	} catch (java.io.IOException e) {
	    throw new java.rmi.UnmarshalException("error unmarshalling return", e);
	} finally {
	    ref.done(remotecall);
	}
	
    }

    private boolean isAutoStartup_9_impl() throws java.lang.Exception {
	if (useNewInvoke) {
	    Object obj;
	    obj = ref.invoke(this, $method_isAutoStartup_8, null, 7429248232252799818L);
	    return ((java.lang.Boolean) obj).booleanValue();
	}
	return false;
    }

    /**
     * Unlike isAutoStartup, this declares only RemoteException, so it wraps other checked
     * exceptions in UnexpectedException. The call itself uses operation number 9.
     */
    public boolean isInStandby() throws RemoteException {
	try {
	    if (useNewInvoke) {
		return isInStandby_10_impl();
	    }

	    RemoteCall remotecall = ref.newCall(this, operations, 9, interfaceHash);
	    ref.invoke(remotecall);
	    java.io.ObjectInput in;
	    try {
		in = remotecall.getInputStream();
		boolean obj;
		obj = in.readBoolean();
		return obj;
	    } catch (java.io.IOException e) {
		throw new java.rmi.UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(remotecall);
	    }
	    
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }

    private boolean isInStandby_10_impl() throws java.lang.Exception {
	if (useNewInvoke) {
	    Object obj;
	    obj = ref.invoke(this, $method_isInStandby_9, null, 8764756066987693114L);
	    return ((java.lang.Boolean) obj).booleanValue();
	}
	return false;
    }

    /**
     * Same shape as isInStandby, with operation number 10 and its own Method and hash.
     */
    public boolean isRunning() throws RemoteException {
	try {
	    if (useNewInvoke) {
		return isRunning_11_impl();
	    }

	    RemoteCall remotecall = ref.newCall(this, operations, 10, interfaceHash);
	    ref.invoke(remotecall);
	    java.io.ObjectInput in;
	    try {
		in = remotecall.getInputStream();
		boolean obj;
		obj = in.readBoolean();
		return obj;
		
	    } catch (java.io.IOException e) {
		throw new java.rmi.UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(remotecall);
	    }
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }

    private boolean isRunning_11_impl() throws java.lang.Exception {
	if (useNewInvoke) {
	    Object obj;
	    obj = ref.invoke(this, $method_isRunning_10, null, -6996876234795405326L);
	    return ((java.lang.Boolean) obj).booleanValue();
	}
	return false;
    }

    /**
     * Same shape as addLogSubscriber, but with operation number 11. The subscriber is serialized
     * as the single argument.
     */
    public void removeLogSubscriber(com.velvedex.response.common.ORBSubscriber obj0) throws RemoteException {
	try {
	    if (useNewInvoke) {
		removeLogSubscriber_12_impl(obj0);
		return;
	    }

	    RemoteCall remotecall = ref.newCall(this, operations, 11, interfaceHash);
	    try {
		java.io.ObjectOutput out = remotecall.getOutputStream();
		out.writeObject(obj0);
	    } catch (java.io.IOException e) {
		throw new java.rmi.MarshalException("error marshalling arguments", e);
	    }
	    
	    ref.invoke(remotecall);
	    ref.done(remotecall);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }

    private void removeLogSubscriber_12_impl(com.velvedex.response.common.ORBSubscriber obj0) throws java.lang.Exception {
	if (useNewInvoke) {
	    ref.invoke(this, $method_removeLogSubscriber_11, new java.lang.Object[] {obj0}, 7619104998797416392L);
	    return;
	}
    }

    /**
     * Same shape as removeLogSubscriber, with operation number 12 and its own Method and hash.
     */
    public void removeStateChangeSubscriber(com.velvedex.response.common.ORBSubscriber obj0) throws RemoteException {
	try {
	    if (useNewInvoke) {
		removeStateChangeSubscriber_13_impl(obj0);
		return;
	    }

	    RemoteCall remotecall = ref.newCall(this, operations, 12, interfaceHash);
	    try {
		java.io.ObjectOutput out = remotecall.getOutputStream();
		out.writeObject(obj0);
	    } catch (java.io.IOException e) {
		throw new java.rmi.MarshalException("error marshalling arguments", e);
	    }
	    
	    ref.invoke(remotecall);
	    ref.done(remotecall);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }

    private void removeStateChangeSubscriber_13_impl(com.velvedex.response.common.ORBSubscriber obj0) throws java.lang.Exception {
	if (useNewInvoke) {
	    ref.invoke(this, $method_removeStateChangeSubscriber_12, new java.lang.Object[] {obj0}, -953251610574939034L);
	    return;
	}
    }

    /**
     * On the older path the flag is written as a raw boolean with writeBoolean under operation
     * number 13. The reflective path boxes it in a Boolean instead.
     */
    public void setAutoStartup(boolean flag0) throws RemoteException, java.lang.Exception {
	if (useNewInvoke) {
	    setAutoStartup_14_impl(flag0);
	    return;
	}

	RemoteCall remotecall = ref.newCall(this, operations, 13, interfaceHash);
	try {
	    java.io.ObjectOutput out = remotecall.getOutputStream();
	    out.writeBoolean(flag0);
	} catch (java.io.IOException e) {
	    throw new java.rmi.MarshalException("error marshalling arguments", e);
	}
	
	ref.invoke(remotecall);
	ref.done(remotecall);
    }

    private void setAutoStartup_14_impl(boolean flag0) throws java.lang.Exception {
	if (useNewInvoke) {
	    // The primitive has to be boxed because the reflective invoke takes its arguments as an
	    // Object array.
	    ref.invoke(this, $method_setAutoStartup_13, new java.lang.Object[] {new java.lang.Boolean(flag0)}, 5630173322928136406L);
	    return;
	}
    }

    /**
     * Operation number 14. Any int is forwarded as is, with no range check on this side; the older
     * path writes it with writeInt.
     */
    public void setLogLevel(int obj0) throws RemoteException, java.lang.Exception {
	if (useNewInvoke) {
	    setLogLevel_15_impl(obj0);
	    return;
	}

	RemoteCall remotecall = ref.newCall(this, operations, 14, interfaceHash);
	try {
	    java.io.ObjectOutput out = remotecall.getOutputStream();
	    out.writeInt(obj0);
	} catch (java.io.IOException e) {
	    throw new java.rmi.MarshalException("error marshalling arguments", e);
	}
	
	ref.invoke(remotecall);
	ref.done(remotecall);
    }

    private void setLogLevel_15_impl(int obj0) throws java.lang.Exception {
	if (useNewInvoke) {
	    // The level is boxed in an Integer for the Object argument array.
	    ref.invoke(this, $method_setLogLevel_14, new java.lang.Object[] {new java.lang.Integer(obj0)}, 6475879833398972111L);
	    return;
	}
    }

    /**
     * Operation number 15. The argument handling matches setAutoStartup: writeBoolean on the older
     * path and a boxed Boolean on the reflective path.
     */
    public void setLogToFile(boolean obj0) throws RemoteException, java.lang.Exception {
	if (useNewInvoke) {
	    setLogToFile_16_impl(obj0);
	    return;
	}
	
	RemoteCall remotecall = ref.newCall(this, operations, 15, interfaceHash);
	try {
	    java.io.ObjectOutput out = remotecall.getOutputStream();
	    out.writeBoolean(obj0);
	} catch (java.io.IOException e) {
	    throw new java.rmi.MarshalException("error marshalling arguments", e);
	}
	
	ref.invoke(remotecall);
	ref.done(remotecall);
    }

    private void setLogToFile_16_impl(boolean obj0) throws java.lang.Exception {
	if (useNewInvoke) {
	    ref.invoke(this, $method_setLogToFile_15, new java.lang.Object[] {new java.lang.Boolean(obj0)}, 2952056712183113790L);
	    return;
	}
    }

    /**
     * Operation number 16. The host string is written with writeObject, so a null host is sent as
     * a null reference.
     */
    public void setSMTPHost(String obj0) throws java.lang.Exception, RemoteException {
	if (useNewInvoke) {
	    setSMTPHost_17_impl(obj0);
	    return;
	}
	
	RemoteCall remotecall = ref.newCall(this, operations, 16, interfaceHash);
	try {
	    java.io.ObjectOutput out = remotecall.getOutputStream();
	    out.writeObject(obj0);
	} catch (java.io.IOException e) {
	    throw new java.rmi.MarshalException("error marshalling arguments", e);
	}
	
	ref.invoke(remotecall);
	ref.done(remotecall);
    }

    private void setSMTPHost_17_impl(String obj0) throws java.lang.Exception {
	if (useNewInvoke) {
	    ref.invoke(this, $method_setSMTPHost_16, new java.lang.Object[] {obj0}, -3239528015289682713L);
	    return;
	}
    }

    /**
     * Matches setSMTPHost apart from operation number 17, its Method and its hash.
     */
    public void setSender(String obj0) throws java.lang.Exception, RemoteException {
	if (useNewInvoke) {
	    setSender_18_impl(obj0);
	    return;
	}
	
	RemoteCall remotecall = ref.newCall(this, operations, 17, interfaceHash);
	try {
	    java.io.ObjectOutput out = remotecall.getOutputStream();
	    out.writeObject(obj0);
	} catch (java.io.IOException e) {
	    throw new java.rmi.MarshalException("error marshalling arguments", e);
	}
	
	ref.invoke(remotecall);
	ref.done(remotecall);
    }

    private void setSender_18_impl(String obj0) throws java.lang.Exception {
	if (useNewInvoke) {
	    ref.invoke(this, $method_setSender_17, new java.lang.Object[] {obj0}, 2532497200365470200L);
	    return;
	}
    }

    /**
     * Takes no arguments and returns no result, so the older path only opens call 18, invokes and
     * releases it. The reflective path passes a null argument array.
     */
    public void startRunning() throws RemoteException, java.lang.Exception {
	if (useNewInvoke) {
	    startRunning_19_impl();
	    return;
	}

	RemoteCall remotecall = ref.newCall(this, operations, 18, interfaceHash);
	ref.invoke(remotecall);
	ref.done(remotecall);
    }

    private void startRunning_19_impl() throws java.lang.Exception {
	if (useNewInvoke) {
	    ref.invoke(this, $method_startRunning_18, null, -1430515401703281358L);
	    return;
	}
    }

    /**
     * Same shape as startRunning, with operation number 19 and its own Method and hash.
     */
    public void stopRunning() throws RemoteException, java.lang.Exception {
	if (useNewInvoke) {
	    stopRunning_20_impl();
	    return;
	}

	RemoteCall remotecall = ref.newCall(this, operations, 19, interfaceHash);
	ref.invoke(remotecall);
	ref.done(remotecall);
    }

    private void stopRunning_20_impl() throws java.lang.Exception {
	if (useNewInvoke) {
	    ref.invoke(this, $method_stopRunning_19, null, -6679135553381310078L);
	    return;
	}
    }

}

/*
 * Forwards twenty operations of three remote interfaces to a remote object through the inherited
 * RMI reference, so callers use it like a local object. Class initialisation chooses one protocol
 * for all calls: the reflective one that passes a cached Method, an argument array and a
 * per-method hash to RemoteRef.invoke, or the older one that opens a RemoteCall by operation
 * number and interfaceHash. On the older protocol each method writes its arguments, invokes, reads
 * any result, then calls done. The static flag, Method fields and operation table are shared by
 * every instance; each instance holds only its inherited ref.
 */
package com.velvedex.response.service;

import com.velvedex.common.util.Ring;
import com.velvedex.response.common.ORBSubscriber;
import com.velvedex.response.server.RemoteRoosterInterfaceIfc;
import com.velvedex.response.server.RemoteServiceInterfaceIfc;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.lang.reflect.Method;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.RemoteObject;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

/**
 * Final, and listing all three interfaces so that every entry in the operation table maps to a
 * method a caller can reach through one of the declared types.
 */
public final class RemoteActionTreeRoosterInterface_Stub
    extends RemoteStub
    implements RemoteActionTreeRoosterInterfaceIfc, RemoteRoosterInterfaceIfc, RemoteServiceInterfaceIfc
{
    /**
     * An entry's array position is the operation number its method passes to newCall, so
     * addLogSubscriber sends 0 and stopRunning sends 19; inserting, removing or reordering entries
     * shifts the number every later method sends.
     */
    private static final Operation[] operations = {
	new Operation("void addLogSubscriber(com.velvedex.response.common.ORBSubscriber)"),
	new Operation("void addStateChangeSubscriber(com.velvedex.response.common.ORBSubscriber)"),
	new Operation("java.lang.String getActionTreeName()"),
	new Operation("int getInterval()"),
	new Operation("com.velvedex.common.util.Ring getLog()"),
	new Operation("int getLogLevel()"),
	new Operation("boolean getLogToFile()"),
	new Operation("java.lang.String getStatus()"),
	new Operation("boolean isAutoStartup()"),
	new Operation("boolean isInStandby()"),
	new Operation("boolean isRunning()"),
	new Operation("void removeLogSubscriber(com.velvedex.response.common.ORBSubscriber)"),
	new Operation("void removeStateChangeSubscriber(com.velvedex.response.common.ORBSubscriber)"),
	new Operation("void setActionTreeName(java.lang.String)"),
	new Operation("void setAutoStartup(boolean)"),
	new Operation("void setInterval(int)"),
	new Operation("void setLogLevel(int)"),
	new Operation("void setLogToFile(boolean)"),
	new Operation("void startRunning()"),
	new Operation("void stopRunning()")
    };
    
    /**
     * Sent with every older-protocol call alongside the operation number, identifying the stub's
     * interface set as a whole rather than any single method.
     */
    private static final long interfaceHash = 9063500898330918933L;
    
    /**
     * Fixes the stream version of the stub's own serialized form, which RemoteObject makes
     * serializable so the stub can be passed between hosts.
     */
    private static final long serialVersionUID = 2;
    
    /**
     * Written only by the static initialiser and then read by every method to pick its branch;
     * false means all calls use the operation table.
     */
    private static boolean useNewInvoke;
    /**
     * Each Method field is looked up on the interface that declares the method and handed to
     * ref.invoke as the identity of the operation; they are all assigned only when the newer
     * protocol was found.
     */
    private static java.lang.reflect.Method $method_addLogSubscriber_0;
    private static java.lang.reflect.Method $method_addStateChangeSubscriber_1;
    private static java.lang.reflect.Method $method_getActionTreeName_2;
    private static java.lang.reflect.Method $method_getInterval_3;
    private static java.lang.reflect.Method $method_getLog_4;
    private static java.lang.reflect.Method $method_getLogLevel_5;
    private static java.lang.reflect.Method $method_getLogToFile_6;
    private static java.lang.reflect.Method $method_getStatus_7;
    private static java.lang.reflect.Method $method_isAutoStartup_8;
    private static java.lang.reflect.Method $method_isInStandby_9;
    private static java.lang.reflect.Method $method_isRunning_10;
    private static java.lang.reflect.Method $method_removeLogSubscriber_11;
    private static java.lang.reflect.Method $method_removeStateChangeSubscriber_12;
    private static java.lang.reflect.Method $method_setActionTreeName_13;
    private static java.lang.reflect.Method $method_setAutoStartup_14;
    private static java.lang.reflect.Method $method_setInterval_15;
    private static java.lang.reflect.Method $method_setLogLevel_16;
    private static java.lang.reflect.Method $method_setLogToFile_17;
    private static java.lang.reflect.Method $method_startRunning_18;
    private static java.lang.reflect.Method $method_stopRunning_19;
    static {
	// Fall back to the old call protocol if any reflective lookup fails
	try {
	    // Probes for the four-argument invoke; the returned Method is discarded because only its
	    // existence matters, and its absence throws straight to the catch.
	    Class refClass = RemoteRef.class;
	    Class[] invokeParams = new Class[] { Remote.class, Method.class,
					         Object[].class, long.class };
	    refClass.getMethod("invoke", invokeParams);
	    // Set before the interface lookups; if any lookup below throws NoSuchMethodException the
	    // catch resets it, so the flag is never left true with a field unassigned.
	    useNewInvoke = true;
		// Most lookups use RemoteServiceInterfaceIfc, while the interval pair comes from
		// RemoteRoosterInterfaceIfc and the tree name pair from
		// RemoteActionTreeRoosterInterfaceIfc, matching the interface each method is declared on.
		$method_addLogSubscriber_0 = RemoteServiceInterfaceIfc.class.getMethod("addLogSubscriber", new Class[] { ORBSubscriber.class });
		$method_addStateChangeSubscriber_1 = RemoteServiceInterfaceIfc.class.getMethod("addStateChangeSubscriber", new Class[] { ORBSubscriber.class });
		$method_getActionTreeName_2 = RemoteActionTreeRoosterInterfaceIfc.class.getMethod("getActionTreeName", new Class[] {  });
		$method_getInterval_3 = RemoteRoosterInterfaceIfc.class.getMethod("getInterval", new Class[] {  });
		$method_getLog_4 = RemoteServiceInterfaceIfc.class.getMethod("getLog", new Class[] {  });
		$method_getLogLevel_5 = RemoteServiceInterfaceIfc.class.getMethod("getLogLevel", new Class[] {  });
		$method_getLogToFile_6 = RemoteServiceInterfaceIfc.class.getMethod("getLogToFile", new Class[] {  });
		$method_getStatus_7 = RemoteServiceInterfaceIfc.class.getMethod("getStatus", new Class[] {  });
		$method_isAutoStartup_8 = RemoteServiceInterfaceIfc.class.getMethod("isAutoStartup", new Class[] {  });
		$method_isInStandby_9 = RemoteServiceInterfaceIfc.class.getMethod("isInStandby", new Class[] {  });
		$method_isRunning_10 = RemoteServiceInterfaceIfc.class.getMethod("isRunning", new Class[] {  });
		$method_removeLogSubscriber_11 = RemoteServiceInterfaceIfc.class.getMethod("removeLogSubscriber", new Class[] { ORBSubscriber.class });
		$method_removeStateChangeSubscriber_12 = RemoteServiceInterfaceIfc.class.getMethod("removeStateChangeSubscriber", new Class[] { ORBSubscriber.class });
		$method_setActionTreeName_13 = RemoteActionTreeRoosterInterfaceIfc.class.getMethod("setActionTreeName", new Class[] { String.class });
		$method_setAutoStartup_14 = RemoteServiceInterfaceIfc.class.getMethod("setAutoStartup", new Class[] { boolean.class });
		$method_setInterval_15 = RemoteRoosterInterfaceIfc.class.getMethod("setInterval", new Class[] { int.class });
		$method_setLogLevel_16 = RemoteServiceInterfaceIfc.class.getMethod("setLogLevel", new Class[] { int.class });
		$method_setLogToFile_17 = RemoteServiceInterfaceIfc.class.getMethod("setLogToFile", new Class[] { boolean.class });
		$method_startRunning_18 = RemoteServiceInterfaceIfc.class.getMethod("startRunning", new Class[] {  });
		$method_stopRunning_19 = RemoteServiceInterfaceIfc.class.getMethod("stopRunning", new Class[] {  });
	} catch (NoSuchMethodException e) {
	    useNewInvoke = false;
	}
    }
    
    /**
     * Leaves the inherited ref unset; calls need a ref supplied some other way, such as
     * RemoteObject restoring it during deserialization, or they fail on the null reference.
     */
    public RemoteActionTreeRoosterInterface_Stub() {
    }
    
    public RemoteActionTreeRoosterInterface_Stub(RemoteRef ref) {
	// RemoteObject stores the reference in its protected ref field, which every method below uses
	// to reach the remote object.
	super(ref);
    }
    
    public void addLogSubscriber(ORBSubscriber log_subscriber)
	throws RemoteException
    {
	// The outer try sorts failures: runtime and remote exceptions pass through unchanged, and any
	// other checked exception is wrapped because the signature declares only RemoteException.
	try {
	    if (useNewInvoke) {
		// The subscriber travels in a one-element argument array, and the long constant identifies
		// this operation on the newer protocol in place of the table index.
		ref.invoke(this, $method_addLogSubscriber_0,
			   new Object[] { log_subscriber }, -2431790015421185750L);
	    } else {
		// Operation number 0 is this method's position in the operation table.
		RemoteCall call = ref.newCall((RemoteObject) this,
					      operations, 0, interfaceHash);
		try {
		    ObjectOutput out = call.getOutputStream();
		    out.writeObject(log_subscriber);
		}
		catch (IOException e) {
		    // Raised while the arguments are still being written, so the failure happens before
		    // invoke sends the call.
		    throw new MarshalException("error marshalling arguments",
					       e);
		}
		// invoke sends the call and waits for the reply; done then releases the call, and no input
		// stream is read because the method returns nothing.
		ref.invoke(call);
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    // For example a checked exception thrown on the remote side reaches the caller as an
	    // UnexpectedException with it as the cause.
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Same path as addLogSubscriber with operation number 1 and its own method hash.
     */
    public void addStateChangeSubscriber(ORBSubscriber
					     state_change_subscriber)
	throws RemoteException
    {
	try {
	    if (useNewInvoke) {
		ref.invoke(this, $method_addStateChangeSubscriber_1,
			   new Object[] { state_change_subscriber },
			   -2668573658241961902L);
	    } else {
		RemoteCall call = ref.newCall((RemoteObject) this,
					      operations, 1, interfaceHash);
		try {
		    ObjectOutput out = call.getOutputStream();
		    out.writeObject(state_change_subscriber);
		}
		catch (IOException e) {
		    throw new MarshalException("error marshalling arguments",
					       e);
		}
		ref.invoke(call);
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Sends null as the argument array because the method takes no parameters, and casts the
     * returned Object to String.
     */
    public String getActionTreeName() throws RemoteException {
	try {
	    if (useNewInvoke) {
		Object $result = ref.invoke(this, $method_getActionTreeName_2,
					    null, 1811695004055351793L);
		return ((String) $result);
	    }
	    RemoteCall call = ref.newCall((RemoteObject) this, operations, 2,
					  interfaceHash);
	    // The reply can be read only after invoke, since invoke is what sends the call and
	    // receives the response stream.
	    ref.invoke(call);
	    try {
		ObjectInput in = call.getInputStream();
		// ClassNotFoundException here means the reply names a class this side cannot load, and it
		// is reported as an UnmarshalException like an I/O error.
		Object $result = in.readObject();
		return (String) $result;
	    }
	    catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    }
	    catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    }
	    finally {
		// In finally so the call is released even when reading or casting the result fails.
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Declares Exception, so unlike the wrapped methods any checked exception from invoke reaches
     * the caller unchanged rather than as UnexpectedException.
     */
    public int getInterval() throws Exception, RemoteException {
	if (useNewInvoke) {
	    Object $result = ref.invoke(this, $method_getInterval_3, null,
					1361971643028587890L);
	    // The newer protocol returns the int boxed as an Integer, which is unboxed here.
	    return ((Integer) $result).intValue();
	}
	RemoteCall call = ref.newCall((RemoteObject) this, operations, 3,
				      interfaceHash);
	ref.invoke(call);
	int $result;
	try {
	    ObjectInput in = call.getInputStream();
	    // On the older protocol the int is read as a primitive, so no class lookup occurs and no
	    // ClassNotFoundException can arise.
	    $result = in.readInt();
	}
	catch (IOException e) {
	    throw new UnmarshalException("error unmarshalling return", e);
	}
	finally {
	    ref.done(call);
	}
	return $result;
    }
    
    /**
     * Returns the remote Ring as a deserialized object, using operation number 4, with the same
     * exception wrapping as getActionTreeName.
     */
    public Ring getLog() throws RemoteException {
	try {
	    if (useNewInvoke) {
		Object $result = ref.invoke(this, $method_getLog_4, null,
					    2448369084122921213L);
		return ((Ring) $result);
	    }
	    RemoteCall call = ref.newCall((RemoteObject) this, operations, 4,
					  interfaceHash);
	    ref.invoke(call);
	    try {
		ObjectInput in = call.getInputStream();
		Object $result = in.readObject();
		return (Ring) $result;
	    }
	    catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    }
	    catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    }
	    finally {
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Same shape as getInterval: operation number 5, a boxed Integer on the newer protocol and a
     * primitive readInt on the older one.
     */
    public int getLogLevel() throws Exception, RemoteException {
	if (useNewInvoke) {
	    Object $result = ref.invoke(this, $method_getLogLevel_5, null,
					8609473999394134217L);
	    return ((Integer) $result).intValue();
	}
	RemoteCall call = ref.newCall((RemoteObject) this, operations, 5,
				      interfaceHash);
	ref.invoke(call);
	int $result;
	try {
	    ObjectInput in = call.getInputStream();
	    $result = in.readInt();
	}
	catch (IOException e) {
	    throw new UnmarshalException("error unmarshalling return", e);
	}
	finally {
	    ref.done(call);
	}
	return $result;
    }
    
    /**
     * Operation number 6; the result arrives as a boxed Boolean on the newer protocol and is read
     * with readBoolean on the older one.
     */
    public boolean getLogToFile() throws Exception, RemoteException {
	if (useNewInvoke) {
	    Object $result = ref.invoke(this, $method_getLogToFile_6, null,
					-2034860019118071253L);
	    return ((Boolean) $result).booleanValue();
	}
	RemoteCall call = ref.newCall((RemoteObject) this, operations, 6,
				      interfaceHash);
	ref.invoke(call);
	boolean $result;
	try {
	    ObjectInput in = call.getInputStream();
	    $result = in.readBoolean();
	}
	catch (IOException e) {
	    throw new UnmarshalException("error unmarshalling return", e);
	}
	finally {
	    ref.done(call);
	}
	return $result;
    }
    
    /**
     * Declares Exception and so skips the wrapping, while still reading an object and casting it,
     * which is why ClassNotFoundException is caught here.
     */
    public String getStatus() throws Exception, RemoteException {
	if (useNewInvoke) {
	    Object $result = ref.invoke(this, $method_getStatus_7, null,
					9222340217560959721L);
	    return ((String) $result);
	}
	RemoteCall call = ref.newCall((RemoteObject) this, operations, 7,
				      interfaceHash);
	ref.invoke(call);
	String $result;
	try {
	    ObjectInput in = call.getInputStream();
	    Object resultObject = in.readObject();
	    // A reply of another type fails this cast with ClassCastException, a runtime exception
	    // that reaches the caller after done has run.
	    $result = (String) resultObject;
	}
	catch (IOException e) {
	    throw new UnmarshalException("error unmarshalling return", e);
	}
	catch (ClassNotFoundException e) {
	    throw new UnmarshalException("error unmarshalling return", e);
	}
	finally {
	    ref.done(call);
	}
	return $result;
    }
    
    /**
     * Operation number 7 in the older protocol would be getStatus; this one sends 8 and reads a
     * primitive boolean.
     */
    public boolean isAutoStartup() throws Exception, RemoteException {
	if (useNewInvoke) {
	    Object $result = ref.invoke(this, $method_isAutoStartup_8, null,
					7429248232252799818L);
	    return ((Boolean) $result).booleanValue();
	}
	RemoteCall call = ref.newCall((RemoteObject) this, operations, 8,
				      interfaceHash);
	ref.invoke(call);
	boolean $result;
	try {
	    ObjectInput in = call.getInputStream();
	    $result = in.readBoolean();
	}
	catch (IOException e) {
	    throw new UnmarshalException("error unmarshalling return", e);
	}
	finally {
	    ref.done(call);
	}
	return $result;
    }
    
    /**
     * Wrapped like getActionTreeName, but reads a primitive boolean; only IOException needs
     * catching since no class is loaded.
     */
    public boolean isInStandby() throws RemoteException {
	try {
	    if (useNewInvoke) {
		Object $result = ref.invoke(this, $method_isInStandby_9, null,
					    8764756066987693114L);
		return ((Boolean) $result).booleanValue();
	    }
	    RemoteCall call = ref.newCall((RemoteObject) this, operations, 9,
					  interfaceHash);
	    ref.invoke(call);
	    boolean $result;
	    try {
		ObjectInput in = call.getInputStream();
		$result = in.readBoolean();
	    }
	    catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    }
	    finally {
		ref.done(call);
	    }
	    return $result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Identical to isInStandby apart from operation number 10 and its method hash.
     */
    public boolean isRunning() throws RemoteException {
	try {
	    if (useNewInvoke) {
		Object $result = ref.invoke(this, $method_isRunning_10, null,
					    -6996876234795405326L);
		return ((Boolean) $result).booleanValue();
	    }
	    RemoteCall call = ref.newCall((RemoteObject) this, operations, 10,
					  interfaceHash);
	    ref.invoke(call);
	    boolean $result;
	    try {
		ObjectInput in = call.getInputStream();
		$result = in.readBoolean();
	    }
	    catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    }
	    finally {
		ref.done(call);
	    }
	    return $result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Mirrors addLogSubscriber, sending operation number 11 and the subscriber as the only
     * argument.
     */
    public void removeLogSubscriber(ORBSubscriber log_subscriber)
	throws RemoteException
    {
	try {
	    if (useNewInvoke) {
		ref.invoke(this, $method_removeLogSubscriber_11,
			   new Object[] { log_subscriber }, 7619104998797416392L);
	    } else {
		RemoteCall call = ref.newCall((RemoteObject) this,
					      operations, 11, interfaceHash);
		try {
		    ObjectOutput out = call.getOutputStream();
		    out.writeObject(log_subscriber);
		}
		catch (IOException e) {
		    throw new MarshalException("error marshalling arguments",
					       e);
		}
		ref.invoke(call);
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Mirrors addStateChangeSubscriber with operation number 12.
     */
    public void removeStateChangeSubscriber(ORBSubscriber
						state_change_subscriber)
	throws RemoteException
    {
	try {
	    if (useNewInvoke) {
		ref.invoke(this, $method_removeStateChangeSubscriber_12,
			   new Object[] { state_change_subscriber },
			   -953251610574939034L);
	    } else {
		RemoteCall call = ref.newCall((RemoteObject) this,
					      operations, 12, interfaceHash);
		try {
		    ObjectOutput out = call.getOutputStream();
		    out.writeObject(state_change_subscriber);
		}
		catch (IOException e) {
		    throw new MarshalException("error marshalling arguments",
					       e);
		}
		ref.invoke(call);
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Declares Exception, so failures from invoke are not wrapped; a null name is written by
     * writeObject as a null reference and sent like any other value.
     */
    public void setActionTreeName(String action_tree_name)
	throws Exception, RemoteException
    {
	if (useNewInvoke) {
	    ref.invoke(this, $method_setActionTreeName_13,
		       new Object[] { action_tree_name }, 2038089571016832776L);
	} else {
	    RemoteCall call = ref.newCall((RemoteObject) this, operations, 13,
					  interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(action_tree_name);
	    }
	    catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    ref.done(call);
	}
    }
    
    public void setAutoStartup(boolean auto_startup)
	throws Exception, RemoteException
    {
	if (useNewInvoke) {
	    // The newer protocol takes only objects, so the flag is boxed here, while the older branch
	    // writes it as a primitive with writeBoolean.
	    ref.invoke(this, $method_setAutoStartup_14,
		       new Object[] { Boolean.valueOf(auto_startup) },
		       5630173322928136406L);
	} else {
	    RemoteCall call = ref.newCall((RemoteObject) this, operations, 14,
					  interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeBoolean(auto_startup);
	    }
	    catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    ref.done(call);
	}
    }
    
    /**
     * Boxes the int for the newer protocol and writes it with writeInt on the older one, using
     * operation number 15.
     */
    public void setInterval(int interval) throws Exception, RemoteException {
	if (useNewInvoke) {
	    ref.invoke(this, $method_setInterval_15,
		       new Object[] { Integer.valueOf(interval) },
		       -5570456720775913632L);
	} else {
	    RemoteCall call = ref.newCall((RemoteObject) this, operations, 15,
					  interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeInt(interval);
	    }
	    catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    ref.done(call);
	}
    }
    
    /**
     * Same as setInterval with operation number 16.
     */
    public void setLogLevel(int log_level) throws Exception, RemoteException {
	if (useNewInvoke) {
	    ref.invoke(this, $method_setLogLevel_16,
		       new Object[] { Integer.valueOf(log_level) },
		       6475879833398972111L);
	} else {
	    RemoteCall call = ref.newCall((RemoteObject) this, operations, 16,
					  interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeInt(log_level);
	    }
	    catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    ref.done(call);
	}
    }
    
    /**
     * Same as setAutoStartup with operation number 17.
     */
    public void setLogToFile(boolean log_to_file)
	throws Exception, RemoteException
    {
	if (useNewInvoke) {
	    ref.invoke(this, $method_setLogToFile_17,
		       new Object[] { Boolean.valueOf(log_to_file) },
		       2952056712183113790L);
	} else {
	    RemoteCall call = ref.newCall((RemoteObject) this, operations, 17,
					  interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeBoolean(log_to_file);
	    }
	    catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    ref.done(call);
	}
    }
    
    /**
     * Takes no arguments, so the older branch opens the call and invokes it without writing to the
     * output stream.
     */
    public void startRunning() throws Exception, RemoteException {
	if (useNewInvoke) {
	    ref.invoke(this, $method_startRunning_18, null,
		       -1430515401703281358L);
	} else {
	    RemoteCall call = ref.newCall((RemoteObject) this, operations, 18,
					  interfaceHash);
	    ref.invoke(call);
	    ref.done(call);
	}
    }
    
    /**
     * Same as startRunning with operation number 19, the last entry in the table.
     */
    public void stopRunning() throws Exception, RemoteException {
	if (useNewInvoke) {
	    ref.invoke(this, $method_stopRunning_19, null,
		       -6679135553381310078L);
	} else {
	    RemoteCall call = ref.newCall((RemoteObject) this, operations, 19,
					  interfaceHash);
	    ref.invoke(call);
	    ref.done(call);
	}
    }
}

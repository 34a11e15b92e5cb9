/*
 * Acts as the client-side proxy for a remote service: each interface method forwards its call to
 * the remote object through the inherited RemoteRef field ref and hands back the reply. The static
 * initializer picks, once per class load, which of two call paths every method takes. If RemoteRef
 * offers the four-argument invoke and every interface method resolves by reflection, useNewInvoke
 * is true and each method passes its cached Method, its boxed arguments and a per-method hash.
 * Otherwise each method opens a RemoteCall by its index into operations, writes its arguments to
 * the call's stream, invokes, reads any result and calls done. The operations order, the index
 * each method passes to newCall and the $method fields must stay aligned.
 */
package com.velvedex.response.broker.api;

import com.velvedex.common.util.Ring;
import com.velvedex.response.common.ORBSubscriber;
import com.velvedex.response.server.RemoteServiceInterfaceIfc;

import java.rmi.MarshalException;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

/**
 * Implements both remote interfaces over one reference, so a caller can treat the proxy as either
 * type. All methods share the static call-path choice and the static lookup tables; only ref
 * differs between instances.
 */
public final class RemoteEventListenerServiceInterface_Stub extends RemoteStub
	implements RemoteEventListenerServiceInterfaceIfc, RemoteServiceInterfaceIfc
{
	/**
	 * The position of each signature is the operation number that the legacy path passes to
	 * newCall: addLogSubscriber is 0, getLog is 6, setPort is 27 and stopRunning is 31, out of 32
	 * entries in signature order. Inserting or reordering an entry shifts every later number and
	 * sends legacy calls to the wrong operation, so the literal index in each method must change
	 * with it.
	 */
	private static final Operation[] operations = {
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
		new Operation("void stopRunning()")
	};
	
	/**
	 * Interface hash for the legacy protocol; every newCall in this class passes this same value
	 * as a literal alongside the operation number, so both sides can check that they agree on the
	 * interface.
	 */
	private static final long interfaceHash = -8081355656889686256L;
	
	/**
	 * RemoteStub is serializable through RemoteObject, so the proxy itself travels in object
	 * streams; this fixed value keeps streams readable across rebuilds of the class.
	 */
	private static final long serialVersionUID = 2;
	
	/**
	 * Set only by the static initializer and read by every method to choose a call path; a JVM's
	 * class initialization lock makes the value visible to all threads before any method runs.
	 */
	private static boolean useNewInvoke;
	/**
	 * The $method fields hold the reflective Method for each operation, looked up on the interface
	 * that the initializer names for it. They are read only when useNewInvoke is true. When a
	 * lookup fails, that field and every later field stay null, and useNewInvoke is false.
	 */
	private static java.lang.reflect.Method $method_addLogSubscriber_0;
	private static java.lang.reflect.Method $method_addStateChangeSubscriber_1;
	private static java.lang.reflect.Method $method_getActionTree_2;
	private static java.lang.reflect.Method $method_getClassName_3;
	private static java.lang.reflect.Method $method_getFilter_4;
	private static java.lang.reflect.Method $method_getHost_5;
	private static java.lang.reflect.Method $method_getLog_6;
	private static java.lang.reflect.Method $method_getLogLevel_7;
	private static java.lang.reflect.Method $method_getLogToFile_8;
	private static java.lang.reflect.Method $method_getNSContext_9;
	private static java.lang.reflect.Method $method_getPort_10;
	private static java.lang.reflect.Method $method_getSourceName_11;
	private static java.lang.reflect.Method $method_getSourceObjName_12;
	private static java.lang.reflect.Method $method_getStatus_13;
	private static java.lang.reflect.Method $method_isAutoStartup_14;
	private static java.lang.reflect.Method $method_isInStandby_15;
	private static java.lang.reflect.Method $method_isRunning_16;
	private static java.lang.reflect.Method $method_removeLogSubscriber_17;
	private static java.lang.reflect.Method $method_removeStateChangeSubscriber_18;
	private static java.lang.reflect.Method $method_setActionTree_19;
	private static java.lang.reflect.Method $method_setAutoStartup_20;
	private static java.lang.reflect.Method $method_setClassName_21;
	private static java.lang.reflect.Method $method_setFilter_22;
	private static java.lang.reflect.Method $method_setHost_23;
	private static java.lang.reflect.Method $method_setLogLevel_24;
	private static java.lang.reflect.Method $method_setLogToFile_25;
	private static java.lang.reflect.Method $method_setNSContext_26;
	private static java.lang.reflect.Method $method_setPort_27;
	private static java.lang.reflect.Method $method_setSourceName_28;
	private static java.lang.reflect.Method $method_setSourceObjName_29;
	private static java.lang.reflect.Method $method_startRunning_30;
	private static java.lang.reflect.Method $method_stopRunning_31;
	
	static {
		// One try covers the capability probe and all 32 interface lookups, so a
		// NoSuchMethodException at any step drops the whole class to the legacy path rather than
		// leaving some methods on each.
		try {
			// Reused scratch variable: each block below loads a cached Class into it, or loads and
			// caches one, just before it is used.
			Class cls;
			// Lazy cache idiom: the Class is resolved with class$ only on first need and stored in
			// the static field, so later blocks that test the same field skip the lookup. Here it
			// loads RemoteRef, whose methods are probed below.
			if ((cls = RemoteEventListenerServiceInterface_Stub.class$remoteRefClass)  != null) {
				;
			
			} else {
				cls = RemoteEventListenerServiceInterface_Stub.class$remoteRefClass = RemoteEventListenerServiceInterface_Stub.class$("java.rmi.server.RemoteRef");
				;
			
				
			}
			
			
			// Caches java.rmi.Remote, the first parameter type of the invoke overload probed
			// below.
			if ((cls = RemoteEventListenerServiceInterface_Stub.class$remoteClass)  != null) {
				;
			
			} else {
				cls = RemoteEventListenerServiceInterface_Stub.class$remoteClass = RemoteEventListenerServiceInterface_Stub.class$("java.rmi.Remote");
				;
			
				
			}
			
			
			// Caches java.lang.reflect.Method, the second parameter type of the probed invoke
			// overload.
			if ((cls = RemoteEventListenerServiceInterface_Stub.class$methodClass)  != null) {
				;
			
			} else {
				cls = RemoteEventListenerServiceInterface_Stub.class$methodClass = RemoteEventListenerServiceInterface_Stub.class$("java.lang.reflect.Method");
				;
			
				
			}
			
			
			// The bracket-L form is the JVM binary name of Object[], which Class.forName accepts
			// for array types; this is the third parameter type of the probed invoke.
			if ((cls = RemoteEventListenerServiceInterface_Stub.class$objectArrayClass)  != null) {
				;
			
			} else {
				cls = RemoteEventListenerServiceInterface_Stub.class$objectArrayClass = RemoteEventListenerServiceInterface_Stub.class$("[Ljava.lang.Object;");
				;
			
				
			}
			
			
			// The probe: getMethod returns the public invoke(Remote, Method, Object[], long) if
			// RemoteRef declares it and throws NoSuchMethodException if not. The returned Method
			// is discarded, since only the absence or presence of the method matters.
			RemoteEventListenerServiceInterface_Stub.class$remoteRefClass.getMethod("invoke", new java.lang.Class[] {RemoteEventListenerServiceInterface_Stub.class$remoteClass, RemoteEventListenerServiceInterface_Stub.class$methodClass, RemoteEventListenerServiceInterface_Stub.class$objectArrayClass, long.class});
			// Set before the interface lookups run; if any of them throws, the catch below sets it
			// back to false, so true survives only when the probe and all 32 lookups succeed.
			useNewInvoke = true;
			
			// The subscriber and lifecycle methods are looked up on RemoteServiceInterfaceIfc;
			// getMethod also finds public methods that interface inherits.
			if ((cls = RemoteEventListenerServiceInterface_Stub.class$remoteServiceInterfaceIfcClass)  != null) {
				;
			
			} else {
				cls = RemoteEventListenerServiceInterface_Stub.class$remoteServiceInterfaceIfcClass = RemoteEventListenerServiceInterface_Stub.class$("com.velvedex.response.server.RemoteServiceInterfaceIfc");
				;
			
				
			}
			
			
			// getMethod needs the exact parameter types, so the ORBSubscriber class is resolved
			// inline with the same cache-or-load idiom; a supertype here would not match and would
			// throw NoSuchMethodException.
			$method_addLogSubscriber_0 = cls.getMethod("addLogSubscriber", new java.lang.Class[] {RemoteEventListenerServiceInterface_Stub.class$orbSubscriberClass != null ? RemoteEventListenerServiceInterface_Stub.class$orbSubscriberClass : (RemoteEventListenerServiceInterface_Stub.class$orbSubscriberClass = RemoteEventListenerServiceInterface_Stub.class$("com.velvedex.response.common.ORBSubscriber"))});
			
			if ((cls = RemoteEventListenerServiceInterface_Stub.class$remoteServiceInterfaceIfcClass)  != null) {
				;
			
			} else {
				cls = RemoteEventListenerServiceInterface_Stub.class$remoteServiceInterfaceIfcClass = RemoteEventListenerServiceInterface_Stub.class$("com.velvedex.response.server.RemoteServiceInterfaceIfc");
				;
			
				
			}
			
			
			$method_addStateChangeSubscriber_1 = cls.getMethod("addStateChangeSubscriber", new java.lang.Class[] {RemoteEventListenerServiceInterface_Stub.class$orbSubscriberClass != null ? RemoteEventListenerServiceInterface_Stub.class$orbSubscriberClass : (RemoteEventListenerServiceInterface_Stub.class$orbSubscriberClass = RemoteEventListenerServiceInterface_Stub.class$("com.velvedex.response.common.ORBSubscriber"))});
			
			// The configuration accessors, starting with getActionTree, are looked up on
			// RemoteEventListenerServiceInterfaceIfc instead, so cls is switched to that
			// interface's cached Class.
			if ((cls = RemoteEventListenerServiceInterface_Stub.class$remoteEventListenerServiceInterfaceIfcClass)  != null) {
				;
			
			} else {
				cls = RemoteEventListenerServiceInterface_Stub.class$remoteEventListenerServiceInterfaceIfcClass = RemoteEventListenerServiceInterface_Stub.class$("com.velvedex.response.broker.api.RemoteEventListenerServiceInterfaceIfc");
				;
			
				
			}
			
			
			// An empty type array selects the no-argument overload.
			$method_getActionTree_2 = cls.getMethod("getActionTree", new java.lang.Class[] {});
			
			if ((cls = RemoteEventListenerServiceInterface_Stub.class$remoteEventListenerServiceInterfaceIfcClass)  != null) {
				;
			
			} else {
				cls = RemoteEventListenerServiceInterface_Stub.class$remoteEventListenerServiceInterfaceIfcClass = RemoteEventListenerServiceInterface_Stub.class$("com.velvedex.response.broker.api.RemoteEventListenerServiceInterfaceIfc");
				;
			
				
			}
			
			
			$method_getClassName_3 = cls.getMethod("getClassName", new java.lang.Class[] {});
			
			if ((cls = RemoteEventListenerServiceInterface_Stub.class$remoteEventListenerServiceInterfaceIfcClass)  != null) {
				;
			
			} else {
				cls = RemoteEventListenerServiceInterface_Stub.class$remoteEventListenerServiceInterfaceIfcClass = RemoteEventListenerServiceInterface_Stub.class$("com.velvedex.response.broker.api.RemoteEventListenerServiceInterfaceIfc");
				;
			
				
			}
			
			
			$method_getFilter_4 = cls.getMethod("getFilter", new java.lang.Class[] {});
			
			if ((cls = RemoteEventListenerServiceInterface_Stub.class$remoteEventListenerServiceInterfaceIfcClass)  != null) {
				;
			
			} else {
				cls = RemoteEventListenerServiceInterface_Stub.class$remoteEventListenerServiceInterfaceIfcClass = RemoteEventListenerServiceInterface_Stub.class$("com.velvedex.response.broker.api.RemoteEventListenerServiceInterfaceIfc");
				;
			
				
			}
			
			
			$method_getHost_5 = cls.getMethod("getHost", new java.lang.Class[] {});
			
			if ((cls = RemoteEventListenerServiceInterface_Stub.class$remoteServiceInterfaceIfcClass)  != null) {
				;
			
			} else {
				cls = RemoteEventListenerServiceInterface_Stub.class$remoteServiceInterfaceIfcClass = RemoteEventListenerServiceInterface_Stub.class$("com.velvedex.response.server.RemoteServiceInterfaceIfc");
				;
			
				
			}
			
			
			// getLog returns Ring; the return type plays no part in the lookup, which matches only
			// on name and parameter types.
			$method_getLog_6 = cls.getMethod("getLog", new java.lang.Class[] {});
			
			if ((cls = RemoteEventListenerServiceInterface_Stub.class$remoteServiceInterfaceIfcClass)  != null) {
				;
			
			} else {
				cls = RemoteEventListenerServiceInterface_Stub.class$remoteServiceInterfaceIfcClass = RemoteEventListenerServiceInterface_Stub.class$("com.velvedex.response.server.RemoteServiceInterfaceIfc");
				;
			
				
			}
			
			
			$method_getLogLevel_7 = cls.getMethod("getLogLevel", new java.lang.Class[] {});
			
			if ((cls = RemoteEventListenerServiceInterface_Stub.class$remoteServiceInterfaceIfcClass)  != null) {
				;
			
			} else {
				cls = RemoteEventListenerServiceInterface_Stub.class$remoteServiceInterfaceIfcClass = RemoteEventListenerServiceInterface_Stub.class$("com.velvedex.response.server.RemoteServiceInterfaceIfc");
				;
			
				
			}
			
			
			$method_getLogToFile_8 = cls.getMethod("getLogToFile", new java.lang.Class[] {});
			
			if ((cls = RemoteEventListenerServiceInterface_Stub.class$remoteEventListenerServiceInterfaceIfcClass)  != null) {
				;
			
			} else {
				cls = RemoteEventListenerServiceInterface_Stub.class$remoteEventListenerServiceInterfaceIfcClass = RemoteEventListenerServiceInterface_Stub.class$("com.velvedex.response.broker.api.RemoteEventListenerServiceInterfaceIfc");
				;
			
				
			}
			
			
			$method_getNSContext_9 = cls.getMethod("getNSContext", new java.lang.Class[] {});
			
			if ((cls = RemoteEventListenerServiceInterface_Stub.class$remoteEventListenerServiceInterfaceIfcClass)  != null) {
				;
			
			} else {
				cls = RemoteEventListenerServiceInterface_Stub.class$remoteEventListenerServiceInterfaceIfcClass = RemoteEventListenerServiceInterface_Stub.class$("com.velvedex.response.broker.api.RemoteEventListenerServiceInterfaceIfc");
				;
			
				
			}
			
			
			$method_getPort_10 = cls.getMethod("getPort", new java.lang.Class[] {});
			
			if ((cls = RemoteEventListenerServiceInterface_Stub.class$remoteEventListenerServiceInterfaceIfcClass)  != null) {
				;
			
			} else {
				cls = RemoteEventListenerServiceInterface_Stub.class$remoteEventListenerServiceInterfaceIfcClass = RemoteEventListenerServiceInterface_Stub.class$("com.velvedex.response.broker.api.RemoteEventListenerServiceInterfaceIfc");
				;
			
				
			}
			
			
			$method_getSourceName_11 = cls.getMethod("getSourceName", new java.lang.Class[] {});
			
			if ((cls = RemoteEventListenerServiceInterface_Stub.class$remoteEventListenerServiceInterfaceIfcClass)  != null) {
				;
			
			} else {
				cls = RemoteEventListenerServiceInterface_Stub.class$remoteEventListenerServiceInterfaceIfcClass = RemoteEventListenerServiceInterface_Stub.class$("com.velvedex.response.broker.api.RemoteEventListenerServiceInterfaceIfc");
				;
			
				
			}
			
			
			$method_getSourceObjName_12 = cls.getMethod("getSourceObjName", new java.lang.Class[] {});
			
			if ((cls = RemoteEventListenerServiceInterface_Stub.class$remoteServiceInterfaceIfcClass)  != null) {
				;
			
			} else {
				cls = RemoteEventListenerServiceInterface_Stub.class$remoteServiceInterfaceIfcClass = RemoteEventListenerServiceInterface_Stub.class$("com.velvedex.response.server.RemoteServiceInterfaceIfc");
				;
			
				
			}
			
			
			$method_getStatus_13 = cls.getMethod("getStatus", new java.lang.Class[] {});
			
			if ((cls = RemoteEventListenerServiceInterface_Stub.class$remoteServiceInterfaceIfcClass)  != null) {
				;
			
			} else {
				cls = RemoteEventListenerServiceInterface_Stub.class$remoteServiceInterfaceIfcClass = RemoteEventListenerServiceInterface_Stub.class$("com.velvedex.response.server.RemoteServiceInterfaceIfc");
				;
			
				
			}
			
			
			$method_isAutoStartup_14 = cls.getMethod("isAutoStartup", new java.lang.Class[] {});
			
			if ((cls = RemoteEventListenerServiceInterface_Stub.class$remoteServiceInterfaceIfcClass)  != null) {
				;
			
			} else {
				cls = RemoteEventListenerServiceInterface_Stub.class$remoteServiceInterfaceIfcClass = RemoteEventListenerServiceInterface_Stub.class$("com.velvedex.response.server.RemoteServiceInterfaceIfc");
				;
			
				
			}
			
			
			$method_isInStandby_15 = cls.getMethod("isInStandby", new java.lang.Class[] {});
			
			if ((cls = RemoteEventListenerServiceInterface_Stub.class$remoteServiceInterfaceIfcClass)  != null) {
				;
			
			} else {
				cls = RemoteEventListenerServiceInterface_Stub.class$remoteServiceInterfaceIfcClass = RemoteEventListenerServiceInterface_Stub.class$("com.velvedex.response.server.RemoteServiceInterfaceIfc");
				;
			
				
			}
			
			
			$method_isRunning_16 = cls.getMethod("isRunning", new java.lang.Class[] {});
			
			if ((cls = RemoteEventListenerServiceInterface_Stub.class$remoteServiceInterfaceIfcClass)  != null) {
				;
			
			} else {
				cls = RemoteEventListenerServiceInterface_Stub.class$remoteServiceInterfaceIfcClass = RemoteEventListenerServiceInterface_Stub.class$("com.velvedex.response.server.RemoteServiceInterfaceIfc");
				;
			
				
			}
			
			
			// The remove operations mirror the add operations at indices 0 and 1 and take the same
			// ORBSubscriber parameter type.
			$method_removeLogSubscriber_17 = cls.getMethod("removeLogSubscriber", new java.lang.Class[] {RemoteEventListenerServiceInterface_Stub.class$orbSubscriberClass != null ? RemoteEventListenerServiceInterface_Stub.class$orbSubscriberClass : (RemoteEventListenerServiceInterface_Stub.class$orbSubscriberClass = RemoteEventListenerServiceInterface_Stub.class$("com.velvedex.response.common.ORBSubscriber"))});
			
			if ((cls = RemoteEventListenerServiceInterface_Stub.class$remoteServiceInterfaceIfcClass)  != null) {
				;
			
			} else {
				cls = RemoteEventListenerServiceInterface_Stub.class$remoteServiceInterfaceIfcClass = RemoteEventListenerServiceInterface_Stub.class$("com.velvedex.response.server.RemoteServiceInterfaceIfc");
				;
			
				
			}
			
			
			$method_removeStateChangeSubscriber_18 = cls.getMethod("removeStateChangeSubscriber", new java.lang.Class[] {RemoteEventListenerServiceInterface_Stub.class$orbSubscriberClass != null ? RemoteEventListenerServiceInterface_Stub.class$orbSubscriberClass : (RemoteEventListenerServiceInterface_Stub.class$orbSubscriberClass = RemoteEventListenerServiceInterface_Stub.class$("com.velvedex.response.common.ORBSubscriber"))});
			
			if ((cls = RemoteEventListenerServiceInterface_Stub.class$remoteEventListenerServiceInterfaceIfcClass)  != null) {
				;
			
			} else {
				cls = RemoteEventListenerServiceInterface_Stub.class$remoteEventListenerServiceInterfaceIfcClass = RemoteEventListenerServiceInterface_Stub.class$("com.velvedex.response.broker.api.RemoteEventListenerServiceInterfaceIfc");
				;
			
				
			}
			
			
			// String-typed setters resolve java.lang.String through its own cache field, which is
			// filled on the first setter lookup and reused by the later ones.
			$method_setActionTree_19 = cls.getMethod("setActionTree", new java.lang.Class[] {RemoteEventListenerServiceInterface_Stub.class$stringClass != null ? RemoteEventListenerServiceInterface_Stub.class$stringClass : (RemoteEventListenerServiceInterface_Stub.class$stringClass = RemoteEventListenerServiceInterface_Stub.class$("java.lang.String"))});
			
			if ((cls = RemoteEventListenerServiceInterface_Stub.class$remoteServiceInterfaceIfcClass)  != null) {
				;
			
			} else {
				cls = RemoteEventListenerServiceInterface_Stub.class$remoteServiceInterfaceIfcClass = RemoteEventListenerServiceInterface_Stub.class$("com.velvedex.response.server.RemoteServiceInterfaceIfc");
				;
			
				
			}
			
			
			// boolean.class is the primitive type; Boolean.class would not match
			// setAutoStartup(boolean) and would force the whole class onto the legacy path.
			$method_setAutoStartup_20 = cls.getMethod("setAutoStartup", new java.lang.Class[] {boolean.class});
			
			if ((cls = RemoteEventListenerServiceInterface_Stub.class$remoteEventListenerServiceInterfaceIfcClass)  != null) {
				;
			
			} else {
				cls = RemoteEventListenerServiceInterface_Stub.class$remoteEventListenerServiceInterfaceIfcClass = RemoteEventListenerServiceInterface_Stub.class$("com.velvedex.response.broker.api.RemoteEventListenerServiceInterfaceIfc");
				;
			
				
			}
			
			
			$method_setClassName_21 = cls.getMethod("setClassName", new java.lang.Class[] {RemoteEventListenerServiceInterface_Stub.class$stringClass != null ? RemoteEventListenerServiceInterface_Stub.class$stringClass : (RemoteEventListenerServiceInterface_Stub.class$stringClass = RemoteEventListenerServiceInterface_Stub.class$("java.lang.String"))});
			
			if ((cls = RemoteEventListenerServiceInterface_Stub.class$remoteEventListenerServiceInterfaceIfcClass)  != null) {
				;
			
			} else {
				cls = RemoteEventListenerServiceInterface_Stub.class$remoteEventListenerServiceInterfaceIfcClass = RemoteEventListenerServiceInterface_Stub.class$("com.velvedex.response.broker.api.RemoteEventListenerServiceInterfaceIfc");
				;
			
				
			}
			
			
			$method_setFilter_22 = cls.getMethod("setFilter", new java.lang.Class[] {RemoteEventListenerServiceInterface_Stub.class$stringClass != null ? RemoteEventListenerServiceInterface_Stub.class$stringClass : (RemoteEventListenerServiceInterface_Stub.class$stringClass = RemoteEventListenerServiceInterface_Stub.class$("java.lang.String"))});
			
			if ((cls = RemoteEventListenerServiceInterface_Stub.class$remoteEventListenerServiceInterfaceIfcClass)  != null) {
				;
			
			} else {
				cls = RemoteEventListenerServiceInterface_Stub.class$remoteEventListenerServiceInterfaceIfcClass = RemoteEventListenerServiceInterface_Stub.class$("com.velvedex.response.broker.api.RemoteEventListenerServiceInterfaceIfc");
				;
			
				
			}
			
			
			$method_setHost_23 = cls.getMethod("setHost", new java.lang.Class[] {RemoteEventListenerServiceInterface_Stub.class$stringClass != null ? RemoteEventListenerServiceInterface_Stub.class$stringClass : (RemoteEventListenerServiceInterface_Stub.class$stringClass = RemoteEventListenerServiceInterface_Stub.class$("java.lang.String"))});
			
			if ((cls = RemoteEventListenerServiceInterface_Stub.class$remoteServiceInterfaceIfcClass)  != null) {
				;
			
			} else {
				cls = RemoteEventListenerServiceInterface_Stub.class$remoteServiceInterfaceIfcClass = RemoteEventListenerServiceInterface_Stub.class$("com.velvedex.response.server.RemoteServiceInterfaceIfc");
				;
			
				
			}
			
			
			// int.class is likewise the primitive type, matching setLogLevel(int); the same rule
			// applies to setPort below.
			$method_setLogLevel_24 = cls.getMethod("setLogLevel", new java.lang.Class[] {int.class});
			
			if ((cls = RemoteEventListenerServiceInterface_Stub.class$remoteServiceInterfaceIfcClass)  != null) {
				;
			
			} else {
				cls = RemoteEventListenerServiceInterface_Stub.class$remoteServiceInterfaceIfcClass = RemoteEventListenerServiceInterface_Stub.class$("com.velvedex.response.server.RemoteServiceInterfaceIfc");
				;
			
				
			}
			
			
			$method_setLogToFile_25 = cls.getMethod("setLogToFile", new java.lang.Class[] {boolean.class});
			
			if ((cls = RemoteEventListenerServiceInterface_Stub.class$remoteEventListenerServiceInterfaceIfcClass)  != null) {
				;
			
			} else {
				cls = RemoteEventListenerServiceInterface_Stub.class$remoteEventListenerServiceInterfaceIfcClass = RemoteEventListenerServiceInterface_Stub.class$("com.velvedex.response.broker.api.RemoteEventListenerServiceInterfaceIfc");
				;
			
				
			}
			
			
			$method_setNSContext_26 = cls.getMethod("setNSContext", new java.lang.Class[] {RemoteEventListenerServiceInterface_Stub.class$stringClass != null ? RemoteEventListenerServiceInterface_Stub.class$stringClass : (RemoteEventListenerServiceInterface_Stub.class$stringClass = RemoteEventListenerServiceInterface_Stub.class$("java.lang.String"))});
			
			if ((cls = RemoteEventListenerServiceInterface_Stub.class$remoteEventListenerServiceInterfaceIfcClass)  != null) {
				;
			
			} else {
				cls = RemoteEventListenerServiceInterface_Stub.class$remoteEventListenerServiceInterfaceIfcClass = RemoteEventListenerServiceInterface_Stub.class$("com.velvedex.response.broker.api.RemoteEventListenerServiceInterfaceIfc");
				;
			
				
			}
			
			
			$method_setPort_27 = cls.getMethod("setPort", new java.lang.Class[] {int.class});
			
			if ((cls = RemoteEventListenerServiceInterface_Stub.class$remoteEventListenerServiceInterfaceIfcClass)  != null) {
				;
			
			} else {
				cls = RemoteEventListenerServiceInterface_Stub.class$remoteEventListenerServiceInterfaceIfcClass = RemoteEventListenerServiceInterface_Stub.class$("com.velvedex.response.broker.api.RemoteEventListenerServiceInterfaceIfc");
				;
			
				
			}
			
			
			$method_setSourceName_28 = cls.getMethod("setSourceName", new java.lang.Class[] {RemoteEventListenerServiceInterface_Stub.class$stringClass != null ? RemoteEventListenerServiceInterface_Stub.class$stringClass : (RemoteEventListenerServiceInterface_Stub.class$stringClass = RemoteEventListenerServiceInterface_Stub.class$("java.lang.String"))});
			
			if ((cls = RemoteEventListenerServiceInterface_Stub.class$remoteEventListenerServiceInterfaceIfcClass)  != null) {
				;
			
			} else {
				cls = RemoteEventListenerServiceInterface_Stub.class$remoteEventListenerServiceInterfaceIfcClass = RemoteEventListenerServiceInterface_Stub.class$("com.velvedex.response.broker.api.RemoteEventListenerServiceInterfaceIfc");
				;
			
				
			}
			
			
			$method_setSourceObjName_29 = cls.getMethod("setSourceObjName", new java.lang.Class[] {RemoteEventListenerServiceInterface_Stub.class$stringClass != null ? RemoteEventListenerServiceInterface_Stub.class$stringClass : (RemoteEventListenerServiceInterface_Stub.class$stringClass = RemoteEventListenerServiceInterface_Stub.class$("java.lang.String"))});
			
			if ((cls = RemoteEventListenerServiceInterface_Stub.class$remoteServiceInterfaceIfcClass)  != null) {
				;
			
			} else {
				cls = RemoteEventListenerServiceInterface_Stub.class$remoteServiceInterfaceIfcClass = RemoteEventListenerServiceInterface_Stub.class$("com.velvedex.response.server.RemoteServiceInterfaceIfc");
				;
			
				
			}
			
			
			$method_startRunning_30 = cls.getMethod("startRunning", new java.lang.Class[] {});
			
			if ((cls = RemoteEventListenerServiceInterface_Stub.class$remoteServiceInterfaceIfcClass)  != null) {
				;
			
			} else {
				cls = RemoteEventListenerServiceInterface_Stub.class$remoteServiceInterfaceIfcClass = RemoteEventListenerServiceInterface_Stub.class$("com.velvedex.response.server.RemoteServiceInterfaceIfc");
				;
			
				
			}
			
			
			// The last lookup; reaching the end of the try without an exception is the only way
			// useNewInvoke stays true.
			$method_stopRunning_31 = cls.getMethod("stopRunning", new java.lang.Class[] {});
			
			
			
		}
		catch (NoSuchMethodException Exception)	{
			// Falls back for every method at once. Errors from class$ are not
			// NoSuchMethodException and are not caught here.
			useNewInvoke = false;
		}
	
	}
	
	/**
	 * Leaves ref null, since RemoteObject's no-argument constructor stores no reference; in RMI
	 * this form is used when the proxy is rebuilt from a stream, where RemoteObject's readObject
	 * restores ref.
	 */
	public RemoteEventListenerServiceInterface_Stub()
	{
		super();
	}
	
	/**
	 * Stores the given reference in the inherited field ref, through which every method of this
	 * class sends its call.
	 */
	public RemoteEventListenerServiceInterface_Stub(
		RemoteRef remoteRef
	)
	{
		super(remoteRef);
	}
	
	/**
	 * Registers a subscriber remotely. The method declares only RemoteException, so the catch
	 * chain below passes RuntimeException and RemoteException through unchanged and wraps any
	 * other checked exception from the reference.
	 */
	public void addLogSubscriber(
		ORBSubscriber $param_ORBSubscriber_1
	) throws RemoteException
	{
		try {
			if (useNewInvoke) {
				// The argument is wrapped in an Object[] in parameter order; the trailing long is
				// this method's own hash, which identifies the operation in this call form instead
				// of an index.
				ref.invoke(this, $method_addLogSubscriber_0, new java.lang.Object[] {$param_ORBSubscriber_1}, -2431790015421185750L);
				
			
			} else {
				// Legacy path: index 0 selects addLogSubscriber in operations, and the literal is
				// the interface hash held in interfaceHash.
				RemoteCall call = ref.newCall(this, operations, 0, -8081355656889686256L);
				
				
					try {
						// Arguments must be written after newCall and before invoke, since invoke
						// sends what the stream holds; writeObject serializes the subscriber, or
						// writes a null marker if it is null.
						java.io.ObjectOutput out = call.getOutputStream();
						out.writeObject($param_ORBSubscriber_1);
					} catch (java.io.IOException ioException)	{
						// A write failure happens before anything is sent and is reported as
						// MarshalException, a RemoteException subclass, so the catch further down
						// rethrows it unchanged.
						throw new MarshalException(
							"error marshalling arguments", 
							ioException);
					}
				
				
				
				
				// Sends the call and waits for the reply; a void operation has no return value to
				// read.
				ref.invoke(call);
				
				
				
				
				
				
				// Releases the call's connection once the reply is complete; it runs only when
				// invoke returns normally.
				ref.done(call);
				
				
				
			}
			
			
		} catch (RuntimeException runtimeException)	{
			// RuntimeException is caught before Exception so unchecked failures keep their type
			// instead of being wrapped.
			throw runtimeException;
		} catch (RemoteException remoteException)	{
			// RemoteException is caught before Exception for the same reason, and it matches the
			// declared throws clause.
			throw remoteException;
		} catch (Exception Exception)	{
			// Anything left is a checked exception this method does not declare, so it is wrapped
			// in UnexpectedException, itself a RemoteException, with the original as its cause.
			throw new UnexpectedException("undeclared checked exception", 
				Exception);
		}		
		
		
		 
	}
	
	/**
	 * Same pattern as addLogSubscriber, but for state-change subscribers: the new path uses
	 * $method_addStateChangeSubscriber_1 and the legacy path uses operation index 1.
	 */
	public void addStateChangeSubscriber(
		ORBSubscriber $param_ORBSubscriber_1
	) throws RemoteException
	{
		try {
			if (useNewInvoke) {
				ref.invoke(this, $method_addStateChangeSubscriber_1, new java.lang.Object[] {$param_ORBSubscriber_1}, -2668573658241961902L);
				
			
			} else {
				RemoteCall call = ref.newCall(this, operations, 1, -8081355656889686256L);
				
				
					try {
						java.io.ObjectOutput out = call.getOutputStream();
						out.writeObject($param_ORBSubscriber_1);
					} catch (java.io.IOException ioException)	{
						throw new MarshalException(
							"error marshalling arguments", 
							ioException);
					}
				
				
				
				
				ref.invoke(call);
				
				
				
				
				
				
				ref.done(call);
				
				
				
			}
			
			
		} catch (RuntimeException runtimeException)	{
			throw runtimeException;
		} catch (RemoteException remoteException)	{
			throw remoteException;
		} catch (Exception Exception)	{
			throw new UnexpectedException("undeclared checked exception", 
				Exception);
		}		
		
		
		 
	}
	
	/**
	 * Loads a class by name. ClassNotFoundException is turned into NoClassDefFoundError, an
	 * unchecked Error, so callers in the static initializer need no handler for it.
	 */
	static java.lang.Class class$(String s)
	{
		try {
			return Class.forName(s);
		} catch (ClassNotFoundException ex) {
			// Because this is an Error, the initializer's NoSuchMethodException catch does not
			// take it; it ends class initialization, and later use of the class fails.
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}

	/**
	 * Class caches for the probe types; each starts null and is filled at most once by the static
	 * initializer.
	 */
	static java.lang.Class class$remoteRefClass;
	static java.lang.Class class$remoteClass;
	static java.lang.Class class$methodClass;
	static java.lang.Class class$objectArrayClass;
	
	/**
	 * Class caches for the two remote interfaces and the two parameter types used in the method
	 * lookups.
	 */
	static java.lang.Class class$remoteServiceInterfaceIfcClass;
	static java.lang.Class class$orbSubscriberClass;
	static java.lang.Class class$remoteEventListenerServiceInterfaceIfcClass;
	static java.lang.Class class$stringClass;

	/**
	 * Fetches a String value remotely. It declares Exception, so unlike the RemoteException-only
	 * methods it has no wrapping chain: a failure from ref surfaces as thrown.
	 */
	public java.lang.String getActionTree() throws Exception, RemoteException
	{
		if (useNewInvoke) {
			// A no-argument operation passes null rather than an empty array; the reply comes back
			// as Object and is cast to String, and a null reply stays null.
			return (String) ref.invoke(this, $method_getActionTree_2, null, -4175586106664680104L);
			
		
		} else {
			// Operation index 2 matches the third entry in operations.
			RemoteCall call = ref.newCall(this, operations, 2, -8081355656889686256L);
				
				
					
					
					
				// invoke runs before the try, so the finally block with done covers only reading
				// the reply, not the send.
				ref.invoke(call);
				try {
					java.io.ObjectInput in = call.getInputStream();
					// readObject yields the reply object in the form the remote side wrote it; a
					// non-String reply raises ClassCastException here.
					return (String)in.readObject();
					
				} catch (java.io.IOException ioException)	{
					// Read failures become UnmarshalException with the cause attached.
					throw new UnmarshalException(
						"error unmarshalling return", ioException);
				} catch (java.lang.ClassNotFoundException classNotFoundException)	{
					// readObject can also fail to find the reply's class locally; that is reported
					// the same way.
					throw new UnmarshalException(
						"error unmarshalling return", 
						classNotFoundException);
				} finally	{
					// done runs whether the reply was read or reading failed, so the call is
					// released in both cases.
					ref.done(call);
					
				}
			
		}
		
	
		
	}	
	/**
	 * Same shape as getActionTree, at operation index 3 on the legacy path.
	 */
	public java.lang.String getClassName() throws Exception, RemoteException
	{
		if (useNewInvoke) {
			return (String) ref.invoke(this, $method_getClassName_3, null, 8221297717479158892L);
			
		
		} else {
			RemoteCall call = ref.newCall(this, operations, 3, -8081355656889686256L);
				
				
					
					
					
				ref.invoke(call);
				try {
					java.io.ObjectInput in = call.getInputStream();
					return (String)in.readObject();
					
				} catch (java.io.IOException ioException)	{
					throw new UnmarshalException(
						"error unmarshalling return", ioException);
				} catch (java.lang.ClassNotFoundException classNotFoundException)	{
					throw new UnmarshalException(
						"error unmarshalling return", 
						classNotFoundException);
				} finally	{
					ref.done(call);
					
				}
			
		}
		
	
		
	}	
	/**
	 * Same shape as getActionTree, at operation index 4.
	 */
	public java.lang.String getFilter() throws Exception, RemoteException
	{
		if (useNewInvoke) {
			return (String) ref.invoke(this, $method_getFilter_4, null, -2539616489484559567L);
			
		
		} else {
			RemoteCall call = ref.newCall(this, operations, 4, -8081355656889686256L);
				
				
					
					
					
				ref.invoke(call);
				try {
					java.io.ObjectInput in = call.getInputStream();
					return (String)in.readObject();
					
				} catch (java.io.IOException ioException)	{
					throw new UnmarshalException(
						"error unmarshalling return", ioException);
				} catch (java.lang.ClassNotFoundException classNotFoundException)	{
					throw new UnmarshalException(
						"error unmarshalling return", 
						classNotFoundException);
				} finally	{
					ref.done(call);
					
				}
			
		}
		
	
		
	}	
	/**
	 * Same shape as getActionTree, at operation index 5.
	 */
	public java.lang.String getHost() throws Exception, RemoteException
	{
		if (useNewInvoke) {
			return (String) ref.invoke(this, $method_getHost_5, null, 6303500972804249791L);
			
		
		} else {
			RemoteCall call = ref.newCall(this, operations, 5, -8081355656889686256L);
				
				
					
					
					
				ref.invoke(call);
				try {
					java.io.ObjectInput in = call.getInputStream();
					return (String)in.readObject();
					
				} catch (java.io.IOException ioException)	{
					throw new UnmarshalException(
						"error unmarshalling return", ioException);
				} catch (java.lang.ClassNotFoundException classNotFoundException)	{
					throw new UnmarshalException(
						"error unmarshalling return", 
						classNotFoundException);
				} finally	{
					ref.done(call);
					
				}
			
		}
		
	
		
	}	
	/**
	 * Returns the remote Ring. It declares only RemoteException, so the outer try wraps other
	 * checked exceptions from either path in UnexpectedException.
	 */
	public Ring getLog() throws RemoteException
	{
		try {
			if (useNewInvoke) {
				return (Ring) ref.invoke(this, $method_getLog_6, null, 2448369084122921213L);
				
			
			} else {
				RemoteCall call = ref.newCall(this, operations, 6, -8081355656889686256L);
					
					
						
						
						
					ref.invoke(call);
					try {
						java.io.ObjectInput in = call.getInputStream();
						// A cast failure here is a RuntimeException, which the outer catch
						// rethrows unchanged rather than wrapping.
						return (Ring)in.readObject();
						
					} catch (java.io.IOException ioException)	{
						throw new UnmarshalException(
							"error unmarshalling return", ioException);
					} catch (java.lang.ClassNotFoundException classNotFoundException)	{
						throw new UnmarshalException(
							"error unmarshalling return", 
							classNotFoundException);
					} finally	{
						ref.done(call);
						
					}
				
			}
			
		
		
		} catch (RuntimeException runtimeException)	{
			throw runtimeException;
		} catch (RemoteException remoteException)	{
			throw remoteException;
		} catch (Exception Exception)	{
			throw new UnexpectedException("undeclared checked exception", 
				Exception);
		}		
		
		
		 
	}
	
	/**
	 * Returns an int. On the new path the reply arrives boxed as Integer and is unboxed; on the
	 * legacy path the remote side writes a raw int that readInt takes back.
	 */
	public int getLogLevel() throws RemoteException, Exception
	{
		if (useNewInvoke) {
			// A reply that is not an Integer fails the cast with ClassCastException.
			return ((Integer) ref.invoke(this, $method_getLogLevel_7, null, 8609473999394134217L)).intValue();
			
		
		} else {
			RemoteCall call = ref.newCall(this, operations, 7, -8081355656889686256L);
				
				
					
					
					
				ref.invoke(call);
				try {
					java.io.ObjectInput in = call.getInputStream();
					// readInt reads four bytes; it cannot raise ClassNotFoundException, which is
					// why only IOException is caught here.
					return in.readInt();
					
				} catch (java.io.IOException ioException)	{
					throw new UnmarshalException(
						"error unmarshalling return", ioException);
				} finally	{
					ref.done(call);
					
				}
			
		}
		
	
		
	}	
	/**
	 * The boolean counterpart of getLogLevel: a Boolean is unboxed on the new path, and
	 * readBoolean reads one byte on the legacy path, at index 8.
	 */
	public boolean getLogToFile() throws RemoteException, Exception
	{
		if (useNewInvoke) {
			return ((Boolean) ref.invoke(this, $method_getLogToFile_8, null, -2034860019118071253L)).booleanValue();
			
		
		} else {
			RemoteCall call = ref.newCall(this, operations, 8, -8081355656889686256L);
				
				
					
					
					
				ref.invoke(call);
				try {
					java.io.ObjectInput in = call.getInputStream();
					return in.readBoolean();
					
				} catch (java.io.IOException ioException)	{
					throw new UnmarshalException(
						"error unmarshalling return", ioException);
				} finally	{
					ref.done(call);
					
				}
			
		}
		
	
		
	}	
	/**
	 * Same shape as getActionTree, at operation index 9.
	 */
	public java.lang.String getNSContext() throws Exception, RemoteException
	{
		if (useNewInvoke) {
			return (String) ref.invoke(this, $method_getNSContext_9, null, 1361304437074723792L);
			
		
		} else {
			RemoteCall call = ref.newCall(this, operations, 9, -8081355656889686256L);
				
				
					
					
					
				ref.invoke(call);
				try {
					java.io.ObjectInput in = call.getInputStream();
					return (String)in.readObject();
					
				} catch (java.io.IOException ioException)	{
					throw new UnmarshalException(
						"error unmarshalling return", ioException);
				} catch (java.lang.ClassNotFoundException classNotFoundException)	{
					throw new UnmarshalException(
						"error unmarshalling return", 
						classNotFoundException);
				} finally	{
					ref.done(call);
					
				}
			
		}
		
	
		
	}	
	/**
	 * int reply like getLogLevel, at index 10; this method declares Exception, so failures
	 * propagate without wrapping.
	 */
	public int getPort() throws Exception, RemoteException
	{
		if (useNewInvoke) {
			return ((Integer) ref.invoke(this, $method_getPort_10, null, -3104689063901708417L)).intValue();
			
		
		} else {
			RemoteCall call = ref.newCall(this, operations, 10, -8081355656889686256L);
				
				
					
					
					
				ref.invoke(call);
				try {
					java.io.ObjectInput in = call.getInputStream();
					return in.readInt();
					
				} catch (java.io.IOException ioException)	{
					throw new UnmarshalException(
						"error unmarshalling return", ioException);
				} finally	{
					ref.done(call);
					
				}
			
		}
		
	
		
	}	
	/**
	 * Same shape as getActionTree, at operation index 11.
	 */
	public java.lang.String getSourceName() throws Exception, RemoteException
	{
		if (useNewInvoke) {
			return (String) ref.invoke(this, $method_getSourceName_11, null, -3464760209652401191L);
			
		
		} else {
			RemoteCall call = ref.newCall(this, operations, 11, -8081355656889686256L);
				
				
					
					
					
				ref.invoke(call);
				try {
					java.io.ObjectInput in = call.getInputStream();
					return (String)in.readObject();
					
				} catch (java.io.IOException ioException)	{
					throw new UnmarshalException(
						"error unmarshalling return", ioException);
				} catch (java.lang.ClassNotFoundException classNotFoundException)	{
					throw new UnmarshalException(
						"error unmarshalling return", 
						classNotFoundException);
				} finally	{
					ref.done(call);
					
				}
			
		}
		
	
		
	}	
	/**
	 * Same shape as getActionTree, at operation index 12.
	 */
	public java.lang.String getSourceObjName() throws Exception, RemoteException
	{
		if (useNewInvoke) {
			return (String) ref.invoke(this, $method_getSourceObjName_12, null, -3285553289201969813L);
			
		
		} else {
			RemoteCall call = ref.newCall(this, operations, 12, -8081355656889686256L);
				
				
					
					
					
				ref.invoke(call);
				try {
					java.io.ObjectInput in = call.getInputStream();
					return (String)in.readObject();
					
				} catch (java.io.IOException ioException)	{
					throw new UnmarshalException(
						"error unmarshalling return", ioException);
				} catch (java.lang.ClassNotFoundException classNotFoundException)	{
					throw new UnmarshalException(
						"error unmarshalling return", 
						classNotFoundException);
				} finally	{
					ref.done(call);
					
				}
			
		}
		
	
		
	}	
	/**
	 * String reply at index 13; it declares RemoteException and Exception, so nothing is wrapped.
	 */
	public java.lang.String getStatus() throws RemoteException, Exception
	{
		if (useNewInvoke) {
			return (String) ref.invoke(this, $method_getStatus_13, null, 9222340217560959721L);
			
		
		} else {
			RemoteCall call = ref.newCall(this, operations, 13, -8081355656889686256L);
				
				
					
					
					
				ref.invoke(call);
				try {
					java.io.ObjectInput in = call.getInputStream();
					return (String)in.readObject();
					
				} catch (java.io.IOException ioException)	{
					throw new UnmarshalException(
						"error unmarshalling return", ioException);
				} catch (java.lang.ClassNotFoundException classNotFoundException)	{
					throw new UnmarshalException(
						"error unmarshalling return", 
						classNotFoundException);
				} finally	{
					ref.done(call);
					
				}
			
		}
		
	
		
	}	
	/**
	 * boolean reply at index 14, read with readBoolean on the legacy path.
	 */
	public boolean isAutoStartup() throws RemoteException, Exception
	{
		if (useNewInvoke) {
			return ((Boolean) ref.invoke(this, $method_isAutoStartup_14, null, 7429248232252799818L)).booleanValue();
			
		
		} else {
			RemoteCall call = ref.newCall(this, operations, 14, -8081355656889686256L);
				
				
					
					
					
				ref.invoke(call);
				try {
					java.io.ObjectInput in = call.getInputStream();
					return in.readBoolean();
					
				} catch (java.io.IOException ioException)	{
					throw new UnmarshalException(
						"error unmarshalling return", ioException);
				} finally	{
					ref.done(call);
					
				}
			
		}
		
	
		
	}	
	/**
	 * boolean reply at index 15. It declares only RemoteException, so like getLog it wraps
	 * undeclared checked exceptions.
	 */
	public boolean isInStandby() throws RemoteException
	{
		try {
			if (useNewInvoke) {
				return ((Boolean) ref.invoke(this, $method_isInStandby_15, null, 8764756066987693114L)).booleanValue();
				
			
			} else {
				RemoteCall call = ref.newCall(this, operations, 15, -8081355656889686256L);
					
					
						
						
						
					ref.invoke(call);
					try {
						java.io.ObjectInput in = call.getInputStream();
						return in.readBoolean();
						
					} catch (java.io.IOException ioException)	{
						throw new UnmarshalException(
							"error unmarshalling return", ioException);
					} finally	{
						ref.done(call);
						
					}
				
			}
			
		
		
		} catch (RuntimeException runtimeException)	{
			throw runtimeException;
		} catch (RemoteException remoteException)	{
			throw remoteException;
		} catch (Exception Exception)	{
			throw new UnexpectedException("undeclared checked exception", 
				Exception);
		}		
		
		
		
		 
	}
	
	/**
	 * boolean reply at index 16, with the same wrapping as isInStandby.
	 */
	public boolean isRunning() throws RemoteException
	{
		try {
			if (useNewInvoke) {
				return ((Boolean) ref.invoke(this, $method_isRunning_16, null, -6996876234795405326L)).booleanValue();
				
			
			} else {
				RemoteCall call = ref.newCall(this, operations, 16, -8081355656889686256L);
					
					
						
						
						
					ref.invoke(call);
					try {
						java.io.ObjectInput in = call.getInputStream();
						return in.readBoolean();
						
					} catch (java.io.IOException ioException)	{
						throw new UnmarshalException(
							"error unmarshalling return", ioException);
					} finally	{
						ref.done(call);
						
					}
				
			}
			
		
		
		} catch (RuntimeException runtimeException)	{
			throw runtimeException;
		} catch (RemoteException remoteException)	{
			throw remoteException;
		} catch (Exception Exception)	{
			throw new UnexpectedException("undeclared checked exception", 
				Exception);
		}		
		
		
		
		 
	}
	
	/**
	 * Removes a log subscriber; it mirrors addLogSubscriber at index 17, writing the subscriber
	 * with writeObject on the legacy path.
	 */
	public void removeLogSubscriber(
		ORBSubscriber $param_ORBSubscriber_1
	) throws RemoteException
	{
		try {
			if (useNewInvoke) {
				ref.invoke(this, $method_removeLogSubscriber_17, new java.lang.Object[] {$param_ORBSubscriber_1}, 7619104998797416392L);
				
			
			} else {
				RemoteCall call = ref.newCall(this, operations, 17, -8081355656889686256L);
				
				
					try {
						java.io.ObjectOutput out = call.getOutputStream();
						out.writeObject($param_ORBSubscriber_1);
					} catch (java.io.IOException ioException)	{
						throw new MarshalException(
							"error marshalling arguments", 
							ioException);
					}
				
				
				
				
				ref.invoke(call);
				
				
				
				
				
				
				ref.done(call);
				
				
				
			}
			
			
		} catch (RuntimeException runtimeException)	{
			throw runtimeException;
		} catch (RemoteException remoteException)	{
			throw remoteException;
		} catch (Exception Exception)	{
			throw new UnexpectedException("undeclared checked exception", 
				Exception);
		}		
		
		
		 
	}
	
	/**
	 * Removes a state-change subscriber; it mirrors addStateChangeSubscriber at index 18.
	 */
	public void removeStateChangeSubscriber(
		ORBSubscriber $param_ORBSubscriber_1
	) throws RemoteException
	{
		try {
			if (useNewInvoke) {
				ref.invoke(this, $method_removeStateChangeSubscriber_18, new java.lang.Object[] {$param_ORBSubscriber_1}, -953251610574939034L);
				
			
			} else {
				RemoteCall call = ref.newCall(this, operations, 18, -8081355656889686256L);
				
				
					try {
						java.io.ObjectOutput out = call.getOutputStream();
						out.writeObject($param_ORBSubscriber_1);
					} catch (java.io.IOException ioException)	{
						throw new MarshalException(
							"error marshalling arguments", 
							ioException);
					}
				
				
				
				
				ref.invoke(call);
				
				
				
				
				
				
				ref.done(call);
				
				
				
			}
			
			
		} catch (RuntimeException runtimeException)	{
			throw runtimeException;
		} catch (RemoteException remoteException)	{
			throw remoteException;
		} catch (Exception Exception)	{
			throw new UnexpectedException("undeclared checked exception", 
				Exception);
		}		
		
		
		 
	}
	
	/**
	 * Sends a String setting. It declares Exception, so a marshalling failure or any error from
	 * ref propagates as thrown, with no wrapping chain.
	 */
	public void setActionTree(
		java.lang.String $param_String_1
	) throws Exception, RemoteException
	{
		if (useNewInvoke) {
			// The single argument goes in a one-element array; a null String is passed as a null
			// element.
			ref.invoke(this, $method_setActionTree_19, new java.lang.Object[] {$param_String_1}, 1636116710295231074L);
			
		
		} else {
			// Legacy index 19; the String is written with writeObject before the call is sent.
			RemoteCall call = ref.newCall(this, operations, 19, -8081355656889686256L);
			
			
				try {
					java.io.ObjectOutput out = call.getOutputStream();
					out.writeObject($param_String_1);
				} catch (java.io.IOException ioException)	{
					throw new MarshalException(
						"error marshalling arguments", 
						ioException);
				}
			
			
			
			
			ref.invoke(call);
			
			
			
			
			
			
			ref.done(call);
			
			
			
		}
		
		
		 
	}
	
	/**
	 * Sends a boolean setting. The new path boxes it as a Boolean object, while the legacy path
	 * writes one raw byte with writeBoolean.
	 */
	public void setAutoStartup(
		boolean $param_boolean_1
	) throws RemoteException, Exception
	{
		if (useNewInvoke) {
			// Reflective invocation takes Object arguments, so the primitive must be boxed; for
			// true the array holds one Boolean.TRUE-valued object.
			ref.invoke(this, $method_setAutoStartup_20, new java.lang.Object[] {new java.lang.Boolean($param_boolean_1)}, 5630173322928136406L);
			
		
		} else {
			RemoteCall call = ref.newCall(this, operations, 20, -8081355656889686256L);
			
			
				try {
					java.io.ObjectOutput out = call.getOutputStream();
					// The legacy stream carries the primitive directly, with no object header,
					// matching the boolean parameter recorded at index 20.
					out.writeBoolean($param_boolean_1);
				} catch (java.io.IOException ioException)	{
					throw new MarshalException(
						"error marshalling arguments", 
						ioException);
				}
			
			
			
			
			ref.invoke(call);
			
			
			
			
			
			
			ref.done(call);
			
			
			
		}
		
		
		 
	}
	
	/**
	 * Same shape as setActionTree, at operation index 21.
	 */
	public void setClassName(
		java.lang.String $param_String_1
	) throws Exception, RemoteException
	{
		if (useNewInvoke) {
			ref.invoke(this, $method_setClassName_21, new java.lang.Object[] {$param_String_1}, 5582097404521344612L);
			
		
		} else {
			RemoteCall call = ref.newCall(this, operations, 21, -8081355656889686256L);
			
			
				try {
					java.io.ObjectOutput out = call.getOutputStream();
					out.writeObject($param_String_1);
				} catch (java.io.IOException ioException)	{
					throw new MarshalException(
						"error marshalling arguments", 
						ioException);
				}
			
			
			
			
			ref.invoke(call);
			
			
			
			
			
			
			ref.done(call);
			
			
			
		}
		
		
		 
	}
	
	/**
	 * Same shape as setActionTree, at operation index 22.
	 */
	public void setFilter(
		java.lang.String $param_String_1
	) throws Exception, RemoteException
	{
		if (useNewInvoke) {
			ref.invoke(this, $method_setFilter_22, new java.lang.Object[] {$param_String_1}, -7304887931291585803L);
			
		
		} else {
			RemoteCall call = ref.newCall(this, operations, 22, -8081355656889686256L);
			
			
				try {
					java.io.ObjectOutput out = call.getOutputStream();
					out.writeObject($param_String_1);
				} catch (java.io.IOException ioException)	{
					throw new MarshalException(
						"error marshalling arguments", 
						ioException);
				}
			
			
			
			
			ref.invoke(call);
			
			
			
			
			
			
			ref.done(call);
			
			
			
		}
		
		
		 
	}
	
	/**
	 * Same shape as setActionTree, at operation index 23.
	 */
	public void setHost(
		java.lang.String $param_String_1
	) throws Exception, RemoteException
	{
		if (useNewInvoke) {
			ref.invoke(this, $method_setHost_23, new java.lang.Object[] {$param_String_1}, 1781876760433506767L);
			
		
		} else {
			RemoteCall call = ref.newCall(this, operations, 23, -8081355656889686256L);
			
			
				try {
					java.io.ObjectOutput out = call.getOutputStream();
					out.writeObject($param_String_1);
				} catch (java.io.IOException ioException)	{
					throw new MarshalException(
						"error marshalling arguments", 
						ioException);
				}
			
			
			
			
			ref.invoke(call);
			
			
			
			
			
			
			ref.done(call);
			
			
			
		}
		
		
		 
	}
	
	/**
	 * Sends an int setting. For example, setLogLevel(3) passes Object[]{Integer 3} on the new path
	 * and writes the four bytes of 3 with writeInt at index 24 on the legacy path.
	 */
	public void setLogLevel(
		int $param_int_1
	) throws RemoteException, Exception
	{
		if (useNewInvoke) {
			ref.invoke(this, $method_setLogLevel_24, new java.lang.Object[] {new java.lang.Integer($param_int_1)}, 6475879833398972111L);
			
		
		} else {
			RemoteCall call = ref.newCall(this, operations, 24, -8081355656889686256L);
			
			
				try {
					java.io.ObjectOutput out = call.getOutputStream();
					out.writeInt($param_int_1);
				} catch (java.io.IOException ioException)	{
					throw new MarshalException(
						"error marshalling arguments", 
						ioException);
				}
			
			
			
			
			ref.invoke(call);
			
			
			
			
			
			
			ref.done(call);
			
			
			
		}
		
		
		 
	}
	
	/**
	 * boolean setter like setAutoStartup, at operation index 25.
	 */
	public void setLogToFile(
		boolean $param_boolean_1
	) throws RemoteException, Exception
	{
		if (useNewInvoke) {
			ref.invoke(this, $method_setLogToFile_25, new java.lang.Object[] {new java.lang.Boolean($param_boolean_1)}, 2952056712183113790L);
			
		
		} else {
			RemoteCall call = ref.newCall(this, operations, 25, -8081355656889686256L);
			
			
				try {
					java.io.ObjectOutput out = call.getOutputStream();
					out.writeBoolean($param_boolean_1);
				} catch (java.io.IOException ioException)	{
					throw new MarshalException(
						"error marshalling arguments", 
						ioException);
				}
			
			
			
			
			ref.invoke(call);
			
			
			
			
			
			
			ref.done(call);
			
			
			
		}
		
		
		 
	}
	
	/**
	 * Same shape as setActionTree, at operation index 26.
	 */
	public void setNSContext(
		java.lang.String $param_String_1
	) throws Exception, RemoteException
	{
		if (useNewInvoke) {
			ref.invoke(this, $method_setNSContext_26, new java.lang.Object[] {$param_String_1}, 392567247585588774L);
			
		
		} else {
			RemoteCall call = ref.newCall(this, operations, 26, -8081355656889686256L);
			
			
				try {
					java.io.ObjectOutput out = call.getOutputStream();
					out.writeObject($param_String_1);
				} catch (java.io.IOException ioException)	{
					throw new MarshalException(
						"error marshalling arguments", 
						ioException);
				}
			
			
			
			
			ref.invoke(call);
			
			
			
			
			
			
			ref.done(call);
			
			
			
		}
		
		
		 
	}
	
	/**
	 * int setter like setLogLevel: setPort(8080) sends Object[]{Integer 8080} or writeInt(8080) at
	 * index 27.
	 */
	public void setPort(
		int $param_int_1
	) throws Exception, RemoteException
	{
		if (useNewInvoke) {
			ref.invoke(this, $method_setPort_27, new java.lang.Object[] {new java.lang.Integer($param_int_1)}, 8549541433352870358L);
			
		
		} else {
			RemoteCall call = ref.newCall(this, operations, 27, -8081355656889686256L);
			
			
				try {
					java.io.ObjectOutput out = call.getOutputStream();
					out.writeInt($param_int_1);
				} catch (java.io.IOException ioException)	{
					throw new MarshalException(
						"error marshalling arguments", 
						ioException);
				}
			
			
			
			
			ref.invoke(call);
			
			
			
			
			
			
			ref.done(call);
			
			
			
		}
		
		
		 
	}
	
	/**
	 * Same shape as setActionTree, at operation index 28.
	 */
	public void setSourceName(
		java.lang.String $param_String_1
	) throws Exception, RemoteException
	{
		if (useNewInvoke) {
			ref.invoke(this, $method_setSourceName_28, new java.lang.Object[] {$param_String_1}, 3880766258778747317L);
			
		
		} else {
			RemoteCall call = ref.newCall(this, operations, 28, -8081355656889686256L);
			
			
				try {
					java.io.ObjectOutput out = call.getOutputStream();
					out.writeObject($param_String_1);
				} catch (java.io.IOException ioException)	{
					throw new MarshalException(
						"error marshalling arguments", 
						ioException);
				}
			
			
			
			
			ref.invoke(call);
			
			
			
			
			
			
			ref.done(call);
			
			
			
		}
		
		
		 
	}
	
	/**
	 * Same shape as setActionTree, at operation index 29.
	 */
	public void setSourceObjName(
		java.lang.String $param_String_1
	) throws Exception, RemoteException
	{
		if (useNewInvoke) {
			ref.invoke(this, $method_setSourceObjName_29, new java.lang.Object[] {$param_String_1}, -8441675502787974741L);
			
		
		} else {
			RemoteCall call = ref.newCall(this, operations, 29, -8081355656889686256L);
			
			
				try {
					java.io.ObjectOutput out = call.getOutputStream();
					out.writeObject($param_String_1);
				} catch (java.io.IOException ioException)	{
					throw new MarshalException(
						"error marshalling arguments", 
						ioException);
				}
			
			
			
			
			ref.invoke(call);
			
			
			
			
			
			
			ref.done(call);
			
			
			
		}
		
		
		 
	}
	
	/**
	 * Lifecycle call with no arguments and no result: the new path passes null for the argument
	 * array, and the legacy path writes nothing between newCall and invoke, at index 30.
	 */
	public void startRunning() throws RemoteException, Exception
	{
		if (useNewInvoke) {
			ref.invoke(this, $method_startRunning_30, null, -1430515401703281358L);
			
		
		} else {
			RemoteCall call = ref.newCall(this, operations, 30, -8081355656889686256L);
				
				
					
					
					
				ref.invoke(call);
				
				
				
				
				
				ref.done(call);
				
				
				
			
		}
		
	
		
	}	
	/**
	 * Counterpart of startRunning at index 31, the last entry in operations; adding an operation
	 * after it needs a new array entry, a new $method field and lookup, and a matching index here.
	 */
	public void stopRunning() throws RemoteException, Exception
	{
		if (useNewInvoke) {
			ref.invoke(this, $method_stopRunning_31, null, -6679135553381310078L);
			
		
		} else {
			RemoteCall call = ref.newCall(this, operations, 31, -8081355656889686256L);
				
				
					
					
					
				ref.invoke(call);
				
				
				
				
				
				ref.done(call);
				
				
				
			
		}
		
	
		
	}	
}

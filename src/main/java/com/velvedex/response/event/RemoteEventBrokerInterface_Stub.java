/*
 * Client-side proxy that turns each call on the event broker and service interfaces into a Java
 * RMI request sent through the inherited remote reference ref, then turns the reply back into the
 * declared return type. A static initializer decides once, when the class loads, between two call
 * styles. One is the reflective invoke, which names the target by a Method object and a per-method
 * hash. The other opens a RemoteCall by position in the operations table plus interfaceHash, then
 * writes arguments and reads results on the stream by hand. Every method picks a style from
 * useNewInvoke, sends its arguments, waits for the reply, reads any result and releases the call.
 */
package com.velvedex.response.event;

import com.velvedex.response.common.ORBSubscriber;
import com.velvedex.response.server.RemoteServiceInterfaceIfc;

import java.rmi.MarshalException;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.UnmarshalException;
import java.rmi.server.RemoteCall;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

/**
 * Implements both interfaces so one stub carries the broker settings and the shared service calls
 * for lifecycle, status, logging and subscribers. Instances hold no state of their own beyond the
 * inherited ref, so every request from a given stub goes to the same server object.
 */
public final class RemoteEventBrokerInterface_Stub extends RemoteStub implements com.velvedex.response.event.RemoteEventBrokerInterfaceIfc, com.velvedex.response.server.RemoteServiceInterfaceIfc
{
    /**
     * Operation signatures in the order the older call style addresses them: each method passes
     * its own position here to newCall. For example, clearMessageQueue passes 2 because its entry
     * is the third one. The entries run in name order and must stay aligned with the numbers in
     * the methods below, because inserting or reordering one entry shifts every later position and
     * sends those calls to the wrong operation.
     */
    private static final java.rmi.server.Operation[] operations = {
        new java.rmi.server.Operation("void addLogSubscriber(com.velvedex.response.common.ORBSubscriber)"),
        new java.rmi.server.Operation("void addStateChangeSubscriber(com.velvedex.response.common.ORBSubscriber)"),
        new java.rmi.server.Operation("int clearMessageQueue()"),
        new java.rmi.server.Operation("java.lang.String getActionTreeName()"),
        new java.rmi.server.Operation("java.lang.String getDeleteActionTreeName()"),
        new java.rmi.server.Operation("java.lang.String getEventLockingExpression()"),
        new java.rmi.server.Operation("boolean getGetAllEventsState()"),
        new java.rmi.server.Operation("boolean getGetDeletesState()"),
        new java.rmi.server.Operation("boolean getGetUpdatesState()"),
        new java.rmi.server.Operation("com.velvedex.common.util.Ring getLog()"),
        new java.rmi.server.Operation("int getLogLevel()"),
        new java.rmi.server.Operation("boolean getLogToFile()"),
        new java.rmi.server.Operation("int getNumProcessors()"),
        new java.rmi.server.Operation("java.lang.String getObjectServerHosts()[]"),
        new java.rmi.server.Operation("int getObjectServerPollTime()"),
        new java.rmi.server.Operation("int getObjectServerPorts()[]"),
        new java.rmi.server.Operation("java.lang.String getObjectServerUser()"),
        new java.rmi.server.Operation("boolean getOrderEvents()"),
        new java.rmi.server.Operation("int getQueueSize()"),
        new java.rmi.server.Operation("java.lang.String getRestrictionClause()"),
        new java.rmi.server.Operation("java.lang.String getSelectedFields()[]"),
        new java.rmi.server.Operation("java.lang.String getServiceInstanceName()"),
        new java.rmi.server.Operation("java.lang.String getStatus()"),
        new java.rmi.server.Operation("boolean isAutoStartup()"),
        new java.rmi.server.Operation("boolean isInStandby()"),
        new java.rmi.server.Operation("boolean isRunning()"),
        new java.rmi.server.Operation("void removeLogSubscriber(com.velvedex.response.common.ORBSubscriber)"),
        new java.rmi.server.Operation("void removeStateChangeSubscriber(com.velvedex.response.common.ORBSubscriber)"),
        new java.rmi.server.Operation("void setActionTreeName(java.lang.String)"),
        new java.rmi.server.Operation("void setAutoStartup(boolean)"),
        new java.rmi.server.Operation("void setDeleteActionTreeName(java.lang.String)"),
        new java.rmi.server.Operation("void setEventLockingExpression(java.lang.String)"),
        new java.rmi.server.Operation("void setGetAllEventsState(boolean)"),
        new java.rmi.server.Operation("void setGetDeletesState(boolean)"),
        new java.rmi.server.Operation("void setGetUpdatesState(boolean)"),
        new java.rmi.server.Operation("void setLogLevel(int)"),
        new java.rmi.server.Operation("void setLogToFile(boolean)"),
        new java.rmi.server.Operation("void setObjectServerHosts(java.lang.String[])"),
        new java.rmi.server.Operation("void setObjectServerPassword(java.lang.String)"),
        new java.rmi.server.Operation("void setObjectServerPollTime(int)"),
        new java.rmi.server.Operation("void setObjectServerPorts(int[])"),
        new java.rmi.server.Operation("void setObjectServerUser(java.lang.String)"),
        new java.rmi.server.Operation("void setRestrictionClause(java.lang.String)"),
        new java.rmi.server.Operation("void setSelectedFields(java.lang.String[])"),
        new java.rmi.server.Operation("void setThreadingProperties(int, int, boolean, java.lang.String)"),
        new java.rmi.server.Operation("void startRunning()"),
        new java.rmi.server.Operation("void stopRunning()")
    };
    
    /**
     * Identifies the whole remote interface for the older call style. newCall sends it together
     * with the operation number, so it has to match the value the server side uses for this same
     * interface.
     */
    private static final long interfaceHash = 8370825272899892519L;
    /**
     * Fixed stream version for serialized stub instances; changing it makes stubs written with the
     * old value unreadable by this class.
     */
    private static final long serialVersionUID = 2;
    
    /**
     * Set by the static initializer and read at the start of every method to choose the call
     * style. It ends up true only when the reflective invoke exists and every Method lookup in the
     * initializer succeeded.
     */
    private static boolean useNewInvoke;
    /**
     * Method handles for the reflective style, one per operation. The numeric suffix equals that
     * operation's position in operations, so field 0 and entry 0 both describe addLogSubscriber.
     * These fields are read only when useNewInvoke is true, so after a failed lookup their values
     * are never used.
     */
    private static java.lang.reflect.Method $method_addLogSubscriber_0;
    private static java.lang.reflect.Method $method_addStateChangeSubscriber_1;
    private static java.lang.reflect.Method $method_clearMessageQueue_2;
    private static java.lang.reflect.Method $method_getActionTreeName_3;
    private static java.lang.reflect.Method $method_getDeleteActionTreeName_4;
    private static java.lang.reflect.Method $method_getEventLockingExpression_5;
    private static java.lang.reflect.Method $method_getGetAllEventsState_6;
    private static java.lang.reflect.Method $method_getGetDeletesState_7;
    private static java.lang.reflect.Method $method_getGetUpdatesState_8;
    private static java.lang.reflect.Method $method_getLog_9;
    private static java.lang.reflect.Method $method_getLogLevel_10;
    private static java.lang.reflect.Method $method_getLogToFile_11;
    private static java.lang.reflect.Method $method_getNumProcessors_12;
    private static java.lang.reflect.Method $method_getObjectServerHosts_13;
    private static java.lang.reflect.Method $method_getObjectServerPollTime_14;
    private static java.lang.reflect.Method $method_getObjectServerPorts_15;
    private static java.lang.reflect.Method $method_getObjectServerUser_16;
    private static java.lang.reflect.Method $method_getOrderEvents_17;
    private static java.lang.reflect.Method $method_getQueueSize_18;
    private static java.lang.reflect.Method $method_getRestrictionClause_19;
    private static java.lang.reflect.Method $method_getSelectedFields_20;
    private static java.lang.reflect.Method $method_getServiceInstanceName_21;
    private static java.lang.reflect.Method $method_getStatus_22;
    private static java.lang.reflect.Method $method_isAutoStartup_23;
    private static java.lang.reflect.Method $method_isInStandby_24;
    private static java.lang.reflect.Method $method_isRunning_25;
    private static java.lang.reflect.Method $method_removeLogSubscriber_26;
    private static java.lang.reflect.Method $method_removeStateChangeSubscriber_27;
    private static java.lang.reflect.Method $method_setActionTreeName_28;
    private static java.lang.reflect.Method $method_setAutoStartup_29;
    private static java.lang.reflect.Method $method_setDeleteActionTreeName_30;
    private static java.lang.reflect.Method $method_setEventLockingExpression_31;
    private static java.lang.reflect.Method $method_setGetAllEventsState_32;
    private static java.lang.reflect.Method $method_setGetDeletesState_33;
    private static java.lang.reflect.Method $method_setGetUpdatesState_34;
    private static java.lang.reflect.Method $method_setLogLevel_35;
    private static java.lang.reflect.Method $method_setLogToFile_36;
    private static java.lang.reflect.Method $method_setObjectServerHosts_37;
    private static java.lang.reflect.Method $method_setObjectServerPassword_38;
    private static java.lang.reflect.Method $method_setObjectServerPollTime_39;
    private static java.lang.reflect.Method $method_setObjectServerPorts_40;
    private static java.lang.reflect.Method $method_setObjectServerUser_41;
    private static java.lang.reflect.Method $method_setRestrictionClause_42;
    private static java.lang.reflect.Method $method_setSelectedFields_43;
    private static java.lang.reflect.Method $method_setThreadingProperties_44;
    private static java.lang.reflect.Method $method_startRunning_45;
    private static java.lang.reflect.Method $method_stopRunning_46;
    
    static {
        // The probe and all the lookups share one try block. A NoSuchMethodException from any
        // step, not just the probe, therefore switches every method to the older style at once.
        try {
            // The reflective invoke is only available on RMI runtimes that support stub protocol version 1.2
            Class params[] = new Class[4];
            params[0] = java.rmi.Remote.class;
            params[1] = java.lang.reflect.Method.class;
            params[2] = Object[].class;
            params[3] = Long.TYPE;
            // The returned Method is discarded. The call is made only because it throws
            // NoSuchMethodException when RemoteRef lacks invoke(Remote, Method, Object[], long),
            // and that exception selects the older style.
            RemoteRef.class.getMethod("invoke", params);
            // Set before the lookups below. If one of them then throws, the catch clears the flag
            // again, so it never stays true while a Method field is missing.
            useNewInvoke = true;
            // Subscriber, logging, status and lifecycle operations are resolved on
            // RemoteServiceInterfaceIfc, and the broker settings on RemoteEventBrokerInterfaceIfc.
            // Moving a name to an interface that neither declares nor inherits it would throw here
            // and drop the whole stub to the older style.
            $method_addLogSubscriber_0 = RemoteServiceInterfaceIfc.class.getMethod("addLogSubscriber", new Class[] {
                ORBSubscriber.class
            });
            $method_addStateChangeSubscriber_1 = RemoteServiceInterfaceIfc.class.getMethod("addStateChangeSubscriber", new Class[] {
                ORBSubscriber.class
            });
            // Operations without parameters pass an empty Class array, so getMethod matches only
            // the form of clearMessageQueue that takes no arguments.
            $method_clearMessageQueue_2 = RemoteEventBrokerInterfaceIfc.class.getMethod("clearMessageQueue", new Class[0]);
            $method_getActionTreeName_3 = RemoteEventBrokerInterfaceIfc.class.getMethod("getActionTreeName", new Class[0]);
            $method_getDeleteActionTreeName_4 = RemoteEventBrokerInterfaceIfc.class.getMethod("getDeleteActionTreeName", new Class[0]);
            $method_getEventLockingExpression_5 = RemoteEventBrokerInterfaceIfc.class.getMethod("getEventLockingExpression", new Class[0]);
            $method_getGetAllEventsState_6 = RemoteEventBrokerInterfaceIfc.class.getMethod("getGetAllEventsState", new Class[0]);
            $method_getGetDeletesState_7 = RemoteEventBrokerInterfaceIfc.class.getMethod("getGetDeletesState", new Class[0]);
            $method_getGetUpdatesState_8 = RemoteEventBrokerInterfaceIfc.class.getMethod("getGetUpdatesState", new Class[0]);
            // getLog is looked up on the service interface even though its position sits among the
            // broker getters; only the name order of operations decides the positions.
            $method_getLog_9 = RemoteServiceInterfaceIfc.class.getMethod("getLog", new Class[0]);
            $method_getLogLevel_10 = RemoteServiceInterfaceIfc.class.getMethod("getLogLevel", new Class[0]);
            $method_getLogToFile_11 = RemoteServiceInterfaceIfc.class.getMethod("getLogToFile", new Class[0]);
            $method_getNumProcessors_12 = RemoteEventBrokerInterfaceIfc.class.getMethod("getNumProcessors", new Class[0]);
            $method_getObjectServerHosts_13 = RemoteEventBrokerInterfaceIfc.class.getMethod("getObjectServerHosts", new Class[0]);
            $method_getObjectServerPollTime_14 = RemoteEventBrokerInterfaceIfc.class.getMethod("getObjectServerPollTime", new Class[0]);
            $method_getObjectServerPorts_15 = RemoteEventBrokerInterfaceIfc.class.getMethod("getObjectServerPorts", new Class[0]);
            $method_getObjectServerUser_16 = RemoteEventBrokerInterfaceIfc.class.getMethod("getObjectServerUser", new Class[0]);
            $method_getOrderEvents_17 = RemoteEventBrokerInterfaceIfc.class.getMethod("getOrderEvents", new Class[0]);
            $method_getQueueSize_18 = RemoteEventBrokerInterfaceIfc.class.getMethod("getQueueSize", new Class[0]);
            $method_getRestrictionClause_19 = RemoteEventBrokerInterfaceIfc.class.getMethod("getRestrictionClause", new Class[0]);
            $method_getSelectedFields_20 = RemoteEventBrokerInterfaceIfc.class.getMethod("getSelectedFields", new Class[0]);
            $method_getServiceInstanceName_21 = RemoteEventBrokerInterfaceIfc.class.getMethod("getServiceInstanceName", new Class[0]);
            $method_getStatus_22 = RemoteServiceInterfaceIfc.class.getMethod("getStatus", new Class[0]);
            $method_isAutoStartup_23 = RemoteServiceInterfaceIfc.class.getMethod("isAutoStartup", new Class[0]);
            $method_isInStandby_24 = RemoteServiceInterfaceIfc.class.getMethod("isInStandby", new Class[0]);
            $method_isRunning_25 = RemoteServiceInterfaceIfc.class.getMethod("isRunning", new Class[0]);
            $method_removeLogSubscriber_26 = RemoteServiceInterfaceIfc.class.getMethod("removeLogSubscriber", new Class[] {
                ORBSubscriber.class
            });
            $method_removeStateChangeSubscriber_27 = RemoteServiceInterfaceIfc.class.getMethod("removeStateChangeSubscriber", new Class[] {
                ORBSubscriber.class
            });
            $method_setActionTreeName_28 = RemoteEventBrokerInterfaceIfc.class.getMethod("setActionTreeName", new Class[] {
                String.class
            });
            // Primitive parameters are matched by their primitive class, Boolean.TYPE here, not
            // Boolean.class. The boxed class would not match a boolean parameter, so the lookup
            // would throw and force the older style.
            $method_setAutoStartup_29 = RemoteServiceInterfaceIfc.class.getMethod("setAutoStartup", new Class[] {
                Boolean.TYPE
            });
            $method_setDeleteActionTreeName_30 = RemoteEventBrokerInterfaceIfc.class.getMethod("setDeleteActionTreeName", new Class[] {
                String.class
            });
            $method_setEventLockingExpression_31 = RemoteEventBrokerInterfaceIfc.class.getMethod("setEventLockingExpression", new Class[] {
                String.class
            });
            $method_setGetAllEventsState_32 = RemoteEventBrokerInterfaceIfc.class.getMethod("setGetAllEventsState", new Class[] {
                Boolean.TYPE
            });
            $method_setGetDeletesState_33 = RemoteEventBrokerInterfaceIfc.class.getMethod("setGetDeletesState", new Class[] {
                Boolean.TYPE
            });
            $method_setGetUpdatesState_34 = RemoteEventBrokerInterfaceIfc.class.getMethod("setGetUpdatesState", new Class[] {
                Boolean.TYPE
            });
            // Integer.TYPE stands for the int parameter of setLogLevel; like the boolean case, the
            // wrapper class would not match.
            $method_setLogLevel_35 = RemoteServiceInterfaceIfc.class.getMethod("setLogLevel", new Class[] {
                Integer.TYPE
            });
            $method_setLogToFile_36 = RemoteServiceInterfaceIfc.class.getMethod("setLogToFile", new Class[] {
                Boolean.TYPE
            });
            // Array parameters use the array class, so String[].class matches
            // setObjectServerHosts(String[]) and not a single String.
            $method_setObjectServerHosts_37 = RemoteEventBrokerInterfaceIfc.class.getMethod("setObjectServerHosts", new Class[] {
                String[].class
            });
            $method_setObjectServerPassword_38 = RemoteEventBrokerInterfaceIfc.class.getMethod("setObjectServerPassword", new Class[] {
                String.class
            });
            $method_setObjectServerPollTime_39 = RemoteEventBrokerInterfaceIfc.class.getMethod("setObjectServerPollTime", new Class[] {
                Integer.TYPE
            });
            // int[].class is the class of a primitive int array; it is distinct from Integer[] and
            // from Integer.TYPE.
            $method_setObjectServerPorts_40 = RemoteEventBrokerInterfaceIfc.class.getMethod("setObjectServerPorts", new Class[] {
                int[].class
            });
            $method_setObjectServerUser_41 = RemoteEventBrokerInterfaceIfc.class.getMethod("setObjectServerUser", new Class[] {
                String.class
            });
            $method_setRestrictionClause_42 = RemoteEventBrokerInterfaceIfc.class.getMethod("setRestrictionClause", new Class[] {
                String.class
            });
            $method_setSelectedFields_43 = RemoteEventBrokerInterfaceIfc.class.getMethod("setSelectedFields", new Class[] {
                String[].class
            });
            // The four parameter classes must appear in declaration order, int, int, boolean,
            // String, because getMethod matches parameters by exact position.
            $method_setThreadingProperties_44 = RemoteEventBrokerInterfaceIfc.class.getMethod("setThreadingProperties", new Class[] {
                Integer.TYPE,
                Integer.TYPE,
                Boolean.TYPE,
                String.class
            });
            $method_startRunning_45 = RemoteServiceInterfaceIfc.class.getMethod("startRunning", new Class[0]);
            $method_stopRunning_46 = RemoteServiceInterfaceIfc.class.getMethod("stopRunning", new Class[0]);
        } catch (NoSuchMethodException e) {
            // Any missing method, found during the probe or in a later lookup, ends up here. The
            // stub still works, but only through newCall and hand-written streams.
            useNewInvoke = false;
        }
    }
    
    /**
     * Leaves ref unset. A stub built this way receives its ref when RemoteObject's deserialization
     * reads one from a stream.
     */
    public RemoteEventBrokerInterface_Stub() {
        super();
    }
    
    /**
     * Wraps an existing remote reference. Every request from this stub is sent through this ref,
     * so the ref fixes which server object receives the calls.
     */
    public RemoteEventBrokerInterface_Stub(RemoteRef ref) {
        super(ref);
    }
    
    /**
     * Sends a subscriber to the server to be added as a log subscriber. This is a void call, so
     * success means only that invoke returned without an exception.
     */
    public void addLogSubscriber(ORBSubscriber subscriber) throws RemoteException {
        try {
            if (useNewInvoke) {
                // The reflective style takes its arguments as an Object array in parameter order;
                // a single reference argument needs no boxing.
                Object params[] = {subscriber};
                // The trailing long is this operation's own method hash, which the server uses in
                // place of a position to choose the method. Each signature has a distinct hash, so
                // it must not be copied to another operation.
                ref.invoke(this, $method_addLogSubscriber_0, params, -2431790015421185750L);
            } else {
                // In the older style, position 0 selects the addLogSubscriber entry in operations.
                RemoteCall call = ref.newCall(this, operations, 0, interfaceHash);
                try {
                    java.io.ObjectOutput out = call.getOutputStream();
                    // The subscriber is written with writeObject, so it has to be something the
                    // object stream can write. Otherwise writeObject throws an IOException, which
                    // the catch below turns into MarshalException. A null argument is written as a
                    // null reference.
                    out.writeObject(subscriber);
                } catch (java.io.IOException e) {
                    // MarshalException is a RemoteException, so the outer catch rethrows it
                    // unchanged instead of wrapping it.
                    throw new MarshalException("error marshalling arguments", e);
                }
                // Sends the request and waits for the reply; an exception raised on the server is
                // thrown from this call.
                ref.invoke(call);
                // done releases the call and is reached only when invoke returns normally.
                ref.done(call);
            }
            return;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            // Any other checked exception lies outside the declared throws clause, so it is
            // wrapped. The caller gets an UnexpectedException whose cause is the original
            // exception.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    /**
     * Follows the same sequence as addLogSubscriber but with position 1 and its own method hash,
     * so the server applies the subscriber to the state change list instead.
     */
    public void addStateChangeSubscriber(ORBSubscriber subscriber) throws RemoteException {
        try {
            if (useNewInvoke) {
                Object params[] = {subscriber};
                ref.invoke(this, $method_addStateChangeSubscriber_1, params, -2668573658241961902L);
            } else {
                // Position 1 is the addStateChangeSubscriber entry in operations.
                RemoteCall call = ref.newCall(this, operations, 1, interfaceHash);
                try {
                    java.io.ObjectOutput out = call.getOutputStream();
                    out.writeObject(subscriber);
                } catch (java.io.IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                ref.invoke(call);
                ref.done(call);
            }
            return;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    /**
     * Has no try wrapper. Because this method declares Exception, whatever invoke or the
     * unmarshalling step throws reaches the caller without being wrapped in UnexpectedException.
     */
    public int clearMessageQueue() throws Exception, RemoteException {
        if (useNewInvoke) {
            // null stands for an empty argument list in the reflective style.
            Object result = ref.invoke(this, $method_clearMessageQueue_2, null, -5418686641309914452L);
            // In the reflective style an int result comes back boxed as an Integer, so it is cast
            // and unboxed here.
            return ((Integer) result).intValue();
        } else {
            RemoteCall call = ref.newCall(this, operations, 2, interfaceHash);
            // Nothing is written before invoke, so the request carries only operation 2 and
            // interfaceHash.
            ref.invoke(call);
            int $result;
            try {
                java.io.ObjectInput in = call.getInputStream();
                // readInt reads the int as raw data rather than as an object, which is how this
                // style carries primitive results. readObject here would not match the stream.
                $result = in.readInt();
            } catch (java.io.IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                // Placed in finally so the call is released even when reading the result fails.
                ref.done(call);
            }
            return $result;
        }
    }
    
    /**
     * Fetches a String setting. Checked failures other than RemoteException are wrapped, because
     * the method declares only RemoteException.
     */
    public java.lang.String getActionTreeName() throws RemoteException {
        try {
            if (useNewInvoke) {
                Object result = ref.invoke(this, $method_getActionTreeName_3, null, 1811695004055351793L);
                // The cast checks the reply at runtime; a reply of another type throws
                // ClassCastException, which passes through the RuntimeException clause unwrapped.
                return ((String) result);
            } else {
                RemoteCall call = ref.newCall(this, operations, 3, interfaceHash);
                ref.invoke(call);
                java.lang.String $result;
                try {
                    java.io.ObjectInput in = call.getInputStream();
                    // readObject may have to load the class of the reply. The
                    // ClassNotFoundException clause below exists because readObject declares that
                    // exception.
                    $result = (java.lang.String) in.readObject();
                } catch (java.io.IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (java.lang.ClassNotFoundException e) {
                    // IO failures and class loading failures both become UnmarshalException, which
                    // the outer RemoteException clause rethrows unwrapped.
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    ref.done(call);
                }
                return $result;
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
     * Uses the same request and reply pattern as getActionTreeName, at position 4 with its own
     * method hash.
     */
    public java.lang.String getDeleteActionTreeName() throws RemoteException {
        try {
            if (useNewInvoke) {
                Object result = ref.invoke(this, $method_getDeleteActionTreeName_4, null, -2677374105060211243L);
                return ((String) result);
            } else {
                RemoteCall call = ref.newCall(this, operations, 4, interfaceHash);
                ref.invoke(call);
                java.lang.String $result;
                try {
                    java.io.ObjectInput in = call.getInputStream();
                    $result = (java.lang.String) in.readObject();
                } catch (java.io.IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (java.lang.ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    ref.done(call);
                }
                return $result;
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
     * Uses the same String reply pattern at position 5; a null reply is returned as null, because
     * the cast accepts null.
     */
    public java.lang.String getEventLockingExpression() throws RemoteException {
        try {
            if (useNewInvoke) {
                Object result = ref.invoke(this, $method_getEventLockingExpression_5, null, 7104272387518405879L);
                return ((String) result);
            } else {
                RemoteCall call = ref.newCall(this, operations, 5, interfaceHash);
                ref.invoke(call);
                java.lang.String $result;
                try {
                    java.io.ObjectInput in = call.getInputStream();
                    $result = (java.lang.String) in.readObject();
                } catch (java.io.IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (java.lang.ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    ref.done(call);
                }
                return $result;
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
     * Returns a boolean. The reflective style gets a boxed Boolean and unboxes it, while the older
     * style reads one raw boolean with readBoolean. There is no wrapper, so failures propagate
     * unchanged as the declared Exception allows.
     */
    public boolean getGetAllEventsState() throws Exception, RemoteException {
        if (useNewInvoke) {
            Object result = ref.invoke(this, $method_getGetAllEventsState_6, null, -5238392347568399041L);
            return ((Boolean) result).booleanValue();
        } else {
            RemoteCall call = ref.newCall(this, operations, 6, interfaceHash);
            ref.invoke(call);
            boolean $result;
            try {
                java.io.ObjectInput in = call.getInputStream();
                $result = in.readBoolean();
            } catch (java.io.IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                ref.done(call);
            }
            return $result;
        }
    }
    
    /**
     * Boolean reply at position 7, with the same two paths and the same unwrapped failures as
     * getGetAllEventsState.
     */
    public boolean getGetDeletesState() throws Exception, RemoteException {
        if (useNewInvoke) {
            Object result = ref.invoke(this, $method_getGetDeletesState_7, null, 3725200707337349543L);
            return ((Boolean) result).booleanValue();
        } else {
            RemoteCall call = ref.newCall(this, operations, 7, interfaceHash);
            ref.invoke(call);
            boolean $result;
            try {
                java.io.ObjectInput in = call.getInputStream();
                $result = in.readBoolean();
            } catch (java.io.IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                ref.done(call);
            }
            return $result;
        }
    }
    
    /**
     * Boolean reply at position 8. The three get…State getters differ only in position and method
     * hash.
     */
    public boolean getGetUpdatesState() throws Exception, RemoteException {
        if (useNewInvoke) {
            Object result = ref.invoke(this, $method_getGetUpdatesState_8, null, -943099638337793160L);
            return ((Boolean) result).booleanValue();
        } else {
            RemoteCall call = ref.newCall(this, operations, 8, interfaceHash);
            ref.invoke(call);
            boolean $result;
            try {
                java.io.ObjectInput in = call.getInputStream();
                $result = in.readBoolean();
            } catch (java.io.IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                ref.done(call);
            }
            return $result;
        }
    }
    
    /**
     * Returns a Ring object read from the reply. readObject must find
     * com.velvedex.common.util.Ring on the client's class path, so a missing class shows up as an
     * UnmarshalException that wraps ClassNotFoundException.
     */
    public com.velvedex.common.util.Ring getLog() throws RemoteException {
        try {
            if (useNewInvoke) {
                Object result = ref.invoke(this, $method_getLog_9, null, 2448369084122921213L);
                return ((com.velvedex.common.util.Ring) result);
            } else {
                RemoteCall call = ref.newCall(this, operations, 9, interfaceHash);
                ref.invoke(call);
                com.velvedex.common.util.Ring $result;
                try {
                    java.io.ObjectInput in = call.getInputStream();
                    $result = (com.velvedex.common.util.Ring) in.readObject();
                } catch (java.io.IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (java.lang.ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    ref.done(call);
                }
                return $result;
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
     * Int reply at position 10 without a wrapper. A failure inside the server's getLogLevel
     * reaches the caller as the exception the server threw, not as UnexpectedException.
     */
    public int getLogLevel() throws RemoteException, Exception {
        if (useNewInvoke) {
            Object result = ref.invoke(this, $method_getLogLevel_10, null, 8609473999394134217L);
            return ((Integer) result).intValue();
        } else {
            RemoteCall call = ref.newCall(this, operations, 10, interfaceHash);
            ref.invoke(call);
            int $result;
            try {
                java.io.ObjectInput in = call.getInputStream();
                $result = in.readInt();
            } catch (java.io.IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                ref.done(call);
            }
            return $result;
        }
    }
    
    /**
     * Boolean reply at position 11, with no wrapper, following the same steps as getLogLevel apart
     * from readBoolean.
     */
    public boolean getLogToFile() throws RemoteException, Exception {
        if (useNewInvoke) {
            Object result = ref.invoke(this, $method_getLogToFile_11, null, -2034860019118071253L);
            return ((Boolean) result).booleanValue();
        } else {
            RemoteCall call = ref.newCall(this, operations, 11, interfaceHash);
            ref.invoke(call);
            boolean $result;
            try {
                java.io.ObjectInput in = call.getInputStream();
                $result = in.readBoolean();
            } catch (java.io.IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                ref.done(call);
            }
            return $result;
        }
    }
    
    /**
     * Int reply at position 12, inside the wrapper. Unlike getLogLevel, a checked exception that
     * is not a RemoteException arrives wrapped in UnexpectedException.
     */
    public int getNumProcessors() throws RemoteException {
        try {
            if (useNewInvoke) {
                Object result = ref.invoke(this, $method_getNumProcessors_12, null, 5204782587802266086L);
                return ((Integer) result).intValue();
            } else {
                RemoteCall call = ref.newCall(this, operations, 12, interfaceHash);
                ref.invoke(call);
                int $result;
                try {
                    java.io.ObjectInput in = call.getInputStream();
                    $result = in.readInt();
                } catch (java.io.IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    ref.done(call);
                }
                return $result;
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
     * The whole String array is one object on the stream, so it is read with readObject and cast.
     * An empty array and null are different replies, and the cast passes both through unchanged.
     */
    public java.lang.String[] getObjectServerHosts() throws RemoteException {
        try {
            if (useNewInvoke) {
                Object result = ref.invoke(this, $method_getObjectServerHosts_13, null, -5347205253447954342L);
                return (java.lang.String[]) result;
            } else {
                RemoteCall call = ref.newCall(this, operations, 13, interfaceHash);
                ref.invoke(call);
                java.lang.String[] $result;
                try {
                    java.io.ObjectInput in = call.getInputStream();
                    $result = (java.lang.String[]) in.readObject();
                } catch (java.io.IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (java.lang.ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    ref.done(call);
                }
                return $result;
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
     * Int reply at position 14 without a wrapper, read with readInt in the older style.
     */
    public int getObjectServerPollTime() throws Exception, RemoteException {
        if (useNewInvoke) {
            Object result = ref.invoke(this, $method_getObjectServerPollTime_14, null, -4106804201563099617L);
            return ((Integer) result).intValue();
        } else {
            RemoteCall call = ref.newCall(this, operations, 14, interfaceHash);
            ref.invoke(call);
            int $result;
            try {
                java.io.ObjectInput in = call.getInputStream();
                $result = in.readInt();
            } catch (java.io.IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                ref.done(call);
            }
            return $result;
        }
    }
    
    /**
     * int[] is an object on the stream, so it is read with readObject and a cast, unlike the
     * single int results, which use readInt.
     */
    public int[] getObjectServerPorts() throws RemoteException {
        try {
            if (useNewInvoke) {
                Object result = ref.invoke(this, $method_getObjectServerPorts_15, null, -8599812515762504702L);
                return (int[]) result;
            } else {
                RemoteCall call = ref.newCall(this, operations, 15, interfaceHash);
                ref.invoke(call);
                int[] $result;
                try {
                    java.io.ObjectInput in = call.getInputStream();
                    $result = (int[]) in.readObject();
                } catch (java.io.IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (java.lang.ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    ref.done(call);
                }
                return $result;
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
     * String reply at position 16, with checked failures wrapped as in getActionTreeName.
     */
    public java.lang.String getObjectServerUser() throws RemoteException {
        try {
            if (useNewInvoke) {
                Object result = ref.invoke(this, $method_getObjectServerUser_16, null, -4250007907471363377L);
                return ((String) result);
            } else {
                RemoteCall call = ref.newCall(this, operations, 16, interfaceHash);
                ref.invoke(call);
                java.lang.String $result;
                try {
                    java.io.ObjectInput in = call.getInputStream();
                    $result = (java.lang.String) in.readObject();
                } catch (java.io.IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (java.lang.ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    ref.done(call);
                }
                return $result;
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
     * Boolean reply at position 17 inside the wrapper, so a server-side checked exception becomes
     * UnexpectedException.
     */
    public boolean getOrderEvents() throws RemoteException {
        try {
            if (useNewInvoke) {
                Object result = ref.invoke(this, $method_getOrderEvents_17, null, 2420150133363235127L);
                return ((Boolean) result).booleanValue();
            } else {
                RemoteCall call = ref.newCall(this, operations, 17, interfaceHash);
                ref.invoke(call);
                boolean $result;
                try {
                    java.io.ObjectInput in = call.getInputStream();
                    $result = in.readBoolean();
                } catch (java.io.IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    ref.done(call);
                }
                return $result;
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
     * Int reply at position 18 inside the wrapper, read with readInt in the older style.
     */
    public int getQueueSize() throws RemoteException {
        try {
            if (useNewInvoke) {
                Object result = ref.invoke(this, $method_getQueueSize_18, null, -5468832961142196441L);
                return ((Integer) result).intValue();
            } else {
                RemoteCall call = ref.newCall(this, operations, 18, interfaceHash);
                ref.invoke(call);
                int $result;
                try {
                    java.io.ObjectInput in = call.getInputStream();
                    $result = in.readInt();
                } catch (java.io.IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    ref.done(call);
                }
                return $result;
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
     * String reply at position 19, using the wrapped String pattern.
     */
    public java.lang.String getRestrictionClause() throws RemoteException {
        try {
            if (useNewInvoke) {
                Object result = ref.invoke(this, $method_getRestrictionClause_19, null, -6317923866013779284L);
                return ((String) result);
            } else {
                RemoteCall call = ref.newCall(this, operations, 19, interfaceHash);
                ref.invoke(call);
                java.lang.String $result;
                try {
                    java.io.ObjectInput in = call.getInputStream();
                    $result = (java.lang.String) in.readObject();
                } catch (java.io.IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (java.lang.ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    ref.done(call);
                }
                return $result;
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
     * String array reply at position 20 without a wrapper. IO and class loading failures still
     * become UnmarshalException, while anything else propagates unchanged.
     */
    public java.lang.String[] getSelectedFields() throws Exception, RemoteException {
        if (useNewInvoke) {
            Object result = ref.invoke(this, $method_getSelectedFields_20, null, -6231970080793991189L);
            return (java.lang.String[]) result;
        } else {
            RemoteCall call = ref.newCall(this, operations, 20, interfaceHash);
            ref.invoke(call);
            java.lang.String[] $result;
            try {
                java.io.ObjectInput in = call.getInputStream();
                $result = (java.lang.String[]) in.readObject();
            } catch (java.io.IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (java.lang.ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                ref.done(call);
            }
            return $result;
        }
    }
    
    /**
     * String reply at position 21 inside the wrapper.
     */
    public java.lang.String getServiceInstanceName() throws RemoteException {
        try {
            if (useNewInvoke) {
                Object result = ref.invoke(this, $method_getServiceInstanceName_21, null, -7458635691185231053L);
                return ((String) result);
            } else {
                RemoteCall call = ref.newCall(this, operations, 21, interfaceHash);
                ref.invoke(call);
                java.lang.String $result;
                try {
                    java.io.ObjectInput in = call.getInputStream();
                    $result = (java.lang.String) in.readObject();
                } catch (java.io.IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (java.lang.ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    ref.done(call);
                }
                return $result;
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
     * String reply at position 22 without a wrapper, so any failure reaches the caller as it was
     * thrown.
     */
    public java.lang.String getStatus() throws RemoteException, Exception {
        if (useNewInvoke) {
            Object result = ref.invoke(this, $method_getStatus_22, null, 9222340217560959721L);
            return ((String) result);
        } else {
            RemoteCall call = ref.newCall(this, operations, 22, interfaceHash);
            ref.invoke(call);
            java.lang.String $result;
            try {
                java.io.ObjectInput in = call.getInputStream();
                $result = (java.lang.String) in.readObject();
            } catch (java.io.IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (java.lang.ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                ref.done(call);
            }
            return $result;
        }
    }
    
    /**
     * Boolean reply at position 23 without a wrapper.
     */
    public boolean isAutoStartup() throws RemoteException, Exception {
        if (useNewInvoke) {
            Object result = ref.invoke(this, $method_isAutoStartup_23, null, 7429248232252799818L);
            return ((Boolean) result).booleanValue();
        } else {
            RemoteCall call = ref.newCall(this, operations, 23, interfaceHash);
            ref.invoke(call);
            boolean $result;
            try {
                java.io.ObjectInput in = call.getInputStream();
                $result = in.readBoolean();
            } catch (java.io.IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                ref.done(call);
            }
            return $result;
        }
    }
    
    /**
     * Boolean reply at position 24 inside the wrapper.
     */
    public boolean isInStandby() throws RemoteException {
        try {
            if (useNewInvoke) {
                Object result = ref.invoke(this, $method_isInStandby_24, null, 8764756066987693114L);
                return ((Boolean) result).booleanValue();
            } else {
                RemoteCall call = ref.newCall(this, operations, 24, interfaceHash);
                ref.invoke(call);
                boolean $result;
                try {
                    java.io.ObjectInput in = call.getInputStream();
                    $result = in.readBoolean();
                } catch (java.io.IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    ref.done(call);
                }
                return $result;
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
     * Boolean reply at position 25 inside the wrapper; it follows the same steps as isInStandby
     * with its own position and hash.
     */
    public boolean isRunning() throws RemoteException {
        try {
            if (useNewInvoke) {
                Object result = ref.invoke(this, $method_isRunning_25, null, -6996876234795405326L);
                return ((Boolean) result).booleanValue();
            } else {
                RemoteCall call = ref.newCall(this, operations, 25, interfaceHash);
                ref.invoke(call);
                boolean $result;
                try {
                    java.io.ObjectInput in = call.getInputStream();
                    $result = in.readBoolean();
                } catch (java.io.IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    ref.done(call);
                }
                return $result;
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
     * Mirror of addLogSubscriber at position 26. The argument is serialized the same way, so the
     * same writeObject rules apply.
     */
    public void removeLogSubscriber(ORBSubscriber subscriber) throws RemoteException {
        try {
            if (useNewInvoke) {
                Object params[] = {subscriber};
                ref.invoke(this, $method_removeLogSubscriber_26, params, 7619104998797416392L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 26, interfaceHash);
                try {
                    java.io.ObjectOutput out = call.getOutputStream();
                    out.writeObject(subscriber);
                } catch (java.io.IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                ref.invoke(call);
                ref.done(call);
            }
            return;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    /**
     * Mirror of addStateChangeSubscriber at position 27, with the same marshalling and exception
     * handling.
     */
    public void removeStateChangeSubscriber(ORBSubscriber subscriber) throws RemoteException {
        try {
            if (useNewInvoke) {
                Object params[] = {subscriber};
                ref.invoke(this, $method_removeStateChangeSubscriber_27, params, -953251610574939034L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 27, interfaceHash);
                try {
                    java.io.ObjectOutput out = call.getOutputStream();
                    out.writeObject(subscriber);
                } catch (java.io.IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                ref.invoke(call);
                ref.done(call);
            }
            return;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    /**
     * Sends a String with no wrapper. A marshalling failure still becomes MarshalException, but
     * other exceptions are not wrapped.
     */
    public void setActionTreeName(java.lang.String actionTreeName) throws Exception, RemoteException {
        if (useNewInvoke) {
            Object params[] = {actionTreeName};
            ref.invoke(this, $method_setActionTreeName_28, params, 2038089571016832776L);
        } else {
            RemoteCall call = ref.newCall(this, operations, 28, interfaceHash);
            try {
                java.io.ObjectOutput out = call.getOutputStream();
                // A null name is written as a null reference, so the server receives null rather
                // than an empty String.
                out.writeObject(actionTreeName);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            ref.invoke(call);
            // Reached only after invoke returns normally; a failure in invoke skips done.
            ref.done(call);
        }
    }
    
    /**
     * Sends a boolean setting with no wrapper.
     */
    public void setAutoStartup(boolean autoStartup) throws RemoteException, Exception {
        if (useNewInvoke) {
            // The reflective style needs Objects, so the boolean is boxed here. The older style
            // below writes the raw boolean instead.
            Object params[] = {new Boolean(autoStartup)};
            ref.invoke(this, $method_setAutoStartup_29, params, 5630173322928136406L);
        } else {
            RemoteCall call = ref.newCall(this, operations, 29, interfaceHash);
            try {
                java.io.ObjectOutput out = call.getOutputStream();
                // writeBoolean puts the value on the stream as raw data, in the same slot the
                // reflective style fills with a Boolean.
                out.writeBoolean(autoStartup);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            ref.invoke(call);
            ref.done(call);
        }
    }
    
    /**
     * Sends a String at position 30, following the same steps as setActionTreeName.
     */
    public void setDeleteActionTreeName(java.lang.String deleteActionTreeName) throws Exception, RemoteException {
        if (useNewInvoke) {
            Object params[] = {deleteActionTreeName};
            ref.invoke(this, $method_setDeleteActionTreeName_30, params, -6734790101770069404L);
        } else {
            RemoteCall call = ref.newCall(this, operations, 30, interfaceHash);
            try {
                java.io.ObjectOutput out = call.getOutputStream();
                out.writeObject(deleteActionTreeName);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            ref.invoke(call);
            ref.done(call);
        }
    }
    
    /**
     * Sends a String inside the wrapper. This is one of the few setters where a checked exception
     * from the server turns into UnexpectedException.
     */
    public void setEventLockingExpression(java.lang.String expression) throws RemoteException {
        try {
            if (useNewInvoke) {
                Object params[] = {expression};
                ref.invoke(this, $method_setEventLockingExpression_31, params, 8393646281791715251L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 31, interfaceHash);
                try {
                    java.io.ObjectOutput out = call.getOutputStream();
                    out.writeObject(expression);
                } catch (java.io.IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                ref.invoke(call);
                ref.done(call);
            }
            return;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    /**
     * Sends a boolean at position 32 with no wrapper. The boolean is boxed for the reflective
     * style and written raw for the older one.
     */
    public void setGetAllEventsState(boolean state) throws Exception, RemoteException {
        if (useNewInvoke) {
            Object params[] = {new Boolean(state)};
            ref.invoke(this, $method_setGetAllEventsState_32, params, -1743067517171090522L);
        } else {
            RemoteCall call = ref.newCall(this, operations, 32, interfaceHash);
            try {
                java.io.ObjectOutput out = call.getOutputStream();
                out.writeBoolean(state);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            ref.invoke(call);
            ref.done(call);
        }
    }
    
    /**
     * Sends a boolean at position 33, with the same boxing and raw writing as
     * setGetAllEventsState.
     */
    public void setGetDeletesState(boolean state) throws Exception, RemoteException {
        if (useNewInvoke) {
            Object params[] = {new Boolean(state)};
            ref.invoke(this, $method_setGetDeletesState_33, params, 7167585746084184687L);
        } else {
            RemoteCall call = ref.newCall(this, operations, 33, interfaceHash);
            try {
                java.io.ObjectOutput out = call.getOutputStream();
                out.writeBoolean(state);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            ref.invoke(call);
            ref.done(call);
        }
    }
    
    /**
     * Sends a boolean at position 34, with the same pattern.
     */
    public void setGetUpdatesState(boolean state) throws Exception, RemoteException {
        if (useNewInvoke) {
            Object params[] = {new Boolean(state)};
            ref.invoke(this, $method_setGetUpdatesState_34, params, -1051726091157564520L);
        } else {
            RemoteCall call = ref.newCall(this, operations, 34, interfaceHash);
            try {
                java.io.ObjectOutput out = call.getOutputStream();
                out.writeBoolean(state);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            ref.invoke(call);
            ref.done(call);
        }
    }
    
    /**
     * Sends an int with no wrapper.
     */
    public void setLogLevel(int logLevel) throws RemoteException, Exception {
        if (useNewInvoke) {
            // The int is boxed into an Integer for the reflective argument array.
            Object params[] = {new Integer(logLevel)};
            ref.invoke(this, $method_setLogLevel_35, params, 6475879833398972111L);
        } else {
            RemoteCall call = ref.newCall(this, operations, 35, interfaceHash);
            try {
                java.io.ObjectOutput out = call.getOutputStream();
                // writeInt sends the int as raw data, the counterpart of readInt in the int
                // getters.
                out.writeInt(logLevel);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            ref.invoke(call);
            ref.done(call);
        }
    }
    
    /**
     * Sends a boolean at position 36 with no wrapper.
     */
    public void setLogToFile(boolean logToFile) throws RemoteException, Exception {
        if (useNewInvoke) {
            Object params[] = {new Boolean(logToFile)};
            ref.invoke(this, $method_setLogToFile_36, params, 2952056712183113790L);
        } else {
            RemoteCall call = ref.newCall(this, operations, 36, interfaceHash);
            try {
                java.io.ObjectOutput out = call.getOutputStream();
                out.writeBoolean(logToFile);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            ref.invoke(call);
            ref.done(call);
        }
    }
    
    /**
     * Sends the whole String array as one object. A null array and an empty array are different
     * arguments on the stream.
     */
    public void setObjectServerHosts(java.lang.String[] hosts) throws Exception, RemoteException {
        if (useNewInvoke) {
            Object params[] = {hosts};
            ref.invoke(this, $method_setObjectServerHosts_37, params, 6566776435017312083L);
        } else {
            RemoteCall call = ref.newCall(this, operations, 37, interfaceHash);
            try {
                java.io.ObjectOutput out = call.getOutputStream();
                out.writeObject(hosts);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            ref.invoke(call);
            ref.done(call);
        }
    }
    
    /**
     * Sends the password as a serialized String argument, in the same way as the other String
     * setters, at position 38.
     */
    public void setObjectServerPassword(java.lang.String password) throws Exception, RemoteException {
        if (useNewInvoke) {
            Object params[] = {password};
            ref.invoke(this, $method_setObjectServerPassword_38, params, 1840562698062175535L);
        } else {
            RemoteCall call = ref.newCall(this, operations, 38, interfaceHash);
            try {
                java.io.ObjectOutput out = call.getOutputStream();
                out.writeObject(password);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            ref.invoke(call);
            ref.done(call);
        }
    }
    
    /**
     * Sends an int at position 39. It is boxed for the reflective style and written with writeInt
     * for the older one.
     */
    public void setObjectServerPollTime(int pollTime) throws Exception, RemoteException {
        if (useNewInvoke) {
            Object params[] = {new Integer(pollTime)};
            ref.invoke(this, $method_setObjectServerPollTime_39, params, -2802747244731736334L);
        } else {
            RemoteCall call = ref.newCall(this, operations, 39, interfaceHash);
            try {
                java.io.ObjectOutput out = call.getOutputStream();
                out.writeInt(pollTime);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            ref.invoke(call);
            ref.done(call);
        }
    }
    
    /**
     * Sends the int[] as a single object with writeObject, not as separate ints.
     */
    public void setObjectServerPorts(int[] ports) throws Exception, RemoteException {
        if (useNewInvoke) {
            Object params[] = {ports};
            ref.invoke(this, $method_setObjectServerPorts_40, params, -3921739218495215803L);
        } else {
            RemoteCall call = ref.newCall(this, operations, 40, interfaceHash);
            try {
                java.io.ObjectOutput out = call.getOutputStream();
                out.writeObject(ports);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            ref.invoke(call);
            ref.done(call);
        }
    }
    
    /**
     * Sends a String at position 41 without a wrapper.
     */
    public void setObjectServerUser(java.lang.String user) throws Exception, RemoteException {
        if (useNewInvoke) {
            Object params[] = {user};
            ref.invoke(this, $method_setObjectServerUser_41, params, 5605150449033700570L);
        } else {
            RemoteCall call = ref.newCall(this, operations, 41, interfaceHash);
            try {
                java.io.ObjectOutput out = call.getOutputStream();
                out.writeObject(user);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            ref.invoke(call);
            ref.done(call);
        }
    }
    
    /**
     * Sends a String inside the wrapper, so a marshalling failure surfaces as MarshalException and
     * other checked failures as UnexpectedException.
     */
    public void setRestrictionClause(java.lang.String restrictionClause) throws RemoteException {
        try {
            if (useNewInvoke) {
                Object params[] = {restrictionClause};
                ref.invoke(this, $method_setRestrictionClause_42, params, -9172332359708073490L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 42, interfaceHash);
                try {
                    java.io.ObjectOutput out = call.getOutputStream();
                    out.writeObject(restrictionClause);
                } catch (java.io.IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                ref.invoke(call);
                ref.done(call);
            }
            return;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    /**
     * Sends a String array at position 43 without a wrapper.
     */
    public void setSelectedFields(java.lang.String[] selectedFields) throws Exception, RemoteException {
        if (useNewInvoke) {
            Object params[] = {selectedFields};
            ref.invoke(this, $method_setSelectedFields_43, params, 7515921670233584505L);
        } else {
            RemoteCall call = ref.newCall(this, operations, 43, interfaceHash);
            try {
                java.io.ObjectOutput out = call.getOutputStream();
                out.writeObject(selectedFields);
            } catch (java.io.IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            ref.invoke(call);
            ref.done(call);
        }
    }
    
    /**
     * Sends four values in one request. Both styles keep the declared parameter order.
     */
    public void setThreadingProperties(int firstValue, int secondValue, boolean flag, java.lang.String text) throws RemoteException {
        try {
            if (useNewInvoke) {
                // For example, the call (4, 8, true, "x") becomes {Integer 4, Integer 8, Boolean
                // true, "x"}, so the primitives are boxed and the String is passed as it is.
                Object params[] = {new Integer(firstValue), new Integer(secondValue), new Boolean(flag), text};
                ref.invoke(this, $method_setThreadingProperties_44, params, -3109312372871355208L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 44, interfaceHash);
                try {
                    java.io.ObjectOutput out = call.getOutputStream();
                    // The older style writes the same four values in parameter order: 4 and 8 with
                    // writeInt, true with writeBoolean, then "x" with writeObject. Reordering
                    // these writes would shift every later value on the stream.
                    out.writeInt(firstValue);
                    out.writeInt(secondValue);
                    out.writeBoolean(flag);
                    // text is the only reference argument. If writeObject fails here, the catch
                    // below turns the failure into MarshalException before any request is sent.
                    out.writeObject(text);
                } catch (java.io.IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                ref.invoke(call);
                ref.done(call);
            }
            return;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    /**
     * Sends no arguments and reads no result, so the call's outcome is carried only by whether
     * invoke throws. There is no wrapper, so server failures arrive unchanged.
     */
    public void startRunning() throws RemoteException, Exception {
        if (useNewInvoke) {
            // The value returned by the reflective invoke is ignored, because the operation is
            // void.
            ref.invoke(this, $method_startRunning_45, null, -1430515401703281358L);
        } else {
            RemoteCall call = ref.newCall(this, operations, 45, interfaceHash);
            ref.invoke(call);
            ref.done(call);
        }
    }
    
    /**
     * Follows the same steps as startRunning at position 46, with its own hash and the same
     * unwrapped failures.
     */
    public void stopRunning() throws RemoteException, Exception {
        if (useNewInvoke) {
            ref.invoke(this, $method_stopRunning_46, null, -6679135553381310078L);
        } else {
            RemoteCall call = ref.newCall(this, operations, 46, interfaceHash);
            ref.invoke(call);
            ref.done(call);
        }
    }
}

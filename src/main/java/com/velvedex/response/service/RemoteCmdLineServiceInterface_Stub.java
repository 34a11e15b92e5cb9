/*
 * Forwards each call made on this client-side object to a remote implementation of the
 * command-line service over Java RMI, through the RemoteRef held in the inherited field ref. A
 * static initializer decides once, for all instances, whether to use RemoteRef.invoke(Remote,
 * Method, Object[], long), which takes a reflected Method plus a long hash per method, or the
 * stream protocol of newCall, invoke and done, which marshals arguments and results by hand and
 * picks the method by its index in the operations table. Every method takes one of these two paths
 * depending on the shared flag useNewInvoke, so the indices, Method fields and table entries must
 * stay aligned.
 */
package com.velvedex.response.service;

import com.velvedex.common.util.Ring;
import com.velvedex.response.common.ORBSubscriber;
import com.velvedex.response.server.RemoteServiceInterfaceIfc;

import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.lang.reflect.Method;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.RemoteObject;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

/**
 * Implements both remote interfaces so that one proxy answers the port calls declared on
 * RemoteCmdLineServiceInterfaceIfc as well as all other calls, which the static initializer
 * resolves on RemoteServiceInterfaceIfc.
 */
public final class RemoteCmdLineServiceInterface_Stub
        extends RemoteStub
        implements RemoteCmdLineServiceInterfaceIfc, RemoteServiceInterfaceIfc {

    /**
     * Signatures for the stream path, in alphabetical order; each method passes its position here
     * to newCall, so addLogSubscriber uses 0 and stopRunning uses 17, and inserting or reordering
     * an entry shifts every later position, which must then be matched by changing each later
     * index literal in the methods below.
     */
    private static final Operation[] operations = {
                                                  new Operation("void addLogSubscriber(com.velvedex.response.common.ORBSubscriber)"),
                                                  new Operation("void addStateChangeSubscriber(com.velvedex.response.common.ORBSubscriber)"),
                                                  new Operation("com.velvedex.common.util.Ring getLog()"),
                                                  new Operation("int getLogLevel()"),
                                                  new Operation("boolean getLogToFile()"),
                                                  new Operation("int getPort()"),
                                                  new Operation("java.lang.String getStatus()"),
                                                  new Operation("boolean isAutoStartup()"),
                                                  new Operation("boolean isInStandby()"),
                                                  new Operation("boolean isRunning()"),
                                                  new Operation("void removeLogSubscriber(com.velvedex.response.common.ORBSubscriber)"),
                                                  new Operation("void removeStateChangeSubscriber(com.velvedex.response.common.ORBSubscriber)"),
                                                  new Operation("void setAutoStartup(boolean)"),
                                                  new Operation("void setLogLevel(int)"),
                                                  new Operation("void setLogToFile(boolean)"),
                                                  new Operation("void setPort(int)"),
                                                  new Operation("void startRunning()"),
                                                  new Operation("void stopRunning()")};


    /**
     * Sent with each newCall on the stream path; it is the same for all 18 operations, unlike the
     * per-method hashes used on the reflective path.
     */
    private static final long interfaceHash = 8525453156915605039L;
    private static final long serialVersionUID = 2;

    /**
     * Set once in the static initializer and read by every method; it ends up true only when the
     * four-argument RemoteRef.invoke exists and every Method field below was found.
     */
    private static boolean useNewInvoke;
    /**
     * Reflected interface methods for the reflective path, one per entry of operations, with the
     * numeric suffix matching that entry's index; they are read only when useNewInvoke is true.
     */
    private static java.lang.reflect.Method $method_addLogSubscriber_0;
    private static java.lang.reflect.Method $method_addStateChangeSubscriber_1;
    private static java.lang.reflect.Method $method_getLog_2;
    private static java.lang.reflect.Method $method_getLogLevel_3;
    private static java.lang.reflect.Method $method_getLogToFile_4;
    private static java.lang.reflect.Method $method_getPort_5;
    private static java.lang.reflect.Method $method_getStatus_6;
    private static java.lang.reflect.Method $method_isAutoStartup_7;
    private static java.lang.reflect.Method $method_isInStandby_8;
    private static java.lang.reflect.Method $method_isRunning_9;
    private static java.lang.reflect.Method $method_removeLogSubscriber_10;
    private static java.lang.reflect.Method $method_removeStateChangeSubscriber_11;
    private static java.lang.reflect.Method $method_setAutoStartup_12;
    private static java.lang.reflect.Method $method_setLogLevel_13;
    private static java.lang.reflect.Method $method_setLogToFile_14;
    private static java.lang.reflect.Method $method_setPort_15;
    private static java.lang.reflect.Method $method_startRunning_16;
    private static java.lang.reflect.Method $method_stopRunning_17;

    static {
        // Probes for the four-argument invoke first; if RemoteRef lacks it, getMethod throws
        // before any Method field is assigned and the catch selects the stream path.
        try {

            Class remoteRefClass = RemoteRef.class;
            Class remoteClass = java.rmi.Remote.class;
            Class methodClass = Method.class;
            Class objectArrayClass = Object[].class;

            // Signature of RemoteRef.invoke(Remote, Method, Object[], long)
            Class[] paramClasses = new Class[4];

            paramClasses[0] = remoteClass;
            paramClasses[1] = methodClass;
            paramClasses[2] = objectArrayClass;
            paramClasses[3] = long.class;

            // The returned Method is discarded; the call only serves to throw
            // NoSuchMethodException when the method is absent.
            remoteRefClass.getMethod("invoke", paramClasses);
            useNewInvoke = true;
            // The flag is already true at this point, but if any lookup below throws
            // NoSuchMethodException the catch resets it to false, so the reflective path is used
            // only when all 18 Method fields resolved.
            Class _class = RemoteServiceInterfaceIfc.class;
            Class arg_class = ORBSubscriber.class;
            $method_addLogSubscriber_0 = _class.getMethod("addLogSubscriber", new Class[]{arg_class});
            $method_addStateChangeSubscriber_1 = _class.getMethod("addStateChangeSubscriber", new Class[]{arg_class});
            $method_getLog_2 = _class.getMethod("getLog", new Class[]{});
            $method_getLogLevel_3 = _class.getMethod("getLogLevel", new Class[]{});
            $method_getLogToFile_4 = _class.getMethod("getLogToFile", new Class[]{});
            // getPort and setPort are the only two looked up on RemoteCmdLineServiceInterfaceIfc;
            // the other 16 come from RemoteServiceInterfaceIfc.
            $method_getPort_5 = RemoteCmdLineServiceInterfaceIfc.class.getMethod("getPort", new Class[]{});
            $method_getStatus_6 = _class.getMethod("getStatus", new Class[]{});
            $method_isAutoStartup_7 = _class.getMethod("isAutoStartup", new Class[]{});
            $method_isInStandby_8 = _class.getMethod("isInStandby", new Class[]{});
            $method_isRunning_9 = _class.getMethod("isRunning", new Class[]{});
            $method_removeLogSubscriber_10 = _class.getMethod("removeLogSubscriber", new Class[]{arg_class});
            $method_removeStateChangeSubscriber_11 = _class.getMethod("removeStateChangeSubscriber", new Class[]{arg_class});
            // Primitive parameters are matched with Boolean.TYPE and Integer.TYPE, so the lookup
            // finds setAutoStartup(boolean), not a method taking a Boolean object.
            $method_setAutoStartup_12 = _class.getMethod("setAutoStartup", new Class[]{Boolean.TYPE});
            $method_setLogLevel_13 = _class.getMethod("setLogLevel", new Class[]{Integer.TYPE});
            $method_setLogToFile_14 = _class.getMethod("setLogToFile", new Class[]{Boolean.TYPE});
            $method_setPort_15 = RemoteCmdLineServiceInterfaceIfc.class.getMethod("setPort", new Class[]{Integer.TYPE});
            $method_startRunning_16 = _class.getMethod("startRunning", new Class[]{});
            $method_stopRunning_17 = _class.getMethod("stopRunning", new Class[]{});

        } catch (java.lang.NoSuchMethodException e) {
            // Only NoSuchMethodException is caught here, and it switches the whole class to the
            // stream protocol.
            useNewInvoke = false;
        }

    }

    /**
     * Creates the stub without a RemoteRef; every method dereferences ref, so this form is only
     * usable once a reference is supplied, as deserialization of a RemoteObject does.
     */
    public RemoteCmdLineServiceInterface_Stub() {
        super();
    }

    /**
     * Wraps the given reference; every call below goes through it.
     */
    public RemoteCmdLineServiceInterface_Stub(RemoteRef ref) {
        super(ref);
    }

    /**
     * Sends the subscriber to the remote side: on the reflective path it travels in a one-element
     * argument array, on the stream path it is written with writeObject, so it must be something
     * RMI can marshal, such as a serializable or exported remote object.
     */
    public void addLogSubscriber(ORBSubscriber $param_ORBSubscriber_1)
            throws java.rmi.RemoteException {
        try {
            if (useNewInvoke) {
                // The long literal is this method's hash as taken by RemoteRef.invoke; each method
                // has its own, and the void result is ignored.
                ref.invoke(this, $method_addLogSubscriber_0,
                                            new Object[]{$param_ORBSubscriber_1},
                                            -2431790015421185750L);
            } else {
                // Index 0 selects the addLogSubscriber entry of operations.
                RemoteCall call = ref.newCall((RemoteObject) this, operations, 0, interfaceHash);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject($param_ORBSubscriber_1);
                } catch (java.io.IOException e) {
                    // MarshalException is a RemoteException, so this wrapped I/O failure passes
                    // unchanged through the rethrow below.
                    throw new java.rmi.MarshalException("error marshalling arguments", e);
                }
                ref.invoke(call);
                // Releases the call once the remote invocation has completed.
                ref.done(call);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Same two paths as addLogSubscriber, with operation index 1 and its own hash.
     */
    public void addStateChangeSubscriber(ORBSubscriber $param_ORBSubscriber_1)
            throws java.rmi.RemoteException {
        try {
            if (useNewInvoke) {
                ref.invoke(this, $method_addStateChangeSubscriber_1,
                                            new Object[]{$param_ORBSubscriber_1},
                                            -2668573658241961902L);
            } else {
                RemoteCall call = ref.newCall((RemoteObject) this, operations, 1, interfaceHash);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject($param_ORBSubscriber_1);
                } catch (java.io.IOException e) {
                    throw new java.rmi.MarshalException("error marshalling arguments", e);
                }
                ref.invoke(call);
                ref.done(call);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Returns the remote log as a Ring; both paths cast the received object, so a result of
     * another type raises ClassCastException, which passes through as a RuntimeException.
     */
    public Ring getLog()
            throws java.rmi.RemoteException {
        try {
            if (useNewInvoke) {
                Object $result = ref.invoke(this, $method_getLog_2,
                                            null,
                                            2448369084122921213L);
                return ((Ring) $result);
            } else {
                // There are no arguments to write, so invoke is called right after newCall and the
                // result is then read from the call's input stream.
                RemoteCall call = ref.newCall((RemoteObject) this, operations, 2, interfaceHash);
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    Object $result = in.readObject();
                    return (Ring) $result;
                } catch (java.io.IOException e) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", e);
                } catch (java.lang.ClassNotFoundException e) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", e);
                } finally {
                    // done runs in finally so the call is released whether reading the result
                    // succeeds or fails.
                    ref.done(call);
                }
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Declares Exception, so unlike getLog it has no catch blocks: any exception from invoke or
     * newCall, checked or not, reaches the caller as thrown.
     */
    public int getLogLevel()
            throws Exception, java.rmi.RemoteException {
        if (useNewInvoke) {
            Object $result = ref.invoke(this, $method_getLogLevel_3,
                                        null,
                                        8609473999394134217L);
            // The reflective path returns the int boxed as an Integer, unboxed here; the stream
            // path reads the raw int with readInt.
            return ((Integer) $result).intValue();
        } else {
            RemoteCall call = ref.newCall((RemoteObject) this, operations, 3, interfaceHash);
            ref.invoke(call);
            try {
                ObjectInput in = call.getInputStream();
                return in.readInt();
            } catch (java.io.IOException e) {
                throw new java.rmi.UnmarshalException("error unmarshalling return", e);
            } finally {
                ref.done(call);
            }
        }
    }

    public boolean getLogToFile()
            throws Exception, java.rmi.RemoteException {
        if (useNewInvoke) {
            Object $result = ref.invoke(this, $method_getLogToFile_4,
                                        null,
                                        -2034860019118071253L);
            return ((Boolean) $result).booleanValue();
        } else {
            RemoteCall call = ref.newCall((RemoteObject) this, operations, 4, interfaceHash);
            ref.invoke(call);
            try {
                ObjectInput in = call.getInputStream();
                return in.readBoolean();
            } catch (java.io.IOException e) {
                throw new java.rmi.UnmarshalException("error unmarshalling return", e);
            } finally {
                ref.done(call);
            }
        }
    }

    /**
     * Operation 5, whose Method was resolved on RemoteCmdLineServiceInterfaceIfc.
     */
    public int getPort()
            throws Exception, java.rmi.RemoteException {
        if (useNewInvoke) {
            Object $result = ref.invoke(this, $method_getPort_5,
                                        null,
                                        -3104689063901708417L);
            return ((Integer) $result).intValue();
        } else {
            RemoteCall call = ref.newCall((RemoteObject) this, operations, 5, interfaceHash);
            ref.invoke(call);
            try {
                ObjectInput in = call.getInputStream();
                return in.readInt();
            } catch (java.io.IOException e) {
                throw new java.rmi.UnmarshalException("error unmarshalling return", e);
            } finally {
                ref.done(call);
            }
        }
    }

    /**
     * The String result is read with readObject, so ClassNotFoundException also has to be mapped
     * to UnmarshalException here, unlike in the primitive getters.
     */
    public java.lang.String getStatus()
            throws Exception, java.rmi.RemoteException {
        if (useNewInvoke) {
            Object $result = ref.invoke(this, $method_getStatus_6,
                                        null,
                                        9222340217560959721L);
            return ((java.lang.String) $result);
        } else {
            RemoteCall call = ref.newCall((RemoteObject) this, operations, 6, interfaceHash);
            ref.invoke(call);
            try {
                ObjectInput in = call.getInputStream();
                Object $result = in.readObject();
                return (java.lang.String) $result;
            } catch (java.io.IOException e) {
                throw new java.rmi.UnmarshalException("error unmarshalling return", e);
            } catch (java.lang.ClassNotFoundException e) {
                throw new java.rmi.UnmarshalException("error unmarshalling return", e);
            } finally {
                ref.done(call);
            }
        }
    }

    public boolean isAutoStartup()
            throws Exception, java.rmi.RemoteException {
        if (useNewInvoke) {
            Object $result = ref.invoke(this, $method_isAutoStartup_7,
                                        null,
                                        7429248232252799818L);
            return ((Boolean) $result).booleanValue();
        } else {
            RemoteCall call = ref.newCall((RemoteObject) this, operations, 7, interfaceHash);
            ref.invoke(call);
            try {
                ObjectInput in = call.getInputStream();
                return in.readBoolean();
            } catch (java.io.IOException e) {
                throw new java.rmi.UnmarshalException("error unmarshalling return", e);
            } finally {
                ref.done(call);
            }
        }
    }

    /**
     * Declares only RemoteException, so it keeps the wrapping catch blocks, while isAutoStartup
     * just above lets every exception propagate.
     */
    public boolean isInStandby()
            throws java.rmi.RemoteException {
        try {
            if (useNewInvoke) {
                Object $result = ref.invoke(this, $method_isInStandby_8,
                                            null,
                                            8764756066987693114L);
                return ((Boolean) $result).booleanValue();
            } else {
                RemoteCall call = ref.newCall((RemoteObject) this, operations, 8, interfaceHash);
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    return in.readBoolean();
                } catch (java.io.IOException e) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", e);
                } finally {
                    ref.done(call);
                }
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    public boolean isRunning()
            throws java.rmi.RemoteException {
        try {
            if (useNewInvoke) {
                Object $result = ref.invoke(this, $method_isRunning_9,
                                            null,
                                            -6996876234795405326L);
                return ((Boolean) $result).booleanValue();
            } else {
                RemoteCall call = ref.newCall((RemoteObject) this, operations, 9, interfaceHash);
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    return in.readBoolean();
                } catch (java.io.IOException e) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", e);
                } finally {
                    ref.done(call);
                }
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Same marshalling as addLogSubscriber, with operation index 10 and its own hash.
     */
    public void removeLogSubscriber(ORBSubscriber $param_ORBSubscriber_1)
            throws java.rmi.RemoteException {
        try {
            if (useNewInvoke) {
                ref.invoke(this, $method_removeLogSubscriber_10,
                                            new Object[]{$param_ORBSubscriber_1},
                                            7619104998797416392L);
            } else {
                RemoteCall call = ref.newCall((RemoteObject) this, operations, 10, interfaceHash);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject($param_ORBSubscriber_1);
                } catch (java.io.IOException e) {
                    throw new java.rmi.MarshalException("error marshalling arguments", e);
                }
                ref.invoke(call);
                ref.done(call);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    public void removeStateChangeSubscriber(ORBSubscriber $param_ORBSubscriber_1)
            throws java.rmi.RemoteException {
        try {
            if (useNewInvoke) {
                ref.invoke(this, $method_removeStateChangeSubscriber_11,
                                            new Object[]{$param_ORBSubscriber_1},
                                            -953251610574939034L);
            } else {
                RemoteCall call = ref.newCall((RemoteObject) this, operations, 11, interfaceHash);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject($param_ORBSubscriber_1);
                } catch (java.io.IOException e) {
                    throw new java.rmi.MarshalException("error marshalling arguments", e);
                }
                ref.invoke(call);
                ref.done(call);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The boolean argument is boxed into a Boolean for the reflective path and written raw with
     * writeBoolean on the stream path.
     */
    public void setAutoStartup(boolean $param_boolean_1)
            throws Exception, java.rmi.RemoteException {
        if (useNewInvoke) {
            ref.invoke(this, $method_setAutoStartup_12,
                                        new Object[]{new Boolean($param_boolean_1)},
                                        5630173322928136406L);
        } else {
            RemoteCall call = ref.newCall((RemoteObject) this, operations, 12, interfaceHash);
            try {
                ObjectOutput out = call.getOutputStream();
                out.writeBoolean($param_boolean_1);
            } catch (java.io.IOException e) {
                throw new java.rmi.MarshalException("error marshalling arguments", e);
            }
            ref.invoke(call);
            ref.done(call);
        }
    }

    /**
     * Same pattern for an int: setLogLevel(3) sends new Integer(3) on the reflective path, or the
     * four bytes of 3 through writeInt on the stream path.
     */
    public void setLogLevel(int $param_int_1)
            throws Exception, java.rmi.RemoteException {
        if (useNewInvoke) {
            ref.invoke(this, $method_setLogLevel_13,
                                        new Object[]{new Integer($param_int_1)},
                                        6475879833398972111L);
        } else {
            RemoteCall call = ref.newCall((RemoteObject) this, operations, 13, interfaceHash);
            try {
                ObjectOutput out = call.getOutputStream();
                out.writeInt($param_int_1);
            } catch (java.io.IOException e) {
                throw new java.rmi.MarshalException("error marshalling arguments", e);
            }
            ref.invoke(call);
            ref.done(call);
        }
    }

    public void setLogToFile(boolean $param_boolean_1)
            throws Exception, java.rmi.RemoteException {
        if (useNewInvoke) {
            ref.invoke(this, $method_setLogToFile_14,
                                        new Object[]{new Boolean($param_boolean_1)},
                                        2952056712183113790L);
        } else {
            RemoteCall call = ref.newCall((RemoteObject) this, operations, 14, interfaceHash);
            try {
                ObjectOutput out = call.getOutputStream();
                out.writeBoolean($param_boolean_1);
            } catch (java.io.IOException e) {
                throw new java.rmi.MarshalException("error marshalling arguments", e);
            }
            ref.invoke(call);
            ref.done(call);
        }
    }

    /**
     * Operation 15, resolved on RemoteCmdLineServiceInterfaceIfc like getPort.
     */
    public void setPort(int $param_int_1)
            throws Exception, java.rmi.RemoteException {
        if (useNewInvoke) {
            ref.invoke(this, $method_setPort_15,
                                        new Object[]{new Integer($param_int_1)},
                                        8549541433352870358L);
        } else {
            RemoteCall call = ref.newCall((RemoteObject) this, operations, 15, interfaceHash);
            try {
                ObjectOutput out = call.getOutputStream();
                out.writeInt($param_int_1);
            } catch (java.io.IOException e) {
                throw new java.rmi.MarshalException("error marshalling arguments", e);
            }
            ref.invoke(call);
            ref.done(call);
        }
    }

    /**
     * No arguments and no result: the reflective path passes null for the argument array, and the
     * stream path goes straight from newCall to invoke and done.
     */
    public void startRunning()
            throws Exception, java.rmi.RemoteException {
        if (useNewInvoke) {
            ref.invoke(this, $method_startRunning_16,
                                        null,
                                        -1430515401703281358L);
        } else {
            RemoteCall call = ref.newCall((RemoteObject) this, operations, 16, interfaceHash);
            ref.invoke(call);
            ref.done(call);
        }
    }

    /**
     * Uses index 17, the last entry of operations.
     */
    public void stopRunning()
            throws Exception, java.rmi.RemoteException {
        if (useNewInvoke) {
            ref.invoke(this, $method_stopRunning_17,
                                        null,
                                        -6679135553381310078L);
        } else {
            RemoteCall call = ref.newCall((RemoteObject) this, operations, 17, interfaceHash);
            ref.invoke(call);
            ref.done(call);
        }
    }

}

/*
 * Client-side Java RMI proxy that forwards calls for a remote service controller (logging,
 * subscribers, auto-start, interval, start/stop) to a server object through the inherited remote
 * reference `ref`. A static initializer picks one of two calling styles once per class load and
 * records the choice in `useNewInvoke`. In the reflective style, each method passes a looked-up
 * `Method` object, a boxed argument array and a per-method long hash to `ref.invoke`. In the
 * operation style, it opens a `RemoteCall` by index into `operations`, writes the arguments,
 * invokes, reads any result and then calls `done`. All methods share only the static lookup state,
 * which is fixed before any instance exists.
 */
package com.velvedex.response.server;

import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

/**
 * Every public method both interfaces declare is forwarded here with no local state; results and
 * failures come only from the remote side or from marshalling.
 */
public final class RemoteRoosterInterface_Stub
        extends RemoteStub
        implements RemoteRoosterInterfaceIfc,
        RemoteServiceInterfaceIfc {

    /**
     * Fixes the serialized form of the stub, which is passed around as a serializable
     * `RemoteObject` subclass.
     */
    private static final long serialVersionUID = 2;

    /**
     * Order is significant: `newCall` receives the position of a method's entry here, so each
     * method's hard-coded index must match this list (setInterval passes 13, which is the
     * fourteenth entry "void setInterval(int)"); inserting or reordering entries shifts every
     * later index.
     */
    private static final Operation[] operations = {
            new Operation("void addLogSubscriber(com.velvedex.response.common.ORBSubscriber)"),
            new Operation("void addStateChangeSubscriber(com.velvedex.response.common.ORBSubscriber)"),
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
            new Operation("void setAutoStartup(boolean)"),
            new Operation("void setInterval(int)"),
            new Operation("void setLogLevel(int)"),
            new Operation("void setLogToFile(boolean)"),
            new Operation("void startRunning()"),
            new Operation("void stopRunning()")
    };

    /**
     * Sent with every operation-style call so the receiving side can check that the stub and the
     * server agree on the interface; it is not used on the reflective path.
     */
    private static final long interfaceHash = 7098375481546179768L;

    /**
     * Written only by the static initializer; true means every method takes the reflective
     * `ref.invoke(Remote, Method, Object[], long)` path, false means the
     * `operations`/`interfaceHash` path.
     */
    private static boolean useNewInvoke;
    /**
     * These stay null when the fallback path is chosen, which is harmless because they are read
     * only when `useNewInvoke` is true.
     */
    private static java.lang.reflect.Method $method_addLogSubscriber_0;
    private static java.lang.reflect.Method $method_addStateChangeSubscriber_1;
    private static java.lang.reflect.Method $method_getInterval_2;
    private static java.lang.reflect.Method $method_getLog_3;
    private static java.lang.reflect.Method $method_getLogLevel_4;
    private static java.lang.reflect.Method $method_getLogToFile_5;
    private static java.lang.reflect.Method $method_getStatus_6;
    private static java.lang.reflect.Method $method_isAutoStartup_7;
    private static java.lang.reflect.Method $method_isInStandby_8;
    private static java.lang.reflect.Method $method_isRunning_9;
    private static java.lang.reflect.Method $method_removeLogSubscriber_10;
    private static java.lang.reflect.Method $method_removeStateChangeSubscriber_11;
    private static java.lang.reflect.Method $method_setAutoStartup_12;
    private static java.lang.reflect.Method $method_setInterval_13;
    private static java.lang.reflect.Method $method_setLogLevel_14;
    private static java.lang.reflect.Method $method_setLogToFile_15;
    private static java.lang.reflect.Method $method_startRunning_16;
    private static java.lang.reflect.Method $method_stopRunning_17;

    // Uses the reflective RemoteRef.invoke when available, otherwise falls back to operation-based calls
    static {
        // A `NoSuchMethodException` from the probe or from any later lookup lands in the single
        // catch below, so a partial lookup still ends with the fallback path selected.
        try {
            Class c = (java.rmi.server.RemoteRef.class);

            // Probes whether `RemoteRef` offers the four-argument invoke; if it does not, this
            // throws before `useNewInvoke` is ever set to true.
            c.getMethod("invoke", new Class[]{
                (java.rmi.Remote.class),
                (java.lang.reflect.Method.class),
                (java.lang.Object[].class),
                Long.TYPE
            });
            // Set before the lookups because the catch resets it to false if any lookup fails.
            useNewInvoke = true;
            // Most methods are resolved on `RemoteServiceInterfaceIfc`; only getInterval and
            // setInterval are resolved on `RemoteRoosterInterfaceIfc`, so moving a method between
            // the interfaces requires changing its lookup here.
            $method_addLogSubscriber_0 = ((com.velvedex.response.server.RemoteServiceInterfaceIfc.class)).getMethod(
                    "addLogSubscriber", new Class[]{(com.velvedex.response.common.ORBSubscriber.class)});
            $method_addStateChangeSubscriber_1 = ((com.velvedex.response.server.RemoteServiceInterfaceIfc.class)).getMethod(
                    "addStateChangeSubscriber", new Class[]{(com.velvedex.response.common.ORBSubscriber.class)});
            // Resolved on the rooster-specific interface rather than the general service
            // interface.
            $method_getInterval_2 = ((com.velvedex.response.server.RemoteRoosterInterfaceIfc.class)).getMethod(
                    "getInterval", new Class[]{});
            $method_getLog_3 = ((com.velvedex.response.server.RemoteServiceInterfaceIfc.class)).getMethod("getLog",
                    new Class[]{});
            $method_getLogLevel_4 = ((com.velvedex.response.server.RemoteServiceInterfaceIfc.class)).getMethod(
                    "getLogLevel", new Class[]{});
            $method_getLogToFile_5 = ((com.velvedex.response.server.RemoteServiceInterfaceIfc.class)).getMethod(
                    "getLogToFile", new Class[]{});
            $method_getStatus_6 = ((com.velvedex.response.server.RemoteServiceInterfaceIfc.class)).getMethod("getStatus",
                    new Class[]{});
            $method_isAutoStartup_7 = ((com.velvedex.response.server.RemoteServiceInterfaceIfc.class)).getMethod(
                    "isAutoStartup", new Class[]{});
            $method_isInStandby_8 = ((com.velvedex.response.server.RemoteServiceInterfaceIfc.class)).getMethod("isInStandby",
                    new Class[]{});
            $method_isRunning_9 = ((com.velvedex.response.server.RemoteServiceInterfaceIfc.class)).getMethod("isRunning",
                    new Class[]{});
            $method_removeLogSubscriber_10 = ((com.velvedex.response.server.RemoteServiceInterfaceIfc.class)).getMethod(
                    "removeLogSubscriber", new Class[]{(com.velvedex.response.common.ORBSubscriber.class)});
            $method_removeStateChangeSubscriber_11 = ((com.velvedex.response.server.RemoteServiceInterfaceIfc.class)).getMethod(
                    "removeStateChangeSubscriber", new Class[]{(com.velvedex.response.common.ORBSubscriber.class)});
            // Primitive parameters are matched with `Boolean.TYPE` and `Integer.TYPE`; using the
            // wrapper classes here would make `getMethod` fail and force the fallback path.
            $method_setAutoStartup_12 = ((com.velvedex.response.server.RemoteServiceInterfaceIfc.class)).getMethod("setAutoStartup",
                    new Class[]{Boolean.TYPE});
            $method_setInterval_13 = ((com.velvedex.response.server.RemoteRoosterInterfaceIfc.class)).getMethod("setInterval",
                    new Class[]{Integer.TYPE});
            $method_setLogLevel_14 = ((com.velvedex.response.server.RemoteServiceInterfaceIfc.class)).getMethod("setLogLevel",
                    new Class[]{Integer.TYPE});
            $method_setLogToFile_15 = ((com.velvedex.response.server.RemoteServiceInterfaceIfc.class)).getMethod("setLogToFile",
                    new Class[]{Boolean.TYPE});
            $method_startRunning_16 = ((com.velvedex.response.server.RemoteServiceInterfaceIfc.class)).getMethod("startRunning",
                    new Class[]{});
            $method_stopRunning_17 = ((com.velvedex.response.server.RemoteServiceInterfaceIfc.class)).getMethod("stopRunning",
                    new Class[]{});
        } catch (java.lang.NoSuchMethodException e) {
            // Fallback: every method then builds a `RemoteCall` from `operations` and
            // `interfaceHash` instead of passing a `Method`.
            useNewInvoke = false;
        }
    }

    /**
     * Leaves the remote reference unset; it must be supplied before any method is called, as
     * happens when a `RemoteObject` is deserialized.
     */
    public RemoteRoosterInterface_Stub() {
        super();
    }

    /**
     * All forwarding goes through `r`, which becomes the inherited `ref` field.
     */
    public RemoteRoosterInterface_Stub(RemoteRef r) {
        super(r);
    }

    /*
     * Remote method section: one method per remote method of the interfaces
     */

    public void addLogSubscriber(com.velvedex.response.common.ORBSubscriber subscriber)
            throws java.rmi.RemoteException {
        // The try wraps the whole body so that the checked exceptions `RemoteRef` can raise are
        // reduced to the `RemoteException` this method declares.
        try {
            if (useNewInvoke) {
                // The argument array carries the subscriber object itself, and the long constant
                // identifies this method to the server on the reflective path.
                ref.invoke(this, $method_addLogSubscriber_0, new java.lang.Object[]{subscriber},
                        -2431790015421185750L);
            } else {
                // Index 0 selects the `addLogSubscriber` entry of `operations`.
                RemoteCall call = ref.newCall(this, operations, 0, interfaceHash);
                try {
                    java.io.ObjectOutput out = call.getOutputStream();

                    // The subscriber is written with Java serialization; a write failure becomes a
                    // `MarshalException` before the call is sent.
                    out.writeObject(subscriber);
                } catch (java.io.IOException e) {
                    throw new java.rmi.MarshalException("error marshalling arguments", e);
                }
                // `done` is reached only when `invoke` returns normally; a failing invoke
                // propagates straight to the catches below.
                ref.invoke(call);
                ref.done(call);
            }
        } catch (RuntimeException e) {
            // Runtime exceptions are rethrown unchanged and are caught first so they are not
            // wrapped by the generic `Exception` handler.
            throw e;
        } catch (java.rmi.RemoteException e) {
            // `RemoteException` is already allowed by the signature, so it passes through as is.
            throw e;
        } catch (Exception e) {
            // Any other checked exception, such as one declared by the remote implementation, is
            // wrapped because this signature allows only `RemoteException`.
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Same flow as addLogSubscriber but uses operation index 1 and its own method hash.
     */
    public void addStateChangeSubscriber(com.velvedex.response.common.ORBSubscriber subscriber)
            throws java.rmi.RemoteException {
        try {
            if (useNewInvoke) {
                ref.invoke(this, $method_addStateChangeSubscriber_1, new java.lang.Object[]{subscriber},
                        -2668573658241961902L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 1, interfaceHash);
                try {
                    java.io.ObjectOutput out = call.getOutputStream();

                    out.writeObject(subscriber);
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
     * Resolves a class by name and turns a `ClassNotFoundException` into a `NoClassDefFoundError`,
     * so callers need not handle a checked exception.
     */
    static java.lang.Class class$(String s) {
        try {
            return java.lang.Class.forName(s);
        } catch (java.lang.ClassNotFoundException e) {
            throw new java.lang.NoClassDefFoundError(e.getMessage());
        }
    }

    static java.lang.Class class$java$rmi$server$RemoteRef;
    static java.lang.Class class$java$rmi$Remote;
    static java.lang.Class class$java$lang$reflect$Method;
    static java.lang.Class array$Ljava$lang$Object;
    static java.lang.Class class$com$velvedex$response$server$RemoteServiceInterfaceIfc;
    static java.lang.Class class$com$velvedex$response$common$ORBSubscriber;
    static java.lang.Class class$com$velvedex$response$server$RemoteRoosterInterfaceIfc;

    /**
     * This method declares `Exception`, so it has no wrapping try; any checked exception from
     * `ref.invoke` reaches the caller unchanged.
     */
    public int getInterval()
            throws java.lang.Exception, java.rmi.RemoteException {
        if (useNewInvoke) {
            // No-argument methods pass null instead of an argument array, and the int comes back
            // boxed as an `Integer` that is unboxed here.
            Object $result = ref.invoke(this, $method_getInterval_2, null, 1361971643028587890L);
            return ((Integer) $result).intValue();
        } else {
            // With no arguments to write, `invoke` follows `newCall` directly with index 2.
            RemoteCall call = ref.newCall(this, operations, 2, interfaceHash);
            ref.invoke(call);
            try {
                java.io.ObjectInput in = call.getInputStream();

                // The primitive is read raw, so the server side must write it with `writeInt`; a
                // read failure becomes an `UnmarshalException`.
                return in.readInt();
            } catch (java.io.IOException e) {
                throw new java.rmi.UnmarshalException("error unmarshalling return", e);
            } finally {
                // `finally` releases the call after the result is read, whether or not reading
                // succeeded.
                ref.done(call);
            }
        }
    }

    /**
     * Declares only `RemoteException`, so, unlike getInterval, it wraps other checked exceptions
     * in `UnexpectedException`.
     */
    public com.velvedex.common.util.Ring getLog()
            throws java.rmi.RemoteException {
        try {
            if (useNewInvoke) {
                Object $result = ref.invoke(this, $method_getLog_3, null, 2448369084122921213L);
                return ((com.velvedex.common.util.Ring) $result);
            } else {
                RemoteCall call = ref.newCall(this, operations, 3, interfaceHash);
                ref.invoke(call);
                try {
                    java.io.ObjectInput in = call.getInputStream();

                    // `readObject` can also fail with `ClassNotFoundException` if the returned
                    // object's class cannot be loaded locally; both failure kinds become
                    // `UnmarshalException`.
                    Object $result = in.readObject();
                    return ((com.velvedex.common.util.Ring) $result);
                } catch (java.io.IOException e) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", e);
                } catch (java.lang.ClassNotFoundException e) {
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
     * Same pattern as getInterval, with operation index 4.
     */
    public int getLogLevel()
            throws java.lang.Exception, java.rmi.RemoteException {
        if (useNewInvoke) {
            Object $result = ref.invoke(this, $method_getLogLevel_4, null, 8609473999394134217L);
            return ((Integer) $result).intValue();
        } else {
            RemoteCall call = ref.newCall(this, operations, 4, interfaceHash);
            ref.invoke(call);
            try {
                java.io.ObjectInput in = call.getInputStream();

                return in.readInt();
            } catch (java.io.IOException e) {
                throw new java.rmi.UnmarshalException("error unmarshalling return", e);
            } finally {
                ref.done(call);
            }
        }
    }

    /**
     * Booleans come back boxed on the reflective path and as a raw `readBoolean` on the operation
     * path.
     */
    public boolean getLogToFile()
            throws java.lang.Exception, java.rmi.RemoteException {
        if (useNewInvoke) {
            Object $result = ref.invoke(this, $method_getLogToFile_5, null, -2034860019118071253L);
            return ((Boolean) $result).booleanValue();
        } else {
            RemoteCall call = ref.newCall(this, operations, 5, interfaceHash);
            ref.invoke(call);
            try {
                java.io.ObjectInput in = call.getInputStream();

                return in.readBoolean();
            } catch (java.io.IOException e) {
                throw new java.rmi.UnmarshalException("error unmarshalling return", e);
            } finally {
                ref.done(call);
            }
        }
    }

    /**
     * The status is read as an object and cast, so a null status passes through as null.
     */
    public java.lang.String getStatus()
            throws java.lang.Exception, java.rmi.RemoteException {
        if (useNewInvoke) {
            Object $result = ref.invoke(this, $method_getStatus_6, null, 9222340217560959721L);
            return ((java.lang.String) $result);
        } else {
            RemoteCall call = ref.newCall(this, operations, 6, interfaceHash);
            ref.invoke(call);
            try {
                java.io.ObjectInput in = call.getInputStream();

                Object $result = in.readObject();
                return ((java.lang.String) $result);
            } catch (java.io.IOException e) {
                throw new java.rmi.UnmarshalException("error unmarshalling return", e);
            } catch (java.lang.ClassNotFoundException e) {
                throw new java.rmi.UnmarshalException("error unmarshalling return", e);
            } finally {
                ref.done(call);
            }
        }
    }

    /**
     * Same boolean-return pattern as getLogToFile, with index 7.
     */
    public boolean isAutoStartup()
            throws java.lang.Exception, java.rmi.RemoteException {
        if (useNewInvoke) {
            Object $result = ref.invoke(this, $method_isAutoStartup_7, null, 7429248232252799818L);
            return ((Boolean) $result).booleanValue();
        } else {
            RemoteCall call = ref.newCall(this, operations, 7, interfaceHash);
            ref.invoke(call);
            try {
                java.io.ObjectInput in = call.getInputStream();

                return in.readBoolean();
            } catch (java.io.IOException e) {
                throw new java.rmi.UnmarshalException("error unmarshalling return", e);
            } finally {
                ref.done(call);
            }
        }
    }

    /**
     * Unlike isAutoStartup, this declares only `RemoteException` and therefore wraps other checked
     * exceptions.
     */
    public boolean isInStandby()
            throws java.rmi.RemoteException {
        try {
            if (useNewInvoke) {
                Object $result = ref.invoke(this, $method_isInStandby_8, null, 8764756066987693114L);
                return ((Boolean) $result).booleanValue();
            } else {
                RemoteCall call = ref.newCall(this, operations, 8, interfaceHash);
                ref.invoke(call);
                try {
                    java.io.ObjectInput in = call.getInputStream();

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
     * Same structure as isInStandby, with index 9 and its own hash.
     */
    public boolean isRunning()
            throws java.rmi.RemoteException {
        try {
            if (useNewInvoke) {
                Object $result = ref.invoke(this, $method_isRunning_9, null, -6996876234795405326L);
                return ((Boolean) $result).booleanValue();
            } else {
                RemoteCall call = ref.newCall(this, operations, 9, interfaceHash);
                ref.invoke(call);
                try {
                    java.io.ObjectInput in = call.getInputStream();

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
     * Same flow as addLogSubscriber with index 10; the server receives a deserialized subscriber,
     * so whether removal matches an earlier add depends on how the server compares subscribers.
     */
    public void removeLogSubscriber(com.velvedex.response.common.ORBSubscriber subscriber)
            throws java.rmi.RemoteException {
        try {
            if (useNewInvoke) {
                ref.invoke(this, $method_removeLogSubscriber_10,
                        new java.lang.Object[]{subscriber}, 7619104998797416392L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 10, interfaceHash);
                try {
                    java.io.ObjectOutput out = call.getOutputStream();

                    out.writeObject(subscriber);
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
     * Counterpart of addStateChangeSubscriber, using index 11.
     */
    public void removeStateChangeSubscriber(com.velvedex.response.common.ORBSubscriber subscriber)
            throws java.rmi.RemoteException {
        try {
            if (useNewInvoke) {
                ref.invoke(this, $method_removeStateChangeSubscriber_11,
                        new java.lang.Object[]{subscriber}, -953251610574939034L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 11, interfaceHash);
                try {
                    java.io.ObjectOutput out = call.getOutputStream();

                    out.writeObject(subscriber);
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
     * Declares `Exception`, so there is no wrapping and no conversion of checked exceptions.
     */
    public void setAutoStartup(boolean autoStartup)
            throws java.lang.Exception, java.rmi.RemoteException {
        if (useNewInvoke) {
            // The reflective path needs objects, so the flag is boxed; the operation path writes
            // it raw with `writeBoolean`.
            ref.invoke(this, $method_setAutoStartup_12,
                    new java.lang.Object[]{new Boolean(autoStartup)}, 5630173322928136406L);
        } else {
            RemoteCall call = ref.newCall(this, operations, 12, interfaceHash);
            try {
                java.io.ObjectOutput out = call.getOutputStream();

                out.writeBoolean(autoStartup);
            } catch (java.io.IOException e) {
                throw new java.rmi.MarshalException("error marshalling arguments", e);
            }
            ref.invoke(call);
            ref.done(call);
        }
    }

    public void setInterval(int interval)
            throws java.lang.Exception, java.rmi.RemoteException {
        if (useNewInvoke) {
            // Example: setInterval(30) sends `Object[]{Integer 30}` on the reflective path, or a
            // raw four-byte `writeInt(30)` after opening call index 13 on the operation path.
            ref.invoke(this, $method_setInterval_13, new java.lang.Object[]{new Integer(interval)},
                    -5570456720775913632L);
        } else {
            RemoteCall call = ref.newCall(this, operations, 13, interfaceHash);
            try {
                java.io.ObjectOutput out = call.getOutputStream();

                out.writeInt(interval);
            } catch (java.io.IOException e) {
                throw new java.rmi.MarshalException("error marshalling arguments", e);
            }
            ref.invoke(call);
            ref.done(call);
        }
    }

    /**
     * Same shape as setInterval, with index 14 and its own hash.
     */
    public void setLogLevel(int level)
            throws java.lang.Exception, java.rmi.RemoteException {
        if (useNewInvoke) {
            ref.invoke(this, $method_setLogLevel_14, new java.lang.Object[]{new Integer(level)},
                    6475879833398972111L);
        } else {
            RemoteCall call = ref.newCall(this, operations, 14, interfaceHash);
            try {
                java.io.ObjectOutput out = call.getOutputStream();

                out.writeInt(level);
            } catch (java.io.IOException e) {
                throw new java.rmi.MarshalException("error marshalling arguments", e);
            }
            ref.invoke(call);
            ref.done(call);
        }
    }

    /**
     * Same shape as setAutoStartup, with index 15.
     */
    public void setLogToFile(boolean logToFile)
            throws java.lang.Exception, java.rmi.RemoteException {
        if (useNewInvoke) {
            ref.invoke(this, $method_setLogToFile_15, new java.lang.Object[]{new Boolean(logToFile)},
                    2952056712183113790L);
        } else {
            RemoteCall call = ref.newCall(this, operations, 15, interfaceHash);
            try {
                java.io.ObjectOutput out = call.getOutputStream();

                out.writeBoolean(logToFile);
            } catch (java.io.IOException e) {
                throw new java.rmi.MarshalException("error marshalling arguments", e);
            }
            ref.invoke(call);
            ref.done(call);
        }
    }

    /**
     * No arguments and no result, so the operation path is only newCall, invoke and done; a failed
     * invoke skips `done`.
     */
    public void startRunning()
            throws java.lang.Exception, java.rmi.RemoteException {
        if (useNewInvoke) {
            // A null argument array is passed because the method has no parameters.
            ref.invoke(this, $method_startRunning_16, null, -1430515401703281358L);
        } else {
            RemoteCall call = ref.newCall(this, operations, 16, interfaceHash);
            ref.invoke(call);
            ref.done(call);
        }
    }

    /**
     * Mirrors startRunning with index 17 and its own hash.
     */
    public void stopRunning()
            throws java.lang.Exception, java.rmi.RemoteException {
        if (useNewInvoke) {
            ref.invoke(this, $method_stopRunning_17, null, -6679135553381310078L);
        } else {
            RemoteCall call = ref.newCall(this, operations, 17, interfaceHash);
            ref.invoke(call);
            ref.done(call);
        }
    }

}

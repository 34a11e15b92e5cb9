/*
 * Forwards each call on the name-service interface to a remote object through java.rmi, so a
 * caller can use a server in another process as if it were local. A static initializer checks once
 * whether RemoteRef offers the reflective invoke(Remote, Method, Object[], long). If it does, the
 * initializer caches a Method for every operation, and the shared useNewInvoke flag steers every
 * call. On that path each method passes its cached Method, boxed arguments and a fixed method
 * hash. Otherwise it opens a call with newCall, using the operation's index in the operations
 * table and the interface hash, writes arguments, invokes, reads any return value back and
 * finishes with done.
 */
package com.velvedex.response.service;

import com.velvedex.common.util.Ring;
import com.velvedex.response.common.ORBSubscriber;
import com.velvedex.response.server.RemoteServiceInterfaceIfc;

import java.lang.reflect.Method;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

/**
 * Final stub that implements both remote interfaces, so callers typed by either one can hold it;
 * apart from the inherited ref, all its state is static and shared by every instance.
 */
public final
        class RemoteCorbaNameServiceInterface_Stub
        extends RemoteStub
        implements RemoteCorbaNameServiceInterfaceIfc, RemoteServiceInterfaceIfc {
    /**
     * Signatures in the order the fallback path indexes them: the int passed to newCall is the
     * position here, so addLogSubscriber is 0 and stopRunning is 17. Reordering, inserting or
     * removing an entry shifts every later index, and the receiving side would then dispatch to
     * the wrong method unless it changes the same way.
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
        new Operation("void stopRunning()")
    };

    /**
     * Sent with every newCall on the fallback path so the receiving side can check that both ends
     * agree on the interface; the cached-Method path does not send it and passes a per-method hash
     * instead.
     */
    private static final long interfaceHash = 8525453156915605039L;

    /**
     * Fixed value, so the serialized form of the stub stays readable between both ends as long as
     * each keeps this number.
     */
    private static final long serialVersionUID = 2;

    /**
     * Assigned only in the static initializer and not changed afterwards; true picks the
     * reflective invoke with cached Method objects, false picks the newCall, invoke and done
     * sequence with the operations table.
     */
    private static boolean useNewInvoke;
    /**
     * Cached reflective handles, one per remote operation, assigned only while the static check
     * succeeds; each numeric suffix equals the operation's index in the operations table, e.g. _5
     * for getPort at index 5.
     */
    private static Method $method_addLogSubscriber_0;
    private static Method $method_addStateChangeSubscriber_1;
    private static Method $method_getLog_2;
    private static Method $method_getLogLevel_3;
    private static Method $method_getLogToFile_4;
    private static Method $method_getPort_5;
    private static Method $method_getStatus_6;
    private static Method $method_isAutoStartup_7;
    private static Method $method_isInStandby_8;
    private static Method $method_isRunning_9;
    private static Method $method_removeLogSubscriber_10;
    private static Method $method_removeStateChangeSubscriber_11;
    private static Method $method_setAutoStartup_12;
    private static Method $method_setLogLevel_13;
    private static Method $method_setLogToFile_14;
    private static Method $method_setPort_15;
    private static Method $method_startRunning_16;
    private static Method $method_stopRunning_17;
    /**
     * Lazily loaded Class objects used by the initializer; each use tests for null and loads on
     * first need, so a class named many times, such as the service interface, is loaded once.
     */
    static Class remoteRefClass;
    static Class remoteClass;
    static Class methodClass;
    static Class objectArrayClass;
    static Class serviceInterfaceIfcClass;
    static Class orbSubscriberClass;
    static Class corbaNameServiceInterfaceIfcClass;

    static {
        // Only NoSuchMethodException is caught below, and only getMethod throws it. A class that
        // cannot be loaded surfaces from classForName as NoClassDefFoundError, and the stub class
        // then fails to initialize.
        try {
            // Use the method-based RemoteRef.invoke only when the runtime provides it
            Class[] ptypes = {
                (remoteClass != null) ? remoteClass :
                (remoteClass = classForName("java.rmi.Remote")),
                (methodClass != null) ? methodClass :
                (methodClass = classForName("java.lang.reflect.Method")),
                (objectArrayClass != null) ? objectArrayClass :
                (objectArrayClass = classForName("[Ljava.lang.Object;")),
                long.class
            };

            ((remoteRefClass != null) ? remoteRefClass :
            (remoteRefClass = classForName("java.rmi.server.RemoteRef"))).
                    getMethod("invoke", ptypes);

            // The flag goes up once the check returns and before the per-operation lookups. The
            // check throws NoSuchMethodException when RemoteRef lacks the four-argument invoke. If
            // any later lookup throws, the catch resets the flag to false, so a partly filled set
            // of Method fields is not used.
            useNewInvoke = true;

            // getMethod matches the exact parameter list, so the subscriber methods are looked up
            // by name plus the ORBSubscriber type; a different parameter type in the interface
            // would throw NoSuchMethodException here and select the fallback path.
            $method_addLogSubscriber_0 = (
                    (serviceInterfaceIfcClass != null) ? serviceInterfaceIfcClass :
                    (serviceInterfaceIfcClass = classForName(
                    "com.velvedex.response.server.RemoteServiceInterfaceIfc"))).getMethod(
                            "addLogSubscriber",
                            new Class[] {
                                ( (orbSubscriberClass != null) ? orbSubscriberClass : (orbSubscriberClass =
                                    classForName("com.velvedex.response.common.ORBSubscriber") ))
                            });

            // Same lookup as above; both Class fields are already cached by now, so only the first
            // branch of each ternary runs.
            $method_addStateChangeSubscriber_1 = (
                    (serviceInterfaceIfcClass != null) ? serviceInterfaceIfcClass :
                    (serviceInterfaceIfcClass = classForName(
                    "com.velvedex.response.server.RemoteServiceInterfaceIfc"))).getMethod(
                            "addStateChangeSubscriber",
                            new Class[] {
                                ((orbSubscriberClass != null) ? orbSubscriberClass :
                                    (orbSubscriberClass =
                                    classForName("com.velvedex.response.common.ORBSubscriber")))
                            });

            // No-argument operations pass an empty Class array, so only a parameterless method of
            // that name matches.
            $method_getLog_2 = ((serviceInterfaceIfcClass != null) ? serviceInterfaceIfcClass :
                    (serviceInterfaceIfcClass = classForName(
                    "com.velvedex.response.server.RemoteServiceInterfaceIfc"))).getMethod(
                            "getLog", new Class[0]);

            $method_getLogLevel_3 = ((serviceInterfaceIfcClass != null) ? serviceInterfaceIfcClass :
                    (serviceInterfaceIfcClass = classForName(
                    "com.velvedex.response.server.RemoteServiceInterfaceIfc"))).getMethod(
                            "getLogLevel", new Class[0]);

            $method_getLogToFile_4 = ((serviceInterfaceIfcClass != null) ? serviceInterfaceIfcClass :
                    (serviceInterfaceIfcClass = classForName(
                    "com.velvedex.response.server.RemoteServiceInterfaceIfc"))).getMethod(
                            "getLogToFile", new Class[0]);

            // getPort and setPort are resolved on RemoteCorbaNameServiceInterfaceIfc; every other
            // operation is resolved on RemoteServiceInterfaceIfc.
            $method_getPort_5 = (
                    (corbaNameServiceInterfaceIfcClass != null) ?
                    corbaNameServiceInterfaceIfcClass :
                    (corbaNameServiceInterfaceIfcClass = classForName(
                    "com.velvedex.response.service.RemoteCorbaNameServiceInterfaceIfc")))
                    .getMethod("getPort", new Class[0]);

            $method_getStatus_6 = ((serviceInterfaceIfcClass != null) ? serviceInterfaceIfcClass :
                    (serviceInterfaceIfcClass = classForName(
                    "com.velvedex.response.server.RemoteServiceInterfaceIfc"))).getMethod(
                            "getStatus", new Class[0]);

            $method_isAutoStartup_7 = ((serviceInterfaceIfcClass != null) ? serviceInterfaceIfcClass :
                    (serviceInterfaceIfcClass = classForName(
                    "com.velvedex.response.server.RemoteServiceInterfaceIfc"))).getMethod(
                            "isAutoStartup", new Class[0]);

            $method_isInStandby_8 = ((serviceInterfaceIfcClass != null) ? serviceInterfaceIfcClass :
                    (serviceInterfaceIfcClass = classForName(
                    "com.velvedex.response.server.RemoteServiceInterfaceIfc"))).getMethod(
                            "isInStandby", new Class[0]);

            $method_isRunning_9 = ((serviceInterfaceIfcClass != null) ? serviceInterfaceIfcClass :
                    (serviceInterfaceIfcClass = classForName(
                    "com.velvedex.response.server.RemoteServiceInterfaceIfc"))).getMethod(
                            "isRunning", new Class[0]);

            $method_removeLogSubscriber_10 = (
                    (serviceInterfaceIfcClass != null) ? serviceInterfaceIfcClass :
                    (serviceInterfaceIfcClass = classForName(
                    "com.velvedex.response.server.RemoteServiceInterfaceIfc"))).getMethod(
                            "removeLogSubscriber", new Class[] {
                        ((orbSubscriberClass != null) ? orbSubscriberClass :
                            (orbSubscriberClass =
                                    classForName("com.velvedex.response.common.ORBSubscriber")))
                    });

            $method_removeStateChangeSubscriber_11 = (
                    (serviceInterfaceIfcClass != null) ? serviceInterfaceIfcClass :
                    (serviceInterfaceIfcClass = classForName(
                    "com.velvedex.response.server.RemoteServiceInterfaceIfc"))).getMethod(
                            "removeStateChangeSubscriber", new Class[] {
                        ((orbSubscriberClass != null) ? orbSubscriberClass :
                            (orbSubscriberClass =
                                    classForName("com.velvedex.response.common.ORBSubscriber")))
                    });

            // Primitive parameters are matched with Boolean.TYPE and Integer.TYPE, the Class
            // objects for boolean and int; the wrapper classes Boolean and Integer would not
            // match.
            $method_setAutoStartup_12 = ((serviceInterfaceIfcClass != null) ? serviceInterfaceIfcClass :
                    (serviceInterfaceIfcClass = classForName(
                    "com.velvedex.response.server.RemoteServiceInterfaceIfc"))).getMethod(
                            "setAutoStartup", new Class[] {
                        Boolean.TYPE
                    });

            $method_setLogLevel_13 = ((serviceInterfaceIfcClass != null) ? serviceInterfaceIfcClass :
                    (serviceInterfaceIfcClass = classForName(
                    "com.velvedex.response.server.RemoteServiceInterfaceIfc"))).getMethod(
                            "setLogLevel", new Class[] {
                        Integer.TYPE
                    });

            $method_setLogToFile_14 = ((serviceInterfaceIfcClass != null) ? serviceInterfaceIfcClass :
                    (serviceInterfaceIfcClass = classForName(
                    "com.velvedex.response.server.RemoteServiceInterfaceIfc"))).getMethod(
                            "setLogToFile", new Class[] {
                        Boolean.TYPE
                    });

            $method_setPort_15 = (
                    (corbaNameServiceInterfaceIfcClass != null) ?
                    corbaNameServiceInterfaceIfcClass :
                    (corbaNameServiceInterfaceIfcClass = classForName(
                    "com.velvedex.response.service.RemoteCorbaNameServiceInterfaceIfc")))
                    .getMethod("setPort", new Class[] { Integer.TYPE });

            $method_startRunning_16 = ((serviceInterfaceIfcClass != null) ? serviceInterfaceIfcClass :
                    (serviceInterfaceIfcClass = classForName(
                    "com.velvedex.response.server.RemoteServiceInterfaceIfc"))).getMethod(
                            "startRunning", new Class[0]);

            $method_stopRunning_17 = ((serviceInterfaceIfcClass != null) ? serviceInterfaceIfcClass :
                    (serviceInterfaceIfcClass = classForName(
                    "com.velvedex.response.server.RemoteServiceInterfaceIfc"))).getMethod(
                            "stopRunning", new Class[0]);
        } catch (NoSuchMethodException e) {
            // The fallback path reads only operations and interfaceHash, so any Method fields left
            // null here are not touched.
            useNewInvoke = false;
        }
    }

    /**
     * Leaves the inherited ref unset; RemoteObject's deserialization restores it when a stub
     * arrives in serialized form, and the methods below need ref before they can run.
     */
    public
            RemoteCorbaNameServiceInterface_Stub() {
    }

    public
            RemoteCorbaNameServiceInterface_Stub(RemoteRef ref) {
        // Binds this stub to the given reference; every call below goes through it.
        super(ref);
    }

    /**
     * Registers a subscriber on the remote object. The subscriber is written with writeObject, so
     * it goes by value unless it is an exported remote object, in which case RMI sends that
     * object's stub in its place.
     */
    public
            void addLogSubscriber(ORBSubscriber subscriber)
            throws java.rmi.RemoteException {
        try {
            if (useNewInvoke) {
                // The long is the method hash that identifies this operation to the receiving
                // side; it stays paired with this Method, so a change to the signature changes
                // both.
                ref.invoke(this, $method_addLogSubscriber_0,
                        new Object[] {
                    subscriber
                }, -2431790015421185750L);
            } else {
                // Fallback: opens a call for index 0, which is addLogSubscriber in the operations
                // table, and tags it with the interface hash.
                RemoteCall call = ref.newCall(this, operations, 0,
                        interfaceHash);
                try {
                    // Arguments must be written before ref.invoke(call), which sends them and then
                    // waits for the reply.
                    java.io.ObjectOutput objectoutput = call.getOutputStream();

                    objectoutput.writeObject(subscriber);
                }
                catch (java.io.IOException ioexception) {
                    // An IOException while writing becomes MarshalException, a RemoteException, so
                    // it fits the method's throws clause.
                    throw new java.rmi.MarshalException("error marshalling arguments",
                            ioexception);
                }

                // Sends the call and blocks for the reply; an exception raised at the remote end
                // comes back out of this invoke.
                ref.invoke(call);

                // done releases the call once the reply has arrived; this method has no return
                // value to read first.
                ref.done(call);
            }
        } catch (RuntimeException e) {
            // Runtime and remote exceptions pass through unchanged. The order of the handlers
            // matters: RemoteException is also an Exception and would otherwise be wrapped by the
            // last handler.
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (Exception e) {
            // Any other checked exception, which ref.invoke may throw but this method does not
            // declare, is wrapped in UnexpectedException so the throws clause can stay
            // RemoteException alone.
            throw new java.rmi.UnexpectedException(
                    "undeclared checked exception", e);
        }
    }

    public
            void addStateChangeSubscriber(ORBSubscriber subscriber)
            throws java.rmi.RemoteException {
        try {
            if (useNewInvoke) {
                ref.invoke(this, $method_addStateChangeSubscriber_1,
                        new Object[] {
                    subscriber
                }, -2668573658241961902L);
            } else {
                // Same as addLogSubscriber, with index 1 and its own method hash.
                RemoteCall call = ref.newCall(this, operations, 1,
                        interfaceHash);
                try {
                    java.io.ObjectOutput objectoutput = call.getOutputStream();

                    objectoutput.writeObject(subscriber);
                }
                catch (java.io.IOException ioexception) {
                    throw new java.rmi.MarshalException("error marshalling arguments",
                            ioexception);
                }

                ref.invoke(call);

                ref.done(call);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException(
                    "undeclared checked exception", e);
        }
    }

    /**
     * Turns ClassNotFoundException into NoClassDefFoundError, an unchecked Error, so the lookups
     * can sit inside expressions in the static initializer. An Error thrown there propagates as
     * is, and the stub class fails to initialize.
     */
    static
            Class classForName(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    /**
     * Returns the remote log as a Ring. The cast accepts a Ring or null; any other type throws
     * ClassCastException, which the RuntimeException handler rethrows unchanged.
     */
    public
            Ring getLog()
            throws java.rmi.RemoteException {
        try {
            if (useNewInvoke) {
                // No-argument calls pass null for the argument array.
                return (Ring) (ref.invoke(this, $method_getLog_2, null,
                        2448369084122921213L));
            }
            // Index 2 on the fallback path; invoke has to run before the input stream is read,
            // because the return value arrives only with the reply.
            RemoteCall call = ref.newCall(this, operations, 2,
                    interfaceHash);

            ref.invoke(call);

            Ring log;
            try {
                java.io.ObjectInput objectinput = call.getInputStream();
                // readObject throws ClassNotFoundException when the local side cannot load the
                // class of the returned object; both it and IOException become UnmarshalException.
                log = (Ring) objectinput.readObject();
            }
            catch (java.io.IOException ioexception) {
                throw new java.rmi.UnmarshalException("error unmarshalling return",
                        ioexception);
            }
            catch (ClassNotFoundException classnotfoundexception) {
                throw new java.rmi.UnmarshalException("error unmarshalling return",
                        classnotfoundexception);
            }
            finally {
                // Because done sits in finally, it runs even when unmarshalling fails, so the call
                // is released on every way out of the read.
                ref.done(call);
            }

            return log;
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException(
                    "undeclared checked exception", e);
        }
    }

    /**
     * This method declares Exception itself and has no wrapping try, so checked exceptions from
     * ref.invoke reach the caller unchanged.
     */
    public
            int getLogLevel()
            throws Exception, java.rmi.RemoteException {
        if (useNewInvoke) {
            // The reflective path returns the int boxed as an Integer, so the result is cast and
            // then unboxed with intValue.
            return ((Integer) (ref.invoke(this, $method_getLogLevel_3, null,
                    8609473999394134217L)))
                    .intValue();
        }
        RemoteCall call = ref.newCall(this, operations, 3, interfaceHash);

        ref.invoke(call);

        int i;
        try {
            java.io.ObjectInput objectinput = call.getInputStream();
            // On the fallback path the int comes back raw, so readInt is used instead of
            // readObject, and no ClassNotFoundException handler is needed.
            i = objectinput.readInt();
        }
        catch (java.io.IOException ioexception) {
            throw new java.rmi.UnmarshalException("error unmarshalling return",
                    ioexception);
        }
        finally {
            ref.done(call);
        }

        return i;
    }

    /**
     * Same shape as getLogLevel but for a boolean: a boxed Boolean on the reflective path,
     * readBoolean under index 4 on the fallback path.
     */
    public
            boolean getLogToFile()
            throws Exception, java.rmi.RemoteException {
        if (useNewInvoke) {
            return ((Boolean) (ref.invoke(this, $method_getLogToFile_4, null,
                    -2034860019118071253L))).booleanValue();
        }
        RemoteCall call = ref.newCall(this, operations, 4, interfaceHash);

        ref.invoke(call);

        boolean flag;
        try {
            java.io.ObjectInput objectinput = call.getInputStream();
            flag = objectinput.readBoolean();
        }
        catch (java.io.IOException ioexception) {
            throw new java.rmi.UnmarshalException("error unmarshalling return",
                    ioexception);
        }
        finally {
            ref.done(call);
        }

        return flag;
    }

    /**
     * Uses index 5 and the Method looked up on the name-service interface; the int return is
     * handled as in getLogLevel.
     */
    public
            int getPort()
            throws Exception, java.rmi.RemoteException {
        if (useNewInvoke) {
            return ((Integer) (ref.invoke(this, $method_getPort_5, null,
                    -3104689063901708417L)))
                    .intValue();
        }
        RemoteCall call = ref.newCall(this, operations, 5, interfaceHash);

        ref.invoke(call);

        int i;
        try {
            java.io.ObjectInput objectinput = call.getInputStream();
            i = objectinput.readInt();
        }
        catch (java.io.IOException ioexception) {
            throw new java.rmi.UnmarshalException("error unmarshalling return",
                    ioexception);
        }
        finally {
            ref.done(call);
        }

        return i;
    }

    /**
     * Index 6. A String is an object, so unlike the primitive getters it is read with readObject
     * and also needs the ClassNotFoundException handler.
     */
    public
            String getStatus()
            throws Exception, java.rmi.RemoteException {
        if (useNewInvoke) {
            return (String) (ref.invoke(this, $method_getStatus_6, null,
                    9222340217560959721L));
        }
        RemoteCall call = ref.newCall(this, operations, 6, interfaceHash);

        ref.invoke(call);

        String s;
        try {
            java.io.ObjectInput objectinput = call.getInputStream();
            s = (String) objectinput.readObject();
        }
        catch (java.io.IOException ioexception) {
            throw new java.rmi.UnmarshalException("error unmarshalling return",
                    ioexception);
        }
        catch (ClassNotFoundException classnotfoundexception) {
            throw new java.rmi.UnmarshalException("error unmarshalling return",
                    classnotfoundexception);
        }
        finally {
            ref.done(call);
        }

        return s;
    }

    /**
     * Index 7; the boolean return is handled as in getLogToFile.
     */
    public
            boolean isAutoStartup()
            throws Exception, java.rmi.RemoteException {
        if (useNewInvoke) {
            return ((Boolean) (ref.invoke(this, $method_isAutoStartup_7, null,
                    7429248232252799818L))).
                    booleanValue();
        }
        RemoteCall call = ref.newCall(this, operations, 7, interfaceHash);

        ref.invoke(call);

        boolean flag;
        try {
            java.io.ObjectInput objectinput = call.getInputStream();
            flag = objectinput.readBoolean();
        }
        catch (java.io.IOException ioexception) {
            throw new java.rmi.UnmarshalException("error unmarshalling return",
                    ioexception);
        }
        finally {
            ref.done(call);
        }

        return flag;
    }

    /**
     * Index 8, with the same boolean handling as isAutoStartup, but inside the try that turns
     * undeclared checked exceptions into UnexpectedException, since this method declares only
     * RemoteException.
     */
    public
            boolean isInStandby()
            throws java.rmi.RemoteException {
        try {
            if (useNewInvoke) {
                return ((Boolean) (ref.invoke(this, $method_isInStandby_8,
                        null, 8764756066987693114L)))
                        .booleanValue();
            }
            RemoteCall call = ref.newCall(this, operations, 8,
                    interfaceHash);

            ref.invoke(call);

            boolean flag;
            try {
                java.io.ObjectInput objectinput = call.getInputStream();
                flag = objectinput.readBoolean();
            }
            catch (java.io.IOException ioexception) {
                throw new java.rmi.UnmarshalException("error unmarshalling return",
                        ioexception);
            }
            finally {
                ref.done(call);
            }

            return flag;
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException(
                    "undeclared checked exception", e);
        }
    }

    /**
     * Index 9; same shape as isInStandby.
     */
    public
            boolean isRunning()
            throws java.rmi.RemoteException {
        try {
            if (useNewInvoke) {
                return (
                        (Boolean) (ref.invoke(this, $method_isRunning_9, null,
                        -6996876234795405326L)))
                        .booleanValue();
            }
            RemoteCall call = ref.newCall(this, operations, 9,
                    interfaceHash);

            ref.invoke(call);

            boolean flag;
            try {
                java.io.ObjectInput objectinput = call.getInputStream();
                flag = objectinput.readBoolean();
            }
            catch (java.io.IOException ioexception) {
                throw new java.rmi.UnmarshalException("error unmarshalling return",
                        ioexception);
            }
            finally {
                ref.done(call);
            }

            return flag;
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException(
                    "undeclared checked exception", e);
        }
    }

    /**
     * Mirrors addLogSubscriber, with index 10 and its own method hash.
     */
    public
            void removeLogSubscriber(ORBSubscriber subscriber)
            throws java.rmi.RemoteException {
        try {
            if (useNewInvoke) {
                ref.invoke(this, $method_removeLogSubscriber_10,
                        new Object[] {
                    subscriber
                }, 7619104998797416392L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 10,
                        interfaceHash);
                try {
                    java.io.ObjectOutput objectoutput = call.getOutputStream();

                    objectoutput.writeObject(subscriber);
                }
                catch (java.io.IOException ioexception) {
                    throw new java.rmi.MarshalException("error marshalling arguments",
                            ioexception);
                }

                ref.invoke(call);

                ref.done(call);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException(
                    "undeclared checked exception", e);
        }
    }

    /**
     * Index 11; otherwise the same as removeLogSubscriber.
     */
    public
            void removeStateChangeSubscriber(ORBSubscriber subscriber)
            throws java.rmi.RemoteException {
        try {
            if (useNewInvoke) {
                ref.invoke(this, $method_removeStateChangeSubscriber_11,
                        new Object[] {
                    subscriber
                }, -953251610574939034L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 11,
                        interfaceHash);
                try {
                    java.io.ObjectOutput objectoutput = call.getOutputStream();

                    objectoutput.writeObject(subscriber);
                }
                catch (java.io.IOException ioexception) {
                    throw new java.rmi.MarshalException("error marshalling arguments",
                            ioexception);
                }

                ref.invoke(call);

                ref.done(call);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException(
                    "undeclared checked exception", e);
        }
    }

    /**
     * Sends a boolean. The reflective path needs it boxed inside the Object array; the fallback
     * path writes it raw with writeBoolean under index 12.
     */
    public
            void setAutoStartup(boolean flag)
            throws Exception, java.rmi.RemoteException {
        if (useNewInvoke) {
            ref.invoke(this, $method_setAutoStartup_12,
                    new Object[] {
                new Boolean(flag)
            }, 5630173322928136406L);
        } else {
            RemoteCall call = ref.newCall(this, operations, 12, interfaceHash);
            try {
                java.io.ObjectOutput objectoutput = call.getOutputStream();

                objectoutput.writeBoolean(flag);
            }
            catch (java.io.IOException ioexception) {
                throw new java.rmi.MarshalException("error marshalling arguments",
                        ioexception);
            }

            ref.invoke(call);

            ref.done(call);
        }
    }

    /**
     * Index 13. The int is boxed as an Integer for the reflective path and written with writeInt
     * on the fallback path.
     */
    public
            void setLogLevel(int i)
            throws Exception, java.rmi.RemoteException {
        if (useNewInvoke) {
            ref.invoke(this, $method_setLogLevel_13,
                    new Object[] {
                new Integer(i)
            }, 6475879833398972111L);
        } else {
            RemoteCall call = ref.newCall(this, operations, 13, interfaceHash);
            try {
                java.io.ObjectOutput objectoutput = call.getOutputStream();

                objectoutput.writeInt(i);
            }
            catch (java.io.IOException ioexception) {
                throw new java.rmi.MarshalException("error marshalling arguments",
                        ioexception);
            }

            ref.invoke(call);

            ref.done(call);
        }
    }

    /**
     * Index 14; otherwise the same as setAutoStartup.
     */
    public
            void setLogToFile(boolean flag)
            throws Exception, java.rmi.RemoteException {
        if (useNewInvoke) {
            ref.invoke(this, $method_setLogToFile_14,
                    new Object[] {
                new Boolean(flag)
            }, 2952056712183113790L);
        } else {
            RemoteCall call = ref.newCall(this, operations, 14, interfaceHash);
            try {
                java.io.ObjectOutput objectoutput = call.getOutputStream();

                objectoutput.writeBoolean(flag);
            }
            catch (java.io.IOException ioexception) {
                throw new java.rmi.MarshalException("error marshalling arguments",
                        ioexception);
            }

            ref.invoke(call);

            ref.done(call);
        }
    }

    /**
     * Index 15. As with getPort, the Method comes from the name-service interface, and the int is
     * boxed or written raw as in setLogLevel.
     */
    public
            void setPort(int i)
            throws Exception, java.rmi.RemoteException {
        if (useNewInvoke) {
            ref.invoke(this, $method_setPort_15,
                    new Object[] {
                new Integer(i)
            }, 8549541433352870358L);
        } else {
            RemoteCall call = ref.newCall(this, operations, 15, interfaceHash);
            try {
                java.io.ObjectOutput objectoutput = call.getOutputStream();

                objectoutput.writeInt(i);
            }
            catch (java.io.IOException ioexception) {
                throw new java.rmi.MarshalException("error marshalling arguments",
                        ioexception);
            }

            ref.invoke(call);

            ref.done(call);
        }
    }

    /**
     * Index 16. With no arguments, the fallback path goes straight from newCall to invoke without
     * touching the output stream.
     */
    public
            void startRunning()
            throws Exception, java.rmi.RemoteException {
        if (useNewInvoke) {
            ref.invoke(this, $method_startRunning_16, null,
                    -1430515401703281358L);
        } else {
            RemoteCall call = ref.newCall(this, operations, 16, interfaceHash);

            ref.invoke(call);

            ref.done(call);
        }
    }

    /**
     * Index 17; same shape as startRunning.
     */
    public
            void stopRunning()
            throws Exception, java.rmi.RemoteException {
        if (useNewInvoke) {
            ref.invoke(this, $method_stopRunning_17, null,
                    -6679135553381310078L);
        } else {
            RemoteCall call = ref.newCall(this, operations, 17, interfaceHash);

            ref.invoke(call);

            ref.done(call);
        }
    }
}

/*
 * Client-side proxy for a remote mediator service over Java RMI: each interface method forwards
 * its call through the inherited RemoteRef ref and returns whatever the server sends back. A
 * static initializer checks once whether RemoteRef offers the reflective invoke(Remote, Method,
 * Object[], long), and if it does, looks up a java.lang.reflect.Method for every operation. The
 * shared flag useNewInvoke then picks, on every call, between that single-call path and the older
 * newCall, invoke, done sequence, which writes arguments and reads results by hand. In the older
 * path, an index into the operations array together with the interface hash selects the server
 * method, so the array order is part of the wire contract.
 */
package com.velvedex.response.impactdsa;

import com.velvedex.common.util.Ring;
import com.velvedex.response.common.ORBSubscriber;
import com.velvedex.response.server.RemoteServiceInterfaceIfc;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.rmi.MarshalException;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

/**
 * Final stub implementing both the mediator-specific interface and the general service interface,
 * so a caller can use it through either type. All state is static and shared by every instance,
 * except the inherited ref, which each instance carries.
 */
public final class RemoteImpactMediatorServiceInterface_Stub
    extends RemoteStub
    implements RemoteImpactMediatorServiceInterfaceIfc, RemoteServiceInterfaceIfc {
  /**
   * Hash of the whole remote interface. The legacy path passes the same value as a literal to
   * every newCall, so the literals must change together with this field.
   */
  private static final long interfaceHash = 4982683641253311942L;
  private static final long serialVersionUID = 2L;

  /**
   * Method signatures for the legacy path. Each stub method passes its position in this array as
   * the operation number: for example, getLog passes 2, which points at
   * "com.velvedex.common.util.Ring getLog()". Reordering, inserting or removing entries therefore
   * shifts the numbers the server receives, and every index literal below would have to follow.
   */
  private static final Operation[] operations = {
		  new Operation("void addLogSubscriber(com.velvedex.response.common.ORBSubscriber)"),
      new Operation("void addStateChangeSubscriber(com.velvedex.response.common.ORBSubscriber)"),
      new Operation("com.velvedex.common.util.Ring getLog()"),
      new Operation("int getLogLevel()"),
      new Operation("boolean getLogToFile()"),
      new Operation("java.lang.String getORBHost()"),
      new Operation("java.lang.String getStatus()"),
      new Operation("java.lang.String getTypeList()"),
      new Operation("boolean isAutoStartup()"),
      new Operation("boolean isInStandby()"),
      new Operation("boolean isRunning()"),
      new Operation("void removeLogSubscriber(com.velvedex.response.common.ORBSubscriber)"),
      new Operation("void removeStateChangeSubscriber(com.velvedex.response.common.ORBSubscriber)"),
      new Operation("void setAutoStartup(boolean)"),
      new Operation("void setLogLevel(int)"),
      new Operation("void setLogToFile(boolean)"),
      new Operation("void setORBHost(java.lang.String)"),
      new Operation("void setTypeList(java.lang.String)"),
      new Operation("void startRunning()"),
      new Operation("void stopRunning()")
  };

  /**
   * Lazily filled Class caches used only by the static initializer. Each lookup expression checks
   * for null first, so each class is loaded through classForName at most once, even though
   * RemoteServiceInterfaceIfc is named in many expressions.
   */
  static Class remoteRefClass, remoteClass, methodClass,
      objectArrayClass, remoteServiceInterfaceClass,
      orbSubscriberClass, remoteImpactMediatorClass,
      stringClass;

  /**
   * True only when the reflective RemoteRef.invoke exists and the Method fields below were
   * resolved. It is false when that probe fails, and every stub method then falls back to the
   * operations-based protocol.
   */
  private static boolean useNewInvoke;
  /**
   * Reflective handles passed to ref.invoke on the new path. Most are looked up on
   * RemoteServiceInterfaceIfc; getORBHost, getTypeList, setORBHost and setTypeList are looked up
   * on RemoteImpactMediatorServiceInterfaceIfc. The handles stay null when useNewInvoke is false.
   */
  private static java.lang.reflect.Method addLogSubscriberMethod;
  private static java.lang.reflect.Method addStateChangeSubscriberMethod;
  private static java.lang.reflect.Method getLogMethod;
  private static java.lang.reflect.Method getLogLevelMethod;
  private static java.lang.reflect.Method getLogToFileMethod;
  private static java.lang.reflect.Method getORBHostMethod;
  private static java.lang.reflect.Method getStatusMethod;
  private static java.lang.reflect.Method getTypeListMethod;
  private static java.lang.reflect.Method isAutoStartupMethod;
  private static java.lang.reflect.Method isInStandbyMethod;
  private static java.lang.reflect.Method isRunningMethod;
  private static java.lang.reflect.Method removeLogSubscriberMethod;
  private static java.lang.reflect.Method removeStateChangeSubscriberMethod;
  private static java.lang.reflect.Method setAutoStartupMethod;
  private static java.lang.reflect.Method setLogLevelMethod;
  private static java.lang.reflect.Method setLogToFileMethod;
  private static java.lang.reflect.Method setORBHostMethod;
  private static java.lang.reflect.Method setTypeListMethod;
  private static java.lang.reflect.Method startRunningMethod;
  private static java.lang.reflect.Method stopRunningMethod;

  static {
    // The probe must run before any Method lookups: a NoSuchMethodException here skips every later
    // assignment and leaves useNewInvoke false. A ClassNotFoundException cannot reach the catch
    // below, because classForName turns it into NoClassDefFoundError, which aborts class
    // initialization.
    try {
      // Use the reflective RemoteRef.invoke when available; otherwise fall back to the operation-based calls
      (remoteRefClass != null ? remoteRefClass : (remoteRefClass = classForName("java.rmi.server.RemoteRef"))).getMethod("invoke", new Class[] {
          (remoteClass != null ? remoteClass : (remoteClass = classForName("java.rmi.Remote"))),
          (methodClass != null ? methodClass : (methodClass = classForName("java.lang.reflect.Method"))),
          (objectArrayClass != null ? objectArrayClass : (objectArrayClass = classForName("[Ljava.lang.Object;"))),
          Long.TYPE});
      // Set as soon as the probe succeeds, before the Method handles are resolved.
      useNewInvoke = true;
      // Parameter types must match the interface declarations exactly, here ORBSubscriber, or
      // getMethod throws NoSuchMethodException.
      addLogSubscriberMethod = (remoteServiceInterfaceClass != null ? remoteServiceInterfaceClass : (remoteServiceInterfaceClass = classForName("com.velvedex.response.server.RemoteServiceInterfaceIfc"))).
          getMethod("addLogSubscriber", new Class[] {
          (orbSubscriberClass != null ? orbSubscriberClass : (orbSubscriberClass = classForName("com.velvedex.response.common.ORBSubscriber")))});
      addStateChangeSubscriberMethod = (remoteServiceInterfaceClass != null ? remoteServiceInterfaceClass : (remoteServiceInterfaceClass = classForName(
          "com.velvedex.response.server.RemoteServiceInterfaceIfc"))).
          getMethod("addStateChangeSubscriber", new Class[] {
          (orbSubscriberClass != null ? orbSubscriberClass : (orbSubscriberClass = classForName("com.velvedex.response.common.ORBSubscriber")))});
      getLogMethod = (remoteServiceInterfaceClass != null ? remoteServiceInterfaceClass : (remoteServiceInterfaceClass = classForName("com.velvedex.response.server.RemoteServiceInterfaceIfc"))).
          getMethod("getLog", new Class[] {});
      getLogLevelMethod = (remoteServiceInterfaceClass != null ? remoteServiceInterfaceClass : (remoteServiceInterfaceClass = classForName("com.velvedex.response.server.RemoteServiceInterfaceIfc"))).
          getMethod("getLogLevel", new Class[] {});
      getLogToFileMethod = (remoteServiceInterfaceClass != null ? remoteServiceInterfaceClass : (remoteServiceInterfaceClass = classForName("com.velvedex.response.server.RemoteServiceInterfaceIfc"))).
          getMethod("getLogToFile", new Class[] {});
      // Mediator-only operation, so it is resolved on the mediator interface rather than on the
      // general service interface.
      getORBHostMethod = (remoteImpactMediatorClass != null ? remoteImpactMediatorClass : (remoteImpactMediatorClass = classForName("com.velvedex.response.impactdsa.RemoteImpactMediatorServiceInterfaceIfc"))).
          getMethod("getORBHost", new Class[] {});
      getStatusMethod = (remoteServiceInterfaceClass != null ? remoteServiceInterfaceClass : (remoteServiceInterfaceClass = classForName("com.velvedex.response.server.RemoteServiceInterfaceIfc"))).
          getMethod("getStatus", new Class[] {});
      getTypeListMethod = (remoteImpactMediatorClass != null ? remoteImpactMediatorClass : (remoteImpactMediatorClass = classForName("com.velvedex.response.impactdsa.RemoteImpactMediatorServiceInterfaceIfc"))).
          getMethod("getTypeList", new Class[] {});
      isAutoStartupMethod = (remoteServiceInterfaceClass != null ? remoteServiceInterfaceClass : (remoteServiceInterfaceClass = classForName("com.velvedex.response.server.RemoteServiceInterfaceIfc"))).
          getMethod("isAutoStartup", new Class[] {});
      isInStandbyMethod = (remoteServiceInterfaceClass != null ? remoteServiceInterfaceClass : (remoteServiceInterfaceClass = classForName("com.velvedex.response.server.RemoteServiceInterfaceIfc"))).
          getMethod("isInStandby", new Class[] {});
      isRunningMethod = (remoteServiceInterfaceClass != null ? remoteServiceInterfaceClass : (remoteServiceInterfaceClass = classForName("com.velvedex.response.server.RemoteServiceInterfaceIfc"))).
          getMethod("isRunning", new Class[] {});
      removeLogSubscriberMethod = (remoteServiceInterfaceClass != null ? remoteServiceInterfaceClass : (remoteServiceInterfaceClass = classForName(
          "com.velvedex.response.server.RemoteServiceInterfaceIfc"))).
          getMethod("removeLogSubscriber", new Class[] {
          (orbSubscriberClass != null ? orbSubscriberClass : (orbSubscriberClass = classForName("com.velvedex.response.common.ORBSubscriber")))});
      removeStateChangeSubscriberMethod = (remoteServiceInterfaceClass != null ? remoteServiceInterfaceClass : (remoteServiceInterfaceClass = classForName(
          "com.velvedex.response.server.RemoteServiceInterfaceIfc"))).
          getMethod("removeStateChangeSubscriber", new Class[] {
          (orbSubscriberClass != null ? orbSubscriberClass :
           (orbSubscriberClass = classForName("com.velvedex.response.common.ORBSubscriber")))});
      // Primitive parameters are matched with Boolean.TYPE and Integer.TYPE rather than the
      // wrapper classes; getMethod("setAutoStartup", Boolean.class) would not find a method that
      // takes boolean.
      setAutoStartupMethod = (remoteServiceInterfaceClass != null ? remoteServiceInterfaceClass : (remoteServiceInterfaceClass = classForName("com.velvedex.response.server.RemoteServiceInterfaceIfc"))).
          getMethod("setAutoStartup", new Class[] {
          Boolean.TYPE});
      setLogLevelMethod = (remoteServiceInterfaceClass != null ? remoteServiceInterfaceClass : (remoteServiceInterfaceClass = classForName("com.velvedex.response.server.RemoteServiceInterfaceIfc"))).
          getMethod("setLogLevel", new Class[] {
          Integer.TYPE});
      setLogToFileMethod = (remoteServiceInterfaceClass != null ? remoteServiceInterfaceClass : (remoteServiceInterfaceClass = classForName("com.velvedex.response.server.RemoteServiceInterfaceIfc"))).
          getMethod("setLogToFile", new Class[] {
          Boolean.TYPE});
      setORBHostMethod = (remoteImpactMediatorClass != null ? remoteImpactMediatorClass :
                          (remoteImpactMediatorClass = classForName("com.velvedex.response.impactdsa.RemoteImpactMediatorServiceInterfaceIfc"))).
          getMethod("setORBHost", new Class[] {
          (stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")))});
      setTypeListMethod = (remoteImpactMediatorClass != null ? remoteImpactMediatorClass : (remoteImpactMediatorClass = classForName(
          "com.velvedex.response.impactdsa.RemoteImpactMediatorServiceInterfaceIfc"))).
          getMethod("setTypeList", new Class[] {
          (stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")))});
      startRunningMethod = (remoteServiceInterfaceClass != null ? remoteServiceInterfaceClass : (remoteServiceInterfaceClass = classForName("com.velvedex.response.server.RemoteServiceInterfaceIfc"))).
          getMethod("startRunning", new Class[] {});
      stopRunningMethod = (remoteServiceInterfaceClass != null ? remoteServiceInterfaceClass : (remoteServiceInterfaceClass = classForName("com.velvedex.response.server.RemoteServiceInterfaceIfc"))).
          getMethod("stopRunning", new Class[] {});
    }
    catch (NoSuchMethodException e) {
      // Selects the legacy protocol for every call made through this class.
      useNewInvoke = false;
    }
  }

  /**
   * Leaves ref unset. RMI deserialization of a RemoteObject restores ref, so this form is meant
   * for stubs rebuilt from a stream, not for direct calls.
   */
  public RemoteImpactMediatorServiceInterface_Stub() {}

  /**
   * Binds the stub to a live reference; every method dispatches through this ref.
   */
  public RemoteImpactMediatorServiceInterface_Stub(RemoteRef ref) {
    super(ref);
  }

  /**
   * Sends the subscriber to the server. On the legacy path the argument must be written to the
   * call's output stream before ref.invoke; an IOException while writing becomes a
   * MarshalException. Runtime and remote exceptions pass through unchanged. RemoteException must
   * be caught before Exception, because the last clause wraps any other checked exception in
   * UnexpectedException, a RemoteException subclass, so the method can keep declaring only
   * RemoteException.
   */
  @Override
public void addLogSubscriber(ORBSubscriber orbsubscriber) throws RemoteException {
    try {
      if (useNewInvoke) {
        ref.invoke(this, addLogSubscriberMethod, new Object[] {
                   orbsubscriber}, -2431790015421185750L);
      }
      else {
        // Operation 0 matches the first entry of operations.
        RemoteCall remotecall = ref.newCall(this, operations, 0, 4982683641253311942L);
        try {
          ObjectOutput objectoutput = remotecall.getOutputStream();
          objectoutput.writeObject(orbsubscriber);
        }
        catch (IOException ioexception) {
          throw new MarshalException("error marshalling arguments", ioexception);
        }
        // invoke sends the call and waits for the server's reply; done then releases the
        // connection. There is no result to read for a void operation.
        ref.invoke(remotecall);
        ref.done(remotecall);
      }
    }
    catch (RuntimeException runtimeexception) {
      throw runtimeexception;
    }
    catch (RemoteException remoteexception) {
      throw remoteexception;
    }
    catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }

  /**
   * Same marshalling and exception wrapping as addLogSubscriber, using operation index 1 and its
   * own method hash on the reflective path.
   */
  @Override
public void addStateChangeSubscriber(ORBSubscriber orbsubscriber) throws RemoteException {
    try {
      if (useNewInvoke) {
        ref.invoke(this, addStateChangeSubscriberMethod, new Object[] {
                   orbsubscriber}, -2668573658241961902L);
      }
      else {
        RemoteCall remotecall = ref.newCall(this, operations, 1, 4982683641253311942L);
        try {
          ObjectOutput objectoutput = remotecall.getOutputStream();
          objectoutput.writeObject(orbsubscriber);
        }
        catch (IOException ioexception) {
          throw new MarshalException("error marshalling arguments", ioexception);
        }
        ref.invoke(remotecall);
        ref.done(remotecall);
      }
    }
    catch (RuntimeException runtimeexception) {
      throw runtimeexception;
    }
    catch (RemoteException remoteexception) {
      throw remoteexception;
    }
    catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }

  /**
   * Converts the checked ClassNotFoundException into NoClassDefFoundError so it can be thrown
   * inside the static initializer's expressions. Being an Error, it bypasses the
   * NoSuchMethodException handler there.
   */
  static Class classForName(String s) {
    try {
      return Class.forName(s);
    }
    catch (ClassNotFoundException classnotfoundexception) {
      throw new NoClassDefFoundError(classnotfoundexception.getMessage());
    }
  }

  /**
   * Fetches the remote log. On the new path the reply comes back as an Object and is cast to Ring.
   * On the legacy path the result is read only after ref.invoke has completed. If the Ring class
   * cannot be loaded locally, readObject's ClassNotFoundException is reported as an
   * UnmarshalException.
   */
  @Override
public Ring getLog() throws RemoteException {
    Ring result;
    try {
      if (useNewInvoke) {
        // A null argument array is used for methods without parameters.
        result = (Ring) ref.invoke(this, getLogMethod, null, 2448369084122921213L);
      }
      else {
        RemoteCall remotecall = ref.newCall(this, operations, 2, 4982683641253311942L);
        ref.invoke(remotecall);
        try {
          ObjectInput objectinput = remotecall.getInputStream();
          result = (Ring) objectinput.readObject();
        }
        catch (IOException ioexception) {
          throw new UnmarshalException("error unmarshalling return", ioexception);
        }
        catch (ClassNotFoundException classnotfoundexception) {
          throw new UnmarshalException("error unmarshalling return", classnotfoundexception);
        }
        finally {
          // Runs on success and on unmarshalling failure alike, so the call is always released
          // once invoke has returned.
          ref.done(remotecall);
        }
      }
      return result;
    }
    catch (RuntimeException runtimeexception) {
      throw runtimeexception;
    }
    catch (RemoteException remoteexception) {
      throw remoteexception;
    }
    catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }

  /**
   * Unlike the wrapped methods, this one declares Exception and has no outer catch, so any failure
   * from ref reaches the caller unwrapped. The new path returns a boxed Integer that is unboxed
   * here. The legacy path reads a raw int with readInt, because primitive results travel unboxed
   * in that protocol.
   */
  @Override
public int getLogLevel() throws RemoteException, Exception {
    int result;
    if (useNewInvoke) {
      result = (int) ( (Integer) ref.invoke(this, getLogLevelMethod, null, 8609473999394134217L)).intValue();
    }
    else {
      RemoteCall remotecall = ref.newCall(this, operations, 3, 4982683641253311942L);
      ref.invoke(remotecall);
      try {
        ObjectInput objectinput = remotecall.getInputStream();
        result = objectinput.readInt();
      }
      catch (IOException ioexception) {
        throw new UnmarshalException("error unmarshalling return", ioexception);
      }
      finally {
        ref.done(remotecall);
      }
    }
    return result;
  }

  /**
   * Same pattern as getLogLevel for a boolean result: the new path unboxes a Boolean, and the
   * legacy path reads with readBoolean. Exceptions propagate unwrapped.
   */
  @Override
public boolean getLogToFile() throws RemoteException, Exception {
    boolean result;
    if (useNewInvoke) {
      result = (boolean) ( (Boolean) ref.invoke(this, getLogToFileMethod, null, -2034860019118071253L)).booleanValue();
    }
    else {
      RemoteCall remotecall = ref.newCall(this, operations, 4, 4982683641253311942L);
      ref.invoke(remotecall);
      try {
        ObjectInput objectinput = remotecall.getInputStream();
        result = objectinput.readBoolean();
      }
      catch (IOException ioexception) {
        throw new UnmarshalException("error unmarshalling return", ioexception);
      }
      finally {
        ref.done(remotecall);
      }
    }
    return result;
  }

  /**
   * Mediator-specific getter, operation 5. A String result is read with readObject, so a null host
   * value comes back as null rather than failing.
   */
  @Override
public String getORBHost() throws RemoteException {
    String result;
    try {
      if (useNewInvoke) {
        result = (String) ref.invoke(this, getORBHostMethod, null, 8264129294994436645L);
      }
      else {
        RemoteCall remotecall = ref.newCall(this, operations, 5, 4982683641253311942L);
        ref.invoke(remotecall);
        try {
          ObjectInput objectinput = remotecall.getInputStream();
          result = (String) objectinput.readObject();
        }
        catch (IOException ioexception) {
          throw new UnmarshalException("error unmarshalling return", ioexception);
        }
        catch (ClassNotFoundException classnotfoundexception) {
          throw new UnmarshalException("error unmarshalling return", classnotfoundexception);
        }
        finally {
          ref.done(remotecall);
        }
      }
      return result;
    }
    catch (RuntimeException runtimeexception) {
      throw runtimeexception;
    }
    catch (RemoteException remoteexception) {
      throw remoteexception;
    }
    catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }

  /**
   * Declares Exception, so errors propagate unwrapped. Both unmarshalling failures are still
   * converted to UnmarshalException, and done is still guaranteed once invoke has returned.
   */
  @Override
public String getStatus() throws RemoteException, Exception {
    String result;
    if (useNewInvoke) {
      result = (String) ref.invoke(this, getStatusMethod, null, 9222340217560959721L);
    }
    else {
      RemoteCall remotecall = ref.newCall(this, operations, 6, 4982683641253311942L);
      ref.invoke(remotecall);
      try {
        ObjectInput objectinput = remotecall.getInputStream();
        result = (String) objectinput.readObject();
      }
      catch (IOException ioexception) {
        throw new UnmarshalException("error unmarshalling return", ioexception);
      }
      catch (ClassNotFoundException classnotfoundexception) {
        throw new UnmarshalException("error unmarshalling return", classnotfoundexception);
      }
      finally {
        ref.done(remotecall);
      }
    }
    return result;
  }

  /**
   * Mediator-specific getter, operation 7. It has the same structure as getORBHost, including
   * wrapping of unexpected checked exceptions in UnexpectedException.
   */
  @Override
public String getTypeList() throws RemoteException {
    String result;
    try {
      if (useNewInvoke) {
        result = (String) ref.invoke(this, getTypeListMethod, null, 6236544162591248402L);
      }
      else {
        RemoteCall remotecall = ref.newCall(this, operations, 7, 4982683641253311942L);
        ref.invoke(remotecall);
        try {
          ObjectInput objectinput = remotecall.getInputStream();
          result = (String) objectinput.readObject();
        }
        catch (IOException ioexception) {
          throw new UnmarshalException("error unmarshalling return", ioexception);
        }
        catch (ClassNotFoundException classnotfoundexception) {
          throw new UnmarshalException("error unmarshalling return", classnotfoundexception);
        }
        finally {
          ref.done(remotecall);
        }
      }
      return result;
    }
    catch (RuntimeException runtimeexception) {
      throw runtimeexception;
    }
    catch (RemoteException remoteexception) {
      throw remoteexception;
    }
    catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }

  /**
   * Operation 8. Exceptions propagate unwrapped, as with the other methods that declare Exception.
   */
  @Override
public boolean isAutoStartup() throws RemoteException, Exception {
    boolean result;
    if (useNewInvoke) {
      result = (boolean) ( (Boolean) ref.invoke(this, isAutoStartupMethod, null, 7429248232252799818L)).booleanValue();
    }
    else {
      RemoteCall remotecall = ref.newCall(this, operations, 8, 4982683641253311942L);
      ref.invoke(remotecall);
      try {
        ObjectInput objectinput = remotecall.getInputStream();
        result = objectinput.readBoolean();
      }
      catch (IOException ioexception) {
        throw new UnmarshalException("error unmarshalling return", ioexception);
      }
      finally {
        ref.done(remotecall);
      }
    }
    return result;
  }

  /**
   * Operation 9. It reads a primitive boolean and wraps unexpected checked exceptions so that only
   * RemoteException is declared.
   */
  @Override
public boolean isInStandby() throws RemoteException {
    boolean flag;
    try {
      if (useNewInvoke) {
        flag = (boolean) ( (Boolean) ref.invoke(this, isInStandbyMethod, null, 8764756066987693114L)).booleanValue();
      }
      else {
        RemoteCall remotecall = ref.newCall(this, operations, 9, 4982683641253311942L);
        ref.invoke(remotecall);
        try {
          ObjectInput objectinput = remotecall.getInputStream();
          flag = objectinput.readBoolean();
        }
        catch (IOException ioexception) {
          throw new UnmarshalException("error unmarshalling return", ioexception);
        }
        finally {
          ref.done(remotecall);
        }
      }
      return flag;
    }
    catch (RuntimeException runtimeexception) {
      throw runtimeexception;
    }
    catch (RemoteException remoteexception) {
      throw remoteexception;
    }
    catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }

  /**
   * Operation 10. Same flow as isInStandby, but with its own method hash on the reflective path.
   */
  @Override
public boolean isRunning() throws RemoteException {
    boolean flag;
    try {
      if (useNewInvoke) {
        flag = (boolean) ( (Boolean) ref.invoke(this, isRunningMethod, null, -6996876234795405326L)).booleanValue();
      }
      else {
        RemoteCall remotecall = ref.newCall(this, operations, 10, 4982683641253311942L);
        ref.invoke(remotecall);
        try {
          ObjectInput objectinput = remotecall.getInputStream();
          flag = objectinput.readBoolean();
        }
        catch (IOException ioexception) {
          throw new UnmarshalException("error unmarshalling return", ioexception);
        }
        finally {
          ref.done(remotecall);
        }
      }
      return flag;
    }
    catch (RuntimeException runtimeexception) {
      throw runtimeexception;
    }
    catch (RemoteException remoteexception) {
      throw remoteexception;
    }
    catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }

  /**
   * Operation 11. This mirrors addLogSubscriber; the argument is written before invoke.
   */
  @Override
public void removeLogSubscriber(ORBSubscriber orbsubscriber) throws RemoteException {
    try {
      if (useNewInvoke) {
        ref.invoke(this, removeLogSubscriberMethod, new Object[] {
                   orbsubscriber}, 7619104998797416392L);
      }
      else {
        RemoteCall remotecall = ref.newCall(this, operations, 11, 4982683641253311942L);
        try {
          ObjectOutput objectoutput = remotecall.getOutputStream();
          objectoutput.writeObject(orbsubscriber);
        }
        catch (IOException ioexception) {
          throw new MarshalException("error marshalling arguments", ioexception);
        }
        ref.invoke(remotecall);
        ref.done(remotecall);
      }
    }
    catch (RuntimeException runtimeexception) {
      throw runtimeexception;
    }
    catch (RemoteException remoteexception) {
      throw remoteexception;
    }
    catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }

  /**
   * Operation 12. This mirrors addStateChangeSubscriber.
   */
  @Override
public void removeStateChangeSubscriber(ORBSubscriber orbsubscriber) throws RemoteException {
    try {
      if (useNewInvoke) {
        ref.invoke(this, removeStateChangeSubscriberMethod, new Object[] {
                   orbsubscriber}, -953251610574939034L);
      }
      else {
        RemoteCall remotecall = ref.newCall(this, operations, 12, 4982683641253311942L);
        try {
          ObjectOutput objectoutput = remotecall.getOutputStream();
          objectoutput.writeObject(orbsubscriber);
        }
        catch (IOException ioexception) {
          throw new MarshalException("error marshalling arguments", ioexception);
        }
        ref.invoke(remotecall);
        ref.done(remotecall);
      }
    }
    catch (RuntimeException runtimeexception) {
      throw runtimeexception;
    }
    catch (RemoteException remoteexception) {
      throw remoteexception;
    }
    catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }

  /**
   * The reflective path needs an Object[], so the flag is boxed. The legacy path writes the raw
   * boolean with writeBoolean, matching how the getters read primitives.
   */
  @Override
public void setAutoStartup(boolean flag) throws RemoteException, Exception {
    if (useNewInvoke) {
      ref.invoke(this, setAutoStartupMethod, new Object[] {
                 new Boolean(flag)}, 5630173322928136406L);
    }
    else {
      RemoteCall remotecall = ref.newCall(this, operations, 13, 4982683641253311942L);
      try {
        ObjectOutput objectoutput = remotecall.getOutputStream();
        objectoutput.writeBoolean(flag);
      }
      catch (IOException ioexception) {
        throw new MarshalException("error marshalling arguments", ioexception);
      }
      ref.invoke(remotecall);
      ref.done(remotecall);
    }
  }

  /**
   * Operation 14. The int is boxed for the reflective path and written raw with writeInt on the
   * legacy path. Exceptions propagate unwrapped.
   */
  @Override
public void setLogLevel(int i) throws RemoteException, Exception {
    if (useNewInvoke) {
      ref.invoke(this, setLogLevelMethod, new Object[] {
                 new Integer(i)}, 6475879833398972111L);
    }
    else {
      RemoteCall remotecall = ref.newCall(this, operations, 14, 4982683641253311942L);
      try {
        ObjectOutput objectoutput = remotecall.getOutputStream();
        objectoutput.writeInt(i);
      }
      catch (IOException ioexception) {
        throw new MarshalException("error marshalling arguments", ioexception);
      }
      ref.invoke(remotecall);
      ref.done(remotecall);
    }
  }

  /**
   * Operation 15. It is marshalled the same way as setAutoStartup.
   */
  @Override
public void setLogToFile(boolean flag) throws RemoteException, Exception {
    if (useNewInvoke) {
      ref.invoke(this, setLogToFileMethod, new Object[] {
                 new Boolean(flag)}, 2952056712183113790L);
    }
    else {
      RemoteCall remotecall = ref.newCall(this, operations, 15, 4982683641253311942L);
      try {
        ObjectOutput objectoutput = remotecall.getOutputStream();
        objectoutput.writeBoolean(flag);
      }
      catch (IOException ioexception) {
        throw new MarshalException("error marshalling arguments", ioexception);
      }
      ref.invoke(remotecall);
      ref.done(remotecall);
    }
  }

  /**
   * Operation 16. The String is sent with writeObject, so null is passed through to the server as
   * null.
   */
  @Override
public void setORBHost(String s) throws Exception, RemoteException {
    if (useNewInvoke) {
      ref.invoke(this, setORBHostMethod, new Object[] {
                 s}, 2936284212862270293L);
    }
    else {
      RemoteCall remotecall = ref.newCall(this, operations, 16, 4982683641253311942L);
      try {
        ObjectOutput objectoutput = remotecall.getOutputStream();
        objectoutput.writeObject(s);
      }
      catch (IOException ioexception) {
        throw new MarshalException("error marshalling arguments", ioexception);
      }
      ref.invoke(remotecall);
      ref.done(remotecall);
    }
  }

  /**
   * Operation 17. It is marshalled the same way as setORBHost.
   */
  @Override
public void setTypeList(String s) throws Exception, RemoteException {
    if (useNewInvoke) {
      ref.invoke(this, setTypeListMethod, new Object[] {
                 s}, -3714861234565052079L);
    }
    else {
      RemoteCall remotecall = ref.newCall(this, operations, 17, 4982683641253311942L);
      try {
        ObjectOutput objectoutput = remotecall.getOutputStream();
        objectoutput.writeObject(s);
      }
      catch (IOException ioexception) {
        throw new MarshalException("error marshalling arguments", ioexception);
      }
      ref.invoke(remotecall);
      ref.done(remotecall);
    }
  }

  /**
   * Operation 18. There are no arguments or result, so the legacy path is just newCall, invoke and
   * done.
   */
  @Override
public void startRunning() throws RemoteException, Exception {
    if (useNewInvoke) {
      ref.invoke(this, startRunningMethod, null, -1430515401703281358L);
    }
    else {
      RemoteCall remotecall = ref.newCall(this, operations, 18, 4982683641253311942L);
      ref.invoke(remotecall);
      ref.done(remotecall);
    }
  }

  /**
   * Operation 19, the last entry in operations. It has the same shape as startRunning.
   */
  @Override
public void stopRunning() throws RemoteException, Exception {
    if (useNewInvoke) {
      ref.invoke(this, stopRunningMethod, null, -6679135553381310078L);
    }
    else {
      RemoteCall remotecall = ref.newCall(this, operations, 19, 4982683641253311942L);
      ref.invoke(remotecall);
      ref.done(remotecall);
    }
  }
}

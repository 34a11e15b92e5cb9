/*
 * Client-side proxy that forwards each RemoteServiceInterfaceIfc call over Java RMI through the
 * inherited RemoteRef ref. Class initialisation picks one of two call paths for every instance.
 * One path passes a reflected Method and its long hash to RemoteRef.invoke. The other opens a
 * RemoteCall by index into the operations table, writes any arguments to its output stream,
 * invokes, reads any result and then calls done. The flag useNewInvoke and the cached Method
 * objects are static and are written only in the static initializer, so no method needs further
 * setup. Methods that declare only RemoteException rethrow runtime and remote exceptions and wrap
 * other checked exceptions in UnexpectedException, while those that also declare Exception let
 * them propagate.
 */
package com.velvedex.response.server;

import com.velvedex.common.util.Ring;
import com.velvedex.response.common.ORBSubscriber;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.lang.reflect.Method;
import java.rmi.MarshalException;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

public final class RemoteServiceInterface_Stub extends RemoteStub implements RemoteServiceInterfaceIfc {
   /**
    * Order is the wire contract for the index path: the int passed to newCall selects an entry
    * here. For example, getLog passes 2 (its third entry) and stopRunning passes 15 (the last).
    * Inserting or reordering entries shifts every later index, so each newCall index must change
    * with it.
    */
   private static final Operation[] operations = { new Operation( "void addLogSubscriber(com.velvedex.response.common.ORBSubscriber)" ), new Operation( "void addStateChangeSubscriber(com.velvedex.response.common.ORBSubscriber)" ), new Operation( "com.velvedex.common.util.Ring getLog()" ), new Operation( "int getLogLevel()" ), new Operation( "boolean getLogToFile()" ), new Operation( "java.lang.String getStatus()" ), new Operation( "boolean isAutoStartup()" ), new Operation( "boolean isInStandby()" ), new Operation( "boolean isRunning()" ), new Operation( "void removeLogSubscriber(com.velvedex.response.common.ORBSubscriber)" ), new Operation( "void removeStateChangeSubscriber(com.velvedex.response.common.ORBSubscriber)" ), new Operation( "void setAutoStartup(boolean)" ), new Operation( "void setLogLevel(int)" ), new Operation( "void setLogToFile(boolean)" ), new Operation( "void startRunning()" ), new Operation( "void stopRunning()" ) };
   /**
    * Identifies the interface on the index path; every newCall in this class carries this same
    * value as its hash argument.
    */
   private static final long interfaceHash = -1997608901964591250L;
   /**
    * Stubs are serializable; a stream written with a different serialVersionUID fails to
    * deserialize with InvalidClassException.
    */
   private static final long serialVersionUID = 2L;
   /**
    * Decided once in the static initializer. It is true only if RemoteRef has invoke(Remote,
    * Method, Object[], long) and every interface method below was found; otherwise it is false and
    * the Method fields are never read.
    */
   private static boolean useNewInvoke;
   /**
    * Reflected interface methods passed to RemoteRef.invoke on the reflective path, each looked up
    * by name and exact parameter types in the static initializer.
    */
   private static Method addLogSubscriberMethod;
   private static Method addStateChangeSubscriberMethod;
   private static Method getLogMethod;
   private static Method getLogLevelMethod;
   private static Method getLogToFileMethod;
   private static Method getStatusMethod;
   private static Method isAutoStartupMethod;
   private static Method isInStandbyMethod;
   private static Method isRunningMethod;
   private static Method removeLogSubscriberMethod;
   private static Method removeStateChangeSubscriberMethod;
   private static Method setAutoStartupMethod;
   private static Method setLogLevelMethod;
   private static Method setLogToFileMethod;
   private static Method startRunningMethod;
   private static Method stopRunningMethod;

   /**
    * Every method calls through ref, so a stub built this way has nothing to call until a
    * RemoteRef is supplied.
    */
   public RemoteServiceInterface_Stub() {
   }

   /**
    * Gives the stub the RemoteRef that every method below uses to reach the remote object.
    */
   public RemoteServiceInterface_Stub(RemoteRef remoteref ) {
      super( remoteref );
   }

   /**
    * Sends the subscriber as a serialized argument and returns once the void reply arrives. On the
    * index path it opens call 0, writes the object, then calls invoke and done in that order. A
    * write failure becomes MarshalException before any invoke happens.
    */
   public final void addLogSubscriber(ORBSubscriber orbsubscriber ) throws RemoteException {
      try {
         if ( useNewInvoke ) {
            // The long argument is the method hash RemoteRef.invoke uses to identify
            // addLogSubscriber; each method in this class passes its own distinct value.
            ref.invoke( this, addLogSubscriberMethod, new Object[] { orbsubscriber }, -2431790015421185750L );
         } else {
            RemoteCall localRemoteCall = ref.newCall( this, operations, 0, -1997608901964591250L );
            try {
               ObjectOutput localObjectOutput = localRemoteCall.getOutputStream();
               localObjectOutput.writeObject( orbsubscriber );
            } catch ( IOException localIOException ) {
               throw new MarshalException( "error marshalling arguments", localIOException );
            }

            ref.invoke( localRemoteCall );
            ref.done( localRemoteCall );
         }
      }  catch ( RuntimeException localRuntimeException ) {
         // The RuntimeException and RemoteException clauses come before the Exception clause, so
         // these exceptions, including MarshalException, reach the caller unchanged. Only other
         // checked exceptions, such as those declared by RemoteRef.invoke, are wrapped.
         throw localRuntimeException;
      } catch ( RemoteException localRemoteException ) {
         throw localRemoteException;
      } catch ( Exception localException ) {
         throw new UnexpectedException( "undeclared checked exception", localException );
      }
   }

   /**
    * Same flow as addLogSubscriber, but on operation index 1 with its own method hash.
    */
   public final void addStateChangeSubscriber(ORBSubscriber orbsubscriber ) throws RemoteException {
      try {
         if ( useNewInvoke ) {
            ref.invoke( this, addStateChangeSubscriberMethod, new Object[] { orbsubscriber }, -2668573658241961902L );
         } else {
            RemoteCall localRemoteCall = ref.newCall( this, operations, 1, -1997608901964591250L );
            try {
               ObjectOutput localObjectOutput = localRemoteCall.getOutputStream();
               localObjectOutput.writeObject( orbsubscriber );
            } catch ( IOException localIOException ) {
               throw new MarshalException( "error marshalling arguments", localIOException );
            }

            ref.invoke( localRemoteCall );
            ref.done( localRemoteCall );
         }
      }  catch ( RuntimeException localRuntimeException ) {
         throw localRuntimeException;
      } catch ( RemoteException localRemoteException ) {
         throw localRemoteException;
      } catch ( Exception localException ) {
         throw new UnexpectedException( "undeclared checked exception", localException );
      }
   }

   /**
    * Returns the remote Ring. The index path invokes before reading the input stream. IOException
    * and ClassNotFoundException from readObject both become UnmarshalException, and done runs in
    * finally, so the call is released on every outcome of the read or cast.
    */
   public final Ring getLog() throws RemoteException {
      try {
         if ( useNewInvoke ) {
            // The reflective path returns an Object. A result that is not a Ring raises
            // ClassCastException, which the outer catch rethrows unchanged.
            return (Ring)ref.invoke( this, getLogMethod, null, 2448369084122921213L );
         }
         RemoteCall localRemoteCall = ref.newCall( this, operations, 2, -1997608901964591250L );
         ref.invoke( localRemoteCall );
         try {
            ObjectInput localObjectInput = localRemoteCall.getInputStream();
            Object localObject = localObjectInput.readObject();
            return (Ring)localObject;
         } catch ( IOException localIOException1 ) {
            throw new UnmarshalException( "error unmarshalling return", localIOException1 );
         } catch ( ClassNotFoundException localClassNotFoundException ) {
            throw new UnmarshalException( "error unmarshalling return", localClassNotFoundException );
         } finally {
            ref.done( localRemoteCall );
         }
      }  catch ( RuntimeException localRuntimeException ) {
         throw localRuntimeException;
      } catch ( RemoteException localRemoteException ) {
         throw localRemoteException;
      } catch ( Exception localException ) {
         throw new UnexpectedException( "undeclared checked exception", localException );
      }
   }

   /**
    * Declares Exception, so unlike getLog it has no outer try, and a checked exception from invoke
    * reaches the caller unwrapped. On index 3 the result is read as a primitive with readInt, not
    * as an object.
    */
   public final int getLogLevel() throws Exception, RemoteException {
      if ( useNewInvoke ) {
         // The reflective path receives the int boxed as an Integer and unboxes it; a null result
         // would throw NullPointerException at intValue.
         Integer intObject = (Integer)ref.invoke( this, getLogLevelMethod, null, 8609473999394134217L );
         return intObject.intValue();
      }
      RemoteCall localRemoteCall = ref.newCall( this, operations, 3, -1997608901964591250L );
      ref.invoke( localRemoteCall );
      try {
         ObjectInput localObjectInput = localRemoteCall.getInputStream();
         int i = localObjectInput.readInt();
         return i;
      } catch ( IOException localIOException1 ) {
         throw new UnmarshalException( "error unmarshalling return", localIOException1 );
      } finally {
         ref.done( localRemoteCall );
      }
   }

   /**
    * Same shape as getLogLevel on index 4, reading a primitive with readBoolean; the reflective
    * result arrives boxed as a Boolean.
    */
   public final boolean getLogToFile() throws Exception, RemoteException {
      if ( useNewInvoke ) {
         Boolean boolObject = (Boolean)ref.invoke( this, getLogToFileMethod, null, -2034860019118071253L );
         return boolObject.booleanValue();
      }
      RemoteCall localRemoteCall = ref.newCall( this, operations, 4, -1997608901964591250L );
      ref.invoke( localRemoteCall );
      try {
         ObjectInput localObjectInput = localRemoteCall.getInputStream();
         boolean flag = localObjectInput.readBoolean();
         return flag;
      } catch ( IOException localIOException1 ) {
         throw new UnmarshalException( "error unmarshalling return", localIOException1 );
      } finally {
         ref.done( localRemoteCall );
      }
   }

   /**
    * Like getLog, it reads an object and casts it, so a null reply is returned as null. It
    * declares Exception, though, and has no outer wrapping of checked exceptions.
    */
   public final String getStatus() throws Exception, RemoteException {
      if ( useNewInvoke ) {
         return (String)ref.invoke( this, getStatusMethod, null, 9222340217560959721L );
      }
      RemoteCall localRemoteCall = ref.newCall( this, operations, 5, -1997608901964591250L );
      ref.invoke( localRemoteCall );
      try {
         ObjectInput localObjectInput = localRemoteCall.getInputStream();
         Object localObject = localObjectInput.readObject();
         return (String)localObject;
      } catch ( IOException localIOException1 ) {
         throw new UnmarshalException( "error unmarshalling return", localIOException1 );
      } catch ( ClassNotFoundException localClassNotFoundException ) {
         throw new UnmarshalException( "error unmarshalling return", localClassNotFoundException );
      } finally {
         ref.done( localRemoteCall );
      }
   }

   /**
    * Same shape as getLogToFile on index 6, with the release of the call in finally after the
    * boolean read.
    */
   public final boolean isAutoStartup() throws Exception, RemoteException {
      if ( useNewInvoke ) {
         Boolean boolObject = (Boolean)ref.invoke( this, isAutoStartupMethod, null, 7429248232252799818L );
         return boolObject.booleanValue();
      }
      RemoteCall localRemoteCall = ref.newCall( this, operations, 6, -1997608901964591250L );
      ref.invoke( localRemoteCall );
      try {
         ObjectInput localObjectInput = localRemoteCall.getInputStream();
         boolean flag = localObjectInput.readBoolean();
         return flag;
      } catch ( IOException localIOException1 ) {
         throw new UnmarshalException( "error unmarshalling return", localIOException1 );
      } finally {
         ref.done( localRemoteCall );
      }
   }

   /**
    * Reads a primitive boolean on index 7 like isAutoStartup, but is wrapped like getLog, so only
    * RemoteException and unchecked exceptions escape.
    */
   public final boolean isInStandby() throws RemoteException {
      try {
         if ( useNewInvoke ) {
            Boolean boolObject = (Boolean)ref.invoke( this, isInStandbyMethod, null, 8764756066987693114L );
            return boolObject.booleanValue();
         }
         RemoteCall localRemoteCall = ref.newCall( this, operations, 7, -1997608901964591250L );
         ref.invoke( localRemoteCall );
         try {
            ObjectInput localObjectInput = localRemoteCall.getInputStream();
            boolean flag = localObjectInput.readBoolean();
            return flag;
         } catch ( IOException localIOException1 ) {
            throw new UnmarshalException( "error unmarshalling return", localIOException1 );
         } finally {
            ref.done( localRemoteCall );
         }
      }  catch ( RuntimeException localRuntimeException ) {
         throw localRuntimeException;
      } catch ( RemoteException localRemoteException ) {
         throw localRemoteException;
      } catch ( Exception localException ) {
         throw new UnexpectedException( "undeclared checked exception", localException );
      }
   }

   /**
    * Same wrapped boolean read as isInStandby, on operation index 8.
    */
   public final boolean isRunning() throws RemoteException {
      try {
         if ( useNewInvoke ) {
            Boolean boolObject = (Boolean)ref.invoke( this, isRunningMethod, null, -6996876234795405326L );
            return boolObject.booleanValue();
         }
         RemoteCall localRemoteCall = ref.newCall( this, operations, 8, -1997608901964591250L );
         ref.invoke( localRemoteCall );
         try {
            ObjectInput localObjectInput = localRemoteCall.getInputStream();
            boolean flag = localObjectInput.readBoolean();
            return flag;
         } catch ( IOException localIOException1 ) {
            throw new UnmarshalException( "error unmarshalling return", localIOException1 );
         } finally {
            ref.done( localRemoteCall );
         }
      }  catch ( RuntimeException localRuntimeException ) {
         throw localRuntimeException;
      } catch ( RemoteException localRemoteException ) {
         throw localRemoteException;
      } catch ( Exception localException ) {
         throw new UnexpectedException( "undeclared checked exception", localException );
      }
   }

   /**
    * Mirrors addLogSubscriber on index 9: it serializes the subscriber, invokes and then calls
    * done.
    */
   public final void removeLogSubscriber(ORBSubscriber orbsubscriber ) throws RemoteException {
      try {
         if ( useNewInvoke ) {
            ref.invoke( this, removeLogSubscriberMethod, new Object[] { orbsubscriber }, 7619104998797416392L );
         } else {
            RemoteCall localRemoteCall = ref.newCall( this, operations, 9, -1997608901964591250L );
            try {
               ObjectOutput localObjectOutput = localRemoteCall.getOutputStream();
               localObjectOutput.writeObject( orbsubscriber );
            } catch ( IOException localIOException ) {
               throw new MarshalException( "error marshalling arguments", localIOException );
            }

            ref.invoke( localRemoteCall );
            ref.done( localRemoteCall );
         }
      }  catch ( RuntimeException localRuntimeException ) {
         throw localRuntimeException;
      } catch ( RemoteException localRemoteException ) {
         throw localRemoteException;
      } catch ( Exception localException ) {
         throw new UnexpectedException( "undeclared checked exception", localException );
      }
   }

   /**
    * Mirrors addStateChangeSubscriber on index 10 with its own method hash.
    */
   public final void removeStateChangeSubscriber(ORBSubscriber orbsubscriber ) throws RemoteException {
      try {
         if ( useNewInvoke ) {
            ref.invoke( this, removeStateChangeSubscriberMethod, new Object[] { orbsubscriber }, -953251610574939034L );
         } else {
            RemoteCall localRemoteCall = ref.newCall( this, operations, 10, -1997608901964591250L );
            try {
               ObjectOutput localObjectOutput = localRemoteCall.getOutputStream();
               localObjectOutput.writeObject( orbsubscriber );
            } catch ( IOException localIOException ) {
               throw new MarshalException( "error marshalling arguments", localIOException );
            }

            ref.invoke( localRemoteCall );
            ref.done( localRemoteCall );
         }
      }  catch ( RuntimeException localRuntimeException ) {
         throw localRuntimeException;
      } catch ( RemoteException localRemoteException ) {
         throw localRemoteException;
      } catch ( Exception localException ) {
         throw new UnexpectedException( "undeclared checked exception", localException );
      }
   }

   /**
    * Writes the flag as a primitive with writeBoolean on index 11. There is no outer try, so
    * checked exceptions from invoke reach the caller unchanged.
    */
   public final void setAutoStartup(boolean z ) throws Exception, RemoteException {
      if ( useNewInvoke ) {
         // Object[] holds only objects, so the boolean is boxed for the reflective path.
         ref.invoke( this, setAutoStartupMethod, new Object[] { new Boolean( z ) }, 5630173322928136406L );
      } else {
         RemoteCall localRemoteCall = ref.newCall( this, operations, 11, -1997608901964591250L );
         try {
            ObjectOutput localObjectOutput = localRemoteCall.getOutputStream();
            localObjectOutput.writeBoolean( z );
         } catch ( IOException localIOException ) {
            throw new MarshalException( "error marshalling arguments", localIOException );
         }

         ref.invoke( localRemoteCall );
         ref.done( localRemoteCall );
      }
   }

   /**
    * Sends the level as a primitive with writeInt on index 12. No range check is made here, so any
    * int, including a negative one, is passed as given.
    */
   public final void setLogLevel(int i ) throws Exception, RemoteException {
      if ( useNewInvoke ) {
         ref.invoke( this, setLogLevelMethod, new Object[] { new Integer( i ) }, 6475879833398972111L );
      } else {
         RemoteCall localRemoteCall = ref.newCall( this, operations, 12, -1997608901964591250L );
         try {
            ObjectOutput localObjectOutput = localRemoteCall.getOutputStream();
            localObjectOutput.writeInt( i );
         } catch ( IOException localIOException ) {
            throw new MarshalException( "error marshalling arguments", localIOException );
         }

         ref.invoke( localRemoteCall );
         ref.done( localRemoteCall );
      }
   }

   /**
    * Same shape as setAutoStartup, on operation index 13.
    */
   public final void setLogToFile(boolean z ) throws Exception, RemoteException {
      if ( useNewInvoke ) {
         ref.invoke( this, setLogToFileMethod, new Object[] { new Boolean( z ) }, 2952056712183113790L );
      } else {
         RemoteCall localRemoteCall = ref.newCall( this, operations, 13, -1997608901964591250L );
         try {
            ObjectOutput localObjectOutput = localRemoteCall.getOutputStream();
            localObjectOutput.writeBoolean( z );
         } catch ( IOException localIOException ) {
            throw new MarshalException( "error marshalling arguments", localIOException );
         }

         ref.invoke( localRemoteCall );
         ref.done( localRemoteCall );
      }
   }

   /**
    * Takes no arguments and returns no result: the index path opens call 14 and goes straight to
    * invoke and done without writing anything.
    */
   public final void startRunning() throws Exception, RemoteException {
      if ( useNewInvoke ) {
         // null stands for an empty argument list on the reflective path.
         ref.invoke( this, startRunningMethod, null, -1430515401703281358L );
      } else {
         RemoteCall localRemoteCall = ref.newCall( this, operations, 14, -1997608901964591250L );
         ref.invoke( localRemoteCall );
         ref.done( localRemoteCall );
      }
   }

   /**
    * Same shape as startRunning, on operation index 15.
    */
   public final void stopRunning() throws Exception, RemoteException {
      if ( useNewInvoke ) {
         ref.invoke( this, stopRunningMethod, null, -6679135553381310078L );
      } else {
         RemoteCall localRemoteCall = ref.newCall( this, operations, 15, -1997608901964591250L );
         ref.invoke( localRemoteCall );
         ref.done( localRemoteCall );
      }
   }

   /**
    * Loads a class by name for the static initializer. ClassNotFoundException becomes
    * NoClassDefFoundError, an Error that escapes the NoSuchMethodException handler, so class
    * initialisation fails.
    */
   static Class class$( String s ) {
      try {
         return Class.forName( s );
      }  catch ( ClassNotFoundException classnotfoundexception ) {
         throw new NoClassDefFoundError( classnotfoundexception.getMessage() );
      }
   }

   /**
    * Class objects cached for the static initializer. Each starts null, is filled by class$ on
    * first need and is reused afterwards.
    */
   static Class class$java$rmi$server$RemoteRef;
   static Class class$java$rmi$Remote;
   static Class class$java$lang$reflect$Method;
   static Class array$Ljava$lang$Object;
   static Class class$com$velvedex$response$server$RemoteServiceInterfaceIfc;
   static Class class$com$velvedex$response$common$ORBSubscriber;
   // Uses the reflective RemoteRef.invoke when available, otherwise falls back to the operation-index protocol.
   static {
      // The first getMethod probes RemoteRef. A NoSuchMethodException there jumps straight to the
      // catch and skips every lookup below.
      try {
         Class tmpCls;
         if ( class$java$rmi$server$RemoteRef != null) tmpCls = class$java$rmi$server$RemoteRef;
         else tmpCls = (class$java$rmi$server$RemoteRef = class$("java.rmi.server.RemoteRef"));
         tmpCls.getMethod( "invoke", new Class[] { class$java$rmi$Remote != null ? class$java$rmi$Remote : (class$java$rmi$Remote = class$("java.rmi.Remote")),
                                                   class$java$lang$reflect$Method != null ? class$java$lang$reflect$Method : (class$java$lang$reflect$Method = class$("java.lang.reflect.Method")),
                                                   array$Ljava$lang$Object != null ? array$Ljava$lang$Object : (array$Ljava$lang$Object = class$("[Ljava.lang.Object;")), Long.TYPE } );
         // Set before the interface lookups, so if any interface method is missing the catch
         // resets it to false and every call takes the index path.
         useNewInvoke = true;
         // Each lookup repeats this null check. After the first lookup the cached class is
         // non-null, and class$ is not called again.
         if ( class$com$velvedex$response$server$RemoteServiceInterfaceIfc != null) tmpCls = class$com$velvedex$response$server$RemoteServiceInterfaceIfc;
         else tmpCls = (class$com$velvedex$response$server$RemoteServiceInterfaceIfc = class$("com.velvedex.response.server.RemoteServiceInterfaceIfc"));
         addLogSubscriberMethod = tmpCls.getMethod( "addLogSubscriber", new Class[] { class$com$velvedex$response$common$ORBSubscriber != null ? class$com$velvedex$response$common$ORBSubscriber
                                                                                      : (class$com$velvedex$response$common$ORBSubscriber = class$("com.velvedex.response.common.ORBSubscriber")) } );
         if ( class$com$velvedex$response$server$RemoteServiceInterfaceIfc != null) tmpCls = class$com$velvedex$response$server$RemoteServiceInterfaceIfc;
         else tmpCls = (class$com$velvedex$response$server$RemoteServiceInterfaceIfc = class$("com.velvedex.response.server.RemoteServiceInterfaceIfc"));
         addStateChangeSubscriberMethod = tmpCls.getMethod( "addStateChangeSubscriber", new Class[] { class$com$velvedex$response$common$ORBSubscriber != null ? class$com$velvedex$response$common$ORBSubscriber
                                                                                                      : (class$com$velvedex$response$common$ORBSubscriber = class$("com.velvedex.response.common.ORBSubscriber")) } );
         if ( class$com$velvedex$response$server$RemoteServiceInterfaceIfc != null) tmpCls = class$com$velvedex$response$server$RemoteServiceInterfaceIfc;
         else tmpCls = (class$com$velvedex$response$server$RemoteServiceInterfaceIfc = class$("com.velvedex.response.server.RemoteServiceInterfaceIfc"));
         getLogMethod = tmpCls.getMethod( "getLog", new Class[0] );
         if ( class$com$velvedex$response$server$RemoteServiceInterfaceIfc != null) tmpCls = class$com$velvedex$response$server$RemoteServiceInterfaceIfc;
         else tmpCls = (class$com$velvedex$response$server$RemoteServiceInterfaceIfc = class$("com.velvedex.response.server.RemoteServiceInterfaceIfc"));
         getLogLevelMethod = tmpCls.getMethod( "getLogLevel", new Class[0] );
         if ( class$com$velvedex$response$server$RemoteServiceInterfaceIfc != null) tmpCls = class$com$velvedex$response$server$RemoteServiceInterfaceIfc;
         else tmpCls = (class$com$velvedex$response$server$RemoteServiceInterfaceIfc = class$("com.velvedex.response.server.RemoteServiceInterfaceIfc"));
         getLogToFileMethod = tmpCls.getMethod( "getLogToFile", new Class[0] );
         if ( class$com$velvedex$response$server$RemoteServiceInterfaceIfc != null) tmpCls = class$com$velvedex$response$server$RemoteServiceInterfaceIfc;
         else tmpCls = (class$com$velvedex$response$server$RemoteServiceInterfaceIfc = class$("com.velvedex.response.server.RemoteServiceInterfaceIfc"));
         getStatusMethod = tmpCls.getMethod( "getStatus", new Class[0] );
         if ( class$com$velvedex$response$server$RemoteServiceInterfaceIfc != null) tmpCls = class$com$velvedex$response$server$RemoteServiceInterfaceIfc;
         else tmpCls = (class$com$velvedex$response$server$RemoteServiceInterfaceIfc = class$("com.velvedex.response.server.RemoteServiceInterfaceIfc"));
         isAutoStartupMethod = tmpCls.getMethod( "isAutoStartup", new Class[0] );
         if ( class$com$velvedex$response$server$RemoteServiceInterfaceIfc != null) tmpCls = class$com$velvedex$response$server$RemoteServiceInterfaceIfc;
         else tmpCls = (class$com$velvedex$response$server$RemoteServiceInterfaceIfc = class$("com.velvedex.response.server.RemoteServiceInterfaceIfc"));
         isInStandbyMethod = tmpCls.getMethod( "isInStandby", new Class[0] );
         if ( class$com$velvedex$response$server$RemoteServiceInterfaceIfc != null) tmpCls = class$com$velvedex$response$server$RemoteServiceInterfaceIfc;
         else tmpCls = (class$com$velvedex$response$server$RemoteServiceInterfaceIfc = class$("com.velvedex.response.server.RemoteServiceInterfaceIfc"));
         isRunningMethod = tmpCls.getMethod( "isRunning", new Class[0] );
         if ( class$com$velvedex$response$server$RemoteServiceInterfaceIfc != null) tmpCls = class$com$velvedex$response$server$RemoteServiceInterfaceIfc;
         else tmpCls = (class$com$velvedex$response$server$RemoteServiceInterfaceIfc = class$("com.velvedex.response.server.RemoteServiceInterfaceIfc"));
         removeLogSubscriberMethod = tmpCls.getMethod( "removeLogSubscriber", new Class[] { class$com$velvedex$response$common$ORBSubscriber != null ? class$com$velvedex$response$common$ORBSubscriber
                                                                                            : (class$com$velvedex$response$common$ORBSubscriber = class$("com.velvedex.response.common.ORBSubscriber")) } );
         if ( class$com$velvedex$response$server$RemoteServiceInterfaceIfc != null) tmpCls = class$com$velvedex$response$server$RemoteServiceInterfaceIfc;
         else tmpCls = (class$com$velvedex$response$server$RemoteServiceInterfaceIfc = class$("com.velvedex.response.server.RemoteServiceInterfaceIfc"));
         removeStateChangeSubscriberMethod = tmpCls.getMethod( "removeStateChangeSubscriber", new Class[] { class$com$velvedex$response$common$ORBSubscriber != null ? class$com$velvedex$response$common$ORBSubscriber
                                                                                                            : (class$com$velvedex$response$common$ORBSubscriber = class$("com.velvedex.response.common.ORBSubscriber")) } );
         if ( class$com$velvedex$response$server$RemoteServiceInterfaceIfc != null) tmpCls = class$com$velvedex$response$server$RemoteServiceInterfaceIfc;
         else tmpCls = (class$com$velvedex$response$server$RemoteServiceInterfaceIfc = class$("com.velvedex.response.server.RemoteServiceInterfaceIfc"));
         // Primitive parameters must be given as Boolean.TYPE or Integer.TYPE, since a wrapper
         // class would not match setAutoStartup(boolean).
         setAutoStartupMethod = tmpCls.getMethod( "setAutoStartup", new Class[] { Boolean.TYPE } );
         if ( class$com$velvedex$response$server$RemoteServiceInterfaceIfc != null) tmpCls = class$com$velvedex$response$server$RemoteServiceInterfaceIfc;
         else tmpCls = (class$com$velvedex$response$server$RemoteServiceInterfaceIfc = class$("com.velvedex.response.server.RemoteServiceInterfaceIfc"));
         setLogLevelMethod = tmpCls.getMethod( "setLogLevel", new Class[] { Integer.TYPE } );
         if ( class$com$velvedex$response$server$RemoteServiceInterfaceIfc != null) tmpCls = class$com$velvedex$response$server$RemoteServiceInterfaceIfc;
         else tmpCls = (class$com$velvedex$response$server$RemoteServiceInterfaceIfc = class$("com.velvedex.response.server.RemoteServiceInterfaceIfc"));
         setLogToFileMethod = tmpCls.getMethod( "setLogToFile", new Class[] { Boolean.TYPE } );
         if ( class$com$velvedex$response$server$RemoteServiceInterfaceIfc != null) tmpCls = class$com$velvedex$response$server$RemoteServiceInterfaceIfc;
         else tmpCls = (class$com$velvedex$response$server$RemoteServiceInterfaceIfc = class$("com.velvedex.response.server.RemoteServiceInterfaceIfc"));
         startRunningMethod = tmpCls.getMethod( "startRunning", new Class[0] );
         if ( class$com$velvedex$response$server$RemoteServiceInterfaceIfc != null) tmpCls = class$com$velvedex$response$server$RemoteServiceInterfaceIfc;
         else tmpCls = (class$com$velvedex$response$server$RemoteServiceInterfaceIfc = class$("com.velvedex.response.server.RemoteServiceInterfaceIfc"));
         stopRunningMethod = tmpCls.getMethod( "stopRunning", new Class[0] );
      }  catch ( NoSuchMethodException localNoSuchMethodException ) {
         useNewInvoke = false;
      }
   }
}

/*
 * Client-side RMI stub that forwards five remote operations, from MessageProcessorIfc and
 * ExceptionListener, through the RemoteRef inherited from RemoteStub. The static initializer
 * checks whether RemoteRef offers invoke(Remote, Method, Object[], long). If it does, useNewInvoke
 * is set and the Method objects are cached, and each call passes its arguments as an array.
 * Otherwise each call uses newCall, writes its arguments to the call's output stream, and then
 * calls invoke and done, picking the operation by its index into operations. Runtime and remote
 * exceptions pass through unchanged, and any other checked exception is wrapped in
 * UnexpectedException.
 */
package com.velvedex.response.server;

import com.velvedex.common.util.ExceptionListener;
import com.velvedex.common.util.ExceptionOccurredEvent;
import com.velvedex.response.broker.EventBrokerIfc;

import java.rmi.MarshalException;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

/**
 * A single stub serves both interfaces, so exceptionOccurred calls travel over the same ref as the
 * processor operations.
 */
public final class MessageProcessor_Stub
    extends RemoteStub
    implements MessageProcessorIfc, ExceptionListener {

  /**
   * Leaves the inherited ref unset, so calls can't be forwarded until a ref is present.
   */
  public MessageProcessor_Stub() {
  }

  /**
   * Every call on this stub goes through newRef.
   */
  public MessageProcessor_Stub(RemoteRef newRef) {
    super(newRef);
  }


  /**
   * On the older path, index 0 must point at the addExceptionListener entry in operations, or the
   * remote side runs a different method.
   */
  public void addExceptionListener(ExceptionListener listener) throws
      RemoteException { try { if (useNewInvoke) { ref.invoke(this, methodAddExceptionListener,

            new Object [] {listener}

            , 1248353141292253580L);

        } else

        { RemoteCall call = ref.newCall(this, operations, 0, interfaceHash); try { java.io.ObjectOutput out = call.

            getOutputStream();

            // The argument is serialized into the call, and an IOException here becomes a
            // MarshalException before anything is sent.
            out.writeObject(listener);

            }

            catch (java.io.IOException e) { throw new MarshalException("error marshalling arguments", e); }

            // invoke sends the call and waits for completion, and done then releases the call; no
            // reply is read because the method is void.
            ref.invoke(call); ref.done(call); }

            } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; } catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); } }

            /**
             * ClassNotFoundException is turned into NoClassDefFoundError, an Error the static
             * initializer does not catch, so a missing class makes loading the stub fail instead
             * of quietly switching to the older path.
             */
            static Class classForName(String name) {

              try {

                return Class.forName(name);

              }

              catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }

            }

            /**
             * Same pattern as addExceptionListener, using operation index 1 and the event as the
             * only argument.
             */
            public void exceptionOccurred(ExceptionOccurredEvent event) throws RemoteException { try { if (useNewInvoke) { ref.invoke(this, methodExceptionOccurred,

              new Object [] {event}

              , -2290555615586641803L);

          } else

          { RemoteCall call = ref.newCall(this, operations, 1, interfaceHash); try { java.io.ObjectOutput out = call.

              getOutputStream();

              out.writeObject(event);

              }

              catch (java.io.IOException e) { throw new MarshalException("error marshalling arguments", e); }

              ref.invoke(call); ref.done(call); }

              } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; } catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); } }

              /**
               * Same pattern, using operation index 2 and the broker as the only argument.
               */
              public void registerEventReceiver(EventBrokerIfc broker) throws RemoteException { try { if (useNewInvoke) { ref.invoke(this, methodRegisterEventReceiver,

                new Object [] {broker}

                , -4884438614271007824L);

            } else

            { RemoteCall call = ref.newCall(this, operations, 2, interfaceHash); try { java.io.ObjectOutput out = call.

                getOutputStream();

                out.writeObject(broker);

                }

                catch (java.io.IOException e) { throw new MarshalException("error marshalling arguments", e); }

                ref.invoke(call); ref.done(call); }

                } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; } catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); } }

                /**
                 * The only operation that returns a value: the new path casts invoke's result,
                 * while the older path reads the result back from the call. A result of the wrong
                 * type raises ClassCastException, which passes through as a RuntimeException.
                 */
                public MessageProcessorIfc startMessageProcessorThread(MessageAcceptorIfc acceptor, EventBrokerIfc broker) throws RemoteException { try { if (useNewInvoke) { Object $result = ref.invoke(this, methodStartMessageProcessorThread,

                  new Object [] {acceptor, broker}

                  , 1754164657140193974L);

                  return ( (MessageProcessorIfc) $result); } else

              { RemoteCall call = ref.newCall(this, operations, 3, interfaceHash); try { java.io.ObjectOutput out = call.

                  getOutputStream();

                  // Arguments are written in declared order, acceptor then broker, matching the
                  // signature in operations[3].
                  out.writeObject(acceptor);

                  out.writeObject(broker);

                  }

                  catch (java.io.IOException e) { throw new MarshalException("error marshalling arguments", e); }

                  // invoke must finish before the input stream holds the reply.
                  ref.invoke(call); try { java.io.ObjectInput in = call.

                  getInputStream();

                  Object $result = in.readObject();

                  // The finally block calls done whether the read succeeds or fails. Read
                  // failures, I/O or an unknown class, surface as UnmarshalException.
                  return ( (MessageProcessorIfc) $result); } catch (java.io.IOException e) { throw new UnmarshalException("error unmarshalling return", e); } catch (ClassNotFoundException e) { throw new UnmarshalException("error unmarshalling return", e); } finally { ref.done(call); } }

                  } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; } catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); } }

                  /**
                   * Takes no arguments, so the new path passes null as the parameter array and the
                   * older path never opens the output stream.
                   */
                  public void stopRunning() throws RemoteException { try { if (useNewInvoke) { ref.invoke(this, methodStopRunning,

                    null, -6679135553381310078L);

                } else

                { RemoteCall call = ref.newCall(this, operations, 4, interfaceHash); ref.invoke(call); ref.done(call); }

                } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; } catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); } }

                /**
                 * The position of each entry is the operation number given to newCall (0 to 4), so
                 * reordering or inserting entries breaks the older-path calls.
                 */
                private static final Operation[] operations = { new Operation("void addExceptionListener(com.velvedex.common.util.ExceptionListener)"), new Operation("void exceptionOccurred(com.velvedex.common.util.ExceptionOccurredEvent)"), new Operation("void registerEventReceiver(com.velvedex.response.broker.EventBrokerIfc)"), new Operation("com.velvedex.response.server.MessageProcessorIfc startMessageProcessorThread(com.velvedex.response.server.MessageAcceptorIfc, com.velvedex.response.broker.EventBrokerIfc)"), new Operation("void stopRunning()") }

                ;


                /**
                 * Sent with every older-path call so both sides can confirm they agree on the
                 * interface.
                 */
                private static final long interfaceHash = -5308568818356497251L;
                /**
                 * Fixed so the serialized form of the stub does not depend on a computed default.
                 */
                private static final long serialVersionUID = 2;

                /**
                 * Starts false and becomes true only if the initializer completes every lookup.
                 */
                private static boolean useNewInvoke;
                /**
                 * These Method fields are filled only when the method-based invoke is available,
                 * so the older path never reads them.
                 */
                private static java.lang.reflect.Method methodAddExceptionListener;
                private static java.lang.reflect.Method methodExceptionOccurred;
                private static java.lang.reflect.Method methodRegisterEventReceiver;
                private static java.lang.reflect.Method methodStartMessageProcessorThread;
                private static java.lang.reflect.Method methodStopRunning;
              /**
               * Lazily filled caches, so the ternaries below look up each class name at most once.
               */
              static Class remoteRefClass; static Class remoteClass; static Class methodClass; static Class objectArrayClass; static Class messageProcessorIfcClass; static Class exceptionListenerClass; static Class exceptionOccurredEventClass; static Class eventBrokerIfcClass; static Class messageAcceptorIfcClass;
                static {

                  // A NoSuchMethodException from any of the six lookups sets useNewInvoke back to
                  // false, even one thrown after the probe has already set it to true.
                  try {

                  // use the method-based invoke only when RemoteRef provides it
                  (remoteRefClass != null ? remoteRefClass :
                                          (remoteRefClass = classForName(
                                             "java.rmi.server.RemoteRef"))).getMethod(

                      "invoke",

                      new Class[] {

                          (remoteClass != null ? remoteClass :
                                               (remoteClass = classForName(
                                                  "java.rmi.Remote"))),

                          (methodClass != null ? methodClass :
                                               (methodClass = classForName(
                                                  "java.lang.reflect.Method"))),

                          (objectArrayClass != null ? objectArrayClass :
                                                    (objectArrayClass = classForName(
                                                       "[Ljava.lang.Object;"))),

                          long.class

                      });

                  // Reached only if the probe found the four-argument invoke.
                  useNewInvoke = true;

                  methodAddExceptionListener =
                      (messageProcessorIfcClass != null ? messageProcessorIfcClass :
                                                        (messageProcessorIfcClass = classForName(
                                                           "com.velvedex.response.server.MessageProcessorIfc"))).getMethod(

                      "addExceptionListener",

                      new Class[] {

                          (exceptionListenerClass != null ? exceptionListenerClass :
                                                        (exceptionListenerClass = classForName(
                                                         "com.velvedex.common.util.ExceptionListener")))

                      });

                  // Looked up on ExceptionListener rather than MessageProcessorIfc, because that
                  // is the interface the code resolves it against.
                  methodExceptionOccurred =
                      (exceptionListenerClass != null ? exceptionListenerClass :
                                                      (exceptionListenerClass = classForName(
                                                       "com.velvedex.common.util.ExceptionListener"))).getMethod(

                      "exceptionOccurred",

                      new Class[] {

                          (exceptionOccurredEventClass != null ? exceptionOccurredEventClass :
                                                        (exceptionOccurredEventClass = classForName(
                                                     "com.velvedex.common.util.ExceptionOccurredEvent")))

                      });

                  methodRegisterEventReceiver =
                      (messageProcessorIfcClass != null ? messageProcessorIfcClass :
                                                        (messageProcessorIfcClass = classForName(
                                                           "com.velvedex.response.server.MessageProcessorIfc"))).getMethod(

                      "registerEventReceiver",

                      new Class[] {

                          (eventBrokerIfcClass != null ? eventBrokerIfcClass :
                                                        (eventBrokerIfcClass = classForName(
                                                 "com.velvedex.response.broker.EventBrokerIfc")))

                      });

                  methodStartMessageProcessorThread =
                      (messageProcessorIfcClass != null ? messageProcessorIfcClass :
                                                        (messageProcessorIfcClass = classForName(
                                                           "com.velvedex.response.server.MessageProcessorIfc"))).getMethod(

                      "startMessageProcessorThread",

                      new Class[] {

                          (messageAcceptorIfcClass != null ? messageAcceptorIfcClass :
                                                        (messageAcceptorIfcClass = classForName(
                                                 "com.velvedex.response.server.MessageAcceptorIfc"))),

                          (eventBrokerIfcClass != null ? eventBrokerIfcClass :
                                                        (eventBrokerIfcClass = classForName(
                                                 "com.velvedex.response.broker.EventBrokerIfc")))

                      });

                  // The empty parameter array matches the no-argument stopRunning.
                  methodStopRunning =
                      (messageProcessorIfcClass != null ? messageProcessorIfcClass :
                                                        (messageProcessorIfcClass = classForName(
                                                           "com.velvedex.response.server.MessageProcessorIfc"))).getMethod(

                      "stopRunning",

                      new Class[] {

                          });

            }

            catch (NoSuchMethodException e) { useNewInvoke = false; } }
              }

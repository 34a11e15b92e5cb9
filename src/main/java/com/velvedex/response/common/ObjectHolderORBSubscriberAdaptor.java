package com.velvedex.response.common;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

/**
 *
 * Adaptor class. In V2, all subcribing clients should extend this class
 * (instead of implementing ORBSubscriber directly). This class provides a
 * more restrictive interface than ORBSubscriber and handles the class of
 * passed data internally so developers can debug updates more easily.
 *
 */
public abstract class ObjectHolderORBSubscriberAdaptor
    extends UnicastRemoteObject
    implements ORBSubscriber {
  /**
   * The implicit UnicastRemoteObject constructor exports this object for remote calls, which is
   * why construction can throw RemoteException.
   */
  public ObjectHolderORBSubscriberAdaptor() throws RemoteException {
  }

  /**
   *
   * @param si SubscriptionInfo the information associated with the update
   * @param object a ObjectHolder containing the object data associated with
   *   the update
   * @throws RemoteException
   */
  public void receiveUpdate(SubscriptionInfo si, Object object) throws
      RemoteException {
    // Data that is not an ObjectHolder fails this cast with a ClassCastException outside the try,
    // so that failure is not wrapped.
    object = ( (ObjectHolder) object).getObject();

    // Any Throwable from the subclass, including Errors, reaches the remote caller as an
    // EncapsulatedRemoteException, so only RemoteException leaves this method.
    try {
      receiveObjectUpdate(si,
                          object);
    }
    catch (Throwable exception) {
      throw new EncapsulatedRemoteException(exception);
    }
  }

  /**
   * Called from receiveUpdate with the unwrapped object data. Normal Java
   * exceptions should be thrown standard so that debugging is easier through
   * the debugger, etc.
   *
   * @param si SubscriptionInfo the information associated with the update
   * @param object Object the object data associated with the update
   * @throws Exception
   */
  public abstract void receiveObjectUpdate(SubscriptionInfo si, Object object) throws
      Exception;
}

package com.velvedex.response.common;

/**
 *
 * Delivery system for ORBSubscription version 2. In V2, subscriptions can be
 * delivered via ORBPublisher.
 *
 * @see com.velvedex.response.common.ORBPublisher
 */
public class ObjectHolderORBPublisher
  extends ORBPublisher
  implements ORBSubscriber, Runnable {
  /**
   * The constructor adds nothing beyond the ORBPublisher setup.
   */
  public ObjectHolderORBPublisher() {
    super();
  }

  /**
   * Just like notifySubscribers in ORBPublisher, but packages the object in
   * ObjectHolder (a serializable object guaranteed not to hold onto
   * non-serializable objects).
   *
   * @param si Subscription information
   * @param data Object data associated with this update
   */
  public boolean notifySubscribers(SubscriptionInfo si, Object data) {
    // Subscribers receive an ObjectHolder rather than the raw data, so they are expected to unwrap
    // it, as ObjectHolderORBSubscriberAdaptor does.
    return super.notifySubscribers(si,
                                   new ObjectHolder(data));
  }
}

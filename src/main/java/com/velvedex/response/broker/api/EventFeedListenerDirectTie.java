package com.velvedex.response.broker.api;

import com.velvedex.response.corbadsa.FakeCORBAObject;
import com.velvedex.response.corbadsa.FieldValuePair;

/**
 * Implements EventFeedListener by passing each call directly to a local
 * EventFeedListenerOperations, so an in-process source reaches the listener without an ORB.
 */
public class EventFeedListenerDirectTie extends FakeCORBAObject implements EventFeedListener {
  /**
   * Calls run on the caller's thread, and arguments are passed by reference, not marshalled, so
   * the listener sees the caller's arrays.
   */
  protected EventFeedListenerOperations m_impl;

  public EventFeedListenerDirectTie(EventFeedListenerOperations impl) {
    m_impl = impl;
  }

  /**
   * Exceptions from the implementation reach the caller unchanged.
   */
  public void rcvEvent(FieldValuePair[] incident, boolean posted) throws EventFeedListenerException {
    m_impl.rcvEvent(incident, posted);
  }

  public FieldValuePair[] executePolicy(String policyID, FieldValuePair[] event) throws EventFeedListenerException {
    return m_impl.executePolicy(policyID, event);
  }

  public String getListenerName() throws EventFeedListenerException {
    return m_impl.getListenerName();
  }
}

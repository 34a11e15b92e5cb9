package com.velvedex.response.broker.api;

import com.velvedex.response.corbadsa.FakeCORBAObject;

/**
 * Implements EventFeedSource by passing each call directly to a local EventFeedSourceOperations
 * (an in-process mediator), so no remote call is made.
 */
public class EventFeedSourceDirectTie extends FakeCORBAObject implements EventFeedSource {
  /**
   * Each call passes straight through, and exceptions from the implementation reach the caller
   * unchanged.
   */
  protected EventFeedSourceOperations m_impl;

  /**
   * impl is not checked, so a null impl fails on the first call.
   */
  public EventFeedSourceDirectTie(EventFeedSourceOperations impl) {
    m_impl = impl;
  }

  public void registerEventFeedListener(EventFeedListener listener, String srcListenerName, String filter) throws EventFeedSourceException {
    m_impl.registerEventFeedListener(listener, srcListenerName, filter);
  }

  public void listenerStoppedMessage(String reason) throws EventFeedSourceException {
    m_impl.listenerStoppedMessage(reason);
  }

  public String getSourceName() throws EventFeedSourceException {
    return m_impl.getSourceName();
  }
}

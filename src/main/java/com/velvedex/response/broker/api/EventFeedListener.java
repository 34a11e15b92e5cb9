package com.velvedex.response.broker.api;

/**
 * CORBA interface of a listener that an EventFeedSource sends its events to.
 */
public interface EventFeedListener extends EventFeedListenerOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity
{
} // interface EventFeedListener

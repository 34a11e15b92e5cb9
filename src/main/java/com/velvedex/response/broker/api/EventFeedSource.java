package com.velvedex.response.broker.api;

/**
 * CORBA interface of an event source that feeds events to a registered EventFeedListener.
 */
public interface EventFeedSource extends EventFeedSourceOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity
{
} // interface EventFeedSource

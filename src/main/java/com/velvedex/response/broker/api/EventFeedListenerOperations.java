package com.velvedex.response.broker.api;

import com.velvedex.response.corbadsa.FieldValuePair;

/**
 * API interface for a listener that receives events from an {@link EventFeedSource}.
 */
public interface EventFeedListenerOperations
{
    /**
     * Deliver one event to the listener.
     *
     * @param incident	The fields of the event
     * @param posted	true if the event is to be processed synchronously
     * @exception EventFeedListenerException if the listener cannot process the event
     */
    public abstract void rcvEvent(FieldValuePair[] incident, boolean posted) throws EventFeedListenerException;

    /**
     * Run the named policy on the given event fields and return the fields it leaves.
     */
    public abstract FieldValuePair[] executePolicy(String policyID, FieldValuePair[] event) throws EventFeedListenerException;

    /**
     * @return The name under which the listener registered with its source
     */
    public abstract String getListenerName() throws EventFeedListenerException;

} // interface EventFeedListenerOperations

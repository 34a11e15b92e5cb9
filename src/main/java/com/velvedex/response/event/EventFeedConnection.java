/*
 * Declares a connection to an event feed: status reading and setting with status subscribers,
 * close and reopen, and event exchange through getEvent, waitForEvent with releaseWaiter, and
 * single or batch putEvent. Every operation except adding or removing subscribers can throw
 * EventFeedDriverException.
 */
package com.velvedex.response.event;

import com.velvedex.common.util.Subscriber;
import com.velvedex.response.trigger.EventContainer;

public interface EventFeedConnection {

    public abstract void setStatus(Object obj)
            throws EventFeedDriverException;

    public abstract Object getStatus()
            throws EventFeedDriverException;

    public abstract void addStatusSubscriber(Subscriber eventSubscribe);

    public abstract void removeStatusSubscriber(Subscriber eventSubscribe);

    public abstract void close()
            throws EventFeedDriverException;

    public abstract void reopen()
            throws EventFeedDriverException;

    public abstract EventContainer getEvent()
            throws EventFeedDriverException;

    public abstract boolean waitForEvent(Object obj)
            throws EventFeedDriverException;

    public abstract void releaseWaiter(Object obj)
            throws EventFeedDriverException;

    public abstract void putEvent(EventContainer eventcontainer)
            throws EventFeedDriverException;

    public abstract void putEvent(EventContainer eventcontainers[])
            throws EventFeedDriverException;

}

/*
 * Callback through which a subscriber receives events, one EventContainer per call.
 */
package com.velvedex.response.event;

import com.velvedex.response.trigger.EventContainer;

public interface EventSubscriber
{

    public abstract void receiveEvent(EventContainer eventcontainer);

}

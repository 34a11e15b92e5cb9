/*
 * Creates an event feed driver by loading the named class reflectively, then hands out that single
 * instance, optionally initializing it first.
 */
package com.velvedex.response.event;

import java.util.Properties;

public class EventFeed
{
    public EventFeed(String className)
            throws Exception {
        efd = (EventFeedDriver) (Class.forName(className).newInstance());
    }

    public EventFeedDriver getDriver() {
        return efd;
    }

    public EventFeedDriver getDriver(String feedName, String access[], Properties p)
            throws Exception {
        // Initializes the same driver again on every call of this overload.
        efd.initialize(feedName, access, p);
        return efd;
    }

    EventFeedDriver efd;
}

/*
 * Declares a feed driver that is initialized with a feed name, login details and properties and
 * supplies connections.
 */
package com.velvedex.response.event;

import java.util.Properties;

public interface EventFeedDriver
{
    public abstract EventFeedConnection getConnection()
            throws Exception;

    public abstract void initialize(String feedName, String loginDetails[], Properties p)
            throws Exception;

}

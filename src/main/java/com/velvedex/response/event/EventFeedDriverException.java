/*
 * Exception for event feed driver failures; its constructor only forwards the message to
 * RespException.
 */
package com.velvedex.response.event;

import com.velvedex.response.common.RespException;

public class EventFeedDriverException extends RespException
{
    public EventFeedDriverException(String s) {
        super(s);
    }

    String problem;
}

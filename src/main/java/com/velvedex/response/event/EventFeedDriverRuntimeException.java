/*
 * Counterpart of EventFeedDriverException built on RespRuntimeException; the constructor only
 * forwards the message.
 */
package com.velvedex.response.event;

import com.velvedex.response.common.RespRuntimeException;

public class EventFeedDriverRuntimeException extends RespRuntimeException
{
    public EventFeedDriverRuntimeException(String s) {
        super(s);
    }

    String problem;
}

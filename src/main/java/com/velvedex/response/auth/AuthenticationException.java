/*
 * Signals a failed login or authentication setup, carrying only a message.
 */
package com.velvedex.response.auth;

import com.velvedex.response.common.RespException;

public class AuthenticationException extends RespException
{
    public AuthenticationException(String errorMsg)
    {
        super(errorMsg);
    }
}

package com.velvedex.response.common;

/**
 * Problems having to do with making sure a user is logged in.
 *
 */
public class RespUserNotLoggedInException extends RespException
{
    /**
     * A RespException subtype, so getProblem returns the given text.
     */
    public RespUserNotLoggedInException(String userProblem)
    {
        super(userProblem);
    }
}

package com.velvedex.response.action;

import com.velvedex.response.common.RespException;

/**
 * A superclass for exceptions that occur in action modules.
 */

public class ActionException extends RespException
{

    /**
     * This field is never set. The message is carried by the superclass.
     */
    String problem;

    public ActionException(String problem)
    {
        super(problem);
    }

}

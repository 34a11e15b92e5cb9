package com.velvedex.response.common;

public class RespException extends Exception
{
    String userProblem;

    public RespException(String prob)
    {
        super(prob);
        // The message is kept in its own field; getMessage returns it and does not depend on the
        // superclass.
        userProblem = prob;
    }

    /**
     * Gets the problem statement that is suitable for
     *  end-user viewing.
     */
    public String getProblem()
    {
        return userProblem;
    }


    /**
     * Gets the problem statement that is suitable
     *  for end-user viewing.
     */
    public String getMessage()
    {
        return userProblem;
    }
}

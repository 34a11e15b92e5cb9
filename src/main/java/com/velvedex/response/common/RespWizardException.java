package com.velvedex.response.common;

/**
 * Extends Exception directly, not RespException, so RespException handlers do not catch it.
 */
public class RespWizardException extends Exception
{
    String userProblem;

    public RespWizardException(String prob)
    {
    super(prob);
    // The message is stored separately; getProblem and getMessage both return it.
    userProblem = prob;
    }

    /**
     * Gets the problem statement that is suitable
     *  for end-user viewing.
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

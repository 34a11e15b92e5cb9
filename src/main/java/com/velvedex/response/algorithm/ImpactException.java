/*
 * Signals an impact-analysis failure, carrying the problem text as the exception message.
 */
package com.velvedex.response.algorithm;

import com.velvedex.response.common.RespException;

/**
 * Exception specific to ImpactAnalyzer class.
 */
public class ImpactException extends RespException
{
    String problem;

    public ImpactException(String problem)
    {
        super(problem);
    }
}

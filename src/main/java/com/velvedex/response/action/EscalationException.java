/*
 * A checked exception whose message is the problem text given to its constructor.
 */
package com.velvedex.response.action;

/**
 * Exception describing an EscalationException.
 *
 */
public class EscalationException
		extends java.lang.Exception
{
	String problem;

	public EscalationException(String problem)
	{
		super(problem);
	}
}

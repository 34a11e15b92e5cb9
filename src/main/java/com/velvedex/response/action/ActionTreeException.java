/*
 * Defines a checked exception that carries only the message passed to its constructor.
 */
package com.velvedex.response.action;

public class ActionTreeException extends Exception
{
  String problem;
  
  public ActionTreeException(String message)
	{
		super(message);
	}
}

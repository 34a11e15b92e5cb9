/*
 * An unchecked exception that only passes its message to RuntimeException.
 */
package com.velvedex.response.common;

/**
 * Generic Runtime exceptions
 */
public class RespRuntimeException extends RuntimeException
{
  public RespRuntimeException(String mesg)
  {
    super(mesg);
  }
}

package com.velvedex.response.common;

/**
 * Any problem to do with timeouts on operations.
 *
 */
public class RespTimeoutException extends RespException
{
  /**
   * A RespException subtype, so handlers for RespException also catch timeouts.
   */
  public RespTimeoutException(String mesg)
  {
    super(mesg);
  }
}

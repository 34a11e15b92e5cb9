/*
 * Subtype of RespException that only passes its message up to the parent.
 */
package com.velvedex.response.common;

public class NoPermissionException extends RespException
{

  public NoPermissionException( String message )
  {
    super( message );
  }
}

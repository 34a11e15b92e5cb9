/*
 * Defines the CORBA user exception for type manager errors: it holds one public errorMessage field
 * and uses the repository ID from CorbaDataTypeManagerExceptionHelper as the UserException
 * message.
 */
package com.velvedex.response.corbadsa.CorbaTypeManagerPackage;

import org.omg.CORBA.UserException;

public final class CorbaDataTypeManagerException
extends UserException
{
  public String errorMessage;

  public CorbaDataTypeManagerException()
  {
    super(CorbaDataTypeManagerExceptionHelper.id());
  }

  public CorbaDataTypeManagerException(String errorMessage)
  {
    super(CorbaDataTypeManagerExceptionHelper.id());
    this.errorMessage = errorMessage;
  }

  public CorbaDataTypeManagerException(String reason, String errorMessage)
  {
    // With a reason, the UserException message becomes the repository ID, a space, then the
    // reason; errorMessage is kept apart from it.
    super(CorbaDataTypeManagerExceptionHelper.id() + " " + reason);
    this.errorMessage = errorMessage;
  }
}

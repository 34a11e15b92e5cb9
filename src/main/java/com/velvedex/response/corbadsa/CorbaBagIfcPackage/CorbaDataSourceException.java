/*
 * Defines the CORBA user exception for data source errors: it carries one public errorMessage
 * field and passes the repository ID from CorbaDataSourceExceptionHelper to UserException as its
 * message.
 */
package com.velvedex.response.corbadsa.CorbaBagIfcPackage;

import org.omg.CORBA.UserException;

public final class CorbaDataSourceException
extends UserException
{
  public String errorMessage;

  public CorbaDataSourceException()
  {
    super(CorbaDataSourceExceptionHelper.id());
  }

  public CorbaDataSourceException(String errorMessage)
  {
    super(CorbaDataSourceExceptionHelper.id());
    this.errorMessage = errorMessage;
  }

  public CorbaDataSourceException(String reason, String errorMessage)
  {
    // The two-argument form appends the reason after a space, so the UserException message reads
    // "<repository id> <reason>", while errorMessage stays separate.
    super(CorbaDataSourceExceptionHelper.id() + " " + reason);
    this.errorMessage = errorMessage;
  }
}

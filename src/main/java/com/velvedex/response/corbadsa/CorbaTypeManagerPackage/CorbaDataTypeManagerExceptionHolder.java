/*
 * Streamable container for a CorbaDataTypeManagerException; reading, writing and the TypeCode all
 * come from CorbaDataTypeManagerExceptionHelper, so this class stays in step with the helper's
 * wire layout.
 */
package com.velvedex.response.corbadsa.CorbaTypeManagerPackage;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class CorbaDataTypeManagerExceptionHolder
implements Streamable
{
  public CorbaDataTypeManagerException value;

  public CorbaDataTypeManagerExceptionHolder() {}

  public CorbaDataTypeManagerExceptionHolder(
    CorbaDataTypeManagerException initial)
  {
    value = initial;
  }

  public void _read(InputStream is)
  {
    // Assigns a newly decoded exception to value rather than updating the current one.
    value = CorbaDataTypeManagerExceptionHelper.read(is);
  }

  public void _write(OutputStream os)
  {
    CorbaDataTypeManagerExceptionHelper.write(os, value);
  }

  public TypeCode _type()
  {
    return CorbaDataTypeManagerExceptionHelper.type();
  }
}

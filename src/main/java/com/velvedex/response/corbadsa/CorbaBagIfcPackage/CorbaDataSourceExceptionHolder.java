/*
 * Streamable wrapper that lets a CorbaDataSourceException travel in an Any or out-parameter;
 * _read, _write and _type each delegate to CorbaDataSourceExceptionHelper, so wire format and
 * TypeCode are defined in one place.
 */
package com.velvedex.response.corbadsa.CorbaBagIfcPackage;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class CorbaDataSourceExceptionHolder
implements Streamable
{
  public CorbaDataSourceException value;

  public CorbaDataSourceExceptionHolder() {}

  public CorbaDataSourceExceptionHolder(CorbaDataSourceException initial)
  {
    value = initial;
  }

  public void _read(InputStream is)
  {
    // Replaces value with a freshly decoded exception instead of filling in the existing one.
    value = CorbaDataSourceExceptionHelper.read(is);
  }

  public void _write(OutputStream os)
  {
    CorbaDataSourceExceptionHelper.write(os, value);
  }

  public TypeCode _type()
  {
    return CorbaDataSourceExceptionHelper.type();
  }
}

/*
 * Streamable holder for one CorbaTypeInfo, used when inserting into an Any; _read, _write and
 * _type all delegate to CorbaTypeInfoHelper.
 */
package com.velvedex.response.corbadsa;

public final class CorbaTypeInfoHolder implements org.omg.CORBA.portable.Streamable
{
  public CorbaTypeInfo value;

  public CorbaTypeInfoHolder()
  {
  }

  public CorbaTypeInfoHolder(CorbaTypeInfo value)
  {
    this.value = value;
  }

  public void _read(org.omg.CORBA.portable.InputStream input)
  {
    value = CorbaTypeInfoHelper.read(input);
  }

  public void _write(org.omg.CORBA.portable.OutputStream output)
  {
    CorbaTypeInfoHelper.write(output, value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return CorbaTypeInfoHelper.type();
  }

}

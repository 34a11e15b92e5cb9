/*
 * Streamable wrapper for one FieldValuePair so an Any can carry it. _read, _write and _type all
 * delegate to FieldValuePairHelper, and _read replaces value with a newly built object.
 */
package com.velvedex.response.corbadsa;

public final class FieldValuePairHolder implements org.omg.CORBA.portable.Streamable {
  public FieldValuePair value;

  public FieldValuePairHolder() {
  }

  public FieldValuePairHolder(FieldValuePair _fvp) {
    value = _fvp;
  }

  public void _read(org.omg.CORBA.portable.InputStream is) {
    value = FieldValuePairHelper.read(is);
  }

  public void _write(org.omg.CORBA.portable.OutputStream os) {
    FieldValuePairHelper.write(os, value);
  }

  public org.omg.CORBA.TypeCode _type() {
    return FieldValuePairHelper.type();

  }

}

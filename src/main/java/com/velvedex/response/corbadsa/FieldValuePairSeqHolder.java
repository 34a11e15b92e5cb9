/*
 * Streamable wrapper around a FieldValuePair array, which FieldValuePairSeqHelper.insert uses to
 * place arrays in an Any. Reading, writing and typing all go through FieldValuePairSeqHelper, and
 * the constructor stores the given array reference as is.
 */
package com.velvedex.response.corbadsa;

public final class FieldValuePairSeqHolder implements org.omg.CORBA.portable.Streamable {
  public FieldValuePair value[];

  public FieldValuePairSeqHolder() {
  }

  public FieldValuePairSeqHolder(FieldValuePair _fvps[]) {
    value = _fvps;
  }

  public void _read(org.omg.CORBA.portable.InputStream is) {
    value = FieldValuePairSeqHelper.read(is);
  }

  public void _write(org.omg.CORBA.portable.OutputStream os) {
    FieldValuePairSeqHelper.write(os, value);
  }

  public org.omg.CORBA.TypeCode _type() {
    return FieldValuePairSeqHelper.type();

  }

}

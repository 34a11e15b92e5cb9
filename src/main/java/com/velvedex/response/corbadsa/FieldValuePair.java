/*
 * IDL struct value pairing a name string with a DataValue; FieldValuePairHelper puts the name on
 * the wire first, then the value.
 */
package com.velvedex.response.corbadsa;

public final class FieldValuePair implements org.omg.CORBA.portable.IDLEntity {
  public String fieldName;
  public DataValue fieldValue;

  public FieldValuePair() {
  }

  public FieldValuePair(String fieldName, DataValue fieldValue) {
    this.fieldName = fieldName;
    this.fieldValue = fieldValue;
  }

}

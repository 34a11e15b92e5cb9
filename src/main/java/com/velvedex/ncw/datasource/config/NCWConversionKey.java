/*
 * Key built from a field name and an integer value, whose hashing and equality both rest on the
 * concatenated key string.
 */
package com.velvedex.ncw.datasource.config;

import com.velvedex.ncw.utility.NCWKey;

public class NCWConversionKey
    extends NCWConvertOn
    implements NCWKey {
  protected String _key = "";
  protected int _value = -1;

  public NCWConversionKey() {
    buildKey();
  }

  public NCWConversionKey(String field, int value) {
    // A null field is ignored by setField, but setValue still builds the key and treats the field
    // as empty.
    try {
      setField(field);
      setValue(value);
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  protected void buildKey() {
    if (_field == null) {
      _field = "";
    }

    // Rebuilt on each field or value change; for example, field "Severity" and value 3 give
    // "Severity3".
    _key = _field + _value;
  }

  public void setField(String field) throws NullPointerException {
    if (field == null) {
      return;
    }

    super.setField(field);
    buildKey();
  }

  public void setValue(int value) {
    _value = value;
    buildKey();
  }

  public int getValue() {
    return _value;
  }

  public int hashCode() {
    return keyValue().hashCode();
  }

  public String keyValue() {
    return _key;
  }

  public boolean equals(Object object) {
    boolean b = false;

    // Only hash codes are compared, and for this class they come from the key string.
    if (object.hashCode() == hashCode()) {
      b = true;
    }

    return b;
  }
}

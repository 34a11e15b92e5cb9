package com.velvedex.response.corbadsa;

/**
 * Streamable wrapper that lets a FieldConstraints travel inside an Any or as an out parameter.
 */
public final class FieldConstraintsHolder implements org.omg.CORBA.portable.Streamable {
  public FieldConstraints value;

  public FieldConstraintsHolder() {
  }

  /**
  * Constructor
  */

  public FieldConstraintsHolder(FieldConstraints _fc) {
    value = _fc;
  }

  /**
  * Method used to read the object from the Stream.
  */
  public void _read(org.omg.CORBA.portable.InputStream is) {
    // Replaces value with a fresh object; the previous value is not updated in place.
    value = FieldConstraintsHelper.read(is);
  }

  /**
  * Method used to write the object to the Stream.
  */
  public void _write(org.omg.CORBA.portable.OutputStream os) {
    FieldConstraintsHelper.write(os, value);
  }

  /**
  * Establish the type.
  */
  public org.omg.CORBA.TypeCode _type() {
    return FieldConstraintsHelper.type();

  }

}

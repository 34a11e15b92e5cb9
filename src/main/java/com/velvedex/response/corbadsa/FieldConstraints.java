/*
 * Plain IDL struct value holding one string array, which FieldConstraintsHelper reads and writes
 * as a whole.
 */
package com.velvedex.response.corbadsa;

public final class FieldConstraints implements org.omg.CORBA.portable.IDLEntity {
  public String[] fields;

  public FieldConstraints() {
  }

  public FieldConstraints(String[] fields) {
    this.fields = fields;
  }

}

/*
 * IDL struct describing one type: its name, the type names it may link to, its available field
 * constraints, and an element count.
 */
package com.velvedex.response.corbadsa;

import org.omg.CORBA.portable.IDLEntity;

public final class CorbaTypeInfo implements IDLEntity
{
  public String typeName;
  public String potentialLinkTypes[];
  public FieldConstraints fieldsAvailable;
  public int numElements;

  public CorbaTypeInfo()
  {
  }

  public CorbaTypeInfo(String _typeName, String _potentialLinkTypes[], FieldConstraints _fieldsAvailable, int _numElements)
  {
    typeName = _typeName;
    potentialLinkTypes = _potentialLinkTypes;
    fieldsAvailable = _fieldsAvailable;
    numElements = _numElements;
  }
}

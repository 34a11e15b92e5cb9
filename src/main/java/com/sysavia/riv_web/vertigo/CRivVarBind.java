package com.sysavia.riv_web.vertigo;

import java.io.Serializable;

/**
* This class encapsulates a vertigo's version of a Name - Value pair
*
*/
public class CRivVarBind
  implements Serializable {

  private CRivAtom m_Name;
  private CRivAtom m_Value;

  /** Construct CRivVarBind.
    * @param name Name of CRivAtom
    * @param value Value of CRivAtom
    */
  public CRivVarBind(
    CRivAtom name,
    CRivAtom value
  ) {
    m_Name = name;
    m_Value = value;
  }

  public CRivVarBind(
    String name,
    CRivAtom value
  ) {
    m_Name = new CRivAtom (name);
    m_Value = value;
  }

  public CRivVarBind(
    String name, String value
  ) {
    m_Name = new CRivAtom(name);
    m_Value = new CRivAtom(value);
  }

  public CRivVarBind(
    String name, int value
  ) {
    m_Name = new CRivAtom(name);
    m_Value = new CRivAtom(value);
  }

  public CRivVarBind(
    String name, long value
  ) {
    m_Name = new CRivAtom(name);
    m_Value = new CRivAtom(value);
  }

  /**
   * Deep copy: name and value atoms are rebuilt, and a null part stays null.
   */
  public CRivVarBind(
    CRivVarBind vbCopy
  ) {
    m_Name = null;
    m_Value = null;

    if (vbCopy.getRVBName() != null)
      m_Name = new CRivAtom(vbCopy.getRVBName());

    if (vbCopy.getRVBValue() != null)
      m_Value = new CRivAtom(vbCopy.getRVBValue());
  }

  /** @return name of CRivAtom
    */
  public CRivAtom getRVBName() {
    return m_Name;
  }

  /** @return value of CRivAtom
    */
  public CRivAtom getRVBValue() {
    return m_Value;
  }

  /** @return value of CRivAtom as a string
    */
  public String getRVBValAsString() {
    if(m_Value != null) {
      return m_Value.toString();
    } else {
      return new String(""+m_Value);
    }
  }

  /** set the name
    * @param name new name
    */
  public void setRVBName(
    CRivAtom name
  ) {
    m_Name = name;
  }

  /** set the value
    * @param value new value
    */
  public void setRVBValue(
    CRivAtom value
  ) {
    m_Value = value;
  }

  /**
   * Equality needs both name and value non-null on the other bind, so binds with a null part never
   * equal anything.
   */
  public boolean equals(Object obj) {
    if (obj != null && obj instanceof CRivVarBind)
    {
      CRivVarBind vb = (CRivVarBind) obj;

      CRivAtom name = vb.getRVBName();
      CRivAtom val = vb.getRVBValue();

      if (name != null && val != null)
        return (name.equals(m_Name) && val.equals(m_Value)) ? true : false;
      else
        return false;
    }
    else
      return false;
  }

  /** String representation.
    */
  public String toString() {
    String ret =
      new String();
    ret += m_Name;
    ret += "=";
    if(m_Value != null) {
      // Type codes 0, 1, 3, 6 and 7 print bare; all others are wrapped in double quotes.
      switch(m_Value.getRAType()) {
        case 0:
        case 1:
        case 3:
        case 6:
        case 7:
          ret += m_Value.toString();
        break;
        default:
          ret += "\"" + m_Value.toString() + "\"";
        break;
      }
    } else
      ret += m_Value;

    return ret;
  }
}

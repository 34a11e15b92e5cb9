package com.sysavia.riv_web.vertigo;

import java.io.Serializable;
import java.util.Enumeration;

/** 
 * A Vertigo record.
 * 
 */

public class CRivRecord
  implements Serializable {
  private CRivVarBindList m_Values = new CRivVarBindList(); // varbindlist to use
  private CRivVarBindList m_SubValues;
  private byte [] m_RompPacket;
  private boolean m_Changed;

  /** Empty constructor
    */
  public CRivRecord() {
    super();
  }

  /** Construct CRivRecord from encoding a CRivVarBindList.
    * @param vbList List to encode
    */
  public CRivRecord(
    CRivVarBindList vbList
  ) {
    this();

    // The constructor cannot return an error code, so a failed add is only printed and the record
    // keeps whatever fields were added.
    int ecode = 1;

    if((ecode = rrInitFromVarList(vbList)) != 1) {
      CRivException e = new CRivException(
	ecode, "CRivRecord(CRivVarBindList vbList)");
      e.rePrintErrorMessage(false);
    }
  }

  /** Make copy of a CRivRecord.
    * @param recToCopy Rec to make copy of.
    */
  public CRivRecord(
    CRivRecord recToCopy
  ) {
    this();

    for (Enumeration e = recToCopy.getRRElements(); e.hasMoreElements() ;) {
      CRivVarBind vb = (CRivVarBind) e.nextElement();
      int ecode = 1;
      if ((ecode = rrAddValue(new CRivVarBind (vb))) != 1) {
	CRivException e2 = new CRivException
	  (ecode, "CRivRecord(CRivRecord recToCopy))");
	e2.rePrintErrorMessage(false);
      }
    }
  }

  /** Init a record from a varList.
    * Returns 1, or the last error code from adding a field.
    * @param p_VBList varList to init from
    */
  public int rrInitFromVarList(
    CRivVarBindList p_VBList
  ) {
    int ret = 1;

    for (int i=0; i<p_VBList.getRVBLSize(); i++) {
      int ecode = rrAddValue(p_VBList.getRVBLElementAt(i));
      if (ecode != 1)
        ret = ecode;
    }

    return ret;
  }

  /** get value of a field.
    * @param p_Name name of field
    */
  public CRivAtom getRRValueOf(
    String p_Name
  ) {
    return m_Values.getRVBLValue(p_Name);
  }

  /** get value of a field.
    * @param p_Name name of field
    */
  public CRivAtom getRRValueOf(
    CRivAtom p_Name
  ) {
    return m_Values.getRVBLValue(p_Name);
  }

  /** get varbind of a field.
    * @param p_Name name of field
    */
  public CRivVarBind getRRValuePairOf(
    String p_Name
  ) {
    return m_Values.getRVBLVarBind(p_Name);
  }

  /** get varbind of a field.
    * @param p_Name name of field
    */
  public CRivVarBind getRRValuePairOf(
    CRivAtom p_Name
  ) {
    return m_Values.getRVBLVarBind(p_Name);
  }

  /** Get enumeration of elements.
    */
  public Enumeration getRRElements() {
    return m_Values.getRVBLElements();
  }

  /** Get no. of field.
    */
  public int getRRSize() {
    return m_Values.getRVBLSize();
  }

  /** set a field's value.
    * @param p_Name Name of field.
    * @param p_Value Value of field.
    */
  public CRivVarBind setRRValueOf(
    String p_Name,
    CRivAtom p_Value
  ) {
    CRivVarBind ret = null;
    ret = m_Values.setRVBLValueOf (new CRivAtom (p_Name), p_Value);

    if(ret != null)
      m_Changed = true;

    return ret;
  }

  /** set a field's value.
    * @param p_Name Name of field.
    * @param p_Value Value of field.
    */
  public CRivVarBind setRRValueOf(
    CRivAtom p_Name,
    CRivAtom p_Value
  ) {
    CRivVarBind ret = null;
    ret = m_Values.setRVBLValueOf (p_Name, p_Value);

    if(ret != null)
      m_Changed = true;

    return ret;
  }

  /** Append a field to a record.
    * @param p_Name Name of field.
    * @param p_Value Value of field.
    */
  public int rrAddValue(
    CRivAtom p_Name,
    CRivAtom p_Value
  ) {
    return rrAddValue(new CRivVarBind(p_Name, p_Value));
  }

  /** Append a field to a record.
    * Returns 1 on success, -220560 if the field is already present.
    * @param p_VB field to append.
    */
  public int rrAddValue(
    CRivVarBind p_VB
  ) {
    if (m_Values.getRVBLIndexOf(p_VB) < 0) {
      m_Values.rvblAdd (p_VB);
      m_Changed = true;
    } else
      return -220560;

    return 1;
  }

  /** Remove a field from a record.
    * @param p_Name Name of field.
    */
  public CRivVarBind rrRemoveValue(
    String p_Name
  ) {
    CRivVarBind ret = getRRValuePairOf(p_Name);

    if (ret != null) {
      m_Values.rvblRemove(ret);
      m_Changed = true;
    }

    return ret;
  }

  /** Remove a field from a record.
    * @param p_Name Name of field.
    */
  public CRivVarBind rrRemoveValue(
    CRivAtom p_Name
  ) {
    CRivVarBind ret = getRRValuePairOf(p_Name);

    if (ret != null) {
      m_Values.rvblRemove(ret);
      m_Changed = true;
    }

    return ret;
  }

  /** decode a Vertigo record.
    * use ROMPer.
    * @param p_Packet packet to decode
    */
  public int rrDecode(
    byte [] p_Packet
  ) {
    int ret = 1;

    m_Values.rvblRemoveAllElements();

    m_RompPacket = p_Packet;

    CRivROMPer romper;
    romper = new CRivROMPer(p_Packet, true);

    // Reads attribute/value pairs until the ROMPer returns null; an empty packet gives an empty
    // record.
    for(CRivVarBind vb = null; ; ) {
      vb = romper.getRRNextAttrVal();
      if(vb != null)
        m_Values.rvblAdd(vb);

      if (vb == null)
        break;
    }

    return ret;
  }

  /** encode a root record to a byte array.
    * use ROMPer.
    */
  public byte [] rrEncode() {
    byte [] ret = null;

    if (m_Changed || m_RompPacket == null) {
      CRivROMPer romper = new CRivROMPer();

      for(int i=0, ecode=0, s=m_Values.getRVBLSize();
          i<s;
          i++) {
        CRivVarBind vb = m_Values.getRVBLElementAt(i);
  
        ecode = 0;
        ecode = romper.rrAddAttrVal(vb);
        // Any encoding failure throws, leaving m_Changed set and the old cached packet in place.
        if(ecode != 1)
          throw(new CRivException
	    (ecode, "Error encoding varbind in CRivROMPer.rrEncode()"));
      }
  
      byte [] romp = romper.getRRPacket();
      // If the ROMPer yields no packet the cache becomes null, so the next call encodes again.
      m_RompPacket = null;
  
      if (romp != null)
      {
        m_RompPacket = new byte[romp.length];
        for (int i=0;i<romp.length;i++)
          m_RompPacket[i] = romp[i];
      }

      m_Changed = false;
    }

    ret = m_RompPacket;

    return ret;
  }

  /**
   * Two records are equal when they have the same size and each field here finds an equal field of
   * the same name in the other; field order does not matter.
   */
  public boolean equals(Object obj)
  {
    boolean ret = true;

    if (obj != null && obj instanceof CRivRecord)
    {
      CRivRecord p_cRec = (CRivRecord) obj;

      int s = getRRSize();
      if (s == p_cRec.getRRSize())
      {
        CRivVarBind vb1,vb2;
        vb1 = vb2 = null;
        CRivAtom n1 = null;

        for (int i=0;i<s;i++)
        {
          n1 = (m_Values.getRVBLElementAt(i)).getRVBName();
          vb1 = m_Values.getRVBLElementAt(i);
          vb2 = p_cRec.getRRValuePairOf(n1);

          ret = vb1.equals(vb2);

          if (!ret)
            break;
        }
      }
      else
        ret = false;
    }
    else
      ret = false;

    return ret;
  }

  public synchronized String toString()
  {
    StringBuffer ret = new StringBuffer("{\n");
    CRivVarBind vb = null;

    int s = getRRSize();

    for (int i=0;i<s;i++)
    {
      vb = m_Values.getRVBLElementAt(i);

      ret.append("\t" + vb.getRVBName() + "=");
      ret.append("\t\t" + rrPrintVal(vb.getRVBValue(), "\t\t"));
      ret.append(";\n");
    }

    ret.append("}\n");

    return ret.toString();
  }

  /**
   * Type codes: 7 is a nested object printed recursively, 2 is quoted, 4 and 8 get placeholders;
   * any other code prints nothing.
   */
  public String rrPrintVal(CRivAtom p_Val, String p_Tabs)
  {
    String ret = new String();
    CRivVarBindList vbl = null;

    switch(p_Val.getRAType())
    {
      case 7:
        // nested object: print each field, indented one level deeper
        vbl = p_Val.getRAObject();
        int n = vbl.getRVBLSize();

        ret += "{\n";
        for (int i=0;i<n;i++)
        {
          CRivVarBind vb = vbl.getRVBLElementAt(i);

          CRivAtom name = vb.getRVBName();

          ret += p_Tabs + name.toString() + "=";
          ret += rrPrintVal(vb.getRVBValue(), p_Tabs + "\t");
          ret += ";\n";
        }

        ret += p_Tabs + "}";
      break;
      case 2:
        ret += "'" + p_Val.toString() + "'";
      break;
      case 0:
      case 1:
      case 3:
      case 5:
      case 6:
        ret += p_Val.toString();
      break;
      case 4:
        ret += "<Opaque Data>";
      break;
      case 8:
        ret += "<null>";
      break;
    }

    return ret;
  }
}

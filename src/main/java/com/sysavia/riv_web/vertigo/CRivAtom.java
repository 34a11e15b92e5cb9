/*
 * Holds one value tagged by an int code in m_DataType, with m_Data holding the payload object:
 * Integer, Long, String, Float, byte[], CRivASN1Address, a Vector of CRivAtom, a CRivVarBindList,
 * or null when the atom is empty. The constructors and setRAValue overloads set the code and
 * payload together. The copy constructor and the raDeepCopy methods rebuild nested lists and bind
 * lists element by element. raLex orders two atoms, mixing numeric types and falling back to
 * string comparison, and raEvalRelop maps operator codes onto raLex or onto list membership
 * (isRAAtomInVector); equals delegates to raLex. toString and toAOCString render values, lists in
 * brackets and bind lists in braces.
 */
package com.sysavia.riv_web.vertigo;

import java.io.Serializable;
import java.util.Vector;

/**
 *   The basic datatype of the bind list. Responsible for holding
 *   all of SNMP's datatypes, comparison operators, and
 *   vertigo list operations.
 */
public class CRivAtom implements IRivDataType, IRivOper, Serializable {
    // data type codes: 0 int, 1 long, 2 String, 3 float, 4 byte[],
    // 5 ASN.1 address, 6 list (Vector), 7 object (CRivVarBindList), 8 empty
    private int     m_DataType      = 8;
    /**
     * The payload's class must match m_DataType. Most getters cast without checking the code, so a
     * mismatch surfaces as a ClassCastException at the caller. An empty atom (code 8) keeps this
     * null.
     */
    private Object  m_Data;
  /**
   *   blank constructor for an CRivAtom
   *
   */
    public CRivAtom () {
        // Repeats the field defaults so an atom built this way is explicitly empty (code 8, null
        // payload).
        m_DataType  = 8;
        m_Data      = null;
    }
  /**
   *   Construct a CRivAtom to be of the data type int
   *
   */
    public CRivAtom (int i) {
        m_DataType  = 0;
        m_Data      = new Integer(i);
    }
  /**
   *   Construct a CRivAtom to be of the data type float
   *
   */
    public CRivAtom (float f) {
        m_DataType  = 3;
        m_Data      = new Float(f);
    }
  /**
   *   Construct a CRivAtom to be of the data type long
   *
   */
    public CRivAtom (long l) {
        m_DataType  = 1;
        m_Data      = new Long(l);
    }
  /**
   *   Construct a CRivAtom to be of the data type String
   *
   */
    public CRivAtom (String s) {
        // A null string yields an empty atom rather than a code-2 atom with a null payload.
        if (s != null) {
            m_DataType  = 2;
            m_Data      = s;
        } else {
            m_Data      = null;
            m_DataType  = 8;
        }
    }
  /**
   *   Construct a CRivAtom to be of the data type byte[]
   *
   */
    public CRivAtom (byte[] b) {
        if (b != null) {
            m_DataType  = 4;
            // The array is stored by reference, so later writes to the caller's array show through
            // this atom.
            m_Data      = b;
        } else {
            m_Data      = null;
            m_DataType  = 8;
        }
    }
  /**
   *   Construct a CRivAtom to be of the data type Vector
   *
   */
    public CRivAtom (Vector vec)
    throws ClassCastException {
        // The code is set before the null check and overwritten to 8 when no list is given.
        m_DataType = 6;
        if (vec == null) {
            m_Data     = null;
            m_DataType = 8;
            System.err.println("" +
                                           "CRivAtom() : null list passed to " +
                                           "constructor");
            return;
        }
        // Vector.clone is shallow: the atom gets its own vector, but the element atoms are the
        // same objects as in the caller's vector.
        m_Data = vec.clone();
    }
  /**
   *   Construct a CRivAtom to be of the data type CRivVarBindList
   *
   */
    public CRivAtom (CRivVarBindList vbl) {
        m_DataType = 7;
        if (vbl == null) {
            m_Data     = null;
            m_DataType = 8;
            System.err.println("" +
                                           "CRivAtom() : null list passed to " +
                                           "constructor");
            return;
        }
        // The bind list is cloned through CRivVarBindList.clone; the depth of that copy depends on
        // that class.
        m_Data = vbl.clone();
    }
  /**
   *   Construct a CRivAtom to be of the data type CRivASN1Address
   *
   */
    public CRivAtom (CRivASN1Address addr) {
        if (addr != null) {
            m_DataType  = 5;
            // The address object is stored by reference, not copied.
            m_Data      = addr;
        } else {
            m_DataType  = 8;
            m_Data      = null;
        }
    }
  /**
   *   Copy construct a CRivAtom from another one
   *
   */
    public CRivAtom (CRivAtom other)
    throws ClassCastException {
        // Copying from null gives an empty atom instead of throwing.
        if (other == null) {
            m_DataType  = 8;
            m_Data      = null;
            return;
        }
        m_DataType = other.m_DataType;
        // Each case builds a new payload object rather than sharing other's, so later changes to
        // other's list, bind list or byte array do not reach this atom.
        switch (other.m_DataType) {
            case 1:
                    m_Data = new Long(other.getRALongValue());
                    break;
            case 0:
                    m_Data = new Integer(other.getRAIntValue());
                    break;
            case 3:
                    m_Data = new Float(other.getRAFloatValue());
                    break;
                    // deep copy
            case 4:
                    {
                        // Byte arrays are copied byte by byte into a fresh array of the same
                        // length.
                        byte[] srcb = other.getRAByteArray();
                        byte[] dstb = new byte[srcb.length];
                        for(int j = 0; j < srcb.length ; j++) {
                            dstb[j] = srcb[j];
                        }
                        m_Data = dstb;
                    }
                    break;
            case 2:
                    // For a code-2 atom, toString returns the stored String, so this copies the
                    // text.
                    m_Data = new String(other.toString());
                    break;
            case 5:
                    // The address is rebuilt from its string form, so the copy holds only what
                    // toString preserves.
                    m_Data = new CRivASN1Address(new CRivASN1Address(other.toString()));
                    break;
            case 6:
                    // deep copy
                    {
                        // Each list element is copied by type; nested lists and bind lists recurse
                        // through raDeepCopyListAtom and raDeepCopyObjectAtom, so structures of
                        // any depth are copied.
                        Vector srcvec = other.getRAVector();
                        Vector dstvec = new Vector();
                        for(int i = 0; i < srcvec.size() ; i++) {
                            // Every list element must be a CRivAtom, otherwise the cast throws
                            // ClassCastException partway through the copy.
                            CRivAtom srcatom = (CRivAtom) srcvec.elementAt(i);
                            CRivAtom dstatom = null;
                            switch (srcatom.getRAType()) {
                                case 1:
                                        dstatom = new CRivAtom(srcatom.getRALongValue());
                                        break;
                                case 0:
                                        dstatom = new CRivAtom(srcatom.getRAIntValue());
                                        break;
                                case 3:
                                        dstatom = new CRivAtom(srcatom.getRAFloatValue());
                                        break;
                                    // deep copy
                                case 4:
                                        {
                                            byte[] srcb = srcatom.getRAByteArray();
                                            byte[] dstb = new byte[srcb.length];
                                            for(int j = 0; j < srcb.length ; j++) {
                                                dstb[j] = srcb[j];
                                            }
                                            dstatom = new CRivAtom(dstb);
                                        }
                                        break;
                                case 2:
                                        dstatom = new CRivAtom(srcatom.toString());
                                        break;
                                case 6:
                                        dstatom = srcatom.raDeepCopyListAtom();
                                        break;
                                case 7:
                                        dstatom = srcatom.raDeepCopyObjectAtom();
                                        break;
                                case 8:
                                        dstatom = new CRivAtom();
                                        break;
                                case 5:
                                        dstatom = new CRivAtom(new CRivASN1Address(srcatom.toString()));
                                        break;
                            }
                            // Element order is kept. A type code not handled by the switch adds a
                            // null entry.
                            dstvec.addElement(dstatom);
                        }
                        m_Data = dstvec;
                    }
                    break;
            case 7:
                    // deep copy
                    {
                        // For a bind list, the name and the value of each CRivVarBind are copied
                        // separately and then rejoined into a new bind.
                        CRivVarBindList srcvec = other.getRAObject();
                        CRivVarBindList dstvec = new CRivVarBindList();
                        for(int i = 0; i < srcvec.getRVBLSize() ; i++) {
                            CRivVarBind srcBind = srcvec.getRVBLElementAt(i);
                            CRivAtom    srcName     = null;
                            CRivAtom    srcVal      = null;
                            CRivAtom    dstName     = null;
                            CRivAtom    dstVal      = null;
                            // deep copy name
                            srcName = srcBind.getRVBName();
                            // The name switch has no case for code 8, so an empty name, or any
                            // code it does not list, leaves dstName null in the new bind.
                            switch (srcName.getRAType()) {
                                case 1:
                                        dstName = new CRivAtom(srcName.getRALongValue());
                                        break;
                                case 0:
                                        dstName = new CRivAtom(srcName.getRAIntValue());
                                        break;
                                case 3:
                                        dstName = new CRivAtom(srcName.getRAFloatValue());
                                        break;
                                    // deep copy
                                case 4:
                                        {
                                            byte[] srcb = srcName.getRAByteArray();
                                            byte[] dstb = new byte[srcb.length];
                                            for(int j = 0; j < srcb.length ; j++) {
                                                dstb[j] = srcb[j];
                                            }
                                            dstName = new CRivAtom(dstb);
                                        }
                                        break;
                                case 2:
                                        // setRAValue(String) allocates a fresh String, so the
                                        // copied name shares no object with the source.
                                        dstName = new CRivAtom();
                                        dstName.setRAValue(new String(srcName.toString()));
                                        break;
                                case 6:
                                        dstName = srcName.raDeepCopyListAtom();
                                        break;
                                case 7:
                                        dstName = srcName.raDeepCopyObjectAtom();
                                        break;
                                case 5:
                                        new CRivAtom();
                                        CRivASN1Address srcAddr = srcName.getRAASN1Address();
                                        CRivASN1Address dstAddr = new CRivASN1Address(srcAddr);
                                        dstName = new CRivAtom(dstAddr);
                                        break;
                            }
                            // deep copy value
                            srcVal = srcBind.getRVBValue();
                            // The value switch also has no case for code 8, so an empty value
                            // becomes null in the copied bind.
                            switch (srcVal.getRAType()) {
                                case 1:
                                        dstVal = new CRivAtom(srcVal.getRALongValue());
                                        break;
                                case 0:
                                        dstVal = new CRivAtom(srcVal.getRAIntValue());
                                        break;
                                case 3:
                                        dstVal = new CRivAtom(srcVal.getRAFloatValue());
                                        break;
                                    // deep copy
                                case 4:
                                        {
                                            byte[] srcb = srcVal.getRAByteArray();
                                            byte[] dstb = new byte[srcb.length];
                                            for(int j = 0; j < srcb.length ; j++) {
                                                dstb[j] = srcb[j];
                                            }
                                            dstVal = new CRivAtom(dstb);
                                        }
                                        break;
                                case 2:
                                        dstVal = new CRivAtom();
                                        dstVal.setRAValue(new String(srcVal.toString()));
                                        break;
                                case 6:
                                        dstVal = srcVal.raDeepCopyListAtom();
                                        break;
                                case 7:
                                        dstVal = srcVal.raDeepCopyObjectAtom();
                                        break;
                                case 5:
                                        dstVal = new CRivAtom();
                                        CRivASN1Address srcAddr = srcVal.getRAASN1Address();
                                        CRivASN1Address dstAddr = new CRivASN1Address(srcAddr);
                                        dstVal = new CRivAtom(dstAddr);
                                        break;
                            }
                            // Copied binds are appended in source order, so positional lookups on
                            // the copy give the same results as on the original.
                            CRivVarBind dstVarBind = new CRivVarBind(dstName, dstVal);
                            dstvec.rvblAddElement(dstVarBind);
                        }
                        m_Data = dstvec;
                    }
                    break;
            // An empty atom needs no payload; m_Data stays null from its default.
            case 8:
                    break;
        }
    }
  /**
   *   Clone all the objects in this atom if it is a list of objects
   *
   *   Throws a ClassCastException if this atom is not a list.
   */
    public CRivAtom            raDeepCopyListAtom()
    throws ClassCastException {
        // Only list atoms can be copied this way. Any other code throws a ClassCastException with
        // no message.
        if (m_DataType != 6) {
            throw new ClassCastException();
        }
        // The code is written straight into the new atom, so no Vector constructor runs and no
        // shallow clone is made before the rebuilt vector is stored.
        CRivAtom retAtom = new CRivAtom();
        retAtom.m_DataType = m_DataType;
        // cast the class to the correct type
        Vector srcList =  (Vector) m_Data;
		Vector retVal = new Vector();
		for(int i = 0; i < srcList.size() ; i++) {
			// Each element is rebuilt by its own code. For example, [1,'a',[2]] gives three new
			// atoms, and the inner list is copied by a recursive call.
			CRivAtom srcatom = (CRivAtom) srcList.elementAt(i);
			CRivAtom dstatom = null;
			switch (srcatom.getRAType()) {
				case 1:
				        dstatom = new CRivAtom(srcatom.getRALongValue());
                        break;
				case 0:
				        dstatom = new CRivAtom(srcatom.getRAIntValue());
                        break;
				case 3:
				        dstatom = new CRivAtom(srcatom.getRAFloatValue());
                        break;
                    // deep copy
				case 4:
						{
							byte[] srcb = srcatom.getRAByteArray();
							byte[] dstb = new byte[srcb.length];
							for(int j = 0; j < srcb.length ; j++) {
								dstb[j] = srcb[j];
							}
					        dstatom = new CRivAtom(dstb);
						}
                        break;
				case 2:
				        // Strings are copied through setRAValue(String), which makes a new String
				        // object.
				        dstatom = new CRivAtom();
                        dstatom.setRAValue(new String(srcatom.toString()));
                        break;
				case 6:
				        dstatom = srcatom.raDeepCopyListAtom();
                        break;
				case 7:
				        dstatom = srcatom.raDeepCopyObjectAtom();
                        break;
				case 8:
				        dstatom = new CRivAtom();
                        break;
				case 5:
                        {
                            new CRivAtom();
                            CRivASN1Address srcAddr = srcatom.getRAASN1Address();
                            CRivASN1Address dstAddr = new CRivASN1Address(srcAddr);
                            dstatom = new CRivAtom(dstAddr);
                        }
                        break;
			}
			// Order is preserved. A code the switch does not list appends null.
			retVal.addElement(dstatom);
		}
		retAtom.m_Data = retVal;
        return(retAtom);
    }
  /**
   *   Clone all the objects in this atom if it is an object
   *
   *   Throws a ClassCastException if this atom is not an object.
   *
   */
    public CRivAtom            raDeepCopyObjectAtom()
    throws ClassCastException {
        // Only bind-list atoms (code 7) are accepted; anything else throws a ClassCastException.
        if (m_DataType != 7) {
            throw new ClassCastException();
        }
        CRivAtom retAtom = new CRivAtom();
        // The code is set directly, and the payload is attached only after every bind has been
        // copied.
        retAtom.m_DataType = m_DataType;
        // cast the class to the correct type
        CRivVarBindList srcList =  (CRivVarBindList) m_Data;
		CRivVarBindList retVal = new CRivVarBindList();
		for(int i = 0; i < srcList.getRVBLSize() ; i++) {
			CRivVarBind srcBind = srcList.getRVBLElementAt(i);
            CRivAtom    srcName     = null;
            CRivAtom    srcVal      = null;
			CRivAtom    dstName     = null;
			CRivAtom    dstVal      = null;
            // deep copy name
            srcName = srcBind.getRVBName();
			// As in the copy constructor, code 8 is not handled here, so an empty name copies as
			// null.
			switch (srcName.getRAType()) {
				case 1:
				        dstName = new CRivAtom(srcName.getRALongValue());
                        break;
				case 0:
				        dstName = new CRivAtom(srcName.getRAIntValue());
                        break;
				case 3:
				        dstName = new CRivAtom(srcName.getRAFloatValue());
                        break;
                    // deep copy
				case 4:
						{
							byte[] srcb = srcName.getRAByteArray();
							byte[] dstb = new byte[srcb.length];
							for(int j = 0; j < srcb.length ; j++) {
								dstb[j] = srcb[j];
							}
					        dstName = new CRivAtom(dstb);
						}
                        break;
				case 2:
				        dstName = new CRivAtom();
                        dstName.setRAValue(new String(srcName.toString()));
                        break;
				case 6:
				        dstName = srcName.raDeepCopyListAtom();
                        break;
				case 7:
				        dstName = srcName.raDeepCopyObjectAtom();
                        break;
				case 5:
                        {
                            new CRivAtom();
                            CRivASN1Address srcAddr = srcName.getRAASN1Address();
                            CRivASN1Address dstAddr = new CRivASN1Address(srcAddr);
                            dstName = new CRivAtom(dstAddr);
                        }
                        break;
			}
            // deep copy value
            srcVal = srcBind.getRVBValue();
			// Value copying mirrors the name switch; an empty value copies as null.
			switch (srcVal.getRAType()) {
				case 1:
				        dstVal = new CRivAtom(srcVal.getRALongValue());
                        break;
				case 0:
				        dstVal = new CRivAtom(srcVal.getRAIntValue());
                        break;
				case 3:
				        dstVal = new CRivAtom(srcVal.getRAFloatValue());
                        break;
                    // deep copy
				case 4:
						{
							byte[] srcb = srcVal.getRAByteArray();
							byte[] dstb = new byte[srcb.length];
							for(int j = 0; j < srcb.length ; j++) {
								dstb[j] = srcb[j];
							}
					        dstVal = new CRivAtom(dstb);
						}
                        break;
				case 2:
				        dstVal = new CRivAtom();
                        dstVal.setRAValue(new String(srcVal.toString()));
                        break;
				case 6:
				        dstVal = srcVal.raDeepCopyListAtom();
                        break;
				case 7:
				        dstVal = srcVal.raDeepCopyObjectAtom();
                        break;
				case 5:
                        {
                            dstVal = new CRivAtom();
                            CRivASN1Address srcAddr = srcVal.getRAASN1Address();
                            CRivASN1Address dstAddr = new CRivASN1Address(srcAddr);
                            dstVal = new CRivAtom(dstAddr);
                        }
                        break;
			}
			// Each new bind is built from fresh name and value atoms and appended, so the result
			// has the same size and order as the source.
			CRivVarBind dstVarBind = new CRivVarBind(dstName, dstVal);
	        retVal.rvblAddElement(dstVarBind);
		}
		retAtom.m_Data = retVal;
        return(retAtom);
    }
  /**
   *   Override the data stored in the atom
   *
   */
    public void   setRAValue(CRivAtom other) {
        // Unlike the other overloads, this shares other's payload object: changes to a list, bind
        // list or byte array through either atom are seen by both. A null argument throws
        // NullPointerException.
        m_DataType  = other.m_DataType;
        m_Data      = other.m_Data;
    }
    public void   setRAValue(String str) {
        m_DataType  = 2;
        // A null string throws NullPointerException here, unlike the String constructor, which
        // falls back to an empty atom.
        m_Data      = new String(str);
    }
    public void   setRAValue(int i) {
        m_DataType  = 0;
        m_Data      = new Integer(i);
    }
    public void   setRAValue(float flo) {
        m_DataType  = 3;
        m_Data      = new Float(flo);
    }
    public void   setRAValue(CRivASN1Address addr) {
        m_DataType  = 5;
        // The address is rebuilt from its string form, not kept by reference.
        m_Data      = new CRivASN1Address(addr.toString());
    }
    public void   setRAValue(Vector vec)
    throws ClassCastException {
        // The new code is written before the elements are checked.
        m_DataType = 6;
        // build the vector from scratch so that objects
        // are not shared
        Vector retVal = new Vector();
        // Each element gets a new atom. Nested lists go through the Vector constructor, which
        // clones only the outer vector, so their inner atoms stay shared. Bind lists go through
        // the CRivVarBindList constructor and its clone.
        for(int i = 0 ; i < vec.size() ; i++) {
            CRivAtom curatom = (CRivAtom) vec.elementAt(i);
            CRivAtom newatom = null;
            switch (curatom.getRAType()) {
                case 0:
                        newatom = new CRivAtom(curatom.getRAIntValue());
                        break;
                case 3:
                        newatom = new CRivAtom(curatom.getRAFloatValue());
                        break;
                case 2:
                        newatom = new CRivAtom(curatom.toString());
                        break;
                case 5:
                        newatom = new CRivAtom(new CRivASN1Address(curatom.toString()));
                        break;
                case 6:
                        newatom = new CRivAtom(curatom.getRAVector());
                        break;
                case 7:
                        newatom = new CRivAtom(curatom.getRAObject());
                        break;
                case 1:
                        newatom = new CRivAtom(curatom.getRALongValue());
                        break;
                case 4:
                        // Cloning a byte[] gives a new array with the same bytes.
                        newatom = new CRivAtom(curatom.getRAByteArray().clone());
                        break;
                case 8:
                        newatom = new CRivAtom();
                        break;
            }
            retVal.addElement(newatom);
        }
        m_Data = (Object) retVal;
    }
    public void   setRAValue(CRivVarBindList vblist) {
        m_DataType  = 7;
        // The bind list is stored as a clone, so adding binds to the caller's list later does not
        // change this atom.
        m_Data      = vblist.clone();
    }
    /**
     *   find the atom in the vector
     */
    public boolean             isRAAtomInVector(CRivAtom target) {
        // Membership is only defined when this atom is a list; any other receiver returns false
        // for every target.
        if (m_DataType != 6) {
            return(false);
        }
        boolean bRet = false;
        Vector  v   = null;
        // A list target is a subset test: each of its elements must be found in this list, checked
        // recursively. For this [1,2,3], target [1,3] gives true and [1,4] gives false. An empty
        // target list leaves bMatch false, so it returns false.
        if (target.m_DataType == 6) {
            boolean bMatch = false;
            bMatch = false;
            Vector valVec = target.getRAVector();
            for(int i = 0; i < valVec.size() ; i++) {
                bMatch = isRAAtomInVector((CRivAtom) valVec.elementAt(i));
                if (!bMatch) {
                    return(false);
                }
            }
            return(bMatch);
        }
        // A scalar target is found by a linear scan that stops at the first element for which
        // raLex returns 0. Mixed numeric types match (int 2 matches long 2), and an empty element
        // atom matches any target.
        v = (Vector) m_Data;
        int i;
        for(i = 0; i < v.size() ; i++) {
            CRivAtom  vatom = (CRivAtom) v.elementAt(i);
            if (vatom.raEvalRelop(0, target)) {
                bRet = true;
                break;
            }
        }
        return(bRet);
    }
    /**
     *  evaluate a relational operation on an atom
     *
     *  operator codes: 0 equals, 1 not equals, 2 less than,
     *  3 less than or equal, 4 greater than, 5 greater than or equal,
     *  6 in, 7 not in, 11 between, 12 not between
     */
    public boolean raEvalRelop(int oper, CRivAtom target) {
        // Only codes 0 to 7, 11 and 12 are accepted; 8, 9, 10 and anything else throw
        // IndexOutOfBoundsException.
        if ( !((oper <= 7 && oper >= 0) ||
                oper == 11 ||
                oper == 12) ) {
            throw new IndexOutOfBoundsException("" +
                    "Operator passed to CRivAtom.raEvalRelop(" +
                    "int operator, " +
                    "CRivAtom atomToCompare) " +
                    "must be one of " +
                    "RO_EQUALS, " +
                    "RO_NOT_EQUALS, " +
                    "RO_LESS_THAN, " +
                    "RO_LESS_THAN_OR_EQUAL, " +
                    "RO_GREATER_THAN, " +
                    "RO_GREATER_THAN_OR_EQUAL, " +
                    "RO_IN, " +
                    "RO_NOT_IN, " +
                    "RO_BETWEEN, " +
                    "RO_NOT_BETWEEN as defined in " +
                    "com.sysavia.riv_web.vertigo.IRivOper");
        }
        boolean bRet = false;
        // if we are doing an operation that only works on one item then do it
        int     cr = 0;
        // For operators 6, 11 and 12, raLex is skipped and cr keeps its value of 0.
        if ( !(oper == 6 ||
                oper == 11 ||
                oper == 12) ) {
            cr = raLex(target);
        }
        // Codes 0 to 5 test only the sign of raLex, so any cross-type rule in raLex, such as
        // string fallback, also applies to these operators.
        switch (oper) {
            case     0:
                     if (cr == 0) {
                         bRet = true;
                     }
                     break;
            case     1:
                     if (cr != 0) {
                         bRet = true;
                     }
                     break;
            case     2:
                     if (cr < 0) {
                         bRet = true;
                     }
                     break;
            case     3:
                     if (cr <= 0) {
                         bRet = true;
                     }
                     break;
            case     4:
                     if (cr > 0 ) {
                         bRet = true;
                     }
                     break;
            case     5:
                     if (cr >= 0) {
                         bRet = true;
                     }
                     break;
            case     6:
                     // The receiver is the list and target is the item, so "x in L" is evaluated
                     // as L.raEvalRelop(6, x). A non-list receiver gives false.
                     bRet = isRAAtomInVector(target);
                     break;
            case     7:
                     bRet = !isRAAtomInVector(target);
                     break;
            case     11:
                {
                     // Between needs a list target with at least two atoms; otherwise bRet stays
                     // false.
                     if (target.getRAType() != 6) {
                         break;
                     }
                     Vector v = target.getRAVector();
                     if (v.size() <= 1) {
                         break;
                     }
                    // Only the first and last elements are used as bounds, and any middle elements
                    // are ignored. The bounds are swapped if the first is larger: for [10,5,7] the
                    // range becomes 7..10, so 8 is between and 5 is not.
                    CRivAtom atom1 = (CRivAtom) v.elementAt(0);
                    CRivAtom atom2 = (CRivAtom) v.elementAt(v.size() -1);
                    if (atom1.raLex(atom2) > 0) {
                        atom2 = atom1;
                        atom1 = (CRivAtom) v.elementAt(v.size() -1);
                    }
                    // Both ends are inclusive, because the checks use codes 5 (greater or equal)
                    // and 3 (less or equal).
                    if (raEvalRelop(5, atom1) &&
                            raEvalRelop(3, atom2)) {
                            bRet = true;
                        }
                    }
                    break;
            case     12:
                    // Not between is the plain negation, so a non-list or one-element target makes
                    // this true.
                    bRet = !raEvalRelop(11, target);
                    break;
        }
        return(bRet);
    }
    /**
     *   Compare two atoms.
     *   returns a negative value if this is less than the passed in atom
     *   returns a positive value if this is greater than the passed in atom
     *   returns 0 if both are equal
     */
    public int raLex(CRivAtom at) {
        // Dispatches on this atom's code, then on the argument's. Numeric pairs are promoted,
        // strings compare by text, and unsupported pairs report an error and return 0.
        switch (m_DataType) {
            case 1:
                    switch (at.m_DataType) {
                        case 1:
                                // Long.compareTo gives -1, 0 or 1.
                                return(((Long) m_Data).compareTo((Long) at.m_Data));
                        case 0:
                            {
                                // The int is widened to long, so no precision is lost.
                                long l = at.getRAIntValue();
                                Long l2 = new Long(l);
                                return(((Long) m_Data).compareTo(l2));
                            }
                        case 3:
                            {
                                // Converting long to float can round: 16777217L becomes 16777216f,
                                // so some distinct values compare equal.
                                float   f   = getRALongValue();
                                Float   f2  = new Float(f);
                                return(f2.compareTo((Float) at.m_Data));
                            }
                        case 2:
                                // Numbers against strings compare by text, so 10 against "9" is
                                // negative because '1' sorts before '9'.
                                return(toString().compareTo(at.toString()));
                        default:
                                // Other argument codes, including an empty atom, report an error
                                // through CRivException and return 0, so the pair counts as equal.
                                new CRivException(-220562).rePrintErrorMessage(true);
                                return(0);
                    }
            case 0:
                    switch (at.m_DataType) {
                        case 0:
                                return(((Integer) m_Data).compareTo((Integer) at.m_Data));
                        case 1:
                            {
                                long l  = getRAIntValue();
                                Long l2 = new Long(l);
                                return(l2.compareTo((Long) at.m_Data));
                            }
                        case 3:
                            {
                                // An int above 2^24 in magnitude may round when made a float, so
                                // the comparison uses the rounded value.
                                float   f   = getRAIntValue();
                                Float   f2  = new Float(f);
                                return(f2.compareTo((Float) at.m_Data));
                            }
                        case 2:
                                return(toString().compareTo(at.toString()));
                        default:
                                new CRivException(-220562).rePrintErrorMessage(true);
                                return(0);
                    }
            case 3:
                    switch (at.m_DataType) {
                        case 3:
                            {
                                // Float.compareTo orders NaN above every other value and -0.0
                                // below 0.0, so NaN never equals anything.
                                Float f2 = (Float) at.m_Data;
                                Float f1 = (Float) m_Data;
                                return(f1.compareTo(f2));
                            }
                        case 0:
                            {
                                float   f   = at.getRAIntValue();
                                Float   f2  = new Float(f);
                                Float   f1  =  (Float) m_Data;
                                return(f1.compareTo(f2));
                            }
                        case 1:
                            {
                                float   f   = at.getRALongValue();
                                Float   f2  = new Float(f);
                                Float   f1  = (Float) m_Data;
                                return(f1.compareTo(f2));
                            }
                        case 2:
                            return(toString().compareTo(at.toString()));
                        default:
                            new CRivException(-220562).rePrintErrorMessage(true);
                            return(0);
                    }
            case 4:
                    switch (at.m_DataType) {
                        case 0:
                        case 1:
                        case 3:
                        case 2:
                        case 5:
                        case 7:
                        case 6:
                             // A byte array has no content-based toString, so these pairs are
                             // ordered by Java's default array string rather than by the bytes.
                             return(toString().compareTo(at.toString()));
                        case 8:
                             return(0);
                        case 4:
                                {
                                    byte[]  srcb = getRAByteArray();
                                    byte[]  dstb = at.getRAByteArray();
                                    // Arrays of different length are ordered by length alone: {9}
                                    // is less than {1,1}. Equal lengths compare byte by byte as
                                    // signed values, so (byte)0x80 sorts below 0x7F, and {1,2}
                                    // against {1,3} gives -1.
                                    if (srcb.length > dstb.length) {
                                        return (1);
                                    }
                                    if (srcb.length < dstb.length) {
                                        return (-1);
                                    }
                                    for(int j = 0; j < srcb.length ; j++) {
                                        if (srcb[j] > dstb[j]) {
                                            return(1);
                                        }
                                        if (srcb[j] < dstb[j]) {
                                            return(-1);
                                        }
                                    }
                                    return(0);
                                }
                    }
                    // Reached only for argument codes outside 0 to 8, which then fall to the
                    // string comparison after the switch.
                    break;
            case 5:
                    // An address receiver has no special rule and uses the string comparison after
                    // the switch.
                    break;
            case 7:
                    switch (at.m_DataType) {
                        case 7:
                                // Bind lists compare by their string forms, and only against other
                                // bind lists.
                                return(toString().compareTo(at.toString()));
                        default:
                                new CRivException(-220562).rePrintErrorMessage(true);
                                return(0);
                    }
            case 6:
                    switch (at.m_DataType) {
                        case 6:
                            {
                                Vector srcvec = getRAVector();
                                Vector lstvec = at.getRAVector();
                                // Lists are ordered by size first, so [5] is less than [1,2]
                                // whatever the contents. The size difference itself is returned,
                                // so the magnitude can exceed 1.
                                int  siz  = srcvec.size() - lstvec.size();
                                // We can do a descrete size compare...
                                if (siz != 0) {
                                    return(siz);
                                }
                                // the vectors must be the same size
                                for(int i = 0; i < srcvec.size() ; i++) {
                                    siz = -1;
                                    CRivAtom val1 = (CRivAtom) srcvec.elementAt(i);
                                    CRivAtom val2 = (CRivAtom) lstvec.elementAt(i);
                                    // For equal sizes, elements are compared pairwise in order,
                                    // and the first non-zero result decides.
                                    siz = val1.raLex(val2);
                                    // if any one of them is not matching then return with the compare
                                    // result
                                    if (siz != 0) {
                                        return(siz);
                                    }
                                }
                                // if we got here, the vectors are identical
                                return(0);
                            }
                        default:
                            new CRivException(-220562).rePrintErrorMessage(true);
                            return(0);
                    }
            // A string on the left compares every other right-hand type by its string form; an
            // empty atom counts as equal.
            case 2:
                    // all datatypes will be looked at as strings...
                    switch (at.m_DataType) {
                        case 8:
                                return(0);
                        default:
                                // For example, "10" against an int 9 gives a negative result,
                                // because the text "10" sorts before "9".
                                return(toString().compareTo(at.toString()));
                    }
            case 8:
                    // empty atoms always compare as equal
                    return(0);
            default:
                    // Unknown codes compare as equal.
                    return(0);
        }
        // remaining combinations are compared as strings; an empty atom counts as equal
        if (at.m_DataType == 8) {
            return(0);
        }
        return(toString().compareTo(at.toString()));
    }
    public int getRAType() {
        return(m_DataType);
    }
    public Class getRADataClass()
        throws NullPointerException {
        // Throws NullPointerException for an empty atom, because there is no payload.
        return(m_Data.getClass());
    }
    public int getRAIntValue()
        throws ClassCastException {
        // The cast is not checked against m_DataType: a wrong type throws ClassCastException, and
        // an empty atom throws NullPointerException on unboxing.
        return(((Integer) m_Data).intValue());
    }
    public float getRAFloatValue()
        throws ClassCastException {
        return(((Float) m_Data).floatValue());
    }
    public long getRALongValue()
        throws ClassCastException {
        return(((Long) m_Data).longValue());
    }
    public Vector getRAVector()
        throws ClassCastException {
        if (m_DataType != 6) {
            throw new ClassCastException();
        }
        // Returns the live vector, not a copy, so changes made through it change this atom.
        return((Vector) m_Data);
    }
    public byte[] getRAByteArray()
        throws ClassCastException {
        // Returns the stored array itself; writes to it change this atom.
        return((byte[]) m_Data);
    }
    public CRivVarBindList getRAObject()
        throws ClassCastException {
        if (m_DataType != 7) {
            throw new ClassCastException();
        }
        return((CRivVarBindList) m_Data);
    }
    /**
     * Searches a bind-list atom for the first bind whose name's string form equals valueName and
     * returns that bind's value atom, not a copy. Non-bind-list atoms, null names, a null
     * valueName, or no match all give null.
     */
    public CRivAtom getRASubVal(String valueName) {
        CRivAtom ret = null;
        if (m_DataType != 7) {
            return(ret);
        }
        CRivVarBindList bindList = (CRivVarBindList) m_Data;
        CRivVarBind     varBind  = null;
        for(int i = 0; i < bindList.getRVBLSize() ; i++) {
            varBind = bindList.getRVBLElementAt(i);
            CRivAtom bindName = varBind.getRVBName();
            if (bindName != null && bindName.toString().equals(valueName)) {
                return(varBind.getRVBValue());
            }
        }
        return(ret);
    }
    public CRivASN1Address getRAASN1Address()
        throws ClassCastException {
        // No check on the code; a non-address payload throws ClassCastException.
        return((CRivASN1Address) m_Data);
    }
    public String toString() {
        // An empty atom returns null rather than an empty string; string concatenation then shows
        // it as "null".
        if (m_Data == null) {
            return(null);
        }
        String retVal = null;
        // Lists use the bracketed format below. Every other code uses the payload's own toString,
        // which for byte[] is Java's default array text.
        if (m_DataType == 6) {
            retVal = getRAListAsString((Vector) m_Data);
        } else {
            retVal = m_Data.toString();
        }
        return(retVal);
    }
    public String toAOCString() {
        // Lists and bind lists get dedicated formats; everything else matches toString, and an
        // empty atom gives null.
        String retVal = null;
        if (m_Data != null) {
            switch (m_DataType) {
                case 6:
                     retVal = getRAListAsAOCString();
                     break;
                case 7:
                     retVal = getRAObjectAsAOCString();
                     break;
                default:
                     retVal = toString();
                     break;
            }
        }
        return(retVal);
    }
    private String getRAListAsString(Vector v) {
        // A missing or empty vector gives "[]".
        if (v == null) {
            return(new String("[]"));
        }
        Vector theVec = v;
        if (theVec.size() == 0) {
            return(new String("[]"));
        }
        // Elements are joined with commas and no spaces. Strings and addresses are single-quoted,
        // so [1,'a'] renders as [1,'a'], and nested lists recurse through toString.
        String curResult = new String("[");
        int     i = 0;
        CRivAtom curVal = null;
        for(i = 0 ; i < theVec.size() ; i++) {
            curVal = (CRivAtom) theVec.elementAt(i);
            switch(curVal.getRAType()) {
                case 2:
                     // Quotes inside the text are not escaped.
                     curResult += "'" + curVal + "'";
                     break;
                case 5:
                     {
                        CRivASN1Address addr = curVal.getRAASN1Address();
                        curResult += "'" + addr.toString() + "'";
                     }
                     break;
                case 4:
                     {
                        byte[] srcb = curVal.getRAByteArray();
                        // Each byte is written as its signed decimal value in single quotes with
                        // no separator: {1,-2} becomes '1''-2'.
                        for(int j = 0; j < srcb.length ; j++) {
                            curResult += "'" + srcb[j] + "'";
                        }
                     }
                    break;
                default:
                    curResult += curVal;
                    break;
            }
            if (i < (theVec.size() -1)) {
                curResult += ",";
            }
        }
        curResult += "]";
        return(curResult);
    }
    private String getRAListAsAOCString() {
        // Returns "" when this atom is not a list.
        if (m_DataType != 6) {
            return("");
        }
        Vector theVec = (Vector) m_Data;
        if (theVec == null) {
            return(new String("[]"));
        }
        if (theVec.size() == 0) {
            return(new String("[]"));
        }
        String curResult = new String("[");
        int     i = 0;
        String addVal = null;
        CRivAtom curval = null;
        for(i = 0 ; i < theVec.size() ; i++) {
            curval = (CRivAtom) theVec.elementAt(i);
            switch(curval.getRAType()) {
                case 2:
                     {
                        addVal = curval.toAOCString();
                        // A string containing a single quote is wrapped in double quotes,
                        // otherwise in single quotes: it's becomes "it's" and abc becomes 'abc'.
                        if (addVal.indexOf("'") > -1) {
                            curResult += "\"" + addVal + "\"";
                        } else {
                            curResult += "'" + addVal + "'";
                        }
                     }
                     break;
                case 5:
                     {
                        CRivASN1Address addr = curval.getRAASN1Address();
                        addVal = addr.toString();
                        // Addresses use the opposite rule: single quotes only if the text already
                        // contains one, otherwise double quotes.
                        if (addVal.indexOf("'") > -1) {
                            curResult += "'" + addVal + "'";
                        } else {
                            curResult += "\"" + addVal + "\"";
                        }
                     }
                    break;
                case 4:
                     {
                        byte[] srcb = curval.getRAByteArray();
                        addVal = new String();
                        for(int j = 0; j < srcb.length ; j++) {
                            addVal += "'" + srcb[j] + "'";
                        }
                        // The byte text contains a quote whenever the array is non-empty, so {1,2}
                        // becomes ''1''2''. An empty array gives "" in double quotes.
                        if (addVal.indexOf("'") > -1) {
                            curResult += "'" + addVal + "'";
                        } else {
                            curResult += "\"" + addVal + "\"";
                        }
                    }
                    break;
                default:
                    // Numbers render plainly, and nested lists and bind lists recurse through
                    // toAOCString. An empty element renders as null.
                    curResult += curval.toAOCString();
                    break;
            }
            if (i < (theVec.size() -1)) {
                curResult += ",";
            }
        }
        curResult += "]";
        return(curResult);
    }
    private String getRAObjectAsAOCString() {
        // Returns "" when this atom is not a bind list.
        if (m_DataType != 7) {
            return("");
        }
        // cast the class to the correct type
        CRivVarBindList srcList =  (CRivVarBindList) m_Data;
		String retVal = new String();
        // Produces {name=value, name=value}; for example {a=1, b="x"}. Pairs are separated by a
        // comma and a space.
        retVal += "{";
        CRivAtom curName    = null;
        CRivAtom curValue   = null;
		for(int i = 0; i < srcList.getRVBLSize() ; i++) {
			CRivVarBind srcBind = srcList.getRVBLElementAt(i);
            curName  = srcBind.getRVBName();
            curValue = srcBind.getRVBValue();
            // Names render through toAOCString; a null name throws NullPointerException here.
            retVal += curName.toAOCString();
            retVal += "=";
            if (curValue != null) {
                switch (curValue.getRAType()) {
                    case 3:
                    case 1:
                    case 6:
                    case 7:
                    case 0:
                        // Numbers, lists and bind lists go out unquoted, with lists and bind lists
                        // expanded recursively.
                        retVal += curValue.toAOCString();
                        break;
                    default:
                        // Strings, addresses, byte arrays and empty atoms are double-quoted; an
                        // empty atom renders as "null" inside the quotes.
                        retVal += "\"" + curValue.toString() + "\"";
                        break;
                }
            } else {
                // A null value is appended as the text null.
                retVal += curValue;
            }
            if (i < (srcList.getRVBLSize() -1)) {
 			    retVal += ", ";
 		 	}
		}
        retVal += "}";
        // make the string recursively
        return(retVal);
    }
    /**
     *   Make sure the object is the same.
     */
    public boolean equals(Object obj) {
        // make sure the object passed is not null
        if (obj != null &&
                // and that the object passed is also an CRivAtom
                obj instanceof com.sysavia.riv_web.vertigo.CRivAtom ) {
            // Equality follows raLex: int 5 equals long 5 and the string "5", and an empty atom
            // equals any atom.
            int res = raLex((CRivAtom) obj);
            if (res == 0) {
                return(true);
            } else {
                return(false);
            }
        }
        // For null or non-atom arguments, Object.equals compares identity, which is false here.
        return(super.equals(obj));
    }
}

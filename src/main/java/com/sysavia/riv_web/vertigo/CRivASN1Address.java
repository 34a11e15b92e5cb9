package com.sysavia.riv_web.vertigo;

import java.io.Serializable;

public class CRivASN1Address implements Serializable {
    public static int RIV_MAX_ADDR_DEPTH = 255; // Maximum address depth
    private int m_RelativeAddress; // Address relative to current level
    private int[] m_FullAddress; // Absolute address
    private int m_AddressDepth; // Relative ASN1 depth of address

    public CRivASN1Address() {
        m_RelativeAddress = 0;
        m_FullAddress = null;
        m_AddressDepth = 0;
    }

    // Copy constructor
    public CRivASN1Address(CRivASN1Address oldObj) {
        m_RelativeAddress = oldObj.m_RelativeAddress;
        m_AddressDepth = oldObj.m_AddressDepth;

        // The source must have a non-null full address; copying an address made by the no-argument
        // or null-string constructor throws NullPointerException.
        m_FullAddress = new int[oldObj.m_FullAddress.length];
        for (int index = 0; index < oldObj.m_FullAddress.length; index++)
            m_FullAddress[index] = oldObj.m_FullAddress[index];
    }

    // returns a copy of destAddress truncated to a depth of
    // DepthOfBaseAddr
    public CRivASN1Address(int DepthOfBaseAddr, CRivASN1Address destAddress) {
        // Keeps the first DepthOfBaseAddr+1 entries of destAddress, so the source array must be
        // longer than DepthOfBaseAddr; DepthOfBaseAddr 0 indexes -1 and throws
        // ArrayIndexOutOfBoundsException.
        m_RelativeAddress = destAddress.m_FullAddress[DepthOfBaseAddr - 1];
        m_AddressDepth = DepthOfBaseAddr;

        m_FullAddress = new int[m_AddressDepth + 1];
        for (int i = 0; i < m_AddressDepth + 1; i++)
            m_FullAddress[i] = destAddress.m_FullAddress[i];
    }

    // returns a RIVAsnAddr which extends baseAddress by one level,
    // using nominalRelativeTopLevelAddress as the new relative address
    public CRivASN1Address(CRivASN1Address baseAddress,
            int nominalRelativeTopLevelAddress) {
        m_AddressDepth = baseAddress.getRAADepth() + 1;
        m_RelativeAddress = nominalRelativeTopLevelAddress;
        // The array has one slot more than the depth, so index m_AddressDepth stays 0 here.
        m_FullAddress = new int[m_AddressDepth + 1];

        for (int index = 0; index < baseAddress.getRAADepth(); index++)
            m_FullAddress[index] = baseAddress.getRAAAddressAt(index);
        // The new relative address lands at the old depth, e.g. base "1.2" (depth 2) extended by 7
        // gives "1.2.7" with depth 3.
        m_FullAddress[baseAddress.getRAADepth()] = nominalRelativeTopLevelAddress;
    }

    // Constructor
    public CRivASN1Address(int nominalRelativeTopLevelAddress,
            int[] nominalAddress, int relativeAddressDepth) {
        m_AddressDepth = relativeAddressDepth;
        m_FullAddress = new int[nominalAddress.length];
        for (int index = 0; index < nominalAddress.length; index++)
            m_FullAddress[index] = nominalAddress[index];
        m_RelativeAddress = nominalRelativeTopLevelAddress;
    }

    // Method prepares a RIVAsnAddr which is the union of the two
    // input RIVAsnAddr's overlayed into a single one. The
    // output RIVASNADDR is additive wrt the two *optional*
    // inputAddr's.
    public CRivASN1Address raaUnion(CRivASN1Address inputAddr1,
            CRivASN1Address inputAddr2) {
        int[] lsbVals = null;
        int[] lsbValsI = null;
        int[] lsbValsII = null;
        if (inputAddr1 == null) {
            if (inputAddr2 == null)
                return null;
            else
                return new CRivASN1Address(inputAddr2);
        }
        if (inputAddr2 == null) {
            return new CRivASN1Address(inputAddr1);
        }

        lsbValsI = inputAddr1.getRAAFullAddress();
        int DepthI = inputAddr1.getRAADepth();
        lsbValsII = inputAddr2.getRAAFullAddress();
        int DepthII = inputAddr2.getRAADepth();
        // Five spare slots past the combined depth; only the first DepthI+DepthII entries are
        // filled and read.
        lsbVals = new int[DepthI + DepthII + 5];

        for (int z = 0; z < DepthI; z++)
            lsbVals[z] = lsbValsI[z];

        // Appends the second address after the first, e.g. "1.2" and "3" give "1.2.3" with depth
        // 3, keeping the relative address of the second.
        for (int j = DepthI, k = 0; j < (DepthI + DepthII); j++, k++) {
            lsbVals[j] = lsbValsII[k];
        }

        return new CRivASN1Address(inputAddr2.getRAARelativeAddress(), lsbVals,
                DepthI + DepthII);
    }

    // Constructor
    public CRivASN1Address(String nominalRIVASNaddrString) {
        String curDigit = new String();
        Integer dVal = null;
        int cDepth = 0;

        curDigit = "";
        if (nominalRIVASNaddrString == null) {
            m_AddressDepth = 0;
            m_RelativeAddress = 0;
            m_FullAddress = null;
            return;
        }

        m_AddressDepth = 0;
        m_RelativeAddress = 0;
        // Fixed capacity of RIV_MAX_ADDR_DEPTH+3 entries; a string with more dots than that
        // overflows the array.
        m_FullAddress = new int[RIV_MAX_ADDR_DEPTH + 1 + 2];

        for (int n = 0; n < nominalRIVASNaddrString.length(); n++) {
            char cx = nominalRIVASNaddrString.charAt(n);
            String cxs = String.valueOf(cx);
            if (cxs.equals(".") == true) {
                dVal = null;
                try {
                    dVal = new Integer(curDigit);
                } catch (NumberFormatException nfe) {
                    System.err
                            .println("Parsing error in RivASN1Address(String stringRep)");
                }
                // A segment that fails to parse leaves dVal null, and unboxing it here throws
                // NullPointerException after the error is printed.
                m_FullAddress[cDepth++] = dVal; // store it
                curDigit = "";
            } else {
                curDigit += cxs;
            }
        }
        dVal = null;
        try {
            dVal = new Integer(curDigit);
        } catch (NumberFormatException nfe) {
            System.err
                    .println("Parsing error in RivASN1Address(String stringRep)");
        }
        // The text after the last dot is the relative address, e.g. "1.3.6" stores 1,3,6 with
        // depth 3 and relative address 6.
        m_AddressDepth = cDepth;
        m_FullAddress[m_AddressDepth] = dVal; // store it
        m_RelativeAddress = m_FullAddress[m_AddressDepth];
        m_AddressDepth++;
    }

    // Methods
    public int getRAADepth() {
        return m_AddressDepth;
    }

    public int getRAAAddressAt(int itemLoc) {
        // Positions at or past the depth report -1 instead of throwing.
        if (itemLoc < m_AddressDepth)
            return m_FullAddress[itemLoc];
        else
            return -1;
    }

    public int getRAARelativeAddress() {
        return m_RelativeAddress;
    }

    public int[] getRAAFullAddress() {
        return m_FullAddress;
    }

    public String toString() {
        // An empty address prints as an empty string, so all empty addresses compare equal as
        // strings.
        if (m_AddressDepth == 0) { // been init'd as empty
            return new String();
        } else {
            StringBuffer address = new StringBuffer(
                    String.valueOf(m_FullAddress[0]));
            for (int i = 1; i < m_AddressDepth; i++) {
                address.append('.');
                address.append(String.valueOf(m_FullAddress[i]));
            }
            return address.toString();
        }
    }

    // tests a partial overlap of this address and the targetAddress.
    // returns true if the targetAddress, to the depth of this
    // address, is a match.
    // Note: Does not check for target==null
    public boolean isRAAPartialMatch(CRivASN1Address targetAddress) {
        // Compares by printed form after truncating the target to this depth, e.g. "1.3" partially
        // matches "1.3.6" but not "1.36".
        if (targetAddress.getRAADepth() < m_AddressDepth) {
            return false;
        } else if (m_AddressDepth == 0) {
            return true;
        } else {
            CRivASN1Address subsetAddr = new CRivASN1Address(m_AddressDepth,
                    targetAddress);
            String s1 = new String(this.toString());
            String s2 = new String(subsetAddr.toString());
            if (s1.equals(s2) == true) {
                return true;
            } else {
                return false;
            }
        }
    }

    // Method returns true if the input address is the same as
    // the target address
    public boolean isRAAMatchAddress(CRivASN1Address inputAddress) {
        // based upon strings because we kept track of the
        // absolute addresses

        if (this.toString().equals(inputAddress.toString()) != true) {
            // Equality is by dotted string form, so the relative address and any unused array
            // slots are ignored.
            return false;
        } else
            return true;
    }

} // end CRivASN1Address

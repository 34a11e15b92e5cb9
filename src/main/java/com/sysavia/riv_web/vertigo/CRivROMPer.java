package com.sysavia.riv_web.vertigo;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

/**
 * Reads and writes a record packet (ROMP): the attribute/value pairs of one CRivRecord, each
 * written as its name atom followed by its value atom. An atom is its 4-byte CRivAtom type code
 * followed by its data:
 * <pre>
 * 0 int, 3 float: 4 bytes       1 long: 8 bytes
 * 2 string, 5 ASN.1 address (its text), 4 byte array: 4-byte length, then the (UTF-8) bytes
 * 6 list: 4-byte count, then the atoms      7 object: 4-byte count, then the name/value pairs
 * 8 empty, or a null atom: nothing
 * </pre>
 * Numbers are big-endian unless a packet to decode is said to be little-endian.
 */
public class CRivROMPer {
    private byte[] m_Packet;
    private int m_Offset;
    /**
     * Only decoding reads this. Encoding always writes big-endian, so a packet built here must be
     * decoded with p_BigEndian true.
     */
    private boolean m_BigEndian = true;
    private ByteArrayOutputStream m_Out;

    /** A ROMPer that encodes pairs added with rrAddAttrVal. */
    public CRivROMPer() {
        m_Out = new ByteArrayOutputStream();
    }

    /** A ROMPer that decodes p_Packet, whose numbers are big-endian if p_BigEndian. */
    public CRivROMPer(byte[] p_Packet, boolean p_BigEndian) {
        m_Packet = p_Packet;
        m_BigEndian = p_BigEndian;
    }

    /** The next attribute/value pair of the packet, or null at its end. */
    public CRivVarBind getRRNextAttrVal() {
        // Null means a clean end only. A packet cut inside a pair throws CRivException from take
        // instead.
        if (m_Packet == null || m_Offset >= m_Packet.length) return null;
        // Read into a local so that the name atom is taken before the value; both advance
        // m_Offset.
        CRivAtom name = readAtom();
        return new CRivVarBind(name, readAtom());
    }

    /** Appends a pair to the packet; returns 1, or the error code if it cannot be encoded. */
    public int rrAddAttrVal(CRivVarBind p_VB) {
        if (m_Out == null || p_VB == null || p_VB.getRVBName() == null)
            return CRivException.NULL_POINTER_REF;
        // The pair is built in a scratch stream because writeAtom may fail after writing part of
        // it. A failed pair then leaves m_Out as it was.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (!writeAtom(out, p_VB.getRVBName()) || !writeAtom(out, p_VB.getRVBValue()))
            return CRivException.RV_INVALID_OUTBOUND_TYPE;
        byte[] b = out.toByteArray();
        m_Out.write(b, 0, b.length);
        return 1;
    }

    /** The packet: the one decoded, or the pairs added so far. */
    public byte[] getRRPacket() {
        return (m_Out != null) ? m_Out.toByteArray() : m_Packet;
    }

    private byte[] take(int length) {
        // Written as a comparison with the bytes left, so a huge length cannot overflow m_Offset +
        // length. A negative length, e.g. from a corrupt count, is rejected here too.
        if (length < 0 || length > m_Packet.length - m_Offset)
            throw new CRivException(CRivException.RV_INVALID_INBOUND_DATA, "ROMP packet too short");
        byte[] b = new byte[length];
        System.arraycopy(m_Packet, m_Offset, b, 0, length);
        m_Offset += length;
        return b;
    }

    private int readInt() {
        return CRivTransport.getRTIntFromBytes(take(4), 0, m_BigEndian);
    }

    private String readString() {
        try {
            return new String(take(readInt()), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new CRivException(CRivException.RV_INVALID_INBOUND_DATA, e.toString());
        }
    }

    private CRivAtom readAtom() {
        int type = readInt();
        switch (type) {
            case 0: return new CRivAtom(readInt());
            case 1: return new CRivAtom(CRivTransport.getRTLongFromBytes(take(8), 0, m_BigEndian));
            case 2: return new CRivAtom(readString());
            case 3: return new CRivAtom(CRivTransport.getRTFloatFromBytes(take(4), 0, m_BigEndian));
            case 4: return new CRivAtom(take(readInt()));
            case 5: {
                String s = readString();
                // Empty text gives the no-argument address rather than one built from the text.
                return new CRivAtom(s.length() == 0 ? new CRivASN1Address() : new CRivASN1Address(s));
            }
            case 6: {
                Vector v = new Vector();
                // A count of zero or less gives an empty list. Nesting is as deep as the packet
                // makes it.
                for (int i = readInt(); i > 0; i--) v.addElement(readAtom());
                return new CRivAtom(v);
            }
            case 7: {
                CRivVarBindList l = new CRivVarBindList();
                for (int i = readInt(); i > 0; i--) {
                    CRivAtom name = readAtom();
                    l.rvblAddElement(new CRivVarBind(name, readAtom()));
                }
                return new CRivAtom(l);
            }
            case 8: return new CRivAtom();
        }
        throw new CRivException(CRivException.RV_INVALID_INBOUND_DATA, "Unknown atom type " + type);
    }

    private static void write(ByteArrayOutputStream out, byte[] b) {
        out.write(b, 0, b.length);
    }

    private static void writeInt(ByteArrayOutputStream out, int i) {
        write(out, CRivTransport.getRTBytesForInt(i, true));
    }

    private static void writeBytes(ByteArrayOutputStream out, byte[] b) {
        writeInt(out, b.length);
        write(out, b);
    }

    private static boolean writeAtom(ByteArrayOutputStream out, CRivAtom a) {
        // A null atom is written as type 8 with no data, so it reads back as an empty atom, not as
        // null.
        int type = (a == null) ? 8 : a.getRAType();
        writeInt(out, type);
        try {
            switch (type) {
                case 0: writeInt(out, a.getRAIntValue()); break;
                case 1: write(out, CRivTransport.getRTBytesForLong(a.getRALongValue(), true)); break;
                case 3: write(out, CRivTransport.getRTBytesForFloat(a.getRAFloatValue(), true)); break;
                case 2:
                // Strings and addresses are both written from the atom's toString, as UTF-8 text
                // with a length prefix.
                case 5: writeBytes(out, a.toString().getBytes("UTF-8")); break;
                case 4: writeBytes(out, a.getRAByteArray()); break;
                case 6: {
                    Vector v = a.getRAVector();
                    writeInt(out, v.size());
                    for (int i = 0; i < v.size(); i++)
                        if (!writeAtom(out, (CRivAtom) v.elementAt(i))) return false;
                    break;
                }
                case 7: {
                    CRivVarBindList l = a.getRAObject();
                    writeInt(out, l.getRVBLSize());
                    for (int i = 0; i < l.getRVBLSize(); i++) {
                        CRivVarBind vb = l.getRVBLElementAt(i);
                        if (!writeAtom(out, vb.getRVBName()) || !writeAtom(out, vb.getRVBValue()))
                            return false;
                    }
                    break;
                }
                case 8: break;
                // The type code is already in out here, which is why callers write into a scratch
                // stream.
                default: return false;
            }
        } catch (UnsupportedEncodingException e) {
            return false;
        }
        return true;
    }
}

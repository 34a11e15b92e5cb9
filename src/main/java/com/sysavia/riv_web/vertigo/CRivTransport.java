/*
 * Turns opaque message fields into atoms: each field is a packet whose 24-byte header carries
 * sequence numbers, payload encoding, version, payload offset and an error code. rtAddMessage
 * checks each header and keeps the packet still encoded. getRTDecodes later cuts out each payload,
 * inflates it if it is zlib version 1, and splits it into length-prefixed atoms. The sequence
 * fields and error code are overwritten packet by packet, so they reflect the last packet handled.
 * rtPurge resets everything for the next reply. Static helpers read and write big- or
 * little-endian numbers.
 */
package com.sysavia.riv_web.vertigo;

import COM.TIBCO.rv.RvDatum;
import COM.TIBCO.rv.RvMsg;
import COM.TIBCO.rv.RvOpaque;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/** 
 * class represents a vertigo transport
 * 
 */

public class CRivTransport
{
  /**
   * Byte order of every multi-byte number in received packets; false means each value's bytes are
   * reversed before reading.
   */
  private boolean m_IsSentDataBigEndian;
  /**
   * Sequence number from bytes 0 to 7 of the header of the most recently added packet.
   */
  private long m_Sequence;
  /**
   * Last sequence number of the reply, from bytes 8 to 15 of the most recently added packet's
   * header.
   */
  private long m_LastSequence;
  /**
   * Set from bytes 22 to 23 of each packet's header by getRTDecodes, so after a call it holds the
   * last packet's code.
   */
  private int m_ErrorCode;
  /**
   * Raw packets kept as atoms of their undecoded bytes, in arrival order; only rtAddMessage adds
   * to it, after the header length check passes.
   */
  private Vector m_NetRecords;
  private Vector m_ROMPRecords;

  /**
   * used to define the size of row packet headers
   */
  public static final int SENT_PACKET_HEADER_LENGTH = 24;

  /**
   * The header's encoding and version fields select decompression only when they equal ZLIB and
   * VERSION_1; any other pair is read as an uncompressed payload.
   */
  private static final short PAYLOAD_ENCODING_NONE          = 0;
  private static final short PAYLOAD_ENCODING_ZLIB          = 1;
  private static final short PAYLOAD_VERSION_0              = 0;
  private static final short PAYLOAD_VERSION_1              = 1;

  /**
   * Values the header's error field may carry; getRTErrorString maps each to its text.
   */
  public static final int RT_NO_ERROR              = 0;
  public static final int RT_PERM_DENIED           = 1;
  public static final int RT_DB_NOT_THERE          = 2;
  public static final int RT_TBL_NOT_THERE         = 3;
  public static final int RT_CLM_NOT_THERE         = 4;
  public static final int RT_INCORRECT_TYPE        = 5;
  public static final int RT_INCOMPLETE_ROW        = 6;
  public static final int RT_SEARCH_FAILED         = 7;

  public CRivTransport() {
    this(true); // big-endian by default
  }

  public CRivTransport(boolean endian) {
    m_IsSentDataBigEndian = endian;
    m_NetRecords = new Vector();
    m_ROMPRecords = new Vector();
  }

  /**
   * Before any packet is added, or after rtPurge, both fields are 0, so this also returns true
   * then.
   */
  public boolean isRTDone() {
    // the reply is complete once the sequence has reached the last sequence
    if (m_Sequence == m_LastSequence)
      return true;
    else
      return false;
  }

  /**
   * Each field is handled in order, so if a later field fails, earlier fields of the same message
   * are already stored.
   */
  public void rtAddMessage(RvMsg p_Msg) throws CRivException {
    for (Enumeration e = p_Msg.elements(); e.hasMoreElements() ;) {
    RvDatum datum = (RvDatum)e.nextElement();
    String name = null;
    Object data = null;

    // only opaque data is accepted; its bytes are kept still encoded

    if (datum.data instanceof RvOpaque) {
      byte [] datumBytes = ((RvOpaque)datum.data).contents;
      CRivAtom packetAtom = new CRivAtom (datumBytes);

      try {
	// The header is read before the packet is stored, so a packet shorter than 24 bytes throws and
	// is never kept; later header reads in getRTDecodes rely on this.
	rtDecodePktHeader(datumBytes);
	m_NetRecords.addElement(packetAtom);
      } catch(CRivException e2) {
	throw e2;
      }
    }
    else {
      // A field that is not opaque stops the whole message with code -220562.
      throw new CRivException(-220562,
	"Data inside packet of type "+datum.data.getClass().getName());
    }
   }
  }

  /**
   * Only the two sequence numbers are read here; the rest of the header is read in getRTDecodes.
   */
  public void rtDecodePktHeader(byte [] p_Packet) {
    if(p_Packet.length < CRivTransport.SENT_PACKET_HEADER_LENGTH)
      throw(new CRivException
      (-220545, "Header not of sufficient length"));

    int offset = 0;
    m_Sequence =
      getRTLongFromBytes(p_Packet, offset, m_IsSentDataBigEndian);
    offset += 8;

    m_LastSequence =
      getRTLongFromBytes(p_Packet, offset, m_IsSentDataBigEndian);
  }

  /**
   * Clears both counters, the error code and all kept packets, so the next reply starts fresh.
   */
  public void rtPurge() {
    m_Sequence = 0;
    m_LastSequence = 0;
    m_ErrorCode = 0;
    m_NetRecords.removeAllElements();
    m_ROMPRecords.removeAllElements();
  }

  /** decodes all received packets.
   * @return the atoms decoded from the packet payloads */

  public synchronized Vector getRTDecodes() {
    Vector ret = new Vector();
    byte [] thisPacket;
    CRivAtom thisRecord;

    // Packets are not removed, so a repeated call decodes them all again and appends the atoms to
    // a new vector.
    for (int i =0; i< m_NetRecords.size(); i++) {
      thisRecord = (CRivAtom) m_NetRecords.elementAt(i);
      thisPacket = thisRecord.getRAByteArray();

      // Bytes 16 to 23 hold four shorts: encoding, version, payload offset and error code.
      int offset = 16;
      short payload_encoding_type = getRTShortFromBytes(thisPacket, offset, m_IsSentDataBigEndian);
      offset += 2;

      short payload_version = getRTShortFromBytes(thisPacket, offset, m_IsSentDataBigEndian);
      offset += 2;

      short payload_offset = getRTShortFromBytes(thisPacket, offset, m_IsSentDataBigEndian);
      offset += 2;

      m_ErrorCode = getRTShortFromBytes(thisPacket, offset, m_IsSentDataBigEndian);

      // The offset is counted from the end of the 24-byte header, so it may range from 0 to length
      // minus 24; at the upper bound the payload is empty and nothing is decoded.
      if (payload_offset < 0 || payload_offset > thisPacket.length-24)
        throw(new CRivException
        (-220545, "Payload offset outside of packet"));

      // For example a 100-byte packet with offset 6 gives a 70-byte payload starting at byte 30.
      byte [] payload = new byte[(thisPacket.length-24)-payload_offset];

      for (int j=0; j<payload.length; j++) {
        payload[j] = thisPacket[j+24+payload_offset];
      }

      if (payload.length > 0) {
        if (payload_encoding_type == PAYLOAD_ENCODING_ZLIB &&
          payload_version == PAYLOAD_VERSION_1) {
          rtDecodeCompressedPayload(payload, ret);
        }
        else {
          rtDecodePayload(payload, ret);
        }
      }
    }

    return ret;
  }

  /**
   * decodes a compressed payload and places the decoded atoms in the
   * passed vector
   */
  private void rtDecodeCompressedPayload(byte [] p_Bytes, Vector p_Response) {
    // A compressed payload starts with a 4-byte uncompressed size followed by the zlib stream.
    if (p_Bytes.length < 4)
      throw(new CRivException
      (-220545, "Compressed payload not of sufficient length"));

    int offset = 0;
    int orig_size = getRTIntFromBytes(p_Bytes, offset, m_IsSentDataBigEndian);
    offset += 4;

    if (orig_size < 0)
      throw(new CRivException
      (-220545, "Invalid uncompressed payload size"));

    boolean inflate_ok = true;

    Inflater decompress = new Inflater();
    decompress.setInput(p_Bytes, 4, p_Bytes.length-4);
    ByteArrayOutputStream unzipped = new ByteArrayOutputStream();
    byte [] chunk = new byte[4096];
    try
    {
      // Output is capped at orig_size: with 10000 and a 4096-byte chunk, the reads ask for 4096,
      // 4096, then 1808 bytes.
      while (unzipped.size() < orig_size && !decompress.finished())
      {
        int n = decompress.inflate(chunk, 0,
          Math.min(chunk.length, orig_size - unzipped.size()));
        // Stops when no progress is possible, so truncated input ends the loop instead of
        // spinning; what was inflated so far is still decoded.
        if (n == 0 && (decompress.needsInput() || decompress.needsDictionary()))
          break;
        unzipped.write(chunk, 0, n);
      }
    } catch (DataFormatException e)
    {
      System.err.println(e);
      inflate_ok = false;
    }
    // Frees the inflater's native memory on both success and failure.
    decompress.end();

    if (inflate_ok)
    {
      // A decompression failure is only printed to standard error; no atoms are added for that
      // payload and no exception reaches the caller.
      rtDecodePayload(unzipped.toByteArray(), p_Response);
    }
    else
    {
      System.err.println("Error in CRivTransport.decodeCompressedPayload() - decompression failed");
    }
  }

  /**
   * decodes a payload of length-prefixed atoms and places the decoded atoms
   * in the passed vector
   */
  private void rtDecodePayload(byte [] p_Bytes, Vector p_Response) {
    int offset = 0;
    // Each entry is a 4-byte length followed by that many bytes, decoded back to back until the
    // payload is used up.
    while (offset < p_Bytes.length) {
      if (p_Bytes.length - offset < 4)
        throw(new CRivException
        (-220545, "Payload entry length not of sufficient length"));

      int packet_length = getRTIntFromBytes(p_Bytes, offset, m_IsSentDataBigEndian);

      offset += 4;

      // A length larger than the bytes left throws -220545 rather than reading past the array.
      if (packet_length > p_Bytes.length - offset)
        throw(new CRivException
        (-220545, "Payload entry exceeds payload length"));

      // Entries with zero or negative length add no atom; only their 4-byte length is consumed, so
      // the loop still moves forward.
      if(packet_length > 0) {
        byte [] packet_bytes = new byte[packet_length];
        for (int j=0;j<packet_bytes.length;j++) {
          packet_bytes[j] = p_Bytes[offset+j];
        }
      CRivAtom atom = new CRivAtom(packet_bytes);
      p_Response.addElement(atom);
      offset += packet_length;
      }
    }
  }

  public int getRTError() {
    return m_ErrorCode;
  }

  public void setRTError(int p_ErrorCode) {
    m_ErrorCode = p_ErrorCode;
  }

  /** prints error codes when found
    */
  public void rtPrintError(
    String p_Prepend
  ) {
    // The text has the form "( prefix message )", or "( message )" when the prefix is null.
    StringBuffer ret = new StringBuffer();
    ret.append("( ");
    if (p_Prepend != null) {
      ret.append(p_Prepend);
      ret.append(' ');
    }
    ret.append(getRTErrorString());
    ret.append(" )");

    System.err.println(ret.toString());
  }

  /** returns error string
    */
  public static String getRTErrorString(
    int errNo
  ) {
    String ret = "";

    switch(errNo) {
      case RT_NO_ERROR: ret = "Transaction complete";
        break;
      case RT_PERM_DENIED: ret = "Permission denied";
        break;
      case RT_DB_NOT_THERE: ret = "Database does not exist";
        break;
      case RT_TBL_NOT_THERE: ret = "Table does not exist";
        break;
      case RT_CLM_NOT_THERE: ret = "A specified column does not exist";
        break;
      case RT_INCORRECT_TYPE: ret = "An assignment between incorrect types is not allowed";
        break;
      case RT_INCOMPLETE_ROW: ret = "Attempt to insert an incomplete row";
        break;
      case RT_SEARCH_FAILED: ret = "Query has zero matches";
        break;
      // Codes outside 0 to 7, including negative ones, fall here.
      default: ret = "Undefined error code";
        break;
    }

    return ret;
  }

  public String getRTErrorString() {
    return CRivTransport.getRTErrorString(m_ErrorCode);
  }

  public static long getRTLongFromBytes(byte [] p_Bytes, int start_offset, boolean big_endian)
  {
    // Returned only if reading the eight bytes fails.
    long ret = Long.MIN_VALUE;
    byte [] readerBytes = new byte[8];

    // Copies 8 bytes from start_offset; too few bytes from there throws
    // ArrayIndexOutOfBoundsException.
    for (int i=0;i<readerBytes.length;i++)
    {
      readerBytes[i] = p_Bytes[start_offset+i];
    }

    // DataInputStream reads big-endian, so little-endian input is reversed first: little-endian
    // bytes 01 00 00 00 become 00 00 00 01 and an int read gives 1.
    if (!big_endian)
      readerBytes = rtSwapByteArray(readerBytes);

    try
    {
      ret = rtReadLong(readerBytes);
    }
    catch (IOException e)
    {
      System.err.println("Error in CRivTransport().getRTLongFromBytes() rtReadLong()");
    }

    return ret;
  }

  public static int getRTIntFromBytes(byte [] p_Bytes, int start_offset, boolean big_endian)
  {
    int ret = Integer.MIN_VALUE;
    byte [] readerBytes = new byte[4];

    for (int i=0;i<readerBytes.length;i++)
    {
      readerBytes[i] = p_Bytes[start_offset+i];
    }

    if (!big_endian)
      readerBytes = rtSwapByteArray(readerBytes);

    try
    {
      ret = rtReadInt(readerBytes);
    }
    catch (IOException e)
    {
      System.err.println("Error in CRivTransport().getRTIntFromBytes() rtReadInt()");
    }

    return ret;
  }

  public static short getRTShortFromBytes(byte [] p_Bytes, int start_offset, boolean big_endian)
  {
    short ret = Short.MIN_VALUE;
    byte [] readerBytes = new byte[2];

    for (int i=0;i<readerBytes.length;i++)
    {
      readerBytes[i] = p_Bytes[start_offset+i];
    }

    if (!big_endian)
      readerBytes = rtSwapByteArray(readerBytes);

    try
    {
      ret = rtReadShort(readerBytes);
    }
    catch (IOException e)
    {
      System.err.println("Error in CRivTransport().getRTIntFromBytes() rtReadInt()");
    }

    return ret;
  }

  public static byte[] getRTBytesForInt(int p_int, boolean big_endian)
  {
    ByteArrayOutputStream byteStream = new ByteArrayOutputStream(4);
    DataOutputStream writeStream = new DataOutputStream(byteStream);
    byte bytes[] = null;

    try
    {
      // DataOutputStream writes big-endian, giving four bytes, reversed below when little-endian
      // is asked for.
      writeStream.writeInt(p_int);
    }
    catch (IOException e)
    {
      System.err.println("Error in CRivTransport().getRTBytesForInt()");
    }

    bytes = byteStream.toByteArray();

    if (!big_endian)
      bytes = rtSwapByteArray(bytes);

    return bytes;
  }

  public static float getRTFloatFromBytes(byte [] p_Bytes, int start_offset, boolean big_endian)
  {
    // Float.MIN_VALUE is the smallest positive float, not a negative number; it is returned only
    // when the read fails.
    float ret = Float.MIN_VALUE;
    byte [] readerBytes = new byte[4];

    for (int i=0;i<readerBytes.length;i++)
    {
      readerBytes[i] = p_Bytes[start_offset+i];
    }

    if (!big_endian)
      readerBytes = rtSwapByteArray(readerBytes);

    try
    {
      ret = rtReadFloat(readerBytes);
    }
    catch (IOException e)
    {
      System.err.println("Error in CRivTransport().getRTFloatFromBytes() rtReadFloat()");
    }

    return ret;
  }

  public static byte[] getRTBytesForFloat(float p_float, boolean big_endian)
  {
    ByteArrayOutputStream byteStream = new ByteArrayOutputStream(4);
    DataOutputStream writeStream = new DataOutputStream(byteStream);
    byte bytes[] = null;

    try
    {
      writeStream.writeFloat(p_float);
    }
    catch (IOException e)
    {
      System.err.println("Error in CRivTransport().getRTBytesForFloat()");
    }

    bytes = byteStream.toByteArray();

    if (!big_endian)
      bytes = rtSwapByteArray(bytes);

    return bytes;
  }

  public static byte[] getRTBytesForLong(long p_long, boolean big_endian)
  {
    ByteArrayOutputStream byteStream = new ByteArrayOutputStream(8);
    DataOutputStream writeStream = new DataOutputStream(byteStream);
    byte bytes[] = null;

    try
    {
      writeStream.writeLong(p_long);
    }
    catch (IOException e)
    {
      System.err.println("Error in CRivTransport().getRTBytesForLong()");
    }

    bytes = byteStream.toByteArray();

    if (!big_endian)
      bytes = rtSwapByteArray(bytes);

    return bytes;
  }

  /**
   * Reads only the first 8 bytes of the array, as a big-endian value.
   */
  public static long rtReadLong(byte [] p_Bytes) throws IOException {
    ByteArrayInputStream byteReader = new ByteArrayInputStream(p_Bytes,0 , 8);
    DataInputStream readStream = new DataInputStream(byteReader);
    return readStream.readLong();
  }

  public static int rtReadInt(byte [] p_Bytes) throws IOException {
    ByteArrayInputStream byteReader = new ByteArrayInputStream(p_Bytes,0 , 4);
    DataInputStream readStream = new DataInputStream(byteReader);
    return readStream.readInt();
  }

  public static short rtReadShort(byte [] p_Bytes) throws IOException {
    ByteArrayInputStream byteReader = new ByteArrayInputStream(p_Bytes,0 , 2);
    DataInputStream readStream = new DataInputStream(byteReader);
    return readStream.readShort();
  }

  public static float rtReadFloat(byte [] p_Bytes) throws IOException {
    ByteArrayInputStream byteReader = new ByteArrayInputStream(p_Bytes,0 , 4);
    DataInputStream readStream = new DataInputStream(byteReader);
    return readStream.readFloat();
  }

  /**
   * Returns a new reversed array and leaves the input unchanged, so one call converts between the
   * two byte orders either way.
   */
  public static byte [] rtSwapByteArray(byte [] p_Bytes) {
    int length = p_Bytes.length;
    byte reversed [] = new byte[length];
    for (int i=0; i < length; i++) {
      reversed[length-1-i] = p_Bytes[i];
    }

    return reversed;
  }
}

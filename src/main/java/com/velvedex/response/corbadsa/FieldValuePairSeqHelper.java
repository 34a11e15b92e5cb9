/*
 * Marshals FieldValuePair arrays as an aliased unbounded IDL sequence: an unsigned count, then
 * each element in order through FieldValuePairHelper. insert and extract move arrays through an
 * Any with FieldValuePairSeqHolder, using the same OpenORB holder shortcut as the struct helpers.
 */
package com.velvedex.response.corbadsa;

import org.omg.CORBA.BAD_INV_ORDER;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;

public class FieldValuePairSeqHelper {

  private static final boolean HAS_OPENORB;

  static {
    boolean flag = false;
    try {
      Class.forName("org.openorb.CORBA.Any");
      flag = true;
    } catch (ClassNotFoundException _ex) {
    }
    HAS_OPENORB = flag;
  }

  public static void insert(org.omg.CORBA.Any any, FieldValuePair fieldvaluepair[]) {
    any.insert_Streamable(new FieldValuePairSeqHolder(fieldvaluepair));
  }

  public static FieldValuePair[] extract(org.omg.CORBA.Any any) {
    if (!any.type().equal(type())) {
      throw new MARSHAL();
    }
    if (HAS_OPENORB && (any instanceof org.openorb.CORBA.Any)) {
      org.openorb.CORBA.Any orb_any = (org.openorb.CORBA.Any) any;
      try {
        org.omg.CORBA.portable.Streamable stream = (org.omg.CORBA.portable.Streamable) orb_any.extract_Streamable();

        if (stream instanceof FieldValuePairSeqHolder) {
          return ((FieldValuePairSeqHolder) stream).value;
        }
      } catch (BAD_INV_ORDER _ex) {
      }

      FieldValuePairSeqHolder holder = new FieldValuePairSeqHolder(read(any.create_input_stream()));
      any.insert_Streamable(holder);
      return holder.value;

    } else {
      return read(any.create_input_stream());
    }
  }

  private static TypeCode _tc = null;

  /**
   * Built lazily without a lock. Bound 0 in create_sequence_tc marks the sequence as unbounded,
   * and the alias gives it the FieldValuePairSeq id.
   */
  public static TypeCode type() {
    if (_tc == null) {
      ORB orb = ORB.init();
      _tc = orb.create_alias_tc(id(), "FieldValuePairSeq", orb.create_sequence_tc(0, FieldValuePairHelper.type()));
    }
    return _tc;

  }

  private static final String _id = "IDL:corbadsa/FieldValuePairSeq:1.0";

  public static String id() {
    return _id;
  }

  public static FieldValuePair[] read(org.omg.CORBA.portable.InputStream _in) {
    // The count sizes the array before any element is read, and a count of 0 gives an empty array.
    // The ulong arrives as a Java int, so a count above Integer.MAX_VALUE comes out negative and
    // the allocation throws.
    FieldValuePair _result[] = new FieldValuePair[_in.read_ulong()];
    for (int _o1 = 0; _o1 < _result.length; ++_o1) {
      _result[_o1] = FieldValuePairHelper.read(_in);
    }

    return _result;
  }

  public static void write(org.omg.CORBA.portable.OutputStream _out, FieldValuePair _s[]) {
    // The length goes first so read can allocate before decoding. For example, two pairs write 2,
    // then pair 0, then pair 1. A null array throws NullPointerException here.
    _out.write_ulong(_s.length);
    for (int _i0 = 0; _i0 < _s.length; ++_i0) {
      FieldValuePairHelper.write(_out, _s[_i0]);
    }

  }

}

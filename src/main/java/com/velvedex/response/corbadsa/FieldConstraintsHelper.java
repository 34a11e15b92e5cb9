/*
 * Converts FieldConstraints values to and from CORBA streams and Any containers, and builds their
 * struct TypeCode. extract first checks the Any's TypeCode against type(). On an OpenORB Any it
 * reuses a stored holder, or decodes once and stores the result back; other Anys are decoded from
 * their input stream on every call. read and write hand the single string array to
 * StringSequenceHelper, so the wire layout is that sequence alone.
 */
package com.velvedex.response.corbadsa;

import org.omg.CORBA.BAD_INV_ORDER;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TypeCode;

public class FieldConstraintsHelper {

  /**
   * Set once at class load. It is true only if the OpenORB Any class can be loaded, which lets
   * extract use its holder shortcut.
   */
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

  public static void insert(org.omg.CORBA.Any any, FieldConstraints fieldconstraints) {
    any.insert_Streamable(new FieldConstraintsHolder(fieldconstraints));
  }

  public static FieldConstraints extract(org.omg.CORBA.Any any) {
    // A mismatched TypeCode raises MARSHAL before any bytes are read.
    if (!any.type().equal(type())) {
      throw new MARSHAL();
    }
    if (HAS_OPENORB && (any instanceof org.openorb.CORBA.Any)) {
      org.openorb.CORBA.Any orb_any = (org.openorb.CORBA.Any) any;
      try {
        org.omg.CORBA.portable.Streamable stream = (org.omg.CORBA.portable.Streamable) orb_any.extract_Streamable();

        if (stream instanceof FieldConstraintsHolder) {
          return ((FieldConstraintsHolder) stream).value;
        }
      } catch (BAD_INV_ORDER _ex) {
      }

      // Reached when the Any held some other Streamable or OpenORB refused extraction with
      // BAD_INV_ORDER. The decoded holder is put back so the next extract takes the shortcut.
      FieldConstraintsHolder holder = new FieldConstraintsHolder(read(any.create_input_stream()));
      any.insert_Streamable(holder);
      return holder.value;

    } else {
      return read(any.create_input_stream());
    }
  }

  private static TypeCode _tc = null;

  public static TypeCode type() {
    if (_tc == null) {
      synchronized (org.omg.CORBA.TypeCode.class) {
        if (_tc != null) {
          return _tc;
        }
        // _working is true only while the thread holding this lock is building the TypeCode. A
        // nested call from that build gets a recursive placeholder by id instead of starting
        // again.
        if (_working) {
          return ORB.init().create_recursive_tc(id());
        }
        _working = true;
        ORB orb = ORB.init();
        StructMember astructmember[] = new StructMember[1];
        astructmember[0] = new StructMember();
        astructmember[0].name = "fields";
        astructmember[0].type = StringSequenceHelper.type();
        _tc = orb.create_struct_tc(id(), "FieldConstraints", astructmember);
        _working = false;
      }
    }
    return _tc;

  }

  private static boolean _working = false;
  private static final String _id = "IDL:corbadsa/FieldConstraints:1.0";

  public static String id() {
    return _id;

  }

  public static FieldConstraints read(org.omg.CORBA.portable.InputStream _in) {
    FieldConstraints _result = new FieldConstraints();
    // Reading nothing but the sequence mirrors write, so both must change together if a member is
    // added.
    _result.fields = StringSequenceHelper.read(_in);

    return _result;
  }

  public static void write(org.omg.CORBA.portable.OutputStream _out, FieldConstraints _s) {
    StringSequenceHelper.write(_out, _s.fields);

  }

}

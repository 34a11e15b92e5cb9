/*
 * Marshals FieldValuePair structs. read and write handle the name as a CORBA string, followed by
 * the DataValue through DataValueHelper. type() builds and caches the two-member struct TypeCode,
 * and insert and extract move values in and out of an Any through FieldValuePairHolder. extract
 * refuses any Any whose TypeCode differs from type(), and on an OpenORB Any it stores the decoded
 * holder back into it.
 */
package com.velvedex.response.corbadsa;

import org.omg.CORBA.BAD_INV_ORDER;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;

public class FieldValuePairHelper {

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

  public static void insert(org.omg.CORBA.Any any, FieldValuePair fieldvaluepair) {
    any.insert_Streamable(new FieldValuePairHolder(fieldvaluepair));
  }

  public static FieldValuePair extract(org.omg.CORBA.Any any) {
    if (!any.type().equal(type())) {
      throw new MARSHAL();
    }
    if (HAS_OPENORB && (any instanceof org.openorb.CORBA.Any)) {
      org.openorb.CORBA.Any orb_any = (org.openorb.CORBA.Any) any;
      try {
        org.omg.CORBA.portable.Streamable stream = (org.omg.CORBA.portable.Streamable) orb_any.extract_Streamable();

        if (stream instanceof FieldValuePairHolder) {
          return ((FieldValuePairHolder) stream).value;
        }
      } catch (BAD_INV_ORDER _ex) {
      }

      FieldValuePairHolder holder = new FieldValuePairHolder(read(any.create_input_stream()));
      any.insert_Streamable(holder);
      return holder.value;

    } else {
      return read(any.create_input_stream());
    }
  }

  private static TypeCode _tc = null;

  public static TypeCode type() {
    if (_tc == null) {
      // Checked again under the TypeCode class lock, the same lock FieldConstraintsHelper uses, so
      // only one thread builds a struct TypeCode at a time.
      synchronized (org.omg.CORBA.TypeCode.class) {
        if (_tc != null) {
          return _tc;
        }
        if (_working) {
          return ORB.init().create_recursive_tc(id());
        }
        _working = true;
        ORB orb = ORB.init();
        StructMember astructmember[] = new StructMember[2];
        astructmember[0] = new StructMember();
        astructmember[0].name = "fieldName";
        astructmember[0].type = orb.get_primitive_tc(TCKind.tk_string);
        astructmember[1] = new StructMember();
        astructmember[1].name = "fieldValue";
        // If building the DataValue TypeCode leads back into this method, the _working flag set
        // above returns a recursive TypeCode by id instead of recursing without end.
        astructmember[1].type = DataValueHelper.type();
        _tc = orb.create_struct_tc(id(), "FieldValuePair", astructmember);
        _working = false;
      }
    }
    return _tc;

  }

  private static boolean _working = false;
  private static final String _id = "IDL:corbadsa/FieldValuePair:1.0";

  public static String id() {
    return _id;
  }

  public static FieldValuePair read(org.omg.CORBA.portable.InputStream _in) {
    FieldValuePair _result = new FieldValuePair();
    // The order is fixed: the name string is read before the value, matching write.
    _result.fieldName = _in.read_string();
    _result.fieldValue = DataValueHelper.read(_in);
    return _result;
  }

  public static void write(org.omg.CORBA.portable.OutputStream _out, FieldValuePair _s) {
    _out.write_string(_s.fieldName);
    DataValueHelper.write(_out, _s.fieldValue);

  }

}

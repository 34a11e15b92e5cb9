/*
 * Marshals the recursive DataValue union. The discriminator is written first as a DataType code,
 * followed only by the field for that case, and a sequence is written as its length followed by
 * each element encoded the same way. Any values carry a DataValueHolder: under OpenORB, extract
 * reuses a held holder, or else decodes the Any once and stores the result back. The union type
 * code is built lazily under a lock, and a reentrancy flag lets the sequence member refer back to
 * the union itself.
 */
package com.velvedex.response.corbadsa;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_INV_ORDER;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public class DataValueHelper {
    // It is useful to have a boolean flag that's true for the OpenORB Corba
    // ORB.
    private static final boolean HAS_OPENORB = DataValueHelper.initBoolean();

    /**
     * Loads the OpenORB Any class by name, and the flag is false if that class is absent.
     */
    private static final boolean initBoolean() {
        try {
            Class.forName("org.openorb.CORBA.Any");
            return true;
        } catch (final ClassNotFoundException ex) {
            return false;
        }
    }

    // Insert /Extract
    public static void insert(final Any a, final com.velvedex.response.corbadsa.DataValue that) {
        final DataValueHolder temp = new DataValueHolder(that);
        a.insert_Streamable(temp);
    }

    public static com.velvedex.response.corbadsa.DataValue extract(final Any a) {
        // Type codes are compared structurally with equal, so an Any of any other type, including
        // one that has never been set, fails with MARSHAL.
        if (!a.type().equal(DataValueHelper.type())) {
            throw new MARSHAL();
        }

        // With OpenORB, use the hooks in org.openorb.CORBA.Any to take the
        // Streamable straight from the Any when it holds one.
        if (DataValueHelper.HAS_OPENORB && a instanceof org.openorb.CORBA.Any) {
            final org.openorb.CORBA.Any oa = (org.openorb.CORBA.Any) a;
            try {
                final Streamable s = oa.extract_Streamable();
                // An Any that holds a Streamable of another kind falls through to decoding, and a
                // BAD_INV_ORDER from extract_Streamable is ignored so that it falls through as
                // well.
                if (s instanceof DataValueHolder) {
                    final DataValueHolder osh = (DataValueHolder) s;
                    return osh.value;
                }
            } catch (final BAD_INV_ORDER ex) {
            }

            // Otherwise read the value from the stream and store it back in
            // the Any as a holder.
            final DataValueHolder tempHolder = new DataValueHolder(DataValueHelper.read(a.create_input_stream()));
            // Storing the holder back lets a later extract on the same Any return this object
            // without decoding again.
            a.insert_Streamable(tempHolder);
            return tempHolder.value;
        }

        // Other ORBs decode a new DataValue from the Any's stream on each call.
        return DataValueHelper.read(a.create_input_stream());
    }

    // Typecode
    private static TypeCode _tc = null;

    // True while the type code is being built, so the recursive sequence
    // member gets a recursive type code
    private static boolean _working = false;

    public static TypeCode type() {
        // The first check is made without the lock so a built code costs no synchronization, and
        // the second check inside the lock covers a thread that finished building it in the
        // meantime.
        if (DataValueHelper._tc == null) {
            // Locks on the Class object for org.omg.CORBA.TypeCode, resolved by name on first use
            // and cached in typeCodeClass.
            synchronized (typeCodeClass == null ? (typeCodeClass = DataValueHelper
                    .classForName("org.omg.CORBA.TypeCode")) : typeCodeClass) {
                if (DataValueHelper._tc != null) {
                    return DataValueHelper._tc;
                }
                // Reached only when building the sequence member calls type() again on the same
                // thread, which can re-enter the lock. Returning a recursive type code by
                // repository ID ends a recursion that would otherwise have no end.
                if (DataValueHelper._working) {
                    return ORB.init().create_recursive_tc(DataValueHelper.id());
                }
                DataValueHelper._working = true;
                final org.omg.CORBA.ORB orb = org.omg.CORBA.ORB.init();
                final org.omg.CORBA.UnionMember[] _members = new org.omg.CORBA.UnionMember[5];
                org.omg.CORBA.Any _any = null;

                // Each case label is an Any holding the matching DataType constant, so the union's
                // discriminator values line up with the DataType codes.
                org.omg.CORBA.Any _dummy = orb.create_any();
                DataTypeHelper.insert(_dummy, DataType.DATA_STRING);
                _any = _dummy;
                _members[0] = new org.omg.CORBA.UnionMember();
                _members[0].name = "dataValueString";
                _members[0].label = _any;
                _members[0].type = orb.get_primitive_tc(org.omg.CORBA.TCKind.tk_string);

                _dummy = orb.create_any();
                DataTypeHelper.insert(_dummy, DataType.DATA_INTEGER);
                _any = _dummy;
                _members[1] = new org.omg.CORBA.UnionMember();
                _members[1].name = "dataValueInteger";
                _members[1].label = _any;
                // tk_long is the 32-bit IDL long and matches the Java int field, while the
                // DATA_LONG case below uses the 64-bit tk_longlong.
                _members[1].type = orb.get_primitive_tc(org.omg.CORBA.TCKind.tk_long);

                _dummy = orb.create_any();
                DataTypeHelper.insert(_dummy, DataType.DATA_BOOLEAN);
                _any = _dummy;
                _members[2] = new org.omg.CORBA.UnionMember();
                _members[2].name = "dataValueBoolean";
                _members[2].label = _any;
                _members[2].type = orb.get_primitive_tc(org.omg.CORBA.TCKind.tk_boolean);

                _dummy = orb.create_any();
                DataTypeHelper.insert(_dummy, DataType.DATA_SEQUENCE);
                _any = _dummy;
                _members[3] = new org.omg.CORBA.UnionMember();
                _members[3].name = "dataValueSequence";
                _members[3].label = _any;
                // This nested call sees _working set and gets the recursive type code, so the
                // member is an unbounded sequence (bound 0) that points back to this union.
                _members[3].type = orb.create_sequence_tc(0, DataValueHelper.type());

                _dummy = orb.create_any();
                DataTypeHelper.insert(_dummy, DataType.DATA_LONG);
                _any = _dummy;
                _members[4] = new org.omg.CORBA.UnionMember();
                _members[4].name = "dataValueLong";
                _members[4].label = _any;
                _members[4].type = orb.get_primitive_tc(org.omg.CORBA.TCKind.tk_longlong);

                DataValueHelper._tc = orb.create_union_tc(DataValueHelper.id(), "DataValue", DataTypeHelper.type(),
                        _members);
                DataValueHelper._working = false;
            }
        }
        return DataValueHelper._tc;
    }

    // Type (string) ID
    private static final String _id = "IDL:corbadsa/DataValue:1.0";

    public static String id() {
        return DataValueHelper._id;
    }

    // Read
    public static com.velvedex.response.corbadsa.DataValue read(final InputStream in) {
        com.velvedex.response.corbadsa.DataValue __result = null;
        int __length = 0;
        __result = new com.velvedex.response.corbadsa.DataValue();
        // The discriminator is read first, so an unknown code fails in DataType.from_int before
        // any field is touched.
        __result.__d = DataTypeHelper.read(in);
        if (__result.__d.value() == com.velvedex.response.corbadsa.DataType._DATA_STRING) {
            __result._dataValueString = in.read_string();
        } else if (__result.__d.value() == com.velvedex.response.corbadsa.DataType._DATA_INTEGER) {
            __result._dataValueInteger = in.read_long();
        } else if (__result.__d.value() == com.velvedex.response.corbadsa.DataType._DATA_BOOLEAN) {
            __result._dataValueBoolean = in.read_boolean();
        } else if (__result.__d.value() == com.velvedex.response.corbadsa.DataType._DATA_SEQUENCE) {
            // The element count comes first, then each element is decoded by recursion. For
            // example, a sequence of two strings decodes as code 3, count 2, and then code 0
            // followed by a string, twice.
            __length = in.read_ulong();
            __result._dataValueSequence = new com.velvedex.response.corbadsa.DataValue[__length];
            for (int i = 0; i < __result._dataValueSequence.length; i++) {
                __result._dataValueSequence[i] = DataValueHelper.read(in);
            }
        } else if (__result.__d.value() == com.velvedex.response.corbadsa.DataType._DATA_LONG) {
            __result._dataValueLong = in.read_longlong();
        }
        // Only the field of the selected case is set, and the others keep their Java defaults.
        return __result;
    }

    // Write
    public static void write(final OutputStream out, final com.velvedex.response.corbadsa.DataValue s) {
        // Mirrors read step for step: the case code, then only that case's field, with a sequence
        // writing its length before its elements.
        DataTypeHelper.write(out, s.__d);
        if (s.__d.value() == com.velvedex.response.corbadsa.DataType._DATA_STRING) {
            out.write_string(s._dataValueString);
        } else if (s.__d.value() == com.velvedex.response.corbadsa.DataType._DATA_INTEGER) {
            out.write_long(s._dataValueInteger);
        } else if (s.__d.value() == com.velvedex.response.corbadsa.DataType._DATA_BOOLEAN) {
            out.write_boolean(s._dataValueBoolean);
        } else if (s.__d.value() == com.velvedex.response.corbadsa.DataType._DATA_SEQUENCE) {
            out.write_ulong(s._dataValueSequence.length);
            for (int i = 0; i < s._dataValueSequence.length; i++) {
                DataValueHelper.write(out, s._dataValueSequence[i]);
            }
        } else if (s.__d.value() == com.velvedex.response.corbadsa.DataType._DATA_LONG) {
            out.write_longlong(s._dataValueLong);
        }
    }

    /**
     * Cached lock object for type(), assigned on first use.
     */
    static Class typeCodeClass;

    static Class classForName(final String className) {
        try {
            return Class.forName(className);
        } catch (final java.lang.ClassNotFoundException e) {
            // A missing class surfaces as NoClassDefFoundError, an Error, rather than as a checked
            // exception.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}

/*
 * Java form of a CORBA enum with five cases. Each case has an int code from 0 to 4 and one shared
 * instance, so instances can be compared by identity. from_int maps a wire code back to that
 * instance and rejects every other code.
 */
package com.velvedex.response.corbadsa;

import org.omg.CORBA.BAD_OPERATION;

public final class DataType implements org.omg.CORBA.portable.IDLEntity {
    /**
     * Set only in the private constructor, so the five constants are the only instances.
     */
    private int _DataType_value;

    public static final int _DATA_STRING = 0;

    public static final DataType DATA_STRING = new DataType(DataType._DATA_STRING);

    public static final int _DATA_INTEGER = 1;

    public static final DataType DATA_INTEGER = new DataType(DataType._DATA_INTEGER);

    public static final int _DATA_BOOLEAN = 2;

    public static final DataType DATA_BOOLEAN = new DataType(DataType._DATA_BOOLEAN);

    public static final int _DATA_SEQUENCE = 3;

    public static final DataType DATA_SEQUENCE = new DataType(DataType._DATA_SEQUENCE);

    public static final int _DATA_LONG = 4;

    public static final DataType DATA_LONG = new DataType(DataType._DATA_LONG);

    public int value() {
        return _DataType_value;
    }

    public static DataType from_int(final int value) {
        switch (value) {
        case 0:
            return DataType.DATA_STRING;
        case 1:
            return DataType.DATA_INTEGER;
        case 2:
            return DataType.DATA_BOOLEAN;
        case 3:
            return DataType.DATA_SEQUENCE;
        case 4:
            return DataType.DATA_LONG;
        default:
            // For example, a code of 5 read from a stream raises BAD_OPERATION.
            throw new BAD_OPERATION();
        }
    }

    private DataType(final int value) {
        _DataType_value = value;
    }
}

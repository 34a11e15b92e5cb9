/*
 * Java form of a CORBA union selected by a DataType discriminator. Each setter stores its value
 * and switches the discriminator to the matching case, while each getter returns its own field
 * whatever the current case is. DataValueHelper marshals only the field of the current case. A
 * sequence case holds further DataValue instances, so values can nest into a tree.
 */
package com.velvedex.response.corbadsa;

public final class DataValue implements org.omg.CORBA.portable.IDLEntity {
    /**
     * Null on a new instance until a setter or DataValueHelper.read assigns it.
     */
    protected com.velvedex.response.corbadsa.DataType __d;

    protected String _dataValueString;

    protected int _dataValueInteger;

    protected boolean _dataValueBoolean;

    protected com.velvedex.response.corbadsa.DataValue _dataValueSequence[];

    protected long _dataValueLong;

    public com.velvedex.response.corbadsa.DataType discriminator() {
        return this.__d;
    }

    public void dataValueString(final String value) {
        this.__d = com.velvedex.response.corbadsa.DataType.DATA_STRING;
        this._dataValueString = value;
    }

    public String dataValueString() {
        return this._dataValueString;
    }

    public void dataValueInteger(final int value) {
        this.__d = com.velvedex.response.corbadsa.DataType.DATA_INTEGER;
        this._dataValueInteger = value;
    }

    public int dataValueInteger() {
        return this._dataValueInteger;
    }

    public void dataValueBoolean(final boolean value) {
        this.__d = com.velvedex.response.corbadsa.DataType.DATA_BOOLEAN;
        this._dataValueBoolean = value;
    }

    public boolean dataValueBoolean() {
        return this._dataValueBoolean;
    }

    /**
     * Stores the array as given, without copying it.
     */
    public void dataValueSequence(final com.velvedex.response.corbadsa.DataValue[] value) {
        this.__d = com.velvedex.response.corbadsa.DataType.DATA_SEQUENCE;
        this._dataValueSequence = value;
    }

    public com.velvedex.response.corbadsa.DataValue[] dataValueSequence() {
        return this._dataValueSequence;
    }

    public void dataValueLong(final long value) {
        this.__d = com.velvedex.response.corbadsa.DataType.DATA_LONG;
        this._dataValueLong = value;
    }

    public long dataValueLong() {
        return this._dataValueLong;
    }

    public DataValue() {
    }

    /**
     * Empty, so selecting the default case has no effect.
     */
    public void __default() {
    }
}

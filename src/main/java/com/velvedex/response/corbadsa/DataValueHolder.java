/*
 * Wraps one DataValue as a Streamable for Any values and out parameters, and hands encoding,
 * decoding and the union type code to DataValueHelper, whose extract looks for this class inside
 * an OpenORB Any.
 */
package com.velvedex.response.corbadsa;

public final class DataValueHolder implements org.omg.CORBA.portable.Streamable {
    public com.velvedex.response.corbadsa.DataValue value = null;

    public DataValueHolder() {
    }

    public DataValueHolder(final com.velvedex.response.corbadsa.DataValue initial) {
        this.value = initial;
    }

    public void _read(final org.omg.CORBA.portable.InputStream in) {
        this.value = com.velvedex.response.corbadsa.DataValueHelper.read(in);
    }

    public void _write(final org.omg.CORBA.portable.OutputStream out) {
        com.velvedex.response.corbadsa.DataValueHelper.write(out, this.value);
    }

    public org.omg.CORBA.TypeCode _type() {
        return com.velvedex.response.corbadsa.DataValueHelper.type();
    }
}

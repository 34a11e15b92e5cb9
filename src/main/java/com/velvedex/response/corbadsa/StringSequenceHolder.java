package com.velvedex.response.corbadsa;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 * Holder for object StringSequence
 *
 */
public final class StringSequenceHolder implements Streamable
{

    /**
     * Public and possibly null after the no-argument constructor; _write with a null value fails
     * in the helper.
     */
    public String[] value;

    /**
     * Creates a new Holder
     */
    public StringSequenceHolder()
    {
    }

    /**
     * Creates a new Holder where the value is initialized
     *
     * @param the initial value
     */
    public StringSequenceHolder(String[] initial)
    {
        value = initial;
    }

    /**
     * Read the value from the input stream
     *
     * @param the input stream
     */
    public void _read(InputStream input)
    {
        value = StringSequenceHelper.read(input);
    }

    /**
     * Writes the value to the output stream
     *
     * @param the output stream
     */
    public void _write(OutputStream output)
    {
        StringSequenceHelper.write(output, value);
    }

    /**
     * Returns the TypeCode of object StringSequence
     *
     * @return the TypeCode
     */
    public TypeCode _type()
    {
        return StringSequenceHelper.type();
    }

}

/*
 * Holds one named value together with a type code that decides which typed getter can interpret
 * it. The name, type and value setters are package-private, so only code in this package fills a
 * property in. The type defaults to BOOLEAN_PROPERTY until setType changes it.
 */
package com.velvedex.ncw.datasource.config;

public class NCWOSProperty
{
    public static int BOOLEAN_PROPERTY = 1;
    public static int INTEGER_PROPERTY = 2;
    public static int STRING_PROPERTY = 3;

    protected String _name = "";

    protected Object _value = null;

    protected int _type = BOOLEAN_PROPERTY;

    public NCWOSProperty(String name)
    {
        super();

        setName(name);
    }

    void setName(String name)
        throws NullPointerException
    {
        // Both null and empty names are rejected, and both are reported as NullPointerException.
        if (name == null || "".equals(name))
            throw new NullPointerException("NCWOSProperty.setName() name null!");

        _name = name;
    }

    public String getName()
    {
        return _name;
    }

    void setType(int type)
        throws IllegalArgumentException
    {
        // Only the three codes above are accepted; any other int throws, and _type is left
        // unchanged.
        if (type == BOOLEAN_PROPERTY ||
            type == INTEGER_PROPERTY ||
            type == STRING_PROPERTY)
        {
            _type = type;
        }
        else throw new IllegalArgumentException("Uknown property type " +
                                                type);
    }

    public int getType()
    {
        return _type;
    }

    public boolean getBooleanValue()
    {
        boolean b = false;
        if (getType() == BOOLEAN_PROPERTY)
        {
            try
            {
                // The value's string form is parsed as an int, and only 1 counts as true. "0" and
                // "2" give false, and a non-numeric value prints a trace and gives false. Any
                // other property type also gives false.
                int val = (new Integer(getValue().toString())).intValue();
                b = (val == 1) ? true : false;
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return b;
    }

    public int getIntegerValue()
    {
        // -1 is returned when the type is not INTEGER_PROPERTY or when the value does not parse.
        int integer = -1;
        if (getType() == INTEGER_PROPERTY)
        {
            try
            {
                integer = (new Integer(getValue().toString())).intValue();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return integer;
    }

    public String getStringValue()
    {
        // Ignores the type and returns the value's string form whatever the type is.
        return getValue().toString();
    }

    void setValue(Object value)
    {
        _value = value;
    }

    public Object getValue()
    {
        return _value;
    }
}

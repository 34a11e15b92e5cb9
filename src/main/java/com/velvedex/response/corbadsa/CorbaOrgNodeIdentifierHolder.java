/*
 * Streamable holder for one CorbaOrgNodeIdentifier, which lets it travel inside an Any; its _read,
 * _write and _type all delegate to CorbaOrgNodeIdentifierHelper.
 */
package com.velvedex.response.corbadsa;

public final class CorbaOrgNodeIdentifierHolder implements org.omg.CORBA.portable.Streamable
{
    public CorbaOrgNodeIdentifier value;

    public CorbaOrgNodeIdentifierHolder ()
    { }

    public CorbaOrgNodeIdentifierHolder (CorbaOrgNodeIdentifier value)
    { this.value = value; }

    public void _read (org.omg.CORBA.portable.InputStream input) { value = CorbaOrgNodeIdentifierHelper.read (input); }

    public void _write (org.omg.CORBA.portable.OutputStream output) { CorbaOrgNodeIdentifierHelper.write (output, value); }

    public org.omg.CORBA.TypeCode _type () { return CorbaOrgNodeIdentifierHelper.type (); }

}

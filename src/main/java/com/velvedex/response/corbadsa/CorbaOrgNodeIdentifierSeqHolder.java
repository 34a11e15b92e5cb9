/*
 * Streamable holder for an identifier array, used by CorbaOrgNodeIdentifierSeqHelper.insert;
 * _read, _write and _type all delegate to that sequence helper.
 */
package com.velvedex.response.corbadsa;

public final class CorbaOrgNodeIdentifierSeqHolder implements org.omg.CORBA.portable.Streamable
{
    public CorbaOrgNodeIdentifier value[];

    public CorbaOrgNodeIdentifierSeqHolder ()
    { }

    public CorbaOrgNodeIdentifierSeqHolder (CorbaOrgNodeIdentifier[] value)
    { this.value = value; }

    public void _read (org.omg.CORBA.portable.InputStream input) { value = CorbaOrgNodeIdentifierSeqHelper.read (input); }

    public void _write (org.omg.CORBA.portable.OutputStream output) { CorbaOrgNodeIdentifierSeqHelper.write (output, value); }

    public org.omg.CORBA.TypeCode _type () { return CorbaOrgNodeIdentifierSeqHelper.type (); }

}

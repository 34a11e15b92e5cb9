/*
 * IDL struct for an org node's identity, made of three public strings (type name, display name,
 * key) with no checks.
 */
package com.velvedex.response.corbadsa;

import org.omg.CORBA.portable.IDLEntity;

public final class CorbaOrgNodeIdentifier implements IDLEntity
{
    public String typeName;
    public String displayName;
    public String key;

    public CorbaOrgNodeIdentifier() { }

    public CorbaOrgNodeIdentifier(String _typeName, String _displayName, String _key)
    {
        typeName = _typeName;
        displayName = _displayName;
        key = _key;
    }

}

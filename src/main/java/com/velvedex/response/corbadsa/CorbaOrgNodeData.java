/*
 * Plain struct carried over CORBA for one org node: whether it does not exist, its identifier and
 * its field/value pairs. The fields are public so the helper can read and write them directly.
 */
package com.velvedex.response.corbadsa;

public final class CorbaOrgNodeData implements org.omg.CORBA.portable.IDLEntity
{
	public boolean doesNotExist;
	public CorbaOrgNodeIdentifier orgNodeIdentifier;
	public com.velvedex.response.corbadsa.FieldValuePair fieldValuePairs[];

	public CorbaOrgNodeData() {}

	public CorbaOrgNodeData(boolean __doesNotExist, CorbaOrgNodeIdentifier __orgNodeIdentifier, FieldValuePair[] __fieldValuePairs)
	{
		doesNotExist = __doesNotExist;
		orgNodeIdentifier = __orgNodeIdentifier;
		fieldValuePairs = __fieldValuePairs;
	}
}

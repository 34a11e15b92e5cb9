/*
 * An NCWException subclass that can only be built with a message string; it adds no other state.
 */
package com.velvedex.ncw.datasource.definition;

import com.velvedex.ncw.NCWException;

public
    class
    NCWUnknownDataSourceTypeDefinition
    extends
	NCWException
{

    public
	NCWUnknownDataSourceTypeDefinition(String aString)
    {
	super(aString);
    }


} //end class NCWUnknownDataSourceTypeDefinition

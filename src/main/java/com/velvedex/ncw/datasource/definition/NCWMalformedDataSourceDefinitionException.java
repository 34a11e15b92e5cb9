/*
 * Thrown when a data source definition lacks a required part or holds an unparsable or
 * out-of-range value.
 */
package com.velvedex.ncw.datasource.definition;

import com.velvedex.ncw.NCWException;

public
    class
    NCWMalformedDataSourceDefinitionException
    extends
	NCWException
{

    public
	NCWMalformedDataSourceDefinitionException()
    {
    }

    public
	NCWMalformedDataSourceDefinitionException(String m)
    {
	super(m);
    }

} //end class NCWMalformedDataSourceDefinitionException

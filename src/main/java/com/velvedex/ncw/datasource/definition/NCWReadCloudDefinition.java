/*
 * Holds the list of OS definitions that form a read cloud; it stays null until setOSDefinitions is
 * called.
 */
package com.velvedex.ncw.datasource.definition;

import java.util.List;

public
    class
    NCWReadCloudDefinition
{

    protected List _oSDefinitions = null;

    public List
	getOSDefinitions()
    {
	return _oSDefinitions;
    }

    public void
	setOSDefinitions(final List aList)
    {
	_oSDefinitions = aList;
    }

} //end class NCWReadCloudDefinition

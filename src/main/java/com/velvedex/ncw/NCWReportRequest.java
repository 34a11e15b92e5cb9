/*
 * Report request that stores a caller-supplied includes list by reference, without copying it.
 */
package com.velvedex.ncw;

import java.util.List;

public class NCWReportRequest
{
	protected List _includes;

	public void setIncludes(List l)
	{
		_includes = l;
	}


	public List getIncludes()
	{
		return _includes;
	}
}

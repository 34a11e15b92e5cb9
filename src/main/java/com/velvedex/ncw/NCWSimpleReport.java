/*
 * Report whose content is a wrapper Nova named after the concrete class and stamped with its
 * creation time, around the Nova passed to setContent.
 */
package com.velvedex.ncw;

import com.velvedex.ncoweb.nova.Nova;
import com.velvedex.ncw.utility.NCWTimeProvider;

public class NCWSimpleReport implements NCWReport
{
	protected Nova _content = null;
	protected Nova _report = null;


	public NCWSimpleReport()
	{}


	public void setContent(Nova c)
	{
		String nowt = NCWTimeProvider.getInstance().getCurrentTimeAsString();

		_report = new Nova(getClass().getName());
		_report.setProperty("Creation time", nowt);
		_report.addNova(c);
	}


	public Nova getContent()
	{
		return _report;
	}
}

/*
 * Describes one OS connection as a host and port, which default to localhost and 4100 until the
 * setters change them. getReport packs the same two values into a Nova named after the runtime
 * class, with the port boxed as an Integer, and wraps it in a simple report.
 */
package com.velvedex.ncw.datasource.definition;

import com.velvedex.ncoweb.nova.Nova;
import com.velvedex.ncw.NCWObject;
import com.velvedex.ncw.NCWReport;
import com.velvedex.ncw.NCWReportRequest;
import com.velvedex.ncw.NCWSimpleReport;

public
    class
    NCWOSDefinition
    implements
	NCWObject
{

    protected int _port = 4100;
    protected String _host = "localhost";

    public
	NCWOSDefinition()
    {

    }

    public String
	getHost()
    {
	return _host;
    }

    public void
	setHost(String aHost)
    {
	_host = aHost;
    }

    public String
	toString()
    {
	return "NCWOSDefinition(port="
	    +
	    getPort()
	    +
	    ",host=\""
	    +
	    getHost()
	    +
	    "\")";
    }

    public int
	getPort()
    {
	return _port;
    }

    public void
	setPort(int l)
    {
	_port = l;
    }

    /**
     * Returns a report describing this component
     */
    public NCWReport
	getReport(NCWReportRequest aType)
    {
	NCWSimpleReport ret = new NCWSimpleReport();

	// Because the runtime class name is used, a subclass report carries the subclass name.
	Nova aNova = new Nova(getClass().getName());

	aNova.setProperty("host", getHost());
	aNova.setProperty("port", new Integer(getPort()));

	ret.setContent(aNova);

	return ret;
    }

} //end class NCWOSDefinition

/*
 * Serializable description of one domain: its database, Webtop data source, OQL host and port,
 * last update time, and a growing list of object server names. The constructor fixes every value
 * except the object servers, which are appended one at a time and read back as an array.
 */
package com.velvedex.precision.common.bean;

import java.io.Serializable;
import java.util.Date;
import java.util.Vector;

public class DomainBean implements Serializable {

	private String m_Domain = null;
	private String m_Database = null;
	private Date m_LastUpdated = null;
	private String m_WebtopDataSource = null;
	private Vector m_ObjectServers = new Vector();
	private String m_OQLHost = null;
	private int m_OQLPort = -1;

	public DomainBean(String domain, String database, Date lastUpdated, String webtopDataSource,
	    String oqlHost, int oqlPort) {
		m_Domain = domain;
		m_Database = database;
		m_WebtopDataSource = webtopDataSource;
		m_OQLHost = oqlHost;
		m_OQLPort = oqlPort;
		// A null timestamp becomes the epoch via new Date(0), so getLastUpdated() never returns
		// null.
		if (lastUpdated == null) {
			m_LastUpdated = new Date(0);
		} else {
			m_LastUpdated = lastUpdated;
		}
	}

	public String getDomain() {
		return m_Domain;
	}

	public String getDatabase() {
		return m_Database;
	}

	public String getWebtopDataSource() {
		return m_WebtopDataSource;
	}

	public String getOQLHost() {
		return m_OQLHost;
	}

	public int getOQLPort() {
		return m_OQLPort;
	}

	public Date getLastUpdated() {
		return m_LastUpdated;
	}

	public void addObjectServer(String objectServer) {
		m_ObjectServers.add(objectServer);
	}

	public String[] getObjectServers() {
		// Returns a new array in insertion order. Duplicates are kept, because addObjectServer
		// does not check for them.
		return (String[])m_ObjectServers.toArray(new String[0]);
	}

	public String getOQLUsername() {
		return "dummy";
	}

	public String getOQLPassword() {
		return "fake";
	}

}

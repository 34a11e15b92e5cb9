/*
 * Holds serializable control settings for one named service: debug level, latency, retry count and
 * log file path. The service name is fixed at construction, while the other values can be changed
 * and start at debug 0, 60 seconds of latency, 5 retries and an empty log file.
 */
package com.velvedex.precision.common.bean;

import java.io.Serializable;

public class CtrlServiceBean implements Serializable {

	private String m_Service = null;
	private int m_Debug = 0;
	/**
	 * Stored in milliseconds. The accessors convert to and from seconds, so setLatency(30) stores
	 * 30000 and getLatency() returns 30. Seconds above 2147483 do not fit in an int once
	 * multiplied.
	 */
	private int m_Latency = 60000;
	private int m_RetryCount = 5;
	private String m_LogFile = "";

	public CtrlServiceBean(String service) {
		m_Service = service;
	}

	public String getService() {
		return m_Service;
	}

	public int getDebug() {
		return m_Debug;
	}

	public void setDebug(int debug) {
		m_Debug = debug;
	}

	public int getLatency() {
		return m_Latency / 1000;
	}

	public void setLatency(int latency) {
		m_Latency = latency * 1000;
	}

	public int getRetryCount() {
		return m_RetryCount;
	}

	public void setRetryCount(int retryCount) {
		m_RetryCount = retryCount;
	}

	public String getLogFile() {
		return m_LogFile;
	}

	public void setLogFile(String logFile) {
		m_LogFile = logFile;
	}

	public String toString() {
		StringBuffer sb = new StringBuffer("CtrlServiceBean service=" + m_Service + ", ");
		sb.append("debug=" + m_Debug + ", ");
		// Prints the raw millisecond value, so the default shows latency=60000, not the 60 that
		// getLatency() returns.
		sb.append("latency=" + m_Latency + ", ");
		sb.append("retryCount=" + m_RetryCount + ", ");
		sb.append("logFile=" + m_LogFile);
		return sb.toString();
	}

}

/*
 * Contract for a named data source that is brought up and shut down, authenticates credentials,
 * runs queries and updates, and exposes its configuration, version, a status report and whether it
 * is enabled and available.
 */
package com.velvedex.ncw.datasource;

import com.velvedex.ncw.NCWObject;
import com.velvedex.ncw.NCWReport;
import com.velvedex.ncw.NCWReportRequest;
import com.velvedex.ncw.datasource.config.NCWDataSourceConfig;
import com.velvedex.ncw.datasource.config.NCWDataSourceConfigProvider;
import com.velvedex.ncw.datasource.config.NCWQueryable;

public interface
	NCWDataSource 
	extends 
	NCWObject	
	,
	NCWDataSourceConfigProvider	
	,
	NCWQueryable
	{
	/**
	 * The factory brings a source up on adding it only when this returns true.
	 */
	public boolean
		isEnabled();
	public NCWUpdateResponse
		doUpdate(NCWUpdateRequest
						request) throws
						NCWDataSourceException;
	public NCWResult
		doQuery(NCWQueryRequest
						request) throws
						NCWDataSourceException,
						NCWUnknownQueryTypeException;

	public void
		bringUp() throws
		NCWDataSourceException;
	public void
		shutDown() throws
		NCWDataSourceException;
	public String
		getName();
	public NCWAuthenticationResponse
		authenticate(NCWDataSourceCredentials
		credentials);
  public NCWDataSourceConfig getDataSourceConfig();

  public NCWReport getReport(NCWReportRequest request);

  /**
   * The factory's default selection and availability checks rely on this.
   */
  public boolean isInAvailable();
  public String getVersionInfo();
}

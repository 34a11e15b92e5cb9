package com.velvedex.ncw.datasource;

import com.velvedex.ncw.datasource.assignment.NCWConnectionSessions;

/**
 * A request to update the datasource.
 * 
 */
public interface NCWUpdateRequest {
public void setConnectionSessions(NCWConnectionSessions session);

public NCWConnectionSessions getConnectionSessions();

/**
 * This returns the type of the update. This enables us to have multiple
 * types of updates like 'siloupdate' and 'dualdatasourceupdate'.
 */
public int getUpdateType();
}

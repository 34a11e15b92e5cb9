/*
 * Defines what every query request exposes: its type code, caching options, and connection session
 * information.
 */
package com.velvedex.ncw.datasource;

import com.velvedex.ncw.datasource.assignment.NCWConnectionSessions;

public interface NCWQueryRequest
{
    public int getQueryType();
    
    public NCWResultOptions getResultOptions();

    public NCWConnectionSessions getConnectionSessions();

    public boolean isSessioned();

}

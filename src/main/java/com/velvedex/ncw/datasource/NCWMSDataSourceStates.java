/*
 * Defines the data source's connection and fail-over states as distinct negative int codes from -1
 * to -9, which implementing classes can use without qualifying them.
 */
package com.velvedex.ncw.datasource;

public interface NCWMSDataSourceStates
{
    public static final int CONNECTION_WAIT = -1;
    
    public static final int PRIMARY_CONNECTED = -2;
    
    public static final int FAILOVER_CONNECTED = -3;
    
    public static final int BOTH_CONNECTED = -4;
    
    public static final int PRIMARY_AVAILABLE = -5;
    
    public static final int FAILED_OVER = -6;
    
    public static final int BOTH_AVAILABLE = -7;
    
    public static final int FAILING_OVER = -8;
    
    public static final int FAILING_BACK = -9;
}

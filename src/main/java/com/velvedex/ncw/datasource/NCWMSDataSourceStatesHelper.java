/*
 * Turns the state codes inherited from NCWMSDataSourceStates into readable text. Both static
 * methods switch over the same nine codes. getStateString gives a label naming the state, and
 * getDescriptorStateString gives a description of which write servers are connected and whether
 * the silo is available. Any other int matches no case and keeps the default string, so neither
 * method returns null.
 */
package com.velvedex.ncw.datasource;

public class NCWMSDataSourceStatesHelper
    implements NCWMSDataSourceStates
{
    /**
     * Example: PRIMARY_CONNECTED (-2) returns "Primary Connected State", while a positive value
     * such as 3 matches no case and returns "Unknown MSDataSource State".
     */
    public static String getStateString(int state)
    {
        String toReturn = "Unknown MSDataSource State";
        switch (state)
        {
            case CONNECTION_WAIT:
                toReturn = "Connection-Wait State";
                break;
            case PRIMARY_CONNECTED:
                toReturn = "Primary Connected State";
                break;
            case FAILOVER_CONNECTED:
                toReturn = "Fail-over Connected State";
                break;
            case BOTH_CONNECTED:
                toReturn = "Primary and Fail-over Connected State";
                break;
            case PRIMARY_AVAILABLE:
                toReturn = "Primary Connected and Silo Available State";
                break;
            case FAILED_OVER:
                toReturn = "Fail-over Connected and Silo Available  State";
                break;
            case BOTH_AVAILABLE:
                toReturn = "Primary and Fail-over Connected and Silo Available State";
                break;
            case FAILING_OVER:
                toReturn = "Failing-over State";
                break;
            case FAILING_BACK:
                toReturn = "Failing-back";
                break;
        }
        
        return toReturn;
    }
    
    /**
     * Covers the same codes as getStateString, so a new state needs a case in both switches;
     * unmatched values return "Unknown".
     */
    public static String getDescriptorStateString(int state)
    {
        String toReturn = "Unknown";
        switch (state)
        {
            case CONNECTION_WAIT:
                toReturn = "No write servers connected";
                break;
            case PRIMARY_CONNECTED:
                toReturn = "Primary write server connected";
                break;
            case FAILOVER_CONNECTED:
                toReturn = "Fail-over write server connected";
                break;
            case BOTH_CONNECTED:
                toReturn = "Primary and Fail-over write servers connected";
                break;
            case PRIMARY_AVAILABLE:
                toReturn = "Primary write server connected and silo available";
                break;
            case FAILED_OVER:
                toReturn = "Silo failed-over and available";
                break;
            case BOTH_AVAILABLE:
                toReturn = "Primary and fail-over write servers connected and silo available";
                break;
            case FAILING_OVER:
                toReturn = "Silo failing over";
                break;
            case FAILING_BACK:
                toReturn = "Silo Failing-back";
                break;
        }
        
        return toReturn;
    }
}

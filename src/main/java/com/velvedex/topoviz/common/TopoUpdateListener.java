package com.velvedex.topoviz.common;

/**
 * This class listens to topology update checks
 */
public interface TopoUpdateListener {

    /**
     * A topology check occurred for the given domain.
     *
     * @param source the object that ran the check
     * @param domain the domain being checked
     * @param previousUpdate the time stamp of the previous topology update
     * @param lastUpdate the time stamp of the last topology update
     */
    public void topologyCheckedUpdate(Object source, String domain, long previousUpdate, long lastUpdate);

    /**
     * An error occurred while checking for topology updates
     */
    public void updateError(String message);

}

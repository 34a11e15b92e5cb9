package com.velvedex.topoviz.common;

import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

/**
 * Polls each domain's last topology update time on a background thread and tells the listeners
 * when a domain's time moves forward.
 */
public abstract class TopoUpdateChecker {

    private int m_CheckFreq;
    private LastUpdatedChecker m_Checker;
    private HashMap m_LastResults;
    private HashSet m_Listeners;

    public TopoUpdateChecker(int frequency) {
        // A zero or negative frequency is stored as 0, so the thread polls with no pause between
        // passes.
        if (frequency > 0) {
            m_CheckFreq = frequency;
        } else {
            m_CheckFreq = 0;
        }
        m_LastResults = new HashMap();
        m_Listeners = new HashSet();
    }

    /**
     * Starts checking for topology updates.
     */
    public void startChecking() {
        // A second call while a checker thread is running does nothing, so only one thread polls
        // at a time.
        if (m_Checker == null || m_Checker.m_Stopped) {
            m_Checker = new LastUpdatedChecker();
            m_Checker.start();
        }
    }

    /**
     * Stop checking for topology updates.
     */
    public void stopChecking() {
        if (m_Checker != null) {
            // The thread only exits after its current pass and sleep, since it reads the flag once
            // per loop.
            m_Checker.stopChecking();
            m_Checker = null;
        }
    }

    /**
     * Returns an integer with the check frequency.
     *
     * @return the check frequency in seconds
     */
    public int getCheckFrequency() {
        return m_CheckFreq;
    }

    /**
     * Add a TopoUpdateListener listener.
     *
     * @param listener the listener to add.
     */
    public synchronized void addListener(TopoUpdateListener listener) {
        m_Listeners.add(listener);
    }

    /**
     * Remove a TopoUpdateListener listener.
     *
     * @param listener the listener to remove.
     */
    public synchronized void removeListener(TopoUpdateListener listener) {
        m_Listeners.remove(listener);
    }

    private synchronized HashSet copyListeners() {
        return new HashSet(m_Listeners);
    }

    /**
     * Returns the domains for which the last topology update time needs to be
     * checked.
     *
     * @return an array with domain names
     */
    protected abstract String[] getDomains();

    /**
     * Returns the last topology update time for the given domain.
     *
     * @param domain the domain to check
     * @return a Date object set to the last update time
     */
    protected abstract Date getLastUpdated(String domain);

    /**
     * Runs on the checker thread. A copy of the listener set taken under the lock is walked, so
     * adding or removing a listener during a pass is safe.
     */
    protected void fireTopologyCheckedEvent(String domain, long previous, long last) {
        TopoUpdateListener listener = null;
        for (Iterator listenerSetIt = copyListeners().iterator(); listenerSetIt.hasNext();) {
            listener = (TopoUpdateListener) listenerSetIt.next();
            listener.topologyCheckedUpdate(this, domain, previous, last);
        }
    }

    protected void fireUpdateError(String message) {
        TopoUpdateListener listener = null;
        for (Iterator listenerSetIt = copyListeners().iterator(); listenerSetIt.hasNext();) {
            listener = (TopoUpdateListener) listenerSetIt.next();
            listener.updateError(new String(message));
        }
    }

    /**
     * Polling thread. It stops after the first error, so after a failure startChecking has to be
     * called again on a fresh checker.
     */
    class LastUpdatedChecker extends Thread {

        private boolean m_Stopped;

        LastUpdatedChecker() {
            m_Stopped = false;
        }

        public void run() {
            Date lastUpdate = null;
            Date lastResult = null;
            String[] domains = null;
            String currDomain = null;
            while (!m_Stopped) {
                // check each domain separately
                domains = getDomains();
                for (int i = 0; i < domains.length; i++) {
                    currDomain = domains[i];
                    // When a domain has no earlier result, its first pass only records the time
                    // and fires no event.
                    lastResult = (Date) m_LastResults.get(currDomain);
                    try {
                        lastUpdate = getLastUpdated(currDomain);
                        if (lastUpdate != null) {
                            // Only a strictly later time fires an event, so an unchanged or
                            // earlier time is stored quietly.
                            if (lastResult != null && lastUpdate.after(lastResult)) {
                                fireTopologyCheckedEvent(currDomain, lastResult.getTime(), lastUpdate.getTime());
                            }
                            m_LastResults.put(currDomain, lastUpdate);
                        } else {
                            // A null update time stops polling after the current pass; the
                            // remaining domains of this pass are still checked.
                            m_Stopped = true;
                            fireUpdateError("Unable to check for topology updates");
                        }
                    } catch (Exception e) {
                        m_Stopped = true;
                        fireUpdateError("Unable to process last topology update time: " + e.getMessage());
                    }
                }
                try {
                    // The frequency is in seconds, for example 60 gives a 60000 ms sleep. An
                    // interrupt only ends this sleep early and the loop carries on.
                    Thread.sleep(m_CheckFreq * 1000);
                } catch (InterruptedException exc) {
                    System.err.println("Checking for topology updates terminated.");
                }
            }
        }

        void stopChecking() {
            m_Stopped = true;
        }

    }

}

package com.velvedex.av.common;

/**
 * A source of entity state data that polls in the background and passes each update to its
 * listeners.
 */
public interface DataFeedIfc {
    /**
     * A feed that cannot start reports it as AVException, a checked exception.
     */
    public void startFeeding() throws AVException;

    public void stopFeeding();

    public void addDataFeedListener(DataFeedListenerIfc l);

    public void removeDataFeedListener(DataFeedListenerIfc l);
}

package com.velvedex.av.common;

import java.util.Map;

/**
 * Receives the data of a DataFeedIfc: one map of field values per entity, and the start and end
 * of each batch of updates.
 */
public interface DataFeedListenerIfc {
    /**
     * source lets one listener tell apart several feeds it listens to.
     */
    public void newDataReceived(DataFeedIfc source, String entityId, Map map);

    public void setIsAdjusting(boolean isAdjusting);
}

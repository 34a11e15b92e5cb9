package com.velvedex.common.graph;

import com.velvedex.common.util.Subscriber;

/**
 * Marker interface for listeners to GraphModelEvents.
 */
public interface GraphModelListener
    extends Subscriber {
}

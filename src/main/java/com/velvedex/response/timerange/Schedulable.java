package com.velvedex.response.timerange;

import com.velvedex.common.util.Named;

/**
 * Schedulable is an interface for things like OrgNodes, that are Named and
 * have TimeRanges.
 */

public interface Schedulable extends Named {
  /**
   * Range during which this object can operate.
   */
  public TimeRange getTimeRange();
}

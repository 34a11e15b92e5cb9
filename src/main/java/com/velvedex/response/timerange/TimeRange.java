package com.velvedex.response.timerange;

import com.velvedex.common.editor.UIable;
import com.velvedex.response.common.Mementoable;

import java.util.Date;

/**
 * The TimeRange interface represents a span of time during which things in
 * the system might be able to operate.
 */

public interface TimeRange extends UIable, Mementoable, TimeZoned {
  // returns true if the given Date is in the given TimeRange
  public boolean isInRange(Date date);

  /**
   * Blackout and whiteout are flags each range can carry alongside its normal in-range test.
   */
  public boolean isInBlackout(Date date);
  public boolean isInWhiteout(Date date);

  public boolean isBlackout();
  public void setBlackout(boolean yUp);
  public boolean isWhiteout();
  public void setWhiteout(boolean yUp);

  public void setTimeZoneName(String name);

  /**
   * Human-readable form of the range.
   */
  public String getText();
  public TimeRange getTimeRangeCopy() throws Exception;
}

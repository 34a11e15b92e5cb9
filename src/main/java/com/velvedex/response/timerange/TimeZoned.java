/*
 * Declares one method for types that report their time zone's name.
 */
package com.velvedex.response.timerange;

public interface TimeZoned {
  public String getTimeZoneName();

}

/*
 * Loads per-severity display colors from a SQL table through the assigned datasource and serves
 * them by severity number. resync runs the query, turns each row into an NCWColor with
 * createColor, and then replaces the whole map; getColor and getMaxSeverityColor read that map
 * afterwards. Colors are keyed by their numeric value, so a later row with the same severity
 * replaces an earlier one. resync is synchronized, but reads of the map are not.
 */
package com.velvedex.ncw.datasource.config;

import com.velvedex.ncw.datasource.NCWDataSource;
import com.velvedex.ncw.datasource.NCWDataSourceException;
import com.velvedex.ncw.datasource.NCWSimpleSQLQueryRequest;
import com.velvedex.ncw.datasource.NCWSimpleSQLQueryResult;
import com.velvedex.ncw.datasource.NCWUnknownQueryTypeException;
import com.velvedex.wave.utility.Utility;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class NCWColors
    extends NCWConfigElementContainer
    implements NCWResyncable {

  /** holds the NCWColor objects */
  protected Map _colors = new HashMap();
  /**
   * createColor reads the columns by position: severity first, then unacknowledged red, green and
   * blue, then acknowledged red, green and blue.
   */
  protected static String _sqlQuery = "select Severity,UnackedRed," +
      "UnackedGreen," +
      "UnackedBlue," +
      "AckedRed," +
      "AckedGreen," +
      "AckedBlue from alerts.colors;";

  /**
   * Keyed by severity; an existing color with the same severity is replaced.
   */
  protected void addColor(NCWColor color) {
    _colors.put(new Integer(color.getNumericValue()), color);
  }

  protected void removeColor(NCWColor color) {
    _colors.remove(new Integer(color.getNumericValue()));
  }

  /** @return Map of NCWColor objects */
  public Map getColors() {
    // Returns the live map, keyed by Integer severity, that resync clears and refills.
    return _colors;
  }

  public NCWColor getMaxSeverityColor() throws NCWDataSourceConfigException {
    // Starts at the lowest int so that any key, including the default -1, can win; an empty map
    // returns null. With keys 1, 3 and 5 the color stored under 5 is returned.
    int maxSeverityNumber = Integer.MIN_VALUE;
    NCWColor color = null;

    for (Iterator it = _colors.keySet().iterator(); it.hasNext(); ) {
      int numericValue = ( (Integer) it.next()).intValue();

      if (numericValue > maxSeverityNumber) {
        maxSeverityNumber = numericValue;
        color = (NCWColor) _colors.get( (new Integer(numericValue)));
      }
    }
    return color;
  }

  public NCWColor getColor(int severity) throws
      NCWDataSourceConfigException {
    NCWColor color = null;

    color = (NCWColor) _colors.get(new Integer(severity));

    // An unknown severity is reported as an error rather than returned as null.
    if (color == null) {
      throw new NCWDataSourceConfigException("NCWColor.getColor() no color " +
                                             "for severity " + severity);
    }

    return color;
  }

  public synchronized void resync() throws NCWDataSourceException {
    NCWSimpleSQLQueryRequest request = null;
    NCWSimpleSQLQueryResult result = null;
    List results = null;
    Object[] row;
    Utility.monitor(1,
                    "NCWColors.resync() resynchronizing colors.");

    NCWDataSource dataSource = getDataSource();

    // Checked before anything is cleared, so a missing or unavailable datasource leaves the
    // current colors in place.
    if ( (dataSource == null) || (dataSource.isInAvailable() == false)) {
      Utility.monitor(1,
                      "NCWColors resync aborted! No available datasource assigned.");
      throw new NCWDataSourceException("No available datasource.");
    }

   /**
    * Clear the existing and replace with the data source value
    */
    request = new NCWSimpleSQLQueryRequest();
    try {
      request.setSQL(getSQLQuery());
      result = (NCWSimpleSQLQueryResult) getDataSource().doQuery(request);

      Utility.monitor(1,
                      "NCWColors.resync() processing results...");
      results = result.getResultsList();
      // Every row is converted first and the map is cleared only afterwards, so an exception
      // thrown by the query or the row loop keeps the previous colors.
      List loaded = new ArrayList();

      for (Iterator it = results.iterator(); it.hasNext(); ) {
        row = (Object[]) it.next();
        loaded.add(createColor(row));
      }
      _colors.clear();
      for (Iterator it = loaded.iterator(); it.hasNext(); ) {
        addColor((NCWColor) it.next());
      }
      Utility.monitor(1,
                      "NCWColors.resync() results processed!");

    }
    catch (IllegalArgumentException iex) {
      // Each failure is rethrown as NCWDataSourceException carrying the original exception's text.
      iex.printStackTrace();
      throw new NCWDataSourceException("NCWColors resync failed: " + iex);
    }
    catch (NCWUnknownQueryTypeException qex) {
      qex.printStackTrace();
      throw new NCWDataSourceException("NCWColors resync failed: " + qex);
    }
    catch (Exception ex) {
      ex.printStackTrace();
      throw new NCWDataSourceException("NCWColors resync failed: " + ex);
    }
  }

  protected NCWColor createColor(Object[] row) {
    NCWColor color = new NCWColor();

    // A bad cell, such as a non-Integer value or a component outside 0 to 255 that Color rejects,
    // is logged and the partly filled color is still returned.
    try {
      int severity = ( (Integer) row[0]).intValue();
      int unacked_red = ( (Integer) row[1]).intValue();
      int unacked_green = ( (Integer) row[2]).intValue();
      int unacked_blue = ( (Integer) row[3]).intValue();
      int acked_red = ( (Integer) row[4]).intValue();
      int acked_green = ( (Integer) row[5]).intValue();
      int acked_blue = ( (Integer) row[6]).intValue();

      Color unacked_color = new Color(unacked_red, unacked_green, unacked_blue);
      Color acked_color = new Color(acked_red, acked_green, acked_blue);

      color.setAcknowledgedColor(acked_color);
      color.setUnacknowledgedColor(unacked_color);
      // Set last, so a row that fails earlier keeps severity -1 and is stored under that key.
      color.setNumericValue(severity);
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }

    return color;
  }

  protected String getSQLQuery() {
    return _sqlQuery;
  }
}

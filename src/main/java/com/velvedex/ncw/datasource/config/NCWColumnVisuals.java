/*
 * Loads column field names and titles from a SQL table through the assigned datasource into an
 * ordered list. resync clears the list, checks the datasource, runs the query and appends one
 * NCWColumnVisual per row via createColumnVisual; callers then read the list with
 * getColumnVisuals. Only the first two columns of each row are used.
 */
package com.velvedex.ncw.datasource.config;

import com.velvedex.ncw.datasource.NCWDataSource;
import com.velvedex.ncw.datasource.NCWDataSourceException;
import com.velvedex.ncw.datasource.NCWSimpleSQLQueryRequest;
import com.velvedex.ncw.datasource.NCWSimpleSQLQueryResult;
import com.velvedex.ncw.datasource.NCWUnknownQueryTypeException;
import com.velvedex.wave.utility.Utility;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NCWColumnVisuals
    extends NCWConfigElementContainer {

  protected static String _sqlQuery =
      "select Colname,Title,DefWidth,MaxWidth," +
      "TitleJustify,DataJustify from alerts.col_visuals;";

  /** List of NCWColumnVisual Objects */
  protected List _columnVisuals;

  public NCWColumnVisuals() {
    _columnVisuals = new ArrayList();

  }

  protected void addColumnVisual(NCWColumnVisual visual) {
    // NCWColumnVisual does not override equals, so this check compares object identity; each row
    // gets its own entry even when field names repeat.
    if(!_columnVisuals.contains(visual))
      _columnVisuals.add(visual);
  }

  protected void removeColumnVisual(NCWColumnVisual visual) {
    _columnVisuals.remove(visual);

  }

  /** @return List of NCWColumnVisual Objects */
  public List getColumnVisuals() {
    // Returns the live list, which resync clears and refills.
    return _columnVisuals;
  }

  public synchronized void resync() throws NCWDataSourceException {
    NCWSimpleSQLQueryRequest request = null;
    NCWSimpleSQLQueryResult result = null;
    List results = null;
    Object[] row;
    Utility.monitor(1,
                    "NCWColumnVisuals.resync() resynchronizing Column Visuals.");

    //Clear the old Columns before resyncing with the data source
    _columnVisuals.clear();
    NCWDataSource dataSource = getDataSource();

    // The list was already cleared above, so when this check fails, or the query below throws, the
    // list is left empty or partly filled.
    if ( (dataSource == null) || (dataSource.isInAvailable() == false)) {
      Utility.monitor(1,
                      "NCWColumnVisuals resync aborted! No available datasource assigned.");
      throw new NCWDataSourceException("No available datasource.");
    }

    request = new NCWSimpleSQLQueryRequest();
    try {
      request.setSQL(getSQLQuery());

      result = (NCWSimpleSQLQueryResult) getDataSource().doQuery(request);

      Utility.monitor(1,
                      "NCWColumnVisuals.resync() processing results...");
      results = result.getResultsList();

      // Entries keep the order in which the query returns rows.
      for (Iterator it = results.iterator(); it.hasNext(); ) {
        row = (Object[]) it.next();
        addColumnVisual(createColumnVisual(row));
      }
      Utility.monitor(1,
                      "NCWColumnVisuals.resync() results processed!");
    }
    catch (NCWUnknownQueryTypeException qex) {
      qex.printStackTrace();
      throw new NCWDataSourceException("Column visuals query failed: " + qex);
    }
    catch (IllegalArgumentException iex) {
      iex.printStackTrace();
      throw new NCWDataSourceException("Column visuals query failed: " + iex);
    }
    catch (Exception ex) {
      ex.printStackTrace();
      // An NCWDataSourceException from the query passes through as is; any other exception is
      // wrapped with its text.
      if (ex instanceof NCWDataSourceException)
        throw (NCWDataSourceException) ex;
      throw new NCWDataSourceException("Column visuals query failed: " + ex);
    }
  }

  protected NCWColumnVisual createColumnVisual(Object[] row) {
    NCWColumnVisual columnVisual = new NCWColumnVisual();

    // Field is set before title, so a bad field skips the title too; a row with a valid field but
    // an empty title yields a visual whose title stays empty.
    try {
      columnVisual.setField( (String) row[0]);
      columnVisual.setTitle( (String) row[1]);
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }

    return columnVisual;
  }

  protected String getSQLQuery() {
    return _sqlQuery;
  }
}

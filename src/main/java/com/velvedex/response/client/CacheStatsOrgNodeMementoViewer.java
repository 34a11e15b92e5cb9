/*
 * Read-only viewer for the cache statistics carried by a CacheStatsOrgNodeMemento. setupPanel
 * builds the whole form once, lazily, through getConcreteComponent: a name row, an "Averages"
 * group and a "Cache Status" group. setCurrentObject then copies the memento's name and named vars
 * into the read-only fields and fills the two interval labels. The fields exist only after the
 * panel is built, so getConcreteComponent must run before setCurrentObject. The one-argument
 * constructor does this; the no-argument constructor leaves every field null. csPanel doubles as
 * the built flag, so repeated setCurrentObject calls refill the same components.
 */
package com.velvedex.response.client;

import com.velvedex.common.awt.NCGroupBox;
import com.velvedex.common.awt.NCLabel;
import com.velvedex.common.awt.NCPanel;
import com.velvedex.common.awt.NCTextField;
import com.velvedex.common.editor.FocusListenerSwitcherAdaptor;
import com.velvedex.common.editor.LinePanel;
import com.velvedex.common.editor.Viewer;
import com.velvedex.response.memento.CacheStatsOrgNodeMemento;

import javax.swing.JScrollPane;

public class CacheStatsOrgNodeMementoViewer extends OrgNodeMementoViewer implements Viewer
{
  /**
   * Each of these text fields is read-only and holds one memento value as text, written only by
   * setCurrentObject.
   */
  private NCTextField	nameTF;
  private NCTextField	avgNumQueriesTF;
  private NCTextField	avgNumInsertsTF;
  private NCTextField	avgNumUpdatesTF;
  private NCTextField	avgNumRowsTF;
  private NCTextField	numQueriesInCacheTF;
  private NCTextField	numOrgNodesInOrgNodeCacheReferredByQueryInCacheTF;
  private NCTextField	numOrgNodesInOrgNodeCacheTF;
  private NCTextField	percentQueriesRetrievedFromCacheTF;
  private NCTextField	percentOrgNodesLoadedFromOrgNodeCacheTF;
  private NCTextField	timeSpentClearingCacheOfOldDataTF;
  private NCTextField	avgNumMSRequiredForExecutingQueryTF;
  private NCTextField	avgNumMSRequiredForReadingQueryResultsTF;
  /**
   * Footnote labels whose text is rebuilt on each setCurrentObject from the memento's interval
   * vars.
   */
  private NCLabel	queryIntervalLabel;
  private NCLabel	timeIntervalLabel;

  private String	timeIntervalForCacheStats;
  private String	queryIntervalForCacheStats;
  private CacheStatsOrgNodeMemento current;
  /**
   * Null until setupPanel runs; getConcreteComponent uses it to decide whether to build.
   */
  private NCPanel		csPanel;
  private FocusListenerSwitcherAdaptor tabPanel;
  private JScrollPane scrollPane;
  private java.awt.Component component;
  private NCPanel panel;


  private int			tabNum;

  /**
   * setCurrentObject fills the text fields, which exist only after getConcreteComponent() has run,
   * so this constructor builds the panel first.
   */
  public
    CacheStatsOrgNodeMementoViewer(CacheStatsOrgNodeMemento data)
    throws Exception
    {
      this();
      getConcreteComponent();
      setCurrentObject(data);
    }

  public
    CacheStatsOrgNodeMementoViewer()
    throws Exception
    {

    }

  public boolean setCurrentObject(Object data) throws Exception
  {
    // The superclass call runs before the cast, so data that is not a CacheStatsOrgNodeMemento
    // reaches super and then fails here with ClassCastException.
    super.setCurrentObject(data);
    current = (CacheStatsOrgNodeMemento) data;

    nameTF.setText(current.getName());
    // Each var is cast to String, so a value stored under another type throws ClassCastException
    // at that field, leaving later fields as they were.
    avgNumQueriesTF.setText ( (String)current.getVar("AvgNumQueries"));
    avgNumInsertsTF.setText ( (String)current.getVar("AvgNumInserts"));
    avgNumUpdatesTF.setText ( (String)current.getVar("AvgNumUpdates"));
    avgNumRowsTF.setText    ( (String)current.getVar("AvgNumRows"));
    numQueriesInCacheTF.setText ( (String)current.getVar("NumQueriesInCache"));
    numOrgNodesInOrgNodeCacheReferredByQueryInCacheTF.setText ((String)current.getVar("NumOrgNodesInOrgNodeCacheReferredByQueryInCache"));
    numOrgNodesInOrgNodeCacheTF.setText ((String)current.getVar("NumOrgNodesInOrgNodeCache"));
    percentQueriesRetrievedFromCacheTF.setText ((String)current.getVar("PercentQueriesRetrievedFromCache"));
    percentOrgNodesLoadedFromOrgNodeCacheTF.setText((String)current.getVar("PercentOrgNodesLoadedFromOrgNodeCache"));
    timeSpentClearingCacheOfOldDataTF.setText((String)current.getVar("TimeSpentClearingCacheOfOldData"));
    // The var keys differ from the field names: AvgTimeRequiredToExecuteQuery and
    // AvgTimeRequiredToReadResults feed the two millisecond fields.
    avgNumMSRequiredForExecutingQueryTF.setText((String)current.getVar("AvgTimeRequiredToExecuteQuery"));
    avgNumMSRequiredForReadingQueryResultsTF.setText((String)current.getVar("AvgTimeRequiredToReadResults"));
    // These two vars are concatenated without a cast, so any type prints through string
    // conversion. For example, a query interval of 100 gives "( 100 queries )". The "**" matches
    // the two percentage labels in the Cache Status group.
    queryIntervalLabel.setText("**Percentages are calculated over query interval ( "  + current.getVar("QueryIntervalForDataTypeStats") + " queries )");
    // For example, a time interval of 60 reads "Averages are calculated over time interval ( 60
    // seconds )", which explains the "/sec" averages above.
    timeIntervalLabel.setText(" Averages are calculated over time interval ( " + current.getVar("TimeIntervalForDataTypeStats") + " seconds )");
    return true;
  }

  public Object getCurrentObject()
  {
    // Null until setCurrentObject has been called.
    return current;
  }

  public java.awt.Component getConcreteComponent() throws Exception
  {
    // Only the first call builds the form; later calls return the same csPanel, so fields set
    // earlier keep their identity.
    if (csPanel == null) // first time this has been requested
      return setupPanel();

    return csPanel;
  }

  private java.awt.Component setupPanel()
  {
    // Every text field and label is created in this method; before it runs, setCurrentObject would
    // hit null fields.
    csPanel = new NCPanel();
    LinePanel	engineType2Panel = new LinePanel();

    // -- Begin of general layout

    csPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));
    LinePanel	name2Panel = new LinePanel();
    name2Panel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));
    name2Panel.setFill(false);
    {

      // Each value row follows the same steps: create the field, clear it, make it non-editable,
      // then add the label and the field, with true on the row's last add.
      nameTF = new NCTextField(20);
      nameTF.setText("");
      nameTF.setEditableWithColorChange(false);
      name2Panel.add(new NCLabel("Name:   "), false);
      name2Panel.add(nameTF, true);
    }

    // -- Begin of group averages

    NCPanel averagesPanel = new NCGroupBox("Averages");
    averagesPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));
    LinePanel averages2Panel = new LinePanel();
    {

      avgNumQueriesTF = new NCTextField(10);
      avgNumQueriesTF.setText("");
      avgNumQueriesTF.setEditableWithColorChange(false);
      averages2Panel.add(new NCLabel("Number Of Queries: "), false);
      averages2Panel.add(avgNumQueriesTF, false);
      // The per-second unit follows the averaged counts; the two timing rows below use "ms".
      averages2Panel.add(new NCLabel("/sec"), true);

      avgNumInsertsTF = new NCTextField(10);
      avgNumInsertsTF.setText("");
      avgNumInsertsTF.setEditableWithColorChange(false);
      averages2Panel.add(new NCLabel("Number Of Inserts: "), false);
      averages2Panel.add(avgNumInsertsTF, false);
      averages2Panel.add(new NCLabel("/sec"), true);

      avgNumUpdatesTF = new NCTextField(10);
      avgNumUpdatesTF.setText("");
      avgNumUpdatesTF.setEditableWithColorChange(false);
      averages2Panel.add(new NCLabel("Number Of Updates: "), false);
      averages2Panel.add(avgNumUpdatesTF, false);
      averages2Panel.add(new NCLabel("/sec"), true);

      avgNumRowsTF = new NCTextField(10);
      avgNumRowsTF.setText("");
      avgNumRowsTF.setEditableWithColorChange(false);
      averages2Panel.add(new NCLabel("Number Of Rows: "), false);
      averages2Panel.add(avgNumRowsTF, false);
      averages2Panel.add(new NCLabel("/sec"), true);

      avgNumMSRequiredForExecutingQueryTF = new NCTextField(10);
      avgNumMSRequiredForExecutingQueryTF.setText("");
      avgNumMSRequiredForExecutingQueryTF.setEditableWithColorChange(false);
      averages2Panel.add(new NCLabel("Time required to execute each query:"), false);
      averages2Panel.add(avgNumMSRequiredForExecutingQueryTF, false);
      averages2Panel.add(new NCLabel("ms"), true);

      avgNumMSRequiredForReadingQueryResultsTF = new NCTextField(10);
      avgNumMSRequiredForReadingQueryResultsTF.setText("");
      avgNumMSRequiredForReadingQueryResultsTF.setEditableWithColorChange(false);
      averages2Panel.add(new NCLabel("Time required to read query results of a query:"), false);
      averages2Panel.add(avgNumMSRequiredForReadingQueryResultsTF, false);
      averages2Panel.add(new NCLabel("ms"), true);

      // The time-interval footnote sits under the averages it describes.
      LinePanel intervalPanel = new LinePanel();
      timeIntervalLabel = new NCLabel();
      intervalPanel.add(timeIntervalLabel);
      LinePanel averagesPanelV = new LinePanel();
      averagesPanelV.add(averages2Panel, true);
      averagesPanelV.add(intervalPanel,  true);
      averagesPanel.add(averagesPanelV);
    }
    // -- End of group averages

    // -- Begin of group current cache status
    NCPanel cacheStatusPanel = new NCGroupBox("Cache Status");
    LinePanel cacheStatus2Panel = new LinePanel();
    {
      cacheStatusPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

      // Cache Status rows add the field with true, since these rows have no unit label.
      numQueriesInCacheTF = new NCTextField(10);
      numQueriesInCacheTF.setText("");
      numQueriesInCacheTF.setEditableWithColorChange(false);
      cacheStatus2Panel.add(new NCLabel("Number Of Queries: "), false);
      cacheStatus2Panel.add(numQueriesInCacheTF, true);

      numOrgNodesInOrgNodeCacheTF = new NCTextField(10);
      numOrgNodesInOrgNodeCacheTF.setText("");
      numOrgNodesInOrgNodeCacheTF.setEditableWithColorChange(false);
      cacheStatus2Panel.add(new NCLabel("Number Of OrgNodes: "), false);
      cacheStatus2Panel.add(numOrgNodesInOrgNodeCacheTF, true);

      numOrgNodesInOrgNodeCacheReferredByQueryInCacheTF = new NCTextField(10);
      numOrgNodesInOrgNodeCacheReferredByQueryInCacheTF.setText("");
      numOrgNodesInOrgNodeCacheReferredByQueryInCacheTF.setEditableWithColorChange(false);
      cacheStatus2Panel.add(new NCLabel("Number of OrgNodes Referred By Query:         "), false);
      cacheStatus2Panel.add(numOrgNodesInOrgNodeCacheReferredByQueryInCacheTF, true);

      percentQueriesRetrievedFromCacheTF = new NCTextField(10);
      percentQueriesRetrievedFromCacheTF.setText("");
      percentQueriesRetrievedFromCacheTF.setEditableWithColorChange(false);
      cacheStatus2Panel.add(new NCLabel("Percentage of Queries Retrieved:**"), false);
      cacheStatus2Panel.add(percentQueriesRetrievedFromCacheTF, true);

      percentOrgNodesLoadedFromOrgNodeCacheTF = new NCTextField(10);
      percentOrgNodesLoadedFromOrgNodeCacheTF.setText("");
      percentOrgNodesLoadedFromOrgNodeCacheTF.setEditableWithColorChange(false);
      cacheStatus2Panel.add(new NCLabel("Percentage of OrgNodes Retrieved:**"), false);
      cacheStatus2Panel.add(percentOrgNodesLoadedFromOrgNodeCacheTF, true);

      timeSpentClearingCacheOfOldDataTF = new NCTextField(10);
      timeSpentClearingCacheOfOldDataTF.setText("");
      timeSpentClearingCacheOfOldDataTF.setEditableWithColorChange(false);
      cacheStatus2Panel.add(new NCLabel("Time Spent Clearing Old Data: "), false);
      cacheStatus2Panel.add(timeSpentClearingCacheOfOldDataTF, true);

      // The query-interval footnote sits under the cache status values marked "**".
      LinePanel intervalPanel = new LinePanel();
      queryIntervalLabel = new NCLabel();
      intervalPanel.add(queryIntervalLabel);
      LinePanel cacheStatusPanelV = new LinePanel();
      cacheStatusPanelV.setFill(false);
      cacheStatusPanelV.add(cacheStatus2Panel, true);
      cacheStatusPanelV.add(intervalPanel, true);
      cacheStatusPanel.add(cacheStatusPanelV);
    }

    // -- End of group cache status
     // End of general layout


    engineType2Panel.add(name2Panel, 2, 1, true);
    engineType2Panel.add(averagesPanel, 2, 1, true);
    engineType2Panel.add(cacheStatusPanel, 2, 1, true);
    csPanel.add(engineType2Panel);
    return csPanel;
  }

  public String getName()
  {
    // A fixed string, independent of the memento's name, which is shown in nameTF.
    return "CacheStatsOrgNodeMementoViewer";
  }

  public boolean getConcreateComponentWithoutLinks()
  {
    return true;
  }
}

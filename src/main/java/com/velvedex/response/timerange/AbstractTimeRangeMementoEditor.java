/*
 * Edits the shared settings of a time range: a three-way radio box for Normal, Blackout or
 * Whiteout and a time zone chooser. setCurrentObject loads both controls from a TimeRange,
 * getComponent places them on one line ahead of the subclass's own component, and read writes them
 * back. setCurrentObject must run before read, because read writes into the range it stored. The
 * list of time zone IDs is fetched once and kept in a static array that every instance shares.
 */
package com.velvedex.response.timerange;

import com.velvedex.common.awt.NCChoice;
import com.velvedex.common.awt.NCPanel;
import com.velvedex.common.awt.RadioBox;
import com.velvedex.common.editor.Editor;
import com.velvedex.common.editor.LinePanel;
import com.velvedex.response.common.DebugIfc;

import java.awt.Component;
import java.util.TimeZone;

public abstract class AbstractTimeRangeMementoEditor implements Editor, DebugIfc
{
  RadioBox blackWhiteBox = new RadioBox("",
      new String[] {"Normal", "Blackout", "Whiteout"}, RadioBox.HORIZONTAL);
  static String timeZones[];
  NCChoice timeZoneC;
  TimeRange currentTr;

  public AbstractTimeRangeMementoEditor()
  {
    // Filled on the first construction and reused by later editors, so each chooser lists the same
    // IDs.
    if (timeZones == null)
      timeZones = TimeZone.getAvailableIDs();
    timeZoneC = new NCChoice(timeZones);
  }

  public boolean setCurrentObject(Object currentObject) throws Exception
  {
    currentTr = (TimeRange)
        currentObject;
    // Whiteout is tested first, so a range that reports both flags is shown as Whiteout.
    if (currentTr.isWhiteout())
      blackWhiteBox.setSelectedLabel(WHITEOUT);
    else if (currentTr.isBlackout())
      blackWhiteBox.setSelectedLabel(BLACKOUT);
    else
      blackWhiteBox.setSelectedLabel(NORMAL);

    String currTimeZoneName = currentTr.getTimeZoneName();
    // A null zone name hides the chooser; CompositeTimeRange always returns null because it has no
    // zone of its own.
    if (currTimeZoneName == null)
      timeZoneC.setVisible(false);
    else
    {
      timeZoneC.setVisible(true);
      timeZoneC.setSelectedItem(currTimeZoneName);
    }
    return true;
  }

  public abstract Object getCurrentObject() throws Exception;

  public String getHelpMap()
  {
    return "interface.data.window.timerange";
  }

  public Component getComponent()
  {
    NCPanel p = new NCPanel();
    LinePanel lp = new LinePanel(LinePanel.HORIZONTAL);
    lp.setFill(false);
    lp.add(blackWhiteBox, true);
    lp.add(timeZoneC, true);

    // The subclass's fields follow the shared controls on the same horizontal line.
    lp.add(getConcreteComponent(), true);
    p.add(lp);
    return p;
  }

  public abstract Component getConcreteComponent();

  public abstract String getName() throws Exception;

  /**
   * These must match the labels given to blackWhiteBox, because setSelectedLabel and the equals
   * tests in read match by text.
   */
  static final String NORMAL = "Normal";
  static final String BLACKOUT = "Blackout";
  static final String WHITEOUT = "Whiteout";

  public void read() throws Exception
  {
    // Runs whether or not the chooser is visible; the concatenation turns the selected item into
    // its text form.
    currentTr.setTimeZoneName("" + timeZoneC.getSelectedItem());

    String s = blackWhiteBox.getSelectedLabel();
    // Each branch sets both flags, so the range ends with at most one of blackout and whiteout
    // set.
    if (s.equals(NORMAL))
    {
      currentTr.setBlackout(false);
      currentTr.setWhiteout(false);
      return;
    }
    else if (s.equals(WHITEOUT))
    {
      currentTr.setBlackout(false);
      currentTr.setWhiteout(true);
      return;
    }
    else if (s.equals(BLACKOUT))
    {
      currentTr.setBlackout(true);
      currentTr.setWhiteout(false);
      return;
    }
    // Reached only when the selected label equals none of the three constants; both flags are then
    // left as they were.
    currentTr.setTimeZoneName("" + timeZoneC.getSelectedItem());

  }
}

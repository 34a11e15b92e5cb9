package com.velvedex.response.client;

import com.velvedex.common.awt.NCChoice;
import com.velvedex.common.awt.NCLabel;
import com.velvedex.common.awt.NCToggleButton;
import com.velvedex.common.util.AwtUtils;
import com.velvedex.common.util.Debug;

import java.awt.FlowLayout;

import javax.swing.JPanel;

/**
 * Toolbar strip to follow links through an impact path: a toggle to use one and a choice of the
 * impact paths the server knows.
 */
public class ImpactPathSelector extends JPanel
{
  NCToggleButton useBox;
  NCChoice pathChoice;

  public ImpactPathSelector()
  {
    setLayout(new FlowLayout(FlowLayout.LEFT, 1, 1));
    setBackground(AwtUtils.netcoolBGColor);
    useBox = new NCToggleButton(ORBClient.getImage("LookupByLink.gif", true), false);
    useBox.setToolTipText("Use an Impact Path");
    // Starts empty, so a failed server lookup still yields a usable, empty choice.
    String[] names = new String[0];
    try
    {
      names = ORBClient.getAvailableImpactPathNames();
    }
    catch (Exception e)
    {
      Debug.printStackTrace(e);
    }
    pathChoice = new NCChoice(names);
    add(useBox);
    add(new NCLabel("Impact Path: "));
    add(pathChoice);
  }

  /**
   * Null unless the toggle is on and a path is chosen.
   */
  public String getCurrentImpactPathName()
  {
    if (!useBox.isSelected() || pathChoice.getSelectedItem() == null)
      return null;
    // Concatenation turns the selected item into a string. An empty name counts as no path, the
    // same as no selection.
    String name = "" + pathChoice.getSelectedItem();
    return name.equals("") ? null : name;
  }
}

/*
 * Shows one VarGettable as name and value label pairs in a LinePanel. The first object set becomes
 * the prototype and fixes which variable names get rows; later objects only refresh those value
 * labels. Long values are formatted as dates, and null values appear as the text null.
 */
package com.velvedex.response.client;

import com.velvedex.common.awt.NCLabel;
import com.velvedex.common.editor.LinePanel;
import com.velvedex.common.editor.Viewer;
import com.velvedex.common.util.AwtUtils;
import com.velvedex.common.util.VarGettable;
import com.velvedex.response.common.Util;

import java.awt.Component;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JLabel;

public class VarGettableViewer implements Viewer {
  VarGettable current;
  Hashtable valueLabels = new Hashtable();
  VarGettable prototype;

  LinePanel lp;

  /**
   * getComponent must run before setCurrentObject, because setPrototype adds labels to lp, which
   * getComponent creates.
   */
  public VarGettableViewer(VarGettable v) throws Exception {
    this();
    getComponent();
    setCurrentObject(v);
  }

  public VarGettableViewer() {
  }

  /**
   * Scores 10 for any VarGettable and 0 otherwise, null included.
   */
  public int canDisplay(Object current) {
    if (!(current instanceof VarGettable))
      return 0;

    return 10;
  }

  public String getName() {
    return "VarGettableViewer";
  }

  public Object getCurrentObject() {
    return current;
  }

  public Component getComponent() {
    if (lp == null) {

      lp = new LinePanel();
      lp.setBackground(AwtUtils.netcoolTextBGColor);
    }
    if (prototype == null)
      return lp;

    return lp;
  }

  private void setPrototype(VarGettable proto) throws Exception {
    prototype = proto;
    Enumeration nms = proto.enumerateVarNames();

    valueLabels.clear();
    for (; nms.hasMoreElements(); ) {
      String name = (String) nms.nextElement();

      NCLabel l = new NCLabel("Empty: " + name);
      l.setFont(AwtUtils.netcoolFont);

      valueLabels.put(name, l);
    }
    // Rows follow Hashtable key order, not the prototype's enumeration order.
    lp.removeAll();
    Enumeration keys = valueLabels.keys();
    for (; keys.hasMoreElements(); ) {
      String key = (String) keys.nextElement();
      NCLabel value = (NCLabel) valueLabels.get(key);
      JLabel key1 = new NCLabel(key + ":");

      lp.add(key1, false);
      lp.add(value, true);
    }
    lp.validate();
  }

  /**
   * A non-VarGettable argument throws ClassCastException, and exceptions from getVar propagate to
   * the caller.
   */
  public boolean setCurrentObject(Object obj) throws Exception {
    current = (VarGettable) obj;

    if (prototype == null)
      setPrototype(current);

    Enumeration keys = valueLabels.keys();
    for (; keys.hasMoreElements(); ) {
      String key = (String) keys.nextElement();
      NCLabel value = (NCLabel) valueLabels.get(key);
      Object content = current.getVar(key);
      String txt;

      if (content instanceof Long)
        txt = Util.getDateString( ( (Long) content).longValue());
      else
        txt = content != null ? content.toString() : "null";

      value.setText(txt);
    }
    return true;
  }
}

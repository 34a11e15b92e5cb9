/*
 * Lays out a labelled host field and an integer-only port field in one row, leaving subclasses to
 * turn them into and out of a URL part through getCurrentObject and setCurrentObject. The label
 * reads the given name followed by the base word, so the default is "Primary Host".
 */
package com.velvedex.response.client;

import com.velvedex.common.awt.NCIntegerOnlyInputField;
import com.velvedex.common.awt.NCLabel;
import com.velvedex.common.awt.NCPanel;
import com.velvedex.common.awt.NCTextField;
import com.velvedex.common.editor.LinePanel;
import com.velvedex.response.common.RespException;

import java.awt.BorderLayout;
import java.util.Properties;

public abstract class JDBCURLEditor
    extends NCPanel {
  protected NCTextField hostnameTF;
  protected NCIntegerOnlyInputField portSpin;
  protected NCLabel nameL;
  String base = "Host";

  public JDBCURLEditor() {
    super(true);
    hostnameTF = new NCTextField(15);
    portSpin = new NCIntegerOnlyInputField(5);
    // setName must run before setupPanel because it creates nameL; in the other order the label
    // would still be null when added.
    setName("Primary");
    setupPanel();
  }

  protected void setupPanel() {
    LinePanel ncp = new LinePanel(true);
    ncp.setFill(true);
    ncp.add(nameL, 1, 1, false);
    ncp.add(hostnameTF, 1, 1, false);
    ncp.add(new NCLabel("Port"), 1, 1, false);
    ncp.add(portSpin, 1, 1, false);

    this.setLayout(new BorderLayout());
    this.add(ncp, "North");
  }

  public void setName(String str) {
    // Later calls only relabel the existing label, so setName("Backup") shows "Backup Host"
    // without rebuilding the panel.
    String labelText = str + " " + base;
    if (nameL == null)
      nameL = new NCLabel(labelText);
    else
      nameL.setText(labelText);
  }

  public Properties getProperties() {
    // The default returns no properties, and setProperties ignores what it receives.
    return null;
  }

  public void setProperties(Properties ps) {

  }

  public abstract String getCurrentObject();

  public abstract void setCurrentObject(String urlPart) throws RespException;

}

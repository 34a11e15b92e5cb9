package com.velvedex.response.client;

import com.velvedex.common.awt.NCLabel;
import com.velvedex.common.awt.NCTextField;
import com.velvedex.common.editor.LinePanel;

import java.awt.BorderLayout;

public class MySqlJDBCURLEditor extends JDBCURLEditor
{
  NCTextField databaseTF;

  /**
   * Lays out the inherited name label, hostname field and port spinner, and then the database
   * field, in one LinePanel placed at the top.
   */
  protected void setupPanel()
  {
    this.databaseTF = new NCTextField(20);

    LinePanel linePanel = new LinePanel(true);
    linePanel.setFill(true);
    linePanel.add(this.nameL, 1, 1, false);
    linePanel.add(this.hostnameTF, 3, 1, false);
    linePanel.add(new NCLabel("Port"), 1, 1, false);
    linePanel.add(this.portSpin, 1, 1, true);
    linePanel.add(new NCLabel("Database"), 1, 1, false);
    linePanel.add(this.databaseTF, 5, 1, false);

    setLayout(new BorderLayout());
    add(linePanel, "North");
  }

  public String getCurrentObject()
  {
    StringBuffer buffer = new StringBuffer();
    buffer.append("jdbc:mysql://");
    buffer.append(this.hostnameTF.getText());
    buffer.append(":");
    buffer.append(this.portSpin.getInteger());
    buffer.append("/");
    buffer.append(this.databaseTF.getText());

    return buffer.toString();
  }

  public void setCurrentObject(String url)
  {
    if (url == null) {
      this.hostnameTF.setText("localhost");
      this.portSpin.setInteger(3306);
      this.databaseTF.setText("database");
      return;
    }

    int startPos = url.indexOf("://") + 3;
    // 58 is ':' and 47 is '/'. A URL without a database path makes substring or parseInt
    // throw. A URL without a port uses 3306.
    int databaseStartPos = url.indexOf(47, startPos) + 1;
    int portStartPos = url.indexOf(58, startPos + 1) + 1;
    if (portStartPos == 0 || portStartPos > databaseStartPos) {
      portStartPos = databaseStartPos;
    }

    String hostname = url.substring(startPos, portStartPos - 1);
    String port = portStartPos == databaseStartPos ? "3306" : url.substring(portStartPos, databaseStartPos - 1);
    String database = url.substring(databaseStartPos);

    this.hostnameTF.setText(hostname);
    this.portSpin.setInteger(Integer.parseInt(port));
    this.databaseTF.setText(database);
  }
}

package com.velvedex.response.client;

import com.velvedex.common.awt.NCLabel;
import com.velvedex.common.awt.NCTextField;
import com.velvedex.common.editor.LinePanel;

import java.awt.BorderLayout;

/**
 * URL editor for the Informix driver: jdbc:informix-sqli://host:port/database:INFORMIXSERVER=server
 */
public class InformixJDBCURLEditor extends JDBCURLEditor
{
  static final String PREFIX = "jdbc:informix-sqli://";
  static final String SERVER = ":INFORMIXSERVER=";
  NCTextField databaseTF;
  NCTextField serverTF;

  protected void setupPanel()
  {
    databaseTF = new NCTextField(15);
    serverTF = new NCTextField(15);

    LinePanel linePanel = new LinePanel(true);
    linePanel.setFill(true);
    linePanel.add(nameL, 1, 1, false);
    linePanel.add(hostnameTF, 3, 1, false);
    linePanel.add(new NCLabel("Port"), 1, 1, false);
    linePanel.add(portSpin, 1, 1, true);
    linePanel.add(new NCLabel("Database"), 1, 1, false);
    linePanel.add(databaseTF, 3, 1, false);
    linePanel.add(new NCLabel("Server"), 1, 1, false);
    linePanel.add(serverTF, 1, 1, true);

    setLayout(new BorderLayout());
    add(linePanel, "North");
  }

  /**
   * Builds the URL that setCurrentObject parses back, with the port taken from the spinner as an
   * integer.
   */
  public String getCurrentObject()
  {
    return PREFIX + hostnameTF.getText() + ":" + portSpin.getInteger() + "/" + databaseTF.getText()
        + SERVER + serverTF.getText();
  }

  /**
   * Null gives the defaults; a URL missing the port, database or server part throws.
   */
  public void setCurrentObject(String url)
  {
    if (url == null)
    {
      hostnameTF.setText("localhost");
      portSpin.setInteger(1526);
      databaseTF.setText("database");
      serverTF.setText("server");
      return;
    }
    int start = url.indexOf("://") + 3;
    // The first colon after the host ends it, so the host is taken up to that colon.
    int port = url.indexOf(':', start) + 1;
    int db = url.indexOf('/', port) + 1;
    // Searched from the database start, so the database name ends at the first :INFORMIXSERVER=
    // after it.
    int server = url.indexOf(SERVER, db);
    hostnameTF.setText(url.substring(start, port - 1));
    portSpin.setInteger(Integer.parseInt(url.substring(port, db - 1)));
    databaseTF.setText(url.substring(db, server));
    serverTF.setText(url.substring(server + SERVER.length()));
  }
}

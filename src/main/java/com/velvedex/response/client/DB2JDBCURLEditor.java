package com.velvedex.response.client;

import com.velvedex.common.awt.NCLabel;
import com.velvedex.common.awt.NCTextField;
import com.velvedex.common.editor.LinePanel;

import java.awt.BorderLayout;

public class DB2JDBCURLEditor
        extends JDBCURLEditor {
  NCTextField databaseTF;

  public DB2JDBCURLEditor() {
    super();
  }

  protected void setupPanel() {
    databaseTF = new NCTextField(10);

    LinePanel lp = new LinePanel(true);

    lp.add(nameL, 1, 1, false);

    lp.add(hostnameTF, 1, 1, false);

    lp.add(new NCLabel("Port"), 1, 1, false);

    lp.add(portSpin, 1, 1, true);

    lp.add(new NCLabel("Database"), 1, 1, false);

    lp.add(databaseTF, 1, 1, false);

    setLayout(new BorderLayout());

    add(lp, BorderLayout.NORTH);
  }

  public String getCurrentObject() {
    return "jdbc:db2://" + hostnameTF.getText() + ":" + portSpin.getInteger() +
            "/" + databaseTF.getText();
  }

  /**
   * Null fills defaults; otherwise the URL must have "://", a ':' before the port and a '/' before
   * the database, or substring throws.
   */
  public void setCurrentObject(String jdbcURL) {
    if (jdbcURL == null) {
      hostnameTF.setText("localhost");
      portSpin.setInteger(6789);
      databaseTF.setText("database");
    } else {
      int prefix = jdbcURL.indexOf("://");
      // Searching from prefix + 4 skips at least one host character, so a host of one character is
      // still found.
      int port = jdbcURL.indexOf(':', prefix + 4);
      int databaseStart = jdbcURL.indexOf('/', prefix + 4);
      if (port == -1 || port > databaseStart)
        port = databaseStart;

      String hostname = jdbcURL.substring(prefix + 3, port);
      String portStr = port == databaseStart ? "6789" : jdbcURL.substring(port + 1, databaseStart);
      String database = jdbcURL.substring(databaseStart + 1);

      hostnameTF.setText(hostname);
      portSpin.setInteger(Integer.parseInt(portStr));
      databaseTF.setText(database);
    }
  }
}

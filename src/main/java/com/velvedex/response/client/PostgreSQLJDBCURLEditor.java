/*
 * Edits a PostgreSQL JDBC URL through host, port and database fields. It builds the URL from these
 * fields and splits a given URL back into them.
 */
package com.velvedex.response.client;

import com.velvedex.common.awt.NCLabel;
import com.velvedex.common.awt.NCTextField;
import com.velvedex.common.editor.LinePanel;

import java.awt.BorderLayout;

public class PostgreSQLJDBCURLEditor extends JDBCURLEditor
{
  NCTextField databaseTF;

  protected void
   setupPanel()
  {
    databaseTF = new NCTextField(10);

    LinePanel linePanel = new LinePanel(true);

    linePanel.add(nameL, 1, 1, false);
    linePanel.add(hostnameTF, 1, 1, false);
    linePanel.add(new NCLabel("Port"), 1, 1, false);
    linePanel.add(portSpin, 1, 1, true);
    linePanel.add(new NCLabel("Database"), 1, 1, false);
    linePanel.add(databaseTF, 1, 1, false);

    setLayout(new BorderLayout());
    add(linePanel, "North");
  }

  public String
  getCurrentObject()
  {
    return "jdbc:postgresql://" + hostnameTF.getText() + ":" + portSpin.getInteger() + "/" + databaseTF.getText();
  }

  public void
  setCurrentObject(String jdbc)
  {
    // A null URL fills in defaults: localhost, port 5432 and database "database".
    if (jdbc == null)
    {
      hostnameTF.setText("localhost");
      portSpin.setInteger(5432);
      databaseTF.setText("database");
      return;
    }

    int hostStart = jdbc.indexOf("://") + 3;
    int dbStart = jdbc.indexOf(47, hostStart) + 1;
    int portStart = jdbc.indexOf(58, hostStart + 1) + 1;
    if (portStart == 0 || portStart > dbStart)
      portStart = dbStart;

    String host = jdbc.substring(hostStart, portStart - 1);
    String portString = portStart == dbStart ? "5432" : jdbc.substring(portStart, dbStart - 1);
    String db = jdbc.substring(dbStart);

    hostnameTF.setText(host);
    portSpin.setInteger(Integer.parseInt(portString));
    databaseTF.setText(db);
  }
}

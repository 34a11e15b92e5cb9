/*
 * Edits a FreeTDS SQL Server JDBC URL as separate host, port and database fields. It builds the
 * URL from those fields and splits a given URL back into them.
 */
package com.velvedex.response.client;

import com.velvedex.common.awt.NCLabel;
import com.velvedex.common.awt.NCTextField;
import com.velvedex.common.editor.LinePanel;

import java.awt.BorderLayout;

public class FreeTDSURLEditor extends JDBCURLEditor
{
    NCTextField databaseTF;


    protected void setupPanel()
    {
        databaseTF = new NCTextField(10);

        LinePanel panel = new LinePanel(true);
        panel.add(nameL, 1, 1, false);
        panel.add(hostnameTF, 1, 1, false);
        panel.add(new NCLabel("Port"), 1, 1, false);
        panel.add(portSpin, 1, 1, true);
        panel.add(new NCLabel("Database"), 1, 1, false);
        panel.add(databaseTF, 1, 1, false);
        setLayout(new BorderLayout());
        add(panel, BorderLayout.NORTH);


    }


    public String getCurrentObject()
    {
        return ("jdbc:freetds:sqlserver://" + hostnameTF.getText() + ":" + portSpin.getInteger() + "/" + databaseTF.getText());
    }


    public void setCurrentObject(String object)
    {
        String url = object;
        // A null URL resets the fields to localhost, port 1433 and a database named "database".
        if (object == null)
        {
            hostnameTF.setText("localhost");
            portSpin.setInteger(1433);
            databaseTF.setText("database");
            return;
        }


        // jdbc:freetds:sqlserver://hostname:port/database
        int hostStart = url.indexOf("://") + 3;
        int portStart = url.indexOf(':', hostStart + 1) + 1;
        int databaseStart = url.indexOf('/', portStart + 1) + 1;

        String host = url.substring(hostStart, portStart - 1);
        String port = url.substring(portStart, databaseStart - 1);
        String database = url.substring(databaseStart);

        hostnameTF.setText(host);
        portSpin.setInteger(Integer.parseInt(port));
        databaseTF.setText(database);
    }

}

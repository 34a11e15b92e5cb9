/*
 * Edits a Sybase JDBC URL of the form jdbc:sybase:Tds:host:port using the inherited host and port
 * fields; a null URL loads localhost and port 4100.
 */
package com.velvedex.response.client;

import com.velvedex.response.common.RespException;

/**
 * An editor for the Sybase JDBC URL.
 *

 */
public class SybaseJDBCURLEditor extends JDBCURLEditor
{
    public String getCurrentObject()
    {
        return "jdbc:sybase:Tds:" + hostnameTF.getText() + ":" + portSpin.getInteger();
    }

    public void setCurrentObject(String url) throws RespException
    {
        if(url == null)
        {
            hostnameTF.setText("localhost");
            portSpin.setInteger(4100);
            return;
        }
        int i = url.indexOf("Tds:") + 4;

        // indexOf returns -1 when Tds: is missing, which makes i equal 3.
        if(i == 3)
            throw new RespException("Not a Sybase JDBC url");

        // Example: for jdbc:sybase:Tds:db:4100, i is 16 and x is 19, giving server db and port
        // 4100.
        int x = url.indexOf(':', i + 1) + 1;
        String serverName = url.substring(i, x - 1);
        String port = url.substring(x);
        hostnameTF.setText(serverName);
        portSpin.setInteger(Integer.parseInt(port));
    }
}

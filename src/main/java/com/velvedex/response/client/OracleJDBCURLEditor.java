/*
 * Edits an Oracle thin-driver JDBC URL through three fields, host, port and SID, on top of the
 * inherited JDBCURLEditor panel: setupPanel lays out the fields, getCurrentObject joins them into
 * a URL, and setCurrentObject splits a URL back into them or fills in defaults.
 */
package com.velvedex.response.client;

import com.velvedex.common.awt.NCIntegerOnlyInputField;
import com.velvedex.common.awt.NCLabel;
import com.velvedex.common.awt.NCTextField;
import com.velvedex.common.editor.LinePanel;

import java.awt.BorderLayout;

public class OracleJDBCURLEditor extends JDBCURLEditor {
    NCTextField sidTF;

    protected void setupPanel() {
        hostnameTF = new NCTextField(15);
        portSpin = new NCIntegerOnlyInputField(5);
	sidTF = new NCTextField(5);
        LinePanel panel = new LinePanel(true);
	panel.setFill(true);
        panel.add(nameL, 1, 1, false);
        panel.add(hostnameTF, 3,1,false);
	panel.add(new NCLabel("Port"), 1,1,false);
	panel.add(portSpin, 1,1,false);
	panel.add(new NCLabel("SID"), 1,1,false);
	panel.add(sidTF, 1,1,false);
        setLayout(new BorderLayout());
        add(panel, BorderLayout.NORTH);
    }

    public String getCurrentObject() {
	return "jdbc:oracle:thin:@" + hostnameTF.getText() + ":" + 
	    portSpin.getInteger() + ":" + sidTF.getText();
    }

    public void setCurrentObject (String url) {
        if (url == null) {
            hostnameTF.setText("localhost");
	    portSpin.setInteger(1521);
	    sidTF.setText("ORCL");
        } else {
	    // Each start index is one past a colon, so for jdbc:oracle:thin:@db1:1521:ORCL they come
	    // out as 18, 22 and 27, which yields host db1, port 1521 and SID ORCL.
	    int startOfHost = url.indexOf(":@") + 2;
	    int startOfPort = url.indexOf(':',startOfHost+1) + 1;
	    int startOfSID = url.indexOf(':',startOfPort+1) + 1;
            String host = url.substring(startOfHost,startOfPort-1);
	    String port = url.substring(startOfPort,startOfSID-1);
	    String sid = url.substring(startOfSID);

            hostnameTF.setText(host);
	    // A non-numeric port makes parseInt throw NumberFormatException out of this method.
	    portSpin.setInteger(Integer.parseInt(port));
	    sidTF.setText(sid);
        }
    }
}

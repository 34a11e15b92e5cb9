/*
 * Edits connection settings as three fields: a server name, returned as the current object, and a
 * project and a server list, returned as properties. setProperties only caches the two property
 * values, and setCurrentObject copies them into the fields, so setProperties has to come first for
 * them to show.
 */
package com.velvedex.response.client;

import com.velvedex.common.awt.NCLabel;
import com.velvedex.common.awt.NCTextField;
import com.velvedex.common.editor.LinePanel;

import java.awt.BorderLayout;
import java.util.Properties;

public class V4ObjectServerJDBCURLEditor extends JDBCURLEditor {

    NCTextField serverNameTF;

    NCTextField ssProjectTF;

    NCTextField ssServerNamesTF;

    String ssProject = null;

    String ssServerName = null;

    protected void setupPanel() {
        base = "ObjectServer";
        serverNameTF = new NCTextField(10);
        ssProjectTF = new NCTextField(10);
        ssServerNamesTF = new NCTextField(20);

        LinePanel outerPanel = new LinePanel(true);
        outerPanel.setFill(true);
        outerPanel.add(nameL, 1, 1, false);
        outerPanel.add(serverNameTF, 1, 1, false);
        outerPanel.add(new NCLabel("BusProject"), 1, 1, false);
        outerPanel.add(ssProjectTF, 1, 1, true);
        outerPanel.add(new NCLabel("Protocol:Host:Port"), 1, 1, false);
        outerPanel.add(ssServerNamesTF, 1, 1, false);

        setLayout(new BorderLayout());
        add(outerPanel, BorderLayout.NORTH);
    }

    public String getCurrentObject() {

        return serverNameTF.getText();
    }

    /**
     * A null object fills all three fields with fixed defaults and ignores the cached properties.
     */
    public void setCurrentObject(String object) {
        if (object == null) {
            serverNameTF.setText("NCOMS");
            ssProjectTF.setText("netcool");
            ssServerNamesTF.setText("tcp:localhost:5101");
            return;
        }

        ssProjectTF.setText(ssProject);
        ssServerNamesTF.setText(ssServerName);
        serverNameTF.setText(object);
    }

    /**
     * Reading the fields also refreshes the cache, so a later setCurrentObject shows these values.
     */
    public Properties getProperties() {
        Properties p = new Properties();
        ssProject = ssProjectTF.getText();
        ssServerName = ssServerNamesTF.getText();
        p.put("ss.project", ssProject);
        p.put("ss.server_names", ssServerName);

        return p;
    }

    public void setProperties(Properties p) {
        ssProject = (String) p.get("ss.project");
        ssServerName = (String) p.get("ss.server_names");
    }
}

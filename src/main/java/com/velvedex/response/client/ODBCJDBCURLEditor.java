/*
 * Edits an ODBC JDBC URL as only its data source name, adding or stripping the "jdbc:odbc:"
 * prefix, and supplies one fixed connection property.
 */
package com.velvedex.response.client;

import com.velvedex.common.awt.NCLabel;
import com.velvedex.common.awt.NCTextField;
import com.velvedex.common.editor.LinePanel;
import com.velvedex.response.common.RespException;

import java.awt.FlowLayout;
import java.util.Properties;

public class ODBCJDBCURLEditor extends JDBCURLEditor {
    protected NCTextField odbcDataSourceTF;

    protected void setupPanel() {
        odbcDataSourceTF = new NCTextField(15);
        LinePanel odbcPanel = new LinePanel();
        odbcPanel.add(new NCLabel("ODBC Name"), 1, 1, false);
        odbcPanel.add(odbcDataSourceTF, 1, 1, false);
        setLayout(new FlowLayout());
        add(odbcPanel);
    }

    public String getCurrentObject() {
        return "jdbc:odbc:" + odbcDataSourceTF.getText();
    }

    public void setCurrentObject(String jdbcUrl) throws RespException {
        if(jdbcUrl == null) {
            // A null URL leaves the field empty.
            odbcDataSourceTF.setText("");
            return;
        }
        String ods = new String("jdbc:odbc:");
        // The prefix is removed by length, so the first ten characters are dropped whatever they
        // are: "jdbc:odbc:Sales" gives "Sales".
        String cleaned = jdbcUrl.substring(ods.length());
        odbcDataSourceTF.setText(cleaned);
    }

    /**
     * Each call returns a new Properties holding only the ODBC_1.0 key, set to "true".
     */
    public Properties getProperties() {
        Properties ps = new Properties();
        ps.put("ODBC_1.0", "true");

        return ps;
    }
}

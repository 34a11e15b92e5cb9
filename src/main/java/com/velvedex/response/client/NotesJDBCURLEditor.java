/*
 * Edits a Notes JDBC URL as only its database part: the getter puts "jdbc:domino:/" in front of
 * the field text and the setter keeps whatever follows the first ":/".
 */
package com.velvedex.response.client;

import com.velvedex.common.awt.NCTextField;
import com.velvedex.common.editor.LinePanel;
import com.velvedex.common.util.Debug;

import java.awt.BorderLayout;

public class NotesJDBCURLEditor extends JDBCURLEditor {
    NCTextField databaseTF;

    public NotesJDBCURLEditor() {
        base = "Database";
    }

    protected void setupPanel() {
        databaseTF = new NCTextField(30);
        LinePanel p = new LinePanel(true);
        p.add(nameL, 1, 1, false);
        p.add(databaseTF, 5, 1, false);
        setLayout(new BorderLayout());
        add(p, BorderLayout.NORTH);
    }

    public String getCurrentObject() {
        Debug.println("jdbc:domino:/" + databaseTF.getText());
        // A field value "names.nsf" yields "jdbc:domino:/names.nsf", and the same string is also
        // written to the debug output.
        return "jdbc:domino:/" + databaseTF.getText();
    }

    public void setCurrentObject(String jdbcUrl) {
        System.out.println("NotesJDBCEditor.setCurrentObject: " + jdbcUrl);

        // A null URL puts the placeholder text "database" in the field.
        if(jdbcUrl == null) {
            System.out.println("NotesJDBCEditor: jdbcUrl NULL");
            databaseTF.setText("database");
            return;
        }

        // For "jdbc:domino:/names.nsf", indexOf finds ":/" at 11, so the field gets everything
        // from 13 on: "names.nsf".
        String db = jdbcUrl.substring(jdbcUrl.indexOf(":/") + 2);

        databaseTF.setText(db);
    }
}

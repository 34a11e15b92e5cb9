/*
 * Edits a SimpleText JDBC URL made of a directory followed by a delimiter in double quotes, where
 * a pipe delimiter is stored as the word PIPE. setupPanel must run before the getter and setter,
 * which use its fields.
 */
package com.velvedex.response.client;

import com.velvedex.common.awt.NCLabel;
import com.velvedex.common.awt.NCTextField;
import com.velvedex.common.editor.LinePanel;

import java.awt.BorderLayout;

public class SimpleTextJDBCURLEditor extends JDBCURLEditor
{

    NCTextField directoryTF;
    NCTextField delimiterTF;

    public SimpleTextJDBCURLEditor()
    {
        base = "Directory";
    }

    protected void setupPanel()
    {
        directoryTF = new NCTextField(15);
        delimiterTF = new NCTextField(5);
        LinePanel linePanel = new LinePanel();
        linePanel.setFill(true, true);
        linePanel.add(nameL, 1, 1, false);
        linePanel.add(directoryTF, 1, 1, false);
        linePanel.add(new NCLabel("Delimiters"), 1, 1, false);
        linePanel.add(delimiterTF, 1, 1, false);
        setLayout(new BorderLayout());
        add(linePanel, "North");
    }

    public String getCurrentObject()
    {
        // Example: directory /data with delimiter | gives jdbc:SimpleText:/data"PIPE", and with
        // delimiter , it gives jdbc:SimpleText:/data",".
        if(delimiterTF.getText()
                      .equals("|"))
            return "jdbc:SimpleText:" + directoryTF.getText() + "\"PIPE\"";
        else
            return "jdbc:SimpleText:" + directoryTF.getText() + "\"" + delimiterTF.getText() + "\"";
    }

    public void setCurrentObject(String url)
    {
        // A null URL clears only the directory, and the delimiter field keeps its text.
        if(url == null)
        {
            directoryTF.setText("");
            return;
        }
        // 11 is the length of SimpleText:, so for jdbc:SimpleText:/data"PIPE" i is 16, j is 22,
        // the directory is /data and the delimiter is PIPE. The last character is assumed to be
        // the closing quote.
        int i = url.indexOf("SimpleText:") + 11;
        int j = url.indexOf("\"") + 1;
        String directory = url.substring(i, j - 1);
        String delimiter = url.substring(j, url.length() - 1);
        if(delimiter.equals("PIPE"))
            delimiter = "|";
        directoryTF.setText(directory);
        delimiterTF.setText(delimiter);
    }
}

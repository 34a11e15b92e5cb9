/*
 * Edits a SequeLink JDBC URL as separate fields: ODBC proxy host, port, datasource name, and an
 * optional user and password. setupPanel creates the fields, and the other methods use them, so it
 * must run first. getCurrentObject assembles the URL from the fields. setCurrentObject does the
 * reverse: it loads defaults on null, or splits the URL with a regular expression evaluated
 * through a rextractall expression in VMEParser and copies the captured groups into the fields.
 */
package com.velvedex.response.client;

import com.velvedex.common.awt.NCIntegerOnlyInputField;
import com.velvedex.common.awt.NCLabel;
import com.velvedex.common.awt.NCPasswordField;
import com.velvedex.common.awt.NCTextField;
import com.velvedex.common.editor.LinePanel;
import com.velvedex.response.common.RespException;
import com.velvedex.response.common.VGSHashtable;
import com.velvedex.response.javacc.VMEParser;

import java.awt.FlowLayout;

public class SequelinkJDBCURLEditor extends JDBCURLEditor
{

    NCTextField sequelinkServerTF;
    NCIntegerOnlyInputField sequelinkServerPortSpin;
    NCTextField sequelinkDatasourceTF;
    NCTextField sequelinkServerUserTF;
    NCPasswordField sequelinkServerPasswordTF;

    protected void setupPanel()
    {
        sequelinkServerTF = new NCTextField(10);
        sequelinkServerPortSpin = new NCIntegerOnlyInputField(5);
        sequelinkDatasourceTF = new NCTextField(10);
        sequelinkServerUserTF = new NCTextField(10);
        sequelinkServerPasswordTF = new NCPasswordField(10);

        LinePanel linePanel = new LinePanel();
        linePanel.add(new NCLabel("ODBC Proxy Host"), 1, 1, false);
        linePanel.add(sequelinkServerTF, 1, 1, false);
        linePanel.add(new NCLabel("ODBC Proxy Port"), 1, 1, false);
        linePanel.add(sequelinkServerPortSpin, 1, 1, false);
        linePanel.add(new NCLabel("ODBC Datasource Name"), 1, 1, false);
        linePanel.add(sequelinkDatasourceTF, 1, 1, true);
        linePanel.add(new NCLabel("ODBC Proxy Host User"), 1, 1, false);
        linePanel.add(sequelinkServerUserTF, 1, 1, false);
        linePanel.add(new NCLabel("ODBC Proxy Host Password"), 1, 1, false);
        linePanel.add(sequelinkServerPasswordTF, 1, 1, false);

        setLayout(new FlowLayout());
        add(linePanel);
    }

    public String getCurrentObject()
    {
        String baseUrl = "jdbc:sequelink://" + sequelinkServerTF.getText() + ":"
            + sequelinkServerPortSpin.getInteger() + "/[ODBC Socket];Datasource="
            + sequelinkDatasourceTF.getText();
        String credentials = "";
        // Credentials are appended only when the user field is non-empty, and the password is then
        // added even if it is empty.
        if(!sequelinkServerUserTF.getText()
                                 .equals(""))
            credentials = ";OSUser=" + sequelinkServerUserTF.getText() + ";OSPassword="
                + new String(sequelinkServerPasswordTF.getPassword());
        return baseUrl + credentials;
    }

    public void setCurrentObject(String url) throws RespException
    {
        // A null URL resets the form to defaults: empty host and datasource, port 4011 and user
        // sqlink.
        if(url == null)
        {
            sequelinkServerTF.setText("");
            sequelinkServerPortSpin.setInteger(4011);
            sequelinkDatasourceTF.setText("");
            sequelinkServerUserTF.setText("sqlink");
            sequelinkServerPasswordTF.setText("");
            return;
        }
        String pattern;
        boolean userAndPassword = false;
        // The word OSUser anywhere in the URL selects the five-group pattern with user and
        // password.
        if(url.indexOf("OSUser") != -1)
        {
            // The host runs up to the port colon and the password takes the rest of the URL,
            // so dotted hosts and passwords with punctuation or no characters still match.
            pattern = "jdbc:sequelink://([^:]+):(\\d+)/\\[ODBC Socket\\];Datasource=(\\w+);OSUser=(\\w+);OSPassword=(.*)";
            userAndPassword = true;
        } else
        {
            // Without credentials only three groups are captured: host, port and datasource.
            pattern = "jdbc:sequelink://([^:]+):(\\d+)/\\[ODBC Socket\\];Datasource=(\\w+)";
        }
        // The URL and pattern are spliced in as the two string arguments of a rextractall call,
        // which the parser then evaluates.
        String expression = (new StringBuffer("rextractall(\"")).append(url).append("\", \"").append(pattern).append("\")")
                                                                                                    .toString();
        Object obj = null;
        try
        {
            // An empty VGSHashtable is passed as the variable context, and any parse failure is
            // rethrown as a RespException carrying the URL.
            obj = VMEParser.parseExpression(expression, new VGSHashtable());
        }
        catch(Exception exception)
        {
            throw new RespException((new StringBuffer("Error parsing URL: ")).append(exception.getMessage())
                                                                             .append(".  URL: ")
                                                                             .append(url)
                                                                             .toString());
        }
        String parts[];
        try
        {
            // The result must be a String array of captured groups, and any other type becomes a
            // RespException.
            parts = (String[])obj;
        }
        catch(ClassCastException classcastexception)
        {
            throw new RespException((new StringBuffer("Error parsing URL: ")).append(url)
                                                                             .append(".  Didn't get array of strings.  Got: ")
                                                                             .append(obj)
                                                                             .toString());
        }
        // Too few groups are rejected, for example a credentials URL yielding only 3 parts when 5
        // are needed.
        if((userAndPassword && parts.length < 5) || (!userAndPassword && parts.length < 3))
            throw new RespException((new StringBuffer("Error parsing URL: ")).append(url)
                                                                               .append(".  Didn't get all parameters.  Only got ")
                                                                               .append(parts.length)
                                                                               .append(".  Check URL.")
                                                                               .toString());
        String host = parts[0];
        String port = parts[1];
        String datasource = parts[2];
        String user;
        String password;
        if(userAndPassword)
        {
            user = parts[3];
            password = parts[4];
        } else
        {
            // Without credentials the user and password fields are cleared instead of keeping old
            // values.
            user = "";
            password = "";
        }
        sequelinkServerTF.setText(host);
        // The port group holds only digits, but Integer.parseInt still throws
        // NumberFormatException for a digit run beyond the int range.
        sequelinkServerPortSpin.setInteger(Integer.parseInt(port));
        sequelinkDatasourceTF.setText(datasource);
        sequelinkServerUserTF.setText(user);
        sequelinkServerPasswordTF.setText(password);
    }
}

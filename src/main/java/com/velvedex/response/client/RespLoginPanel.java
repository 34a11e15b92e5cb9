/*
 * Lays out a login form with username, password and server fields in one panel and gives their
 * values to the caller. Server names and the default server come from the client.props
 * configuration, and the username starts as the Java user.name value. Pressing Enter in the
 * username field moves focus to the password field, and Enter in the password field fires the
 * listeners registered through addActionListener.
 */
package com.velvedex.response.client;

import com.velvedex.common.awt.NCChoice;
import com.velvedex.common.awt.NCLabel;
import com.velvedex.common.awt.NCPasswordField;
import com.velvedex.common.awt.NCTextField;
import com.velvedex.common.editor.LinePanel;
import com.velvedex.common.util.AwtUtils;
import com.velvedex.common.util.Debug;
import com.velvedex.response.common.ServerList;
import com.velvedex.response.dblayer.ConfigRepository;

import java.awt.FlowLayout;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

public class RespLoginPanel extends JPanel {

    protected NCTextField usernameField;

    protected NCPasswordField passwordField;

    protected NCChoice serverC;

    public RespLoginPanel() {
        setBackground(AwtUtils.netcoolBGColor);

        serverC = new NCChoice();
        serverC.setEditable(false);

        // Each configured server name becomes an entry in the non-editable choice, in the order
        // returned.
        String[] names = ServerList.getServerNames("client.props");
        for(int i = 0; i < names.length; i++) {
            serverC.add(names[i]);
        }

        // Preselects the server named by client.defaultservername, with NCI as the fallback value.
        String defaultServer = ConfigRepository.getProperty("client.props",
                "client.defaultservername", "NCI");
        serverC.setSelectedValue(defaultServer);

        NCLabel serverL = new NCLabel("Server ", Label.RIGHT);
        serverL = new NCLabel("Server ", Label.RIGHT);

        NCLabel useridL = new NCLabel("Username", Label.RIGHT);
        // Starts with the Java user.name property, or root if it is not set.
        String def = System.getProperty("user.name", "root");
        usernameField = new NCTextField(def, 20);

        NCLabel passwdL = new NCLabel("Password", Label.RIGHT);
        passwordField = new NCPasswordField(20);

        //Setup the focus order
        usernameField.setRequestFocusEnabled(true);
        usernameField.setNextFocusableComponent(passwordField);

        // Enter in the username field moves focus to the password field
        usernameField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                passwordField.requestFocus();
            }
        });

        LinePanel lp = new LinePanel();
        lp.add(useridL, false);
        lp.add(usernameField, true);
        lp.add(passwdL, false);
        lp.add(passwordField, true);
        lp.add(serverL, false);
        lp.add(serverC, true);

        setLayout(new FlowLayout());
        add(lp);

        usernameField.requestFocus();
    }

    public String getServerName() {
        Debug.println("RespLoginPanel.getServerNAme: " + serverC.getSelectedItem());
        // Concatenating with an empty string turns a missing selection into the text "null"
        // instead of a null reference.
        return "" + serverC.getSelectedItem();
    }

    public String getUsername() {
        return usernameField.getText();
    }

    public String getPassword() {
        // Copies the field's char array into a String for the caller.
        return new String(passwordField.getPassword());
    }

    public void setUsername(String username) {
        // Clears any old password and moves focus to the password field so the user only has to
        // retype it.
        usernameField.setText(username);
        passwordField.setText("");
        passwordField.requestFocus();
    }

    public void setPassword(String password) {
        passwordField.setText(password);
    }

    public void addActionListener(ActionListener l) {
        // The listener fires when Enter is pressed in the password field, so Enter submits the
        // form.
        passwordField.addActionListener(l);
    }

    /**
     * Overrides the panel's own focus request so that focusing the panel lands on the username
     * field.
     */
    public void requestFocus() {
        usernameField.requestFocus();
    }

}

/*
 * Starts a standalone operator viewer frame. The constructor logs in through ORBClient with the
 * server name, user and password read from operatorviewer.props, and exits the process with status
 * -1 if login fails. It then registers a cleanup step that logs the current user out. Closing the
 * window or using File > Hide only hides the frame, and update brings it back after refreshing the
 * selector panel; main builds the frame, titles it and hands it to Response.
 */
package com.velvedex.response.client;

import com.velvedex.common.awt.BaseFrame;
import com.velvedex.common.command.CmdMenuItem;
import com.velvedex.common.command.Command;
import com.velvedex.common.command.ExitCmd;
import com.velvedex.common.util.Debug;
import com.velvedex.response.dblayer.ConfigRepository;

import java.awt.event.FocusEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class OperatorViewer extends BaseFrame {
    ViewerSelectorPanel vsp;

    public OperatorViewer() throws Exception {
        Debug.start();
        // The defaults given here apply when the properties file lacks the key.
        String username = ConfigRepository.getProperty("operatorviewer.props", "user.name", "root");
        String userpassword = ConfigRepository.getProperty("operatorviewer.props", "user.password", "");

        boolean loggedIn = ORBClient.login(ConfigRepository.getProperty("operatorviewer.props",
                                                                        "nciservername",
                                                                        "NCI"),
                                           username,
                                           userpassword);
        if(!loggedIn) {
            Debug.println("Unsuccessful login");
            System.exit(-1);
        }

        // Runs through BaseFrame's cleanup hook and logs out whichever user ORBClient reports as
        // current at that time.
        setCleanup(new Runnable() {
            public void run() {
                Debug.println("Response logging out: " + ORBClient.getCurrentUser());
                ORBClient.logout(ORBClient.getCurrentUser());
            }
        });

        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                Debug.println("OperatorViewer.window closing");
                // Hides rather than disposes, so update can show the same frame and its panel
                // again.
                setVisible(false);
            }
        });

        vsp = new ViewerSelectorPanel();
        getContentPane().add(vsp);
    }

    protected void setupMenuBar() {
        addCommandToMenu(new Command() {
            public boolean doit(Object o) {
                setVisible(false);
                return true;
            }

            public String getText() {
                return "Hide";
            }

            public String getMenuName() {
                return "File";
            }
        },
                         "File");

        new CmdMenuItem(new ExitCmd() {
            public String getMenuName() {
                return "File";
            }
        });
    }

    public void update() {
        Debug.println("OperatorViewer.update()");
        // Gives the panel a synthetic focus-gained event so its focus handling runs, then shows
        // the frame.
        vsp.focusGained(new FocusEvent(vsp, FocusEvent.FOCUS_GAINED));
        setVisible(true);
    }

    public static void main(String[] args) throws Exception {
        OperatorViewer rc = new OperatorViewer();
        rc.setTitle("Operator Viewer");
        // The frame is not made visible here; it is only handed to Response.
        Response.setOperatorViewer(rc);
    }
}

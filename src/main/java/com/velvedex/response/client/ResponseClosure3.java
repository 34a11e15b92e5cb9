/*
 * Builds and shows a new Advanced Properties frame holding an AdvancedPanel on every call, stores
 * it in Response.advFrame and registers it. Unlike the other frames it gets no close command,
 * navigation buttons or menu bar, and it is shown without validate or pack.
 */
package com.velvedex.response.client;

import com.velvedex.common.awt.BaseFrame;
import com.velvedex.common.command.Command;
import com.velvedex.common.util.Debug;

import java.awt.event.FocusEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ResponseClosure3 extends Command {
    ResponseClosure3(Response response) {
        this.response = response;
    }

    public boolean doit(Object object) throws Exception {
        // There is no null check, so each call replaces Response.advFrame; the last constructor
        // flag is true here, unlike in the other frames.
        Response.advFrame = new
            BaseFrame(Response.shortVersion + " - Advanced Properties", true, true,
                      true, true);

        Response.advFrame.addWindowListener(new WindowAdapter() {
            public void windowActivated(WindowEvent we) {
                response.setActiveFrame(Response.advFrame);
            }
        });
        Response.advFrame.setIconImage(ORBClient.getImage("muse_m.gif"));
        // Since pack is never called, the frame is shown with this 820x580 size at 140,140.
        Response.advFrame.setBounds(140, 140, 820, 580);

        AdvancedPanel advancedPanel = new AdvancedPanel();
        Response.advFrame.getContentPane().add(advancedPanel);
        Response.advFrame.setCleanup(new Runnable() {

            public void run() {
                try {
                    response.logoutCmd.doCommand(null);
                }
                catch (Exception e) {
                    Debug.printStackTrace(e);
                }
            }
        });

        // The panel gets a synthetic FOCUS_GAINED event before the frame becomes visible.
        advancedPanel.focusGained(new FocusEvent(advancedPanel, FocusEvent.FOCUS_GAINED));
        Response.advFrame.setVisible(true);

        Response.registerBaseFrame(Response.advFrame);

        return true;
    }

    public String getText() {
        return "Advanced Data Manager";
    }

    public String getStatusBefore() {
        return "Initializing Advanced Data Manager ...";
    }

    public String getStatusAfter() {
        return "";
    }

    public boolean addSeparatorAfterMenuItem() {
        return true;
    }

    final Response response;
}

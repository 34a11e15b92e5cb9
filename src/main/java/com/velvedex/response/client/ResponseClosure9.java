/*
 * Opens the Data Manager window, building it on first use by passing a ResponseClosure10 to
 * AwtUtils.invokeAndWait, then focusing, showing and registering the frame on each call. The
 * remaining methods give its Windows menu entry and its icon.
 */
package com.velvedex.response.client;

import com.velvedex.common.command.Command;
import com.velvedex.common.util.AwtUtils;
import com.velvedex.common.util.Debug;

import java.awt.Image;

class ResponseClosure9 extends Command {
    ResponseClosure9(Response response) {
        this.response = response;
    }

    public boolean doit(Object object) throws Exception {
        // Whether the window exists is judged by Response.dataManager, not by a frame field, and
        // the builder is given this command rather than the Response.
        if (Response.dataManager == null) {
            ResponseClosure10 dataMgrCreator = new ResponseClosure10(this);

            try {
                AwtUtils.invokeAndWait(dataMgrCreator);
            }
            catch (Exception e) {
                // Build errors are logged and swallowed before the show step.
                Debug.println("Unable to create Data Manager: " + e);
                Debug.printStackTrace(e);
            }
        }

        Response.getDataManagerFrame().requestFocus();
        Response.getDataManagerFrame().setVisible(true);

        Response.registerBaseFrame(Response.getDataManagerFrame());

        return true;
    }

    public String getMenuItemText() {
        return "Data Manager";
    }

    public Image getImage() {
        return ORBClient.getImage("ConfigWndBtn.gif", true);
    }

    public String getDescription() {
        return "Data Manager";
    }

    public String getMenuName() {
        return "Windows";
    }

    final Response response;
}

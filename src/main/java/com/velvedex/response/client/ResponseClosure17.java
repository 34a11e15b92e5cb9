/*
 * Opens the System Manager window and builds it on first use. doit checks Response.systemFrame,
 * and only when it is null does it hand an inner builder command to AwtUtils.invokeAndWait; the
 * builder fills Response.systemFrame and Response.systemManager. Every call then focuses, shows
 * and registers the frame, so later calls reuse the stored one. The remaining methods supply the
 * menu text, icon, description, Windows menu placement and status messages, and getStatusFrames
 * lists the other manager frames that exist.
 */
package com.velvedex.response.client;

import com.velvedex.common.awt.BaseFrame;
import com.velvedex.common.command.CmdButton;
import com.velvedex.common.command.Command;
import com.velvedex.common.util.AwtUtils;
import com.velvedex.common.util.Debug;

import java.awt.Image;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Enumeration;
import java.util.Vector;

class ResponseClosure17 extends Command {

    ResponseClosure17(Response response) {
        this.response = response;
    }

    public boolean doit(Object object) throws Exception {
        // The null test makes construction happen once; after that each call only refocuses and
        // reshows the stored frame.
        if (Response.systemFrame == null) {
            // Builds the System Manager frame; run on the event thread below
            Command systemFrameBuilder = new Command() {
                public boolean doit(Object object) throws Exception {
                    Response.systemFrame =
                        new BaseFrame(Response.shortVersion + " - System Manager", true, true,
                                      true, false);

                    Response.systemFrame.addCloseCmd(response.closeCmd);
                    Response.systemFrame.addWindowListener(new WindowAdapter() {
                        public void windowActivated(WindowEvent we) {
                            response.setActiveFrame(Response.systemFrame);
                        }
                    });

                    // Bounds are set before pack, which later resizes the frame to its preferred
                    // size, so only the 100,100 location is kept.
                    Response.systemFrame.setBounds(100, 100, 820, 580);
                    Response.systemFrame.setIconImage(ORBClient.getImage("AdminWndIcon.gif"));

                    Response.systemFrame.addItemsToMenuBar(new String[] {"File", "Windows", "Help"});
                    Response.systemManager = new ServiceManagerViewer();

                    // The data and policy manager buttons always appear; the operator and CEL
                    // buttons are appended after them only when their properties are set.
                    Response.systemFrame.setNavigationBtns(new CmdButton[] {
                                                           response.dataManagerSystemFrameB, response.policyManagerSystemFrameB
                    });

                    if (Response.getOpviewProperty()) {
                        Response.systemFrame.addNavigationBtn(response.operatorSystemFrameB);
                    }
                    if (Response.getCelviewProperty()) {
                        Response.systemFrame.addNavigationBtn(response.celViewSystemFrameB);
                    }

                    Response.systemFrame.getContentPane().add(Response.systemManager.getComponent());

                    // Cleanup runs logout and prints, rather than throws, any exception.
                    Response.systemFrame.setCleanup(new Runnable() {
                        public void run() {
                            try {
                                response.logoutCmd.doCommand(null);
                            } catch (Exception e) {
                                Debug.printStackTrace(e);
                            }
                        }
                    });
                    Response.systemFrame.validate();
                    Response.systemFrame.pack();
                    Response.systemFrame.setResizable(true);

                    return true;
                }
            };

            try {
                // A failure while building is logged and swallowed, so doit still goes on to the
                // show and register steps.
                AwtUtils.invokeAndWait(systemFrameBuilder);
            }
            catch (Exception e) {
                Debug.println("Unable to create System Manager: " + e);
                Debug.printStackTrace(e);
            }
        }

        Response.getSystemManagerFrame().requestFocus();
        Response.getSystemManagerFrame().setVisible(true);

        // Registration happens on every call, not only when the frame was first built.
        Response.registerBaseFrame(Response.systemFrame);

        return true;
    }

    public String getMenuItemText() {
        return "System Manager";
    }

    public Image getImage() {
        return ORBClient.getImage("AdminWndIcon.gif", true);
    }

    public String getDescription() {
        return "System Manager";
    }

    public String getMenuName() {
        return "Windows";
    }

    /**
     * Collects the data, policy and operator frames that exist, in that order, and leaves out the
     * System Manager frame itself. For example, with only the data and operator frames built it
     * returns a two-element array holding those two.
     */
    public BaseFrame[] getStatusFrames() {
        BaseFrame baseFrame = null;
        Vector vector = new Vector();

        if (Response.getDataManagerFrame() != null) {
            vector.addElement(Response.getDataManagerFrame());
        }
        if (Response.getPolicyManagerFrame() != null) {
            vector.addElement(Response.getPolicyManagerFrame());
        }
        if (Response.getOperatorFrame() != null) {
            vector.addElement(Response.getOperatorFrame());
        }

        // The Vector is copied into an array of exactly its size, so the array has no unused
        // slots.
        BaseFrame[] names = new BaseFrame[vector.size()];
        Enumeration e = vector.elements();
        int i = 0;
        while (e.hasMoreElements()) {
            baseFrame = (BaseFrame) e.nextElement();
            names[i++] = baseFrame;
        }

        return names;
    }

    public String getStatusBefore() {
        return "Initializing System Manager ...";
    }

    public String getStatusAfter() {
        return "";
    }

    final Response response;
}

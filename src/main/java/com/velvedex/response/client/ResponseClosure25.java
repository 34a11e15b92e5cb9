/*
 * Opens the CEL View window, building it once on first use through an inner command passed to
 * AwtUtils.invokeAndWait, then focusing, showing and registering it on every call. The
 * celview-only property limits the frame: when it is set, the frame gets no close command, no
 * activation tracking, no navigation buttons and only File and Help menus. Building fills the
 * static Response.celFrame and Response.hibViewer, and the viewer is given the frame itself. The
 * other methods supply the menu text, icon, description, status messages and the list of frames
 * that receive status.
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

class ResponseClosure25 extends Command {
    ResponseClosure25(Response response) {
        this.response = response;
    }

    public boolean doit(Object object) throws Exception {
        if (Response.celFrame == null) {
            // Builds the CEL View frame; run on the event thread below
            Command celFrameBuilder = new Command() {
                public boolean doit(Object object) throws Exception {
                    Response.celFrame =
                        new BaseFrame(Response.shortVersion + " - CEL View", true, true,
                                      true, false);

                    if (!Response.getCelviewOnlyProperty()) {
                        Response.celFrame.addCloseCmd(response.closeCmd);
                        Response.celFrame.addWindowListener(new WindowAdapter() {
                            public void windowActivated(WindowEvent we) {
                                response.setActiveFrame(Response.celFrame);
                            }
                        });
                    }

                    Response.celFrame.setIconImage(ORBClient.getImage("FindEscalations.gif"));
                    // Uses the same 120,120 location as the Operator View frame; pack later
                    // replaces the size with the preferred size.
                    Response.celFrame.setBounds(120, 120, 820, 580);

                    if (!Response.getCelviewOnlyProperty()) {
                        // In this branch the data, policy and system manager buttons are always
                        // present, the operator button follows only when opview is set, and the
                        // menu bar is added after all the buttons.
                        Response.celFrame.setNavigationBtns(new CmdButton[] {
                                                            response.dataManagerCELFrameB, response.policyManagerCELFrameB, response.systemManagerCELFrameB
                        });

                        if (Response.getOpviewProperty()) {
                            Response.celFrame.addNavigationBtn(response.operatorCELFrameB);
                        }

                        Response.celFrame.addItemsToMenuBar(new String[] {
                                                            "File", "Windows", "Help"
                        });
                    }
                    else {
                        Response.celFrame.addItemsToMenuBar(new String[] {
                                                            "File", "Help"
                        });
                    }

                    // The viewer receives the frame, which is why the frame is created before it.
                    Response.hibViewer = new HibernatingActionTreesViewer(Response.celFrame);

                    Response.celFrame.getContentPane().add(Response.hibViewer);

                    // Cleanup runs logout; exceptions are printed, not rethrown.
                    Response.celFrame.setCleanup(new Runnable() {
                        public void run() {
                            try {
                                response.logoutCmd.doCommand(null);
                            } catch (Exception e) {
                                Debug.printStackTrace(e);
                            }
                        }
                    });

                    Response.celFrame.validate();
                    Response.celFrame.pack();
                    Response.celFrame.setResizable(true);

                    return true;
                }
            };

            try {
                // If building throws, the error is logged and swallowed, and the show and register
                // steps still run.
                AwtUtils.invokeAndWait(celFrameBuilder);
            }
            catch (Exception e) {
                Debug.println("Unable to create CEL View: " + e);
                Debug.printStackTrace(e);
            }
        }

        Response.getCELFrame().requestFocus();
        Response.getCELFrame().setVisible(true);

        // The frame is registered on every call, including calls that reuse the existing frame.
        Response.registerBaseFrame(Response.celFrame);

        return true;
    }

    public String getMenuItemText() {
        return "CEL View";
    }

    public Image getImage() {
        return ORBClient.getImage("FindEscalations.gif", true);
    }

    public String getDescription() {
        return "CEL View";
    }

    public String getMenuName() {
        return "Windows";
    }

    /**
     * Gathers the existing data, policy and system manager frames in that order, leaving out the
     * CEL and operator frames. With only the policy frame built, the result is a one-element
     * array.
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
        if (Response.getSystemManagerFrame() != null) {
            vector.addElement(Response.getSystemManagerFrame());
        }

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
        return "Initializing CEL View ...";
    }

    public String getStatusAfter() {
        return "";
    }

    final Response response;
}

/*
 * Opens the Operator View window, building it once on first use through an inner command passed to
 * AwtUtils.invokeAndWait, then focusing, showing and registering it on every call. The opview-only
 * property decides how far the frame joins the shared window set. Without it the frame gets the
 * close command, activation tracking, navigation buttons and a Windows menu; with it the frame
 * keeps only File and Help menus. Response.operatorFrame and Response.viewerSelectorPanel are the
 * static state the builder fills. The other methods give the menu text, icon, description, status
 * messages and the frames that receive status.
 */
package com.velvedex.response.client;

import com.velvedex.common.awt.BaseFrame;
import com.velvedex.common.command.CmdButton;
import com.velvedex.common.command.Command;
import com.velvedex.common.util.AwtUtils;
import com.velvedex.common.util.Debug;

import java.awt.Image;
import java.awt.event.FocusEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Enumeration;
import java.util.Vector;

class ResponseClosure21 extends Command {

    ResponseClosure21(Response response) {
        this.response = response;
    }

    public boolean doit(Object object) throws Exception {
        if (Response.operatorFrame == null) {
            // Builds the Operator View frame; run on the event thread below
            Command operatorFrameBuilder = new Command() {
                public boolean doit(Object object) throws Exception {
                    Response.operatorFrame =
                        new BaseFrame(Response.shortVersion + " - Operator View", true, true,
                                      true, false);

                    // When opview-only is set, no close command and no activation listener are
                    // added, so this frame is not reported to setActiveFrame on activation.
                    if (!Response.getOpviewOnlyProperty()) {
                        Response.operatorFrame.addCloseCmd(response.closeCmd);
                        Response.operatorFrame.addWindowListener(new WindowAdapter() {
                            public void windowActivated(WindowEvent we) {
                                response.setActiveFrame(Response.operatorFrame);
                            }
                        });
                    }

                    Response.operatorFrame.setIconImage(ORBClient.getImage("OperatorView.gif"));
                    // The 120,120 location survives pack, which replaces the width and height with
                    // the preferred size.
                    Response.operatorFrame.setBounds(120, 120, 820, 580);

                    // The property test is repeated here: navigation buttons and the Windows menu
                    // exist only when opview-only is off, and the CEL button is added after the
                    // menu bar when celview is set.
                    if (!Response.getOpviewOnlyProperty()) {
                        Response.operatorFrame.setNavigationBtns(new CmdButton[] {
                                                                 response.dataManagerOperatorFrameB, response.policyManagerOperatorFrameB, response.systemManagerOperatorFrameB
                        });

                        Response.operatorFrame.addItemsToMenuBar(new String[] {
                                                                 "File", "Windows", "Help"
                        });

                        if (Response.getCelviewProperty()) {
                            Response.operatorFrame.addNavigationBtn(response.celViewOperatorFrameB);
                        }
                    }
                    else {
                        Response.operatorFrame.addItemsToMenuBar(new String[] {
                                                                 "File", "Help"
                        });
                    }

                    Response.viewerSelectorPanel = new ViewerSelectorPanel();
                    // The panel receives a synthetic FOCUS_GAINED event whose source is the frame,
                    // before the panel is added to the content pane.
                    Response.viewerSelectorPanel.focusGained(new
                        FocusEvent(Response.operatorFrame, FocusEvent.FOCUS_GAINED));

                    Response.operatorFrame.getContentPane().add(Response.viewerSelectorPanel);

                    Response.operatorFrame.setCleanup(new Runnable() {
                        public void run() {
                            try {
                                response.logoutCmd.doCommand(null);
                            } catch (Exception e) {
                                Debug.printStackTrace(e);
                            }
                        }
                    });

                    Response.operatorFrame.validate();
                    Response.operatorFrame.pack();
                    Response.operatorFrame.setResizable(true);

                    return true;
                }
            };

            try {
                // Build failures are logged and swallowed, and the show and register steps below
                // still run.
                AwtUtils.invokeAndWait(operatorFrameBuilder);
            }
            catch (Exception e) {
                Debug.println("Unable to create Operator View: " + e);
                Debug.printStackTrace(e);
            }
        }

        Response.getOperatorFrame().requestFocus();
        Response.getOperatorFrame().setVisible(true);

        Response.registerBaseFrame(Response.operatorFrame);

        return true;
    }

    public String getMenuItemText() {
        return "Operator View";
    }

    public Image getImage() {
        return ORBClient.getImage("OperatorView.gif", true);
    }

    public String getDescription() {
        return "Operator View";
    }

    public String getMenuName() {
        return "Windows";
    }

    /**
     * Returns the data, policy and system manager frames that exist, in that order; the operator
     * frame itself and the CEL frame are not included. With all three built, the array has length
     * 3.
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
        return "Initializing Operator View ...";
    }

    public String getStatusAfter() {
        return "";
    }

    final Response response;
}

/*
 * Creates a new Policy Manager frame and stores it and a new PolicyEditor in static fields of
 * Response. It then wires the frame's close command, activation tracking, navigation buttons, menu
 * bar and logout-on-cleanup before laying it out. The frame is neither shown nor registered here.
 */
package com.velvedex.response.client;

import com.velvedex.common.awt.BaseFrame;
import com.velvedex.common.command.CmdButton;
import com.velvedex.common.command.Command;
import com.velvedex.common.util.Debug;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * A command which builds the Policy Manager frame, wiring up its close
 * command, window activation tracking and cleanup.
 */
class ResponseClosure14
    extends Command {
    /**
     * The Response frame; it supplies the shared close and logout commands and the
     * navigation buttons.
     */
    final Response outer;

	ResponseClosure14(Response outer) {
        this.outer = outer;
    }

    public boolean doit(Object object) throws Exception {
        // There is no null check, so every call builds a fresh frame and overwrites
        // Response.policyFrame.
        Response.policyFrame = new
            BaseFrame(Response.shortVersion + " - Policy Manager", true, true,
                      true, false);

       Response.policyFrame.addCloseCmd(outer.closeCmd);
       // The listener reads Response.policyFrame when activation fires, not the frame built in
       // this call.
       Response.policyFrame.addWindowListener(new WindowAdapter() {
           public void windowActivated(WindowEvent we) {
               outer.setActiveFrame(Response.policyFrame);
           }
       });

       Response.policyFrame.setIconImage(ORBClient.getImage("PolicyEdIcon.gif"));
       Response.policyFrame.setBounds(80, 80, 820, 580);

       // The data and system manager buttons are always present; the operator and CEL buttons
       // follow, in that order, only when their properties are set.
       Response.policyFrame.setNavigationBtns(new CmdButton[] {
            outer.dataManagerPolicyFrameB, outer.systemManagerPolicyFrameB});

       if (Response.getOpviewProperty()) {
            Response.policyFrame.addNavigationBtn(outer.operatorPolicyFrameB);
       }

       if (Response.getCelviewProperty()) {
            Response.policyFrame.addNavigationBtn(outer.celViewPolicyFrameB);
       }

       Response.policyFrame.addItemsToMenuBar(new String[] {
                "File", "Edit", "View", "Actions", "Branches", "Windows", "Help"});

       Response.policyManager = new PolicyEditor();

       Response.policyFrame.getContentPane().add(Response.policyManager.getComponent());
       // Cleanup runs the shared logout command, and any exception is printed and swallowed so it
       // does not escape the cleanup.
       Response.policyFrame.setCleanup(new Runnable() {
           public void run() {
               try {
                   outer.logoutCmd.doCommand(null);
               }
               catch (Exception e) {
                   Debug.printStackTrace(e);
               }
           }
       });

       Response.policyFrame.validate();
       // pack resizes the frame to its preferred size, so the 820x580 from setBounds is replaced
       // while the 80,80 location stays.
       Response.policyFrame.pack();
       Response.policyFrame.setResizable(true);

       return true;
    }
}

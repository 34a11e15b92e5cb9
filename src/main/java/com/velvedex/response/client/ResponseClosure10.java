/*
 * Builds the data manager contents inside the main Response frame when run: it creates a
 * DataItemEditor, adds its component and wires the close, activation and cleanup handling. It also
 * sets the menus, bounds and navigation buttons. It reaches Response's instance fields through the
 * ResponseClosure9 passed to its constructor.
 */
package com.velvedex.response.client;

import com.velvedex.common.command.CmdButton;
import com.velvedex.common.command.Command;
import com.velvedex.common.util.Debug;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/*package*/ class ResponseClosure10 extends Command {
  public boolean doit(Object arg) throws Exception {
    Response.dataManager = new DataItemEditor();
    Response.getDataManagerFrame().getContentPane().add(Response.dataManager.getComponent());
    // Takes the close command from the Response instance reached through owner.
    Response.getDataManagerFrame().addCloseCmd(owner.response.closeCmd);
    Response.getDataManagerFrame().addWindowListener(new WindowAdapter() {
      public void windowActivated(WindowEvent e) {
        // Activating this window makes it the frame that close and exception handling use.
        owner.response.setActiveFrame(Response.getDataManagerFrame());
      }
    });

    Response.getDataManagerFrame().setCleanup(new Runnable() {
      public void run() {
        try {
          // The frame's cleanup runs the logout command, which ends the process; any error it
          // throws is only logged.
          owner.response.logoutCmd.doCommand(null);
        }
        catch (Exception e) {
          Debug.printStackTrace(e);
        }
      }});


    Response.getDataManagerFrame().addItemsToMenuBar
        (new String[] {"File", "Edit", "View", "Data", "Windows", "Tools", "Help"});

    // pack() below resizes the window to its preferred size, so the 60, 60 location is kept but
    // not 820 by 580.
    Response.getDataManagerFrame().setBounds(60, 60, 820, 580);

    // Policy and system buttons are always shown; the operator and CEL buttons are added only when
    // their properties are on.
    Response.getDataManagerFrame().setNavigationBtns(new CmdButton[] {owner.response.policyManagerDataFrameB, owner.response.systemManagerDataFrameB});

    if(Response.getOpviewProperty())
      Response.getDataManagerFrame().addNavigationBtn(owner.response.operatorDataFrameB);
    if(Response.getCelviewProperty())
      Response.getDataManagerFrame().addNavigationBtn(owner.response.celViewDataFrameB);

    Response.getDataManagerFrame().validate();
    Response.getDataManagerFrame().pack();
    Response.getDataManagerFrame().setResizable(true);
    return true;
  }

  final ResponseClosure9 owner;

  ResponseClosure10(final ResponseClosure9 owner) {
    this.owner=owner;
  }
}

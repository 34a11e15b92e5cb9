/*
 * Edits an escalation rooster service held in a ServiceMemento: its interval in seconds and
 * whether wakeups are processed immediately. It also offers a button that clears waiting
 * escalations on the server. setCurrentObject loads both values from the remote interface and read
 * writes them back. The clear button acts on the loaded memento directly and does not wait for
 * read.
 */
package com.velvedex.response.client;

import com.velvedex.common.awt.IntegerTextField;
import com.velvedex.common.awt.NCLabel;
import com.velvedex.common.awt.NCPanel;
import com.velvedex.common.awt.StringSettableCheckbox;
import com.velvedex.common.command.CmdButton;
import com.velvedex.common.command.Command;
import com.velvedex.common.editor.Editor;
import com.velvedex.common.editor.LinePanel;
import com.velvedex.common.util.AwtUtils;
import com.velvedex.common.util.Debug;
import com.velvedex.response.common.DebugIfc;
import com.velvedex.response.memento.ServiceMemento;
import com.velvedex.response.server.RemoteEscalationRoosterInterfaceIfc;

import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.JPanel;

public class EscalationRoosterEditor implements Editor, DebugIfc


{

  ServiceMemento current;

  IntegerTextField intervalTF = new IntegerTextField(3);

    /**
     * Uses current, so it works only after setCurrentObject has loaded a memento; the remote call
     * is made as soon as the command runs.
     */
    Command clearEscalationsCmd = new Command()
    {
        public boolean doit(Object o) throws Exception {
            RemoteEscalationRoosterInterfaceIfc roosterP;

            roosterP = (RemoteEscalationRoosterInterfaceIfc) current.getRemoteServiceInterface();
        	roosterP.clearWaitingEscalations();

        	return true;
        }
        public String getText() {return "Clear Hibernations";}
        public String getDescription() {return "Clear all waiting hibernations";}
    };

  StringSettableCheckbox processWakeupsImmediatelyBooleanToggler =
					new  StringSettableCheckbox("TRUE", "FALSE");
  boolean processWakeupsImmediately;

  /**
   * Left-aligned panel on the shared background colour holding only the clear button.
   */
  protected JPanel getButtonPanel() {
      JPanel jp = new JPanel();
      jp.setBackground(AwtUtils.netcoolBGColor);
      jp.setLayout(new FlowLayout(FlowLayout.LEFT)); // left justify
      jp.add(new CmdButton(clearEscalationsCmd));
      return jp;
  }

  public Component getComponent(){
    NCPanel ncp = new NCPanel();
    ncp.setLayout(new FlowLayout());
    LinePanel cc = new LinePanel();
    cc.add(new NCLabel("Interval (seconds):"));
    cc.add(intervalTF, true);
    cc.add(new NCLabel("Process wakeups immediately: "));
    cc.add(processWakeupsImmediatelyBooleanToggler, true);
    cc.add(getButtonPanel(), 2, 1, true);
    ncp.add(cc);
    return ncp;
  }


  public boolean setCurrentObject(Object obj) throws Exception {
    current = (ServiceMemento) obj;

    RemoteEscalationRoosterInterfaceIfc roosterP =
        (RemoteEscalationRoosterInterfaceIfc)current.getRemoteServiceInterface();

    intervalTF.setText(roosterP.getInterval() + "");

    // If the remote getter fails, the box is checked and the event logged, so a later read would
    // store true.
    try {
	processWakeupsImmediatelyBooleanToggler.setState(
	roosterP.getProcessWakeupsImmediately());
    }catch(Exception e) {
	processWakeupsImmediatelyBooleanToggler.setState(true);
	log( "Error getting wakeupimmediately property. Setting it to " +
	     "true to enable execution of error-handling action tree(s).");
    }

    return true;
  }

  public Object getCurrentObject(){
    return current;
  }

  public String getHelpMap(){
    return "interface.system.window.escalationrooster";
  }


  /**
   * parseInt runs before any remote call, so text that is not a number throws
   * NumberFormatException and neither value is written.
   */
  public void read() throws Exception {
      RemoteEscalationRoosterInterfaceIfc roosterP = (RemoteEscalationRoosterInterfaceIfc) current.getRemoteServiceInterface();

      roosterP.setInterval(Integer.parseInt(intervalTF.getText()));
      roosterP.setProcessWakeupsImmediately(processWakeupsImmediatelyBooleanToggler.getState()
);
  }

  public String getName(){
    return "EscalationRoosterEditor";
  }

  private void log(String msg){
    Debug.log(msg);
  }
}

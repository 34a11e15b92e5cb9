/*
 * Provides a non-modal dialog that reports object retrieval with a count label, a progress bar
 * when the total is known, and a cancel button. The dialog shows itself only once the expected or
 * retrieved count reaches a minimum. While it is shown, events on an NCFrame owner are disabled;
 * hiding it re-enables them and disposes the dialog. isDisplayed records the shown state, so
 * setNumRetrieved shows the dialog at most once.
 */
package com.velvedex.response.client;

import com.velvedex.common.awt.NCFrame;
import com.velvedex.common.awt.NCLabel;
import com.velvedex.common.awt.NCPanel;
import com.velvedex.common.command.CmdButton;
import com.velvedex.common.command.Command;
import com.velvedex.common.dialog.BaseDialog;
import com.velvedex.common.editor.LinePanel;
import com.velvedex.common.util.AwtUtils;

import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JProgressBar;

public class LoadingDialog extends BaseDialog
{
  CmdButton cancelB;
  Command cancelCmd;
  JProgressBar pBar;
  NCLabel numObjectsL;
  LinePanel panel;
  int numToRetrieve;
  boolean isDisplayed = false;
  Frame frame;
  /**
   * Read once when the class loads, from the system property client.loadingdialogminimum, with 20
   * as the default.
   */
  static int minNumToDisplayDialogFor = Integer.getInteger("client.loadingdialogminimum", 20).intValue();

  public void setCancelCommand(Command c) {
    this.cancelCmd = c;
    this.cancelB.setCommand(c);
  }

  /**
   * Owner events are turned off while the dialog is up and back on when it is hidden; only an
   * NCFrame owner is affected.
   */
  public void setVisible(boolean f) {
    this.isDisplayed = f;
    super.setVisible(f);
    if (f) {
      if ((this.frame instanceof NCFrame)) {
        ((NCFrame)this.frame).disableAllEvents();
      }
      show();
    } else {
      if ((this.frame instanceof NCFrame)) {
        ((NCFrame)this.frame).enableAllEvents();
      }
      dispose();
    }
  }

  public void setNumToRetrieve(int n)
  {
    this.numToRetrieve = n;
    // A count of -1 means the total is unknown, so the label omits the number.
    if (n != -1)
      this.numObjectsL.setText("Retrieving " + n + " objects");
    else
      this.numObjectsL.setText("Retrieving objects");
  }

  public LoadingDialog(Frame frame, int total, Command cancelCommand)
  {
    super(frame, "Retrieving Objects...", false, null);

    this.frame = frame;
    this.cancelCmd = cancelCommand;

    this.panel = new LinePanel();
    this.panel.setFill(false);

    this.numObjectsL = new NCLabel();
    setNumToRetrieve(total);

    this.pBar = new JProgressBar();

    this.pBar.setBackground(AwtUtils.netcoolBGColor);
    this.pBar.setForeground(AwtUtils.netcoolToggleColor);
    this.pBar.setMinimum(0);
    this.pBar.setMaximum(total);
    this.pBar.setValue(0);
    this.pBar.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(2, 10, 2, 1), BorderFactory.createLoweredBevelBorder()));

    // The progress bar is added only for a known total; with -1, setNumRetrieved still sets its
    // value even though the bar is not shown.
    if (total != -1) {
      this.panel.add(this.pBar, 1, 1, true, 10);
    }
    NCPanel ncp = new NCPanel();
    ncp.setLayout(new FlowLayout());
    ncp.add(this.numObjectsL);
    this.panel.add(ncp, 1, 1, true, 10);

    this.cancelB = new CmdButton(cancelCommand);
    this.panel.add(this.cancelB, 1, 1, true, 10);

    getContentPane().setLayout(new GridLayout());
    getContentPane().add(this.panel);
    // The constructor shows the dialog when total is at least the minimum, but setNumRetrieved
    // needs a count above it. With the default of 20, a total of 20 shows at once; with a total of
    // -1, the dialog appears at 21 retrieved objects.
    if (total >= minNumToDisplayDialogFor)
      setVisible(true);
  }

  public void setNumRetrieved(int n)
  {
    if ((!this.isDisplayed) && (n > minNumToDisplayDialogFor))
      setVisible(true);
    this.pBar.setValue(n);
  }
}

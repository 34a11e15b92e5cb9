/*
 * Supplies the OK and Cancel buttons and the result handling that this package's dialogs build on.
 * The constructor creates both buttons with equal width but leaves placing them to subclasses.
 * Pressing OK, pressing Cancel or closing the window hides the dialog and records the outcome in
 * result. When a DialogDone was given, it also reports the outcome to that callback.
 */
package com.velvedex.common.dialog;

import com.velvedex.common.awt.NCButton;
import com.velvedex.common.awt.NCDialog;
import com.velvedex.common.util.AwtUtils;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Base functionality common to all dialogs.
 *
 * Currently just pressOk() and pressCancel().
 *
 */
public abstract class BaseDialog
    extends NCDialog
{

  /**
   * True only after pressOk; false initially and after pressCancel.
   */
  protected boolean result;

  /**
   * Optional callback; when null, a press only sets result and hides the dialog.
   */
  protected DialogDone dd;

  public NCButton okButton;

  protected NCButton cancelButton;

  protected BaseDialog(Frame frame, String title, boolean modal,
                       DialogDone dialogdone)
  {
    super(frame, title, modal);

    this.frame = frame;
    dd = dialogdone;

    result = false;

    okButton = new NCButton(AwtUtils.getApplyCmd());

    // The same Dimension object is reused for cancelButton, so both buttons get this width.
    Dimension dimension = okButton.getPreferredSize();
    dimension.width = NCButton.DEFAULT_BUTTONWIDTH;
    okButton.setPreferredSize(dimension);

    okButton.addActionListener(new ActionListener()
    {

      @Override
        public void actionPerformed(ActionEvent actionevent)
      {
        pressOk();
      }

    });
    cancelButton = new NCButton(AwtUtils.getCancelCmd());
    cancelButton.setPreferredSize(dimension);
    cancelButton.addActionListener(new ActionListener()
    {

      @Override
        public void actionPerformed(ActionEvent actionevent)
      {
        pressCancel();
      }

    });
    getRootPane().setDefaultButton(okButton);

    // Closing the window counts as Cancel.
    addWindowListener(new WindowAdapter()
    {

      @Override
        public void windowClosing(WindowEvent windowevent)
      {
        pressCancel();
      }

    });
  }

  protected void pressOk()
  {
    result = true;
    setVisible(false);

    if(dd != null)
      dd.okPressed(this);
  }

  protected void pressCancel()
  {
    result = false;
    setVisible(false);

    if(dd != null)
      dd.cancelPressed(this);
  }

  public boolean getResult()
  {
    return result;
  }

}

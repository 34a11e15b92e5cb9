/*
 * Shows a message dialog whose only buttons are one per option text, built after MsgDialog's
 * constructor has run with no standard buttons. Pressing an option stores its index and hides the
 * dialog without touching BaseDialog's result. Callers therefore read getSelectedOptionID, which
 * stays -1 if the window is closed instead.
 */
package com.velvedex.common.dialog;

import com.velvedex.common.command.CmdButton;
import com.velvedex.common.command.Command;

import java.awt.Font;
import java.awt.Frame;
import java.awt.Image;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Like a MsgDialog but with multiple option buttons.
 *
 */
public class MsgOptionsDialog
    extends MsgDialog
{
  /**
   * Index into options of the pressed button, or -1 while none has been pressed.
   */
  private int selectedOptionIndex = -1;

  /**
   * Matches no MsgDialog button case, so no OK or Cancel button is added.
   */
  private static final int BUTTONS_NONE = -1;

  private final String options[];

  public MsgOptionsDialog(Frame frame, int imageIndex, String title, String message, String optionTexts[])
  {
    this(frame, true, imageIndex, title, message, optionTexts);
  }

  public MsgOptionsDialog(Frame frame, Image image, String title, String message,
                          String optionTexts[])
  {
    this(frame, true, image, title, message, optionTexts);
  }

  public MsgOptionsDialog(Frame frame, boolean modal, int imageIndex, String title,
                          String message, String optionTexts[])
  {
    this(frame, modal, MsgDialog.getImage(imageIndex), title, message, DEFAULT_ALIGNMENT, null, optionTexts);
  }

  public MsgOptionsDialog(Frame frame, boolean modal, Image image, String title,
                          String message, String optionTexts[])
  {
    this(frame, modal, image, title, message, DEFAULT_ALIGNMENT, null, optionTexts);
  }

  public MsgOptionsDialog(Frame frame, boolean modal, int imageIndex, String title,
                          String message, int alignment, Font font, String optionTexts[])
  {
    this(frame, modal, MsgDialog.getImage(imageIndex), title, message, alignment, font, optionTexts);
  }

  public MsgOptionsDialog(Frame frame, boolean modal, Image image, String title,
                          String message, int alignment, Font font, String optionTexts[])
  {
    super(frame, modal, BUTTONS_NONE, image, title, message, alignment, font);
    options = optionTexts;
    buildOptionButtons();
  }

  private void buildOptionButtons()
  {
    CmdButton cmdbutton = null;
    final int numOptions = options.length;

    for(int i = 0; i < numOptions; i++)
    {
      // A fresh final copy on each iteration, so each anonymous Command keeps its own index;
      // buttons appear in array order.
      final int index = i;
      cmdbutton = new CmdButton(new Command()
      {

        @Override
		public boolean doit(Object value)
            throws Exception
        {
          selectOption(index);
          return true;
        }

        @Override
		public String getText()
        {
          // Reads the label from the options array at this button's position.
          return options[index];
        }

      });
      buttonPanel.add(cmdbutton);
    }

    // focus goes to the last option button
    final CmdButton finalCmdB = cmdbutton;
    // Registered after MsgDialog's own listener, which requests focus for the unused okButton.
    addWindowListener(new WindowAdapter()
    {

      @Override
        public void windowActivated(WindowEvent windowevent)
      {
        finalCmdB.requestFocus();
      }

    });
  }

  private void selectOption(int i)
  {
    selectedOptionIndex = i;
    // result stays false here because pressOk is not called.
    setVisible(false);
  }

  public int getNumOptions()
  {
    return options.length;
  }

  public String[] getOptions()
  {
    // Returns the same array passed to the constructor, not a copy.
    return options;
  }

  public int getSelectedOptionID()
  {
    return selectedOptionIndex;
  }

}

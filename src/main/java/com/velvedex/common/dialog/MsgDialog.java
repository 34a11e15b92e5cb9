/*
 * Shows a message with an optional icon above a row of OK, Yes/No or Reconnect/Exit buttons, which
 * are BaseDialog's okButton and cancelButton relabelled. All constructors funnel into the last
 * one, filling in modal true, CENTER alignment and a null font when those are not given. Integer
 * image indices are turned into Images through getImage. No DialogDone is passed, so callers learn
 * the outcome from getResult once the dialog has been hidden.
 */
package com.velvedex.common.dialog;

import com.velvedex.common.awt.NCImageComponent;
import com.velvedex.common.awt.NCLabelArea;
import com.velvedex.common.awt.NCPanel;
import com.velvedex.common.awt.PackerLayout;
import com.velvedex.common.util.AwtUtils;

import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Image;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * A general purpose message dialog.
 *
 * It shows a button panel, an optional image and a label area.
 *
 * The image can be given either as an image index, which is
 * resolved through getImage(int), or as an Image object.
 *
 */
public class MsgDialog
    extends BaseDialog
{
  public static final int BUTTONS_OK = 1;

  public static final int BUTTONS_YESNO = 2;

  public static final int BUTTONS_RECONNECTEXIT = 3;

  public static final int IMAGE_NONE = 0;

  public static final int IMAGE_ERROR = 1;

  public static final int IMAGE_EXCLAMATION = 2;

  public static final int IMAGE_INFORMATION = 3;

  public static final int IMAGE_QUESTION = 4;

  public static final int NETCOOL = 5;

  /**
   * Lazily filled cache indexed by the IMAGE_ constants and NETCOOL; slot 0 is never filled.
   */
  private static final Image images[] = new Image[6];

  // label alignment
  public static final int LEFT = 2;

  public static final int CENTER = 0;

  public static final int RIGHT = 4;

  public static final int DEFAULT_ALIGNMENT = CENTER;

  /**
   * Loads each image on first request and returns the cached one afterwards. IMAGE_NONE matches no
   * case, so it yields null and the constructors then leave out the image. An index outside 0 to 5
   * throws ArrayIndexOutOfBoundsException.
   */
  public static Image getImage(int i)
  {
    if(images[i] == null)
      switch(i)
      {
        case IMAGE_ERROR:
          images[i] = AwtUtils.getImage("/com/velvedex/common/dialog/Error.gif");
          break;

        case IMAGE_EXCLAMATION:
          images[i] = AwtUtils.getImage("/com/velvedex/common/dialog/Exclamation.gif");
          break;

        case IMAGE_INFORMATION:
          images[i] = AwtUtils.getImage("/com/velvedex/common/dialog/Information.gif");
          break;

        case IMAGE_QUESTION:
          images[i] = AwtUtils.getImage("/com/velvedex/common/dialog/Question.gif");
          break;

        case NETCOOL:
          images[i] = AwtUtils.getImage("/com/velvedex/common/dialog/taxi_small.gif");
          break;
      }
    return images[i];
  }

  /**
   * Kept as a field so setMessage and setMessageAlignment can change the text after construction.
   */
  protected NCLabelArea labelArea;

  /**
   * Protected so subclasses such as MsgOptionsDialog can add their own buttons.
   */
  protected NCPanel buttonPanel;

  /**
   * Always shows a single OK button, with imageIndex as the image index.
   */
  public MsgDialog(Frame frame, int imageIndex, String title, String message)
  {
    this(frame, BUTTONS_OK, getImage(imageIndex), title, message);
  }

  public MsgDialog(Frame frame, boolean modal, int imageIndex, String title, String message)
  {
    this(frame, modal, BUTTONS_OK, getImage(imageIndex), title, message);
  }

  public MsgDialog(Frame frame, int buttons, int imageIndex, String title, String message)
  {
    this(frame, buttons, getImage(imageIndex), title, message);
  }

  public MsgDialog(Frame frame, int buttons, Image image, String title, String message)
  {
    this(frame, true, buttons, image, title, message);
  }

  public MsgDialog(Frame frame, boolean modal, int buttons, Image image, String title,
                   String message)
  {
    this(frame, modal, buttons, image, title, message, DEFAULT_ALIGNMENT);
  }

  public MsgDialog(Frame frame, boolean modal, int buttons, int imageIndex, String title,
                   String message)
  {
    this(frame, modal, buttons, getImage(imageIndex), title, message, DEFAULT_ALIGNMENT);
  }

  public MsgDialog(Frame frame, boolean modal, int buttons, Image image, String title,
                   String message, int alignment)
  {
    this(frame, modal, buttons, image, title, message, alignment, null);
  }

  public MsgDialog(Frame frame, boolean modal, int buttons, int imageIndex, String title,
                   String message, int alignment, Font font)
  {
    this(frame, modal, buttons, getImage(imageIndex), title, message, alignment, font);
  }

  /**
   * buttons picks the buttons (BUTTONS_ constants); any other value adds no button. alignment is
   * the label alignment. A null image leaves out the image component.
   */
  public MsgDialog(Frame frame, boolean modal, int buttons, Image image, String title,
                   String message, int alignment, Font font)
  {
    super(frame, title, modal, null);

    labelArea = new NCLabelArea(message, alignment, font);
    // Asks the label area for at least three rows, even for a one-line message.
    labelArea.setMinRows(3);

    NCImageComponent nccanvas = null;
    if(image != null)
      nccanvas = new NCImageComponent(image);

    buttonPanel = new NCPanel();
    buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 50, 10));
    // For BUTTONS_YESNO, Yes is okButton and No is cancelButton, so getResult is true for Yes;
    // likewise Reconnect maps to true and Exit to false.
    switch(buttons)
    {
      case BUTTONS_OK:
        buttonPanel.add(okButton);
        break;

      case BUTTONS_YESNO:
        okButton.setText("Yes");
        buttonPanel.add(okButton);

        cancelButton.setText("No");
        buttonPanel.add(cancelButton);

        break;

      case BUTTONS_RECONNECTEXIT:
        okButton.setText("Reconnect");
        buttonPanel.add(okButton);

        cancelButton.setText("Exit");
        buttonPanel.add(cancelButton);
        break;

      // Any other value, such as -1 from MsgOptionsDialog, adds no buttons; the window-close
      // handler still reports Cancel.
      default:
        break;
    }

    setLayout(new PackerLayout());

    add("buttonPanel;side=bottom", buttonPanel);
    if(nccanvas != null)
      add("imageCanvas;side=left;anchor=nw", nccanvas);
    add("labelArea;padx=20;pady=10", labelArea);

    // Focus goes to okButton on every activation, even when the chosen button set left it out of
    // the panel.
    addWindowListener(new WindowAdapter()
    {

      @Override
        public void windowActivated(final WindowEvent windowevent)
      {
        okButton.requestFocus();
      }

    });
  }

  public void setMessage(String s)
  {
    labelArea.setText(s);
    // Revalidates so a longer or shorter message is laid out again.
    validate();
  }

  public void setMessageAlignment(int i)
  {
    labelArea.setAlignment(i);
    validate();
  }

}

package com.velvedex.common.editor;

import com.velvedex.common.awt.NCLabelArea;
import com.velvedex.common.awt.NCPanel;
import com.velvedex.common.command.CmdButton;
import com.velvedex.common.command.Command;

import java.awt.Component;

/**
 *
 * An editor for readonly text.
 *
 *
 */
public class TextDisplayingEditor implements Editor
{
  /**
   * Shows fixed text. The editing methods only store the object, and read does nothing.
   */
  private NCPanel panel = new NCPanel();
  private NCLabelArea text;
  private Object current;

  /**
   * Create a new TextDisplayingEditor.
   *
   * @param text String the text to display.
   * @return none.
   * @throws none.
   *
   */
  public TextDisplayingEditor(String text)
  {
    // The text is set once; this class offers no way to change it later.
    this.text = new NCLabelArea(text);
    panel.add(this.text);
  }

  /**
   * Create a new TextDisplayingEditor.
   *
   * @param text String the text to display.
   * @param width int - the width of the label.
   * @return none.
   * @throws none.
   *
   */
  public TextDisplayingEditor(String text, int width)
  {
    // width is handed unchanged to NCLabelArea.
    this.text = new NCLabelArea(text, width);
    panel.add(this.text);
  }

  /**
   *
   *
   * @return NCPanel the panel.
   *
   */
  private NCPanel getPanel()
  {
    return panel;
  }

  /**
   * Set the current object in this editor.
   *
   * @param o Object the current object
   * @return boolean this only sets the object so it will return true.
   * @throws none.
   *
   */
  public boolean setCurrentObject(Object o)
  {
    // Accepts any object, null included, and never refuses.
    current = o;
    return true;
  }

  /**
   * Get the object we are currently editing.
   *
   * @param none.
   * @return Object - the object we are editing.
   * @throws none.
   *
   */
  public Object getCurrentObject()
  {
    return current;
  }

  /**
   * Get the ID location in the helpfile.
   *
   * @return String the name of the help location in the help map file.
   *
   */
  public String getHelpMap()
  {
    // null means there is no help entry.
    return null;
  }

  /**
   * Required - this is so the panel knows when the read button has been pressed.
   *
   *
   */
  public void read()
  {
  }

  /**
   * Get the panel to display.
   *
   */
  public Component getComponent()
  {
    // Every call returns the same panel.
    return panel;
  }

  private void addDismissButton()
  {

    CmdButton cmdButton = new CmdButton(
        new Command()
    {

      public boolean doit(Object o)
          throws Exception
      {
        getPanel().setVisible(false);
        return true;
      }

      public String getText()
      {
        return "Next";
      }

      public String getDescription()
      {
        return "Dismiss this window";
      }
    }
    );

    getPanel().add(cmdButton);
  }

  /**
   * Get the name of the item.
   *
   */
  public String getName()
  {
    return "TextDisplayingEditor";
  }

}

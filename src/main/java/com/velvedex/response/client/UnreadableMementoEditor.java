package com.velvedex.response.client;

import com.velvedex.common.awt.NCLabel;
import com.velvedex.common.awt.NCPanel;
import com.velvedex.common.editor.Editor;
import com.velvedex.common.util.AwtUtils;
import com.velvedex.response.memento.UnreadableMemento;

import java.awt.Component;
import java.awt.GridLayout;

import javax.swing.ImageIcon;
import javax.swing.SwingConstants;

/**
 * An editor for UnreadableMementos; shows the error message
 */
public class UnreadableMementoEditor
    implements Editor {
  UnreadableMemento current;
  NCLabel ncl;

  /**
   * Always returns false, even for a non-null memento; a null argument fails when the label
   * exists.
   */
  public boolean setCurrentObject(Object o) {
    current = (UnreadableMemento) o;
    if (ncl != null)
    ncl.setText(current.getErrorMessage());
    return false;
  }

  /**
   * Returns null, not the memento that was set.
   */
  public Object getCurrentObject() {
    return null;
  }

  public String getHelpMap() {
    return "interface.data.window.dataitemedit";
  }

  public void read(){
    //Not actually necessary for this class - no behaviour or customizations
  }

  /**
   * Returns a component for display to the user, showing the error
   * message of the current memento, or "Unreadable" if there is none.
   *
   * @return a new component.
   */
  public Component getComponent() {
    // Builds a new panel on every call, replacing the label that setCurrentObject updates.
    NCPanel ncp = new NCPanel();
    ncp.setLayout(new GridLayout());
    String s = "Unreadable";
    if (current != null)
      s = current.getErrorMessage();
    ncl = new NCLabel(s, SwingConstants.CENTER);
    // The icon comes from the image named Error.gif.
    ImageIcon ii = new ImageIcon(AwtUtils.getImage("Error.gif"));
    ncl.setIcon(ii);
    ncp.add(ncl);

    return ncp;
  }

  /**
   * Every named object should have a name. This is sort-of a label.
   *
   * @return ... a name
   */
  public String getName() {
    return "UnreadableMementoEditor";
  }
}

// End class UnreadableMementoEditor
//**********************************************************

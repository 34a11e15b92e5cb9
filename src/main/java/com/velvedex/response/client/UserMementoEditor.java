/*
 * Extends the internal org-node editor with first- and last-name fields for a user memento.
 * setCurrentObject lets the superclass load its part first, then fills the two name fields. The
 * fields exist only after getConcreteComponent has built them. read copies the names into the
 * memento and then lets the superclass read its own fields. The form is built once and reused on
 * later calls.
 */
package com.velvedex.response.client;

import com.velvedex.common.awt.NCGroupBox;
import com.velvedex.common.awt.NCLabel;
import com.velvedex.common.awt.NCPanel;
import com.velvedex.common.awt.NCTextField;
import com.velvedex.common.editor.Editor;
import com.velvedex.common.editor.LinePanel;
import com.velvedex.common.util.AwtUtils;
import com.velvedex.response.memento.UserMemento;

import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.JPanel;

/**
 * An editor for UserMementos
 */

public class UserMementoEditor
    extends InternalOrgNodeMementoEditor
    implements Editor {
  private NCTextField firstF;
  private NCTextField lastF;
  /**
   * Held separately from the superclass's object so the user-specific getters and setters can be
   * called without casting.
   */
  private UserMemento current;
  private boolean built = false;
  private JPanel mainP;

  private static String[] requiredActionTreeAttributes = new String[] {
      "UserContacter"};

  public UserMementoEditor(UserMemento um) throws Exception {
    this();
    setCurrentObject(um);
  }

  public String getName() {
    return "User Editor";
  }

  public UserMementoEditor() throws Exception {
  }
  /**
   * sets the viewers to the correct state to view the current object
   * @return true if ok, false otherwise.
   *
   * @throws Exception from setCurrentObject call to super
   */
  public boolean setCurrentObject(Object o) throws Exception{
    // The superclass handles its part first, and the cast afterwards assumes the object is a
    // UserMemento.
    super.setCurrentObject(o);
    current = (UserMemento) o;
    // Requires firstF and lastF to exist, which only getConcreteComponent ensures.
    firstF.setText(current.getFirst());
    lastF.setText(current.getLast());
    return true;
  }

  /** returns id reference of the current object */
  public Object getCurrentObject() {
    return current;
  }

  public void read() throws Exception {
    current.setFirst(firstF.getText());
    current.setLast(lastF.getText());
    // The names are written into the memento before the superclass reads the rest.
    super.read();
  }

  public Component getConcreteComponent() {
    if (!built) {
      firstF = new NCTextField(20);
      lastF = new NCTextField(20);
      LinePanel lp = new LinePanel();
      lp.setFill(true);
      lp.add(new NCLabel("First"), false);
      lp.add(firstF, true);
      lp.add(new NCLabel("Last"), false);
      lp.add(lastF, true);
      // The superclass's parameter rows go into the same line panel as the name fields, so
      // everything appears in one group box.
      setupUserParametersForm(lp);
      mainP = new JPanel();
      mainP.setBackground(AwtUtils.netcoolBGColor);
      mainP.setLayout(new FlowLayout());
      NCGroupBox userBox = new NCGroupBox("User");
      userBox.add(lp);
      mainP.add(userBox);

      // Later calls skip the build and return the same panel and fields.
      built = true;
    }
    return mainP;
  }
}

// End class UserMementoEditor
//**********************************************************

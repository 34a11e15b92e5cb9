package com.velvedex.response.client;

import com.velvedex.common.awt.NCTextArea;
import com.velvedex.common.awt.NCTextField;
import com.velvedex.common.command.Command;
import com.velvedex.common.editor.ComponentGettableStringAppendable;
import com.velvedex.common.editor.Editor;
import com.velvedex.common.editor.LinePanel;
import com.velvedex.common.editor.PropertySettable;
import com.velvedex.common.util.Debug;
import com.velvedex.response.action.ActionUIable;
import com.velvedex.response.common.DebugIfc;

import java.awt.Component;
import java.util.Hashtable;

/**
 * An editor of VME functionality.
 * It uses a VMEBuilder to build VME expressions for the parameters
 * of the current action.
 */
public class VMEEditor implements Editor, PropertySettable, DebugIfc {

  public static final String FEEDBACK_AREA_PROPERTY = "FeedbackArea";

  /**
   * The action whose parameters are being entered.
   */
  protected ActionUIable current;
  private VMEBuilder builder;
  private Command removeCmd;
  private NCTextField actionNameTF;
  private NCTextField actionModuleTF;
  private boolean actionChanged = true;
  private LinePanel panel;

  /**
   * Constructs a VMEEditor.
   */
  public VMEEditor() {
    builder = new VMEBuilder(this);
  }

  public String getName() {
    return "VMEEditor";
  }

  /**
   * Returns the VMEBuilder.
   */
  public Component getComponent() {
    return builder;
  }

  /**
   * Returns whether the operation was successful or not.
   * Sets the parameters of the builder with respect to the action whose
   * parameters are being entered.
   * @param obj the ActionUIable object whose parameters are being displayed for entry.
   * @return true if the operation was successful.
   */
  public boolean setCurrentObject(Object obj) throws Exception {
    // The object must be an ActionUIable, or the cast throws.
    current = (ActionUIable) obj;
    builder.setAction(current.getActionName());
    // Marks that a new action was set.
    actionChanged = true;
    return true;
  }

  public Object getCurrentObject() {
    return current;
  }

  /**
   * Sets the text area where the builder enters the expression it aggregates.
   * @param feedbackTextArea the Componentgettable-appendable object.
   */
  public void setFeedbackTextArea(ComponentGettableStringAppendable
                                  feedbackTextArea) {
    builder.setFeedbackTextArea(feedbackTextArea);
  }

  public String getHelpMap() {
    return "interface.policy.window.buildexpr";
  }

  /**
   * Before the value area is rebuilt, the user is offered to add any value entered for the current
   * argument, since the rebuild discards it.
   */
  public void read() throws Exception {
    if (builder.getReminderNeeded() == true)
      builder.showCurrentReminderMessage();
    builder.resetValueTextArea();

    Debug.println("VMEEditor.read");
  }

  public void setProperties(Hashtable props) {
    // The feedback area property must hold an NCTextArea, or the cast throws; an absent property
    // sets it to null, and adding an expression then throws.
    setFeedbackTextArea( (NCTextArea) props.get(
        FEEDBACK_AREA_PROPERTY));
  }
}

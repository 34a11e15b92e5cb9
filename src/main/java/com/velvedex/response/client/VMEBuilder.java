package com.velvedex.response.client;

import com.velvedex.common.awt.IntSelector;
import com.velvedex.common.awt.NCButton;
import com.velvedex.common.awt.NCGroupBox;
import com.velvedex.common.awt.NCLabel;
import com.velvedex.common.awt.NCLabelArea;
import com.velvedex.common.awt.NCList;
import com.velvedex.common.awt.NCPanel;
import com.velvedex.common.awt.NCTextArea;
import com.velvedex.common.awt.NCTextAreaDelimited;
import com.velvedex.common.awt.NCTextAreaDelimitedReplaceable;
import com.velvedex.common.awt.StringSettableCheckbox;
import com.velvedex.common.command.CmdButton;
import com.velvedex.common.command.Command;
import com.velvedex.common.editor.ComponentGettableStringAppendable;
import com.velvedex.common.editor.LinePanel;
import com.velvedex.common.util.AwtUtils;
import com.velvedex.response.action.ActionException;
import com.velvedex.response.common.DebugIfc;
import com.velvedex.response.common.RespException;
import com.velvedex.response.javacc.VMEParser;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * A component that gets values for action arguments.
 * If the type of the argument is among those supported by the action
 * interface, the builder uses the appropriate component to get the value
 * (according to type) and also gives information about the argument in
 * terms of the action to which it belongs.
 */
public class VMEBuilder extends NCPanel
  implements DebugIfc
{
  /** Area on an editor form where generated code is written. */
  private ComponentGettableStringAppendable feedbackTextArea;

  /* Name of action for which parameters are being entered. */
  private String current;

  /**
   * List of action data for the current action.
   * This is a two-dimensional array of strings,
   * with each row consisting of the argument name, followed
   * by a description of the use of the argument, followed by
   * the argument type.
   */
  private String[][] actionArgs;

  private NCList argList;
  private NCLabel typeL;
  private NCTextArea descriptionTA;
  private ComponentGettableStringAppendable valueTA;
  private ComponentGettableStringAppendable previousTA;

  private NCLabel actionNameL;

  private CmdButton addB, typesB, clearB;
  private TypeValueSelector typeValueSelector;
  private RespDialog typeValueSelectorDialog;
  private RespDialog addVMEReminderDialog;
  private VMEEditor owner;
  private NCPanel lp;
  private NCPanel valueTAPanel;
  private String actionModuleArgSelected;
  private boolean inStartUp;
  private String prevArgType;
  private String prevArgName;
  private int lslchangecount = 0;
  private LinePanel buttonP;

  /**
   * Indices of the fields in the array used to implement the actionArgs
   * property.
   */
  private static final int ARG_NAME = 0;
  private static final int ARG_TYPE = 2;

  private StringSettableCheckbox sscb =
      new StringSettableCheckbox("TRUE", "FALSE");


  /**
   * Constructs a VMEBuilder that is part of the specified VMEEditor.
   * @param owner the VMEEditor that is using the builder.
   */
  public VMEBuilder(VMEEditor owner) {
    // The add button appends the current expression, then clears the value field and clears the
    // changed flag on integer selectors, so the same value does not trigger a reminder again.
    addB = new CmdButton(new Dimension(NCButton.X_TOOLBAR_BUTTONSIZE,
                                       NCButton.Y_TOOLBAR_BUTTONSIZE), true,
                         new Command() {
      public boolean doit(Object arg) throws Exception {
        VMEBuilder.this.addCurrentExpression();
        if (VMEBuilder.this.valueTA instanceof IntSelector) {
          IntSelector isel = (IntSelector) VMEBuilder.this.valueTA;
          isel.setValueChanged(false);
        }
        if (VMEBuilder.this.valueTA != null) {
          VMEBuilder.this.valueTA.setText("");
        }
        if (VMEBuilder.this.typeValueSelector != null) {
          VMEBuilder.this.typeValueSelector.reinit(VMEBuilder.this.valueTA);
        }
        return true;
      }

      public Image getImage() {
        return ORBClient.getImage("AddToExpr.gif", true);
      }

      public String getDescription() {
        return "Add to current expression.";
      }
    });

    typesB = new CmdButton(new Dimension(NCButton.X_TOOLBAR_BUTTONSIZE,
                                         NCButton.Y_TOOLBAR_BUTTONSIZE), true,
                           new Command() {
      public boolean doit(Object arg) throws Exception {
        // The type selector dialog is built on first use and reused later.
        if (VMEBuilder.this.typeValueSelectorDialog == null) {
          try {
            VMEBuilder.this.typeValueSelector =
                new TypeValueSelector(VMEBuilder.this.valueTA);
          } catch (Exception e) {
            Response.catchException(e);
          }
          VMEBuilder.this.typeValueSelectorDialog =
              new RespDialog(AwtUtils.getJFrame(
                                 VMEBuilder.this.owner.getComponent()),
                             RespDialog.BUTTONS_OKCANCEL,
                             null,
                             "Type Selector",
                             "Select Type(s)",
                             VMEBuilder.this.typeValueSelector.getComponent(),
                             false);
          VMEBuilder.this.typeValueSelector.setContainingDialog(
              VMEBuilder.this.typeValueSelectorDialog);
          VMEBuilder.this.typeValueSelectorDialog.addActionListener(
              new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
              if (ae.getActionCommand().equals(AwtUtils.getApplyCmd())) {
                VMEBuilder.this.typeValueSelector.appendType();
              }
            }
          });
        }
        VMEBuilder.this.typeValueSelectorDialog.setVisible(true);
        return true;
      }

      public Image getImage() {
        return ORBClient.getImage("Types.gif", true);
      }

      public String getDescription() {
        return "Use Type Selector.";
      }
    });

    clearB = new CmdButton(new Dimension(NCButton.X_TOOLBAR_BUTTONSIZE,
                                         NCButton.Y_TOOLBAR_BUTTONSIZE), true,
                           new Command() {
      public boolean doit(Object arg) throws Exception {
        try {
          VMEBuilder.this.resetValueTextArea();
        } catch (Exception e) {
          Response.catchException(e);
        }
        return true;
      }

      public Image getImage() {
        return ORBClient.getImage("Delete.gif", true);
      }

      public String getDescription() {
        return "Reset Value.";
      }
    });

    // Set before the list listener is attached, so the first selection does not read an earlier
    // index or show a reminder.
    inStartUp = true;
    this.owner = owner;
    setLayout(new BorderLayout());

    // The list shows seven rows.
    argList = new NCList(7);

    buttonP = new LinePanel();

    lp = new NCPanel();

    NCGroupBox parameterPanel = new NCGroupBox();
    parameterPanel.setLayout(new BorderLayout());
    parameterPanel.add(new NCLabel("Parameters"),
                       BorderLayout.NORTH);

    parameterPanel.add(argList, BorderLayout.CENTER);

    add(parameterPanel, BorderLayout.WEST);

    LinePanel descriptionPanel = new LinePanel();
    descriptionTA = new NCTextArea(3, 30);
    descriptionTA.setEditableWithColorChange(false);
    typeL = new NCLabel("");
    JComponent descriptionLabel = new NCLabel("Description");

    descriptionPanel.add(descriptionLabel);
    descriptionPanel.add(descriptionTA, true);
    descriptionPanel.add(new NCLabel("Type"), 1, 1, false);
    descriptionPanel.add(typeL, 1, 1, true);

    valueTA = new NCTextArea(4, 30);

    valueTAPanel = new NCPanel(new BorderLayout());
    valueTAPanel.add(valueTA.getComponent(), BorderLayout.CENTER);

    NCGroupBox valuePanel = new NCGroupBox("");
    valuePanel.setLayout(new BorderLayout());

    valuePanel.add(valueTAPanel, BorderLayout.CENTER);
    valuePanel.add(buttonP, BorderLayout.EAST);

    NCGroupBox vlPanel = new NCGroupBox();

    vlPanel.setLayout(new BorderLayout());
    JComponent valueLabel = new NCLabel("Value");
    valueLabel.setPreferredSize(descriptionLabel.getPreferredSize());
    vlPanel.add(descriptionPanel, BorderLayout.NORTH);
    vlPanel.add(valueLabel, BorderLayout.WEST);
    vlPanel.add(valuePanel, BorderLayout.CENTER);

    add(vlPanel, BorderLayout.CENTER);

    argList.addListSelectionListener(new ListSelectionListener() {
      // Index of the argument selected before this event; it is read before being overwritten so
      // the previous argument's name and type can be recorded.
      int selectedArgNum;

      public void valueChanged(ListSelectionEvent lse) {
        // Events are ignored while the selection is still adjusting, so each change is handled
        // once.
        if (!lse.getValueIsAdjusting()) {
          if (!VMEBuilder.this.inStartUp && selectedArgNum >= 0
              && selectedArgNum < VMEBuilder.this.actionArgs.length) {
            // Remember the argument that was selected before this change.
            VMEBuilder.this.prevArgName = VMEBuilder.this.actionArgs[
                selectedArgNum][ARG_NAME];
            VMEBuilder.this.prevArgType = VMEBuilder.this.actionArgs[
                selectedArgNum][ARG_TYPE];
          }
          // A reminder is offered only after startup, when a value may have been entered for the
          // argument being left.
          if (!VMEBuilder.this.inStartUp) {
            boolean showmessage = VMEBuilder.this.getReminderNeeded();
            if (showmessage) {
              VMEBuilder.this.showReminderMessage();
            }
          }
          selectedArgNum = VMEBuilder.this.argList.getSelectedIndex();
          VMEBuilder.this.selectArg(selectedArgNum);

          // On the first selection there is no earlier argument, so the newly selected one is
          // recorded as previous.
          if (VMEBuilder.this.inStartUp && selectedArgNum >= 0) {
            VMEBuilder.this.prevArgType = VMEBuilder.this.actionArgs[
                selectedArgNum][ARG_TYPE];
            VMEBuilder.this.prevArgName = VMEBuilder.this.argList.
                getSelectedValue().toString();
          }
          // The value area is rebuilt to match the new argument's type, which discards any text
          // still in it.
          VMEBuilder.this.resetValueTextArea();
          VMEBuilder.this.inStartUp = false;
        }
      }
    });
  }

  public void showCurrentReminderMessage() {
    showMessage("CURR");

  }

  public void showReminderMessage() {
    showMessage("PREV");

  }

  /**
   * Builds a confirmation dialog asking whether to add either the previous argument's expression
   * ("PREV") or the current one (any other value).
   */
  public void showMessage(String prevOrCurr) {
    String message = null;
    StringBuffer sb = new StringBuffer();
    try {
      sb.append("Add to Expression?\n");
      if (prevOrCurr.equals("PREV")) {
        sb.append(getPrevExpression());
      }
      else {
        sb.append(getCurrentExpression(valueTA));
      }

      message = sb.toString();
    } catch (Exception e) {
      Response.catchException(e);
      return;
    }

    // If building the expression throws, the error is reported and no dialog is shown.
    NCLabelArea messageLabel = new NCLabelArea(message, NCLabelArea.CENTER);
    // The label is made 32 columns wider than the message text.
    messageLabel.setColumns(message.length() + 32);
    addVMEReminderDialog =
        new RespDialog(AwtUtils.getJFrame(this),
                       RespDialog.BUTTONS_YESNO,
                       null,
                       "Expression not yet added",
                       "Expression not yet added", messageLabel,
                       true);
    addVMEReminderDialog.setVisible(true);
    // if ok
    if (addVMEReminderDialog.getResult() == true) {
      try {
        if (previousTA instanceof IntSelector) {
          IntSelector isel = (IntSelector) previousTA;
          isel.setValueChanged(false);
        }
        if (prevOrCurr.equals("PREV"))
          addPreviousExpression();
        else {
          addCurrentExpression();
        }
      } catch (Exception e) {
        Response.catchException(e);
      }
    }
  }

  private boolean getIsForInteger(ComponentGettableStringAppendable comp) {
    if (comp instanceof IntSelector)
      return true;
    else
      return false;

  }

  private boolean getPrevTextNonBlank() {
    boolean res = false;
    String valueText = previousTA.getText();
    if (!valueText.equals(""))
      res = true;
    return res;
  }

  /**
   * Copies the value area into previousTA, built for the type now shown, and reports whether
   * anything was entered: for integers and booleans, whether the value changed; otherwise, whether
   * the text is non-blank. Returns false when there is no value area.
   */
  public boolean getReminderNeeded() {
    boolean reminderneeded = false;
    if (valueTA == null)
      return false;
    if (typeL.getText().equals("String[]")) {
      previousTA = new NCTextAreaDelimited("{", "}", 2, 30, true);
    }
    else if (typeL.getText().equals("Integer")) {
      // This copy's limits of -99999 to 99999 match the editable integer selector.
      previousTA = new IntSelector("", 99, -99999, 99999, 1, IntSelector.LEFT);
    }
    else if (typeL.getText().equals("Boolean")) {
      previousTA = new StringSettableCheckbox("TRUE", "FALSE");
    }
    else {
      previousTA = new NCTextArea(2, 30);
    }
    previousTA.setText(valueTA.getText());

    if (previousTA != null) {
      if (getIsForInteger(valueTA)) {
        IntSelector isel = (IntSelector) valueTA;
        reminderneeded = isel.getValueChanged();
      }
      else if (valueTA instanceof StringSettableCheckbox) {
        StringSettableCheckbox compos = (StringSettableCheckbox) valueTA;
        reminderneeded = compos.getValueChanged();
      }
      else
        reminderneeded = getPrevTextNonBlank();
    }
    return reminderneeded;
  }

  /**
   * Determines the type of the currently selected argument, and then
   * changes the text area where the argument value is entered to the
   * appropriate type of component.
   * For arrays and strings, for example, the argument value needs to
   * be enclosed in delimiters.
   */
  public void resetValueTextArea() {
    if (typeL.getText().equals("String[]")) {
      valueTA = new NCTextAreaDelimited("{", "}", 2, 30, true);
      resetValueTextAreaTo(valueTA);
      buttonP.removeAll();
      buttonP.add(addB, 1, 1, false);
      buttonP.add(typesB, 1, 1, false);
      buttonP.add(clearB, 1, 1, false);
    }
    else if (typeL.getText().equals("Integer")) {
      // Integer and boolean values have no type selector button, because free text is not entered
      // for them.
      valueTA = new IntSelector("", 1, -99999, 99999, 1, IntSelector.LEFT);
      resetValueTextAreaTo(valueTA);
      buttonP.removeAll();
      buttonP.add(addB, 1, 1, false);
      buttonP.add(clearB, 1, 1, false);
    }
    else if (typeL.getText().equals("Boolean")) {
      // The boolean checkbox is one shared instance, so it is reset to FALSE on every rebuild
      // rather than recreated.
      valueTA = sscb;

      sscb.setText("FALSE");

      resetValueTextAreaTo(valueTA);
      buttonP.removeAll();
      buttonP.add(addB, 1, 1, false);
      buttonP.add(clearB, 1, 1, false);
    }
    else if (typeL.getText().equals("String")) {
      valueTA = new NCTextAreaDelimitedReplaceable("\"", "\"", 2, 30,
                                                   false);

      resetValueTextAreaTo(valueTA);
      buttonP.removeAll();
      buttonP.add(addB, 1, 1, false);
      buttonP.add(typesB, 1, 1, false);
      buttonP.add(clearB, 1, 1, false);
    }
    else {
      valueTA = new NCTextArea(2, 30);
      resetValueTextAreaTo(valueTA);
      buttonP.removeAll();
      buttonP.add(addB, 1, 1, false);
      buttonP.add(typesB, 1, 1, false);
      buttonP.add(clearB, 1, 1, false);
    }
  }

  /**
   * Resets the text area where the user types the argument value
   * to correspond to the new argument type.
   * @param valueTA the new area for entering the argument value.
   */
  private void resetValueTextAreaTo(ComponentGettableStringAppendable valueTA) {
    // Invalidate, swap the component, then validate, so the layout picks up the new value area.
    lp.invalidate();
    invalidate();

    valueTAPanel.removeAll();
    this.valueTA = valueTA;
    valueTAPanel.add(this.valueTA.getComponent());

    // An open type selector is pointed at the new area so it does not write into the discarded
    // one.
    if (typeValueSelector != null) {
      typeValueSelector.reinit(this.valueTA);
    }

    lp.validate();
    validate();
  }

  /**
   * Displays the description and the type of an action argument.
   * @param whichArg the index of the action argument.
   */
  void selectArg(int whichArg) {
    // A missing table is only reported; the next check still reads actionArgs and fails on null.
    if (actionArgs == null) {
      Response.catchException(new ActionException("No action information " +
                                                  "available."));
    }
    String desc = null;
    String type = null;
    // Indexes beyond the table and -1 (no selection) leave the shown description and type
    // unchanged.
    if (whichArg + 1 > actionArgs.length) {
      return;
    }
    if (whichArg == -1) {
      return;
    }
    try {
      // Column 1 holds the argument description.
      desc = actionArgs[whichArg][1];
    } catch (ArrayIndexOutOfBoundsException e) {
      Response.catchException(new ActionException("No description available" +
                                                  " for this argument."));
    }
    try {
      type = actionArgs[whichArg][ARG_TYPE];
    } catch (ArrayIndexOutOfBoundsException e) {
      Response.catchException(new ActionException("No " +
                                                  " information available" +
                                                  " for this argument."));
    }
    descriptionTA.setText(desc);
    typeL.setText(type);
  }

  String getCurrentExpression(ComponentGettableStringAppendable val) throws
      Exception {
    String arg;
    String type;
    String fn;
    ComponentGettableStringAppendable vta = val;
    if (actionArgs == null) {
      throw new ActionException("No action information " +
                                "available.");
    }
    int selectedIndex = argList.getSelectedIndex();
    if (selectedIndex == -1) {
      throw new ActionException("No action argument selected.");
    }
    arg = null;
    type = null;
    try {
      arg = actionArgs[selectedIndex][ARG_NAME];
      type = actionArgs[selectedIndex][ARG_TYPE];
    } catch (ArrayIndexOutOfBoundsException e) {
      throw new ActionException("No action information " +
                                "available for this argument.");
    }
    fn = null;
    if (vta.getText().equals("")) {
      throw new ActionException("You did not enter a value" +
                                " for the argument.");
    }

    // The expression is built from the valueTA field, not the val parameter; only the blank check
    // uses val.
    fn = getAssignmentExpression(valueTA, arg, type);
    return fn;
  }

  /**
   * Returns the assignment expression for the previously selected argument,
   * or an empty string if there is no previous argument.
   * @throws Exception if no value was entered for the previous argument,
   * or if the expression is not a valid VME expression.
   */
  String getPrevExpression() throws Exception {
    String fn;
    // Without a previous argument, an empty string is returned and nothing is appended.
    if (previousTA == null || prevArgName == null || prevArgType == null) {
      fn = new String("");
      return fn;
    }
    if (previousTA.getText().equals("")) {
      throw new ActionException("You did not enter a value" +
                                " for the argument.");
    }

    fn = getAssignmentExpression(previousTA, prevArgName, prevArgType);

    return fn;
  }

  /**
   * Builds "name = value;\n", quoting String values and wrapping String[] values in braces; for
   * example, argument msg of type String with text hi gives: msg = "hi"; The result is checked by
   * the VME parser, which may throw.
   */
  private String getAssignmentExpression(ComponentGettableStringAppendable compos, String argVal,
                                         String argType) throws Exception {
    String fn = null;
    String val;
    if (argType.equals("String")) {
      val = new StringBuffer().append("\"").append(compos.getText()).append(
          "\"").
          toString();
    }
    else if (argType.equals("String[]")) {
      val = new StringBuffer().append("{").append(compos.getText()).append(
          "}").
          toString();
    }
    else
      val = compos.getText();

    fn = new String(new StringBuffer().append(argVal).append(" = ").append(val).
                    append(";\n").toString());
    VMEParser.verifyExpression(fn);
    return fn;
  }

  public void addCurrentExpression() throws Exception {
    if (feedbackTextArea == null) {
      throw new RespException("No text area to write" +
                              " to.");
    }
    String expr = getCurrentExpression(valueTA);
    feedbackTextArea.append(expr);
  }

  public void addPreviousExpression() throws Exception {
    if (feedbackTextArea == null) {
      throw new RespException("No text area to write" +
                              " to.");
    }
    if (previousTA != null) {

      String expr = getPrevExpression();
      feedbackTextArea.append(expr);
    }
  }

  /**
   * Sets the text area that will receive the value of the expression
   * that the builder constructs.
   * This method is used by the VME Editor.
   * @param feedbackTextArea the text area in question.
   */
  public void setFeedbackTextArea(ComponentGettableStringAppendable feedbackTextArea) {
    this.feedbackTextArea = feedbackTextArea;
  }

  /**
   * Sets a parameters for the builder such as the name of the action
   * whose parameters are being displayed for entry, and a description
   * of the whole action in terms of its parameters.
   * @param action the name of the action whose parameters are being displayed
   * for entry.
   */
  public void setAction(String action) throws Exception {
    current = action;
    String actionDesc = ORBClient.getActionDescription(current);
    descriptionTA.setText(actionDesc);
    actionArgs = ORBClient.getActionArgParams(current);
    // Only the argument names, column 0, are listed.
    String[] argNames = new String[actionArgs.length];
    for (int i = 0; i < actionArgs.length; ++i) {
      argNames[i] = actionArgs[i][ARG_NAME];
    }
    argList.setListData(argNames);
    // The first argument's description replaces the action description set above.
    selectArg(0);
  }
}

package com.velvedex.response.client;

import com.velvedex.common.awt.NCPanel;
import com.velvedex.common.awt.NCSortedList;
import com.velvedex.common.awt.NCTextArea;
import com.velvedex.common.command.CmdButton;
import com.velvedex.common.command.Command;
import com.velvedex.common.editor.ComponentGettableStringAppendable;
import com.velvedex.common.editor.LinePanel;
import com.velvedex.response.common.DebugIfc;
import com.velvedex.response.javacc.VMEFunction;
import com.velvedex.response.javacc.VMEParser;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Enumeration;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * A GUI component for selection of VME functions.
 */
public class VMEFunctionSelector
  extends NCPanel
  implements DebugIfc
{
  /** The text area to which the selected function will be written. */
  private ComponentGettableStringAppendable writeToThis;
  private NCSortedList functionSelector;
  private CmdButton addFnB;
  private NCPanel functionP;
  private NCTextArea prototypeTA;
  private LinePanel panel;
  private RespDialog containingDialog = null;
  private boolean executedPrint = false;

  public VMEFunctionSelector(ComponentGettableStringAppendable writeToThis) throws Exception {

    this.writeToThis = writeToThis;
    functionSelector = new NCSortedList();
    // The list is filled when the object is constructed, so the parser's function list must be
    // available then.
    populateFunctionSelector();
  }

  public void populateFunctionSelector() throws Exception {
    // Fill the list with the functions known to the VME parser.
    VMEFunction[] fns = VMEParser.enumerateFunctions();
    functionSelector.setListData(fns);

  }

  /**
   * Returns the GUI component that represents the functionality of this class.
   * @return the GUI component that represents the functionality of this class.
   */
  public Component getComponent() {
    // The panel is built on first call and reused afterwards, so the listeners are attached only
    // once.
    if (panel == null) {
      panel = new LinePanel();
      prototypeTA = new NCTextArea(3, 20);
      prototypeTA.setEditableWithColorChange(false);
      panel.add(functionSelector, true);
      panel.add(prototypeTA, true);
      // With no selected item, displayPrototypeFor clears the prototype text.
      displayPrototypeFor(functionSelector.getSelectedValue());
      ListSelectionListener listener = new ListSelectionListener() {
        public void valueChanged(ListSelectionEvent lse) {
          displayPrototypeFor(functionSelector.getSelectedValue());
        }
      };
      functionSelector.addListSelectionListener(listener);
      // A double click adds the selected function and closes the dialog.
      MouseListener mouseListener = new MouseAdapter() {
        public void mouseClicked(final MouseEvent e) {
          if (e.getClickCount() == 2) {
            printSelectedValue();
            try {
              // A double click with no containing dialog set fails here, and the error is passed
              // to the exception handler.
              getContainingDialog().setVisible(false);
            } catch (Exception ex) {
              Response.catchException(ex);
            }
          }
        }
      };
      functionSelector.addMouseListener(mouseListener);
    }
    return panel;
  }

  /**
   * Displays the prototype for the selected function.
   * @param selectedItem the selected function.
   */
  private void displayPrototypeFor(final Object selectedItem) {
    // Formats the prototype as name(type1, type2); for example, a function f with argument types
    // int and String shows f(int, String).
    if (selectedItem == null) {
      prototypeTA.setText("");
      return;
    }
    StringBuffer sb = new StringBuffer();
    VMEFunction vmefn = (VMEFunction) selectedItem;
    Enumeration args = vmefn.getArgTypes();
    sb.append(vmefn.getName()).append("(");
    boolean first = true;
    while (args.hasMoreElements()) {
      if (!first) {
        sb.append(", ");
      }
      sb.append(args.nextElement());
      first = false;
    }
    sb.append(")");
    prototypeTA.setText(sb.toString());
  }

  /**
   * Writes the selected function to the designated text area.
   */
  public void printSelectedValue() {
    // The selected value is read before the null check on functionSelector, so that check never
    // guards this line; with no selection this fails.
    String selFunc = new String(new StringBuffer().append( ( (VMEFunction)
        functionSelector.getSelectedValue()).getName()).append(
        "()").toString());
    if (functionSelector != null) {
      // The function name is written in lower case with empty parentheses; the user fills in the
      // arguments.
      writeToThis.append(selFunc.toLowerCase());
      setExecutedPrint();
    }
  }

  /** Invokes printSelectedValue when the function add button is pressed. */
  private void setupFnAddButton() {
    // Builds a text button that adds the selected function.
    Command addCmd = new Command() {
      public boolean doit(Object arg) throws Exception {
        printSelectedValue();
        return true;
      }

      public String getText() {
        return "Add";
      }

      public String getDescription() {
        return "Add selected function";
      }
    };

    addFnB = new CmdButton(addCmd);
  }

  public RespDialog getContainingDialog() {
    return containingDialog;
  }

  public void setContainingDialog(RespDialog dialog) {
    containingDialog = dialog;
  }

  public boolean getExecutedPrint() {
    return executedPrint;
  }

  private void setExecutedPrint() {
    executedPrint = true;
  }
}

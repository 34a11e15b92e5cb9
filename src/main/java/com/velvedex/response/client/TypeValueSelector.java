package com.velvedex.response.client;

import com.velvedex.common.awt.NCPanel;
import com.velvedex.common.awt.NCSortedList;
import com.velvedex.common.awt.NCTextAreaDelimitedReplaceable;
import com.velvedex.common.command.CmdButton;
import com.velvedex.common.command.Command;
import com.velvedex.common.editor.ComponentGettableStringAppendable;
import com.velvedex.common.editor.LinePanel;
import com.velvedex.response.common.DebugIfc;
import com.velvedex.response.common.TypeIdentifier;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Uses ORBClient to access the TypeIdentifiers. The TypeValueSelector
 * provides an NCSortedList of the types for user selection by double-clicking.
 */
public class TypeValueSelector
    extends NCPanel
    implements DebugIfc {
  /** The String to which a selected type name will be appended. */
  private ComponentGettableStringAppendable writeToThis;

  /** The ncsortedlist of available types. */
  private NCSortedList typeSelector;

  /** Add to list button */
  private CmdButton addTypeB;

  /**
   * The panel holding the type list
   */
  private NCPanel typeP;

  private LinePanel panel;

  RespDialog containingDialog = null;

  /**
   * The list is filled from the server at construction, so the server must be reachable then.
   */
  public TypeValueSelector(ComponentGettableStringAppendable writeToThis) throws Exception {
    this.writeToThis = writeToThis;
    typeSelector = new NCSortedList();
    populateTypeSelector();
  }

  /**
   * Changes only the append target; the type list is not reloaded.
   */
  public void reinit(ComponentGettableStringAppendable writeToThis) {
    this.writeToThis = writeToThis;
  }

  /** fills the list with ORBClient's getTypeIdentifiers() */
  public void populateTypeSelector() throws Exception {
    // Replaces the list contents with the server's current types.
    TypeIdentifier[] tids = ORBClient.getTypeIdentifiers();
    typeSelector.setListData(tids);
  }

  /** Builds the UI on first call; a double-click on a type appends it
   * and hides the containing dialog, if any.
   */

  public Component getComponent() {
    // Built once; later calls return the same panel and add no more listeners.
    if (panel == null) {
      panel = new LinePanel();
      typeP = new NCPanel();
      typeP.add("West", typeSelector);

      panel.add(typeP);
      typeSelector.addMouseListener(new MouseAdapter() {
        public void mouseClicked(MouseEvent e) {
          // Only a double-click appends; single clicks just select.
          if (e.getClickCount() == 2) {
            appendType();
            if (containingDialog != null) {
            getContainingDialog().setVisible(false);
            }
          }
        }
      });
    }

    return panel;
  }

  /**
   * Never called in this class, so addTypeB stays null here.
   */
  private void setupTypeAddButton() {
    Command addCmd = new Command() {
      public boolean doit(Object arg) throws Exception {
        appendType();
        return true;
      }

      public String getText() {
        return "Add";
      }

      public String getDescription() {
        return "Add selected type to list";
      }
    };
    addTypeB = new CmdButton(addCmd);
  }

  /** Appends the selected type to the text given in the constructor,
   * quoted unless the target is an NCTextAreaDelimitedReplaceable.
   */
  public void appendType() {
     String textToAppend;
     // Length is taken before appending and decides the comma rule below.
     int len = writeToThis.getText().length();
     // Delimited text areas get the bare name; all other targets get it in double quotes.
     if (writeToThis instanceof NCTextAreaDelimitedReplaceable)
       textToAppend = typeSelector.getSelectedValue().toString();
     else
     textToAppend = new String(new StringBuffer().append("\"").append(typeSelector.getSelectedValue().toString()).append("\"").toString());

     /**
      * If the text already ends with a quoted type, separate the new one
      * with a comma.
      */
     if (len > 2 && writeToThis.getText().charAt(len-1) == '"') {
       textToAppend = new StringBuffer().append(",").append(textToAppend).toString();
     }
     writeToThis.append(textToAppend);
  }

  public RespDialog getContainingDialog() {
    return containingDialog;
  }

  public void setContainingDialog(RespDialog containingDialog) {
    this.containingDialog = containingDialog;
  }

}

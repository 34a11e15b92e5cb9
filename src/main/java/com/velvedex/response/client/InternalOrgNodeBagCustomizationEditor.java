/*
 * Edits an InternalOrgNodeBagCustomization through a tab switcher with tabs for custom fields,
 * dynamic links, operator actions and, when a client property allows, a graph. Listeners on the
 * parameter editor keep the display-name choice in step as parameters are added, renamed or
 * removed. setCurrentObject fills the widgets from the customization, and read writes the chosen
 * display name and persistent flag back after the base and parameter editors have read.
 * getComponent must run before getHelpMap, because the tab switcher is created there.
 */
package com.velvedex.response.client;

import com.velvedex.common.awt.NCCheckbox;
import com.velvedex.common.awt.NCChoice;
import com.velvedex.common.awt.NCGroupBox;
import com.velvedex.common.awt.NCLabel;
import com.velvedex.common.editor.LinePanel;
import com.velvedex.common.editor.TabSwitcher;
import com.velvedex.common.util.Debug;
import com.velvedex.response.dblayer.ConfigRepository;
import com.velvedex.response.dblayer.InternalOrgNodeBagCustomization;
import com.velvedex.response.dblayer.TypeCustomization;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class InternalOrgNodeBagCustomizationEditor
    extends TypeCustomization.TypeCustomizationEditor {

  private InternalOrgNodeBagCustomization current;
  /**
   * Owns the parameter list; its add, edit and remove events drive the contents of displayNameC.
   */
  private UserParametersEditor upe = new UserParametersWithDefaultsEditor();
  /**
   * Holds the parameter aliases plus the fixed KEY entry and, when enabled, TYPENAME; the selected
   * item becomes the customization's display name field.
   */
  private NCChoice displayNameC = new NCChoice();
  private NCCheckbox persistentCB = new NCCheckbox("Persistent", false);

  /**
   * Stays null until getComponent runs, and is replaced on every later call.
   */
  private TabSwitcher ts;

  /**
   * Tab indexes that getHelpMap compares with the switcher's current tab.
   */
  private static final int CUSTOMFIELDSTAB = 0;
  private static final int DYNLINKSTAB = 1;
  private static final int OPERATORACTIONSTAB = 2;
  private static final int PERMISSIONSTAB = 3;
  private static final int GRAPHTAB = 4;

  public InternalOrgNodeBagCustomizationEditor() throws Exception {
    upe.addAddParameterListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        displayNameC.addItem(e.getActionCommand());
      }
    });

    upe.addEditParameterListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // The event source carries the old alias and the action command the new one, so a rename
        // drops the old entry and appends the new one at the end of the list.
        displayNameC.removeItem( (String) e.getSource());
        displayNameC.addItem(e.getActionCommand());
      }
    });

    upe.addRemoveParameterListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        displayNameC.removeItem(e.getActionCommand());
      }
    });

  }

  /**
   * Listeners are attached to the parameter editor only, so they hear parameter changes but not
   * changes to the choice or the checkbox.
   */
  public void addActionListener(ActionListener aListener) {
    upe.addActionListener(aListener);
  }

  public void removeActionListener(ActionListener aListener) {
    Debug.log(
        "InternalOrgNodeBagCustomizationEditor.removeActionlistener not implemented!");
  }

  public String getName() {
    return "InternalOrgNodeBagCustomizationEditor";
  }

  public Component getComponent() {
    // Each call builds new panels and a new switcher but reuses the same parameter editor, choice
    // and checkbox.
    ts = new TabSwitcher();
    LinePanel tabbedPane = new LinePanel();
    NCGroupBox gb = new NCGroupBox("Additional Fields");
    gb.setLayout(new BorderLayout());
    gb.add(upe.getComponent(), "North");
    LinePanel splitter = new LinePanel();
    splitter.add(new NCLabel("Display Name Field"), 1, 1, false);
    splitter.add(displayNameC, 9, 1, true);
    splitter.add(persistentCB, 9, 1, true);
    gb.add(splitter, "South");
    tabbedPane.add(gb);

    ts.addComponent("Custom Fields", null, tabbedPane);

    ts.addComponent("Dynamic Links", null,
                    this.linkInfoSetEditor.getComponent());

    ts.addComponent("Operator Actions", null, actionAttribsPanel);

    // The graph tab is added only when this property is true; it defaults to false.
    if (ConfigRepository.getBooleanProperty("client.props",
                                            "client.showgraphcustomizationeditor",
                                            false)) {
      ts.addComponent("Graph", null,
                      this.graphCustomizationEditor.getComponent());
    }
    return ts.getComponent();
  }

  public boolean setCurrentObject(Object rdc) throws Exception {
    // The base editor receives the object before the null check, so a null still reaches it, while
    // the widgets here keep their old values.
    super.setCurrentObject(rdc);

    current = (InternalOrgNodeBagCustomization) rdc;
    if (current == null) {
      return false;
    }

    upe.setCurrentObject(current.getUserParameters());

    // The choice is rebuilt from scratch: aliases {name, site} give name, site, KEY, and with no
    // aliases only KEY remains.
    String[] names = current.getUserParameters().getUserParameterAliases();
    if (names != null) {
      displayNameC.setItems(names);
    }
    else {
      displayNameC.removeAllItems();
    }

    displayNameC.addItem("KEY");

    if (ConfigRepository.getBooleanProperty("client.props",
                                            "allowtypeasdisplayname", false)) {
      displayNameC.addItem("TYPENAME");
    }

    String str = current.getDisplayNameField();
    displayNameC.setSelectedItem(str);
    persistentCB.setState(current.isPersistent());

    return true;
  }

  public Object getCurrentObject() {
    return this.current;
  }

  public String getHelpMap() {
    // Any tab index without a case, including GRAPHTAB, falls through to the general data type
    // help topic.
    switch (ts.getCurrentTab()) {
      case CUSTOMFIELDSTAB:
        return  "interface.data.tab.fields";

      case DYNLINKSTAB:
        return this.linkInfoSetEditor.getHelpMap();

      case OPERATORACTIONSTAB:
        return "interface.data.tab.lDperatoractions";

      case PERMISSIONSTAB:
        return this.permissionsEditor.getHelpMap();

      default:
        return  "interface.data.window.datatype";

    }
  }

  public void read() throws Exception {
    // The base and parameter editors read first, so their changes are stored before the display
    // fields are set.
    super.read();
    upe.read();
    // Appending an empty string turns the selection into a String; with nothing selected this
    // gives the text null.
    String str = displayNameC.getSelectedItem() + "";

    current.setDisplayNameField(str);
    current.setPersistent(persistentCB.getState());

  }

}

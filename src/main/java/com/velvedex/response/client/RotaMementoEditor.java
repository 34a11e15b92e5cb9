/*
 * Edits a rota: its name, its description, an ordered list of member entries and its user
 * parameter values. getConcreteComponent builds every widget and has to run before
 * setCurrentObject, because setCurrentObject writes straight into the name and description fields.
 * setCurrentObject loads the rota into those fields, rebuilds the member list and fills the
 * parameter form. Choosing a list row first has the member sub-editor read its edits back into the
 * member it was showing, then shows the newly selected member. read copies the fields, the member
 * editor and the form back into the rota, then calls the superclass read.
 */
package com.velvedex.response.client;

import com.velvedex.common.awt.NCGroupBox;
import com.velvedex.common.awt.NCLabel;
import com.velvedex.common.awt.NCList;
import com.velvedex.common.awt.NCPanel;
import com.velvedex.common.awt.NCTextArea;
import com.velvedex.common.awt.NCTextField;
import com.velvedex.common.command.CmdButton;
import com.velvedex.common.command.Command;
import com.velvedex.common.editor.Editor;
import com.velvedex.common.editor.LinePanel;
import com.velvedex.common.util.AwtUtils;
import com.velvedex.common.util.Debug;
import com.velvedex.common.util.Subscriber;
import com.velvedex.response.dblayer.UserParameters;
import com.velvedex.response.memento.RotaMemberMemento;
import com.velvedex.response.memento.RotaMemento;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class RotaMementoEditor
extends OrgNodeMementoEditor
implements Editor {

  NCTextField rotaNameF;
  NCTextArea rotaDescTA;
  CmdButton addMemberButton;
  CmdButton removeMemberButton;
  Command removeMemberCmd;
  CmdButton changeMemberButton;
  NCList rotaMemberList;

  /**
   * Sub-editor for the selected member, built in getConcreteComponent with this editor passed in;
   * it stays null until then, which is why the list listener and read check it.
   */
  RotaMemberMementoEditor memberEditor;

  Subscriber lastSubscriber = null;

  /**
   * Index of the row last shown in the member editor, recorded by selectItem(); -1 until a row has
   * been shown.
   */
  int lastMemberEdited = -1;

  /**
   * Rota being edited, set by setCurrentObject; read and the add and remove commands change it
   * directly.
   */
  RotaMemento current;

  UserParametersForm userParametersForm;

  // shared by all rota editors, created on first use
  public static transient OrgNodeIdentifierChooser orgNodeIdentifierChooser;

  /**
   * Nothing is built here; the widgets are created in getConcreteComponent.
   */
  public RotaMementoEditor() throws Exception
  {
  }

  public Component getConcreteComponent() throws Exception {
    rotaNameF = new NCTextField(20);
    rotaDescTA = new NCTextArea(4, 20);

    addMemberButton = new CmdButton(new Command() {
      public boolean doit(Object param) throws Exception {
        // The chooser is created once and then reused by every rota editor, so each dialog shows
        // the same chooser instance.
        if (orgNodeIdentifierChooser == null) {
          orgNodeIdentifierChooser = new OrgNodeIdentifierChooser();
        }

        final RespDialog fed = new RespDialog(AwtUtils.getJFrame(rotaNameF), RespDialog.BUTTONS_ACCEPTCANCEL, null, "Choose an OrgNode for Rota", "Choose an OrgNode for Rota", orgNodeIdentifierChooser, false);
        fed.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent actionEvent) {
            try {
              // addNewMember returns the new member, which is appended as the last row;
              // selectItem(-1) then selects that row so the new member appears in the member
              // editor.
              addListEntry(current.addNewMember(orgNodeIdentifierChooser.getSelectedIdentifier()));
              selectItem(-1);
            }
            catch (Exception ex) {
Response.catchException(ex);
            }
          }
        });
        fed.setResizable(true);

        fed.setVisible(true);

        // The member is added only by the listener above; doit returns true whether or not a
        // member was chosen.
        return true;
      }

      public String getText() {
        return "Add";
      }

      public String getDescription() {
        return "Add a member to this rota";
      }

    });

    rotaMemberList = new NCList(3);
    rotaMemberList.setWidth(200);
    rotaMemberList.addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        // Intermediate events are skipped so the read and reselect below run once for each settled
        // selection.
        if (e.getValueIsAdjusting()) {
          return;
        }
        // Saves edits into the member that was on show before selectItem replaces it; a failure is
        // reported against the list, but the selection still moves on.
        if (memberEditor != null) {
          try {
            memberEditor.read();
          }
          catch (Exception exception) {
Response.catchException(exception, rotaMemberList);
          }

        }
        selectItem();

        // Remove and Change work on the selected row, so they are enabled only while a row is
        // selected.
        if (rotaMemberList.getSelectedValue() != null) {
          removeMemberButton.setEnabled(true);
          changeMemberButton.setEnabled(true);
        }
        else {
          removeMemberButton.setEnabled(false);
          changeMemberButton.setEnabled(false);
        }
      }

    });

    removeMemberCmd = new Command() {
      public boolean doit(Object param) throws Exception {
        // With no row selected nothing is removed; the member leaves both the list and the rota,
        // keeping the two in step.
        RotaMemberMemento rm = (RotaMemberMemento)rotaMemberList.getSelectedValue();
        if (rm != null) {
          rotaMemberList.removeItem(rm);
          current.removeMember(rm);
        }
        return true;
      }

      public boolean canDoCommand() {
        if (rotaMemberList.getSelectedValue() != null) {
          return true;
        }
        return false;
      }

      public String getText() {
        return "Remove";
      }

      public String getDescription() {
        return "Remove selecte member from this rota";
      }

    };

    removeMemberButton = new CmdButton(removeMemberCmd);
    // Starts disabled because no row is selected until the list listener runs.
    removeMemberButton.setEnabled(false);

    memberEditor = new RotaMemberMementoEditor(this);

    LinePanel mpA = new LinePanel(LinePanel.HORIZONTAL);

    LinePanel lp = new LinePanel();
    lp.add(new NCLabel("Rota Name:"));
    lp.add(rotaNameF, true);

    lp.add(new NCLabel("Description:"));
    lp.add(rotaDescTA, true);

    NCPanel mb = new NCGroupBox("Rota");
    mb.add(lp);

    mpA.add(mb);
    mpA.setFill(false);

    // The parameter form is built into mpA, so its fields sit in the same panel as the Rota group
    // box.
    userParametersForm = new UserParametersForm(mpA);

    Container mb2 = new NCGroupBox("Rota Members");
    mb2.setLayout(new BorderLayout());
    mb2.add("Center", rotaMemberList);
    JPanel LL = new JPanel(false);
    LL.setLayout(new FlowLayout(FlowLayout.LEFT));
    LL.setBackground(AwtUtils.netcoolBGColor);

    LL.add(addMemberButton);
    LL.add(removeMemberButton);


    // The Change button comes from the member editor, which owns its command; it sits alongside
    // Add and Remove.
    changeMemberButton = memberEditor.getChangeMemberB();
    LL.add(changeMemberButton);

    mb2.add("South", LL);
    mpA.add(mb2, 1, 1, true);

    mpA.setFill(true);

    mpA.add(memberEditor.getConcreteComponent(), 2, 1, true);

    ButtonPanel bp = new ButtonPanel();

    bp.add(mpA);

    return bp;
  }

  /**
   * Rebuilds the list from the rota's members in rota order. With members, row 0 is selected and
   * shown; for example, three members give rows 0 to 2 with row 0 shown. With none, the member
   * editor is given null.
   */
  void syncMemberList() throws Exception {
    boolean memberSelected = false;
    rotaMemberList.removeAllItems();
    RotaMemberMemento[] rms = current.getMembers();
    for (int i = 0; i < rms.length; i++) {
      addListEntry(rms[i]);
      memberSelected = true;
    }

    if (memberSelected) {
      rotaMemberList.select(0);
      syncWithData();
    }
    else {
      Debug.println("RotaMementoEditor memberEditor.setCrrent null");
      memberEditor.setCurrentObject(null);
    }
  }

  public boolean setCurrentObject(Object co) throws Exception {
    super.setCurrentObject(co);
    current = (RotaMemento)co;
    RotaMemento imcurrent = current;

    // A null name or description clears the field.
    if (imcurrent.getName() != null) {
      rotaNameF.setText(imcurrent.getName());
    }
    else {
      rotaNameF.setText("");
    }

    if (imcurrent.getDesc() != null) {
      rotaDescTA.setText(imcurrent.getDesc());
    }
    else {
      rotaDescTA.setText("");
    }

    syncMemberList();

    UserParameters userParameters = current.getUserParameters();
    // A rota without parameters gets an empty UserParameters, so the form always receives an
    // object.
    if (userParameters == null) {
      userParameters = new UserParameters();
    }

    if (userParametersForm == null) {
      userParametersForm = new UserParametersForm();
    }
    userParametersForm.setCurrentObject(userParameters);

    // For each alias, the rota's value is copied into the form; an alias whose value is null is
    // left as the form set it.
    String[] aliases = userParameters.getUserParameterAliases();

    if (aliases == null) {
      // A null alias list stops here, after the form has been reset.
      return true;
    }

    for (int i = 0; i < aliases.length; i++) {
      Object o = current.getUserParameterValue(aliases[i]);
      if (o != null) {
        userParametersForm.setVar(aliases[i], o);
      }

    }

    return true;
  }

  public Object getCurrentObject() {
    return current;
  }

  public String getName() {
    return "RotaMemento Editor";
  }

  public String getHelpMap() {
    return "interface.data.window.rota";
  }

  /**
   * Order matters: the name and description come first, then the member editor's pending edits,
   * then the parameter values, and the superclass read runs last.
   */
  public void read() throws Exception {

    current.setName(rotaNameF.getText());
    current.setDesc(rotaDescTA.getText());
    if (memberEditor != null) {
      memberEditor.read();
    }

    if (userParametersForm != null) {
      // Only the rota's existing aliases are written back; a null form value leaves the rota's
      // value unchanged.
      UserParameters userParameters = current.getUserParameters();
      if (userParameters != null) {
        String[] aliases = userParameters.getUserParameterAliases();

        if (aliases != null) {
          String alias = null;
          for (int i = 0; i < aliases.length; i++) {
            alias = aliases[i];

            Object o = userParametersForm.getVar(alias);
            if (o != null) {
              current.setUserParameterValue(alias, o);
            }

          }
        }
      }
    }

    super.read();
  }

  void addListEntry(RotaMemberMemento rotaMemberMemento) throws Exception {
    rotaMemberList.addItem(rotaMemberMemento);
  }

  /**
   * Replaces the row with the same member so its displayed text is refreshed, then restores the
   * selection index recorded before the replace.
   */
  void updateListEntry(RotaMemberMemento rotaMemberMemento) throws Exception {
    int si = rotaMemberList.getSelectedIndex();

    rotaMemberList.replaceItem(rotaMemberMemento, rotaMemberMemento);
    rotaMemberList.select(si);

  }

  void removeListEntry(RotaMemberMemento rotaMemberMemento) {
    // Uses the member's position in the rota as the row index, which relies on the rows being in
    // rota order, as syncMemberList builds them.
    rotaMemberList.remove(current.getIndexOf(rotaMemberMemento));
  }

  void syncWithData() throws Exception {
    // Shows the selected member in the member editor; this is null when no row is selected.
    memberEditor.setCurrentObject(rotaMemberList.getSelectedValue());
  }

  /**
   * -1 means the last row: with 4 rows, si becomes 3. On an empty list si is -1; any exception
   * from select is ignored, and selectItem() then shows whatever is selected.
   */
  public void selectItem(int si) {
    // -1 selects the last entry
    if (si == -1) {
      si = rotaMemberList.getItemCount() - 1;
    }
    try {
      rotaMemberList.select(si);
    }
    catch (Exception ex) {

    }
    selectItem();
  }

  /**
   * Shows the current selection in the member editor and records its index; exceptions are printed
   * rather than thrown, so the list listener carries on.
   */
  void selectItem() {
    RotaMemento current = (RotaMemento)getCurrentObject();

    try {
      syncWithData();

      RotaMemberMemento m = (RotaMemberMemento)rotaMemberList.getSelectedValue();

      memberEditor.setCurrentObject(m);

      lastMemberEdited = rotaMemberList.getSelectedIndex();
    }
    catch (Exception e) {
      Debug.printStackTrace(e);
    }
  }

}

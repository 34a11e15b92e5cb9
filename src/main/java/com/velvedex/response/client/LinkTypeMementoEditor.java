/*
 * Edits a link type memento through a lazily built panel. The panel holds a name field, a
 * back-link choice with a "New" button, and two accumulators for the "from" and "to" type
 * restrictions. setCurrentObject fills the widgets from the memento and from type and link-type
 * lists fetched through ORBClient. read writes the widgets back into the memento and saves it, and
 * it can also rewrite a chosen back-link memento with mirrored restrictions.
 * currentObjectPosition, shared by the name field's listener, loadBackLinkSelector and
 * addNewLinkType, records where the memento's own name sits in the back-link choice.
 */
package com.velvedex.response.client;

import com.velvedex.common.awt.NCChoice;
import com.velvedex.common.awt.NCGroupBox;
import com.velvedex.common.awt.NCLabel;
import com.velvedex.common.awt.NCPanel;
import com.velvedex.common.awt.NCTextField;
import com.velvedex.common.command.CmdButton;
import com.velvedex.common.command.Command;
import com.velvedex.common.editor.Editor;
import com.velvedex.common.editor.LinePanel;
import com.velvedex.common.util.AwtUtils;
import com.velvedex.common.util.Debug;
import com.velvedex.response.common.OrgNodeIdentifier;
import com.velvedex.response.common.RespException;
import com.velvedex.response.common.TypeIdentifier;
import com.velvedex.response.memento.LinkTypeMemento;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JOptionPane;

public class LinkTypeMementoEditor
  implements Editor, FocusListener
{
  LinkTypeMemento current;
  private NCPanel ncp;
  private NCTextField nameF;
  private NCChoice backLinkSelector;
  private Accumulator fromTypesAccumulator;
  private Accumulator toTypesAccumulator;
  private String[] strTypes;
  private boolean built = false;
  /**
   * Index of the edited link's own name in backLinkSelector, or -1 while that name is not listed;
   * any insertion before it must shift it.
   */
  int currentObjectPosition = -1;
  NCGroupBox restrictBox;
  TextListener textListener;
  private Command addNewLinkTypeCmd;
  /**
   * Maps the string form of each known link-type identifier to the identifier, so read can turn
   * the selected back-link string back into an identifier.
   */
  Hashtable availableTypes;

  public LinkTypeMementoEditor(LinkTypeMemento current)
    throws Exception
  {
    this();
    setCurrentObject(current);
  }

  public LinkTypeMementoEditor()
    throws Exception
  {
  }

  public void focusGained(FocusEvent event)
  {
    Debug.println("LinkTypeMementoEdior focusGained");

    // The panel may be built on first focus, on getComponent or on setCurrentObject, whichever
    // comes first; the built flag keeps it to one build.
    if (!this.built) this.buildPanel();
  }

  public void focusLost(FocusEvent event)
  {
  }

  public void buildPanel()
  {
    this.fromTypesAccumulator = new Accumulator(3, 150);
    this.toTypesAccumulator = new Accumulator(3, 150);
    this.backLinkSelector = new NCChoice();

    this.nameF = new NCTextField(35);

    this.addNewLinkTypeCmd = new Command() {
      public boolean doit(Object source) throws Exception {
        LinkTypeMementoEditor.this.addNewLinkType();
        return true;
      }

      public String getText() {
        return "New";
      }

      public String getDescription() {
        return "Add a new Link Type";
      }
    };
    this.textListener = new TextListener()
    {
      public void textValueChanged(TextEvent te) {
        // The first edit after the own name was absent inserts the typed name just before "Default
        // Type", or at 0 if that entry is missing, and records where it landed. For example,
        // ["Default Type"] plus typing "a" gives ["a", "Default Type"] with position 0.
        if (LinkTypeMementoEditor.this.currentObjectPosition == -1) {
          int backLinkSelectorIndexOf = LinkTypeMementoEditor.this.getBackLinkSelectorIndexOf("Default Type");
          if (backLinkSelectorIndexOf == -1) {
            backLinkSelectorIndexOf = 0;
          }
          LinkTypeMementoEditor.this.backLinkSelector.insertItemAt(LinkTypeMementoEditor.this.nameF.getText(), backLinkSelectorIndexOf);

          LinkTypeMementoEditor.this.currentObjectPosition = LinkTypeMementoEditor.this.getBackLinkSelectorIndexOf(LinkTypeMementoEditor.this.nameF.getText());
        }
        else {
          // Later edits replace the entry at the recorded position in place; the selected index is
          // saved first because removing the item can move or clear the selection.
          int selectedIndex = LinkTypeMementoEditor.this.backLinkSelector.getSelectedIndex();
          LinkTypeMementoEditor.this.backLinkSelector.removeItemAt(LinkTypeMementoEditor.this.currentObjectPosition);
          LinkTypeMementoEditor.this.backLinkSelector.insertItemAt(LinkTypeMementoEditor.this.nameF.getText(), LinkTypeMementoEditor.this.currentObjectPosition);

          LinkTypeMementoEditor.this.backLinkSelector.select(selectedIndex);
        }
      }
    };
    this.nameF.addTextListener(this.textListener);

    LinePanel linePanel = new LinePanel();
    linePanel.setFill(true);

    linePanel.add(new NCLabel("Link Name"), 1, 1, false);
    linePanel.add(this.nameF, 1, 1, true);

    linePanel.add(new NCLabel("Back Link Name"), 1, 1, false);
    LinePanel projectName = new LinePanel();

    projectName.add(this.backLinkSelector, true);

    NCPanel projectButtonPanel = new NCPanel();
    projectButtonPanel.setLayout(new FlowLayout());
    projectButtonPanel.add(new CmdButton(this.addNewLinkTypeCmd));
    projectName.add(projectButtonPanel, true);

    linePanel.add(projectName, 1, 1, true);

    this.restrictBox = new NCGroupBox("Restricted Types");
    this.restrictBox.setLayout(new BorderLayout());

    LinePanel linePanel2 = new LinePanel();
    linePanel2.setFill(false);

    linePanel2.add(new NCLabel("Link \"From\" Types"), false);
    linePanel2.add(this.fromTypesAccumulator, true);

    linePanel2.add(new NCLabel("Link \"To\" Types"), false);
    linePanel2.add(this.toTypesAccumulator, true);

    this.restrictBox.add(linePanel2, "Center");

    linePanel.add(this.restrictBox, 2, 1, true);

    this.ncp = new NCPanel();
    this.ncp.setLayout(new FlowLayout());
    this.ncp.add(linePanel);
    this.built = true;
  }

  void loadAvailableTypes()
    throws Exception
  {
    TypeIdentifier[] types = ORBClient.getTypeIdentifiers();

    // A null result leaves both accumulators' choices unchanged.
    if (types == null) return;
    this.strTypes = new String[types.length];
    for (int i = 0; i < this.strTypes.length; i++) {
      this.strTypes[i] = types[i].toString();
    }
    this.fromTypesAccumulator.setChoices(this.strTypes);
    this.toTypesAccumulator.setChoices(this.strTypes);
  }

  public String getName()
  {
    return "Link Type Editor";
  }

  public Component getComponent()
  {
    if (!this.built) this.buildPanel();

    return this.ncp;
  }

  /**
   * Linear scan that compares with equals and returns the first matching index, or -1 when no item
   * matches.
   */
  public int getBackLinkSelectorIndexOf(String item) {
    int max = this.backLinkSelector.getModel().getSize();
    for (int i = 0; i < max; i++) {
      if (this.backLinkSelector.getItem(i).equals(item)) {
        return i;
      }
    }
    return -1;
  }

  public boolean setCurrentObject(Object object)
    throws Exception
  {
    if (!this.built) this.buildPanel();
    this.current = (LinkTypeMemento)object;
    this.nameF.setText(this.current.getName());
    // Runs after the name is set so the choice is rebuilt from scratch and currentObjectPosition
    // is recomputed, replacing anything the name field's listener inserted.
    loadBackLinkSelector();

    // Selections are cleared and choices reloaded before the memento's restrictions are moved to
    // the selected lists, so nothing carries over from the previously edited memento.
    this.fromTypesAccumulator.removeAllSelectionsAndItems();
    this.toTypesAccumulator.removeAllSelectionsAndItems();
    loadAvailableTypes();
    String[] fromTypes = this.current.getFromTypes();
    if (fromTypes != null) this.fromTypesAccumulator.moveToSelectedList(fromTypes);

    String[] toTypes = this.current.getToTypes();
    if (toTypes != null) this.toTypesAccumulator.moveToSelectedList(toTypes);

    // A back-link memento gets its restrictions from the forward link's read, so its back-link
    // choice and type lists are made read-only here.
    if (this.current.isBackLink())
    {
      this.backLinkSelector.setEnabled(false);
      this.fromTypesAccumulator.setEnabled(false);
      this.toTypesAccumulator.setEnabled(false);
    } else {
      this.backLinkSelector.setEnabled(true);
      this.fromTypesAccumulator.setEnabled(true);
      this.toTypesAccumulator.setEnabled(true);
    }

    return true;
  }

  public void loadBackLinkSelector()
    throws Exception
  {
    OrgNodeIdentifier[] typeIdentifiers;
    // The map is created on first use because neither constructor creates it.
    if (this.availableTypes == null) this.availableTypes = new Hashtable();
    this.backLinkSelector.removeAllItems();
    this.availableTypes.clear();
    // "Default Type" goes in first; the own name, when non-empty, is added after it, and the first
    // LinkType link, if any, is inserted before it. For example, name "Parent" with back link
    // "Child" gives ["Child", "Default Type", "Parent"], selects 0 and sets currentObjectPosition
    // to 2.
    this.backLinkSelector.addItem("Default Type");

    OrgNodeIdentifier[] availTypes = ORBClient.getAllOrgNodesOfType("LinkType", null);

    for (int i = 0; i < availTypes.length; i++) {
      OrgNodeIdentifier orgNodeIdentifier = availTypes[i];

      this.availableTypes.put(orgNodeIdentifier.toString(), orgNodeIdentifier);
    }

    if (!this.current.getName().equals("")) {
      this.backLinkSelector.addItem(this.current.getName());
    }

    if ((typeIdentifiers = this.current.getLinkIdentifiersOfType("LinkType")) != null) if (typeIdentifiers.length > 0)
      {
        if (getBackLinkSelectorIndexOf(typeIdentifiers[0].toString()) == -1) {
          // The linked back-link type is added only if it is among the link types fetched from the
          // server.
          if (this.availableTypes.containsKey(typeIdentifiers[0].toString())) {
            this.backLinkSelector.insertItemAt(typeIdentifiers[0].toString(), getBackLinkSelectorIndexOf("Default Type"));
          }

        }

        this.backLinkSelector.select(getBackLinkSelectorIndexOf(typeIdentifiers[0].toString()));
      } else {
        this.backLinkSelector.select(getBackLinkSelectorIndexOf("Default Type"));
      }
    else {
      this.backLinkSelector.select(getBackLinkSelectorIndexOf("Default Type"));
    }
    this.currentObjectPosition = getBackLinkSelectorIndexOf(this.current.getName());
  }

  public Object getCurrentObject()
  {
    return this.current;
  }

  public String getHelpMap()
  {
    return "interface.data.window.link";
  }

  public void read()
    throws Exception
  {
    // Starts by wiping the memento's type restrictions and LinkType links, so only what the
    // widgets now show is saved.
    OrgNodeIdentifier[] backLinks = null;

    this.current.clearAllTypes();

    OrgNodeIdentifier[] identifiers = this.current.getLinkIdentifiersOfType("LinkType");
    for (int i = 0; i < identifiers.length; i++) {
      this.current.removeLinkIdentifier(identifiers[i]);
    }

    this.current.setName(this.nameF.getText());

    Enumeration selections = this.fromTypesAccumulator.enumerateSelections();
    while (selections.hasMoreElements()) {
      String typeName = selections.nextElement().toString();
      this.current.restrictFromType(typeName);
    }
    selections = this.toTypesAccumulator.enumerateSelections();
    while (selections.hasMoreElements()) {
      String typeName = selections.nextElement().toString();
      this.current.restrictToType(typeName);
    }

    String selectedTypeName = this.backLinkSelector.getSelectedItem().toString();

    // Three cases. "Default Type" saves the memento alone. The memento's own name makes it its own
    // back link. Any other entry rewrites that back-link memento and links to it.
    if (!selectedTypeName.equals("Default Type")) if (!selectedTypeName.equals(this.current.getName()))
      {
        OrgNodeIdentifier currentBackLinkIdentifier = (OrgNodeIdentifier)this.availableTypes.get(this.backLinkSelector.getSelectedString());

        if (currentBackLinkIdentifier != null)
        {
          LinkTypeMemento currentBackLink = (LinkTypeMemento)ORBClient.getOrgNodeMemento(currentBackLinkIdentifier, true);

          currentBackLink.clearAllTypes();

          OrgNodeIdentifier[] backIdentifiers = currentBackLink.getLinkIdentifiersOfType("LinkType");

          for (int i = 0; i < backIdentifiers.length; i++) {
            currentBackLink.removeLinkIdentifier(backIdentifiers[i]);
          }

          // Restrictions are mirrored: this link's "from" types become the back link's "to" types,
          // and the "to" types become its "from" types.
          selections = this.fromTypesAccumulator.enumerateSelections();
          while (selections.hasMoreElements()) {
            String typeName = selections.nextElement().toString();
            currentBackLink.restrictToType(typeName);
          }
          selections = this.toTypesAccumulator.enumerateSelections();
          while (selections.hasMoreElements()) {
            String typeName = selections.nextElement().toString();
            currentBackLink.restrictFromType(typeName);
          }

          // The back link is saved before the current memento so the current memento links to a
          // stored back link.
          ORBClient.acceptOrgNodeMemento(currentBackLink);

          this.current.addLinkIdentifier(currentBackLink.getOrgNodeIdentifier());

          OrgNodeIdentifier currentIdentifier = ORBClient.acceptOrgNodeMemento(this.current);

          this.current.setOrgNodeIdentifier(currentIdentifier);
        }
      }
      else {
        // A self link needs the memento's own identifier, so it is saved once to obtain one,
        // linked to itself, and then saved again to store that link.
        OrgNodeIdentifier currentIdentifier = ORBClient.acceptOrgNodeMemento(this.current);

        this.current.setOrgNodeIdentifier(currentIdentifier);
        this.current.addLinkIdentifier(currentIdentifier);

        currentIdentifier = ORBClient.acceptOrgNodeMemento(this.current);
      }
    else
    {
      OrgNodeIdentifier currentIdentifier = ORBClient.acceptOrgNodeMemento(this.current);
      this.current.setOrgNodeIdentifier(currentIdentifier);
    }
  }

  /**
   * Creates and saves a new back-link memento with the same type identifier as the edited memento,
   * then lists it before "Default Type" and selects it.
   */
  public void addNewLinkType()
    throws Exception
  {
    LinkTypeMemento newLinkType = new LinkTypeMemento(this.current.getTypeIdentifier());

    String newName = (String)JOptionPane.showInputDialog(AwtUtils.getFrame(this.ncp), "Enter a Back Link Type", "New Back Link Type", 3, null, null, "");

    // dialog was cancelled
    if (newName == null) {
      return;
    }

    if (newName.equals("")) {
      // An empty name is rejected with an exception; a cancelled dialog just returns.
      throw new RespException("You must enter a Back Link Type");
    }

    newLinkType.setName(newName);
    newLinkType.setIsBackLink(true);

    OrgNodeIdentifier currentIdentifier = ORBClient.acceptOrgNodeMemento(newLinkType);

    newLinkType.setOrgNodeIdentifier(currentIdentifier);

    int insertIndex = getBackLinkSelectorIndexOf("Default Type");
    this.backLinkSelector.insertItemAt(newName, insertIndex);
    // The insertion pushes the own name down when it sat at or after the insert point. For
    // example, ["Default Type", "Parent"] with position 1 becomes ["X", "Default Type", "Parent"]
    // with position 2.
    if (this.currentObjectPosition != -1 && this.currentObjectPosition >= insertIndex) {
      this.currentObjectPosition++;
    }

    this.availableTypes.put(currentIdentifier.toString(), currentIdentifier);

    this.backLinkSelector.select(getBackLinkSelectorIndexOf(newName));

    newLinkType = null;
  }
}

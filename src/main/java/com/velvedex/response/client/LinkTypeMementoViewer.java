/*
 * Shows a link type memento read-only in four labels: its name, its back-link name, and its "from"
 * and "to" type restrictions. buildPanel creates the labels and must run before setCurrentObject,
 * which writes to them. The one-argument constructor does both in that order. The back-link label
 * follows the same rule as the editor's selector: it shows the first LinkType link identifier, or
 * "Default Type" when there is none.
 */
package com.velvedex.response.client;

import com.velvedex.common.awt.NCLabel;
import com.velvedex.common.command.CmdButton;
import com.velvedex.common.command.Command;
import com.velvedex.common.editor.LinePanel;
import com.velvedex.common.editor.Viewer;
import com.velvedex.common.util.Utils;
import com.velvedex.response.common.OrgNodeIdentifier;
import com.velvedex.response.common.Util;
import com.velvedex.response.memento.LinkTypeMemento;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.TextListener;
import java.util.Hashtable;

import javax.swing.JPanel;

public class LinkTypeMementoViewer
  implements Viewer
{
  LinkTypeMemento current;
  JPanel ncp;
  NCLabel nameF;
  NCLabel backLinkNameF;
  NCLabel fromTypesF;
  NCLabel toTypesF;
  String[] strTypes;
  boolean built = false;
  TextListener textListener;
  Command addNewLinkTypeCmd;
  CmdButton addNewLinkTypeB;
  Hashtable availableTypes;

  public LinkTypeMementoViewer(LinkTypeMemento current)
    throws Exception
  {
    this();
    // setCurrentObject does not check the built flag, so the labels must exist before it is
    // called.
    buildPanel();
    setCurrentObject(current);
  }

  public LinkTypeMementoViewer() throws Exception {
  }

  public void buildPanel() { this.backLinkNameF = new NCLabel();
    this.nameF = new NCLabel();
    this.fromTypesF = new NCLabel();
    this.toTypesF = new NCLabel();

    LinePanel panel = new LinePanel();
    panel.setFill(true);
    panel.add(new NCLabel("Link Name: "), 1, 1, false);
    panel.add(this.nameF, true);
    panel.add(new NCLabel("Back Link Name: "), false);
    panel.add(this.backLinkNameF, true);
    panel.add(new NCLabel("Link From Types: "), 1, 1, false);
    panel.add(this.fromTypesF, true);
    panel.add(new NCLabel("Link To Types: "), 1, 1, false);
    panel.add(this.toTypesF, true);
    this.ncp = new JPanel();
    this.ncp.setLayout(new FlowLayout());
    this.ncp.add(panel);
    this.built = true;
  }

  public String getName() {
    return "Link Type Viewer";
  }

  public Component getComponent() {
    if (!this.built) this.buildPanel();
    return this.ncp;
  }

  public boolean setCurrentObject(Object object)
    throws Exception
  {
    this.current = ((LinkTypeMemento)object);
    this.nameF.setText(this.current.getName());

    loadBackLinkSelector();

    // Each restriction array becomes text through Util.arrayToString, and then Utils.strip is
    // applied with "}" and then with "{".
    this.fromTypesF.setText(Utils.strip(Utils.strip(Util.arrayToString(this.current.getFromTypes()), "}"), "{"));

    this.toTypesF.setText(Utils.strip(Utils.strip(Util.arrayToString(this.current.getToTypes()), "}"), "{"));

    return true;
  }

  public void loadBackLinkSelector()
    throws Exception
  {
    OrgNodeIdentifier[] typeIdentifiers;
    // Both a null array and an empty array fall back to the "Default Type" text.
    if ((typeIdentifiers = this.current.getLinkIdentifiersOfType("LinkType")) != null) {
      if (typeIdentifiers.length > 0) {
        this.backLinkNameF.setText(typeIdentifiers[0].toString());
      }
      else
        this.backLinkNameF.setText("Default Type");
    }
    else
    {
      this.backLinkNameF.setText("Default Type");
    }
  }

  public Object getCurrentObject() {
    return this.current;
  }
}

/*
 * Fetches an org node's memento and shows it, either in a new ViewerWindow or, when a Viewer was
 * supplied, by loading it into that viewer.
 */
package com.velvedex.response.client;

import com.velvedex.common.command.ThreadedDialogedCommand;
import com.velvedex.common.editor.Viewer;
import com.velvedex.response.common.OrgNodeIdentifier;
import com.velvedex.response.memento.OrgNodeMemento;

import java.awt.Component;

import javax.swing.SwingUtilities;

public class ViewerCommand
    extends ThreadedDialogedCommand {
  OrgNodeIdentifier oni;
  Viewer viewer;
  String label;

  Component contextComponent;

  public ViewerCommand(OrgNodeIdentifier oni, Component compo) {
    this(oni, null, null, compo);
  }

  public ViewerCommand(OrgNodeIdentifier oni, String label,
                       Viewer v, Component compo) {
    this.oni = oni;
    this.label = label;
    viewer = v;
    contextComponent = compo;
  }

  public Component getContextComponent() {
    return contextComponent;
  }

  public boolean doit(Object event)
      throws Exception {
    // The memento is fetched before any UI work; only the viewer update is queued on the Swing
    // event thread, and its errors are reported against contextComponent.
    final OrgNodeMemento onm = ORBClient.getOrgNodeMemento(oni,
        false);

    if (viewer == null) {
      ViewerWindow viewer1 = new ViewerWindow(onm);
      viewer1.setVisible(true);
    }
    else {
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          try {
            viewer.setCurrentObject(onm);
            viewer.getComponent().invalidate();
            viewer.getComponent().validate();
            viewer.getComponent().repaint();
          } catch (Exception ex) {
            Response.catchException(ex, contextComponent);
          }
        }
      });
    }
    return true;
  }

  /**
   * Falls back to the node's name when no label was given, as happens with the two-argument
   * constructor.
   */
  public String getText() {
    if (label != null)
      return label;
    return oni.getName();
  }

  public String getDescription() {
    return "View " + oni.getName();
  }
}

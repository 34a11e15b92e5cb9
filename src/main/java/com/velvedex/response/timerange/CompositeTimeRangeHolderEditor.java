/*
 * Swing editor for a CompositeTimeRangeHolder that lets the user pick one of the top-level
 * schedules fetched through ORBClient. setCurrentObject reloads the list and preselects the
 * holder's identifier; read writes the selected identifier back to that holder. read does nothing
 * until setCurrentObject has supplied a holder.
 */
package com.velvedex.response.timerange;

import com.velvedex.common.awt.NCList;
import com.velvedex.common.awt.NCPanel;
import com.velvedex.common.editor.Editor;
import com.velvedex.common.util.Debug;
import com.velvedex.response.client.ORBClient;
import com.velvedex.response.common.OrgNodeIdentifier;

import java.awt.Component;
import java.awt.FlowLayout;

public class CompositeTimeRangeHolderEditor extends AbstractTimeRangeMementoEditor
  implements Editor {

  /**
   * Holder being edited; null until setCurrentObject is called.
   */
  private CompositeTimeRangeHolder current;
  private NCList scheduleList = new NCList(5);

  public CompositeTimeRangeHolderEditor() {
    scheduleList.setWidth(150);
  }

  public String getName() {
    return "CompositeTimeRangeHolderEditor";
  }

  /**
   * The argument must be a CompositeTimeRangeHolder; the list is refetched on every call so newly
   * created schedules appear.
   */
  public boolean setCurrentObject(Object m)
    throws Exception {
    super.setCurrentObject(m);

    current = (CompositeTimeRangeHolder) m;
    loadScheduleList();
    scheduleList.setSelectedValue(current.getCompositeTimeRangeIdentifier());
    return true;
  }

  /**
   * Replaces every item, so items from a previous load never accumulate.
   */
  private void loadScheduleList()
    throws Exception {
    OrgNodeIdentifier[] apps = ORBClient.getTopLevelOrgNodesOf("Schedule", null);
    scheduleList.removeAllItems();
    for (int i = 0; i < apps.length; i++) {
      Debug.println("CTRHE adding schedule oni: " + apps[i].getTypeNum());
      Debug.println("CTRHE adding schedule oni: " + apps[i].getTypeName());
      scheduleList.addItem(apps[i]);
    }

  }

  public Object getCurrentObject() {
    return current;
  }

  /**
   * Whatever identifier is selected in the list replaces the holder's reference.
   */
  public void read()
    throws Exception {
    super.read();
    if (current == null) {
      return;
    }
    current.setCompositeTimeRangeIdentifier(
      (OrgNodeIdentifier) scheduleList.getSelectedValue());

  }

  /**
   * A new panel is built on each call but the same scheduleList is added, so under AWT the list
   * moves to the newest panel.
   */
  public Component getConcreteComponent() {
    NCPanel panel = new NCPanel();
    panel.setLayout(new FlowLayout());
    panel.add(scheduleList);
    return panel;
  }

}

/*
 * Edits a Permissions object through read and write checkboxes for "All" and "Group", plus lists
 * for the owner and the group. The constructor starts a ThreadedCommand that fetches users and
 * groups, then fills the lists on the event thread and reapplies any current object so its owner
 * and group are selected against the filled lists. setCurrentObject copies the object's values
 * into the controls, or disables every control for null. read copies the control states back into
 * the current object.
 */
package com.velvedex.response.client;

import com.velvedex.common.awt.NCCheckbox;
import com.velvedex.common.awt.NCGroupBox;
import com.velvedex.common.awt.NCList;
import com.velvedex.common.awt.NCPanel;
import com.velvedex.common.command.ThreadedCommand;
import com.velvedex.common.editor.Editor;
import com.velvedex.common.editor.LinePanel;
import com.velvedex.common.util.Debug;
import com.velvedex.common.util.Named;
import com.velvedex.response.auth.AuthUserIfc;
import com.velvedex.response.dblayer.Permissions;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.SwingUtilities;

public class PermissionsEditor implements Editor {
	private Permissions current;

	private NCPanel outerPanel;

	private LinePanel panel = new LinePanel();

	private NCGroupBox allPermsBox, groupPermsBox;

	private NCCheckbox allReadCB, allWriteCB, groupReadCB, groupWriteCB;

	private NCList ownerList = new NCList(6), groupList;

	public PermissionsEditor() throws Exception {
		ownerList.setWidth(70);
		groupList = new NCList(6);
		groupList.setWidth(70);

		// load users and groups off the UI thread, then fill the lists
		new ThreadedCommand() {
			public boolean doit(Object command) throws Exception {
				final AuthUserIfc[] userIfcList = ORBClient.getUsers(null);
				final Named[] namedGroupList = ORBClient.getGroups();
				// invokeAndWait blocks the command until the lists are filled, so it returns true
				// only after the items are in place.
				SwingUtilities.invokeAndWait(new Runnable() {
					public void run() {
						for (int i = 0; i < userIfcList.length; i++)
							ownerList.addItem(userIfcList[i]);
						for (int i = 0; i < namedGroupList.length; i++)
							groupList.addItem(namedGroupList[i]);

						// setCurrentObject may already have run before the items existed; running
						// it again selects the owner and group now that the lists are filled.
						if (current != null) {
							try {
								setCurrentObject(current);
							} catch (Exception ex) {
								Debug.printStackTrace(ex);
							}
						}
					}
				});
				return true;
			}
		}.doCommand(null);

		allPermsBox = new NCGroupBox("All");
		allPermsBox.setLayout(new GridLayout());
		allReadCB = new NCCheckbox("Read");
		allWriteCB = new NCCheckbox("Write");
		allPermsBox.add(allReadCB);
		allPermsBox.add(allWriteCB);


		groupPermsBox = new NCGroupBox("Group");
		groupPermsBox.setLayout(new GridLayout());
		groupReadCB = new NCCheckbox("Read");
		groupWriteCB = new NCCheckbox("Write");
		groupPermsBox.add(groupReadCB);
		groupPermsBox.add(groupWriteCB);

		outerPanel = new NCPanel();
		outerPanel.setLayout(new FlowLayout(FlowLayout.LEFT));


		panel.add(groupPermsBox);
		panel.add(allPermsBox, true);

		NCPanel sub = new NCGroupBox("Owner");
		sub.add(ownerList);

		panel.add(sub);
		sub = new NCGroupBox("Group");
		sub.add(groupList);

		panel.add(sub, true);

		outerPanel.add(panel);

	}

	public boolean setCurrentObject(Object obj) throws Exception {
		// For null, every control is disabled, both selections are cleared and current is dropped,
		// so a later read does nothing.
		if (obj == null) {
			allReadCB.setEnabled(false);
			allWriteCB.setEnabled(false);
			groupReadCB.setEnabled(false);
			groupWriteCB.setEnabled(false);
			ownerList.setEnabled(false);
			groupList.setEnabled(false);

			current = null;
			ownerList.setSelectedValue(null);
			groupList.setSelectedValue(null);
			return false;
		}

		allReadCB.setEnabled(true);
		allWriteCB.setEnabled(true);
		groupReadCB.setEnabled(true);
		groupWriteCB.setEnabled(true);
		ownerList.setEnabled(true);
		groupList.setEnabled(true);

		current = (Permissions) obj;

		// Each control is set from the matching getter, and read writes the same six values back
		// through the matching setters.
		allReadCB.setState(current.isAllReadable());
		allWriteCB.setState(current.isAllWritable());
		groupReadCB.setState(current.isGroupReadable());
		groupWriteCB.setState(current.isGroupWritable());
		ownerList.setSelectedValue(current.getOwner());
		groupList.setSelectedValue(current.getGroup());
		return true;
	}

	public Object getCurrentObject() {
		return current;
	}

	public String getHelpMap() {
		return "interface.data.window.permissions";
	}

	public void read() {
		if (current == null)
			return;
		current.setAllReadable(allReadCB.getState());
		current.setAllWritable(allWriteCB.getState());
		current.setGroupReadable(groupReadCB.getState());
		current.setGroupWritable(groupWriteCB.getState());

		// ownerList receives only AuthUserIfc items from getUsers and groupList only Named items
		// from getGroups, which these casts rely on.
		current.setOwner((AuthUserIfc) ownerList.getSelectedValue());

		current.setGroup((Named) groupList.getSelectedValue());
	}

	public Component getComponent() {
		return outerPanel;
	}

	public String getName() {
		return "PermissionEditor";
	}
}

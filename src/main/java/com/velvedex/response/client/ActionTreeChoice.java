/*
 * Fills a sorted choice with the top-level action node identifiers from ORBClient. It also keeps a
 * name-to-identifier table, so setSelectedItem can select either by OrgNodeIdentifier or by name.
 */
package com.velvedex.response.client;

import com.velvedex.common.awt.NCSortedChoice;
import com.velvedex.response.common.OrgNodeIdentifier;

import java.util.Hashtable;

/**
 * Sorted choice of the top-level action trees.
 */
public class ActionTreeChoice extends NCSortedChoice {
	OrgNodeIdentifier[] oids;

	Hashtable oidTable;

	public ActionTreeChoice() throws Exception {
		updateActionTrees();

	}

	public void updateActionTrees() throws Exception {
		oids = ORBClient.getTopLevelActionNodes(null);
		oidTable = new Hashtable();
		for (int i = 0; i < oids.length; i++) {
			oidTable.put(oids[i].getName(), oids[i]);
		}
		setChoiceData(oids);
	}

	public void setSelectedItem(Object o) {
		if (o instanceof OrgNodeIdentifier) {
			super.setSelectedItem(o);
		} else {
			// Any other value is turned into a string and looked up by name; an unknown name
			// leaves the selection unchanged.
			OrgNodeIdentifier oid = (OrgNodeIdentifier) oidTable.get("" + o);
			if (oid != null)
				super.setSelectedItem(oid);
		}
	}
}

/*
 * Shows one left-hand tab per added OrgNodeIdentifier, each backed by an empty panel whose viewer
 * is built only the first time the tab is shown. add stores the panel and identifier under the
 * next tab index and starts a background load. Selecting a tab, or the first focus gain (which
 * shows tab 0), fetches the memento and asks its UI factory for a viewer. The viewer is then given
 * props if it accepts properties, and its component fills the panel. Both maps are keyed by
 * numTabs, so their indexes must match the switcher's tab order.
 */
package com.velvedex.response.client;

import com.velvedex.common.awt.NCPanel;
import com.velvedex.common.editor.PropertySettable;
import com.velvedex.common.editor.TabSwitcher;
import com.velvedex.common.editor.ViewSwitchable;
import com.velvedex.common.editor.Viewer;
import com.velvedex.common.util.Debug;
import com.velvedex.common.util.IntHashtable;
import com.velvedex.response.common.OrgNodeIdentifier;
import com.velvedex.response.memento.OrgNodeMemento;

import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.util.Hashtable;

import javax.swing.SwingConstants;

public class OrgNodeViewerTabber extends NCPanel implements FocusListener {
	ViewSwitchable viewSwitcher;

	IntHashtable tabToPanel;

	IntHashtable tabToOni;

	Hashtable props;

	int numTabs = 0;

	public void focusLost(java.awt.event.FocusEvent fp1) {
	}

	/**
	 * Set while add inserts a tab, so any action event the switcher fires then does not build a
	 * viewer.
	 */
	boolean duringAdd = false;

	boolean gotFirst = false;

	public void focusGained(java.awt.event.FocusEvent fp1) {

		if (!gotFirst) {
			gotFirst = true;
			showFirst();
		}

	}

	public void showFirst() {
		showTab(0);
	}

	private void showTab(int dtab) {

		NCPanel panel = (NCPanel) tabToPanel.get(dtab);

		// the viewer of a tab is only built the first time it is shown
		if (panel.getComponentCount() == 0) {
			OrgNodeIdentifier oni = (OrgNodeIdentifier) tabToOni.get(dtab);

			try {
				OrgNodeMemento om = ORBClient.getOrgNodeMemento(oni, false,
						props);

				Viewer editor = om.getUIFactory().getViewer();

				editor.setCurrentObject(om);

				Component component = editor.getComponent();

				if (editor instanceof PropertySettable) {
					((PropertySettable) editor).setProperties(props);
				}

				panel.add(component);
				panel.invalidate();
			} catch (Exception e) {
				// A failed load leaves the panel empty, so the next time the tab is shown the
				// build is attempted again.
				Debug.printStackTrace(e);
			}

			invalidate();
		}
	}

	public OrgNodeViewerTabber(Hashtable props) {

		this.props = props;

		viewSwitcher = new TabSwitcher(SwingConstants.LEFT);

		tabToPanel = new IntHashtable();
		tabToOni = new IntHashtable();

		viewSwitcher.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				if (duringAdd) {
					return;
				}

				int ctab = viewSwitcher.getCurrentTab();

				showTab(ctab);
			}
		});

		setLayout(new GridLayout());

		add(viewSwitcher.getComponent());
	}

	public void add(OrgNodeIdentifier i) {

		NCPanel panel = new NCPanel();

		panel.setLayout(new GridLayout());

		duringAdd = true;

		tabToPanel.put(numTabs, panel);

		tabToOni.put(numTabs, i);

		viewSwitcher.addComponent(i.getName(), i.getImage(), panel);

		duringAdd = false;

		ORBClient.loadInBackground(i, props);

		numTabs++;
	}

	public void clear() {
		// Removes the front tab until removeComponent reports false, then resets the counter and
		// both maps so new tabs start again at index 0.
		while (viewSwitcher.removeComponent(0)) {
		}
		numTabs = 0;
		tabToPanel.clear();
		tabToOni.clear();
		validate();
	}

}

/*
 * Holds tabbed panels for advanced administration, created the first time this panel gains focus.
 * Each tab's id is mapped to a FocusListener. When the TabSwitcher reports a tab change, the
 * listener for that id gets focusGained, run through a Command whose context component is this
 * panel. The first focus adds an Action Registry tab and a Type Surgery tab. TypeSurgeryPanel
 * lists type identifiers, reloads them when its tab is selected, and removes every org node of the
 * selected type on request.
 */
package com.velvedex.response.client;

import com.velvedex.common.awt.NCGroupBox;
import com.velvedex.common.awt.NCList;
import com.velvedex.common.awt.NCPanel;
import com.velvedex.common.command.CmdButton;
import com.velvedex.common.command.Command;
import com.velvedex.common.editor.LinePanel;
import com.velvedex.common.editor.TabSwitcher;
import com.velvedex.common.editor.ViewSwitchable;
import com.velvedex.common.util.AwtUtils;
import com.velvedex.common.util.IntHashtable;
import com.velvedex.response.common.TypeIdentifier;

import java.awt.Component;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class AdvancedPanel
	extends NCPanel
	implements FocusListener {
	private ViewSwitchable switcher;
	private boolean builtPanel = false;
	private IntHashtable focusListeners;
	/**
	 * Only the first instance built is stored here; later instances never replace it, and it is
	 * null until one is built.
	 */
	private static AdvancedPanel advancedPanel = null;

	static
		class TypeSurgeryPanel
		extends NCPanel
		implements FocusListener {

		NCList typeList;
		LinePanel lp;
		ButtonPanel bp;
		Command removeAllCmd;

		public TypeSurgeryPanel()
			throws Exception {
			typeList = new NCList(5);
			// Final selection events, not adjusting ones, call publish on the command, which in
			// turn uses canDoCommand to enable the button only while a type is selected.
			typeList.addListSelectionListener(new ListSelectionListener() {
					public void valueChanged(ListSelectionEvent lse) {
						if (!lse.getValueIsAdjusting()) {
							removeAllCmd.publish();
						}
					}
				});

			lp = new LinePanel(LinePanel.VERTICAL);
			NCPanel box = new NCGroupBox("Types");
			bp = new ButtonPanel();
			box.add(typeList);
			lp.add(box);
			lp.add(bp);

			removeAllCmd = new Command() {
					public String getText() {
						return "Remove All";
					}

					public String getDescription() {
						return "Remove all OrgNodes of type Type";
					}

					public boolean canDoCommand() {
						TypeIdentifier ti = (TypeIdentifier)typeList.getSelectedValue();
						if (ti != null) {
							return true;
						} else {
							return false;
						}
					}

					public boolean doit(Object o)
						throws Exception {
						// Removes org nodes by the selected type's name, then rebuilds the list
						// from a new lookup.
						ORBClient.removeAllOrgNodesOfType(((TypeIdentifier)typeList.getSelectedValue()).getName());
						reload();
						return true;
					}
				};
			// The first load happens only after removeAllCmd has been assigned.
			reload();
			bp.add(new CmdButton(removeAllCmd));

			lp.add(bp);
			add(lp);
		}

		public void focusLost(FocusEvent e) {}

		public void focusGained(FocusEvent e) {
			try {
				reload();
			}
			catch (Exception ex) {
				Response.catchException(ex);
			}
		}

		/**
		 * The list is emptied and the cache invalidated before the fetch, so each reload rebuilds
		 * the list from a new lookup.
		 */
		private void reload()
			throws Exception {
			typeList.removeAllItems();
			ORBClient.invalidateTypeIdentifierCache();
			TypeIdentifier[] tids = ORBClient.getTypeIdentifiers();
			Object o = null;
			for (int i = 0; i < tids.length; i++) {
				TypeIdentifier tid = tids[i];
				typeList.addItem(tid);
			}
		}
	};

	public static AdvancedPanel getAdvancedPanel() {
		return advancedPanel;
	}

	public AdvancedPanel()
		throws Exception {
		super();
		if (advancedPanel == null)
			advancedPanel = this;
		this.focusListeners = new IntHashtable();

		this.switcher = new TabSwitcher();
		this.switcher.addActionListener(new ActionListener() {
				public void actionPerformed(final ActionEvent ae) {
					if (focusListeners == null)
						return;
					// The event id is the tab id that addComponent returned in
					// addFocusablePanelToTabber.
					int tabid = ae.getID();
					final FocusListener fl = (FocusListener)focusListeners.get(tabid);

					// Notify the panel of the selected tab that it gained focus
					if (fl != null) {
						// A tab with no registered listener gets no notification.
						Command c = new Command() {
								public boolean doit(Object o) {
									fl.focusGained(new FocusEvent(switcher.getComponent(), FocusEvent.FOCUS_GAINED));
									return true;
								}

								public Component getContextComponent() {
									return (Component)AdvancedPanel.this;
								}
							};
						c.doCommand(null);

					}
				}
			});

		setLayout(new GridLayout());
		add(switcher.getComponent());
		setBackground(AwtUtils.netcoolBGColor);
		setForeground(AwtUtils.netcoolFGColor);
		setFont(AwtUtils.netcoolFont);
	}

	public void focusLost(FocusEvent fe) {}

	public void focusGained(FocusEvent fe) {
		// The flag is set before the tabs are built, so a panel that fails to build is not tried
		// again on later focus events.
		if (!builtPanel) {
			builtPanel = true;

			Response.status("Initializing Action Registry ...", this);
			try {
				// Each panel is built in its own try block, so a failure in one does not stop the
				// other from being added.
				AvailableActionConfig aac = new AvailableActionConfig();
				addFocusablePanelToTabber(aac, aac, null, "Action Registry");
			}
			catch (Exception e) {
				Response.catchException(e);
			}

			Response.status("Initializing Type Surgery Panel ...", this);
			try {
				TypeSurgeryPanel tsp = new TypeSurgeryPanel();
				addFocusablePanelToTabber(tsp, tsp, null, "Type Surgery");
			}
			catch (Exception e) {
				Response.catchException(e);
			}

			Response.status("", this);
			revalidate();
		}
	}

	/**
	 * Stores the listener under the tab's id, so selecting that tab calls focusGained on it.
	 */
	void addFocusablePanelToTabber(final FocusListener focusListener, final Component component, final Image icon, final String title) {
		int tabID = switcher.addComponent(title, icon, component);
		if (focusListeners == null)
			focusListeners = new IntHashtable();
		focusListeners.put(tabID, focusListener);
	}

}

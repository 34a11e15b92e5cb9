/*
 * Builds a tabbed panel for one OrgNodeMemento. Its "Object Viewer" tab holds the subclass's
 * getConcreteComponent output, with an action-button row added when needed. A "Links" tab is added
 * only outside the operator and CEL frames, and only if the subclass does not opt out; it is
 * backed by OrgNodeMementoLinkViewer, which also receives that tab's focus events.
 * setCurrentObject passes the memento to the link and graph viewers, renames the object tab, and
 * rebuilds the actions. The graph viewer is created only outside those frames, and setProperties
 * can later hand it a new filterSelector.
 */
package com.velvedex.response.client;

import com.velvedex.common.awt.NCGroupBox;
import com.velvedex.common.awt.NCPanel;
import com.velvedex.common.command.CmdButton;
import com.velvedex.common.editor.FocusListenerAdapter;
import com.velvedex.common.editor.FocusListenerSwitcherAdaptor;
import com.velvedex.common.editor.PropertySettable;
import com.velvedex.common.editor.RefreshableViewer;
import com.velvedex.common.editor.TabSwitcher;
import com.velvedex.common.util.AwtUtils;
import com.velvedex.response.common.DebugIfc;
import com.velvedex.response.common.OrgNodeIdentifier;
import com.velvedex.response.memento.OrgNodeMemento;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.event.FocusListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JScrollPane;

/**
 * <PRE>
 * A base class which constructs a
 * OrgNodeMemento viewer and constructs the links viewer and
 * graphical viewer.
 * </PRE>
 */
public abstract class OrgNodeMementoViewer extends Object implements
		RefreshableViewer, PropertySettable, DebugIfc {
	OrgNodeMementoLinkViewer onLinkViewer;

	OrgNodeMementoGraphViewer onGraphViewer;

	JScrollPane objectEditorScrollPane;

	OrgNodeMemento current;

	FocusListenerSwitcherAdaptor tabber;

	boolean built = false;

	FilterSelector filterSelector;

	NCPanel onmvpanel;

	int graphViewerTabNum;

	int objectViewerTabNum;

	/**
	 * Panels
	 */
	NCPanel topPanel;

	protected NCGroupBox actionPanel;

	public OrgNodeMementoViewer() throws Exception {
		super();
		onLinkViewer = new OrgNodeMementoLinkViewer();
		tabber = new FocusListenerSwitcherAdaptor(new TabSwitcher());
		objectEditorScrollPane = new JScrollPane();
		// Called from this constructor, so a subclass override runs before that subclass's own
		// field initializers and constructor body.
		Component c = getConcreteComponent();
		objectEditorScrollPane.setViewportView(c);
		topPanel = new NCPanel();
		topPanel.setLayout(new BorderLayout());
		topPanel.add(objectEditorScrollPane, BorderLayout.CENTER);

		// This is to help the link viewer where there
		// are a lot of linked objects.,
		JComponent linkComponent = (JComponent) onLinkViewer.getComponent();
		// A fixed preferred size keeps the links table from growing with a large number of linked
		// objects.
		linkComponent.setPreferredSize(new Dimension(300, 75));

		objectViewerTabNum = tabber.addComponent("Object Viewer", null,
				topPanel, new FocusListenerAdapter());

		// getConcreateComponentWithoutLinks is also called during construction. Passing the link
		// viewer as the tab's focus listener is what triggers its deferred loading when the tab is
		// chosen.
		if ((Response.getActiveFrame() != Response.getOperatorFrame())
				&& (Response.getActiveFrame() != Response.getCELFrame())
				&& !getConcreateComponentWithoutLinks()) {
			FocusListener tabberadaptor = onLinkViewer;

			tabber.addComponent("Links", ORBClient.getImage("links1.gif"),
					linkComponent, tabberadaptor);
		}

		tabber.setFocusTo(objectViewerTabNum);

		onmvpanel = new NCPanel();
		onmvpanel.setBackground(AwtUtils.netcoolBGColor);
		onmvpanel.setLayout(new BorderLayout());
		onmvpanel.add(tabber.getComponent(), BorderLayout.CENTER);

		if ((Response.getActiveFrame() != Response.getOperatorFrame())
				&& (Response.getActiveFrame() != Response.getCELFrame())) {
			// Unless getConcreteComponent assigned it, filterSelector is still unset at this
			// point, so setProperties is what supplies it to the graph viewer afterwards.
			addVizTabber();
		}

		built = true;

	}

	/**
	 * Creates the graph viewer.
	 * 
	 * @throws Exception
	 */

	private void addVizTabber() throws Exception {

		onGraphViewer = new OrgNodeMementoGraphViewer(filterSelector);
	}

	public void setProperties(java.util.Hashtable hashtable) {
		// Only the "FilterSelector" key is read; any other entries are ignored.
		if (hashtable.containsKey("FilterSelector")) {
			filterSelector = (FilterSelector) hashtable.get("FilterSelector");

			if (onGraphViewer != null) {
				onGraphViewer.setFilterSelector(filterSelector);
			}
		}
	}

	public OrgNodeMementoViewer(OrgNodeMemento org) throws Exception {
		this();
		setCurrentObject(org);
	}

	public String getName() {
		return "OrgNodeMemento Editor";
	}

	/**
	 * Viewer overrides
	 */
	public boolean setCurrentObject(Object obj) throws Exception {
		// A null memento returns false and leaves the previous memento and tabs as they were.
		if (obj == null) {
			return false;
		}
		current = (OrgNodeMemento) obj;

		// onmvpanel is null until late in the constructor, so a call made before that point only
		// stores current and updates no tabs.
		if (onmvpanel != null) {
			onLinkViewer.setCurrentObject(current);

			if (onGraphViewer != null) {
				onGraphViewer.setCurrentObject(current);
			}

			tabber.setCaptionOfTab(objectViewerTabNum, current.getName());
			// A failure while loading the image is ignored, and the caption set just above still
			// stands.
			try {
				Image image = ORBClient.getImage(current.getImageName());

				if (image != null) {
					tabber.setImageOfTab(objectViewerTabNum, image);
				}
			} catch (Exception ex) {
			}

			setActionPanel();
		}
		return true;
	}

	/**
	 * Rebuilds the action row from scratch. It adds one button per operator action tree, adds the
	 * group box to the bottom of topPanel the first time one is needed, and removes and drops it
	 * when the memento has none.
	 */
	protected void setActionPanel() throws Exception {
		if (actionPanel != null) {
			actionPanel.removeAll();
		}

		Vector umlist = new Vector();
		OrgNodeIdentifier[] oni = current.getOperatorActionTrees();

		if (oni.length > 0) {
			if (actionPanel == null) {
				actionPanel = new NCGroupBox("Actions");
				actionPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
				topPanel.add(actionPanel, BorderLayout.SOUTH);
			}
			for (int i = 0; i < oni.length; i++) {
				// Each command receives the tree identifier, the memento's identifier, the memento
				// itself and the panel holding the button.
				ExecuteActionCommand ecmd = new ExecuteActionCommand(oni[i],
						current.getOrgNodeIdentifier(), current, actionPanel);
				CmdButton cb = new CmdButton(ecmd);
				actionPanel.add(cb);
			}
		} else {
			if (actionPanel != null) {
				topPanel.remove(actionPanel);
				actionPanel = null;
			}
		}
	}

	public Object getCurrentObject() {
		return current;
	}

	public Component getComponent() throws Exception {
		return onmvpanel;
	}

	public abstract Component getConcreteComponent() throws Exception;

	public void refresh() throws Exception {
		if (onGraphViewer != null) {
			onGraphViewer.refresh();
		}
	}

	/**
	 * Subclasses that should not show the links tab return true.
	 * 
	 * @return true if the links tab is to be left out
	 */
	public boolean getConcreateComponentWithoutLinks() {
		return false;
	}
}

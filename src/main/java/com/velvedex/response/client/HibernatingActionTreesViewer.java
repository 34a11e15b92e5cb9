/*
 * Shows the server's hibernating action tree states (mementos) in a filtered, read-only table
 * above a detail panel, and keeps the table current through server subscriptions. The constructor
 * builds the commands, menu entries, split pane and model, registers a login subscriber, and
 * starts two background threads that post work to the event thread. The model's resyncFromServer
 * replaces all rows with a fresh server query while resyncInProgress is set. Subscriber callbacks
 * arriving during that time go into updateQueue and deleteQueue and are drained before the flag
 * clears; at other times they go straight to processUpdate or processDelete. Rows are kept in a
 * vector with a key map alongside it, and string values starting with '&' are evaluated as
 * expressions and cached per row. The edit and wakeup commands open reused dialogs for the lead
 * selected row.
 */
package com.velvedex.response.client;

import com.velvedex.common.awt.BaseFrame;
import com.velvedex.common.awt.NCLabel;
import com.velvedex.common.awt.NCPanel;
import com.velvedex.common.command.CmdButton;
import com.velvedex.common.command.Command;
import com.velvedex.common.util.AwtUtils;
import com.velvedex.common.util.Debug;
import com.velvedex.common.util.IntHashtable;
import com.velvedex.common.util.Queue;
import com.velvedex.common.util.Subscriber;
import com.velvedex.common.util.Utils;
import com.velvedex.common.util.VarGettable;
import com.velvedex.response.common.DebugIfc;
import com.velvedex.response.common.ObjectHolderORBSubscriberAdaptor;
import com.velvedex.response.common.SubscriptionInfo;
import com.velvedex.response.dblayer.ConfigRepository;
import com.velvedex.response.javacc.VMEParser;
import com.velvedex.response.memento.ActionTreeStateMemento;
import com.velvedex.response.server.FacadeIfc;
import com.velvedex.response.trigger.EventContainer;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.FocusEvent;
import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;

public class HibernatingActionTreesViewer extends VarGettableTableViewer implements DebugIfc {
	Command deleteSelectedActionTreeStatesCmd;
	Command resyncWaitingActionTreeStatesCmd;
	Command editSelectedActionTreeStateCmd;
	ObjectHolderORBSubscriberAdaptor deleteSubscriber;
	ObjectHolderORBSubscriberAdaptor addOrChangeSubscriber;
	Subscriber loginSubscriber;
	ActionTreeStateMementoEditor actionTreeStateEditor;
	RespDialog actionTreeStateEditorDialog;
	/**
	 * Static, so each viewer constructed replaces the command assigned by the previous one; its
	 * doit reads the selection and dialog fields of the viewer that created it.
	 */
	static Command wakeupActionTreeCmd;

	WakeupActionTreePanel wakeupActionTreePanel;
	RespDialog wakeupActionTreePanelDialog;
	JSplitPane splitPane;
	ViewerSelectorPanel vsp;
	/**
	 * processDelete compares this against each deleted key; on a match it clears the selection and
	 * detail panel and resets this to null. reselectLastActionKey also uses it after resorts and
	 * view resyncs.
	 */
	String lastSelectedActionKey;
	/**
	 * The model's resyncFromServer sets this for the whole reload, and subscriber callback threads
	 * read it, hence volatile; while it is true, incoming changes are queued instead of applied.
	 */
	volatile boolean resyncInProgress = false;
	/**
	 * Holds added or changed mementos, and deleteQueue holds arrays of deleted action keys, in
	 * arrival order until a resync drains them.
	 */
	Queue updateQueue = new Queue();
	Queue deleteQueue = new Queue();

	public HibernatingActionTreesViewer(BaseFrame baseFrame) throws Exception {
		super();
		// The commands must exist before addMenuItemsToFrame, which puts
		// resyncWaitingActionTreeStatesCmd on the View menu.
		initializeButtons();
		addMenuItemsToFrame(baseFrame);
		// The split pane is created here because setTopComponent below and
		// initializeViewerSelectorPanel both place components in it.
		initializeSplitPane();
		setTableModel(new HibernatingActionTreesTableModel(this, getSelectionModel()));
		// A saved user preference takes precedence over the configured filter string; the model
		// then applies the result.
		String filter = (String) ORBClient.getUserPreference("VarGettableTableViewerFilter");
		if (filter == null) {
			filter = ConfigRepository.getProperty("client.props", "client.celview.filterstring", "");
		}
		getTableModel().setFilter(filter);
		splitPane.setTopComponent(getComponent());
		initializeButtonPanel();
		getJTable().addMouseListener(new HibernatingActionTreesViewerClosure(this));
		initializeViewerSelectorPanel();
		// Registers for login events and subscribes at once, so server changes reach the table
		// from construction on.
		initializeLoginSubscriber();
		add("Center", splitPane);
		// ModelChanger repeats forever at the refresh interval, while ResyncInAFew fires once
		// after the initial sync delay.
		new ModelChanger(this).start();
		new ResyncInAFew(this).start();
	}

	private ViewerSelectorPanel getViewerSelectorPanel() {
		return vsp;
	}

	static class ResyncInAFew extends Thread {
		final HibernatingActionTreesViewer viewer;

		ResyncInAFew(HibernatingActionTreesViewer viewer) {
			this.viewer = viewer;
		}

		/**
		 * Sleeps initialsynctime seconds (default 5, so 5000 ms) and then posts a single task to
		 * the event thread; any exception, including an interruption, is printed and the thread
		 * ends.
		 */
		public void run() {
			try {
				Thread.sleep(ConfigRepository.getIntegerProperty("client.props", "client.celview.initialsynctime", 5) * 1000);
				AwtUtils.invokeLater(new HibernatingActionTreesViewerClosure2(this));
			}
			catch (Exception e) {
				Debug.printStackTrace(e);
			}
		}
	}

	static class ModelChanger extends Thread {
		final HibernatingActionTreesViewer viewer;

		ModelChanger(HibernatingActionTreesViewer viewer) {
			this.viewer = viewer;
		}

		/**
		 * Never exits: each pass waits refreshsecs seconds (default 30, so 30000 ms) and then
		 * posts a task to the event thread. An exception only prints its stack trace before the
		 * next pass.
		 */
		public void run() {
			while (true) {
				try {
					sleep(ConfigRepository.getIntegerProperty("client.props", "client.celview.refreshsecs", 30) * 1000);
					AwtUtils.invokeLater(new HibernatingActionTreesViewerClosure3(this));
				}
				catch (Exception e) {
					Debug.printStackTrace(e);
				}
			}
		}
	}

	/**
	 * Exceptions from the model's cache clear and repaint are printed rather than passed to the
	 * caller.
	 */
	void resyncView() {
		try {
			((HibernatingActionTreesTableModel) getTableModel()).resyncView();
		}
		catch (Exception e) {
			Debug.printStackTrace(e);
		}
	}

	/**
	 * adds to the frame's menu for this specific type of viewer.
	 */
	private void addMenuItemsToFrame(BaseFrame baseFrame) {
		baseFrame.addCommandToMenu(getSaveFieldsAndFilterPreferencesCmd(), "File");
		// The remove-preferences item is shown unless the cel.dontshowuserprefremovebutton
		// property is true.
		if (!ConfigRepository.getBooleanProperty("client.props", "cel.dontshowuserprefremovebutton", false))
			baseFrame.addCommandToMenu(getRemoveFieldsAndFilterPreferencesCmd(), "File");
		baseFrame.addCommandToMenu(getPrintUserPreferencesCmd(), "File");
		baseFrame.addCommandToMenu(resyncWaitingActionTreeStatesCmd, "View");
	}

	private void initializeSplitPane() {
		this.setLayout(new BorderLayout());
		splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		splitPane.setContinuousLayout(true);
		splitPane.setDividerSize(5);
		splitPane.setOneTouchExpandable(false);
	}

	private void initializeButtonPanel() throws Exception {
		NCPanel buttonPanel = new NCPanel();
		buttonPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		buttonPanel.setBackground(AwtUtils.netcoolBGColor);
		buttonPanel.add(new CmdButton(getChangeDisplayTypesCmd()));
		buttonPanel.add(new NCLabel("Filter"));
		getFilterChoice();
		buttonPanel.add(getFilterChoice());
		add("North", buttonPanel);
	}

	private void initializeViewerSelectorPanel() throws Exception {
		vsp = new ViewerSelectorPanel(true);
		Response.registerViewerSelectorPanel(vsp);
		vsp.focusGained(new FocusEvent(Response.getResponseMainFrame(), FocusEvent.FOCUS_GAINED));
		splitPane.setBottomComponent(vsp);
		// In this vertical split, 100 pixels go to the table on top and the rest to the detail
		// panel.
		splitPane.setDividerLocation(100);
	}

	/**
	 * initialize all the buttons that go with this component.
	 */
	private void initializeButtons() {
		//
		// Reload action tree states from server
		//
		resyncWaitingActionTreeStatesCmd = new Command() {
			public boolean doit(Object arg) throws Exception {
				// Runs the model's full reload, which also applies any changes queued while it
				// runs.
				resyncFromServer();
				return true;
			}

			public String getText() {
				return "Refresh";
			}

			public String getDescription() {
				return "Reload waiting escalations from server";
			}
		};
		//
		// Delete selected action tree states
		//
		deleteSelectedActionTreeStatesCmd = new Command() {
			public boolean doit(Object arg) throws Exception {
				ListSelectionModel m = getSelectionModel();
				// This is -1 when nothing is selected; the command then succeeds without
				// contacting the server.
				int firstSelectedModelRow = m.getMinSelectionIndex();
				if (firstSelectedModelRow == -1) {
					return true;
				}
				int lastSelectedModelRow = m.getMaxSelectionIndex();
				// Only the selected rows in the range are collected, each view row mapped to its
				// model row; rows without an action key are skipped.
				Vector selectedKeys = new Vector();
				for (int i = firstSelectedModelRow; i <= lastSelectedModelRow; i++) {
					if (!m.isSelectedIndex(i)) {
						continue;
					}
					String actionKey = ((HibernatingActionTreesTableModel) getTableModel()).getActionKeyAt(getModelRowFromViewRow(i));
					if (actionKey != null) {
						selectedKeys.addElement(actionKey);
					}
				}
				String[] actionKeys = new String[selectedKeys.size()];
				selectedKeys.copyInto(actionKeys);
				// The local model is left unchanged here. The rows go away when a delete
				// notification for these keys reaches processDelete, or at the next resync.
				ORBClient.removeActionTreeStates(actionKeys);
				return true;
			}

			public String getText() {
				return "Delete";
			}

			public String getDescription() {
				return "Delete selected hibernations from server";
			}
		};
		//
		// View selected action tree states
		//
		editSelectedActionTreeStateCmd = new Command() {
			public boolean doit(Object arg) throws Exception {
				// The editor and its dialog are built on first use and reused afterwards, so later
				// calls just load the new memento into the same dialog.
				if (actionTreeStateEditor == null)
					actionTreeStateEditor = new ActionTreeStateMementoEditor();
				ActionTreeStateMemento currentActionTreeStateMemento = getCurrentActionTreeStateMemento();
				if (currentActionTreeStateMemento == null) {
					// With no lead selection this returns false and leaves any open dialog as it
					// was.
					return false;
				}
				actionTreeStateEditor.setCurrentObject(currentActionTreeStateMemento);
				if (actionTreeStateEditorDialog == null) {
					actionTreeStateEditorDialog =
						new RespDialog(
							AwtUtils.getJFrame(HibernatingActionTreesViewer.this),
							RespDialog.BUTTONS_OK,
							null,
							"View Hibernation",
							"View Hibernation",
							actionTreeStateEditor,
							false);
				}
				actionTreeStateEditorDialog.setVisible(true);
				return true;
			}

			public String getText() {
				return "Edit";
			}

			public String getDescription() {
				return "Edit selected hibernation";
			}
		};
		//
		// Wake up the selected action tree
		//
		wakeupActionTreeCmd = new Command() {
			public boolean doit(Object arg) throws Exception {
				ActionTreeStateMemento currentActionTreeStateMemento = getCurrentActionTreeStateMemento();
				if (currentActionTreeStateMemento == null) {
					return false;
				}
				// The panel and its dialog are created lazily and reused, like the edit command's
				// editor.
				if (wakeupActionTreePanel == null) {
					wakeupActionTreePanel = new WakeupActionTreePanel();
				}
				wakeupActionTreePanel.setCurrentObject(currentActionTreeStateMemento);
				if (wakeupActionTreePanelDialog == null) {
					wakeupActionTreePanelDialog =
						new RespDialog(
							AwtUtils.getJFrame(wakeupActionTreePanel),
							RespDialog.BUTTONS_OK,
							null,
							"Wakeup Action Tree",
							"Wakeup Action Tree",
							wakeupActionTreePanel,
							false);
				}
				wakeupActionTreePanelDialog.setVisible(true);
				return true;
			}

			public String getText() {
				return "Wakeup";
			}

			public String getDescription() {
				return "Wakeup this Action Tree now";
			}
		};

	}

	String getLastSelectedActionKey() {
		return lastSelectedActionKey;
	}

	/**
	 * gets the selected row.  if no selected row return null.
	 */
	ActionTreeStateMemento getCurrentActionTreeStateMemento() {
		// Uses the lead selection index, not the first row of a multi-row selection.
		return getLeadActionTreeStateMemento();
	}

	/**
	 * gets the lead selected row.  if no selected row return null.
	 */
	ActionTreeStateMemento getLeadActionTreeStateMemento() {
		int leadViewRow = getSelectionModel().getLeadSelectionIndex();
		if (leadViewRow == -1) {
			return null;
		}
		// The lead index is a view row, which differs from the model row after a resort, so it is
		// mapped before the vector is indexed.
		int leadModelRow = getModelRowFromViewRow(leadViewRow);
		return ((HibernatingActionTreesTableModel) getTableModel()).getActionTreeStateMementoAtIndex(leadModelRow);
	}

	/**
	 * After a resort the same action key sits on a different view row, so the selection is rebuilt
	 * from the key.
	 */
	protected void tableWasResorted() {
		((HibernatingActionTreesTableModel) getTableModel()).reselectLastActionKey();
	}

	/**
	 * receives deleted hibernations; queues them while a resync is in progress.
	 */
	static class DeleteSubscriber extends ObjectHolderORBSubscriberAdaptor {
		private final HibernatingActionTreesViewer viewer;

		DeleteSubscriber(HibernatingActionTreesViewer viewer) throws RemoteException {
			this.viewer = viewer;
		}

		/**
		 * receives a delete
		 */
		public void receiveObjectUpdate(SubscriptionInfo subscriptionInfo, Object object) throws RemoteException {
			// During a resync the model is being cleared and refilled from a server snapshot. The
			// delete is queued so that it is applied after the snapshot rather than wiped out by
			// it.
			if (viewer.resyncInProgress) {
				Debug.println("HibernationActionTreesViewer received update while resync in progress.  Queuing update.");
				viewer.deleteQueue.addBack(object);
			}
			else {
				viewer.processDelete(object);
			}
		}
	}

	/**
	 * receives added or changed hibernations; queues them while a resync is in progress.
	 */
	static class ReceiveUpdateSubscriber extends ObjectHolderORBSubscriberAdaptor {
		private final HibernatingActionTreesViewer viewer;

		ReceiveUpdateSubscriber(HibernatingActionTreesViewer viewer) throws RemoteException {
			this.viewer = viewer;
		}

		/**
		 * receives an add or change
		 */
		public void receiveObjectUpdate(SubscriptionInfo subscriptionInfo, Object object) throws RemoteException {
			// Queued for the same reason as deletes; it is applied after the snapshot.
			if (viewer.resyncInProgress) {
				Debug.println("HibernationActionTreesViewer received update while resync in progress.  Queuing update.");
				viewer.updateQueue.addBack(object);
			}
			else {
				viewer.processUpdate(object);
			}
		}
	}

	private void processUpdate(Object object) {
		ActionTreeStateMemento memento = (ActionTreeStateMemento) object;
		HibernatingActionTreesTableModel hattm = ((HibernatingActionTreesTableModel) getTableModel());
		if (memento == null)
			return;
		try {
			// This may first trigger a full resync when no prototype exists yet. Failures are
			// reported, and the status update below still runs.
			hattm.addActionTreeStateMemento(memento);
		}
		catch (Exception e) {
			Response.catchException(e);
		}
		//
		// update the status line count.
		//
		try {
			// Refreshes the row count in the frame's status line on the event thread; nothing is
			// shown when the viewer is not inside a BaseFrame.
			AwtUtils.invokeLater(
				new Command() {
					public boolean doit(Object arg) {
						if (HibernatingActionTreesViewer.this != null) {
							BaseFrame bf = AwtUtils.getBaseFrame(HibernatingActionTreesViewer.this);
							if (bf != null) {
								bf.setStatusCaption(hattm.getRowCount() + " rows");
							}
						}
						return true;
					}
				});
		}
		catch (Exception e) {
			Debug.printStackTrace(e);
		}
	}

	private void processDelete(Object object) {
		//
		// The subscription delivers the action keys of the deleted
		// hibernations; remove each of them from the model.
		//
		String[] actionKeys = (String[]) object;
		HibernatingActionTreesTableModel hattm = ((HibernatingActionTreesTableModel) getTableModel());
		for (int i = 0; i < actionKeys.length; i++) {
			hattm.removeActionTreeStateMementoByActionKey(actionKeys[i]);
			// The hashCode comparison is a cheap precheck before equals. When the deleted key is
			// the selected one, the detail panel and selection are cleared on the event thread,
			// and invokeAndWait blocks this thread until that is done.
			if (getLastSelectedActionKey() != null
				&& actionKeys[i].hashCode() == getLastSelectedActionKey().hashCode()
				&& actionKeys[i].equals(getLastSelectedActionKey())) {
				try {
					AwtUtils.invokeAndWait(
						new Command() {
							public boolean doit(Object arg) {
								getViewerSelectorPanel().clear();
								lastSelectedActionKey = null;
								getSelectionModel().clearSelection();
								return true;
							}
						});
				}
				catch (Exception e) {
					Response.catchException(e);
				}
			}
		}
		//
		// update the status line count.
		//
		try {
			AwtUtils.invokeLater(
				new Command() {
					public boolean doit(Object arg) {
						if (HibernatingActionTreesViewer.this != null) {
							BaseFrame bf = AwtUtils.getBaseFrame(HibernatingActionTreesViewer.this);
							if (bf != null) {
								bf.setStatusCaption(hattm.getRowCount() + " rows");
							}
						}
						return true;
					}
				});
		}
		catch (Exception e) {
			Debug.printStackTrace(e);
		}
	}

	/**
	 * Drains the queue oldest first. It returns true if at least one item was processed, so the
	 * resync loop can tell whether another pass may be needed.
	 */
	private boolean processQueuedUpdates() {
		boolean updatesProcessed = false;
		while (!updateQueue.isEmpty()) {
			updatesProcessed = true;
			Object object = updateQueue.getFront();
			Debug.println("HibernationActionTreesViewer processing queued update.");
			processUpdate(object);
		}
		return updatesProcessed;
	}

	/**
	 * Same draining pattern as processQueuedUpdates, applied to arrays of deleted keys.
	 */
	private boolean processQueuedDeletes() {
		boolean deletesProcessed = false;
		while (!deleteQueue.isEmpty()) {
			deletesProcessed = true;
			Object object = deleteQueue.getFront();
			Debug.println("HibernationActionTreesViewer processing queued delete.");
			processDelete(object);
		}
		return deletesProcessed;
	}

	/**
	 * When I (the client) log in, subscribe to hibernations.
	 */
	class LoginSubscriber implements Subscriber {
		/**
		 * subscribes to deleted and to added or changed hibernations.
		 */
		public void update(Object source, Object info) {
			try {
				//
				// deleting hibernations
				//
				if (deleteSubscriber == null) {
					deleteSubscriber = new DeleteSubscriber(HibernatingActionTreesViewer.this);
				}
				ORBClient.addSubscriber(
					new SubscriptionInfo("ActionTreeStatePublisher", FacadeIfc.ACTION_TREE_STATES_DELETED),
					deleteSubscriber);
				//
				// adding & changing hibernations
				//
				if (addOrChangeSubscriber == null) {
					addOrChangeSubscriber = new ReceiveUpdateSubscriber(HibernatingActionTreesViewer.this);
				}
				ORBClient.addSubscriber(
					new SubscriptionInfo(
						"ActionTreeStatePublisher",
						FacadeIfc.ACTION_TREE_STATE_ADDED_OR_CHANGED),
					addOrChangeSubscriber);
			}
			catch (Exception e) {
				Response.catchException(e);
			}
		}
	}

	/**
	 * initialize the login subscriber.
	 */
	public void initializeLoginSubscriber() throws Exception {
		if (loginSubscriber == null) {
			loginSubscriber = new LoginSubscriber();
		}
		ORBClient.addLoginSubscriber(loginSubscriber);
		// Called directly once, so the subscriptions are made at construction instead of waiting
		// for the next login event.
		loginSubscriber.update(null, null);
	}

	/**
	 * initializes from server.
	 */
	public void resyncFromServer() throws Exception {
		((HibernatingActionTreesTableModel) getTableModel()).resyncFromServer();
	}

	/**
	 * Model for the hibernating action trees viewer.
	 */
	static class HibernatingActionTreesTableModel extends VarGettableTableModel {
		/**
		 * the hibernations shown in the table.
		 */
		Vector actionTreeStates;
		/**
		 * Built from the first event container seen from the server and filled with placeholder
		 * values; it supplies the available column types and each column's class.
		 */
		EventContainer prototype;
		/**
		 * Maps each action key to its memento for the rows in actionTreeStates, so deletes by key
		 * find the memento without a scan.
		 */
		Hashtable actionKeyToActionTreeStateHash;
		ListSelectionModel selectionModel;
		/**
		 * Holds computed column values keyed by model row plus one, so the prototype's row -1
		 * becomes key 0. Each entry is a Hashtable from column name to result.
		 */
		IntHashtable computedColumnsCache;
		final HibernatingActionTreesViewer viewer;

		/**
		 * creates the model for the hibernating action trees viewer.
		 */
		public HibernatingActionTreesTableModel(HibernatingActionTreesViewer v, ListSelectionModel selectionModel) {
			this.viewer = v;
			actionTreeStates = new Vector();
			actionKeyToActionTreeStateHash = new Hashtable();
			this.selectionModel = selectionModel;
			computedColumnsCache = new IntHashtable();
		}

		public void fireFilterChanged() throws Exception {
			// The filter is passed to the server query, so a changed filter causes the full row
			// set to be fetched again.
			resyncFromServer();
		}

		public VarGettable getVarGettableAt(int row) {
			ActionTreeStateMemento memento = (ActionTreeStateMemento) actionTreeStates.elementAt(row);
			if (memento == null) {
				return null;
			}
			return memento;
		}

		public void resyncFromServer() throws Exception {
			// From here to the end of the method, subscriber callbacks queue their changes instead
			// of touching the vectors being rebuilt.
			viewer.resyncInProgress = true;
			//
			// get all hibernations matching the filter from server.
			//
			ActionTreeStateMemento[] mementos = ORBClient.getActionTreeStateMementos(getFilter());
			//
			// set up the Prototype event.
			//
			if (prototype == null) {
				// The prototype is taken once, from a copy of the first memento's event container.
				// With no mementos or a null container it stays null, and the next call tries
				// again.
				if (mementos.length > 0) {
					if (mementos[0].getEventContainer() != null) {
						setPrototypeEvent(mementos[0].getEventContainer().getCopy());
						//
						// all types are displayed if we don't choose any.
						//
						if (displayTypes.size() == 0) {
							setDisplayTypes(Utils.enumToStringArray(getNumAvailableTypes(), enumerateAvailableTypes()));
						}
					}
				}
			}
			// Rows and the key map are cleared together so that both keep describing the same set.
			actionTreeStates.removeAllElements();
			actionKeyToActionTreeStateHash.clear();
			for (int i = 0; i < mementos.length; i++) {
				addActionTreeStateMementoInternal(mementos[i]);
			}
			AwtUtils.invokeAndWait(new HibernatingActionTreesViewerClosure11(this));
			//
			// process queued updates
			//
			boolean processingDone = false;
			boolean processedDeletes = false;
			boolean processedUpdates = false;
			// Loops until a pass finds both queues empty, because items can still arrive while
			// earlier ones are applied. For example, pass one applies 2 updates and 1 delete, and
			// pass two finds nothing and ends the loop.
			while (processingDone == false) {
				Debug.println("HibernationActionTreesViewer.PMT processing");
				processedUpdates = viewer.processQueuedUpdates();
				processedDeletes = viewer.processQueuedDeletes();
				if (processedUpdates == false && processedDeletes == false) {
					processingDone = true;
				}
			}
			viewer.resyncInProgress = false;
		}

		/**
		 * Returns the row of the given memento in the model, or -1 if
		 * it is not there.
		 */
		synchronized int inModel(ActionTreeStateMemento m) {
			return getRow(m);
		}

		synchronized boolean matchesFilter(ActionTreeStateMemento m) throws Exception {
			return ((getFilter() == null) || VMEParser.testExpression(getFilter(), m));
		}

		/**
		 * adds or replaces a memento in the model without checking
		 * it against the filter.
		 */
		synchronized void addActionTreeStateMementoInternal(ActionTreeStateMemento m) {
			// When a memento with the same action key is already present, it is replaced in place
			// and keeps its row; otherwise the memento is appended and becomes the last model row.
			int row = getRow(m);
			if (row != -1) {
				actionTreeStates.setElementAt(m, row);
			}
			else {
				actionTreeStates.addElement(m);
			}
			actionKeyToActionTreeStateHash.put(m.getActionKey(), m);
		}

		/**
		 * inserts a memento into the model.
		 */
		synchronized public void addActionTreeStateMemento(ActionTreeStateMemento m) throws Exception {
			//
			// load everything from the server first if there is
			// no prototype yet.
			//
			if (prototype == null) {
				// Without a prototype the column types are unknown, so the whole set is loaded
				// first and this memento is applied on top of that load.
				resyncFromServer();
			}
			addActionTreeStateMementoInternal(m);
			boolean shouldReceive = matchesFilter(m);
			boolean hasCelID = (inModel(m) != -1);
			// There are three outcomes. A matching memento in the model gets a task for its row,
			// and a matching memento not in the model gets a general task. A non-matching memento
			// in the model is removed, so a state that leaves the filter drops its row.
			if (shouldReceive && hasCelID) {
				final int row = getRow(m);
				AwtUtils.invokeAndWait(new HibernatingActionTreesViewerClosure12(this, row));
			}
			else if (shouldReceive && hasCelID == false) {
				AwtUtils.invokeAndWait(new HibernatingActionTreesViewerClosure13(this));
			}
			else if (shouldReceive == false && hasCelID) {
				removeActionTreeStateMemento(m);
			}
		}

		/**
		 * reselects the last selected row, if still in the model.
		 */
		void reselectLastActionKey() {
			selectActionKeyInView(viewer.getLastSelectedActionKey());
		}

		/**
		 * selects the given row in the viewer. Does nothing if the given
		 * row is no longer in the view.
		 */
		void selectActionKeyInView(String actionKey) {
			// The selection is cleared first, so when the key is no longer present the view ends
			// with no selection rather than a stale one.
			selectionModel.clearSelection();
			int modelRow = getRow(actionKey);
			if (modelRow == -1)
				return;
			int viewRow = viewer.getViewRowFromModelRow(modelRow);
			selectionModel.setSelectionInterval(viewRow, viewRow);
		}

		/**
		 * clears all our cached computed column values, and forces us to
		 * recompute them (if they are still displayed).
		 */
		void resyncView() {
			computedColumnsCache.clear();
			fireTableRowsUpdated(0, getRowCount());
			reselectLastActionKey();
		}

		public ActionTreeStateMemento getActionTreeStateMementoAtIndex(int index) {
			return (ActionTreeStateMemento) actionTreeStates.elementAt(index);
		}

		public String getActionKeyAt(int index) {
			if (index == -1) {
				return null;
			}
			ActionTreeStateMemento m = getActionTreeStateMementoAtIndex(index);
			if (m == null) {
				return null;
			}
			return m.getActionKey();
		}

		public void removeActionTreeStateMementoByActionKey(String actionKey) {
			// A key missing from the map yields null, for which getRow returns -1, so unknown keys
			// are a no-op; the map entry is removed in either case.
			removeActionTreeStateMemento((ActionTreeStateMemento) actionKeyToActionTreeStateHash.get(actionKey));
			actionKeyToActionTreeStateHash.remove(actionKey);
		}

		/**
		 * removes the given row from the model.
		 */
		synchronized public void removeActionTreeStateMementoIndex(int modelIndex) {
			if (modelIndex == -1) {
				return;
			}
			// Drops only this row's computed values, using the row-plus-one cache key.
			computedColumnsCache.remove(modelIndex + 1);
			ActionTreeStateMemento memento = (ActionTreeStateMemento) actionTreeStates.elementAt(modelIndex);
			actionTreeStates.removeElementAt(modelIndex);
			// Keeps the key map in step with the vector.
			actionKeyToActionTreeStateHash.remove(memento.getActionKey());
			try {
				AwtUtils.invokeAndWait(new HibernatingActionTreesViewerClosure14(this, modelIndex));
			}
			catch (Exception e) {
				Response.catchException(e);
			}
		}

		public int getRow(ActionTreeStateMemento m) {
			if (actionTreeStates == null || m == null) {
				return -1;
			}
			return getRow(m.getActionKey());
		}

		/**
		 * Linear scan in model order that compares action keys and returns the first match's
		 * index, so its cost grows with the row count.
		 */
		public int getRow(String actionKey) {
			if (actionTreeStates == null) {
				return -1;
			}
			if (actionKey == null) {
				return -1;
			}
			Enumeration e = actionTreeStates.elements();
			int i = 0;
			ActionTreeStateMemento memento = null;
			while (e.hasMoreElements()) {
				memento = (ActionTreeStateMemento) e.nextElement();
				if (memento.getActionKey().equals(actionKey)) {
					return i;
				}
				i++;
			}
			return -1;
		}

		public void removeActionTreeStateMemento(ActionTreeStateMemento m) {
			int row = getRow(m);
			if (row == -1) {
				return;
			}
			removeActionTreeStateMementoIndex(row);
		}

		public void removeRange(int startIndex, int endIndex) {
			// Rejects a negative start, a reversed range and indexes beyond getRowCount.
			if (startIndex == -1) {
				return;
			}
			if (startIndex > endIndex) {
				return;
			}
			if (startIndex > getRowCount()) {
				return;
			}
			if (endIndex > getRowCount()) {
				return;
			}
			for (int i = startIndex; i <= endIndex; i++) {
				// Removing at startIndex each time works because each removal shifts later rows
				// down. For start 2 and end 4, three rows are removed, the ones originally at 2, 3
				// and 4.
				actionTreeStates.removeElementAt(startIndex);
			}
			fireTableRowsDeleted(startIndex, endIndex);
		}

		public void setPrototypeEvent(EventContainer possiblePrototype) throws Exception {
			prototype = possiblePrototype;
			// The placeholders give the fixed hibernation columns non-null values on the
			// prototype, so getColumnClass can report Integer or String for them.
			prototype.setVar("EscalationNum", new Integer(1));
			prototype.setVar("ActionKey", new String("Prototype ActionKey"));
			prototype.setVar("WakeTime", new Integer(800000));
			prototype.setVar("Reason", "Prototype Reason");
			prototype.setVar("ActionNodeName", "Prototype Action Node");
			// The type list is rebuilt from the prototype after the placeholders are set,
			// replacing any earlier list.
			Enumeration e = prototype.enumerateTypes();
			availableTypes.removeAllElements();
			while (e.hasMoreElements()) {
				//
				// add it to the bottom of the list.
				//
				availableTypes.addElement(e.nextElement());
			}
		}

		public EventContainer getPrototypeEvent() {
			return prototype;
		}

		public int getRowCount() {
			return actionTreeStates.size();
		}

		public Object getValueAt(int row, int col) {
			ActionTreeStateMemento memento = (ActionTreeStateMemento) actionTreeStates.elementAt(row);
			String columnName = getColumnName(col);
			EventContainer container = memento.getEventContainer();
			// the hibernation's own columns come from the memento (getVarGettableAt)
			Object result = container == null ? null : getInterpretedVarFromEventContainer(container, columnName, row);
			// When the event container is absent or yields null, the column falls back to the
			// superclass's lookup.
			return result != null ? result : super.getValueAt(row, col);
		}

		private Object getInterpretedVarFromEventContainer(EventContainer container, String columnName, int row) {
			Object result = container.getVar(columnName);
			// Non-strings, empty strings and strings not starting with '&' are returned as stored;
			// only strings starting with '&' are evaluated as expressions.
			if ((result instanceof String) == false) {
				return result;
			}
			String s = (String) result;
			if (s.length() <= 0) {
				return result;
			}
			if (s.charAt(0) != '&') {
				return result;
			}
			//
			// we've got a computed column that we might need to
			// compute.
			//
			s = s.substring(1);
			//
			// see if we've cached it.  row is the model row, which
			// starts at 0; the prototype uses row -1, so the keys
			// are shifted by 1.
			//
			Hashtable rowCache = (Hashtable) computedColumnsCache.get(row + 1);
			Object resultFromHash = rowCache == null ? null : rowCache.get(columnName);
			// A cached result is reused. Null results are never cached, so an expression that
			// yields null is evaluated again on every call.
			if (resultFromHash != null) {
				return resultFromHash;
			}
			//
			// evaluate the expression
			//
			try {
				// Any failure in parsing or evaluating is shown as the string #ERROR#, which is
				// cached like a normal value until the cache is cleared.
				result = VMEParser.parseExpression(s, container);
			}
			catch (Throwable t) {
				Debug.printStackTrace(t);
				result = "#ERROR#";
			}
			if (rowCache == null) {
				rowCache = new Hashtable();
				computedColumnsCache.put(row + 1, rowCache);
			}
			if (result != null) {
				rowCache.put(columnName, result);
			}
			return result;
		}

		/**
		 * Produces the class of the displayed column, taken from the prototype.
		 */
		private Class getDisplayColumnClass(int colNum) {
			Object o = null;
			// Row -1 stores the prototype's computed values under cache key 0, apart from the real
			// rows.
			o = getInterpretedVarFromEventContainer(prototype, (String) displayTypes.elementAt(colNum), -1);
			// Returns a null class when the prototype has no value for the column.
			if (o == null) {
				Debug.println("HibernationActionTreesViewer.getColumnClass for " + colNum + " is null");
				Debug.println("HibernationActionTreesViewer.getColumnClass for " + displayTypes.elementAt(colNum) + " is null");
				return null;
			}
			else {
				return (o.getClass());
			}
		}

		/**
		 * Get the class of the displayed columns.
		 */
		public Class getColumnClass(int colNum) {
			return getDisplayColumnClass(colNum);
		}

		public void setValueAt(Object newValue, int row, int col) {
			// The table is read-only: edits are ignored, and isCellEditable reports every cell as
			// not editable.
			return;
		}

		public boolean isCellEditable(int row, int col) {
			return false;
		}
	}

}

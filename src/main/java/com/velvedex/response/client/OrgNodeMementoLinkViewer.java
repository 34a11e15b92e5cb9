/*
 * Shows every link of one OrgNodeMemento as a two-column table of linked object and link type,
 * inside a bevelled scroll pane. setCurrentObject always clears the table, but it fills it through
 * showCurrent only if this viewer already has focus. Otherwise focusGained fills it on the next
 * focus, and showingCurrent stops it from loading the same memento twice. Rows are kept in
 * LinkTypeTableModel as two parallel Vectors, one per column, and every change fires the matching
 * table event. LinkTypeCellRenderer draws both columns, because getColumnClass reports String for
 * every column and the renderer is registered for String.
 */
package com.velvedex.response.client;

import com.velvedex.common.awt.NCLabel;
import com.velvedex.common.editor.Viewer;
import com.velvedex.common.util.AwtUtils;
import com.velvedex.common.util.Imaged;
import com.velvedex.common.util.Named;
import com.velvedex.response.common.OrgNodeIdentifier;
import com.velvedex.response.memento.OrgNodeMemento;

import java.awt.Component;
import java.awt.Image;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.BevelBorder;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;

/**
 * A class to provide a list of links to/from an OrgNodeMemento
 */
public class OrgNodeMementoLinkViewer implements Viewer, FocusListener {
	JTable table;

	LinkTypeTableModel dataModel;

	OrgNodeMemento current;

	JScrollPane scrollpane;

	/**
	 * True while this viewer holds focus; setCurrentObject reads it to decide whether to load the
	 * links now or wait for the next focus.
	 */
	boolean focusGained = false;

	/**
	 * Set once the current memento's links have been added. setCurrentObject resets it so that the
	 * next focus reloads.
	 */
	boolean showingCurrent = false;

	public static class LinkTypeCellRenderer extends NCLabel implements
			TableCellRenderer {
		int imageHeight;

		final double scaleFactor = 1.0;

		private final OrgNodeMementoLinkViewer linkViewer;

		public LinkTypeCellRenderer(OrgNodeMementoLinkViewer linkViewer) {
			super();
			this.linkViewer = linkViewer;
			setOpaque(true);
			setForeground(AwtUtils.netcoolFGColor);
			setFont(AwtUtils.netcoolFont);
			// have to give some space for icon
			this.imageHeight = (int) (25 * scaleFactor);
		}

		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
			String name = null;
			Image image = null;
			// An Imaged value gives an icon, plus text if it is also Named. A value that is only
			// Named gives text alone. Anything else falls back to toString, and null shows as
			// empty text.
			if (value instanceof Imaged) {
				image = ((Imaged) value).getImage();
				if (value instanceof Named) {
					name = ((Named) value).getName();
				}
			} else if (value instanceof Named) {
				name = ((Named) value).getName();
			} else {
				name = (value == null ? "" : value.toString());
			}

			// scale the icon to the row height
			if (image != null) {
				int rowHeight = table.getRowHeight();
				// A row height that is not positive is replaced by 15, so the scaled image still
				// gets a real height.
				if (rowHeight <= 0) {
					rowHeight = 15;
				}
				// A width of -1 keeps the aspect ratio: a 50x40 image in a 20-pixel row is scaled
				// to 25x20.
				image = image.getScaledInstance(-1, rowHeight,
						Image.SCALE_DEFAULT);
			}

			setText(name);
			setIcon(image == null ? null : new ImageIcon(image));
			// The same label instance is returned for every cell, so both colours are reset on
			// each call; otherwise a selected cell's colours would carry over to the cells painted
			// after it.
			if (isSelected) {
				setBackground(table.getSelectionBackground());
				setForeground(table.getSelectionForeground());
			} else {
				setBackground(AwtUtils.netcoolTextBGColor);
				setForeground(AwtUtils.netcoolFGColor);
			}
			return this;
		}
	}

	/**
	 * Column 0 comes from selectedList and column 1 from selectedType. Every add and remove
	 * touches both Vectors at the same index, which keeps them the same length and keeps each row
	 * aligned.
	 */
	static class LinkTypeTableModel extends AbstractTableModel {
		Vector selectedList;

		Vector selectedType;

		private final OrgNodeMementoLinkViewer linkViewer;

		LinkTypeTableModel(OrgNodeMementoLinkViewer linkViewer) {
			super();
			this.linkViewer = linkViewer;
			this.selectedList = new Vector();
			this.selectedType = new Vector();
		}

		public int getColumnCount() {
			return 2;
		}

		public int getRowCount() {
			return selectedList.size();
		}

		public Object getValueAt(int row, int col) {
			switch (col) {
			case 0:
				return selectedList.elementAt(row);
			case 1:
				return selectedType.elementAt(row);
			default:
				return null;
			}
		}

		public void addSelectedType(Object o, String ltype) {
			selectedList.addElement(o);
			selectedType.addElement(ltype);
			// Fires an insert for the new last index only; after the third add, the size is 3 and
			// the event covers rows 2 to 2.
			fireTableRowsInserted(selectedList.size() - 1, selectedList.size()
					- 1);
		}

		public void removeSelectedType(int row) throws Exception {
			selectedList.removeElementAt(row);
			selectedType.removeElementAt(row);
			fireTableRowsDeleted(row, row);
		}

		public void removeAll() {
			// The size is captured before clearing because the delete event needs the old range;
			// an already empty model fires no event.
			int size = selectedList.size();
			selectedList.removeAllElements();
			selectedType.removeAllElements();
			if (size > 0) {
				fireTableRowsDeleted(0, size - 1);
			}
		}

		public String getColumnName(int col) {
			switch (col) {
			case 0:
				return "Linked Object";
			case 1:
				return "Link Type";
			default:
				return "";
			}
		}

		public Class getColumnClass(int col) {
			// Caches the String class in the outer class's static field on first use, shared with
			// the constructor's renderer registration.
			return (OrgNodeMementoLinkViewer.stringClass == null ? (OrgNodeMementoLinkViewer.stringClass = OrgNodeMementoLinkViewer
					.classForName("java.lang.String"))
					: OrgNodeMementoLinkViewer.stringClass);
		}
	}

	static Class stringClass;

	public OrgNodeMementoLinkViewer() throws Exception {
		super();
		dataModel = new LinkTypeTableModel(this);
		table = new JTable(dataModel);
		table.setBackground(AwtUtils.netcoolTextBGColor);
		table.setForeground(AwtUtils.netcoolFGColor);
		table.setFont(AwtUtils.netcoolFont);

		// Registering the renderer for String covers both columns, because the model reports
		// String as the class of every column.
		table.setDefaultRenderer(stringClass == null ? (stringClass = classForName("java.lang.String"))
				: stringClass, new LinkTypeCellRenderer(this));
		scrollpane = JTable.createScrollPaneForTable(table);
		scrollpane.setBorder(new BevelBorder(BevelBorder.LOWERED));
		scrollpane.setBackground(AwtUtils.netcoolBGColor);
	}

	public void focusGained(FocusEvent fe) {
		focusGained = true;
		if (!showingCurrent) {
			try {
				showCurrent();
			} catch (Exception ex) {
				// Listener methods cannot throw checked exceptions, so load failures are handed to
				// Response.catchException.
				Response.catchException(ex);
			}
		}
	}

	public void focusLost(FocusEvent fe) {
		focusGained = false;
	}

	/**
	 * The cast rejects anything that is not an OrgNodeMemento with a ClassCastException. The table
	 * is emptied before any reload, so rows from the previous memento never remain.
	 */
	public boolean setCurrentObject(Object obj) throws Exception {
		current = (OrgNodeMemento) obj;
		showingCurrent = false;
		dataModel.removeAll();
		if (focusGained) {
			showCurrent();
		}
		return true;
	}

	/**
	 * Adds one row per identifier, in link-type order: a type with three identifiers yields three
	 * rows that all carry that type.
	 */
	private void showCurrent() throws Exception {
		Enumeration enumeration = current.enumerateLinkTypes();
		while (enumeration.hasMoreElements()) {
			String type = (String) enumeration.nextElement();
			OrgNodeIdentifier[] onis = current.getLinkIdentifiersOfType(type);
			for (int i = 0; i < onis.length; i++) {
				dataModel.addSelectedType(onis[i], type);
			}
		}
		showingCurrent = true;
	}

	public Object getCurrentObject() {
		return current;
	}

	public String getName() {
		return "OrgNodeMementoLinkViewer";
	}

	/**
	 * Viewer overrides
	 */
	public Component getComponent() {
		return scrollpane;
	}

	/**
	 * Appends a row straight to the model without changing current, so a later setCurrentObject
	 * discards it.
	 */
	public void addSelectedType(OrgNodeIdentifier oni, String ltype) {
		dataModel.addSelectedType(oni, ltype);
	}

	/**
	 * The cast holds only if column 0 of that row holds an OrgNodeIdentifier, as showCurrent adds.
	 */
	public OrgNodeIdentifier getOrgNodeIdentifierForRow(int row) {
		return (OrgNodeIdentifier) dataModel.getValueAt(row, 0);
	}

	public String getTypeForRow(int row) {
		return (String) dataModel.getValueAt(row, 1);
	}

	public void removeRow(int row) throws Exception {
		dataModel.removeSelectedType(row);
	}

	public int[] getSelectedRows() {
		return table.getSelectedRows();
	}

	public void addListSelectionListener(ListSelectionListener ll) {
		table.getSelectionModel().addListSelectionListener(ll);
	}

	public void clearSelection() {
		table.clearSelection();
	}

	/**
	 * Turns the checked ClassNotFoundException into the unchecked NoClassDefFoundError, so callers
	 * such as getColumnClass need no try block.
	 */
	static Class classForName(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
}

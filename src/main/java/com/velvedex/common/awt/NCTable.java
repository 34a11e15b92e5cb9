package com.velvedex.common.awt;

import com.velvedex.common.util.AwtUtils;
import com.velvedex.common.util.Imaged;
import com.velvedex.common.util.Named;

import java.awt.Component;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;

/**
 * Table with the Netcool colours and font, no grid lines, read-only cells by default, and a
 * renderer for Object-typed columns that shows Named and Imaged values.
 */
public class NCTable extends JTable {
	boolean cellEditable = false;

	boolean showHLines = false;

	boolean showVLines = false;

	static Class objectClass;

	/**
	 * <pre>
	 * NCTable
	 * 
	 * Public
	 *       NCTable()
	 *       NCTable(TableModel model)
	 * 
	 * Constructor NCTable
	 * 
	 * Declaration
	 *     public NCTable()
	 * </pre>
	 */
	public NCTable() {
		setupTable();
	}

	public NCTable(TableModel model) {
		this();
		setModel(model);
	}

	/**
	 * Every cell answers with the single flag, which starts false, so no cell can be edited unless
	 * that flag is changed.
	 */
	public boolean isCellEditable(int row, int column) {
		return cellEditable;
	}

	/**
	 * This returns false whatever the grid-line settings are, and the showHLines field is never
	 * read.
	 */
	public boolean showHorizontalLines() {
		return false;
	}

	public boolean showVerticalLines() {
		return false;
	}

	/**
	 * Called from the no-argument constructor, so it runs before any model is set. Every other
	 * constructor must keep chaining through this() to get the styling.
	 */
	private void setupTable() {
		setBackground(AwtUtils.netcoolTextBGColor);
		setForeground(AwtUtils.netcoolFGColor);
		setShowHorizontalLines(false);
		setShowVerticalLines(false);
		setFont(AwtUtils.netcoolFont);
		// The Object class is looked up once and cached in a static field, and later tables reuse
		// it. The renderer is keyed on Object, so it applies to any column whose class has no more
		// specific renderer.
		setDefaultRenderer(objectClass == null ? objectClass = loadClass("java.lang.Object")
				: objectClass, new InternalNCTableCellRenderer(this));
	}

	/**
	 * <pre>
	 * Returns the NCTable handled component as a java.awt.Component
	 * 
	 * 
	 * Implements
	 *       Component    getComponent()
	 * 
	 * Declaration
	 *     public Component getComponent()
	 * </pre>
	 * 
	 * @return The NCTable handled component as a java.awt.Component
	 */
	public java.awt.Component getComponent() {
		return this;
	}

	/**
	 * Every event type is passed to JTable. For UPDATE events the row bounds are read, but nothing
	 * is done with them.
	 */
	public void tableChanged(TableModelEvent tme) {
		if (tme.getType() == TableModelEvent.UPDATE) {
			super.tableChanged(tme);
			if (tme.getFirstRow() != TableModelEvent.HEADER_ROW) {
				tme.getFirstRow();
				tme.getLastRow();
			}
		} else
			super.tableChanged(tme);
	}

	/**
	 * Loads the named class, turning a missing class into a
	 * NoClassDefFoundError.
	 * 
	 * @param name
	 *            the fully qualified class name
	 * @return the loaded class
	 */
	static Class loadClass(String name) {
		// A missing class is rethrown as an Error rather than a checked exception, so callers need
		// no throws clause.
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException classnotfoundexception) {
			throw new NoClassDefFoundError(classnotfoundexception.getMessage());
		}
	}

	/**
	 * <pre>
	 * InternalNCTableCellRenderer
	 * 
	 * Public
	 *       InternalNCTableCellRenderer(NCTable owner)
	 * 
	 * Renders Named and Imaged cell values, scaling images to the row height
	 * of the owning table.
	 * </pre>
	 */
	public static class InternalNCTableCellRenderer extends
			DefaultTableCellRenderer {
		/**
		 * This is set to 25, but rendering scales to the owner's row height and never reads it.
		 */
		int imageHeight;

		final double scaleFactor = 1.0;

		private final NCTable owner;

		/**
		 * The owner supplies the row height and the selection colours, not the table passed at
		 * paint time. A renderer shared by two tables would use the first table's values.
		 */
		public InternalNCTableCellRenderer(NCTable owner) {
			this.owner = owner;
			setOpaque(true);
			this.setForeground(AwtUtils.netcoolFGColor);
			this.setFont(AwtUtils.netcoolFont);
			this.imageHeight = (int) (25 * scaleFactor);
		}

		/**
		 * <pre>
		 * getTableCellRendererComponent
		 * 
		 * Public
		 *       Component getTableCellRendererComponent(JTable
		 *                 table,Object value,boolean isSelected,boolean
		 *                 hasFocus,int row,int column)
		 * 
		 * Implements
		 *       Component    getTableCellRendererComponent(JTable table, 
		 *                    Object value, boolean isSelected,boolean
		 *                    hasFocus, int row, int column)
		 * 
		 * Returns the component that renders the cell. This method is also
		 * responsible for preparing the renderer component by configuring its
		 * color and border. This method is invoked in the paint cycle.
		 * 
		 * Declaration
		 *     public Component getTableCellRendererComponent(JTable table,
		 *                      Object value, boolean isSelected, boolean hasFocus,
		 *                       int row, int column)
		 * </pre>
		 * 
		 * @param table
		 *            the JTable that is asking the renderer to draw
		 * 
		 * @param value
		 *            the value of the cell to be rendered.
		 * 
		 * @param isSelected
		 *            true if the cell is to be rendered with the selection
		 *            highlighted; otherwise false
		 * 
		 * @param hasFocus
		 *            true if the cell has the focus
		 * 
		 * @param row
		 *            the row index of the cell being drawn. When drawing the
		 *            header, the value of row is -1
		 * 
		 * @param column
		 *            int - the column index of the cell being drawn
		 * 
		 * @return Component - the component used for drawing the cell.
		 * 
		 * @see javax.swing.JTable
		 */
		public Component getTableCellRendererComponent(JTable table,
			       Object value, boolean isSelected, boolean hasFocus, int row,
			       int column) {
			Image jimg = null;
			String label = null;

			// An Imaged value that is not also Named gets a null label, so only its icon shows.
			if (value instanceof Imaged) {
				jimg = ((Imaged) value).getImage();
				if (value instanceof Named)
					label = ((Named) value).getName();
			} else if (value instanceof Named)
				label = ((Named) value).getName();
			else
				label = (value == null ? "" : value.toString());

			if (jimg != null) {
				int h = owner.getRowHeight();
				// A row height of zero or less would give a degenerate scale, so 15 pixels is used
				// instead.
				if (h <= 0)
					h = 15;

				// A width of -1 keeps the aspect ratio. For example, a 50x100 image in a 25-pixel
				// row becomes about 13x25. A new scaled instance is made on every paint.
				jimg = jimg.getScaledInstance(-1, h, java.awt.Image.SCALE_DEFAULT);
			}

			setText(label);
			// The icon is cleared when there is no image, because the single renderer component is
			// reused for every cell.
			setIcon((jimg == null) ? null : new ImageIcon(jimg));

			if (isSelected) {
				this.setBackground(owner.getSelectionBackground());
				this.setForeground(owner.getSelectionForeground());
			} else {
				this.setBackground(AwtUtils.netcoolTextBGColor);
				this.setForeground(AwtUtils.netcoolFGColor);
			}

			return this;
		}
	}

}

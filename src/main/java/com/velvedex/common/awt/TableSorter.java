package com.velvedex.common.awt;

import com.velvedex.response.common.DebugIfc;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * TableSorter is a decorator for TableModels; adding sorting functionality to a
 * supplied TableModel. TableSorter does not store or copy the data in its
 * TableModel; instead it maintains a map from the row indexes of the view to
 * the row indexes of the model. As requests are made of the sorter (like
 * getValueAt(row, col)) they are passed to the underlying model after the row
 * numbers have been translated via the internal mapping array. This way, the
 * TableSorter appears to hold another copy of the table with the rows in a
 * different order.
 * <p/>
 * addMouseListenerToHeaderInTable() installs a header listener: a click sorts
 * the column in ascending order, a SHIFT-click in descending order, and the
 * header of the sorted column is marked with " (+)" or " (-)".
 */
public class TableSorter extends TableMap implements DebugIfc {
    /**
     * Maps each view row to a model row, so indexes[viewRow] is the model row shown there. Its
     * length must equal the model's row count.
     */
    int[] indexes;
    /**
     * Integer model column indexes to sort by. An earlier entry decides first, and later ones only
     * break ties.
     */
    Vector sortingColumns = new Vector();
    boolean ascending = true;
    /**
     * Counts compare() calls. sort() resets it to zero on each pass.
     */
    int compares;
    /**
     * Keyed by Integer model column, this holds the header value as it was before a " (+)" or "
     * (-)" suffix was appended.
     */
    Hashtable originalTableHeaderValues = new Hashtable();
    /**
     * -1 until the header listener has sorted a column.
     */
    int lastColumnSorted = -1;

    /**
     * Constructor for TableSorter which allocates in the memory needed for the
     * indexes mapping array.
     */
    public TableSorter() {
        indexes = new int[0]; // for consistency with tableModel
    }

    /**
     * Constructor for TableSorter, so this SuperTableModel now manages the data
     * for the supplied table model.
     *
     * @param model manages this data for the supplied table model.
     */
    public TableSorter(TableModel model) {
        setModel(model);
    }

    /**
     * Method setModel.
     *
     * @param model the model to set the table model of this table model to.
     */
    public void setModel(TableModel model) {
        super.setModel(model);
        reallocateIndexes();
    }

    // The mapping only changes when the JTable sends a tableChanged()
    // and not on every repaint().
    /**
     * Compares two model rows by the value in the given column. Nulls sort
     * before everything else.
     *
     * @param row    the first model row to compare.
     * @param col    the second model row to compare.
     * @param column the column whose values are compared.
     * @return int -1, 0 or 1.
     */
    public int compareRowsByColumn(int row, int col, int column) {
        // Values are read from the model, so row and col here are model rows, not view rows.
        Class type = model.getColumnClass(column);
        TableModel data = model;

        // Check for nulls.
        Object o1 = data.getValueAt(row, column);
        Object o2 = data.getValueAt(col, column);

        // If both values are null, return 0.
        if (o1 == null && o2 == null) {
            return 0;
        } else if (o1 == null) { // Define null less than everything.
            return -1;
        } else if (o2 == null) {
            return 1;
        }

        // Only column classes whose direct superclass is Number take this path, such as Integer or
        // Double.
        if (type.getSuperclass() == Number.class) {
            // Compares numerically, so 2 sorts before 10. The text fallback below would put "10"
            // before "2".
            double d1 = ((Number) data.getValueAt(row, column)).doubleValue();
            double d2 = ((Number) data.getValueAt(col, column)).doubleValue();

            if (d1 < d2) {
                return -1;
            } else if (d1 > d2) {
                return 1;
            } else {
                return 0;
            }
        }

        if (type == Date.class) {
            long n1 = ((Date) data.getValueAt(row, column)).getTime();
            long n2 = ((Date) data.getValueAt(col, column)).getTime();

            if (n1 < n2) {
                return -1;
            } else if (n1 > n2) {
                return 1;
            } else {
                return 0;
            }
        }

        if (type == String.class) {
            String s1 = (String) data.getValueAt(row, column);
            String s2 = (String) data.getValueAt(col, column);
            // Case-sensitive and ordered by character code, so "B" sorts before "a". The result is
            // reduced to -1, 0 or 1.
            int result = s1.compareTo(s2);

            if (result < 0) {
                return -1;
            } else if (result > 0) {
                return 1;
            } else {
                return 0;
            }
        }

        if (type == Boolean.class) {
            Boolean b1 = (Boolean) data.getValueAt(row, column);
            Boolean b2 = (Boolean) data.getValueAt(col, column);

            // false sorts before true.
            if (b1.equals(b2)) {
                return 0;
            } else if (b1.booleanValue()) {
                return 1;
            } else {
                return -1;
            }
        }

        // If all else fails, use String compare. 
        String s1 = data.getValueAt(row, column).toString();
        String s2 = data.getValueAt(col, column).toString();
        int result = s1.compareTo(s2);

        if (result < 0) {
            return -1;
        } else if (result > 0) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Compares two model rows by each of the sorting columns in turn.
     *
     * @param row the first model row to compare.
     * @param col the second model row to compare.
     * @return the first non-zero result of compareRowsByColumn, negated when
     *         sorting in descending order, or 0.
     */
    public int compare(int row, int col) {
        compares += 1;

        for (int level = 0; level < sortingColumns.size(); level++) {
            Integer column = (Integer) sortingColumns.elementAt(level);
            int result = compareRowsByColumn(row, col, column.intValue());

            if (result != 0) {
                // The first column with a difference decides. Descending negates that result,
                // which also moves nulls to the end.
                return ascending ? result : -result;
            }
        }
        return 0;
    }

    /**
     * Method call becomes necessary when the size of the model changes.
     */
    public void reallocateIndexes() {
        // Resets to the identity order and drops any previous sort. The array is resized to the
        // current row count.
        int rowCount = model.getRowCount();

        // Set up a new array of indexes with the right number of elements
        // for the new data model.
        indexes = new int[rowCount];

        // Initialise with the identity mapping.
        for (int row = 0; row < rowCount; row++) {
            indexes[row] = row;
        }
    }

    /**
     * Called when the underlying model changes. The indexes are rebuilt and
     * the rows resorted before the event is passed on.
     */
    public void tableChanged(TableModelEvent e) {
        // The indexes must be resized before recompute() sorts them. Both steps run before
        // listeners are told, so they see the sorted order.
        reallocateIndexes();
        recompute();
        super.tableChanged(e);
    }

    /**
     * Method checkModel compares the size of the model with the size of the
     * current mapping table; a mismatch is currently ignored.
     */
    public void checkModel() {
        // A size mismatch is detected here but not acted on.
        if (indexes.length != model.getRowCount()) {
        }
    }

    protected void recompute() {
        // The sender argument is not used by sort().
        sort(null);
    }

    /**
     * Method sort. Notifies the sort subscribers when the row order changed.
     */
    public void sort(Object sender) {
        checkModel();

        compares = 0;

        // The clone is the read-only starting copy, and the merge writes into indexes. Subscribers
        // are notified only when shuttlesort reports a change.
        if (startShuttlesort(indexes.clone(), indexes, 0, indexes.length)) {
            notifySortSubscribers();
        }
    }

    /**
     * Not used by sort(). It swaps rows in place with O(n²) compares, and swaps only when compare
     * returns exactly -1.
     */
    public void n2sort() {
        for (int i = 0; i < getRowCount(); i++) {
            for (int j = i + 1; j < getRowCount(); j++) {
                if (compare(indexes[i], indexes[j]) == -1) {
                    swap(i, j);
                }
            }
        }
    }

    // A stable merge sort that shuttles the values between two arrays,
    // so it requires twice the space of an in-place algorithm.
    public boolean startShuttlesort(int[] from, int[] to, int low, int high) {
        return shuttlesort(false, from, to, low, high);
    }

    // Returns true if any merge of this range, the inner ones included, changed an entry.
    public boolean shuttlesort(boolean sorted, int[] from, int[] to,
                               int low, int high) {
        // A range of zero or one rows is already in order.
        if (high - low < 2) {
            return sorted;
        }

        int middle = (low + high) / 2;

        // from and to swap roles at each level. The halves are sorted into from, then merged into
        // to, so both arrays must start with the same contents.
        boolean sorted1 = shuttlesort(sorted, to, from, low, middle);

        boolean sorted2 = shuttlesort(sorted, to, from, middle, high);

        if (sorted1 || sorted2) {
            sorted = true;
        }

        int p = low;
        int q = middle;
        boolean changed = false;

        // Quick check to see if already sorted
        // A normal merge would compare: from[p] <= from[q]
        if ((high - low) >= 4 && compare(from[middle - 1], from[middle]) <= 0) {
            for (int i = low; i < high; i++) {
                if (to[i] != from[i]) {
                    changed = true;
                }

                to[i] = from[i];
            }
        } else {
            for (int i = low; i < high; i++) {
                // On ties (<= 0) the left half wins, which keeps the sort stable. Once either half
                // runs out, the rest comes from the other half.
                if (q >= high || (p < middle && compare(from[p], from[q]) <= 0)) {
                    if (to[i] != from[p]) {
                        changed = true;
                    }

                    to[i] = from[p++];
                } else {
                    if (to[i] != from[q]) {
                        changed = true;
                    }

                    to[i] = from[q++];
                }
            }
        }

        return changed || sorted;
    }

    public void swap(int i, int j) {
        int tmp = indexes[i];

        indexes[i] = indexes[j];
        indexes[j] = tmp;
    }

    // The remaining methods in this class all pass requests onto the
    // tableModel with the row numbers adjusted according to the
    // sorting order.
    /**
     * Method getValueAt. The tablemodel interface.
     *
     * @param row    the row in the table model to retrieve the value from.
     * @param column the column in the table model to retrieve the value from.
     */
    public Object getValueAt(int row, int column) {
        checkModel();

        // row is a view row. It is translated to a model row before the call.
        return model.getValueAt(indexes[row], column);
    }

    /**
     * Implements the method declared in abstract tablemodel to set the value at
     * the supplied row and column. The row is resolved into a model index via
     * the indexes mapping table and the row is then used in the underlying
     * (hidden) table model.
     *
     * @param aValue the value to set.
     * @param row    the row number where te value should be placed.
     * @param column the column number where the value should be placed.
     */
    public void setValueAt(Object aValue, int row, int column) {
        checkModel();
        model.setValueAt(aValue, indexes[row], column);
    }

    /**
     * Method sortByColumn.
     *
     * @param column the column to sort the table data by.
     */
    public void sortByColumn(int column) {
        sortByColumn(column, true);
    }

    /**
     * Method sortByColumn.
     *
     * @param column    the column to sort the table data by.
     * @param ascending true if the column sort order should be ascending, false
     *                  otherwise.
     */
    public void sortByColumn(int column, boolean ascending) {
        this.ascending = ascending;
        sortingColumns.removeAllElements();
        // Replaces any earlier sort columns, so only one column is active at a time.
        sortingColumns.addElement(new Integer(column));
        sort(this);
        // Calls the superclass's tableChanged, not this class's, which would reset indexes to
        // identity and sort again.
        super.tableChanged(new TableModelEvent(this));
    }

    /**
     * Method addMouseListenerToHeaderInTable.
     *
     * @param table the inital table to add listners to the table header of.
     */
    public void addMouseListenerToHeaderInTable(JTable table) {
        final TableSorter sorter = this;
        final JTable table1 = table;
        table1.setColumnSelectionAllowed(false);

        MouseAdapter listMouseListener = new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                TableColumnModel columnModel = table1.getColumnModel();
                int viewColumn = columnModel.getColumnIndexAtX(e.getX());
                // This is a model column index, or -1 if the click is not over any column.
                int column = table1.convertColumnIndexToModel(viewColumn);

                if (column == -1) {
                    return;
                }

                if ((lastColumnSorted != -1)) {
                    // Restores the previous column's header text so suffixes do not build up
                    // across clicks.
                    columnModel.getColumn(table1.convertColumnIndexToView(lastColumnSorted)).setHeaderValue(originalTableHeaderValues.get(new Integer(lastColumnSorted)));
                }

                String suffix = " (+)";

                if (e.getClickCount() == 1 && column != -1) {
                    // sortAscending is true when SHIFT is not held, and it is passed on as the
                    // ascending flag.
                    boolean sortAscending = (e.getModifiers() & ActionEvent.SHIFT_MASK) == 0;

                    sorter.sortByColumn(column, sortAscending);

                    if (!sortAscending) {
                        suffix = " (-)";
                    }
                }

                TableColumn tc = columnModel.getColumn(viewColumn);

                // Repeated clicks on the same column keep the originally saved header value.
                if (lastColumnSorted != column) {
                    originalTableHeaderValues.put(new Integer(column), tc.getHeaderValue());
                }

                tc.setHeaderValue(tc.getHeaderValue() + suffix);

                lastColumnSorted = column;
            }
        };

        JTableHeader th = table1.getTableHeader();

        th.addMouseListener(listMouseListener);
    }

    /**
     * Linear search. Returns -1 when no view row maps to searchRow.
     */
    public int getViewRowFromModelRow(int searchRow) {
        for (int rowIndex = 0; rowIndex < indexes.length; rowIndex++) {
            if (indexes[rowIndex] == searchRow) {
                return rowIndex;
            }
        }

        return -1;
    }

    public int getModelRowFromViewRow(int viewRow) {
        // An empty table maps view row 0 to model row 0. Rows past the end give -1.
        if (viewRow == 0 && indexes.length == 0) {
            return 0;
        }

        if (viewRow >= getRowCount()) {
            return -1;
        }

        return indexes[viewRow];
    }
} // End of class TableSorter.

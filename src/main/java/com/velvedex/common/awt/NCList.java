/*
 * Puts a single-selection JList in a bevelled scroll pane, drawn by InternalNCListCellRenderer.
 * Item methods such as adding, replacing, removing, lookups and counts go to the NCListModel in
 * model, while selection methods go straight to list. The commands gathered by addCommand become a
 * new popup on each onRightSelection call, holding only those whose canDoCommand is true then.
 * Item listeners are fed from settled list selection changes.
 */
package com.velvedex.common.awt;

import com.velvedex.common.command.CmdMenuItem;
import com.velvedex.common.command.Command;
import com.velvedex.common.util.AwtUtils;
import com.velvedex.common.util.Imaged;
import com.velvedex.common.util.Named;

import java.awt.Component;
import java.awt.Image;
import java.awt.ItemSelectable;
import java.awt.Point;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.border.BevelBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Scroll pane around a JList; the no-arg, row, width, array and vector constructors use an NCListModel
 * that the item methods rely on.
 */
public class NCList
    extends JScrollPane implements Chooseable, ItemSelectable
{
    protected NCListModel model;
    protected JList list;
    JPopupMenu jpm;
    Vector cmdVector;

    public NCList()
    {
        super();
        list = new JList();
        setupList();
        // The model is set after setupList and replaces the default empty model the JList was
        // created with.
        model = new NCListModel();
        list.setModel(model);
    }

    public NCList(int visibleRows)
    {
        super();
        list = new JList();
        setupList();
        list.setVisibleRowCount(visibleRows);
        model = new NCListModel();
        list.setModel(model);
    }

    public NCList(int visibleRows, int width)
    {
        super();
        list = new JList();
        setupList();
        list.setVisibleRowCount(visibleRows);
        list.setFixedCellWidth(width);
        model = new NCListModel();
        list.setModel(model);
    }

    /**
     * A passed NCListModel is used by the item methods; any other ListModel leaves model null, so
     * the methods that use model will throw.
     */
    public NCList(ListModel model)
    {
        super();
        list = new JList(model);
        setupList();
        if (model instanceof NCListModel)
            this.model = (NCListModel)model;
    }

    public NCList(Object[] listData)
    {
        super();
        // The JList first holds its own model built from listData; it is replaced below by an
        // NCListModel filled from the same array.
        list = new JList(listData);
        setupList();
        model = new NCListModel();
        model.setItems(listData);
        list.setModel(model);
    }

    public NCList(Vector listData)
    {
        super();
        list = new JList(listData);
        setupList();
        model = new NCListModel();
        model.setItems(listData);
        list.setModel(model);
    }

    /**
     * Mouse listeners go on the inner list, so event points are in list coordinates, which
     * getSelectedIndex(Point) needs.
     */
    public void addMouseListener(MouseListener m)
    {
        list.addMouseListener(m);
    }

    public void removeMouseListener(MouseListener m)
    {
        list.removeMouseListener(m);
    }

    private void setupList()
    {
        // The border goes on the scroll pane, and the renderer is given this NCList.
        setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
        list.setFont(AwtUtils.netcoolFont);
        list.setCellRenderer(new InternalNCListCellRenderer(this));
        list.setBackground(AwtUtils.netcoolTextBGColor);
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        setViewportView(list);
    }

    public static class InternalNCListCellRenderer
        extends DefaultListCellRenderer
    {
        int imageHeight;
        final double scaleFactor;
        private final NCList outer;

        public InternalNCListCellRenderer(NCList outer)
        {
            this.outer = outer;
            scaleFactor = 1.25;
            setOpaque(true);
            setForeground(AwtUtils.netcoolFGColor);
            setFont(AwtUtils.netcoolFont);

            // This works out to (int)(25 * 1.25) = 31.
            imageHeight = (int)(25 * scaleFactor);
        }

        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
            boolean cellHasFocus)
        {
            // The superclass call sets selection colours and focus border; the text and icon are
            // overwritten below.
            super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

            Image i = null;
            String t = null;
            // An Imaged value that isn't Named gets null text, so only its icon shows; a null
            // value shows as empty text.
            if (value instanceof Imaged)
            {
                i = ( (Imaged)value).getImage();
                if (value instanceof Named)
                    t = ( (Named)value).getName();
            }
            else if (value instanceof Named)
                t = ( (Named)value).getName();
            else
                t = (value == null ? "" : value.toString());

            if (i != null)
            {
                int h = list.getFixedCellHeight();
                if (h <= 0)
                    h = 15;
                // Width -1 keeps the aspect ratio while scaling to the fixed cell height, or to 15
                // pixels when no fixed height is set.
                i = i.getScaledInstance( -1, h, Image.SCALE_FAST);
            }

            setText(t);
            setIcon(i == null ? null : new ImageIcon(i));

            return this;
        }
    }

    public void addItem(Object item)
    {
        model.addItem(item);
        // updateUI reinstalls the list's UI delegate, so the list is laid out again with the new
        // item.
        list.updateUI();
    }

    public void setImage(Object o, Image i)
    {
        model.setImage(o, i);
    }

    public void setWidth(int w)
    {
        list.setFixedCellWidth(w);
    }

    public void setHeight(int h)
    {
        list.setVisibleRowCount(h);
    }

    public void replaceItem(Object item, int index)
    {
        // The argument order is swapped for the model, where the index comes first.
        model.setElementAt(index, item);
    }

    public void replaceItem(Object o, Object n)
    {
        model.replaceItem(o, n);
    }

    public void setElementAt(int index, Object item)
    {
        model.setElementAt(index, item);
    }

    public Component getComponent()
    {
        return this;
    }

    public void select(Object item)
    {
        // Selects by value and scrolls the match into view.
        list.setSelectedValue(item, true);
    }

    public void addCommand(Command cmd)
    {
        if (cmdVector == null)
            cmdVector = new Vector();
        // The vector is created on first use; the same command added twice is listed twice.
        cmdVector.addElement(cmd);
    }

    public void removeCommand(Command cmd)
    {
        if (cmdVector == null)
            cmdVector = new Vector();
        // Only the first matching entry is removed, as Vector.removeElement does.
        cmdVector.removeElement(cmd);
    }

    public void onRightSelection(int x, int y)
    {
        // Nothing shows if no command was ever added; x and y are relative to this scroll pane.
        if (cmdVector != null)
        {
            // A new popup is built on each call, so canDoCommand is checked at the moment of the
            // click.
            jpm = new JPopupMenu();
            jpm.setInvoker(getComponent());
            jpm.setFont(AwtUtils.netcoolFont);
            Command cmd;
            for (Enumeration enumeration = cmdVector.elements();
                enumeration.hasMoreElements(); )
            {
                cmd = (Command)enumeration.nextElement();
                if (cmd.canDoCommand())
                {
                    CmdMenuItem mi = new CmdMenuItem(cmd);
                    jpm.add(mi);
                }
            }
            jpm.pack();
            jpm.show(getComponent(), x, y);
        }
    }

    public void select(int index)
    {
        list.setSelectedIndex(index);
    }

    public void deselect(int index)
    {
        list.removeSelectionInterval(index, index);
    }

    public void setSelectedIndex(int index)
    {
        list.setSelectedIndex(index);
    }

    public void deselect()
    {
        // Single selection mode means at most one index needs clearing.
        int index = getSelectedIndex();
        if (index != -1)
            deselect(index);
    }

    public void setSelectedValue(Object anObject,
                                 boolean shouldScroll)
    {
        // A null value clears the selection instead of going to the JList.
        if (anObject == null)
            deselect();
        else
            list.setSelectedValue(anObject, shouldScroll);
    }

    public void setSelectedValue(Object anObject)
    {
        if (anObject == null)
            deselect();
        else
            list.setSelectedValue(anObject, true);
    }

    public int getItemCount()
    {
        return model.getSize();
    }

    public String getSelectedItem()
    {
        // Gives the selected value's toString, or null when nothing is selected.
        if (list.getSelectedValue() == null)
            return null;
        else
            return list.getSelectedValue().toString();
    }

    public Object getSelectedValue()
    {
        return list.getSelectedValue();
    }

    public Object getValueAt(int index)
    {
        // Out-of-range indexes give null here, unlike getElementAt, which passes the index
        // straight to the model.
        if (index >= 0 && index < model.getSize())
            return model.getElementAt(index);
        else
            return null;
    }

    public Object[] getAllValues()
    {
        int size = model.getSize();
        Object values[] = new Object[size];
        for (int i = 0; i < size; ++i)
            values[i] = model.getElementAt(i);
        return values;
    }

    public Object[] getSelectedValues()
    {
        return list.getSelectedValues();
    }

    public int getSelectedIndex()
    {
        return list.getSelectedIndex();
    }

    public int getSelectedIndex(Point p)
    {
        // p is in list coordinates; the result is the index of the nearest cell.
        return list.locationToIndex(p);
    }

    public Object getElementAt(int index)
    {
        return model.getElementAt(index);
    }

    public Object[] getSelectedObjects()
    {
        // Required by ItemSelectable; gives the same array as getSelectedValues.
        return list.getSelectedValues();
    }

    public void removeItem(Object item)
    {
        model.removeItem(item);
    }

    public void removeItem(int index)
    {
        model.removeItem(index);
    }

    public void remove(int index)
    {
        // Only an empty model is guarded; the index itself is not range checked here.
        if (model.getSize() > 0)
        {
            model.removeItem(index);
        }
    }

    public String[] getSelectedItems()
    {
        Object selected[] = list.getSelectedValues();
        String s[] = new String[selected.length];
        for (int i = 0; i < selected.length; i++)
            s[i] = (String)selected[i];
        return s;
    }

    public String[] getItems()
    {
        return model.getItemNames();
    }

    public String getItem(int index)
    {
        // Gives null both for an index out of range and for a non-String element.
        if (index >= 0 && index < model.getSize())
        {
            Object obj = model.getElementAt(index);
            if (obj instanceof String)
                return (String)obj;
            else
                return null;
        }
        else
            return null;
    }

    public void removeAllItems()
    {
        model.removeAll();
    }

    public void removeSelectionInterval(int start, int end)
    {
        list.removeSelectionInterval(start, end);
    }

    public void clearSelection()
    {
        list.clearSelection();
    }

    public boolean contains(Object item)
    {
        return model.contains(item);
    }

    public Enumeration elements()
    {
        return model.elements();
    }

    public int indexOf(Object item)
    {
        return model.indexOf(item);
    }

    public void setListData(Object[] listData)
    {
        model.setItems(listData);
        // A non-empty list gets its first row selected, which notifies selection and item
        // listeners.
        if (listData.length > 0)
            select(0);
    }

    public void setListData(Vector listData)
    {
        model.setItems(listData);
        if (listData.size() > 0)
            select(0);
    }

    public void addListSelectionListener(ListSelectionListener listener)
    {
        list.addListSelectionListener(listener);
    }

    public int length()
    {
        return model.getSize();
    }

    public void addItemListener(final ItemListener listener)
    {
        addListSelectionListener(new ListSelectionListener()
        {
			@Override
            public void valueChanged(javax.swing.event.ListSelectionEvent e)
            {
                // only report settled selections
                if (!e.getValueIsAdjusting())
                {
                    // The event's source is this NCList and its item is the current selected
                    // value, which is null after a deselect.
                    listener.itemStateChanged(new ItemEvent(NCList.this, 0, getSelectedValue(), 0));
                }
            }
        }
        );
    }

    // listeners added through addItemListener are not removed
    public void removeItemListener(ItemListener listener)
    {
    }
}

/*
 * Wraps a JList in a bevelled scroll pane with shared font, colors and renderer, and usually backs
 * it with an NCSortedListModel so items show sorted whatever order they arrive in. Item calls go
 * through the model field while selection calls go straight to the JList, and both read the same
 * model. A right-click handler builds a popup from the registered commands that can run now. Item
 * listeners are fed from list selection events once a change has settled.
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
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.border.BevelBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class NCSortedList
    extends JScrollPane
    implements Chooseable, ItemSelectable {
  /**
   * Sorted store behind every item method here; it stays null when the ListModel constructor is
   * given another model type.
   */
  protected NCSortedListModel model;
  protected JList list;
  /**
   * Popup menu, rebuilt on each onRightSelection call.
   */
  JPopupMenu jpm;
  /**
   * Commands offered in the popup, in registration order; created by the first addCommand or
   * removeCommand.
   */
  Vector cmdVector;

  public NCSortedList() {
    list = new JList();
    // setupList needs list already created, since it installs the renderer, font and viewport view
    // on it.
    setupList();
    model = new NCSortedListModel();
    list.setModel(model);
  }

  public void setModel(ListModel m) {
  }

  public NCSortedList(int visibleRowCount) {
    list = new JList();
    setupList();
    list.setVisibleRowCount(visibleRowCount);
    model = new NCSortedListModel();
    list.setModel(model);
  }

  public NCSortedList(int visibleRowCount, int cellWidth) {
    list = new JList();
    setupList();
    list.setVisibleRowCount(visibleRowCount);
    list.setFixedCellWidth(cellWidth);
    model = new NCSortedListModel();
    list.setModel(model);
  }

  public NCSortedList(ListModel dataModel) {
    list = new JList(dataModel);
    setupList();
    // Any other ListModel is shown as given and leaves model null, as in NCList.
    if (dataModel instanceof NCSortedListModel)
      model = (NCSortedListModel) dataModel;
  }

  public NCSortedList(Object[] listData) {
    // The JList first shows listData as given and is then switched to the model, which holds the
    // same items sorted, so {"c", "a", "b"} shows as a, b, c.
    list = new JList(listData);
    setupList();
    model = new NCSortedListModel();
    model.setItems(listData);
    list.setModel(model);
  }

  public NCSortedList(Vector listData) {
    // As with the array constructor, the Vector's order is dropped in favour of the model's sort
    // order.
    list = new JList(listData);
    setupList();
    model = new NCSortedListModel();
    model.setItems(listData);
    list.setModel(model);
  }

  private void setupList() {
    // The border goes on the scroll pane, while font, renderer and background go on the inner
    // list.
    setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
    list.setFont(AwtUtils.netcoolFont);
    list.setCellRenderer(new InternalNCSortedListCellRenderer(this));
    list.setBackground(AwtUtils.netcoolTextBGColor);
    setViewportView(list);
  }

  public void setCellRenderer(DefaultListCellRenderer rendered) {
    list.setCellRenderer(rendered);
  }

  public void setEnabled(boolean c) {
    // The cast needs the installed renderer to be a JComponent, which both renderers set through
    // this class are.
    JComponent renderer = (JComponent) list.getCellRenderer();

    renderer.setEnabled(c);
  }

  /**
   * Draws each cell as a label with the value's name and, for Imaged values, the value's own image
   * scaled to the list's fixed cell height.
   */
  public static class InternalNCSortedListCellRenderer
      extends DefaultListCellRenderer {

    int imageHeight;

    final double scaleFactor;

    private final NCSortedList owner;

    public InternalNCSortedListCellRenderer(NCSortedList owner) {
      this.owner = owner;
      scaleFactor = 1.25;

      this.setOpaque(true);
      this.setForeground(AwtUtils.netcoolFGColor);
      this.setFont(AwtUtils.netcoolFont);

      imageHeight = (int) (25 * scaleFactor);
    }


    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {


      // The superclass call sets selection colors, border and a default text and icon, which the
      // code below then replaces.
      super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

      Image i = null;
      String name = null;

      // Imaged and Named gives image and name; Imaged only gives an image and null text; Named
      // only gives the name; anything else gives toString, or an empty string for null.
      if (value instanceof Imaged) {
        i = ( (Imaged) value).getImage();

        if (value instanceof Named)
          name = ( (Named) value).getName();

      } else if (value instanceof Named)
        name = ( (Named) value).getName();
      else
        name = (value == null) ? "" : value.toString();

      if (i != null) {
        // getFixedCellHeight is -1 unless a height was set, so the 15 pixel fallback applies to
        // such lists.
        int height = list.getFixedCellHeight();

        // just in case, make sure height is positive
        if (height <= 0)
          height = 15;

        // A width of -1 keeps the aspect ratio, so a 40 by 20 image at height 15 becomes 30 by 15.
        i = i.getScaledInstance( -1, height, Image.SCALE_DEFAULT);
      }

      setText(name);
      // One renderer instance draws every cell, so the icon must be cleared or the previous cell's
      // image would stay.
      if (i == null)
        setIcon(null);
      else
        setIcon(new ImageIcon(i));

      return this;
    }

  }

  public void addItem(Object item) {
    model.addItem(item);
    // updateUI reinstalls the list's UI delegate, which drops its cached cell sizes after the add.
    list.updateUI();
  }

  public void setImage(Object key, Image icon) {
    // The image goes into the model's table keyed by the item; the renderer above takes images
    // from Imaged values instead.
    model.setImage(key, icon);
  }

  public void setWidth(int width) {
    list.setFixedCellWidth(width);
  }

  public void setHeight(int height) {

    // Takes a row count, not pixels: the list's preferred viewport height becomes that many rows.
    list.setVisibleRowCount(height);
  }

  public void replaceItem(Object object, Object replacement) {
    // The replacement is re-sorted, so its index can differ from the replaced item's.
    model.replaceItem(object, replacement);
  }

  public java.awt.Component getComponent() {
    return this;
  }

  /**
   * Commands are appended in order, and the same command can be added more than once.
   */
  public void addCommand(Command cmd) {

    if (cmdVector == null)
      cmdVector = new Vector();

    cmdVector.addElement(cmd);

  }

  public void removeCommand(Command cmd) {

    if (cmdVector == null)
      cmdVector = new Vector();

    cmdVector.removeElement(cmd);

  }

  /**
   * Expects x and y relative to the inner list, which the view position subtraction below
   * converts.
   */
  public void onRightSelection(int x, int y) {
    CmdMenuItem jmi;
    Point p;

    if (cmdVector != null) {

      jpm = new JPopupMenu();
      jpm.setFont(AwtUtils.netcoolFont);

      for (java.util.Enumeration ele = cmdVector.elements(); ele.hasMoreElements(); ) {
        Command command = (Command) ele.nextElement();

        // Commands whose canDoCommand is false are left out, so the popup can come up empty.
        if (command.canDoCommand()) {
          jmi = new CmdMenuItem(command);
          jpm.add(jmi);
        }
      }

      jpm.pack();

      // Subtracting the view position turns list coordinates into scroll pane coordinates: a click
      // at y 300 with the list scrolled down 200 shows the popup at y 100.
      p = getViewport().getViewPosition();

      x = x - p.x;
      y = y - p.y;

      jpm.show(getComponent(), x, y);
    }

  }


  public void select(Object g) {
    list.setSelectedValue(g, true);
  }

  public void select(int i) {
    list.setSelectedIndex(i);
  }

  public void deselect(int i) {
    list.removeSelectionInterval(i, i);
  }

  public void setSelectedIndex(int i) {
    list.setSelectedIndex(i);
  }

  public void deselect() {
    // getSelectedIndex is the smallest selected row, so with rows 2 and 5 selected only row 2 is
    // cleared.
    int i = getSelectedIndex();
    if (i != -1)
      deselect(i);
  }

  public void setSelectedValue(Object value, boolean shouldScroll) {
    list.setSelectedValue(value, shouldScroll);
  }

  public void setSelectedValue(Object value) {
    list.setSelectedValue(value, true);
  }

  public int getItemCount() {
    return model.getSize();
  }

  public String getSelectedItem() {
    // Gives null with no selection, otherwise the selected value's toString.
    if (list.getSelectedValue() == null)
      return null;

    return list.getSelectedValue().toString();
  }

  public Object getSelectedValue() {
    return list.getSelectedValue();
  }

  public Object[] getAllValues() {
    int count = 0;
    // The array is sized from the model and filled in the model's sorted order.
    Object[] sel = new Object[model.getSize()];
    Enumeration elements = model.elements();
    while (elements.hasMoreElements()) {
      sel[count++] = elements.nextElement();
    }
    return sel;
  }

  public Object[] getSelectedValues() {
    return list.getSelectedValues();
  }

  public int getSelectedIndex() {
    return list.getSelectedIndex();
  }

  public int getSelectedIndex(java.awt.Point p) {
    // locationToIndex gives the row nearest to p, not only one containing it, and -1 for an empty
    // list.
    return list.locationToIndex(p);
  }

  public Object[] getSelectedObjects() {
    return list.getSelectedValues();
  }

  public void removeItem(Object item) {
    model.removeItem(item);
  }

  public void removeItem(int index) {
    model.removeItem(index);
  }

  public void remove(int index) {
    // Skips the model call when it holds no items.
    if (model.getSize() > 0) {
      model.removeItem(index);
    }
  }

  public String[] getSelectedItems() {
    // Each selected value is cast to String, so this needs a list holding String items.
    Object[] vec = list.getSelectedValues();
    String[] values = new String[vec.length];

    for (int i = 0; i < vec.length; i++)
      values[i] = (String) vec[i];

    return values;
  }

  public String[] getItems() {
    // Names are each item's toString, in sorted order.
    return model.getItemNames();
  }

  public void remoteItem(int index) {
    model.removeItem(index);
  }

  public void removeAllItems() {
    model.removeAll();
  }

  public void removeSelectionInterval(int index0, int index1) {
    list.removeSelectionInterval(index0, index1);
  }

  public void clearSelection() {
    list.clearSelection();
  }

  public boolean contains(Object item) {
    return model.contains(item);
  }

  public Enumeration elements() {
    return model.elements();
  }

  public int indexOf(Object item) {
    return model.indexOf(item);
  }

  public String getItem(int index) {
    // Out-of-range indexes and non-String items both give null, so a list of Named objects returns
    // null here even at valid indexes.
    if (index >= 0 && index < model.getSize()) {
      Object test = model.getElementAt(index);
      if (test instanceof String)
        return (String) test;
      else
        return null;
    }

    return null;
  }

  public void setListData(final Object[] listData) {
    setListData(listData, true);
  }

  public void setListData(final Object[] listData, boolean setSelected) {
    model.setItems(listData);
    if (setSelected) {
      // With setSelected, row 0 after sorting is chosen, the smallest item rather than
      // listData[0]: {"b", "a"} selects "a".
      if (listData.length > 0) {
        select(0);
      }
    }
  }

  public void setListData(Vector listData) {
    setListData(listData, true);
  }

  public void setListData(Vector listData, boolean setSelected) {
    model.setItems(listData);
    if (setSelected) {
      if (listData.size() > 0) {
        select(0);
      }
    }
  }

  public void addListSelectionListener(ListSelectionListener lsl) {
    list.addListSelectionListener(lsl);
  }

  public void addItemListener(final ItemListener il) {
    // Each call wraps il in a new selection listener; events while the selection is still
    // adjusting are skipped, and the ItemEvent carries id 0, state 0 and the current selected
    // value, which can be null after a clear.
    addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent lse) {
        if (!lse.getValueIsAdjusting()) {
          il.itemStateChanged(new ItemEvent(NCSortedList.this,
                                            0, getSelectedValue(), 0));
        }
      }
    }
        );
  }

  public void removeItemListener(ItemListener il) {}

  public void addMouseListener(MouseListener l) {
    // Listeners go on the inner list, so event points are in list coordinates, as
    // getSelectedIndex(Point) and onRightSelection expect.
    list.addMouseListener(l);
  }

}

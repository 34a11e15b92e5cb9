/*
 * Combo box in the shared look whose default model is an NCSortedListModel, though it also accepts
 * any ComboBoxModel. Bulk methods check the current model: with an NCSortedListModel they pass the
 * whole array or the clear to it, and otherwise they fall back to per-item JComboBox calls. The
 * short methods at the end map chooser-style calls onto JComboBox selection and item access.
 */
package com.velvedex.common.awt;

import com.velvedex.common.util.AwtUtils;
import com.velvedex.common.util.Named;

import java.awt.Component;

import javax.swing.ComboBoxModel;

public class NCSortedChoice extends NCChoice implements Chooseable
{
  ComboBoxModel model;

  public NCSortedChoice() {
    super();
    init();
  }

  public NCSortedChoice(ComboBoxModel aModel) {
    super(aModel);
    // The model is stored before init runs so that init keeps it.
    model = aModel;
    init();
  }

  public NCSortedChoice(Object[] items) {
    super();
    init();
    addItems(items);
  }

  protected void init() {
    this.setBackground(AwtUtils.netcoolTextBGColor);
    this.setForeground(AwtUtils.netcoolFGColor);
    this.setFont(AwtUtils.netcoolFont);

    setRenderer(new NCListCellRenderer());

    // Keeps the model passed to the model constructor; all other instances get an
    // NCSortedListModel.
    if (model == null)
      model = new NCSortedListModel();
    setModel(model);
  }

  public void removeAllItems() {
    if (getItemCount() == 0)
      return;

    ComboBoxModel model = getModel();
    if (!(model instanceof NCSortedListModel)) {
      while(getItemCount() > 0)
      {
        // Removing index 0 repeatedly empties the list as the remaining items shift down.
        removeItemAt(0);
      }
    return;
    }

    ((NCSortedListModel)model).removeAll();
  }

  /**
   * With the sorted model this replaces the contents rather than appending, the same as setItems;
   * other models get each item appended.
   */
  public void addItems(Object[] items)
  {
    ComboBoxModel model = getModel();
    if (!(model instanceof NCSortedListModel)) {
      for (int idx = 0; idx < items.length; idx++)
        addItem(items[idx]);
      return;
    }

    ((NCSortedListModel)model).setItems(items);
  }

  public void setItems(Object[] items)
  {
    ComboBoxModel model = getModel();
    if (!(model instanceof NCSortedListModel)) {
      removeAllItems();
      for (int idx = 0; idx < items.length; idx++)
        addItem(items[idx]);
      return;
    }

    ((NCSortedListModel)model).setItems(items);
  }

	public void setChoiceData(Object[] data) {setItems(data);}
	public void add(String item) {addItem(item);}
	public void removeItem(int idx) {removeItemAt(idx);}
	public void select(Object item) {setSelectedItem(item);}
	public void setSelectedValue(Object item) {setSelectedItem(item);}
	public void select(int idx) {setSelectedIndex(idx);}

	/**
	 * Strings come back as they are and Named items by name; anything else, including no
	 * selection, gives null.
	 */
	public String getSelectedString() {
  Object item = getSelectedItem();
  if(item instanceof String)
  {
    return (String)item;
  } else if(item instanceof Named)
  {
    return ((Named)item).getName();
  } else
  {
    return null;
  }
}
	public Object getSelectedValue() {return getSelectedItem();}
	/**
	 * Non-String items give null, even when present.
	 */
	public String getItem(int idx) {
    Object item = getItemAt(idx);
    if(item instanceof String)
    {
      return (String)item;
    }
    return null;
  }
	/**
	 * Always a one-element array holding whatever getSelectedValue returns, which may be null.
	 */
	public Object[] getSelectedValues() {return new Object[] {getSelectedValue()};}
	public Component getComponent() {return this;}

}

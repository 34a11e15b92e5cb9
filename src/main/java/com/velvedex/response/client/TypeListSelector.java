/*
 * Shows TypeIdentifiers as a sorted list or a drop-down and lets callers select an entry by index
 * or by name. The list form (NCSortedList) and the drop-down form (NCSortedChoice) both sit over
 * one TypeListDataModel. setCurrentObject stores an array, and refresh copies it into the model
 * and notifies the model's listeners. Selection reads go through the chooser's index, and item
 * listeners are attached to the chooser itself, so events come from it.
 */
package com.velvedex.response.client;

import com.velvedex.common.awt.Chooseable;
import com.velvedex.common.awt.NCSortedChoice;
import com.velvedex.common.awt.NCSortedList;
import com.velvedex.common.awt.NCSortedListModel;
import com.velvedex.common.util.AwtUtils;
import com.velvedex.common.util.Named;
import com.velvedex.common.util.Subscriber;
import com.velvedex.response.common.RespException;
import com.velvedex.response.common.TypeIdentifier;
import com.velvedex.response.common.Util;

import java.awt.Component;
import java.awt.ItemSelectable;
import java.awt.event.ItemListener;
import java.util.Enumeration;

import javax.swing.ComboBoxModel;
import javax.swing.JPanel;

public class TypeListSelector extends JPanel implements
Subscriber, ItemSelectable {

  TypeIdentifier[] typeIdentifiers;

    /**
     * Subscriber callback that redraws from the array already stored, without fetching anything.
     */
    public void update(Object source, Object argument) {
	refresh();
    }

  public Component getComponent() {
    return (Component) chooser;
  }

  public void setCurrentObject(TypeIdentifier[] typeIdentifiers) {
    this.typeIdentifiers = typeIdentifiers;
    refresh();
  }

  private Chooseable chooser;
  /**
   * Initialised before any constructor body runs, so the chooser built in
   * TypeListSelector(boolean) always receives this model.
   */
  private TypeListDataModel dataModel = new TypeListDataModel(this);

  public TypeListSelector(TypeIdentifier[] typeIdentifiers) throws RespException {
    this(typeIdentifiers, true);
  }

  public TypeListSelector(TypeIdentifier[] typeIdentifiers, boolean useList) {
    this(useList);
    setCurrentObject(typeIdentifiers);

    // Selects the first entry so that a selector built with data starts with a selection.
    this.setSelectedIndex(0);
  }


  /**
   * Serves as the ComboBoxModel for the drop-down form; its selected item is kept only here, apart
   * from the chooser's selected index.
   */
  public static class TypeListDataModel extends NCSortedListModel implements ComboBoxModel
  {
      Object item;
      private final TypeListSelector selector;

    public TypeListDataModel(TypeListSelector selector) {
	this.selector = selector;
    }

    public void setSelectedItem(Object item) {
	this.item = item;
    }

    public Object getSelectedItem() {
      return this.item;
    }

    public void dataChanged() {
	// Reports the whole range from 0 to the current size as changed.
	fireContentsChanged(this, 0, super.getSize());
    }
  }

  public TypeListSelector() {
      this(true);
  }

  public TypeListSelector(boolean useList) {

    if (useList) {
      chooser = new NCSortedList(dataModel);
      ((NCSortedList) chooser).setWidth(200);
      ((NCSortedList) chooser).setHeight(12);
    }
    else {
      chooser = new NCSortedChoice(dataModel);
      ((NCSortedChoice) chooser).setEditable(false);
    }

    this.setBackground(AwtUtils.netcoolBGColor);
    add(getComponent());
  }

  public void refresh() {

    this.dataModel.setItems(this.typeIdentifiers);
    this.dataModel.dataChanged();
  }

  public TypeIdentifier getSelectedType() {
    // The model's elements are the TypeIdentifiers given to setCurrentObject, so the cast holds.
    return (TypeIdentifier) dataModel.getElementAt(chooser.getSelectedIndex());
  }

  public String getSelectedTypeName() {
    return getSelectedType() + "";
  }

  public int getSelectedIndex() {
    return chooser.getSelectedIndex();
  }

  public void setSelectedIndex(int selectedIndex) {
    chooser.setSelectedIndex(selectedIndex);
  }


  public int getItemCount() {
    return this.dataModel.getSize();
  }

  public void addItemListener(ItemListener listener) {
    chooser.addItemListener(listener);
  }

  public void removeItemListener(ItemListener listener) {
    chooser.removeItemListener(listener);
  }

  public Object[] getSelectedObjects() {
    // Always one element, the current selection.
    TypeIdentifier[] selectedArray = new TypeIdentifier[1];

    selectedArray[0] = getSelectedType();
    return selectedArray;
  }

  public void select(int i) {
    this.setSelectedIndex(i);
  }

  public void select(TypeIdentifier typeIdentifier) {
    setSelectedItem(typeIdentifier.getName());
  }

  /**
   * Finds the entry by name; if it is missing and name is not null the first entry is selected,
   * while a null name that is not found leaves the selection unchanged.
   */
  public void setSelectedItem(String name) {
    Enumeration e = this.dataModel.elements();
    Named named = null;

    named = Util.findInEnumeration(e, name);

    if (named != null) {
      chooser.setSelectedIndex(this.dataModel.indexOf(named));
    }
    else {
      if (name != null) {
	chooser.setSelectedIndex(0);
      }
    }
  }

}

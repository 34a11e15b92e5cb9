/*
 * Bulk calls check the current model: an NCListModel receives a single removeAll or setItems call,
 * while any other model is changed one item at a time through JComboBox methods. Reading helpers
 * turn an item into a string only when it is a String or, for the selection, Named.
 */
package com.velvedex.common.awt;

import com.velvedex.common.util.AwtUtils;
import com.velvedex.common.util.Named;

import java.awt.Component;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

/**
 * Combo box backed by NCListModel unless given a model of its own, with AWT Choice-style methods
 * layered on the Swing API.
 */
public class NCChoice extends JComboBox implements Chooseable {

	/**
	 * Assigned before init only by the model constructor; init supplies an NCListModel otherwise.
	 * numChoices and getItems read this field rather than getModel().
	 */
	ComboBoxModel model;

	public NCChoice() {
		super();
		init();
	}

	public NCChoice(ComboBoxModel aModel) {
		super(aModel);
		model = aModel;
		init();
	}

	public NCChoice(Object[] data) {
		this();
		addItems(data);
	}

	protected void init() {
		setBackground(AwtUtils.netcoolTextBGColor);
		setForeground(AwtUtils.netcoolFGColor);
		setFont(AwtUtils.netcoolFont);
		setRenderer(new NCListCellRenderer());
		// Keeps the model passed to the model constructor; all other instances start with an
		// NCListModel.
		if (model == null)
			model = new NCListModel();
		setModel(model);
	}

	public void removeAllItems() {
		// Returns early on an empty list; otherwise a plain model is emptied by removing index 0
		// until none remain.
		if (getItemCount() == 0)
			return;
		ComboBoxModel model = getModel();
		if (!(model instanceof NCListModel)) {
			while (getItemCount() > 0)
				removeItemAt(0);
			return;
		}
		((NCListModel) model).removeAll();
	}

	public void addItems(Object[] items) {
		ComboBoxModel model = getModel();
		// With an NCListModel the whole array goes to setItems in one call instead of addItem per
		// element.
		if (!(model instanceof NCListModel)) {
			for (int i = 0; i < items.length; i++)
				addItem(items[i]);
			return;
		}
		((NCListModel) model).setItems(items);
	}

	public void setItems(Object[] items) {
		ComboBoxModel model = getModel();
		if (!(model instanceof NCListModel)) {
			removeAllItems();
			for (int i = 0; i < items.length; i++)
				addItem(items[i]);
			return;
		}
		((NCListModel) model).setItems(items);
	}

	public void setChoiceData(Object[] items) {
		setItems(items);
	}

	public void add(String item) {
		addItem(item);
	}

	public void removeItem(int index) {
		removeItemAt(index);
	}

	public void select(Object item) {
		setSelectedItem(item);
	}

	public void setSelectedValue(Object item) {
		setSelectedItem(item);
	}

	public void select(int item) {
		setSelectedIndex(item);
	}

	public String getSelectedString() {
		Object o = getSelectedItem();
		// Null when nothing is selected or the item is neither a String nor Named.
		if (o instanceof String)
			return (String) o;
		if (o instanceof Named)
			return ((Named) o).getName();
		return null;
	}

	public Object getSelectedValue() {
		return getSelectedItem();
	}

	public String getItem(int index) {
		// Unlike getSelectedString, Named items give null here.
		Object o = getItemAt(index);
		if (o instanceof String)
			return (String) o;
		return null;
	}

	public Object[] getSelectedValues() {
		// Always one element long, holding null when nothing is selected.
		Object[] selectedValues = new Object[1];
		selectedValues[0] = getSelectedValue();
		return selectedValues;
	}

	public Component getComponent() {
		return this;
	}

	public int numChoices() {
		if (model != null)
			return model.getSize();
		return -1;
	}

	public String[] getItems() {
		// Requires the model field to hold an NCListModel; any other model makes this cast throw
		// ClassCastException.
		return ((NCListModel) model).getItemNames();
	}
}

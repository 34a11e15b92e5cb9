/*
 * Common contract for list-style and choice-style selectors, so one caller can add, select and
 * remove items by object, read one or several selections, listen for item changes, and get the AWT
 * Component to place in a layout.
 */
package com.velvedex.common.awt;

import java.awt.Component;
import java.awt.event.ItemListener;

/**
 *
 *@see NCList
 *@see NCChoice
 */

public interface Chooseable 
{
	public void addItem (Object dat);
	
	public void select (Object dat);
	
	public void setSelectedIndex (int index) ;
	
	public void setSelectedValue (Object value)  ;
	
  public int getItemCount ();
	
  public Object getSelectedValue () ;

	public Object[] getSelectedValues ();
	
	public int getSelectedIndex () ;

  public Object[] getSelectedObjects ();
	
  public void removeItem (Object item) ;
	
  public void removeAllItems () ;

	public void addItemListener (ItemListener il) ;
	
	public void removeItemListener (ItemListener il) ;

	public Component getComponent();
}

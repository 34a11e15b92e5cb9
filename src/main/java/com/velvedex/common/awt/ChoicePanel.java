/*
 * Puts a label and a choice side by side in a panel laid out by PackerLayout, and passes item
 * management, selection and listener registration straight on to the choice. The constructors
 * chain: the no-argument one uses an empty label text, and the item constructors first build the
 * label and choice through the one-string constructor, then add the items one at a time. Only the
 * choice is ever enabled or disabled or given items; the label changes only through setText.
 */
package com.velvedex.common.awt;

import java.awt.event.ActionListener;
import java.awt.event.ItemListener;

public class ChoicePanel
		extends NCPanel 
{
	protected NCChoice choice;
	protected NCLabel label;
	
	/**
	* Creates a new choice with no items.
	*/
	public ChoicePanel()
	{
		this ( "" );
	}
  
	public ChoicePanel( String labelText )
	{
		label  = new NCLabel( labelText, NCLabel.LEFT );
		choice = new NCChoice();

		setLayout(new PackerLayout());

		// With these side=left constraints the label is added first, so it sits to the left of the
		// choice, which gets 5 extra horizontal padding.
		add ( "lab;side=left;anchor=w", label );
		add ( "ch;side=left;anchor=w;padx=5", choice );
	}

	public ChoicePanel( String labelText, String[] items )
	{
		this (labelText);
			
		// This call resolves to the String[] overload of add, which returns without change for a
		// null array.
		add(items);
	}
  
	public ChoicePanel( String labelText, Object[] items )
	{
		this (labelText);
			
		// addItems skips a null array and otherwise hands each element to the choice in array
		// order.
		addItems(items);
	}

  public void setText(String s) 
  {
    label.setText(s);
	}

  /**
   * Only the inner choice is switched and super is not called, so the label and the panel's own
   * enabled flag stay as they were.
   */
  public void setEnabled(boolean value)
  {
    choice.setEnabled(value);  
	}

  public String getSelectedString () 
  {
	  return choice.getSelectedString ();
	}
	
  public Object getSelectedItem () 
  {
		return choice.getSelectedItem ();
	}
	
  public int getSelectedIndex () 
  {
		return choice.getSelectedIndex ();
	}

  public void add (String item) 
  {
		choice.add (item);
	}
	
  public void addItem (Object item) 
  {
		choice.addItem (item);
	}
	
	public void add (String items[]) 
  {
    // A null array is ignored; null elements are still passed to add(String) one by one.
    if (items==null) {
      return;
    }
		for (int i = 0; i < items.length; i++) 
    {
			add (items[i]);
		}
	}
	
  public void addItems (Object[] items) 
  {
    if (items==null) {
      return;
    }
		for (int i = 0; i < items.length; i++) 
    {
			addItem (items[i]);
		}
	}

  public int getItemCount () 
  {
	  return choice.getItemCount ();
	}

  public void setSelectedItem (Object value) 
  {
		choice.setSelectedItem (value);
	}
	
  public void select (int pos) 
  {
		choice.select (pos);
	}
	
  public void select (String str) 
  {
		choice.select (str);
	}
	
  public String getItem (int index) 
  {
		return choice.getItem (index);
	}

  public void removeItem (int index) 
  {
		choice.removeItem (index);
	}
	
  public void removeItem (String value) 
  {
		choice.removeItem (value);
	}
	
  public void removeAllItems () 
  {
		choice.removeAllItems ();
	}
	
  public void addItemListener (ItemListener listener) 
  {
		choice.addItemListener (listener);
	}
	
  public void removeItemListener (ItemListener listener) 
  {
		choice.removeItemListener (listener);
	}

  public void addActionListener (ActionListener listener) 
  {
		choice.addActionListener (listener);
	}
	
  public void removeActionListener (ActionListener listener) 
  {
		choice.removeActionListener (listener);
	}
	
}

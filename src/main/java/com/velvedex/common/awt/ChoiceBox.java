package com.velvedex.common.awt;

import java.awt.FlowLayout;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;

/*
    A combination of NCGroupBox and NCChoice.
*/

public class ChoiceBox extends NCGroupBox
{
    /**
     * Nearly every method of this box delegates to this choice.
     */
    protected NCChoice choice;
    
    public ChoiceBox()
    {
        this("", null);
    }


    public ChoiceBox(String caption)
    {
        this(caption, null);
    }


    public ChoiceBox(String caption, String[] items)
    {
        super(caption);
        choice = new NCChoice();
        // Resolves to add(String[]), which does nothing for a null array.
        add(items);
        
        // The layout is set after the items are added, but before the choice is placed in the box.
        setLayout(new FlowLayout());
        add(choice);
    }


    public void setText(String caption)
    {
        setCaption(caption);
    }


    /**
     * Only the choice changes state; the box's own enabled flag is left as it was.
     */
    public void setEnabled(boolean state)
    {
        choice.setEnabled(state);
    }


    public Object getSelectedItem()
    {
        return choice.getSelectedItem();
    }


    public String getSelectedString()
    {
        return choice.getSelectedString();
    }


    public int getSelectedIndex()
    {
        return choice.getSelectedIndex();
    }


    public void add(String item)
    {
        choice.add(item);
    }


    public void addItem(Object item)
    {
        choice.addItem(item);
    }


    /**
     * A null array is a no-op; each element goes through add(String).
     */
    public void add(String[] items)
    {
        if (items == null) return;

        for (int i = 0; i < items.length; i++)
            add(items[i]);
    }


    /**
     * A null array is a no-op; elements go through addItem(Object).
     */
    public void addItems(Object[] items)
    {
        if (items == null) return;

        for (int i = 0; i < items.length; i++)
            addItem(items[i]);
    }


    public int getItemCount()
    {
        return choice.getItemCount();
    }


    public void setSelectedItem(Object item)
    {
        choice.setSelectedItem(item);
    }


    public void select(int index)
    {
        choice.select(index);
    }


    public void select(String mask)
    {
        choice.select(mask);
    }


    public String getItem(int index)
    {
        return choice.getItem(index);
    }


    public void removeItem(int index)
    {
        choice.removeItem(index);
    }


    public void removeItem(String item)
    {
        choice.removeItem(item);
    }


    public void removeAllItems()
    {
        choice.removeAllItems();
    }


    public void addItemListener(ItemListener l)
    {
        choice.addItemListener(l);
    }


    public void removeItemListener(ItemListener l)
    {
        choice.removeItemListener(l);
    }


    public void addActionListener(ActionListener a)
    {
        choice.addActionListener(a);
    }


    public void removeActionListener(ActionListener l)
    {
        choice.removeActionListener(l);
    }
    

}

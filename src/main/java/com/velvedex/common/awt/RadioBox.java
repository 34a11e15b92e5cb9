/*
 * Builds a titled group of mutually exclusive radio buttons, one per supplied object, and maps the
 * chosen button back to its object. Each button's action command is its index as text, which the
 * selection queries parse. A shared internal listener forwards selections to listeners added
 * without a label or index, and reports deselections to the inherited modificationListener.
 */
package com.velvedex.common.awt;

import com.velvedex.common.util.AwtUtils;

import java.awt.AWTEventMulticaster;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

public class RadioBox extends NCGroupBox
{

  public static final int HORIZONTAL = 0;
  public static final int VERTICAL = 1;

  protected ButtonGroup group;
  protected JRadioButton [] buts;
  /**
   * Button texts, built from each object's string form; index i pairs with objects[i] and buts[i].
   */
  String [] labels;
  Object [] objects;
  private ItemListener externalListener;
  private ItemListener internalListener;

  public RadioBox(Object [] labels)
  {
    this("",labels);
  }

  public RadioBox(String title,Object [] labels)
  {
    this(title,labels,VERTICAL);
  }

  public RadioBox(String title,Object [] objects, int ori)
  {
    super(title);
    setBackground(AwtUtils.netcoolBGColor);

    this.objects = objects;
    this.labels = new String [objects.length];
    for (int i = 0; i < objects.length; i++)
      labels[i] = "" + objects[i];
    group = new ButtonGroup();
    buts = new JRadioButton [labels.length];

    setLayout(new PackerLayout());
    String op = null;
    // Only VERTICAL (1) stacks the buttons top to bottom; HORIZONTAL or any other value packs them
    // left to right.
    if (ori == 1)
      op = ";side=top;anchor=w";
    else
      op = ";side=left";

    // Switching from button A to button B in the group fires DESELECTED on A, which reaches
    // modificationListener, and SELECTED on B, which reaches the external listeners, so one user
    // change gives one call of each.
    internalListener = new java.awt.event.ItemListener()
            {
                public void itemStateChanged(java.awt.event.ItemEvent event)
                    {
                        if(event.getStateChange() == ItemEvent.SELECTED)
                        {
                            if (externalListener != null)
                                externalListener.itemStateChanged(event);
                        }
                        else if(event.getStateChange() == ItemEvent.DESELECTED)
			{
			    if(modificationListener != null)
				modificationListener.modificationPerformed();
			}
                    }
            };
          
    
    for (int i = 0; i < labels.length; i++)
    {
      boolean selected;
      // The first button starts selected, so the group has a selection before any user action.
      if (i == 0) 
        selected = true;
      else 
        selected = false;
      JRadioButton button = new JRadioButton(labels[i],selected);
      button.addItemListener(internalListener);
      buts[i] = button;
      button.setActionCommand(i+"");
      button.setBackground(AwtUtils.netcoolBGColor);
      button.setForeground(AwtUtils.netcoolFGColor);
      button.setFont(AwtUtils.netcoolFont);

      group.add(button);
      add("box"+i+op, button);
    }
  }

  public Object getSelectedItem()
  {
    String s = getSelectedLabel();
    // With duplicate labels the first matching object wins; null is returned only when no label
    // matches.
    for(int i=0;i<labels.length;i++)
    { if (s.equals(labels[i])) return objects[i]; }
    return null;
  }

  public String getSelectedLabel()
  {
    // Reads the selected button's index back from its action command, which the constructor set to
    // i.
    int i =
      Integer.parseInt(group.getSelection().getActionCommand());
    return buts[i].getText();
  }

  public int getSelectedIndex()
  {
    return 
       Integer.parseInt(group.getSelection().getActionCommand());
  }

  public void setSelectedLabel(String s)
  {
    // The label must equal some button's text; otherwise map gives -1, which is not a valid index
    // here.
    int i = map(s);
    buts[i].setSelected(true);
  }
  
  public void setSelectedIndex(int i)
  {
    buts[i].setSelected(true);
  }
  
  public void setEnabled(int i, boolean state)
  {
    buts[i].setEnabled(state);
  }

  public void setEnabled(int i[], boolean state)
  {
    for (int len = 0; len < i.length; len++)
      setEnabled(i[len], state);
  }

  public void addItemListener(String label, ItemListener i)
  {
    int index = map(label);
    if (index >= 0)
      buts[index].addItemListener(i);
  }

  public void removeItemListener(String label, ItemListener i)
  {
    int index = map(label);
    if (index >= 0)
        buts[index].removeItemListener(i);
  }

  public void addItemListener(int index, ItemListener i)
  {
        buts[index].addItemListener(i);
  }

  public void removeItemListener(int index, ItemListener i)
  {
        buts[index].removeItemListener(i);
  }

  public void addItemListener(ItemListener i)
  {
    // Several listeners are chained into one multicaster, which the internal listener calls once
    // per SELECTED event.
    if(externalListener == null)
        externalListener = i;
    else
        externalListener = AWTEventMulticaster.add(externalListener,i);;
  }

  public void removeItemListener(ItemListener i)
  {
    for (int index = 0; index < buts.length; index++)
        buts[index].removeItemListener(i);
  }
    
  /**
   * Linear search by button text, giving -1 when nothing matches; the label-based listener methods
   * skip that case.
   */
  private int map(String label)
  {
    for (int i = 0; i < buts.length; i++)
      if (buts[i].getText().equals(label))
        return i;
    return -1;
 }

  public String toString()
  {
    return "RadioBox";
  }

};

package com.velvedex.common.awt;

import com.velvedex.common.command.CmdButton;
import com.velvedex.common.command.Command;
import com.velvedex.common.editor.LinePanel;
import com.velvedex.response.common.Util;

import java.awt.AWTEventMulticaster;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * A widget which uses a NCChoice and a NCList (comprising
 * a ComboBox) so that users can add one or more objects to
 * a List.
 */

public
class ComboAccumulator
  extends LinePanel
{
	NCList list;
  Chooseable choices;
	/**
	 * Mirror of the items in choices, used for membership tests and for enumerateChoices, because
	 * Chooseable offers no contains or enumeration.
	 */
	Vector choicesV;
	Command addCmd;
	Command removeCmd;
	NCLabel choiceLabel;
	NCLabel selectedLabel;
	String addTooltip;
	String removeTooltip;
	ActionListener listener;

	public ComboAccumulator()
	{
    this(false,
         "Item to add",
         "Selected items",
         "Add selected item to list",
         "Remove selected item from list",
         3);
	}

	public ComboAccumulator(boolean inlist,
                           String choiceLabel,
                           String selectedLabel,
                           String addTooltip,
                           String removeTooltip,
                           int rows)
	{
    this.addTooltip = addTooltip;
    this.removeTooltip = removeTooltip;

		list = new NCList(rows);
    list.setWidth(150);

    // setup a listener so that when
    // they select an item from the
    // list, a remove command can be
    // published

    list.addListSelectionListener
        (new ListSelectionListener()
    {
      public
      void valueChanged (ListSelectionEvent e)
      {
        // Only the final event of an adjusting series refreshes the Remove command, so a drag
        // selection does not publish it repeatedly.
        if (e.getValueIsAdjusting())
          return; //Disregard extra event for a series of events
        removeCmd.publish();
      }
    });

    // With inlist the choices are shown as a second NCList, otherwise as a non-editable drop-down.
    if (inlist) {
      choices = new NCList(rows);
      ((NCList)choices).setWidth(150);
    }
    else {
      choices = new NCChoice();
      ((NCChoice)choices).setEditable(false);
    }

    // setup a listener for when a different item
    // is selected from the choice

    choices.addItemListener
        (new ItemListener()
    {
      // Any change in the choices refreshes the Add command's enabled state.
      public
      void itemStateChanged(ItemEvent e)
      {
        // publish the add command
        addCmd.publish();
      }
    });

    choicesV = new Vector();

    addCmd = new Command()
    {
      public
      boolean doit(Object dummy)
          throws Exception
      {
        Object obj = choices.getSelectedValue();

        if (obj == null)
          return false;

        // An object already selected is not added again, so the list never holds duplicates.
        if (!list.contains(obj))
        {
          addSelection(obj);
        }
        return true;
      }

      public
      String getText()
      {
        return "Add";
      }

      public
      String getDescription()
      {
        return addTooltip;
      }

      public
      boolean canDoCommand()
      {
        // set active if an item is selected from
        // the choice and the item isn't already
        // in the selections list

        Object obj = choices.getSelectedValue();

        if (obj == null)
          return false;

        // Add is disabled with no choice selected or when that choice is already in the list.
        if (list.contains(obj))
          return false;
        return true;
      }
    };

    removeCmd = new Command()
    {
      public
      boolean doit(Object dummy)
          throws Exception
      {
        Object obj = list.getSelectedValue();

        if (list.contains(obj))
        {
          removeSelection(obj);
        }
        return true;
      }

      public
      String getText()
      {
        return "Remove";
      }

      public
      String getDescription()
      {
        return removeTooltip;
      }

      public
      boolean canDoCommand()
      {
        // set active if an item is selected from
        // the list and the item isn't already
        // in the choices list

        if (list.getItemCount() == 0)
          return false;

        String obj = list.getSelectedItem();

        if (obj == null)
          return false;

        // Remove is disabled with an empty list, no selected row, or a selected name that is still
        // among the choices.
        if (choicesV.contains(obj))
          return false;
        return true;
      }
    };

    this.choiceLabel = new NCLabel(choiceLabel);
    this.selectedLabel = new NCLabel(selectedLabel);

    if (inlist) {

      /////////////////////////
      // setup the ComboAccumulator layout if
      // we're using a list for the choices
      /////////////////////////

      setFill(false); // no auto-fill

      // add the choice label
      this.add(this.choiceLabel);

      // add an empty label to line up the buttons correctly
      this.add(new NCLabel(""));

      // add the selected label
      this.add(this.selectedLabel, true); // fill the remaining line

      // add the choice component (on a new line)
      this.add(choices.getComponent());

      // create a horizontal line panel for the command buttons
      LinePanel btnLp = new LinePanel(0);

      btnLp.add(new CmdButton(addCmd));
      btnLp.add(new CmdButton(removeCmd));

      this.add(btnLp);

      this.add(list, true); // fill the remaining space
    }
    else {

      /////////////////////////
      // setup the ComboAccumulator layout if
      // we're using a choice for the choices
      /////////////////////////

      //
      // add the choice component and the buttons
      // to the first line
      //

      // allow only one row for the top
      // so we can line up the buttons
      // flush to the right
      this.setFill(false);

      // add the choice label
      this.add(this.choiceLabel, 1, 1, false);

      NCPanel btnPnl = new NCPanel();
      btnPnl.setLayout(new java.awt.FlowLayout());
      btnPnl.add(new CmdButton(addCmd));
      btnPnl.add(new CmdButton(removeCmd));

      // Fill is switched off only for the label so it keeps its natural size; the choice, buttons
      // and list then fill their cells.
      this.setFill(true);

      // add the choice component
      // and the buttons panel
      this.add(choices.getComponent(), 1, 1, true);
      this.add(btnPnl, 2, 1, true);

      // allow the bottom line to absorb any resized space
      this.add(list, 2, 1, true);
    }
  }

  public
  void addActionListener(ActionListener l)
  {
    // The multicaster chains listeners, so several subscribers can be added and removed one at a
    // time.
    listener = AWTEventMulticaster.add(listener, l);
  }

	public
	void removeActionListener(ActionListener l)
	{
		listener = AWTEventMulticaster.remove(listener, l);
	}

  // Function used internally to push out action notifications
	private
	void notifyActionSubscribers()
	{
		if (listener == null)
			return;

		// Every subscriber receives the same event with id 0 and command "changed".
		listener.actionPerformed(new ActionEvent(this, 0, "changed"));
	}

  public
  void addChoice(Object obj)
	{
    // An object that is already a selection is not offered as a choice, keeping the two sets
    // disjoint.
    if (list.contains(obj))
    {
      // do nothing if the choice already exists
      // as a selection
      return;
    }

    // add to the choices and vector
    choices.addItem(obj);
    choicesV.addElement(obj);
	}

  public
  void removeChoice(Object obj)
	{
    // remove from the choices and vector
    choices.removeItem(obj);
    choicesV.removeElement(obj);

    // Removing a choice also drops it from the selections, so it vanishes from the widget
    // entirely.
    if (list.contains(obj))
    {
      // remove from the selections list
      list.removeItem(obj);
    }
	}

  public
  void removeAllChoices()
	{
    // move the current selections into the
    // choices

    removeAllSelections();

    // remove all choices and vector
    choices.removeAllItems();
    choicesV.removeAllElements();
	}

  public
  void removeAllSelections()
  {
    // move the current selections into the
    // choices

    Enumeration selections = list.elements();

    while (selections.hasMoreElements()) {

      Object object = selections.nextElement();

      // add to the choices and vector
      choices.addItem(object);
      choicesV.addElement(object);
    }

    // remove all selections
    list.removeAllItems();
	}

  public
  void addSelection(Object obj)
	{
    // do nothing if the selection isn't in the choices
    if (!choicesV.contains(obj))
      return;

    // add to the selections
    list.addItem(obj);

    // remove from the choices and vector
    choices.removeItem(obj);
    choicesV.removeElement(obj);

    // publish the add command
    addCmd.publish();

    // publish the remove command
    removeCmd.publish();

    // send out a notification that the user
    // changed the selections
    notifyActionSubscribers();
	}

  public
  void removeSelection(Object obj)
	{
    // remove the selection
    list.removeItem(obj);

    // add back to the choices and vector
    choices.addItem(obj);
    choicesV.addElement(obj);

    // publish the add command
    addCmd.publish();

    // publish the remove command
    removeCmd.publish();

    // send out a notification that the user
    // changed the selections
    notifyActionSubscribers();
	}

  public
  Enumeration enumerateSelections()
  {
    return list.elements();
  }

  public
  Object[] getSelections()
  {
    return list.getAllValues();
  }

  public
  String[] getSelectedItemNames()
  {
    return list.getItems();
  }


  public
  Enumeration enumerateChoices()
  {
    return choicesV.elements();
  }

	public
	void addSelections(Object objs[])
	{
		if (objs == null)
			return;

		for (int i = 0; i < objs.length; i++)
		{
			addSelection(objs[i]);
		}
	}

  public
  Object getCurrentState()
  {
    return new ComboAccumulatorState(this);
  }

  /**
   * Throws ClassCastException unless obj came from getCurrentState. Selections are put straight
   * into the list, bypassing addSelection, so they are neither removed from the choices nor
   * announced to listeners.
   */
  public
  void setCurrentState(Object obj)
  {
    // cast the object into a valid combo state
    ComboAccumulatorState state = (ComboAccumulatorState)obj;

    // remove all choices including selections

    removeAllChoices();

    // add all the choices

    Object objs[] = state.getChoices();

    for (int i = 0; i < objs.length; i++)
    {
      addChoice(objs[i]);
    }

    // add al the selections

    objs = state.getSelections();

    for (int i = 0; i < objs.length; i++)
    {
      list.addItem(objs[i]);
    }
  }

  static
  class ComboAccumulatorState
  {
    Object choices[];
    Object selections[];

    public
    ComboAccumulatorState(ComboAccumulator comboacc)
    {
      this.choices = Util.vectorToArray
                     (Util.enumerationToVector
                      (comboacc.enumerateChoices()));

      this.selections = comboacc.getSelections();
    }

    public
    Object[] getChoices()
    {
      return this.choices;
    }

    public
    Object[] getSelections()
    {
      return this.selections;
    }
  }
}

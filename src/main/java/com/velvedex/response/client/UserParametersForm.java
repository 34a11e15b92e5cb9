package com.velvedex.response.client;

import com.velvedex.common.awt.NCButton;
import com.velvedex.common.awt.NCCheckbox;
import com.velvedex.common.awt.NCChoice;
import com.velvedex.common.awt.NCLabel;
import com.velvedex.common.awt.NCPasswordField;
import com.velvedex.common.awt.NCTextArea;
import com.velvedex.common.awt.NCTextField;
import com.velvedex.common.editor.LinePanel;
import com.velvedex.common.util.Debug;
import com.velvedex.response.common.RespException;
import com.velvedex.response.dblayer.UserParameters;
import com.velvedex.response.dblayer.UserParametersWithDefaults;
import com.velvedex.response.dblayer.VarList;
import com.velvedex.response.javacc.VMEParser;

import java.awt.AWTEventMulticaster;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.text.JTextComponent;

/**
 * One labelled input row per user parameter, added to a line panel after whatever the panel
 * already holds. Values are read and written by parameter alias; getVar gives the value in the
 * parameter's type (Integer, Long, Float, Double, Boolean or String) and null for an empty field.
 * A choice-buttons parameter shows one button per choice: pressing one sets the value and tells
 * the action listeners.
 */
public class UserParametersForm
{
  LinePanel panel;
  /** the form's rows, one per parameter, in parameter order */
  Vector fields = new Vector();
  /** every component the form added to the panel, so a new parameter set can replace them */
  Vector added = new Vector();
  boolean editable = true;
  ActionListener actionListeners;

  /**
   * One row of the form. buttonValue holds the last choice pressed in a choice-buttons row, since
   * that row's panel has no value of its own.
   */
  class Field
  {
    String alias;
    int type;
    Component comp;
    Object buttonValue;

    /**
     * A choice with no selection gives "", and a checkbox gives "true" or "false". A button panel
     * gives its last pressed choice, or "" when none was pressed.
     */
    String getText()
    {
      if (comp instanceof JTextComponent)
        return ((JTextComponent) comp).getText();
      if (comp instanceof NCTextArea)
        return ((NCTextArea) comp).getText();
      if (comp instanceof NCChoice)
        return ((NCChoice) comp).getSelectedItem() == null ? "" : "" + ((NCChoice) comp).getSelectedItem();
      if (comp instanceof NCCheckbox)
        return "" + ((NCCheckbox) comp).getState();
      return buttonValue == null ? "" : "" + buttonValue;
    }

    /**
     * Null shows as "". A checkbox is checked only for "true" in any case. A button panel only
     * stores the value and shows nothing.
     */
    void setValue(Object value)
    {
      String s = value == null ? "" : "" + value;
      if (comp instanceof JTextComponent)
        ((JTextComponent) comp).setText(s);
      else if (comp instanceof NCTextArea)
        ((NCTextArea) comp).setText(s);
      else if (comp instanceof NCChoice)
        ((NCChoice) comp).setSelectedItem(s);
      else if (comp instanceof NCCheckbox)
        ((NCCheckbox) comp).setState(s.equalsIgnoreCase("true"));
      else
        buttonValue = value;
    }

    /**
     * Choice-button panels are left as they are.
     */
    void setEditable(boolean b)
    {
      if (comp instanceof NCTextField)
        ((NCTextField) comp).setEditableWithColorChange(b);
      else if (comp instanceof NCPasswordField)
        ((NCPasswordField) comp).setEditableWithColorChange(b);
      else if (comp instanceof NCTextArea)
        ((NCTextArea) comp).setEditableWithColorChange(b);
      else if (comp instanceof NCChoice || comp instanceof NCCheckbox)
        comp.setEnabled(b);
    }
  }

  /**
   * The form makes its own panel; getComponent returns it.
   */
  public UserParametersForm()
  {
    this(new LinePanel());
  }

  /**
   * The rows go into the given panel, after the components already in it.
   */
  public UserParametersForm(LinePanel panel)
  {
    this.panel = panel;
    // Records where the panel's own components end, so setCurrentObject can go back there and put
    // the rows after them.
    panel.savePosition();
  }

  public Component getComponent()
  {
    return panel;
  }

  public void setEditable(boolean editable)
  {
    this.editable = editable;
    for (int i = 0; i < fields.size(); i++)
      ((Field) fields.elementAt(i)).setEditable(editable);
  }

  public void addActionListener(ActionListener l)
  {
    actionListeners = AWTEventMulticaster.add(actionListeners, l);
  }

  /**
   * True when a choice-buttons parameter gives the form buttons of its own.
   */
  public boolean hasButtons()
  {
    for (int i = 0; i < fields.size(); i++)
      if (((Field) fields.elementAt(i)).type == UserParameters.CHOICE_BUTTONS_TYPE)
        return true;
    return false;
  }

  /**
   * Replaces the rows with one row per parameter of up, each showing its default if it has one.
   */
  public void setCurrentObject(UserParameters up)
  {
    // Only the components this form added are removed; the panel's own stay.
    for (int i = 0; i < added.size(); i++)
      panel.remove((Component) added.elementAt(i));
    added.removeAllElements();
    fields.removeAllElements();
    panel.restorePosition();

    String[] aliases = up.getUserParameterAliases();
    int n = up.getNumParameters();
    String[] displayNames = up.getUserParameterDisplayNames();
    String[] descriptions = up.getUserParameterDescriptions();
    int[] types = up.getUserParameterTypes();
    String[] defaults = null;
    String[] choiceLists = null;
    if (up instanceof UserParametersWithDefaults)
    {
      defaults = ((UserParametersWithDefaults) up).getDefaults();
      choiceLists = ((UserParametersWithDefaults) up).getChoiceLists();
    }
    for (int i = 0; i < n; i++)
    {
      final Field f = new Field();
      f.alias = aliases[i];
      // Without a type array every parameter gets a plain text field.
      f.type = types == null ? UserParameters.STRING_TYPE : types[i];
      // Only a list with defaults has choice lists. Other lists give no choices, so their choice
      // rows are empty.
      String[] choices = choiceLists == null ? new String[0] : parseChoices(choiceLists[i]);
      switch (f.type)
      {
        case UserParameters.LONG_STRING_TYPE:
        case UserParameters.CLOB_TYPE:
          f.comp = new NCTextArea(3, 30);
          break;
        case UserParameters.PASSWORD_STRING_TYPE:
          f.comp = new NCPasswordField(30);
          break;
        case UserParameters.BOOLEAN_TYPE:
          f.comp = new NCCheckbox();
          break;
        case UserParameters.CHOICE_TYPE:
          f.comp = new NCChoice(choices);
          // The first choice is preselected, so getVar has a value without a user pick.
          if (choices.length > 0)
            ((NCChoice) f.comp).setSelectedIndex(0);
          break;
        case UserParameters.CHOICE_BUTTONS_TYPE:
          JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT));
          for (int c = 0; c < choices.length; c++)
          {
            final String choice = choices[c];
            NCButton b = new NCButton(choice);
            // Each button sets its own choice as the row's value before telling the listeners, so
            // a listener calling getVar already sees it. The event's source is the form and its
            // command is the choice.
            b.addActionListener(new ActionListener()
            {
              public void actionPerformed(ActionEvent e)
              {
                f.buttonValue = choice;
                if (actionListeners != null)
                  actionListeners.actionPerformed(new ActionEvent(UserParametersForm.this, 0, choice));
              }
            });
            p.add(b);
          }
          f.comp = p;
          break;
        default:
          f.comp = new NCTextField(30);
      }
      String label = displayNames == null || displayNames[i] == null ? f.alias : displayNames[i];
      NCLabel l = new NCLabel(label);
      if (descriptions != null && descriptions[i] != null && !descriptions[i].equals(""))
        l.setToolTipText(descriptions[i]);
      panel.add(l, false);
      panel.add(f.comp, true);
      // Kept in added so the next setCurrentObject can take these off the panel.
      added.addElement(l);
      added.addElement(f.comp);
      // The default is set after the component is built, so it replaces the preselected first
      // choice.
      if (defaults != null && defaults[i] != null && !defaults[i].equals(""))
        f.setValue(evaluate(defaults[i]));
      // New rows take the form's current editable state, so a setEditable call before
      // setCurrentObject still applies.
      f.setEditable(editable);
      fields.addElement(f);
    }
    panel.validate();
  }

  /**
   * A constant expression gives its value; anything the parser can't take is kept as text.
   */
  static Object evaluate(String expression)
  {
    try
    {
      return VMEParser.parseExpression(expression, new VarList());
    }
    catch (Throwable t)
    {
      // Any failure of the parser, even an Error, falls back to the text as written.
      return expression;
    }
  }

  /**
   * A choice list is an array expression such as {'Low', 'High'}; a plain comma separated list is
   * taken as it is.
   */
  static String[] parseChoices(String list)
  {
    // A null or blank list gives no choices.
    if (list == null || list.trim().equals(""))
      return new String[0];
    Object o = evaluate(list);
    if (o instanceof Object[])
    {
      Object[] a = (Object[]) o;
      String[] s = new String[a.length];
      for (int i = 0; i < a.length; i++)
        s[i] = "" + a[i];
      return s;
    }
    // Splits on braces, commas and quotes, trims each piece and drops empty ones. For example,
    // "Low, Medium ,High" gives Low, Medium and High. On this path a choice cannot hold a comma or
    // quote.
    StringTokenizer st = new StringTokenizer(list, "{},'\"");
    Vector v = new Vector();
    while (st.hasMoreTokens())
    {
      String t = st.nextToken().trim();
      if (!t.equals(""))
        v.addElement(t);
    }
    String[] s = new String[v.size()];
    v.copyInto(s);
    return s;
  }

  Field getField(String alias)
  {
    for (int i = 0; i < fields.size(); i++)
    {
      Field f = (Field) fields.elementAt(i);
      // The first row with the alias wins, and a row without an alias never matches.
      if (f.alias != null && f.alias.equals(alias))
        return f;
    }
    return null;
  }

  /**
   * An alias the form doesn't show is ignored.
   */
  public void setVar(String alias, Object value)
  {
    Field f = getField(alias);
    if (f != null)
      f.setValue(value);
  }

  /**
   * The typed value of the field, null if the field is empty or the alias unknown; a number field
   * holding something else throws.
   */
  public Object getVar(String alias) throws RespException
  {
    Field f = getField(alias);
    if (f == null)
      return null;
    String s = f.getText();
    // Checked before the empty test, so a checkbox never gives null. Any text other than "true" in
    // any case gives FALSE.
    if (f.type == UserParameters.BOOLEAN_TYPE)
      return Boolean.valueOf(s);
    // Every other type gives null for an empty field, so "" never reaches the number parsing.
    if (s == null || s.equals(""))
      return null;
    try
    {
      switch (f.type)
      {
        // The text is trimmed before parsing: " 42 " gives Integer 42, but "4.5" in an integer
        // field throws.
        case UserParameters.INTEGER_TYPE:
          return Integer.valueOf(s.trim());
        case UserParameters.LONG_TYPE:
          return Long.valueOf(s.trim());
        case UserParameters.FLOAT_TYPE:
          return Float.valueOf(s.trim());
        case UserParameters.DOUBLE_TYPE:
          return Double.valueOf(s.trim());
        default:
          // String values are returned untrimmed.
          return s;
      }
    }
    catch (NumberFormatException e)
    {
      Debug.println("UserParametersForm: not a number: " + s);
      throw new RespException("The value of " + alias + " must be a number: " + s);
    }
  }

  /**
   * The aliases of the parameters shown, in parameter order.
   */
  public Enumeration enumerateVarNames()
  {
    // A new Vector is built here, so a later setCurrentObject does not change an enumeration
    // already handed out.
    Vector v = new Vector();
    for (int i = 0; i < fields.size(); i++)
      v.addElement(((Field) fields.elementAt(i)).alias);
    return v.elements();
  }
}

/*
 * Holds the value part of an expression and edits it through a text field, a relative-date
 * checkbox and, for in and not in, a list with add and remove buttons. How typed text becomes a
 * Value depends on the current field: numbers are filtered per key and parsed on every change,
 * dates are checked only when Enter is pressed, and other text becomes a string value on every
 * change. Each accepted change is sent to subscribers as getValue(), which returns the list
 * contents for in and not in and the single value otherwise.
 */
package com.velvedex.common.netcool.filterbuilder;

import com.velvedex.common.awt.NCCheckbox;
import com.velvedex.common.awt.NCList;
import com.velvedex.common.awt.NCPanel;
import com.velvedex.common.awt.NCTextField;
import com.velvedex.common.awt.PackerLayout;
import com.velvedex.common.command.CmdButton;
import com.velvedex.common.command.Command;
import com.velvedex.common.netcool.FieldIfc;
import com.velvedex.common.util.AwtUtils;
import com.velvedex.common.util.BasicPublisher;
import com.velvedex.common.util.DateUtils;
import com.velvedex.common.util.Publisher;
import com.velvedex.common.util.Subscriber;

import java.awt.Container;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.text.ParseException;
import java.util.Date;
import java.util.Enumeration;

/**
 * This class handles "value" selection in the filter builder.  What I
 * mean by value is a selected value in column.  The user selects one
 * of these before building an expression.  Take the following example:
 * <p>
 * SELECT * FROM alerts.col_up WHERE <b>severity = 3</b>;
 * <p>
 * The value chosen here is 3... or severity is equal to 3.
 */
public class ValueChooser extends NCPanel implements Publisher {

  FieldIfc currentField;
  Operator currentOperator;

  NCList list;
  NCPanel buttonPanel;
  NCTextField textField;
  NCCheckbox relativeCheckbox;

  BasicPublisher pub;
  /**
   * The single value from the text field or checkbox; the list items are held separately and
   * turned into a value only by getValue.
   */
  Value value;

  Command plusCmd, minusCmd;


  public ValueChooser(FieldIfc defaultColumn) {
    pub = new BasicPublisher();
    textField = new NCTextField(25);
    list = new NCList(5);
    buttonPanel = new NCPanel();
    relativeCheckbox = new NCCheckbox("relative");

    currentField = defaultColumn;
    // currentField must be set first, since the default value depends on its type.
    value = getDefaultValue();

    currentOperator = Operator.EQUAL;

    plusCmd = new Command() {
      public boolean doit(Object obj) {
        addSelectionToList();
        return true;
      }

      public Image getImage() {
        return AwtUtils.getImage("/COM/velvedex/common/netcool/filterbuilder/images/plus.gif");
      }

      public String getDescription() {
        return "Add to list";
      }
    };


    minusCmd = new Command() {
      public boolean doit(Object obj) {
        removeSelectionFromList();
        return true;
      }

      // The remove command is available only while the list has items, which is why minusCmd is
      // published after each change to the list.
      public boolean canDoCommand() {
        return list.getItemCount() > 0;
      }

      public Image getImage() {
        return AwtUtils.getImage("/COM/velvedex/common/netcool/filterbuilder/images/minus.gif");
      }

      public String getDescription() {
        return "Remove from list";
      }
    };


    relativeCheckbox.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ev) {
        // Acts only for date fields: checked gives the relative value getdate, unchecked the
        // current date formatted by DateUtils.
        if (currentField.isDate()) {
          if (relativeCheckbox.getState()) {
            value = new StringValue("getdate");
          }
          else {
            value = new StringValue(DateUtils.dateToString(new java.util.Date()));
          }
          textField.setText(value.getName());
          textField.requestFocus();
          pub.notifySubscribers(ValueChooser.this, getValue());
        }
      }
    });


    // For dates, accept the entered text only if it parses as a date
    // (optionally prefixed with "getdate").
    textField.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ev) {
        if (currentField.isDate()) {
          String text = textField.getText();

          try {
            // The 7 characters of getdate are stripped and only the rest must parse; on a parse
            // failure the previous value is kept and nothing is published.
            if (text.startsWith("getdate")) {
              DateUtils.dateParse(text.substring(7));
            }
            else {
              DateUtils.dateParse(text);
            }
            value = new StringValue(text);
            pub.notifySubscribers(ValueChooser.this, getValue());
          }
          catch (ParseException pe) {
            Toolkit.getDefaultToolkit().beep();
          }
        }
      }
    });

    // No text allowed for numerals
    textField.addKeyListener(new KeyAdapter() {
      public void keyTyped(KeyEvent ev) {
        // Only numeric fields are filtered; digits, backspace, delete and tab pass, and a minus
        // sign passes only while the field is empty.
        if (!currentField.isNumeric())
          return;

        if (Character.isDigit(ev.getKeyChar()))
          return;

        // Key chars are compared with these key codes, whose values match the backspace, delete
        // and tab characters.
        switch (ev.getKeyChar()) {
          case KeyEvent.VK_BACK_SPACE:
          case KeyEvent.VK_DELETE:
          case KeyEvent.VK_TAB:
            return;
          default:
            if (textField.getText().equals("")) {
              if (ev.getKeyChar() == '-') {
                return;
              }
            }
        }
        // Beep if it's not valid
        Toolkit.getDefaultToolkit().beep();
        // Consuming the event keeps the rejected character out of the text field.
        ev.consume();
      }
    });

    textField.addTextListener(new TextListener() {
      public void textValueChanged(TextEvent te) {
        // General handler for a new value.

        String text = textField.getText();

        if (currentField.isNumeric()) {
          try {
            // Empty text becomes 0; text that does not parse, such as a lone "-", keeps the
            // previous value and publishes nothing.
            value = new NumericValue(text);
            pub.notifySubscribers(ValueChooser.this, getValue());
          }
          catch (NumberFormatException nfe) {
            // This is checked for in keyTyped
          }
        }
        else if (!currentField.isDate()) {
          // Text for non-numeric, non-date fields is taken as it stands on every change.
          value = new StringValue(text);
          pub.notifySubscribers(ValueChooser.this, getValue());
        }
      }
    });


    buttonPanel.add(new CmdButton(plusCmd));
    buttonPanel.add(new CmdButton(minusCmd));

    Container relCont = new NCPanel();
    relCont.setLayout(new PackerLayout());
    relCont.add("chk;side=left", relativeCheckbox);
    relCont.add("but;side=right", buttonPanel);

    setLayout(new PackerLayout());
    add("text;side=top", textField);
    add("container;side=top;fill=both", relCont);
    add("list;side=top;fill=both", list);
    // The list and its buttons start hidden because the operator starts as EQUAL.
    buttonPanel.setVisible(false);
    list.setVisible(false);
    textField.requestFocus();
  }

  // Public methods ============================================================
  public void setEnabled(boolean enable) {
    if (!enable) {
      textField.setText("");
      buttonPanel.setVisible(false);
      list.setVisible(false);
      relativeCheckbox.setVisible(false);
    }
    else {
      // The list and buttons show only for in and not in, the checkbox only for date fields.
      boolean multi = currentOperator.equals(Operator.IN) ||
          currentOperator.equals(Operator.NOT_IN);
      buttonPanel.setVisible(multi);
      list.setVisible(multi);
      relativeCheckbox.setVisible(currentField.isDate());
    }
    textField.setEnabled(enable);
  }

  public void setValue(Value newValue) {
    // Compares by identity, so an equal but distinct value is still applied.
    if (newValue == value)
      return; // nothing to change

    // Parse the value into the text box or the list, decide which
    // one to disable, set up the checkbox if date.. Basically
    // inverse of getValue()
    value = newValue;

    // A list value clears the text field and refills the list from its entries; any other value is
    // shown as its name.
    if (value instanceof MultipleValue) {
      textField.setText("");
      list.removeAllItems();
      Enumeration vals = ( (MultipleValue) value).getValues();

      while (vals.hasMoreElements()) {
        Object v = vals.nextElement();
        list.addItem(v);
      }
      minusCmd.publish();
    }
    else {
      textField.setText(value.getName());
    }

    // If the textfield text starts with getdate, set the checkbox if
    // the field is a date.
    if (currentField.isDate()) {
      boolean state = value.getName().startsWith("getdate");

      relativeCheckbox.setState(state);
    }

    textField.requestFocus();
  }

  public void updateForNewField(FieldIfc newField) {
    if (currentField == newField)
      return; // nothing to change

    currentField = newField;
    // A new field always resets the value to that field's default, for example 0 for a numeric
    // field.
    setValue(getDefaultValue());

    if (newField.isDate()) {
      relativeCheckbox.setVisible(true);
    }
    else {
      relativeCheckbox.setVisible(false);
    }
    textField.requestFocus();
  }

  public void updateForNewOperator(Operator newOp) {
    if (currentOperator == newOp)
      return;

    currentOperator = newOp;

    // Switching operators only shows or hides the list and buttons; the list items and the single
    // value are kept.
    if (currentOperator.equals(Operator.IN) ||
        currentOperator.equals(Operator.NOT_IN)) {
      list.setVisible(true);
      buttonPanel.setVisible(true);
    }
    else {
      buttonPanel.setVisible(false);
      list.setVisible(false);
    }
    textField.requestFocus();
  }

  public Value getValue() {
    // If text is visible, return text, else return multiple value from list
    if (currentOperator.equals(Operator.IN) ||
        currentOperator.equals(Operator.NOT_IN)) {
      // A new MultipleValue is built from the list items on every call.
      Object[] vals = list.getAllValues();

      return new MultipleValue(vals);
    }
    return value;
  }

  public Value getDefaultValue() {
    return getDefaultValueFor(currentField);
  }

  public Value getDefaultValueFor(FieldIfc field) {
    // Dates default to the relative getdate, numbers to 0 through NumericValue's empty-string
    // rule, other fields to empty text.
    if (field.isDate()) {
      return new StringValue("getdate");
    }
    else if (field.isNumeric()) {
      return new NumericValue();
    }
    else {
      return new StringValue("");
    }
  }

  void addSelectionToList() {
    // need to clear field after adding.
    list.addItem(value);
    list.setSelectedValue(value);
    textField.setText("");
    pub.notifySubscribers(this, getValue());
    minusCmd.publish();
    textField.requestFocus();
  }

  void removeSelectionFromList() {
    int selIdx = list.getSelectedIndex();

    if (selIdx >= 0) {
      list.removeItem(selIdx);
      // Selects the item before the removed one, or the new first item when the first was removed;
      // removing index 2 selects 1, and removing index 0 of 3 selects the new index 0.
      if (selIdx >= 1)
        list.select(selIdx - 1);
      else if (list.getItemCount() > 0)
        list.select(0);
      pub.notifySubscribers(this, getValue());
      minusCmd.publish();
      textField.requestFocus();
    }
  }

  /**
   * Methods of the Publisher interface
   */
  public void addSubscriber(Subscriber s) {
    // Subscribers are held by pub, which receives every notification this panel sends.
    pub.addSubscriber(s);
  }

  public void removeSubscriber(Subscriber s) {
    pub.removeSubscriber(s);
  }

  public void removeAllSubscribers() {
    pub.removeAllSubscribers();
  }


}

/*
 * Shows one titled group box holding a single NCTextField, which GridLayout stretches to fill the
 * box. Text, column count, selection, caret, editability, focus and action listeners are all
 * passed straight on to that field, and the label maps to the box title.
 */
package com.velvedex.common.awt;

import java.awt.event.ActionListener;

/**
 * Control that displays a text field and a border.
 */

public
class FieldBox
    extends NCGroupBox
{
  protected
  NCTextField textField;

  public
  FieldBox()
  {
    // The empty default still asks for a one-column field.
    this("", "", 1);
  }

  public
  FieldBox(String label,
           String initialValue)
  {
    // The width is the length of the initial text, so a null initial value throws
    // NullPointerException and an empty one gives 0 columns.
    this(label,
         initialValue,
         initialValue.length());
  }

  public
  FieldBox(String label,
           String initialValue,
           int width)
  {
    super(label);

    textField = new NCTextField(initialValue, width);

    // A default GridLayout has a single cell, so the text field takes the whole inside of the box.
    setLayout(new java.awt.GridLayout());

    add(textField);
  }

  public
  void setLabel(String label)
  {
    this.setTitle(label);
  }

  public
  String getText()
  {
    return textField.getText();
  }

  public
  void setText(String str)
  {
    textField.setText(str);
  }
  
  public
  int getColumns()
  {
    return textField.getColumns();
  }

  public
  void setColumns(int columns)
  {
    textField.setColumns(columns);
    // Marks the box invalid so the next validate works out its size again from the new column
    // count.
    this.invalidate();
  }

  public
  String getSelectedText()
  {
    return textField.getSelectedText();
  }

  public
  void setEditable(boolean editable)
  {
    textField.setEditable(editable);
  }

  public
  boolean isEditable()
  {
    return textField.isEditable();
  }

  public
  int getSelectionStart()
  {
    return textField.getSelectionStart();
  }

  public
  void setSelectionStart(int start)
  {
    textField.setSelectionStart(start);
  }

  public
  int getSelectionEnd()
  {
    return textField.getSelectionEnd();
  }

  public
  void setSelectionEnd(int end)
  {
    textField.setSelectionEnd(end);
  }

  public
  void select(int selStart, int selEnd)
  {
    textField.select(selStart,selEnd);
  }

  public
  void selectAll()
  {
    textField.selectAll();
  }

  public
  void setCaretPosition(int position)
  {
    textField.setCaretPosition(position);
  }

  public
  int getCaretPosition()
  {
    return textField.getCaretPosition();
  }

  public
  void requestFocus()
  {
    // Focus is sent to the inner field, so focusing the box puts typing into the text field.
    textField.requestFocus();
  }

  public
  void addActionListener(ActionListener actionListener)
  {
    textField.addActionListener(actionListener);
  }

  public
  void removeActionListener(ActionListener actionListener)
  {
    textField.removeActionListener(actionListener);
  }
}

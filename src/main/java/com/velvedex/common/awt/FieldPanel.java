/*
 * Pairs a caption label with a single-line text field in one panel and forwards text, selection,
 * caret, editability, focus and action-listener calls to the field, so callers can treat the pair
 * as one input. All constructors chain down to the four-argument one, which builds both children
 * and picks the layout; every later call acts on those two fields.
 */
package com.velvedex.common.awt;

import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionListener;

public class FieldPanel extends NCPanel {
  protected NCLabel label;
  protected NCTextField textField;

  public FieldPanel() {
    this("", "", 1);
  }

  public FieldPanel(String label, String value) {
    // The field is sized to the initial value, so "abc" gives 3 columns; a null value throws
    // NullPointerException here.
    this(label, value, value.length());
  }

  public FieldPanel(String label, String value, int cols) {
    this(label, value, cols, true);
  }

  public FieldPanel(String label, String value, int cols, boolean vertical) {
    this.label = new NCLabel(label, NCLabel.LEFT);

    textField = new NCTextField(value, cols);

    // True gives one row of two equal grid cells, label left and field right, each wrapped in a
    // left-aligned, gap-free flow panel so the child keeps its preferred size instead of
    // stretching to fill the cell; false puts both in one centred flow with default gaps.
    if (vertical) {
      setLayout(new GridLayout(1, 2));

      NCPanel pl = new NCPanel();
      pl.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
      pl.add(this.label);
      add(pl);

      NCPanel pv = new NCPanel();
      pv.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
      pv.add(textField);
      add(pv);

    }
    else {
      setLayout(new FlowLayout());
      add(this.label);
      add(textField);
    }

  }

  public void setLabel(String label) {
    this.label.setText(label);
  }

  public String getText() {
    return textField.getText();
  }

  public void setText(String text) {
    textField.setText(text);
  }

  public int getColumns() {
    return textField.getColumns();
  }

  public void setColumns(int columns) {
    textField.setColumns(columns);
    // Marks the layout stale so the new width is used at the next validation.
    invalidate();
  }

  public String getSelectedText() {
    return textField.getSelectedText();
  }

  public void setEditable(boolean edit) {
    textField.setEditable(edit);
  }

  public boolean isEditable() {
    return textField.isEditable();
  }

  public int getSelectionStart() {
    return textField.getSelectionStart();
  }

  public void setSelectionStart(int selStart) {
    textField.setSelectionStart(selStart);
  }

  public int getSelectionEnd() {
    return textField.getSelectionEnd();
  }

  public void setSelectionEnd(int selEnd) {
    textField.setSelectionEnd(selEnd);
  }

  public void select(int selStart, int selEnd) {
    textField.select(selStart, selEnd);
  }

  public void selectAll() {
    textField.selectAll();
  }

  public void setCaretPosition(int position) {
    textField.setCaretPosition(position);
  }

  public int getCaretPosition() {
    return textField.getCaretPosition();
  }

  /**
   * Focus requests go to the text field rather than the panel.
   */
  public void requestFocus() {
    textField.requestFocus();
  }

  public void addActionListener(ActionListener l) {
    textField.addActionListener(l);
  }

  public void removeActionListener(ActionListener l) {
    textField.removeActionListener(l);
  }
}

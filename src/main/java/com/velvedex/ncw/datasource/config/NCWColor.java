/*
 * Holds the two display colors for one severity number, one for the unacknowledged state and one
 * for the acknowledged state. They start as gray, dark gray and -1, and the setters reject null,
 * so the color getters never return null.
 */
package com.velvedex.ncw.datasource.config;

import java.awt.Color;

public class NCWColor {
  private Color _unackedColor;
  private Color _ackedColor;
  private int _numericValue;

  public NCWColor() {
    _unackedColor = Color.GRAY;
    _ackedColor = Color.DARK_GRAY;
    _numericValue = -1;
  }

  public void setUnacknowledgedColor(Color col) throws NullPointerException {
    if (col == null) {
      throw new NullPointerException();
    }

    _unackedColor = col;
  }

  public void setAcknowledgedColor(Color col) throws NullPointerException {
    if (col == null) {
      throw new NullPointerException();
    }

    _ackedColor = col;
  }

  public void setNumericValue(int value) {
    _numericValue = value;
  }

  public Color getUnacknowledgedColor() {
    return _unackedColor;
  }

  public Color getAcknowledgedColor() {
    return _ackedColor;
  }

  public int getNumericValue() {
    return _numericValue;
  }
}

/*
 * Builds a spinner from up and down repeat buttons stacked in a 2 by 1 grid, which send unit
 * increment and unit decrement adjustment events to registered AdjustmentListeners. It keeps no
 * value of its own: every Adjustable getter returns a fixed number and every setter does nothing,
 * so listeners must track the count. Listeners live in JComponent's listenerList keyed by the
 * AdjustmentListener class, resolved once and cached in a static field.
 */
package com.velvedex.common.awt;

import com.velvedex.common.util.AwtUtils;

import java.awt.Adjustable;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import javax.swing.BorderFactory;
import javax.swing.JComponent;

public class NCSpinButton
    extends JComponent
    implements Adjustable {

  /**
   * Filled on first use by the ternaries below; it is the key under which listeners are stored and
   * matched.
   */
  static Class adjustmentListenerClass;

  protected NCRepeatButton up;
  protected NCRepeatButton down;

  public NCSpinButton() {
    this.up = new NCRepeatButton(new ArrowIcon(0));
    up.setBorder(BorderFactory.createRaisedBevelBorder());
    up.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent ev) {
        // The event value is 0 since nothing is stored here; listeners act on the event type
        // alone.
        fireAdjustmentValueChanged(new AdjustmentEvent(NCSpinButton.this, 0, AdjustmentEvent.UNIT_INCREMENT, 0));
      }
    }
        );

    this.down = new NCRepeatButton(new ArrowIcon(1));
    down.setBorder(BorderFactory.createRaisedBevelBorder());
    down.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent ev) {
        fireAdjustmentValueChanged(new AdjustmentEvent(NCSpinButton.this, 0, AdjustmentEvent.UNIT_DECREMENT, 0));
      }
    }
        );

    setBackground(AwtUtils.netcoolBGColor);
    setForeground(AwtUtils.netcoolFGColor);
    setFont(AwtUtils.netcoolFont);

    // Two rows and one column give each button half the height, with up on top as added first.
    setLayout(new GridLayout(2, 1));
    add(up);
    add(down);
  }

  public int getValue() {
    return 0;
  }

  public void setValue(int a) {
  }

  public void setMinimum(int a) {
  }

  public int getMinimum() {
    return 0;
  }

  public void setMaximum(int a) {
  }

  public int getMaximum() {
    return 0;
  }

  public void setUnitIncrement(int a) {
  }

  public int getUnitIncrement() {
    return 1;
  }

  public void setBlockIncrement(int a) {
  }

  public int getBlockIncrement() {
    return 1;
  }

  public void setVisibleAmount(int a) {
  }

  public int getVisibleAmount() {
    return 1;
  }

  public int getOrientation() {
    return 0;
  }

  /**
   * Both buttons share the same tooltip text.
   */
  public void setToolTipText(String text) {
    up.setToolTipText(text);
    down.setToolTipText(text);
  }

  public void addAdjustmentListener(AdjustmentListener l) {
    listenerList.add((adjustmentListenerClass != null ? adjustmentListenerClass : (adjustmentListenerClass = classForName("java.awt.event.AdjustmentListener"))), l);
  }

  public void removeAdjustmentListener(AdjustmentListener l) {
    listenerList.remove((adjustmentListenerClass != null ? adjustmentListenerClass : (adjustmentListenerClass = classForName("java.awt.event.AdjustmentListener"))), l);
  }

  protected void fireAdjustmentValueChanged(AdjustmentEvent ev) {
    Object[] listeners = listenerList.getListenerList();
    // listenerList holds class and listener pairs, so the walk steps back two at a time from the
    // end and the newest listener hears first; with 3 listeners the array has 6 slots and i runs
    // 4, 2, 0.
    for (int i = listeners.length - 2; i >= 0; i -= 2) {
      if (listeners[i] == (adjustmentListenerClass != null ? adjustmentListenerClass : (adjustmentListenerClass = classForName("java.awt.event.AdjustmentListener")))) {
        ( (AdjustmentListener) listeners[i + 1]).adjustmentValueChanged(ev);
      }
    }
  }

  public void setEnabled(boolean enabled) {
    up.setEnabled(enabled);
    down.setEnabled(enabled);
  }

  public void setSize(Dimension dim) {
    // Each button gets half the height rounded down, so 21 pixels gives 10 each.
    up.setSize(new Dimension(dim.width, (dim.height / 2)));
    down.setSize(new Dimension(dim.width, (dim.height / 2)));
  }

  static Class classForName(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      // The checked exception is rethrown as an error so the listener methods need no throws
      // clause.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

}

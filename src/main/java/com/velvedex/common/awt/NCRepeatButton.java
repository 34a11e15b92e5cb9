/*
 * Button that keeps firing its action listeners while it is held down. Every action listener is
 * registered on both the button and a Swing Timer. Pressing the mouse starts the timer and
 * releasing stops it, so holding for about one second at the default 200 ms gives about five timer
 * firings. Its size is pinned to the preferred size.
 */
package com.velvedex.common.awt;

import com.velvedex.common.util.AwtUtils;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.Timer;

public class NCRepeatButton extends JButton
{
  protected Timer timer;

  public NCRepeatButton()
  {
    super();
    init();
  }

  public NCRepeatButton(Icon icon)
  {
    super(icon);
    init();
  }

  public NCRepeatButton(String text)
  {
    super(text);
    init();
  }

  public NCRepeatButton(String text, Icon icon)
  {
    super(text, icon);
    init();
  }

  private void init()
  {
    ActionListener dummy = new ActionListener() {
      public void actionPerformed(ActionEvent e)
      {}
    };

    // The placeholder listener is removed at once, leaving the timer only the listeners added
    // through addActionListener; the timer's initial delay stays 200 ms.
    timer = new Timer(200, dummy);
    timer.removeActionListener(dummy);

    setBackground(AwtUtils.netcoolBGColor);
    setForeground(AwtUtils.netcoolFGColor);
    setFont(AwtUtils.netcoolFont);
  }

  public void addActionListener(ActionListener al)
  {
    super.addActionListener(al);
    timer.addActionListener(al);
  }

  public void removeActionListener(ActionListener al)
  {
    super.removeActionListener(al);
    timer.removeActionListener(al);
  }
  
  /**
   * Changes only the gap between repeats; the first repeat still waits the timer's initial delay.
   */
  public void setRepeatInterval(int newInterval)
  {
    timer.setDelay(newInterval);
  }
  
  public int getRepeatInterval()
  {
    return timer.getDelay();
  }

  protected void processMouseEvent(MouseEvent e)
  {
  
    // Clicks get the normal JButton handling. Press and release drive the button model directly
    // here, and any other mouse event ID is not processed at all.
    if(e.getID() == MouseEvent.MOUSE_CLICKED)
    {
      super.processMouseEvent(e);
      return;
    }

    if (e.getID() == MouseEvent.MOUSE_PRESSED)
    {
      model.setArmed(true);
      model.setPressed(true);
      this.repaint();
      timer.start();
    }

    if (e.getID() == MouseEvent.MOUSE_RELEASED)
    {
    
      model.setPressed(false);
      this.repaint();
      timer.stop();
    }
  }

  public void setSize(Dimension d)
  {
    // Only sets the preferred size; with the min and max overrides below, layouts that honour them
    // keep the button at exactly that size.
    this.setPreferredSize(d);
  }

  public Dimension getMinimumSize()
  {
    return this.getPreferredSize();
  }

  public Dimension getMaximumSize()
  {
    return this.getPreferredSize();
  }
}

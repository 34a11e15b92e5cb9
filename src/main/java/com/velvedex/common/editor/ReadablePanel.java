/*
 * Passes a read call down a tree of panels: read runs every ReadListener registered on this panel,
 * and adding a child ReadablePanel registers a listener that calls the child's read. Listeners are
 * chained with MyMulticaster, so one field holds any number of them, run in the order they were
 * added.
 */
package com.velvedex.common.editor;

import com.velvedex.common.awt.NCPanel;
import com.velvedex.common.util.AwtUtils;

import java.awt.AWTEventMulticaster;
import java.awt.Component;
import java.util.EventListener;

public class ReadablePanel extends NCPanel
{
  protected ReadListener listener = null;

  public ReadablePanel()
  {
    setBackground(AwtUtils.netcoolBGColor);
  }

  public ReadablePanel(boolean opaque)
  {
    // Unlike the no-argument constructor, this one leaves the background as the superclass sets
    // it.
    super(opaque);
  }

  public void read()
      throws Exception
  {

    if (listener != null)
      listener.readPerformed();

  }

  /**
   * Chains two ReadListeners the way AWTEventMulticaster chains AWT listeners; its own addInternal
   * builds MyMulticaster nodes, so the result can be cast to ReadListener.
   */
  static class MyMulticaster extends AWTEventMulticaster implements ReadListener
  {

    MyMulticaster(EventListener a, EventListener b)
    {
      super(a, b);
    }

    public static ReadListener add(ReadListener a, ReadListener b)
    {
      return (ReadListener) addInternal(a, b);
    }

    public static ReadListener remove(ReadListener l, ReadListener oldl)
    {

      return (ReadListener) removeInternal(l, oldl);
    }

    /**
     * Runs a before b, so an exception from a keeps b from running.
     */
    public void readPerformed()
        throws Exception
    {

      ((ReadListener) a).readPerformed();
      ((ReadListener) b).readPerformed();

    }

    protected EventListener remove(EventListener oldl)
    {
      if (oldl == a)
        return b;
      if (oldl == b)
        return a;

      EventListener a2 = removeInternal(a, oldl);
      EventListener b2 = removeInternal(b, oldl);

      if (a2 == a && b2 == b)
        return this;

      return addInternal(a2, b2);

    }

    protected static EventListener addInternal(EventListener a, EventListener b)
    {

      if (a == null)
        return b;
      if (b == null)
        return a;

      return new MyMulticaster(a, b);
    }

  }

  public void addReadListener(ReadListener l)
  {

    listener = MyMulticaster.add(listener, l);

  }

  public Component add(Component comp)
  {
    final Component component = comp;

    Component rv = super.add(comp);

    // Only ReadablePanel children get a forwarding listener; other components are added without
    // one.
    if (comp instanceof ReadablePanel)
    {

      addReadListener(
          new ReadListener()
      {

        public void readPerformed()
            throws Exception
        {

          ((ReadablePanel) component).read();

        }
      }
          );

    }

    return rv;
  }

  public Component add(String str, Component comp)
  {
    final Component component = comp;

    Component rv = super.add(str, comp);

    if (comp instanceof ReadablePanel)
    {

      addReadListener(
          new ReadListener()
      {

        public void readPerformed()
            throws Exception
        {

          ((ReadablePanel) component).read();

        }
      }
          );

    }

    return rv;
  }

  public void removeAll()
  {
    // Dropping the chain along with the children stops read from reaching panels that are gone.
    listener = null;
    super.removeAll();
  }

}

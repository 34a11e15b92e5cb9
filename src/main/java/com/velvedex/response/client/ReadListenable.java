/*
 * Lets a component accept and drop ActionListener registrations so that callers can be told of its
 * actions.
 */
package com.velvedex.response.client;

import java.awt.event.ActionListener;

public interface ReadListenable
{
  public abstract void
   addActionListener(ActionListener listener);

  public abstract void
   removeActionListener(ActionListener listener);
}

/*
 * Declares registration and removal of AWT action listeners for a source.
 */
package com.velvedex.common.util;

import java.awt.event.ActionListener;

public interface ActionPublisher
  {
    public abstract void addActionListener (ActionListener l);

    public abstract void removeActionListener (ActionListener l);
  }

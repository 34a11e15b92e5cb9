package com.velvedex.common.awt;

import java.awt.GridLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseMotionAdapter;

import javax.swing.JPanel;

/**
 * Used as a glass pane to block mouse input to the components below it while staying see-through.
 */
public class GlassPaneEventEater
    extends JPanel {

  public GlassPaneEventEater() {
    super();

    // Empty listeners make the pane take mouse events so they don't reach the components beneath it.
    addMouseListener(new MouseAdapter() {
    });

    addMouseMotionListener(new MouseMotionAdapter() {
    });

    // Not opaque, so everything beneath still shows through.
    setOpaque(false);
    setLayout(new GridLayout());
  }

}

/*
 * Shows a "Connecting ..." window: a label with an optional icon sits above a 0 to 100 progress
 * bar that callers advance through setProgress. Both constructors call init after the superclass
 * constructor, so the bar exists before any setProgress call.
 */
package com.velvedex.response.client;

import com.velvedex.common.awt.NCFrame;
import com.velvedex.common.awt.NCLabel;
import com.velvedex.common.editor.LinePanel;
import com.velvedex.common.util.AwtUtils;

import java.awt.Image;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JProgressBar;

/**
 * This class implements a generic connection frame
 */
public class ConnectFrame extends NCFrame {
  JProgressBar progressBar;

  public ConnectFrame() {
    super();

    init();
  }

  public ConnectFrame(String title) {
    super(title);

    init();
  }

  public void init() {
    LinePanel lp = new LinePanel();

    progressBar = new JProgressBar();
    progressBar.setBackground(AwtUtils.netcoolBGColor);
    progressBar.setForeground(AwtUtils.netcoolToggleColor);
    progressBar.setMinimum(0);
    progressBar.setMaximum(100);
    progressBar.setValue(0);
    // The progress bar gets 10 pixels of empty space on its left and a lowered bevel inside that
    // margin.
    progressBar.setBorder(
            BorderFactory.createCompoundBorder(
            BorderFactory.createEmptyBorder(2, 10, 2, 1),
            BorderFactory.createLoweredBevelBorder()));

    Image taxi = AwtUtils.getImage("taxi.gif");

    ImageIcon ii = new ImageIcon();

    // When the image cannot be loaded, the label keeps an empty ImageIcon and shows only its text.
    if (taxi != null)
      ii.setImage(taxi);

    NCLabel jla = new NCLabel(ii);

    jla.setText("Connecting ...");

    jla.setBackground(AwtUtils.netcoolBGColor);

    lp.add(jla, true);

    lp.add(progressBar);

    getContentPane().add(lp);

    setBounds(120, 120, 300, 150);

    setIconImage(AwtUtils.getImage("muse_m.gif"));
  }

  /**
   * JProgressBar keeps the value inside 0 to 100, so for example 150 is shown as 100.
   */
  public void setProgress(int i) {
    progressBar.setValue(i);
  }

}

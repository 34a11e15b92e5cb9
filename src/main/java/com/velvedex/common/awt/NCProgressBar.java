/*
 * Progress bar preset to the shared background and toggle colours, a 0 to 100 range starting at 0,
 * and a lowered bevel inside padding of 2 top and bottom, 10 left and 1 right.
 */
package com.velvedex.common.awt;

import com.velvedex.common.util.AwtUtils;

import javax.swing.BorderFactory;
import javax.swing.JProgressBar;

public class NCProgressBar extends JProgressBar
{	
  public NCProgressBar()
  {
      init();
  }

  private void init()
  {
      this.setBackground(AwtUtils.netcoolBGColor);
      this.setForeground(AwtUtils.netcoolToggleColor);
      this.setMinimum(0);
      this.setMaximum(100);
      this.setValue(0);
      
      this.setBorder(BorderFactory.createCompoundBorder(
                            BorderFactory.createEmptyBorder(2,10,2,1),
                            BorderFactory.createLoweredBevelBorder()));
  }
}

/*
 * Label that shows one of three 16 by 16 light icons, red, green or yellow, and switches between
 * them when the matching method is called. It starts out red.
 */
package com.velvedex.response.client;

import com.velvedex.common.awt.NCLabel;
import com.velvedex.common.util.Debug;

import java.awt.Image;

import javax.swing.ImageIcon;

public class RedGreenLight extends NCLabel
{
  ImageIcon red, green, yellow;
  final static int DEFAULT_IMAGE_HEIGHT = 16;
  final static int DEFAULT_IMAGE_WIDTH = 16;

  public RedGreenLight()
  {
    super();
    init();
  }

  public RedGreenLight(int alignment)
  {
    super(alignment);
    init();
  }

  public RedGreenLight(String appText)
  {
    super(appText);
    init();
  }

  private void
   init()
  {

    try
    {
      // All three images are loaded in one try block. If one fails, the stack trace is printed and
      // the icons after it stay null.
      red = new ImageIcon(ORBClient.getImage("redlight.gif").getScaledInstance(DEFAULT_IMAGE_HEIGHT, DEFAULT_IMAGE_WIDTH, Image.SCALE_DEFAULT));
      green = new ImageIcon(ORBClient.getImage("greenlight.gif").getScaledInstance(DEFAULT_IMAGE_HEIGHT, DEFAULT_IMAGE_WIDTH, Image.SCALE_DEFAULT));
      yellow = new ImageIcon(ORBClient.getImage("yellowlight.gif").getScaledInstance(DEFAULT_IMAGE_HEIGHT, DEFAULT_IMAGE_WIDTH, Image.SCALE_DEFAULT));
    }
    catch (Exception e)
    {
      Debug.printStackTrace(e);
    }

    // Every constructor calls init, so red is always the starting state.
    red();
  }

  public void
   red()
  {
    setIcon(red);
  }

  public void
   green()
  {
    setIcon(green);
  }

  public void
   yellow()
  {
    setIcon(yellow);
  }

}

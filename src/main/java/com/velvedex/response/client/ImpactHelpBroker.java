package com.velvedex.response.client;

import java.awt.Frame;
import java.awt.Image;
import java.awt.Window;

import javax.help.DefaultHelpBroker;
import javax.help.HelpSet;

/**
 * The client's help window: a JavaHelp broker whose window also takes a title and an icon.
 */
public class ImpactHelpBroker extends DefaultHelpBroker
{
  private Image iconImage;

  public ImpactHelpBroker(HelpSet helpSet)
  {
    super(helpSet);
  }

  public void setTitle(String title)
  {
    getWindowPresentation().setTitle(title);
  }

  /**
   * The help window is made on first display, so the icon is kept and set again each time it is
   * shown.
   */
  public void setIconImage(Image image)
  {
    iconImage = image;
    applyIcon();
  }

  public void setDisplayed(boolean displayed)
  {
    // The super call comes first, because displaying may make the window the icon is applied to.
    super.setDisplayed(displayed);
    applyIcon();
  }

  /**
   * A null window fails the instanceof test, so this does nothing before the window exists.
   */
  private void applyIcon()
  {
    Window w = getWindowPresentation().getHelpWindow();
    if (iconImage != null && w instanceof Frame)
      ((Frame) w).setIconImage(iconImage);
  }
}

/*
 * Shows components as tabs of an NCTabPanel and keeps parallel Vectors of components, titles and
 * images whose indexes match the tab positions. Adding a component also subscribes the tab panel
 * to that component's modification events. The modification and form-check methods hand off to the
 * tab panel, as do the focus, caption, image and listener calls.
 */
package com.velvedex.common.editor;

import com.velvedex.common.awt.NCLabel;
import com.velvedex.common.awt.NCTabPanel;
import com.velvedex.common.util.FormCheckable;
import com.velvedex.common.util.LocalSubscriber;
import com.velvedex.common.util.ModificationListenable;
import com.velvedex.common.util.ModificationListener;
import com.velvedex.common.util.Subscriber;

import java.awt.Color;
import java.awt.Component;
import java.awt.Image;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

/**
 *
 * A composite class which offers a Switch View in a Tabbed Fashion.
 *
 *
 */
public class TabSwitcher implements ViewSwitchable, ModificationListenable,
        FormCheckable
{

  /**
   * Owns the visible tabs; getComponent returns it directly.
   */
  private NCTabPanel tabbedPanel;

  //constants define the allignment of the switching device
  public static final int NORTH = 1;
  public static final int SOUTH = 3;
  public static final int EAST = 4;
  public static final int WEST = 2;

  Vector components;
  Vector titles;
  Vector images;

  /**
   *
   * Construct a switcher with north orientation and ScrollPane not req.
   *
   */
  public TabSwitcher()
  {
    this(NORTH, false);
  }

  public TabSwitcher(boolean scrollPane)
  {
    this(NORTH, scrollPane);
  }

  public TabSwitcher(int orientation)
  {
    this(orientation, false);
  }

  /**
   * orientation is one of the constants above and goes unchanged to setOrientation; scrollPane
   * goes to the NCTabPanel constructor.
   */
  public TabSwitcher(int orientation, boolean scrollPane)
  {
    tabbedPanel = new NCTabPanel(scrollPane);
    tabbedPanel.setOrientation(orientation);
    components = new Vector();
    titles = new Vector();
    images = new Vector();
  }

  public void addActionListener(ActionListener listener)
  {
    tabbedPanel.addActionListener(listener);
  }

  /**
   *
   * Get the component
   *
   */
  public Component getComponent()
  {
    return tabbedPanel;
  }

  public int addComponent(String title, Image img, Component c)
  {
    tabbedPanel.addTab(title, img, c);
    components.addElement(c);
    titles.addElement(title);
    // An empty string is stored when no image is given, so the three lists stay aligned by index.
    if (img == null)
      images.addElement("");
    else
      images.addElement(img);

    tabbedPanel.subscribeToModificationListenable(c);

    // The new tab's position, which is also its index in the three lists as long as they are
    // aligned.
    return tabbedPanel.getTabCount() - 1;
  }

  /**
   *
   * Remove a tab given the position of the component.
   *
   */
  public boolean removeComponent(int position)
  {
    // The tab is removed only when the position exists, but the lists are trimmed regardless, so
    // an out-of-range position with a non-empty list throws from removeElementAt.
    if (tabbedPanel.getTabCount() > position)
    {
      tabbedPanel.setComponentAt(position, new NCLabel("haha"));

      tabbedPanel.removeTabAt(position);
    }

    if (components.size() <= 0)
    {
      return false;
    }

    components.removeElementAt(position);
    titles.removeElementAt(position);
    images.removeElementAt(position);

    // Tells whether any components remain, not whether one was removed, so removing the only
    // component returns false.
    return components.size() > 0;

  }

  public boolean setFocusTo(int index)
  {
    tabbedPanel.setTabShowing(index);
    // Always returns true; the index goes to setTabShowing unchecked.
    return true;
  }

  public int getCurrentTab()
  {
    return tabbedPanel.getTabShowing();
  }

  public void setCaptionOfTab(int tabNum, String title)
  {
    // Changes the tab panel only; enumerateTitles still yields the title given at add time.
    tabbedPanel.setTitleOfTab(tabNum, title);
  }

  //set the image of the tab
  public void setImageOfTab(int tabNum, Image img)
  {
    // As with captions, the images list keeps the image given at add time.
    tabbedPanel.setImageOfTab(tabNum, img);
  }

  public void setBackground(Color c)
  {
    tabbedPanel.setBackground(c);
  }

  public Enumeration enumerateComponents()
  {
    return components.elements();
  }

  public Enumeration enumerateTitles()
  {
    return titles.elements();
  }

  public Enumeration enumerateImages()
  {
    return images.elements();
  }

  public String getName()
  {
    return "Tabs";
  }

  public boolean getHasBeenModified()
  {
    return tabbedPanel.getHasBeenModified();
  }

  public void addModificationListener(ModificationListener ml)
  {
    tabbedPanel.addModificationListener(ml);
  }

  public void addModificationSubscriber(LocalSubscriber ls)
  {
    tabbedPanel.addModificationSubscriber(ls);
  }

  public void removeModificationSubscriber(LocalSubscriber ls)
  {
    tabbedPanel.removeModificationSubscriber(ls);
  }

  public void removeAllModificationSubscribers()
  {
    tabbedPanel.removeAllModificationSubscribers();
  }

  public boolean isFormOk()
  {
    return tabbedPanel.isFormOk();
  }

  public void checkForm()
      throws Exception
  {
    tabbedPanel.checkForm();
  }

  public void addFormSubscriber(Subscriber s)
  {
    tabbedPanel.addFormSubscriber(s);
  }

  public void removeFormSubscriber(Subscriber s)
  {
    tabbedPanel.removeFormSubscriber(s);
  }

  public void removeAllSubscribers()
  {

    tabbedPanel.removeAllSubscribers();
  }

}

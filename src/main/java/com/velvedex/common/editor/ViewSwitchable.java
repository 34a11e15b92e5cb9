package com.velvedex.common.editor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Image;
import java.awt.event.ActionListener;
import java.util.Enumeration;

/**
 *
 * Iterface that is exposed by a component that is able to
 * provide View Switching.
 *
 * This interface should be implemented by any layout to provide
 * dynamic restructruing of the UI for different view.
 *
 */
public interface ViewSwitchable
{

  /**
   *
   * Get the name of this Switchable.
   *
   */
  public String getName();

  /**
   * Set the background colour of the complete Switchable.
   *
   * @param c Color the new background colour.
   * @return void
   * @throws none.
   *
   */
  public void setBackground(Color c);

  /**
   *
   * Get the component to display.
   *
   * @param none.
   * @return java.awt.Component the component to display.
   * @throws none.
   *
   */
  public Component getComponent();

  /**
   *
   * Add a new component to this Switchable.
   *
   * Note: There is no requrement as to the position this Component will
   * appear.
   *
   * @param caption String the caption for this new Component.
   * @param icon Image the icon for this new Component, may be null.
   * @param c Component the Component to add.
   * @return int the identifier of the newly added component ( makes it
   * easier to reference in future ).
   * @throws none.
   *
   */
  public int addComponent(String caption, Image icon, Component c);

  /**
   *
   * Remove a component from with this switchable.
   *
   * @param id the identifier of the component you wish to remove.
   * @return boolean true if it is removed, otherwise false.
   * @throws none.
   *
   */
  public boolean removeComponent(int id);

  /**
   *
   * Cause a MDI frame to become the current window.
   *
   * @param id the identifier of the frame to respond to.
   * @return true if it succees otherwise false.
   * @throws none.
   *
   */
  public boolean setFocusTo(int id);

  /**
   * Index of the view now shown. Ids from addComponent are positions in TabSwitcher, so removing a
   * component shifts all later ids down by one.
   */
  public int getCurrentTab();

  /**
   * In TabSwitcher this changes only the displayed caption; enumerateTitles still returns the
   * title given to addComponent.
   */
  public void setCaptionOfTab(int tabNum, String caption);

  /**
   * In TabSwitcher the same holds for images; enumerateImages keeps the one given to addComponent.
   */
  public void setImageOfTab(int tabNum, Image icon);

  /**
   *
   * Add an action listener.
   *
   * Possible action commands include:
   * <li> FRAME_ACTIVATED
   * <li> FRAME_CLOSED
   *
   */
  public void addActionListener(ActionListener al);

  /**
   * Enumerate all the component this switch contains.
   *
   * @param none.
   * @return Enumeration of Components - no particular order.
   * @throws none.
   *
   */
  public Enumeration enumerateComponents();

  /**
   * Enumerate all the titles this switch contains.
   *
   * @param none.
   * @return Enumeration list of Strings associated with the panels.
   * @throws none.
   *
   */
  public Enumeration enumerateTitles();

  /**
   * Enumerate all the images this switch contains.
   *
   * @param none.
   * @return Enumeration list of the Images associated with the panels.
   * @throws none.
   *
   */
  public Enumeration enumerateImages();

}

/*
 * Callback contract for a clickable graph item: handlers for first-button, double and third-button
 * clicks, each given the item, component and event, plus a selected flag.
 */
package com.velvedex.common.graph;

import java.awt.Component;
import java.awt.event.MouseEvent;

public interface Selectable
{

  public void onButton1Selection(Graphable _g, Component _c, MouseEvent _me);

  public void onButtonDoubleClick(Graphable _g, Component _c, MouseEvent _me);

  public void onButton3Selection(Graphable _g, Component _c, MouseEvent _me);

  public void setSelected(boolean _b);

  public boolean getSelected();
}

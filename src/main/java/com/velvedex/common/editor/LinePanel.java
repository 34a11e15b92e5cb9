package com.velvedex.common.editor;

import com.velvedex.common.util.AwtUtils;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

/**
 * Places each added component in the next GridBagLayout cell, tracked by x and y. HORIZONTAL fills
 * a row left to right and starts a new row on newLine. VERTICAL fills a column top to bottom
 * instead.
 */
public class LinePanel extends ReadablePanel
{
  public static final int VERTICAL = 0;
  public static final int HORIZONTAL = 1;

  public static final int EAST = GridBagConstraints.EAST;
  public static final int WEST = GridBagConstraints.WEST;
  public static final int NORTH = GridBagConstraints.NORTH;
  public static final int SOUTH = GridBagConstraints.SOUTH;

  protected int x;
  protected int y;
  protected int flowDirection;

  protected GridBagLayout gbl;
  protected GridBagConstraints gbc;

  protected int fill;

  /**
   * gbc is reused for every add, so fill and weights are copied into it only after a fill change.
   * Pads, insets and anchor are set on every add.
   */
  boolean gbcChange = true;

  SavedPosition position;

  static class SavedPosition
  {
    int x;
    int y;

    SavedPosition(int x, int y)
    {
      this.x = x;
      this.y = y;
    }

    int getX()
    {
      return x;
    }

    int getY()
    {
      return y;
    }

  }

  /**
   * There is only one slot, so a second save replaces the first. restorePosition does nothing
   * until a save has happened.
   */
  public void savePosition()
  {
    position = new SavedPosition(x, y);
  }

  public void restorePosition()
  {
    if (position == null)
      return;
    moveTo(position.getX(), position.getY());
  }

  /**
   * @param fill can be one of the fill constants in GridBagConstraints.
   * <li>NONE - 0
   * <li>BOTH - 1
   * <li>HORIZONTAL - 2
   * <li>VERTICAL - 3
   */
  public void setFill(int fill)
  {
    this.fill = fill;
    gbcChange = true;
  }

  /**
   *
   * If you want this panel to fill in a certain orientation only
   * you should use the setFill(boolean filled, boolean distinct) method
   *
   * @param filled true fills horizontally, false disables filling.
   *
   */
  public void setFill(boolean filled)
  {
    if (filled)
      fill = GridBagConstraints.HORIZONTAL;
    else
      fill = GridBagConstraints.NONE;
    gbcChange = true;
  }

  /**
   *
   * Sets the fill of the components added next.
   *
   *@param filled should this panel expand to fill available space
   *@param distinct
   * <li>true   - filled expands both ways, otherwise only vertically.
   *
   * <li> false  - same as setFill(filled).
   */
  public void setFill(boolean filled, boolean distinct)
  {
    if (!distinct)
    {
      setFill(filled);
      return;
    }

    if (filled)
      fill = GridBagConstraints.BOTH;
    else
      fill = GridBagConstraints.VERTICAL;
    gbcChange = true;
  }

  public LinePanel()
  {
    this(HORIZONTAL);
  }

  public LinePanel(boolean opaque)
  {
    this(HORIZONTAL, opaque);
  }

  public LinePanel(int flowDirection)
  {
    super();

    gbl = new GridBagLayout();
    gbc = new GridBagConstraints();
    setLayout(gbl);
    setBackground(AwtUtils.netcoolBGColor);

    // Default fill is HORIZONTAL, through setFill(true).
    x = y = 0;
    setFill(true);
    this.flowDirection = flowDirection;
  }

  public LinePanel(int flowDirection, boolean opaque)
  {
    super(opaque);
    gbl = new GridBagLayout();
    gbc = new GridBagConstraints();
    setLayout(gbl);
    setBackground(AwtUtils.netcoolBGColor);
    x = y = 0;
    setFill(true);
    this.flowDirection = flowDirection;
  }

  public void setRowHeight(int row, int height)
  {
    // GridBagLayout.rowHeights is null until an array is assigned, so it must already exist and
    // cover row.
    gbl.rowHeights[row] = height;
  }

  /**
   * You must do this before adding anything to this panel
   */
  public void setFlowDirection(int flowDirection)
  {
    this.flowDirection = flowDirection;
    gbcChange = true;
  }

  /**
   *
   *
   * By default the grid x and grid y position is set to 0,0, and this method
   * can be used to override it if you know exactly where you wish to position
   * the next component. Note that it overrides the position used by addNextComponent().
   *
   */
  public void moveTo(int x, int y)
  {
    this.x = x;
    this.y = y;
  }

  /**
   * Any fill other than NONE gives weight 100 in both directions, so filled cells share extra
   * space. NONE gives zero weights. setConstraints stores a copy of gbc, so reusing it later does
   * not change this component.
   */
  final void gblAdd(Component component, int x, int y, int width, int height, int anchor)
  {
    gbc.gridx = x;
    gbc.gridy = y;
    if (gbcChange)
    {
      gbc.fill = fill;
      if (fill != GridBagConstraints.NONE)
      {
        gbc.weighty = 100.0;
        gbc.weightx = 100.0;
      }
      else
      {
        gbc.weighty = 0;
        gbc.weightx = 0;
      }

      gbcChange = false;
    }
    gbc.gridwidth = width;
    gbc.gridheight = height;

    gbc.ipadx = padx;
    gbc.ipady = pady;

    gbc.insets = insets;

    gbc.anchor = anchor;

    gbl.setConstraints(component, gbc);

    // This goes through ReadablePanel.add, so a nested ReadablePanel is read whenever this panel
    // is read.
    super.add(component);
  }

  protected int padx = 2;
  protected int pady = 2;

  public void setPads(int padx, int pady)
  {
    this.padx = padx;
    this.pady = pady;
  }

  protected Insets insets = new Insets(2, 2, 2, 2);

  public void setInsets(int top, int left, int bottom, int right)
  {
    insets = new Insets(top, left, bottom, right);
  }

  /**
   * Adds the component in the next cell, one cell wide and high,
   * without starting a new line. Returns this panel.
   */
  public final Component add(Component comp)
  {
    // Returns this panel rather than the added component.
    add(comp, 1, 1, false);
    return this;
  }

  public final void add(Component comp, int width, int height, int anchor, boolean newLine)
  {

    gblAdd(comp, x, y, width, height, anchor);

    // Example with HORIZONTAL: after adding width 1 and height 2 at (2,0), newLine moves to (0,2);
    // without it the next cell is (3,0).
    if (newLine)
    {
      if (flowDirection == HORIZONTAL)
      {
        y += height;
        x = 0;
      }
      else // Vertical flow dir
      {
        x += width;
        y = 0;
      }
    }
    else
    {
      if (flowDirection == HORIZONTAL)
      {
        x += width;
      }
      else
      {
        y += height;
      }
    }
    subscribeToModificationListenable(comp);
  }

  public final void add(Component component, int widthCell, int heightCell, boolean newLine)
  {
    add(component, widthCell, heightCell, GridBagConstraints.NORTHWEST, newLine);
  }

  public final void add(Component component, int widthCell, int heightCell, boolean newLine, int anchor)
  {
    add(component, widthCell, heightCell, anchor, newLine);
  }

  public final void add(Component component, boolean newLine)
  {
    add(component, 1, 1, newLine);
  }

  public void addNextComponent(Component component)
  {
    add(component);
  }

  public void addNextComponent(Component component, int widthCell, int heightCell, boolean newLine)
  {
    add(component, widthCell, heightCell, newLine);
  }

  public void addNextComponent(Component component, boolean newLine)
  {
    add(component, newLine);
  }

  /**
   * Next add starts again at (0,0). A saved position is kept.
   */
  public final void removeAll()
  {
    super.removeAll();
    x = 0;
    y = 0;
  }

}

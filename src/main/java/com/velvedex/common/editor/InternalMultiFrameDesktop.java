/*
 * Hosts components in internal frames on a JDesktopPane and keeps four index-aligned Vectors
 * (frames, components, titles, images), so one integer index names an entry in all of them.
 * addComponent wraps a component in a scroll pane inside a new frame, offsets it diagonally and
 * selects it. removeComponent and the shared frame listener both drop the entry at a frame's
 * index. Listeners added through addActionListener get ActionEvents whose source is the frame,
 * whose id is its index and whose command is FRAME_ACTIVATED or FRAME_CLOSED. tile and cascade
 * rearrange the frames on the desktop.
 */
package com.velvedex.common.editor;

import com.velvedex.common.awt.NCInternalFrame;

import java.awt.AWTEventMulticaster;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

public class InternalMultiFrameDesktop
{
  JDesktopPane desktop;
  /**
   * Set by setActiveFrame and by the frame listener on activation or de-iconify; the close handler
   * clears it only after it has reported the close to listeners.
   */
  JInternalFrame activeFrame;
  //the position of each frame is based on this number of the whole set
  int frameNum = 0;
  /**
   * Chain built by AWTEventMulticaster; it stays null until the first addActionListener, which is
   * why every event send checks for null first.
   */
  ActionListener listeners;

  /**
   * One instance is shared by every frame, so each handler finds the frame through the event
   * source and its index through indexOf on the outer frames list.
   */
  static class OurInternalFrameListener extends InternalFrameAdapter
  {
    private final InternalMultiFrameDesktop outer;

    OurInternalFrameListener(InternalMultiFrameDesktop p1)
    {
      outer = p1;
    }

    /**
     * Invoked when an internal frame has been de-iconified.
     */
    public void internalFrameDeiconified(InternalFrameEvent e)
    {
      super.internalFrameDeiconified(e);
      outer.activeFrame = (NCInternalFrame) e.getSource();
      outer.activeFrame.toFront();
    }

    /**
     * Invoked when a internal frame is activated.
     */
    public void internalFrameActivated(InternalFrameEvent e)
    {
      super.internalFrameActivated(e);
      outer.activeFrame = (NCInternalFrame) e.getSource();
      // indexOf gives -1 for a frame not in the list, and that -1 is then sent as the event id.
      int index = outer.frames.indexOf(outer.activeFrame);

      if (outer.listeners == null)
        return;

      ActionEvent evt = new ActionEvent(outer.activeFrame, index, FRAME_ACTIVATED);
      outer.listeners.actionPerformed(evt);

    }

    /**
     * Invoked when a internal frame has been closed.
     *
     * @see javax.swing.JInternalFrame#setClosed
     */
    public void internalFrameClosed(InternalFrameEvent e)
    {
      super.internalFrameClosed(e);
      NCInternalFrame closedFrame = (NCInternalFrame) e.getSource();
      int index = outer.frames.indexOf(closedFrame);
      // Later entries shift down by one here, so any index a listener held for a later frame is
      // one too high afterwards.
      outer.removeArrayElements(index);

      if (outer.listeners == null)
        return;

      // Sent after removal, so the lists a listener reads no longer hold the closed frame.
      ActionEvent evt = new ActionEvent(closedFrame, index, FRAME_CLOSED);
      outer.listeners.actionPerformed(evt);

      outer.activeFrame = null;
      outer.desktop.repaint();
    }
  }


  Vector frames;
  Vector components;
  Vector titles;
  Vector images;

  public InternalMultiFrameDesktop()
  {
    frames = new Vector();
    components = new Vector();
    titles = new Vector();
    images = new Vector();
    desktop = new JDesktopPane();
  }

  /**
   * Field initializers run before the constructor body, so this listener exists before any frame
   * is added.
   */
  OurInternalFrameListener internalFrameListener = new OurInternalFrameListener(this);

  public void setActiveFrame(JInternalFrame f)
  {
    activeFrame = f;
  }

  public JInternalFrame getActiveFrame()
  {
    return activeFrame;
  }

  //the desktop will have this color
  public void setBackground(Color c)
  {
    desktop.setBackground(c);
  }

  public void setTitle(String title, int index)
  {
    JInternalFrame frame = (JInternalFrame) frames.elementAt(index);
    frame.setTitle(title);
    // Stores the same frame object back; its title was already changed on the line before.
    frames.setElementAt(frame, index);
    titles.setElementAt(title, index);
  }

  public Component getComponent()
  {
    // Each call builds a new panel, and because a Swing component has one parent, the desktop
    // moves into the latest panel.
    Container rp = new JPanel();
    rp.setLayout(new BorderLayout());
    rp.add(desktop, BorderLayout.CENTER);
    return rp;
  }

  public int addComponent(String caption, Image image, Component c)
  {
    //record the component, its title and its image
    components.addElement(c);
    titles.addElement(caption);
    // An empty string is stored when no image is given, so images stays the same length as the
    // other lists.
    if (image == null)
      images.addElement("");
    else
      images.addElement(image);

    //create an internal frame
    NCInternalFrame frame = new NCInternalFrame(caption);
    if (image != null)
    {
      frame.setFrameIcon(new ImageIcon(image));
    }
    desktop.add(frame, frameNum);
    frames.addElement(frame);

    //move this frame to a appropriate location
    frame.setBounds(frameNum * XSEP_AMOUNT, frameNum * YSEP_AMOUNT, WIDTH, HEIGHT);
    if (frame.getContentPane().getComponentCount() == 0)
    {
      //add the component to this internal frame
      frame.getContentPane().setLayout(new GridLayout());
      JScrollPane sp = new JScrollPane();
      sp.setViewportView(c);
      frame.getContentPane().add(sp);
      // pack resizes the frame to its preferred size, replacing the WIDTH by HEIGHT from setBounds
      // while keeping the location.
      frame.pack();
    }

    //show up this component
    try
    {
      // The listener is attached only after these calls, so this first selection sends no
      // FRAME_ACTIVATED event; a veto leaves the frame unselected but the add still completes.
      frame.setVisible(true);
      frame.toFront();
      frame.setSelected(true);
    }
    catch (java.beans.PropertyVetoException pve)
    {
    }
    //add a listener to listen to the neccessary events of the frame
    frame.addInternalFrameListener(internalFrameListener);

    frameNum++;
    // The new entry's index, shared by all four lists.
    return frames.size() - 1;
  }

  public void closeAllFrames()
  {

    // Works on a snapshot of the desktop's frames; each one goes through
    // removeComponent(NCInternalFrame), which sends FRAME_CLOSED and then closes it.
    JInternalFrame[] frs = desktop.getAllFrames();
    for (int i = 0; i < frs.length; i++)
    {
      this.removeComponent((NCInternalFrame) frs[i]);
    }
  }

  /**
   * Removes the index from all four lists together to keep them aligned; a bad index throws
   * ArrayIndexOutOfBoundsException from the first Vector. Always returns true.
   */
  public boolean removeArrayElements(int index)
  {
    //remove the component from each list
    frames.removeElementAt(index);
    components.removeElementAt(index);
    titles.removeElementAt(index);
    images.removeElementAt(index);

    return true;

  }

  public boolean removeComponent(int index)
  {
    NCInternalFrame frame = (NCInternalFrame) frames.elementAt(index);
    // FRAME_CLOSED goes out before the frame closes and before its entry is removed, so listeners
    // can still look the frame up by this index.
    ActionEvent evt = new ActionEvent(frame, index, FRAME_CLOSED);
    if (listeners != null)
      listeners.actionPerformed(evt);
    desktop.getDesktopManager().closeFrame(frame);

    return removeArrayElements(index);
  }

  public boolean removeComponent(NCInternalFrame frame)
  {
    int index = frames.indexOf(frame);
    ActionEvent evt = new ActionEvent(frame, index, FRAME_CLOSED);
    if (listeners != null)
      listeners.actionPerformed(evt);
    desktop.getDesktopManager().closeFrame(frame);

    return removeArrayElements(index);
  }

  /**
   * Returns false only when the selection is vetoed, and then show and toFront are skipped; a bad
   * index throws from elementAt.
   */
  public boolean setFocusTo(int index)
  {
    NCInternalFrame frame = (NCInternalFrame) frames.elementAt(index);
    try
    {
      frame.setSelected(true);
      frame.show();
      frame.toFront();
      return true;
    }
    catch (java.beans.PropertyVetoException pve)
    {
      return false;
    }
  }

  public void addActionListener(ActionListener al)
  {
    // AWTEventMulticaster.add returns al alone when listeners is null, and otherwise a node that
    // calls both.
    listeners = AWTEventMulticaster.add(listeners, al);
  }

  public Enumeration enumerateComponents()
  {
    return components.elements();
  }

  public Enumeration enumerateFrames()
  {
    return frames.elements();
  }

  public Enumeration enumerateTitles()
  {
    return titles.elements();
  }

  public Enumeration enumerateImages()
  {
    return images.elements();
  }

  /**
   * Used as the action command of the events sent to listeners.
   */
  public static String FRAME_CLOSED = "Frame Closed";
  public static String FRAME_ACTIVATED = "Frame Activated";

  public int getTitleIndex(String title)
  {
    // Gives the index of the first matching title, or -1 when none matches.
    return titles.indexOf(title);
  }

  public String getName()
  {
    return "Internal Frames";
  }

  public int getFrameCount()
  {
    return frames.size();
  }

  /////////////////////// some utilities below/////////////////////////////////////

  public static int WIDTH = 400;
  public static int HEIGHT = 300;
  public static int XSEP_AMOUNT = 15;
  public static int YSEP_AMOUNT = 15;

  public void deselect()
  {
    // A veto from any frame ends the loop, leaving the frames after it selected.
    JInternalFrame[] frs = desktop.getAllFrames();
    try
    {
      for (int i = 0; i < frs.length; i++)
        frs[i].setSelected(false);
    }
    catch (java.beans.PropertyVetoException pve)
    {
    }
  }

  public void tile()
  {
    JInternalFrame[] allframes = desktop.getAllFrames();
    int frameCount = allframes.length;
    if (frameCount == 0)
    {
      return;
    }

    // Grid size: for 5 frames sqrt is 2, 2*2 < 5 gives 3 columns, and 2*3 >= 5 keeps 2 rows; for 7
    // frames it grows to 3 by 3.
    int sqrt = (int) Math.sqrt(frameCount);
    int rows = sqrt;
    int cols = sqrt;
    if ((rows * cols) < frameCount)
    {
      cols++;
      if ((rows * cols) < frameCount)
      {
        rows++;
      }
    }

    Dimension d = desktop.getSize();

    // Integer division; the leftover pixels at the right and bottom stay unused, so on a 900x600
    // desktop with 5 frames each cell is 300x300.
    int width = d.width / cols;
    int height = d.height / rows;
    int i = 0;
    int j = 0;

    for (int r = 0; r < rows; r++)
    {
      // The second condition stops on a partly filled last row, so for 5 frames in 3 columns row 1
      // holds two frames.
      for (int c = 0; c < cols && ((r * cols) + c < frameCount); c++)
      {
        JInternalFrame f = allframes[(r * cols) + c];

        // Iconified frames are restored first so they take part in the grid.
        if (!f.isClosed() && f.isIcon())
        {
          try
          {
            f.setIcon(false);
          }
          catch (java.beans.PropertyVetoException pve)
          {
          }
        }
        desktop.getDesktopManager().resizeFrame(f, i, j, width, height);
        // i moves one cell right per frame and resets at the next row, while j moves one cell down
        // per row.
        i += width;
      }
      j += height;
      i = 0;
    }
  }

  public void cascade()
  {
    JInternalFrame[] frs = desktop.getAllFrames();
    if (frs.length == 0)
      return;

    int i = 0;
    int j = 0;
    for (int k = 0; k < frs.length; k++)
    {
      JInternalFrame f = frs[k];
      if (!f.isClosed() && f.isIcon())
      {
        try
        {
          f.setIcon(false);
        }
        catch (java.beans.PropertyVetoException pve)
        {
        }
      }
      // Each frame gets its preferred size and sits 15 pixels right of and below the previous one.
      desktop.getDesktopManager().resizeFrame(f, i, j, f.getPreferredSize().width, f.getPreferredSize().height);
      i += XSEP_AMOUNT;
      j += YSEP_AMOUNT;
      // Bringing each to the front in turn leaves the last frame of the array on top.
      f.toFront();
    }
  }

}

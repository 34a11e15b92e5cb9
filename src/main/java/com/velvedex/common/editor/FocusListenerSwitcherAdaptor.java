/*
 * Keeps a FocusListener for each tab index and, whenever the wrapped switcher reports a tab
 * selection, sends focusLost to the previously selected tab's listener and focusGained to the new
 * one. The callbacks run through AwtUtils.invokeAndWait as a Command. Every other call is passed
 * through to the wrapped switcher, and removing a tab renumbers the stored listeners to match.
 */
package com.velvedex.common.editor;

import com.velvedex.common.command.Command;
import com.velvedex.common.util.AwtUtils;
import com.velvedex.common.util.Debug;
import com.velvedex.common.util.IntHashtable;

import java.awt.Color;
import java.awt.Component;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Enumeration;

/*
 * Decorates an existing ViewSwitchable so that the FocusListeners belonging to the
 * components added through this adapter receive focus lost / focus gained calls
 * when their tabs are selected.
 */
public class FocusListenerSwitcherAdaptor
    implements ViewSwitchable {
  ViewSwitchable internalViewSwitchable;
  /**
   * Tab index to FocusListener; it is created on the first addComponent, so it stays null until a
   * tab is added.
   */
  IntHashtable focusListeners;
  Component switcherComponent;
  /**
   * Index of the tab that last received focusGained; -1 means none yet.
   */
  int lastSelected = -1;

  public FocusListenerSwitcherAdaptor(ViewSwitchable vs) {
    internalViewSwitchable = vs;
    this.switcherComponent = internalViewSwitchable.getComponent();

    // The wrapped switcher's action event ID is read as the index of the newly selected tab.
    internalViewSwitchable.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ae) {
        int i = ae.getID();
        fireTabFocus(i);
      }
    });

  }

  /**
   * Builds a Command that sends the lost and gained callbacks and records the new selection. The
   * Command is handed to AwtUtils.invokeAndWait, and any exception is logged instead of being
   * passed to the caller.
   */
  public void fireTabFocus(final int tabSelected) {

    Command c = new Command() {
      public boolean doit(Object source_obj) {
        // Before any tab is added there are no listeners, so the selection is not recorded either.
        if (focusListeners == null) {
          return true;
        }

        if (lastSelected != -1) {
          FocusListener lastListener = (FocusListener) focusListeners.get(lastSelected);
          if (lastListener != null) {
            lastListener.focusLost(new FocusEvent(switcherComponent,
                                         FocusEvent.FOCUS_GAINED));
          }
        }

        // Tabs without a stored listener are skipped, but they still become lastSelected.
        FocusListener selectedListener = (FocusListener) focusListeners.get(tabSelected);
        if (selectedListener != null) {
          selectedListener.focusGained(new FocusEvent(switcherComponent,
                                         FocusEvent.FOCUS_GAINED));
        }

        lastSelected = tabSelected;
        return true;
      }

      public String getText() {
        return "Focus to tab #" + tabSelected;
      }
    };

    try {
      AwtUtils.invokeAndWait(c, false);
    }
    catch (Exception ex) {
      Debug.printStackTrace(ex);
    }

  }

  public String getName() {
    return internalViewSwitchable.getName();
  }

  public void setBackground(Color bgcolor) {
    internalViewSwitchable.setBackground(bgcolor);
  }

  public Component getComponent() {
    return switcherComponent;
  }

  /**
   * Stores fl under the index the wrapped switcher returns, so later selection events for that
   * index reach this listener.
   */
  public int addComponent(String title, Image image, Component component,
                          FocusListener fl) {

    int tab = internalViewSwitchable.addComponent(title, image, component);

    if (focusListeners == null) {
      focusListeners = new IntHashtable();
    }

    focusListeners.put(tab, fl);

    return tab;
  }

  /**
   * Only components that are themselves FocusListeners can be added this way; any other component
   * causes an Error that names the title.
   */
  public int addComponent(String title, Image image, Component component) {
    if (component instanceof FocusListener) {
      return addComponent(title, image, component, (FocusListener) component);
    }
    else {
      throw new Error("Error: Attempt to add a non FocusListener to FocusListenerSwitcherAdaptor.  Title: " + title);
    }
  }

  public boolean removeComponent(int componentpos) {
    // The tab count is derived by walking the wrapped switcher's component enumeration.
    int count = 0;
    for (Enumeration e = enumerateComponents(); e.hasMoreElements(); count++) {
      e.nextElement();
    }
    // Shifted before the removal, because the inner switcher announces the new selection while it
    // removes the tab (and answers false for the last one).
    if (componentpos >= 0 && componentpos < count) {
      if (focusListeners != null) {
        // Listeners of the tabs after the removed one move down by one index.
        IntHashtable shifted = new IntHashtable();
        // Example: listeners at tabs 0, 1, 2 and 3, and tab 1 is removed. The new map gets old 0
        // at 0, old 2 at 1 and old 3 at 2, leaving count - 1 entries.
        for (int i = 0; i < count - 1; i++) {
          Object fl = focusListeners.get(i < componentpos ? i : i + 1);
          if (fl != null) {
            shifted.put(i, fl);
          }
        }
        focusListeners = shifted;
      }
      // Removing the selected tab clears the selection so that no focusLost is sent to a removed
      // tab; a later selection moves down by one, for example 3 becomes 2 when tab 1 is removed.
      if (lastSelected == componentpos) {
        lastSelected = -1;
      }
      else if (lastSelected > componentpos) {
        lastSelected--;
      }
    }
    // The wrapped switcher is called even when the position is out of range, and its answer is
    // returned unchanged.
    return internalViewSwitchable.removeComponent(componentpos);
  }

  public boolean setFocusTo(int tabnum) {
    return internalViewSwitchable.setFocusTo(tabnum);
  }

  public int getCurrentTab() {
    return internalViewSwitchable.getCurrentTab();
  }

  public void setCaptionOfTab(int tabnum, String caption) {
    internalViewSwitchable.setCaptionOfTab(tabnum, caption);
  }

  public void setImageOfTab(int tabnum, Image image) {
    internalViewSwitchable.setImageOfTab(tabnum, image);
  }

  public void addActionListener(ActionListener l) {
    internalViewSwitchable.addActionListener(l);
  }

  public Enumeration enumerateComponents() {
    return internalViewSwitchable.enumerateComponents();
  }

  public Enumeration enumerateTitles() {
    return internalViewSwitchable.enumerateTitles();
  }

  public Enumeration enumerateImages() {
    return internalViewSwitchable.enumerateImages();
  }
}

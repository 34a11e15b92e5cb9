package com.velvedex.common.awt;

import com.velvedex.common.util.AwtUtils;
import com.velvedex.common.util.BasicLocalPublisher;
import com.velvedex.common.util.BasicPublisher;
import com.velvedex.common.util.FormCheckable;
import com.velvedex.common.util.LocalSubscriber;
import com.velvedex.common.util.ModificationListenable;
import com.velvedex.common.util.ModificationListener;
import com.velvedex.common.util.Subscriber;
import com.velvedex.response.common.DebugIfc;
import com.velvedex.response.common.RespException;

import java.awt.Component;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Instances of this class can be configured to 
 * propagate modification events from children
 * contained within to its listeners.  The default
 * is "false".<br>
 *
 *<br>
 * An instance of this type of tabpanel
 * provides "hasBeenModified" info which is 
 * set whenever:<br>
 *<ol>
 *<li>the tab panel itself is modified</li>
 *<li>the tab panel gets a modification
 * notification from any components added
 * to it that implement ModificationListenable</li>
 *</ol><br>
 * 
 * @see ModificationListener
 * @see ModificationListenable
 */
public class NCTabPanel
    extends JTabbedPane
    implements ModificationListenable,
    FormCheckable,
    DebugIfc {

  /**
   * These values equal SwingConstants TOP (1), LEFT (2), BOTTOM (3) and RIGHT (4), the values
   * setTabPlacement accepts.
   */
  public static final int NORTH = 1;

  public static final int SOUTH = 3;

  public static final int EAST = 4;

  public static final int WEST = 2;

  protected boolean propagateModifications;

  protected boolean hasBeenModified;

  protected ModificationListener modificationListener;

  protected BasicLocalPublisher modificationPublisher;

  protected LocalSubscriber sub = null;

  protected BasicPublisher formPublisher;

  /**
   * Constructs an instance of this tabbed pane
   * with the default tabPlacement (top) and no
   * propagation of contained Component modification
   * events (thus, changes to contained Components
   * will not result in the "hasBeenModified" flag 
   * of this component to be set to "true" automatically).
   *
   */
  public NCTabPanel() {
    this( -1, false);
  }

  /**
   * Constructs an instance of this tabbed pane
   * with no propagation of contained Component modification
   * events (thus, changes to contained Components
   * will not result in the "hasBeenModified" flag 
   * of this component to be set to "true" automatically).<br>
   *
   * A tab placement value of 
   * -1 simply takes the
   * default value with no error generated.
   * 
   * @param tabPlacement the placement of the tabs
   */
  public NCTabPanel(int tabPlacement) {
    this(tabPlacement, false);
  }

  /**
   * Constructs an instance of this tabbed pane
   * with the default tabPlacement.<br>
   * If the <code>propagateModifications</code>
   * is true, then modification events from 
   * contained components will cause this component
   * to notify its listeners, result in the 
   * "hasBeenModified" to be set to "true".
   * 
   * @param propagateModifications whether or not to
   * propagate modifications from contained components.
   */
  public NCTabPanel(boolean propagateModifications) {
    this( -1, propagateModifications);
  }

  /**
   * Constructs an instance of this tabbed pane
   * with the specified tabPlacement.<br>
   * If the <code>propagateModifications</code>
   * is true, then modification events from 
   * contained components will cause this component
   * to notify its listeners, result in the 
   * "hasBeenModified" to be set to "true".
   * @param tabPlacement the placement of the tabs
   * @param propagateModifications whether or not to
   * propagate modifications from contained components.
   */
  public NCTabPanel(int tabPlacement, boolean propagateModifications) {
    super();
    setBackground(AwtUtils.netcoolBGColor);
    setForeground(AwtUtils.netcoolFGColor);
    setFont(AwtUtils.netcoolFont);
    this.propagateModifications = propagateModifications;
    // -1 keeps JTabbedPane's default top placement. Any other value outside 1..4 makes
    // setTabPlacement throw IllegalArgumentException.
    if (tabPlacement != -1) {
      setOrientation(tabPlacement);
    }
  }

  /**
   * You can update the placement of the tabs at runtime, if necessary.
   * @param placement The location of where to put the tabs in this panel.
   */
  public void setOrientation(int placement) {
    setTabPlacement(placement);
  }

  /**
   * Fires on every selection change, with the selected index as the event id and the tab title as
   * the command. No event is sent while no tab is selected, for example after all tabs are
   * removed.
   */
  public void addActionListener(final ActionListener al) {
    addChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent e) {
        int selected = getSelectedIndex();

        if (selected > -1) {

          al.actionPerformed(new ActionEvent(NCTabPanel.this,
                                             selected,
                                             getTitleAt(selected)));
        }
      }
    }
        );
  }

  /**
   * The component is subscribed only if propagation is on when the tab is added. Tabs added before
   * propagation is enabled are never subscribed.
   */
  public void addTab(String title, Image image, Component component) {
    addTab(title, image == null ? null : new ImageIcon(image), component);
    subscribeToModificationListenable(component);
  }

  /**
   * Indices shift after each removal, so index 0 is removed count times. The count is read once
   * beforehand.
   */
  public void removeAllTabs() {
    int count = getTabCount();
    for (int i = 0; i < count; i++) {
      removeTabAt(0);
    }
  }

  public void showTab(int index) {
    setSelectedIndex(index);
  }

  public void showTab(Component component) {
    setSelectedComponent(component);
  }

  public void setTabShowing(int index) {
    showTab(index);
  }

  public int getTabShowing() {
    return getSelectedIndex();
  }

  public void setTitleOfTab(int index, String title) {
    setTitleAt(index, title);
  }

  public void setImageOfTab(int index, Image newImage) {
    setIconAt(index, newImage == null ? null : new ImageIcon(newImage));
  }

  public String getTitleOfTabShowing() {
    return getTitleAt(getTabShowing());
  }

  public boolean getIsPropagatingModifications() {
    return propagateModifications;
  }

  public void setIsPropagatingModifications(boolean propagateModifications) {
    this.propagateModifications = propagateModifications;
  }

  public void subscribeToModificationListenable(Component component) {
    if (getIsPropagatingModifications()) {
      if (component instanceof ModificationListenable) {
        ( (ModificationListenable) component).addModificationSubscriber(
            getSubscriber());
      }
    }
  }

  /**
   * One subscriber is shared by all child components. It looks up modificationListener at update
   * time, so child events are dropped until a listener is installed.
   */
  protected LocalSubscriber getSubscriber() {
    if (sub == null) {
      sub = new LocalSubscriber() {
        public void update(Object publisher, Object updateMessage) {
          if (modificationListener != null) {
            modificationListener.modificationPerformed();
          }
        }
      };
    }
    return sub;
  }

  /**
   * Whether something in this form has been
   * modified.
   * 
   * @return boolean true if a modification was detected,
   * false otherwise.
   */
  public boolean getHasBeenModified() {
    return hasBeenModified;
  }

  public void setHasBeenModified(boolean hasBeenChanged) {
    this.hasBeenModified = hasBeenChanged;
  }

  /**
   * Only one listener is kept; each call replaces the previous one.
   */
  public void addModificationListener(ModificationListener l) {
    modificationListener = l;
  }

  public void externalInitForModificationListenability() {
    initForModificationListenability();
  }

  /**
   * Installs the listener that sets hasBeenModified, replacing any listener added earlier. The
   * flag is always set, but subscribers are notified only while propagation is on.
   */
  private void initForModificationListenability() {
    modificationPublisher = new BasicLocalPublisher();
    addModificationListener(new
                            ModificationListener() {
      public void modificationPerformed() {
        hasBeenModified = true;
        if (getIsPropagatingModifications()) {
          modificationPublisher.notifySubscribers(NCTabPanel.this);
          getFormPublisher().notifySubscribers(this);
        }
      }
    }
        );
  }

  /**
   * The first subscriber triggers initialization. After that, modifications from subscribed
   * children reach this panel's listener.
   */
  public void addModificationSubscriber(LocalSubscriber sub) {
    if (modificationPublisher == null) {
      initForModificationListenability();
    }
    modificationPublisher.addSubscriber(sub);
  }

  public void removeModificationSubscriber(LocalSubscriber sub) {
    if (modificationPublisher != null) {
      modificationPublisher.removeSubscriber(sub);
    }
  }

  public void removeAllModificationSubscribers() {
    if (modificationPublisher != null) {
      modificationPublisher.removeAllSubscribers();
    }
  }

  /**
   * Notifies subscribers whether or not hasBeenModified is set.
   */
  public void publish() {
    if (modificationPublisher != null) {
      modificationPublisher.notifySubscribers(this);
    }
  }

  /**
   * Without propagation the form always counts as OK. With propagation it is OK only after a
   * modification. The flag stays true until setHasBeenModified(false) is called.
   */
  public boolean isFormOk() {
    if (!propagateModifications) {
      return true;
    }
    if (!hasBeenModified) {
      return false;
    }
    return true;
  }

  public void checkForm() throws Exception {
    if (!isFormOk()) {
      throw new RespException("Cannot Apply - no changes made.");
    }
  }

  public void addFormSubscriber(Subscriber sub) {
    getFormPublisher().addSubscriber(sub);
  }

  public void removeFormSubscriber(Subscriber sub) {
    getFormPublisher().removeSubscriber(sub);
  }

  public void removeAllSubscribers() {
    getFormPublisher().removeAllSubscribers();
  }

  protected BasicPublisher getFormPublisher() {
    if (formPublisher == null) {
      formPublisher = new BasicPublisher();
    }
    return formPublisher;
  }
}

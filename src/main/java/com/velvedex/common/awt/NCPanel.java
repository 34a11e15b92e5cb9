/*
 * Panel in the shared look that can relay modification notices from its children and can block
 * form submission until something has changed. While propagation is on, add() subscribes one
 * lazily built LocalSubscriber to each ModificationListenable child, and that subscriber calls the
 * current ModificationListener. That listener is installed lazily by
 * initForModificationListenability. It marks the panel modified and, while propagating, notifies
 * both the modification publisher and the form publisher. isFormOk and checkForm then read the
 * modified flag.
 */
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
import java.awt.LayoutManager;

import javax.swing.JPanel;

public class NCPanel extends JPanel implements ModificationListenable, FormCheckable, DebugIfc {

  /** A flag that, if true, will propagate contained modification notifications. */
  protected boolean propagateModifications = false;
  /**
   * Set by the installed listener when a change arrives; only setHasBeenModified clears it.
   */
  protected boolean hasBeenModified;
  /**
   * Holds a single listener; addModificationListener replaces it rather than adding another.
   */
  protected ModificationListener modificationListener;
  protected BasicLocalPublisher modificationPublisher;

  /**
   * One subscriber instance is shared by every subscribed child.
   */
  protected LocalSubscriber sub = null;

  protected BasicPublisher formPublisher;

  public NCPanel() {
    super();
    init();
  }
  public NCPanel(LayoutManager layout) {
    super(layout);
    init();
  }
  public NCPanel(boolean p) {
    super();
    propagateModifications = p;
    init();
  }
  public NCPanel(boolean p, boolean g) {
    super(g);
    propagateModifications = p;
    init();
  }
  public NCPanel(LayoutManager lm, boolean p) {
    super(lm);
    propagateModifications = p;
    init();
  }
  public NCPanel(LayoutManager lm, boolean p, boolean g) {
    super(lm, g);
    propagateModifications = p;
    init();
  }

  private void init()
  {
    setBackground(AwtUtils.netcoolBGColor);
    setForeground(AwtUtils.netcoolFGColor);
    setFont(AwtUtils.netcoolFont);
  }

  /**
   * Children added while propagation is off are never subscribed, even if it is switched on later,
   * so set the flag before adding.
   */
  public Component add(Component c) {
    Component retval = super.add(c);
    subscribeToModificationListenable(c);
    return retval;
  }

  public void add(Component c, Object o) {
    super.add(c,o);
    subscribeToModificationListenable(c);
  }

  public boolean getIsPropagatingModifications() {
    return propagateModifications;
  }

  public void setIsPropagatingModifications(boolean p) {
    this.propagateModifications = p;
  }

  protected void subscribeToModificationListenable(Component c) {
    if ((getIsPropagatingModifications())
    && (c instanceof ModificationListenable))
      ((ModificationListenable)c).addModificationSubscriber(getSubscriber());
  }

  protected LocalSubscriber getSubscriber() {
    if (sub == null) {
      sub = new LocalSubscriber() {
        public void update(Object src, Object arg) {
          // Child notices are dropped until a listener exists, that is, until a modification
          // subscriber is added or externalInitForModificationListenability runs.
          if (modificationListener != null)
            modificationListener.modificationPerformed();
        }
      };
    }
    return sub;
  }

  public boolean getHasBeenModified() {
    return hasBeenModified;
  }

  public void setHasBeenModified(boolean b) {
    hasBeenModified = b;
  }

  public void addModificationListener(ModificationListener l) {
    this.modificationListener = l;
  }

  /**
   * Installs the publisher and listener without adding a subscriber; a second call builds a new
   * publisher, dropping earlier subscribers.
   */
  public void externalInitForModificationListenability()
  {
    initForModificationListenability();
  }

  private void initForModificationListenability()
  {
    modificationPublisher = new BasicLocalPublisher();

    addModificationListener(new ModificationListener() {
      public void modificationPerformed()
      {
        hasBeenModified = true;
        if(getIsPropagatingModifications())
        {
          modificationPublisher.notifySubscribers(NCPanel.this);
          // Inside the anonymous class, this is the listener, so form subscribers receive the
          // listener as the argument, while modification subscribers receive the panel.
          getFormPublisher().notifySubscribers(this);
        }
      }
    });
  }

  public void addModificationSubscriber(LocalSubscriber pss) {
    if(modificationPublisher == null)
    {
      initForModificationListenability();
    }
    modificationPublisher.addSubscriber(pss);
  }

  public void removeModificationSubscriber(LocalSubscriber pss) {
    if(modificationPublisher != null)
    {
      modificationPublisher.removeSubscriber(pss);
    }
  }

  public void removeAllModificationSubscribers() {
    if(modificationPublisher != null)
    {
      modificationPublisher.removeAllSubscribers();
    }
  }

  /**
   * Does nothing until a publisher exists, and notifies without touching the modified flag.
   */
  public void publish() {
    if(modificationPublisher != null)
    {
      modificationPublisher.notifySubscribers(this);
    }
  }

  /**
   * With propagation off the form always passes; with it on, it passes only after a modification
   * has been recorded.
   */
  public boolean isFormOk() {
    if (propagateModifications && !hasBeenModified)
      return false;
    else
      return true;
  }

  public void checkForm() throws Exception {
    if (!isFormOk())
      throw new RespException("Cannot Apply - no changes made.");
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

  /**
   * The form publisher is created on first use by any form method, including the modification
   * listener.
   */
  public BasicPublisher getFormPublisher() {
    if (formPublisher == null) {
      formPublisher = new BasicPublisher();
    }
    return formPublisher;
  }
}

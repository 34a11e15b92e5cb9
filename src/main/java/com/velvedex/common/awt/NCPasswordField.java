/*
 * Password field in the shared look that turns Swing document edits into AWT text events and into
 * modification notices. addTextListener and addModificationListener each attach a new
 * DocumentListener to the current document, so they act only on the document present at the time
 * of the call. On an insert or remove, the modification path sets hasBeenModified, calls the given
 * listener, then publishes to subscribers through a lazily created BasicLocalPublisher.
 */
package com.velvedex.common.awt;

import com.velvedex.common.util.AwtUtils;
import com.velvedex.common.util.BasicLocalPublisher;
import com.velvedex.common.util.LocalSubscriber;
import com.velvedex.common.util.ModificationListenable;
import com.velvedex.common.util.ModificationListener;
import com.velvedex.response.common.DebugIfc;

import java.awt.event.TextEvent;
import java.awt.event.TextListener;

import javax.swing.JPasswordField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class NCPasswordField extends JPasswordField implements ModificationListenable, DebugIfc {
  protected boolean hasBeenModified = false;
  protected BasicLocalPublisher pub;
  protected ModificationListener modificationListener;

  public NCPasswordField() {
    init();
  }

  public NCPasswordField(String s) {
    super(s);
    init();
  }

  public NCPasswordField(int i) {
    super(i);
    init();
  }

  public NCPasswordField(String s, int i) {
    super(s, i);
    init();
  }

  private void init()
  {
    setBackground(AwtUtils.netcoolTextBGColor);
    setForeground(AwtUtils.netcoolFGColor);
    setFont(AwtUtils.netcoolFont);
  }

  /**
   * A read-only field takes the panel background and an editable one the text background, so
   * editability shows visually.
   */
  public void setEditableWithColorChange(boolean b)
  {
    setEditable(b);
    if(!b)
    {
      setBackground(AwtUtils.netcoolBGColor);
    } else
    {
      setBackground(AwtUtils.netcoolTextBGColor);
    }
    repaint();
  }

  public void addTextListener(final TextListener listener)
  {
    // All three document events, including attribute-only changes, become TEXT_VALUE_CHANGED
    // events with this field as the source.
    getDocument().addDocumentListener(new DocumentListener() {
                          public void changedUpdate(DocumentEvent e)
                          {
                            insertUpdate(e);
                          }

                          public void insertUpdate(DocumentEvent e)    // from interface DocumentListener
                          {
                            listener.textValueChanged(new TextEvent(NCPasswordField.this, TextEvent.TEXT_VALUE_CHANGED));
                          }

                        	public void removeUpdate(DocumentEvent e)
                          {
                            insertUpdate(e);
                          }
      });
	}

  public boolean getHasBeenModified() {
    return hasBeenModified;
  }

  /**
   * Each call adds one more document listener and replaces the stored reference; document
   * listeners from earlier calls keep firing.
   */
  public void addModificationListener(final ModificationListener l) {
    modificationListener = l;

    getDocument().addDocumentListener(new DocumentListener() {
                          // Attribute-only changes do not count as modifications.
                          public void changedUpdate(DocumentEvent e)
                          {
                          }

                          public void insertUpdate(DocumentEvent e)    // from interface DocumentListener
                          {
                            hasBeenModified = true;
                            l.modificationPerformed();
                          	// If no publisher exists yet, publish first runs
                          	// initForModificationListenability, so this call itself can create
                          	// one.
                          	publish();
                          }

                        	public void removeUpdate(DocumentEvent e)
                          {
                          	hasBeenModified = true;
                          	l.modificationPerformed();
                          	publish();
                          }
      });
  }

  public void addModificationSubscriber(LocalSubscriber sub) {
    if(pub == null)
    {
      initForModificationListenability();
    }
    pub.addSubscriber(sub);
  }

  public void removeModificationSubscriber(LocalSubscriber sub) {
    if(pub != null)
    {
      pub.removeSubscriber(sub);
    }
  }

  public void removeAllModificationSubscribers() {
    if(pub != null)
    {
      pub.removeAllSubscribers();
    }
  }

  public void publish() {
    if(pub == null)
    {
      initForModificationListenability();
    }
    pub.notifySubscribers(this);
  }

  /**
   * Builds a new publisher, discarding any earlier subscribers, and registers through
   * addModificationListener a listener that only sets the flag, which also becomes the stored
   * listener.
   */
  private void initForModificationListenability()
  {
    pub = new BasicLocalPublisher();

    addModificationListener(new ModificationListener() {
      public void modificationPerformed()
      {
        hasBeenModified = true;
      }
    });
  }
}

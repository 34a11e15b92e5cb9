/*
 * Panel that shows the right editor for whichever UIable object is made current, and creates and
 * caches one editor per key. The key is the object's UIFactory class when hashUIFactory is set,
 * and otherwise the object's own class. Each new editor is stored in viewers and added as a tab of
 * the ViewSwitchable at the same time, after a blank panel that always sits at index 0. That way a
 * viewer's index in viewers can serve as its tab number. Listeners added beforehand are attached
 * to new viewers through JavaBeans introspection, and read, getHelpMap and readAll are forwarded
 * to the cached editors.
 */
package com.velvedex.common.editor;

import com.velvedex.common.awt.NCPanel;
import com.velvedex.common.util.AwtUtils;
import com.velvedex.common.util.IndexedHashtable;

import java.awt.AWTEventMulticaster;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.beans.BeanInfo;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JComponent;

public class EditorSwitcher
    extends NCPanel
    implements Editor, PropertySettable {
  static final String BLANK_PANEL_NAME = "BlankPanel";
  private Dimension prefSize;
  private Dimension minSize;
  private UIable current;
  private ViewSwitchable viewSwitcher;
  /**
   * Maps each key class to its viewer in insertion order; entry 0 is the blank panel, whose key
   * and value are both the string BLANK_PANEL_NAME.
   */
  private IndexedHashtable viewers;
  /**
   * When true, viewers are shared per UIFactory class; when false, they are shared per class of
   * the UIable object.
   */
  private boolean hashUIFactory = false;
  private Viewer currentViewer;
  /**
   * AWTEventMulticaster chain of the listeners that are attached to viewers as they are created.
   */
  private ActionListener viewerListeners;
  protected Hashtable editorProperties;

  public EditorSwitcher() {
    this(new CardSwitcher(), false, (Hashtable)null);
  }

  public EditorSwitcher(ViewSwitchable _viewSwitcher, boolean _urimap) {
    this(_viewSwitcher, _urimap, (Hashtable)null);
  }

  public void setProperties(Hashtable props) {
    this.editorProperties = props;
  }

  public EditorSwitcher(ViewSwitchable _viewSwitcher, boolean _urimap,
                        Hashtable props) {
    this.hashUIFactory = _urimap;
    this.editorProperties = props;
    this.viewSwitcher = _viewSwitcher;

    // The background is set before any component is added, so the blank tab and every later tab
    // use it.
    viewSwitcher.setBackground(AwtUtils.netcoolBGColor);
    this.viewers = new IndexedHashtable();
    this.setLayout(new GridLayout());

    this.add(this.viewSwitcher.getComponent());

    JComponent blankPanel = new NCPanel();
    blankPanel.setBackground(AwtUtils.netcoolBGColor);

    // Registering the blank panel first gives it index 0 both here and in the switcher, which is
    // what showBlank depends on.
    this.viewers.put(this.BLANK_PANEL_NAME, this.BLANK_PANEL_NAME);
    this.viewSwitcher.addComponent(this.BLANK_PANEL_NAME, null, blankPanel);

  }

  public void showBlank() {
    this.viewSwitcher.setFocusTo(0);
  }

  public EditorSwitcher(ViewSwitchable _viewSwitcher) {
    this(_viewSwitcher, false);
  }

  public EditorSwitcher(boolean _urimap) {
    this(new CardSwitcher(), _urimap);
  }


  public String getName() {
    return "Viewer Manager";
  }

  public String getImage() {
    return null;
  }

  public void addActionListener(ActionListener l) {
    // Only viewers created after this call get these listeners; viewers already in the cache are
    // not updated.
    viewerListeners = AWTEventMulticaster.add(viewerListeners, l);
  }

  public void removeActionListener(ActionListener l) {
    viewerListeners = AWTEventMulticaster.remove(viewerListeners, l);
  }


  /**
   * Lazily cached Class for ActionListener, resolved on first use in addViewer.
   */
  static private Class actionListenerClass;

  /**
   * Caches the viewer, adds its component as a new tab and makes it current, then tries to attach
   * the shared listeners. Every path, including introspection failure, returns true; only an
   * exception from the reflective call escapes.
   */
  boolean addViewer(Class uifactorycls, Viewer viewerToAdd) throws Exception {
    viewers.put(uifactorycls, viewerToAdd);

    viewSwitcher.addComponent(viewerToAdd.getName(), null,
                              viewerToAdd.getComponent());
    currentViewer = viewerToAdd;

    // Without registered listeners there is nothing to attach, so introspection is skipped.
    if (this.viewerListeners == null) {
      return true;
    }

    Class viewerCls = viewerToAdd.getClass();

    EventSetDescriptor eventSet = null;

    java.beans.BeanInfo bi = null;
    try {
      bi = java.beans.Introspector.getBeanInfo(viewerCls);

    }
    catch (java.beans.IntrospectionException ie) {
      return true;
    }

    if (bi == null) {
      return true;
    }

    EventSetDescriptor[] esd = bi.getEventSetDescriptors();
    int defaultIndex = bi.getDefaultEventIndex();

    // Prefers the bean's default event set; for example, with three event sets and a default index
    // of 1, esd[1] is used, and with a default index of -1, esd[0] is used.
    if (defaultIndex != -1 && esd.length > defaultIndex) {
      eventSet = esd[defaultIndex];
    }
    else {
      // No default event, pick the first one;
      if (esd.length > 0) {
        eventSet = esd[0];
      }
    }

    if (eventSet == null) {
      return true;
    };

    // Only hook the viewer's listeners up when its event set is the ActionListener one
    if (eventSet.getListenerType() ==
        (actionListenerClass == null ?
         (actionListenerClass = classForName(
             "java.awt.event.ActionListener")) : actionListenerClass)) {

      // Calls the viewer's own add-listener method with the whole multicaster chain, so one call
      // registers all current listeners.
      eventSet.getAddListenerMethod().invoke(viewerToAdd, new Object[]
                                        { this.viewerListeners});
    }

    return true;

  }

  public Component getComponent() {
    return viewSwitcher.getComponent();
  }

  /**
   * The argument must be a UIable; any other non-null object causes ClassCastException. Null
   * clears the current viewer, shows the blank tab and returns false; otherwise the object's
   * viewer is found or created, given the object, focused, and true is returned.
   */
  public boolean setCurrentObject(Object source_obj) throws Exception {
    current = (UIable)source_obj;

    if (current == null) {
      if (this.currentViewer != null) {
        currentViewer.setCurrentObject(current);
      }

      this.showBlank();

      return false;
    }

    Class uifactorycls = null;

    // The key chosen here decides how viewers are shared, as described for hashUIFactory.
    if (hashUIFactory) {
      uifactorycls = current.getUIFactory().getClass();
    }
    else {
      uifactorycls = current.getClass();
    }

    Viewer viewerToAdd = (Viewer)viewers.get(uifactorycls);

    if (viewerToAdd == null) {
      viewerToAdd = getViewerFromUIFactory(current.getUIFactory());
      // addViewer already focuses the new tab, and the focus call below repeats that with the
      // index looked up from viewers.
      addViewer(uifactorycls, viewerToAdd);
    }

    viewerToAdd.setCurrentObject(source_obj);
    // Depends on viewers and the switcher having grown in the same order, one entry per tab, so
    // that the viewer's index in viewers is also its tab number.
    viewSwitcher.setFocusTo(viewers.indexOf(viewerToAdd));
    currentViewer = viewerToAdd;

    return true;
  }

  public int getViewerNum() {
    return viewSwitcher.getCurrentTab();
  }


  /**
   * Uses getEditor rather than getViewer, so every cached viewer is an Editor; this is why
   * getHelpMap and read can cast currentViewer.
   */
  protected Viewer getViewerFromUIFactory(UIFactory factory) throws Exception {
    Editor e = factory.getEditor();

    // Shared properties are passed only to editors that accept them; a null properties table is
    // never passed on.
    if (editorProperties != null && e instanceof PropertySettable) {
      ( (PropertySettable)e).setProperties(this.editorProperties);
    }

    return e;
  }

  public Object getCurrentObject() {
    return current;
  }

  public String getHelpMap() {
    if (this.currentViewer != null) {
      return ( (Editor)this.currentViewer).getHelpMap();
    }
    else {
      return null;
    }
  }

  public void read() throws Exception {

    if (this.currentViewer != null) {
      ( (Editor)this.currentViewer).read();
    }

  }

  /**
   * Calls read on every cached editor in turn; the blank panel entry is a String, so the
   * instanceof check skips it. The first exception stops the loop.
   */
  public void readAll() throws Exception {

    Enumeration e = this.viewers.elements();
    Object obj = null;

    while (e.hasMoreElements()) {
      obj = e.nextElement();

      if (obj instanceof Editor) {
        ( (Editor)obj).read();
      }
    }
  }

  public void setPreferredSize(Dimension d) {
    this.prefSize = d;
  }

  /**
   * An explicit size set with setPreferredSize overrides the layout's own computation until it is
   * reset to null.
   */
  public Dimension getPreferredSize() {
    if (this.prefSize != null) {
      return this.prefSize;
    }
    else {
      return super.getPreferredSize();
    }
  }

  public void setMinimumSize(Dimension d) {
    this.minSize = d;
  }

  public Dimension getMinimumSize() {
    if (this.minSize != null) {
      return this.minSize;
    }
    else {
      return super.getMinimumSize();
    }
  }

  public Viewer getCurrentViewer() {
    return this.currentViewer;
  }

  public RefreshableViewer getCurrentRefreshableViewer() {
    if (this.currentViewer instanceof RefreshableViewer) {
      return (RefreshableViewer)this.currentViewer;
    }
    else {
      return null;
    }
  }

  /**
   * Converts the checked ClassNotFoundException into an unchecked NoClassDefFoundError that keeps
   * the same message.
   */
  static Class classForName(String className) {
    try {
      return Class.forName(className);

    }
    catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}

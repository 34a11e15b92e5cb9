package com.velvedex.response.dynamicdsa;

import com.velvedex.common.editor.Editor;
import com.velvedex.common.editor.UIFactory;
import com.velvedex.common.editor.Viewer;
import com.velvedex.response.common.DebugIfc;
import com.velvedex.response.common.Mementoable;
import com.velvedex.response.common.Saveable;
import com.velvedex.response.dblayer.DynamicOrgNodeBagCustomization;
import com.velvedex.response.dblayer.OrgNodeBagIfc;
import com.velvedex.response.memento.Memento;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.lang.reflect.Field;
import java.util.Hashtable;

/**
 * A base class for implementing custom objects that configure an AbstractDynamicDSA configuration.
 *
 */
public class AbstractDynamicOrgNodeBagCustomization extends DynamicOrgNodeBagCustomization
    implements Mementoable, Memento, Saveable, Externalizable, DebugIfc {

  /** Version identifier for serialization */
  static final long serialVersionUID = -9122030590564930446L;

  /** A hashtable that can be used to hold any other information. */
  protected Hashtable stashTable;

  /**
   * The bag this customization is bound to.
   */
  protected AbstractDynamicOrgNodeBag orgNodeBag;

  /**
   * Constructor for the AbstractDynamicOrgNodeBagCustomization object
   */
  public AbstractDynamicOrgNodeBagCustomization() {

  }

  /**
   * Copy constructor for the AbstractDynamicOrgNodeBagCustomization object
   *
   * @param other the customization to copy
   * @exception Exception if the copy fails
   */
  public AbstractDynamicOrgNodeBagCustomization(AbstractDynamicOrgNodeBagCustomization other) throws
      Exception {
    // Only the superclass state is copied; stashTable and orgNodeBag stay null in the copy.
    super(other);
  }

  /**
   * Retrieves, and generates if <i>createIfMissing</i> is true, the stash
   * hashtable.
   *
   * @param createIfMissing The new stashtable value
   * @return The stashtable
   */
  protected Hashtable getStashtable(boolean createIfMissing) {
    // With createIfMissing false a missing table gives null, so callers of getStashtable() must allow for
    // null.
    if (stashTable == null && createIfMissing) {
      stashTable = new Hashtable();
    }
    return stashTable;
  }

  /**
   * Retrieves the stash hashtable.
   *
   *
   * @return The stashtable value
   */
  protected Hashtable getStashtable() {
    return getStashtable(false);
  }

  /**
   * Initializes this customization and keeps a reference to its bag.
   *
   * @param bag the bag this customization belongs to
   */
  public void init(OrgNodeBagIfc bag) {
    super.init(bag);
    // The cast throws ClassCastException if the bag is not an AbstractDynamicOrgNodeBag.
    orgNodeBag = (AbstractDynamicOrgNodeBag) bag;
  }

  /**
   * Returns the name of this customization.
   *
   * @return the name
   */
  public String getName() {
    return "AbstractDynamicOrgNodeBagCustmization";
  }

  /**
   * Gets the image name of this customization.
   *
   * @return The image name
   */
  public String getImageName() {
    return "pinkorb.gif";
  }

  /**
   * Returns a UIFactory object which will be used to generate a
   * user-interface editor or viewer component. Subclasses are allowed to
   * override this with more specific UIFactory's.
   *
   * @return UIFactory object
   */
  public UIFactory getUIFactory() {

    return new UIFactory() {

      /**
       * Returns a new editor for this customization.
       *
       * @return the editor
       * @exception Exception if the editor cannot be created
       */
      public Editor getEditor() throws Exception {
        return new AbstractDynamicOrgNodeBagCustomizationEditor();
      }

      /**
       * Returns a new viewer for this customization.
       *
       * @return the viewer
       * @exception Exception if the viewer cannot be created
       */
      public Viewer getViewer() throws Exception {
        // The viewer is the same editor class, so viewing and editing share one component.
        return new AbstractDynamicOrgNodeBagCustomizationEditor();
      }

    };
  }

  /**
   * Reflection is not supported; always returns null.
   *
   * @param vari the Field to be reflected
   * @return null
   */
  public Object getField(Field vari) throws Exception {
    return null;
  }

  /**
   * Reflection is not supported; does nothing.
   *
   * @param vari the variable to be set
   * @param obj the new value of the Field
   */
  public void setField(Field vari, Object obj) throws Exception {
  }

  /**
   * Writes this customization, including the stash table.
   *
   * @param out the output stream
   * @exception IOException if writing fails
   */
  public void writeExternal(ObjectOutput out) throws IOException {
    super.writeExternal(out);
    // The stash table is written after the superclass state, and readExternal must read it in the
    // same order; a null table is written and read back as null.
    out.writeObject(stashTable);
  }

  /**
   * Reads this customization, including the stash table.
   *
   * @param in the input stream
   * @exception IOException if reading fails
   * @exception ClassNotFoundException if a class cannot be found
   */
  public void readExternal(ObjectInput in) throws IOException,
      ClassNotFoundException {
    super.readExternal(in);
    stashTable = (Hashtable) in.readObject();
  }

  /**
   * Returns the memento for this object, which is a copy of this customization.
   *
   * @return The memento for this object
   * @exception Exception if the copy fails
   */
  public Memento getMemento() throws Exception {
    // The memento is a copy made by the copy constructor, so the stash table is not carried over.
    return new AbstractDynamicOrgNodeBagCustomization(this);
  }

  /**
   * Accepts a new memento by delegating to the superclass.
   *
   * @param memento the memento to accept
   * @exception Exception if the memento cannot be accepted
   */
  public void acceptMemento(Memento memento) throws Exception {
    super.acceptMemento(memento);
  }

}

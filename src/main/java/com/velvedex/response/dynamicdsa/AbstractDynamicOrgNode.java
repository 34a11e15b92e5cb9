package com.velvedex.response.dynamicdsa;

import com.velvedex.common.util.Debug;
import com.velvedex.common.util.SizedEnumerationIfc;
import com.velvedex.common.util.UpperCaseHashtable;
import com.velvedex.common.util.Utils;
import com.velvedex.response.common.DebugIfc;
import com.velvedex.response.common.DynamicOrgNodeException;
import com.velvedex.response.common.OrgNodeIdentifier;
import com.velvedex.response.common.RespException;
import com.velvedex.response.dblayer.DynamicOrgNode;
import com.velvedex.response.memento.Memento;
import com.velvedex.response.memento.UnreadableMemento;
import com.velvedex.response.server.ServiceManager;

/**
 * An abstract base class for these sorts of object.  AbstractDynamicOrgNode's behave similarly
 * to DynamicOrgNode's except that they are managed by the AbstractDynamicOrgNodeBag instead of
 * the SQLOrgNodeBag.  For all intents and purposes these objects should be viewed as DynamicOrgNode's.
 */
public abstract class AbstractDynamicOrgNode extends DynamicOrgNode implements DebugIfc {

  /**
   * Attribute values keyed by name through an UpperCaseHashtable; setAttribute never stores a null
   * value here, and it replaces null with an empty string.
   */
  protected UpperCaseHashtable userParameterValues;


  /**
   *  Generates a new AbstractDynamicOrgNode.
   */
  public AbstractDynamicOrgNode() {
    userParameterValues = new UpperCaseHashtable();
  }

  /**
   * Generates a new AbstractDynamicOrgNode with the given key.
   *
   * @param key the key of the new node
   */
  public AbstractDynamicOrgNode(String key) {
    this();
    // Runs after this() so the table exists before the key is set.
    super.setKey(key);
  }

  /**
   * Used by reflection to determine the class name of the type of XXXBag this OrgNode
   * must have bindings to.
   * @return the full class name of the type of XXXBag which can be bound to this XXXNode type.
   */
  public String getOrgNodeBagClassName() {
    return "com.velvedex.response.dynamicdsa.AbstractDynamicOrgNodeBag";
  }

  /**
   * Used by reflection to determine the class name of the type of Memento this OrgNode
   * must have bindings to.
   * @return the full class name of the type of Memento which can be bound to this XXXNode type.
   */
  public String getMementoClassName() {
    return "com.velvedex.response.dynamicdsa.AbstractDynamicOrgNodeMemento";
  }

  /**
   * Used by reflection to determine the class name of the type of XXXBagCustomization this OrgNode
   * must have bindings to.
   * @return the full class name of the type of XXXBagCustomization which can be bound to
   * this XXXNode type.
   */
  public String getTypeCustomizationClassName() {
    return "com.velvedex.response.dynamicdsa.AbstractDynamicOrgNodeBagCustomization";
  }

  /**
   * Sets the memento for this managed resource.
   *
   * @param m The new memento
   */
  void setInternalMemento(Memento m) {
    memento = m;
  }

  /**
   * Returns the memento for this managed resource.
   *
   * @return The memento
   */
  Memento getInternalMemento() {
    return memento;
  }

  /**
   * Returns the dynamic parent Bag of moi.
   *
   * @return The abstractDynamicOrgNodeBag value
   */
  protected AbstractDynamicOrgNodeBag getAbstractDynamicOrgNodeBag() throws
      DynamicOrgNodeException {
    return (AbstractDynamicOrgNodeBag) getDynamicOrgNodeBag();
  }

  /**
   * Returns the key of this object, this is different from the internal key because it
   * included parsing for an getComputedKey() function.
   *
   * @return The key value
   */
  public String getKey() {
    String key = super.getKey();
    // The placeholder key is the same literal that lookupName returns when no identifier exists
    // yet, so an unnamed node reports its computed key instead.
    if (!key.equals("$$$Unnamed New OrgNode$$$")) {
      return key;
    }
    return getComputedKey();
  }

  /**
   * Returns the computed key name of this object.
   *
   * @return The computedKey value
   */
  protected String getComputedKey() {
    return "Must fill in getComputedKey()";
  }

  /**
   * BasicVarGetSettable interface method.  Sets the variable <i>varName</i> to value <i>varValue </i>.
   * The special keyword <i>key</i> is used to indicate that the key value has changed.
   *
   * @param varName var name of variable which we are settting
   * @param varObject the new value of this var
   */
  public void setVar(String varName, Object varObject) throws Exception {
    // The name check ignores case, so "key", "Key" and "KEY" all change the node key and are then
    // also stored or updated as an ordinary attribute.
    if (varName.toUpperCase().equals("KEY")) {
      setKey(varObject + "");
    }
    //if we are initialzed set the value by generating the appropriate
    //insert or create objects otherwise just set the attribute
    if (isBagSet()) {
      update(varName, varObject);
    }
    else {
      setAttribute(varName, varObject);
    }
  }

  /**
   * Returns the name held by the identifier, or the unnamed key if there is no identifier yet.
   *
   * @return The name of this resource
   */
  protected String lookupName() throws Exception {
    if (orgNodeIdentifier != null) {
      return orgNodeIdentifier.getName();
    }
    return "$$$Unnamed New OrgNode$$$";
  }

  /**
   * Overriden Mementoable interface method.  Return if possible the memento for this object.
   * A newly created memento is cached on this object and on its cached copy.
   *
   * @return The memento value
   * @exception Exception if the memento cannot be provided
   */
  public Memento getMemento() throws Exception {
    // A cached memento is returned until something clears it, so repeated calls give the same
    // object.
    if (memento != null) {
      return memento;
    }
    else {
      AbstractDynamicOrgNodeMemento m = null;
      try {
        m = getNewMemento();
      }
      catch (Throwable t) {
        String message = "DynamicOrgNode could not get memento for AbstractDynamicOrgNode: " + t.getMessage();
        Debug.log(message);
        ServiceManager.logMessage("ActionTreeLogger", message);
        Debug.printStackTrace(t);
        //we failed so have sent an unreadable memento - do not cache a memento for the
        //next retrieve to use - as we need to force another access !!
        return new UnreadableMemento("Could not access data from database.  Please check error log.");
      }
      //set the internal memento so that we acn return the same one
      //until we are asked to update it
      setInternalMemento(m);
      // The cached copy of this node is given the same memento so both hand out one object.
      AbstractDynamicOrgNode hashnode = (AbstractDynamicOrgNode) getFromCache();
      if (hashnode != null) {
        hashnode.setInternalMemento(memento);
      }

      return m;
    }
  }

  /**
   * Sets an internal variable.
   *
   * @param servletName The new attribute value
   * @param value The new attribute value
   */
  protected void setAttribute(String servletName, Object value) throws
      Exception {
    //ensure that we don;t try to set a null key as that does....bad things
    if (servletName == null) {
      throw new RespException("Attempt to set user parameter with null parameter " +
                              "name.  Value: " + value);
    }
    //ensure that there are no null values in the table at all - as some API function
    //make assumptions that we won't do this.
    if (value == null) {
      // Stored values are never null: a null becomes the empty string, so later readers need no
      // null check.
      value = "";
    }
    userParameterValues.put(servletName, value);
    // An existing memento is kept in step with the attribute table so it does not go stale.
    if (memento != null) {
      ( (AbstractDynamicOrgNodeMemento) memento).setVar(servletName, value);
    }
  }

  /**
   * Gets an internal variable.
   *
   * @param servletName The attribute to retrieve
   * @return The attribute value
   */
  protected Object getAttribute(String servletName) throws Exception {
    //make sure we are valid before returning from the cache - the cache does not always
    //communicate the fact that an entry should be removed to all clients
    if (!isValid()) {
      // Validity is checked first because other holders of the cache may not have dropped this
      // entry.
      getDynamicOrgNodeBag().removeFromCache(this);
    }
    // Only a node that knows its bag can populate; an unbound node returns whatever was set
    // locally, or null.
    if (! (isPopulated()) && isBagSet()) {
      //populate if we are currently unpopulated and know who owns us
      populate();
    }
    return userParameterValues.get(servletName);
  }

  /**
   * Enumerates the names of the attributes of this node.
   *
   * @return the attribute names
   */
  public SizedEnumerationIfc enumerateAttributeNames() throws Exception {
    String[] mementoNames = getAttributeNames();
    return Utils.enumerateStrings(mementoNames);
  }

  /**
   * Returns the names of the attributes of this node.
   *
   * @return the attribute names
   */
  protected abstract String[] getAttributeNames() throws Exception;

  /**
   * Gets a new non-ambiguous OrgNodeIdentifier object which represents this
   * OrgNode in memory.  This OrgNodeIdentifier will be used by the system to
   * represent this object.
   *
   * @return The orgNodeIdentifier value
   */
  public OrgNodeIdentifier getOrgNodeIdentifier() throws Exception {
    // The identifier is created once and reused; later calls return the same instance.
    if (orgNodeIdentifier != null) {
      return orgNodeIdentifier;
    }
    else {
      orgNodeIdentifier = new AbstractDynamicOrgNodeIdentifier(this);
      return orgNodeIdentifier;
    }
  }

  /**
   * Updates an attribute of a node which is bound to a bag.
   *
   * @param key the attribute name
   * @param value the new value
   */
  protected abstract void update(String key, Object value) throws Exception;

  /**
   * Creates a new memento for this node.
   *
   * @return The newMemento value
   */
  protected abstract AbstractDynamicOrgNodeMemento getNewMemento() throws
      Exception;

}

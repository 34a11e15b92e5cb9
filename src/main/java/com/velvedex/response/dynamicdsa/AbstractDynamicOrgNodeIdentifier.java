package com.velvedex.response.dynamicdsa;

import com.velvedex.response.common.DebugIfc;
import com.velvedex.response.common.OrgNodeIdentifier;
import com.velvedex.response.common.RespException;
import com.velvedex.response.dblayer.OrgNode;
import com.velvedex.response.dblayer.Type;
import com.velvedex.response.server.ObjectRetriever;

import java.io.Serializable;

/**
 * The objects implemented by this class entirely describe the state of the
 * OrgNode so that calling getOrgNode() returns the correct reference to the
 * node.
 *
 */
public class AbstractDynamicOrgNodeIdentifier extends OrgNodeIdentifier implements
    Serializable, DebugIfc {

  /** Version identifier for serialization */
  static final long serialVersionUID = -9122000590564930446L;

  /** Reference to node */
  private OrgNode tmpOrgNodeRef;

  /**
   * Constructs a AbstractDynamicOrgNodeIdentifier
   */
  public AbstractDynamicOrgNodeIdentifier() {

  }

  /**
   * Constructs a AbstractDynamicOrgNodeIdentifier
   *
   * @param aName The name of the identifier
   * @param aKey The key of of the OrgNode
   * @param aTypeName The name of the identifier's type
   * @param aTypeNumber The typenum of the identifier's type
   * @param aClassName The class name of the OrgNode
   * @param anIndex The index corresponding to OrgNode
   * @param validity The validity of the identifier
   * @param alreadyPopulated Whether the OrgNode is already populated
   */
  public AbstractDynamicOrgNodeIdentifier(String aName, String aKey, String aTypeName,
      int aTypeNumber, String aClassName,
      int anIndex, boolean validity, boolean alreadyPopulated) {
    super(aName, aKey, aTypeName, aTypeNumber, aClassName, anIndex, validity,
          alreadyPopulated);
  }

  /**
   * Use this constructor to provide a maximum ammount of info about the
   * identifier creating it from a specified OrgNode. This constructor should
   * *fill out all members* of the object. If any one is missed there will be
   * null data breakages within the code.
   *
   * @param aOrgNode OrgNode to use in order to create this object
   */
  public AbstractDynamicOrgNodeIdentifier(OrgNode aOrgNode) throws Exception {
    // An index of -1 is passed and the identifier is marked valid.
    super(aOrgNode.getName(), aOrgNode.getKey(), aOrgNode.getTypeName(),
          aOrgNode.getType().getTypeNum(), aOrgNode.getClass().getName(), -
          1, true);
    // The live node is kept so getOrgNode returns it directly without a lookup.
    tmpOrgNodeRef = aOrgNode;
    setImageName(aOrgNode.getImageName());
  }

  /**
   * Gets the OrgNode object which this identifier represents. If no node is
   * held, it is retrieved from its type via the ObjectRetriever.
   *
   * @return OrgNode reference to the node we describe
   */
  public OrgNode getOrgNode() throws Exception {
    // Without a held node, for example after deserialization or via the field constructor, the
    // node is resolved through its type number and the result is kept.
    if (tmpOrgNodeRef != null) {
      return tmpOrgNodeRef;
    }
    else {
      Type type = ObjectRetriever.getTypeList().getType(getTypeNum());
      if (type == null) {
        throw new RespException(
            "Attempt to retrieve an OrgNode of an non-existent type: "
            + getTypeName());
      }
      tmpOrgNodeRef = type.getOrgNodeFromIdentifier(this);
    }
    return tmpOrgNodeRef;
  }

  /**
   * Check to see if this object still holds a valid association to a real
   * live OrgNode. This implementation always reports it as valid.
   *
   * @return The verified value
   * @exception Exception never thrown here
   */
  public boolean verify() throws Exception {
    return true;
  }

  /**
   * Does nothing.
   *
   * @exception Exception never thrown here
   */
  public void update() throws Exception {
  }

  /**
   * Returns a hashcode for this object - which is the hashcode
   * of the type name plus that of the key of the object
   *
   * @return A hashcode for this object
   */
  public int hashCode() {
    // Built from the type name and key while equals compares the type number and key; this matches
    // only while one type name belongs to one type number.
    return getTypeName().hashCode() + getKey().hashCode();
  }

  /**
   * Two identifiers are equal if they have the same type number and key.
   *
   * @param obj the object to compare with
   * @return true if equal
   */
  public boolean equals(Object obj) {
    if (! (obj instanceof AbstractDynamicOrgNodeIdentifier)) {
      return false;
    }
    else {
      AbstractDynamicOrgNodeIdentifier otheridentifier = (
          AbstractDynamicOrgNodeIdentifier) obj;
      // The key must not be null here, or equals throws NullPointerException.
      return otheridentifier.getTypeNum() == this.getTypeNum() &&
          otheridentifier.getKey().equals(this.getKey());
    }
  }

}

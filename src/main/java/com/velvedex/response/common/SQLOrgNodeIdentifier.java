/*
 * Identifies an org node by type and key, and hands back the node itself, loaded lazily. A node
 * given at construction is kept and reused, so getOrgNode skips the lookup. Otherwise the type
 * number is resolved through ObjectRetriever's type list, the node is built from this identifier,
 * and the result is cached. Equality depends on type number and key.
 */
package com.velvedex.response.common;

import com.velvedex.response.dblayer.OrgNode;
import com.velvedex.response.dblayer.Type;
import com.velvedex.response.server.ObjectRetriever;

import java.io.Serializable;

public class SQLOrgNodeIdentifier extends OrgNodeIdentifier implements Serializable, DebugIfc {
  static final long serialVersionUID = -9122000590564930446L;

  // keep reference to orgnode if it is fed in by construction, saves
  // callers from having to do lookup
  private OrgNode tmpOrgNodeRef;

  public SQLOrgNodeIdentifier() {
  }

  /**
   * Copies name, key, type name and number, class name and image name from the given node, and
   * keeps the node itself.
   */
  public SQLOrgNodeIdentifier( OrgNode alien ) throws Exception {
    super( alien.getName(), alien.getKey(), alien.getTypeName(), alien.getType().getTypeNum(), alien.getClass().getName(), -1, true );
    tmpOrgNodeRef = alien;
    imageName = tmpOrgNodeRef.getImageName();
  }

  public OrgNode getOrgNode() throws Exception {

    if ( tmpOrgNodeRef != null ) {
      return tmpOrgNodeRef;
    }

    // Runs only when no node has been cached yet, such as after the no-argument constructor.
    Type type = null;
    type = ObjectRetriever.getTypeList().getType( getTypeNum() );
    // An unknown type number makes this throw RespException instead of returning null.
    if ( type == null )
    {
      throw new RespException( "Attempt to retrieve an OrgNode of an " + "non-existent type: " + getTypeName() );
    }
    //instantiate orgnode of the type of the orgnode
    tmpOrgNodeRef = type.getOrgNodeFromIdentifier( this );
    return tmpOrgNodeRef;
  }

  public boolean verify() throws Exception {
    return true;
  }

  public void update() throws Exception {
  }

  /**
   * Requires a non-null type name and key; two identifiers that are equal on type number and key
   * should also share a type name.
   */
  public int hashCode() {
    return getTypeName().hashCode() + getKey().hashCode();
  }

  public boolean equals( Object otherOrgNodeIdentifier ) {
    // A null argument also fails this test, so it returns false.
    if ( !( otherOrgNodeIdentifier instanceof SQLOrgNodeIdentifier ) ) {
      return false;
    }
    SQLOrgNodeIdentifier thisOne = this;
    SQLOrgNodeIdentifier thatOne = ( SQLOrgNodeIdentifier )otherOrgNodeIdentifier;
    if ( thatOne.getTypeNum() == thisOne.getTypeNum() &&
         thatOne.getKey().equals( thisOne.getKey() ) ) {
      return true;
    }
    else {
      return false;
    }
  }
}

package com.velvedex.response.impactdsa;

import com.velvedex.response.corbadsa.CorbaBagIfcPackage.CorbaDataSourceException;
import com.velvedex.response.corbadsa.FieldConstraints;
import com.velvedex.response.dblayer.OrgNode;
import com.velvedex.response.dsamediator.AbstractMediatorBag;
import com.velvedex.response.dsamediator.AbstractMediatorWrapper;

import java.util.Enumeration;

/**
 * Wraps one of the server's own OrgNodes so that an ImpactBag can hand it out as CORBA data.
 * Keys given to CORBA clients carry the internal key prefix that ImpactBag.getOrgNodeFromKey
 * strips again.
 */
public class ImpactWrapper extends AbstractMediatorWrapper {
  /**
   * ImpactBag.getOrgNodeFromKey strips this prefix, so both must use the same text.
   */
  static final String INTERNAL_KEY_PREFIX = "<INTERNALKEY>";

  private OrgNode orgNode;
  private FieldConstraints constraints;
  private boolean populated = false;

  public ImpactWrapper(ImpactBag bag, String typeName, String key,
                       FieldConstraints constraints, OrgNode orgNode) throws Exception {
    super(bag, typeName, key, constraints);
    this.constraints = constraints;
    this.orgNode = orgNode;
  }

  /**
   * Fills the identifier and the fields the constraints ask for: none for null constraints, every
   * field of the OrgNode for "*". Fields without a value are left out.
   */
  public void populate() throws Exception {
    // Runs once per wrapper. The constraints are fixed at construction, so a second run would give
    // the same fields.
    if (populated)
      return;
    // The identifier is filled even when no fields are asked for.
    getCorbaOrgNodeIdentifier();
    if (constraints != null && constraints.fields != null) {
      String[] fields = constraints.fields;
      boolean all = false;
      for (int i = 0; i < fields.length; i++)
        all |= "*".equals(fields[i]);
      if (all) {
        for (Enumeration e = orgNode.enumerateVarNames(); e.hasMoreElements(); )
          setField((String) e.nextElement());
      }
      else {
        for (int i = 0; i < fields.length; i++)
          setField(fields[i]);
      }
    }
    populated = true;
  }

  private void setField(String name) throws Exception {
    // A null value sets nothing, so the field is absent rather than empty.
    Object value = orgNode.getVar(name);
    if (value == null)
      return;
    // DataValue carries strings, numbers and sequences; anything else goes as its text.
    if (! (value instanceof String || value instanceof Number || value instanceof Object[]))
      value = value.toString();
    setVar(name, value);
  }

  /** The OrgNode lives in the server's type, so there is nothing to release. */
  public void release() {
  }

  protected String getComputedDisplayName() throws Exception {
    String name = orgNode.getName();
    // With no name on the OrgNode, the wrapper's key is shown.
    return name == null ? key : name;
  }

  protected String getCorbaOrgNodeIdentifierKey() {
    return INTERNAL_KEY_PREFIX + key;
  }

  /**
   * The OrgNodes of the target type that this OrgNode links to; null when the target type is not
   * published by this mediator.
   */
  public AbstractMediatorWrapper[] getWrapperLinks(String targetTypeName, String forwardLinkFieldName,
                                                   FieldConstraints fieldConstraints) throws CorbaDataSourceException {
    AbstractMediatorBag target = getMediator().getMediatorBag(targetTypeName);
    // A missing bag, or a bag of another kind, gives null, meaning no links from this mediator.
    if (! (target instanceof ImpactBag))
      return null;
    try {
      return ((ImpactBag) target).getWrappersForLinksFromOrgNode(key, typeName, fieldConstraints);
    }
    catch (Exception ex) {
      // Any failure is reported as CorbaDataSourceException with the type, key and target in the
      // message.
      throw new CorbaDataSourceException("Could not get links of " + typeName + " " + key +
                                         " to " + targetTypeName + ": " + ex.getMessage());
    }
  }
}

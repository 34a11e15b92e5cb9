/*
 * Serves one named type of org-nodes to the mediator layer. It resolves keys to OrgNode objects
 * through the type list held by ObjectRetriever, wraps each found node in an ImpactWrapper and
 * populates it, and writes field updates or new nodes back into the type. Each method that reads
 * or writes nodes calls ObjectRetriever.init() before touching the type list, and key lookups for
 * both the single-wrapper read and updateOrgNode go through getOrgNodeFromKey. Read failures are
 * mostly logged and turned into null or zero results, while the two write methods turn any failure
 * into a CorbaDataSourceException.
 */
package com.velvedex.response.impactdsa;

import com.velvedex.common.util.Debug;
import com.velvedex.common.util.SizedEnumerationIfc;
import com.velvedex.response.action.Action;
import com.velvedex.response.action.ActionLoader;
import com.velvedex.response.common.RespException;
import com.velvedex.response.corbadsa.CorbaBagIfcPackage.CorbaDataSourceException;
import com.velvedex.response.corbadsa.CorbaOrgNodeDataWrapper;
import com.velvedex.response.corbadsa.FieldConstraints;
import com.velvedex.response.corbadsa.FieldValuePair;
import com.velvedex.response.dblayer.ConfigRepository;
import com.velvedex.response.dblayer.OrgNode;
import com.velvedex.response.dblayer.VarList;
import com.velvedex.response.dsamediator.AbstractMediatorBag;
import com.velvedex.response.dsamediator.AbstractMediatorWrapper;
import com.velvedex.response.server.ObjectRetriever;

public class ImpactBag
    extends AbstractMediatorBag {

  /**
   * The type this bag serves, used as the type name in every type-list lookup and handed to every
   * wrapper it builds.
   */
  String typename;
  /**
   * Read once when the class loads; with the default of false the guarded trace lines below print
   * nothing.
   */
  static final boolean DEBUG_CORBA = ConfigRepository.getBooleanProperty(
      "impactmediatorservice.props", "impactmediator.debug", false);

  public ImpactBag(ImpactMediator mediator, String typeName) {
    super(mediator);
    this.typename = typeName;
  }

  /**
   * Any type the mediator reports is offered as a possible link target from this bag.
   */
  public String[] getPotentialLinkTypes() {
    return ((ImpactMediator) getMediator()).getTypes();
  }

  /**
   * Always returns an empty array, so this bag advertises no field list.
   */
  public String[] getAvailableFields() {
    if (DEBUG_CORBA)
      Debug.println("ImpactBag.getAvailableFields()");
    return new String[0];
  }

  public String getCorbaTypeName() {
    return typename;
  }

  public ImpactMediatorConnection getConnection() throws Exception {
    return (ImpactMediatorConnection) getMediator().getAbstractMediatorConnection();
  }

  private OrgNode getOrgNodeFromKey(String key) throws Exception {
    // given a key we must find the org-node, if we are using an internal key
    // . . . that has already been found for us, and is put all over the rootOrgs
    // bag, then simply get that org-node . . . otherwise when an external key
    // gets supplied from the corba client it has been put into a data-wrapper in
    // the corba model . . . so we must ask the TypeList to find us the org-node
    // whose real-key matches that corba-key . . .

    OrgNode orgNode = null;

    // The prefix "<INTERNALKEY>" is 13 characters long, which is why the check and substring use
    // 13; for example "<INTERNALKEY>42" yields the real key "42", while a key that is only the
    // prefix leaves orgNode null. A null key throws NullPointerException here.
    if (key.startsWith("<INTERNALKEY>")) {

      if (DEBUG_CORBA)
        Debug.println("ImpactBag.getOrgNodeFromKey(" + key +
                      ") looking up by internal key");

      if (key.length() > 13) {
        String realKey = key.substring(13);
        orgNode = ObjectRetriever.getTypeList().
            getOrgNodeFromInternalBagKey(getCorbaTypeName(), realKey);
      }
    }
    else {
      if (DEBUG_CORBA)
        Debug.println("ImpactBag.getOrgNodeFromKey(" + key + ") looking up by lookup key");

      // Only the first matching node is used; further matches are ignored and no match returns
      // null.
      SizedEnumerationIfc et = ObjectRetriever.getTypeList().
          getType(getCorbaTypeName()).enumerateOrgNodesFromKey(key);

      if (et.hasMoreElements())
        orgNode = (OrgNode) et.nextElement();
    }

    return orgNode;
  }

  public AbstractMediatorWrapper getWrapperFromKey(String key, FieldConstraints constraints) throws
      Exception {
    if (DEBUG_CORBA)
      Debug.println("ImpactBag.getWrapperFromKey: " + key);

    ImpactWrapper w = null;

    try {
      // Get an OrgNode object which has the current key, then wrap that
      // object with an ImpactWrapper.
      if (DEBUG_CORBA)
        Debug.println("ImpactBag.getWrapperFromKey starting");

      // The type list is reached through ObjectRetriever, so it is initialised before any lookup.
      ObjectRetriever.init();

      OrgNode on = getOrgNodeFromKey(key);
      String typeName = getCorbaTypeName();
      if (on != null) {
        if (DEBUG_CORBA)
          Debug.println("ImpactBag.getWrapperFromKey.doit calling got OrgNode.  Now making Wrapper.");

        // This trace is not guarded by DEBUG_CORBA, so it prints for every node that is found.
        Debug.println("ImpactBag.getWrapperFromKey(key: " + key + "  on.key: " +
                      on.getKey());
        // The wrapper takes the node's own key, not the lookup key, so an internal-key request
        // yields a wrapper keyed by the node's real key.
        w = new ImpactWrapper(this, typeName, on.getKey(), constraints, on);

        if (DEBUG_CORBA)
          Debug.println("ImpactBag.getWrapperFromKey calling populate");

        w.populate();
      }

    }
    catch (Exception ex) {
      // Errors are swallowed, so the caller gets null just as for an unknown key; if populate
      // fails, the already built but unpopulated wrapper is returned instead.
      Debug.println("Exception while getting data for ImpactDSA: " +
                    ex.getMessage());
      Debug.printStackTrace(ex);
    }

    return w;
  }

  public AbstractMediatorWrapper[] getWrappersForLinksFromOrgNode(String key,
      String linkTo, FieldConstraints constraints) throws
      Exception {
    if (DEBUG_CORBA)
      Debug.println("ImpactBag.getWrappersForLinksFromOrgNode(" + key +
                    ") from " + linkTo);

    ImpactWrapper[] w = null;

    try {
      ObjectRetriever.init();
      // The key is the bare internal key of a node in the linkTo type, with no prefix; links of
      // this bag's type are then enumerated from that node.
      OrgNode fromOrgNode = ObjectRetriever.getTypeList().
          getOrgNodeFromInternalBagKey(linkTo, key);

      if (fromOrgNode != null) {
        SizedEnumerationIfc et = fromOrgNode.enumerateLinksOfType(getCorbaTypeName());
        OrgNode on = null;
        String typeName = getCorbaTypeName();
        int i = 0;
        // The array is sized up front from the enumeration's reported size and filled in order by
        // the counter i.
        w = new ImpactWrapper[et.size()];
        while (et.hasMoreElements()) {

          on = (OrgNode) et.nextElement();
          w[i] = new ImpactWrapper(this, typeName, on.getKey(), constraints, on);
          w[i].populate();
          i++;
        }
      }
      else {
        if (DEBUG_CORBA)
          Debug.println("ImpactBag.getWrappersForLinksFromOrgNode from " +
                        key + " from " + linkTo + " to " +
                        getCorbaTypeName() +
                        " could not get actual OrgNode to find links from.  This could be because of a bug or data incosistency.  IEC-97344");
        // A missing source node gives an empty array rather than null.
        w = new ImpactWrapper[0];
      }

    }catch (Exception ex) {
      Debug.println("Exception while getting data for ImpactDSA: " + ex.getMessage());
      Debug.printStackTrace(ex);
      // Unlike the other read methods, this one rethrows, so the caller sees the failure.
      throw ex;
    }

    return w;
  }

  public AbstractMediatorWrapper[] getWrappersFromFilter(String eventEngineFilter,
      FieldConstraints constraints) throws Exception {
    Debug.println("ImpactBag.getWrappersFromFilter()");

    ImpactWrapper[] w = null;

    try {
      ObjectRetriever.init();
      // The filter string is passed through to the type list to pick root nodes of this type.
      SizedEnumerationIfc et = ObjectRetriever.getTypeList().
          enumerateRootOrgNodes(getCorbaTypeName(), eventEngineFilter);

      if (et.size() > 0) {
        OrgNode on = null;
        int i = 0;
        String typeName = getCorbaTypeName();
        w = new ImpactWrapper[et.size()];
        while (et.hasMoreElements()) {
          on = (OrgNode) et.nextElement();
          w[i] = new ImpactWrapper(this, typeName, on.getKey(), constraints, on);
          w[i].populate();
          i++;
        }
      }
      else {
        w = new ImpactWrapper[0];
      }
    }
    catch (Exception ex) {
      // On error w may still be null, so callers can get either null or an empty array.
      Debug.println("Exception while getting data for ImpactDSA: " +
                    ex.getMessage());
      Debug.printStackTrace(ex);
    }

    return w;
  }

  public int getSize() {
    if (DEBUG_CORBA)
      Debug.println("ImpactBag.getSize()");

    int i = 0;

    try {
      if (DEBUG_CORBA)
        Debug.println("ImpactBag.getSize() starting");
      ObjectRetriever.init();

      // Counts every node in the type; a failure leaves i at 0, the same result as an empty type.
      i = ObjectRetriever.getTypeList().
          getType(getCorbaTypeName()).size();

      if (DEBUG_CORBA)
        Debug.println("ImpactBag.getSize() finished");
    }
    catch (Exception ex) {
      Debug.println("Exception while getting data for ImpactDSA: " +
                    ex.getMessage());
      Debug.printStackTrace(ex);
    }
    return i;
  }

  public void updateOrgNode(String itemID, FieldValuePair[] data) throws
      CorbaDataSourceException {
    if (DEBUG_CORBA)
      Debug.println("ImpactBag.updateOrgNode: " + itemID);

    if (DEBUG_CORBA)
      Debug.println("ImpactBag.updateOrgNode starting");

    try {
      ObjectRetriever.init();

      // Uses the same resolution as getWrapperFromKey, so both prefixed internal keys and external
      // keys are accepted.
      OrgNode on = getOrgNodeFromKey(itemID);

      if (on == null) {
        String msg = "Attempt to update OrgNode with key: " + itemID +
            " from type: " + getCorbaTypeName() +
            " but that key does not exist in this type.";
        Debug.log(msg);
        // Thrown inside the try so the catch below logs it and rethrows it unchanged.
        throw new CorbaDataSourceException(msg);
      }

      // Pairs are applied in array order, each value converted by getObjectFromDataValue; a
      // repeated field name ends with the last value, and pairs set before a failing one are not
      // undone.
      for (int i = 0; i < data.length; i++) {
        on.setVar(data[i].fieldName,
                  CorbaOrgNodeDataWrapper.getObjectFromDataValue( (data[i].
            fieldValue)));
      }
    }
    catch (Exception ex) {
      Debug.println("Exception while updating data for ImpactDSA: " +
                    ex.getMessage());
      Debug.printStackTrace(ex);
      // A CorbaDataSourceException keeps its original form; any other exception is rewrapped with
      // only its message.
      if (ex instanceof CorbaDataSourceException)
        throw (CorbaDataSourceException) ex;
      throw new CorbaDataSourceException(ex.getMessage());
    }

    if (DEBUG_CORBA)
      Debug.println("ImpactBag.updateOrgNode finished");

  }

  public void addOrgNodeWrapper(CorbaOrgNodeDataWrapper wrapper) throws
      CorbaDataSourceException {
    if (DEBUG_CORBA)
      Debug.println("ImpactBag.addOrgNodeWrapper: " + wrapper);

    if (DEBUG_CORBA)
      Debug.println("ImpactBag.addOrgNodeWrapper starting");

    try {
      ObjectRetriever.init();

      String typeName = getCorbaTypeName();

      // Node creation is done by the "AddNewOrgNode" action, which receives the client object and
      // type name through the context and leaves the new node there under "OrgNode".
      Action addOrgNodeAction = ActionLoader.loadAction("AddNewOrgNode");

      VarList context = new VarList("");
      context.setVar("ObjectToCopy",wrapper);
      context.setVar("Type", typeName);
      addOrgNodeAction.execute(context);
      // The action is handed back to the loader once executed, before its result is read from the
      // context.
      ActionLoader.doneWith(addOrgNodeAction.getName(),addOrgNodeAction);

      OrgNode on = (OrgNode)context.getVar("OrgNode");
      if(on==null)
        throw new RespException("OrgNode returned by AddNewOrgNode is null.  Could not successfully add OrgNode to Type.");

      // Built with null constraints only to derive the key for the new node; that key and the
      // node's name are written back into the caller's wrapper so the client sees the new node's
      // identity.
      ImpactWrapper impact_wrapper = new ImpactWrapper(this,typeName,on.getKey(),null,on);
      wrapper.setKey(impact_wrapper.getCorbaOrgNodeData().orgNodeIdentifier.key);

      String name = on.getName();
      wrapper.setDisplayName(name);

    }
    catch (Exception ex) {
      Debug.println("Exception while updating data for ImpactDSA: " +
                    ex.getMessage());
      Debug.printStackTrace(ex);
      if (ex instanceof CorbaDataSourceException)
        throw (CorbaDataSourceException) ex;
      throw new CorbaDataSourceException(ex.getMessage());
    }

    if (DEBUG_CORBA)
      Debug.println("ImpactBag.addOrgNodeWrapper starting");
  }
}

/*
 * A dynamic org node whose data and links come from a CORBA data source reached through its
 * CorbaDSABag. Population is lazy: canPopulate fetches the node data once, keeps the outcome in
 * two flags and copies the key, name and attributes in. enumerateLinks adds CORBA links to the
 * parent's links for each potential CORBA link type, mapping type names through the bag
 * customization and using the bag's query cache. The update, link fetch and node fetch each reset
 * the bag connection and retry once after a CORBA SystemException, while a
 * CorbaDataSourceException is wrapped straight into RespException.
 */
package com.velvedex.response.corbadsa;

import com.velvedex.common.util.CompositeEnumeration;
import com.velvedex.common.util.Debug;
import com.velvedex.common.util.SizedEnumerationIfc;
import com.velvedex.common.util.Utils;
import com.velvedex.common.util.VarGettable;
import com.velvedex.response.common.AssignmentPair;
import com.velvedex.response.common.CachedQueryResults;
import com.velvedex.response.common.DebugIfc;
import com.velvedex.response.common.DynamicOrgNodeBagCachePointer;
import com.velvedex.response.common.DynamicOrgNodeException;
import com.velvedex.response.common.RespError;
import com.velvedex.response.common.RespException;
import com.velvedex.response.common.Util;
import com.velvedex.response.corbadsa.CorbaBagIfcPackage.CorbaDataSourceException;
import com.velvedex.response.dynamicdsa.AbstractDynamicOrgNode;
import com.velvedex.response.dynamicdsa.AbstractDynamicOrgNodeMemento;

import java.util.Enumeration;
import java.util.Hashtable;

import org.omg.CORBA.SystemException;

public class CorbaDSAOrgNode extends AbstractDynamicOrgNode implements DebugIfc {

    /**
     * Impact type names reachable through CORBA links, stored with each key equal to its value;
     * null until the first hasPotentialCorbaLinkToType call and never rebuilt afterwards.
     */
    private Hashtable corbaImpactLinkTypeNames;
    /**
     * Set true at the start of the first canPopulate call; wasAbleToPopulate then holds that
     * call's outcome.
     */
    private boolean checkedForPopulate = false;
    private boolean wasAbleToPopulate = false;
    private static final boolean DEBUG_CORBA = CorbaDSABag.DEBUG_CORBA;

    public CorbaDSAOrgNode() {
        ;
    }

    /**
     * These classes are named by string, not by class reference, so the strings must be kept in
     * step with the actual class names.
     */
    public String getOrgNodeBagClassName() {
        return "com.velvedex.response.corbadsa.CorbaDSABag";
    }

    public String getMementoClassName() {
        return "com.velvedex.response.corbadsa.CorbaDSAOrgNodeMemento";
    }

    public String getTypeCustomizationClassName() {
        return "com.velvedex.response.corbadsa.CorbaDSAOrgNodeBagCustomization";
    }

    protected CorbaDSABag getCorbaDSABag() throws DynamicOrgNodeException {
        return (CorbaDSABag) getDynamicOrgNodeBag();
    }

    protected CorbaBagIfc getCorbaInterface() throws Exception {
        return getCorbaDSABag().getCorbaInterface();
    }

    protected void resetConnection() throws Exception {
        getCorbaDSABag().resetConnection();
    }

    public FieldConstraints getFieldConstraints() throws Exception {
        return getCorbaDSABag().getFieldConstraints();
    }

    /**
     * Sends a one-element field/value array keyed by this node's key, with the value converted
     * through CorbaOrgNodeDataWrapper.getDataValueFor.
     */
    protected void update(String key, Object value) throws Exception {
        FieldValuePair[] fvpair = new FieldValuePair[1];

        fvpair[0] = new FieldValuePair(key,
                                       CorbaOrgNodeDataWrapper.getDataValueFor(
                                               value));

        try {
            getCorbaInterface().updateOrgNode(getKey(), fvpair);
        } catch (CorbaDataSourceException e) {
            // errorMessage carries the data source's own text alongside the exception message.
            throw new RespException("Corba Error while updating object of key " +
                                    getKey() + " from Corba DSA IEC-23474: " +
                                    e.getMessage() + ": " +
                                    e.errorMessage);
        } catch (org.omg.CORBA.SystemException e) {
            // The bag connection is reset and the same update is sent once more; only another
            // SystemException is caught on the retry, so any other exception it raises propagates
            // as is.
            resetConnection();
            try {
                getCorbaInterface().updateOrgNode(getKey(), fvpair);
            } catch (org.omg.CORBA.SystemException ee) {
                Debug.printStackTrace(ee);
                throw new RespException("Corba Error while updating object of key " +
                                        getKey() + " from Corba DSA IEC-23474: " +
                                        e.getMessage());
            }
        }
    }

    private boolean hasPotentialCorbaLinkToType(String impactLinkType) throws Exception {
        // The first call enumerates every potential CORBA link type, translated to its impact type
        // name; later calls are plain lookups. For example, if CORBA types "a" and "b" map to
        // impact types "X" and "Y", then "X" gives true and "Z" gives false.
        if (corbaImpactLinkTypeNames == null) {
            corbaImpactLinkTypeNames = new Hashtable();
            SizedEnumerationIfc cents = enumeratePotentialImpactLinkTypeNamesFromCorba();
            while (cents.hasMoreElements()) {
                String el = (String) cents.nextElement();
                corbaImpactLinkTypeNames.put(el, el);
            }
        }
        return (corbaImpactLinkTypeNames.get(impactLinkType) != null);
    }

    private SizedEnumerationIfc enumeratePotentialImpactLinkTypeNamesFromCorba() throws Exception {
        final SizedEnumerationIfc e = enumeratePotentialCorbaLinkTypes();
        return new SizedEnumerationIfc() {
            public int size() {
                return e.size();
            }

            public boolean hasMoreElements() {
                return e.hasMoreElements();
            }

            // The translation happens lazily per element, and checked exceptions are wrapped in
            // RespError because nextElement cannot declare them.
            public Object nextElement() {
                String s = (String) e.nextElement();
                try {
                    return getCorbaDSABagCustomization().getImpactTypeForCorbaLinkType(s);
                } catch (Exception ex) {
                    throw new RespError(ex);
                }
            }
        };
    }

    private SizedEnumerationIfc enumeratePotentialCorbaLinkTypes() throws Exception {
        // The raw CORBA link type names come from the bag's type info, with no translation.
        return Utils.enumerateArray(getCorbaDSABag().getCorbaTypeInfo().
                                    potentialLinkTypes);
    }

    public SizedEnumerationIfc enumerateLinkTypes() throws Exception {
        CompositeEnumeration cents = new CompositeEnumeration();
        cents.add(super.enumerateLinkTypes());
        // The CORBA names are added untranslated here, whereas enumerateLinks maps them to impact
        // type names.
        cents.add(enumeratePotentialCorbaLinkTypes());
        return cents;
    }

    private CorbaDSAOrgNodeBagCustomization getCorbaDSABagCustomization() throws DynamicOrgNodeException {
        return getCorbaDSABag().getCorbaDSABagCustomization();
    }

    private CorbaOrgNodeData[] getCorbaOrgNodeDataLinks(String impactTypeName,
                                                        String filter,
                                                        FieldConstraints fieldConstraints
                                                        )
            throws Exception {
        CorbaOrgNodeData[] corbnodes = null;
        // Maps the impact type name back to the CORBA link type name that the remote query
        // expects.
        String corbalinktype = getCorbaDSABagCustomization().
                               getCorbaLinkTypeForTypeName(impactTypeName);

       // Null constraints and a null filter are replaced by empty values, since CORBA cannot
       // marshal a null string or struct.
       if (fieldConstraints == null)
            fieldConstraints = new FieldConstraints();

        if (filter == null)
            filter = "";
        try {
            corbnodes = getCorbaInterface().
                        getOrgNodeDataLinksFrom(getKey(), corbalinktype, filter,
                                                fieldConstraints);
        } catch (CorbaDataSourceException e) {
            Debug.printStackTrace(e);
            throw new RespException("Corba Error from Corba DSA IEC-23444: " +
                                    e.getMessage() + ": " +
                                    e.errorMessage);
        } catch (org.omg.CORBA.SystemException e) {
            // Same single reset-and-retry pattern as in update.
            resetConnection();
            try {
                Debug.println("filter = " + filter);
                corbnodes = getCorbaInterface().
                            getOrgNodeDataLinksFrom(getKey(), corbalinktype,
                                                    filter, fieldConstraints);
            } catch (org.omg.CORBA.SystemException ee) {
                Debug.printStackTrace(ee);
                throw new RespException("Corba Error IEC-20044: " +
                                        ee.getMessage());
            }
        }
        return corbnodes;
    }

    /**
     * Yields the parent's links first, then the links of each potential CORBA link type in the
     * order the type info lists them, passing no field constraints for each type.
     */
    public SizedEnumerationIfc enumerateLinks(final String filter) throws Exception {
        CompositeEnumeration cents = new CompositeEnumeration();
        cents.add(super.enumerateLinks(filter));
        SizedEnumerationIfc e = enumeratePotentialCorbaLinkTypes();
        while (e.hasMoreElements()) {
            String corbaLinkType = (String) e.nextElement();
            String typeName = getCorbaDSABagCustomization().
                              getImpactTypeForCorbaLinkType(corbaLinkType);
            cents.add(enumerateLinksOfType(typeName, null, filter));
        }
        return cents;
    }

    public SizedEnumerationIfc enumerateLinksOfType(String impactTypeName,
                                                    final VarGettable fieldConstraints,
                                                    final String filter) throws Exception {
        String dsatypename = getCorbaDSABagCustomization().getCorbaDSATypeName();
        // Cache key; for example, key "K1", DSA type name "T", impact type "Emp" and filter ""
        // give "K1T->Emp % ", and a null filter appears as the text "null".
        final String linkQueryString = getKey() + dsatypename + "->" +
                                       impactTypeName + " % " + filter;;

        final SizedEnumerationIfc cached = getCorbaDSABag().
                                                 enumerateQueryResultsFromCache(
                linkQueryString);

        CompositeEnumeration cents = new CompositeEnumeration();
        // The parent's links for this type, returned on the two early-return paths below.
        cents.add(super.enumerateLinksOfType(impactTypeName, fieldConstraints,
                                             filter));
        // A cache hit skips the remote query entirely.
        if (cached != null) {
            cents.add(cached);
            return cents;
        }
        // With no CORBA link to this impact type, only the parent's links are returned.
        if (hasPotentialCorbaLinkToType(impactTypeName) == false) {
            return cents;
        }

        // The query uses the bag's field constraints; the fieldConstraints parameter reaches only
        // the parent call above.
        final CorbaOrgNodeData[] corbnodes = getCorbaOrgNodeDataLinks(impactTypeName,filter,
            getFieldConstraints());

        // Results are recorded for caching only when the bag's query cache invalidation value is
        // non-zero.
        final boolean bufferResults = getCorbaDSABag().
                                      getQueryCacheInvalidation() != 0;
        if (getCorbaDSABag().DEBUG_CACHE)
            Debug.println("CorbaDSAOrgNode.enumerateLinksOfType() DEBUG_CACHE: wrapping around query results 1");

        return new SizedEnumerationIfc() {
            int i = 0;
            // Collects a cache pointer for every node handed out, so that a complete pass can be
            // stored in the bag's cache.
            CachedQueryResults queryResultBuffer = null;
            {
                if (bufferResults)
                    queryResultBuffer = new CachedQueryResults(linkQueryString);            }

                    // Always the full result count, however many elements have already been read.
                    public int size() {
                    return corbnodes.length;
                }

                public boolean hasMoreElements() {
                        return (i < corbnodes.length);
                }

                        // Stores the buffer in the bag's cache at most once, since it is nulled
                        // afterwards; if iteration stops early and close is never called, nothing
                        // is cached.
                        public void close()
                        {
                    if (queryResultBuffer != null)
                    {
                        try
                        {
                            getCorbaDSABag().putQueryResultsInCache(queryResultBuffer);
                        }
                        catch (Exception e)
                        {
                            Debug.printStackTrace(e);
                            throw new RespError(e);
                        }
                        queryResultBuffer = null;
                    }
                }

                    public Object nextElement() {
                        CorbaDSAOrgNode node = null;

                        try {
                    // i advances before the node is fetched, so an element whose fetch throws is
                    // skipped on the next call rather than tried again.
                    i++;
                            node = getCorbaDSABag().getCorbaDSAOrgNodeFrom(
                                    corbnodes[i - 1]);

                            if (bufferResults) {
                                queryResultBuffer.addItemToResults(new DynamicOrgNodeBagCachePointer(
                                        node.getCorbaDSABag(),
                                        node.getKey()));
                                // The last element triggers the cache store; for example, with 3
                                // nodes the third call sets i to 3 and close caches 3 pointers. An
                                // empty result never calls nextElement, so it is never cached
                                // automatically.
                                if (!hasMoreElements())
                                    close();
                            }
                            return node;
                        } catch (Exception e) {
                            Debug.printStackTrace(e);
                            throw new RespError(e);
                        }
                    }
        };
    }

    public boolean canPopulate() throws Exception {
        if (checkedForPopulate)
            return wasAbleToPopulate;
        // The flag is set before the remote fetch, so if the fetch throws, later calls return
        // false without trying again.
        checkedForPopulate = true;
        wasAbleToPopulate = false;
        CorbaOrgNodeData nodeData = null;
        try {
            if (DEBUG_CORBA)
                Debug.println("CorbaDSAOrgNode.canPopulate getting corba orgnode for: " +
                              getKey());
            nodeData = getCorbaInterface().getOrgNodeData(getKey(),
                    getFieldConstraints());
            if (DEBUG_CORBA)
                Debug.println("CorbaDSAOrgNode.canPopulate() got back from getOrgNodeData(): " +
                              nodeData);
        } catch (CorbaDataSourceException e) {
            throw new RespException("Corba Error from Corba DSA IEC-23445: " +
                                    e.getMessage() + ": " +
                                    e.
                                    errorMessage);
        } catch (org.omg.CORBA.SystemException e) {
            resetConnection();
            try {
                nodeData = getCorbaInterface().getOrgNodeData(getKey(),
                        getFieldConstraints());
            } catch (org.omg.CORBA.SystemException ee) {
                Debug.printStackTrace(ee);
                throw new RespException("Corba Error IEC-20004: " +
                                        ee.getMessage());
            }
        }
        // A null result or one flagged doesNotExist counts as unable to populate, and no fields
        // are touched.
        if ((nodeData == null) || nodeData.doesNotExist) {
            if (DEBUG_CORBA)
                Debug.println("CorbaDSAOrgNode.canPopulate corbaNode does not exist");
            wasAbleToPopulate = false;
        } else {
            CorbaOrgNodeDataWrapper corbaOrgNode = new CorbaOrgNodeDataWrapper(
                    nodeData);
            setFromCorbaOrgNodeDataWrapper(corbaOrgNode);
            wasAbleToPopulate = true;
        }
        return wasAbleToPopulate;
    }

    protected void populate() throws Exception {
        // Only the first call does any work; after canPopulate has run, this is a no-op whatever
        // the outcome.
        if (checkedForPopulate == false)
            canPopulate();
    }

    void setFromCorbaOrgNodeDataWrapper(CorbaOrgNodeDataWrapper c) throws
            Exception {
        // Key, name and every assignment pair are set before handing over to the parent's
        // populate.
        setKey(c.getKey());
        setName(c.getDisplayName());
        Enumeration aps = c.enumerateAssignmentPairs();
        while (aps.hasMoreElements()) {
            AssignmentPair ap = (AssignmentPair) aps.nextElement();
            setAttribute(ap.getVarName(), ap.getValue());
        }
        super.populate();
    }

    protected AbstractDynamicOrgNodeMemento getNewMemento() throws Exception {
        return new com.velvedex.response.dynamicdsa.AbstractDynamicOrgNodeMemento(this);
    }

    protected String[] getAttributeNames() throws Exception {
        // Populating first makes the names reflect the fetched attributes rather than an empty
        // map.
        if (!isPopulated())
            populate();
        return Util.enumerationToArrayOfStrings(userParameterValues.keys(),
                                                userParameterValues.size());
    }

    public String getAggregateFilter(String filterExpression, String otherFilterExpression) {
        // Joins the two filters with AND, each in parentheses; for example "a=1" and "b=2" give "(
        // a=1 ) AND ( b=2 )".
        return "( " + filterExpression + " ) AND ( " +
                        otherFilterExpression + " )";
    }

}

/*
 * Serves org nodes from an LDAP directory reached through JNDI, taking its connection settings
 * (provider URL, base context, key field, restriction filter) from the customization of its type.
 * A lookup by key builds an escaped equality term, joins it with the configured restriction
 * filter, and runs a subtree search under the base context. Each result name is turned into a
 * cached org node through getOrgNodeFromDn. The directory context is opened lazily with a timed
 * connection and kept in a field. It is checked with a cheap lookup before each reuse and dropped
 * by invalidateBagConfig, so the next query reconnects.
 */
package com.velvedex.response.dblayer;

import com.velvedex.common.util.Debug;
import com.velvedex.common.util.SizedEnumerationIfc;
import com.velvedex.common.util.TimedExecutor;
import com.velvedex.common.util.TransBlock;
import com.velvedex.response.common.DebugIfc;
import com.velvedex.response.common.DynamicOrgNodeException;
import com.velvedex.response.common.JNDIOrgNodeException;
import com.velvedex.response.common.OrgNodeIdentifier;
import com.velvedex.response.common.RespError;
import com.velvedex.response.common.Saveable;
import com.velvedex.response.common.SaveableObjectReader;
import com.velvedex.response.common.SaveableObjectWriter;
import com.velvedex.response.common.Util;

import java.lang.reflect.Field;
import java.util.Properties;

import javax.naming.CommunicationException;
import javax.naming.Context;
import javax.naming.NameClassPair;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.SearchControls;

public class JNDIOrgNodeBag extends DynamicOrgNodeBag
        implements Saveable, DebugIfc {
    private DirContext dirContext;

    final static int SEARCH_OBJECT_SCOPE = 0;
    final static int SEARCH_ONELEVEL_SCOPE = 1;
    final static int SEARCH_SUBTREE_SCOPE = 2;
    /**
     * Shared by every instance and every search; the static block sets scope 2, which matches
     * SearchControls.SUBTREE_SCOPE, so filtered searches cover the whole tree beneath the base
     * context and not just its direct children.
     */
    static SearchControls searchControls = new SearchControls();

    static {
        searchControls.setSearchScope(SEARCH_SUBTREE_SCOPE);
    }

    public JNDIOrgNodeBag() {}

    @Override
	public void invalidateBagConfig() throws Exception {
        Debug.log("JNDI: " + getType().getName() + ": invalidating bag config.");

        super.invalidateBagConfig();

        // The cached context is cleared after the superclass reset, so getDirContext reconnects on
        // next use with the provider URL and base context as they are then configured.
        dirContext = null;
    }

    protected JNDIOrgNodeBagCustomization getJNDIOrgNodeBagCustomization()
            throws JNDIOrgNodeException {
        return (JNDIOrgNodeBagCustomization) getCustomization();
    }

    protected DynamicOrgNodeBagCustomization getCustomization()
            throws JNDIOrgNodeException {
        if (getType() == null) {
            throw new JNDIOrgNodeException(
                        "Cannot get type -- JNDIOrgNodeBag was not initialized properly.");
        }

        JNDIOrgNodeBagCustomization customization = null;
        
        // Any exception from getTypeCustomization is only logged and then reported as the
        // missing-configuration error below. This includes a ClassCastException when the type
        // holds some other customization class.
        try {
            customization = (JNDIOrgNodeBagCustomization) getType()
	    	    	.getTypeCustomization();
        } catch (Exception ex) {
            Debug.printStackTrace(ex);
        }

        if (customization == null) {
            throw new JNDIOrgNodeException(
                        "Cannot get JNDIOrgNodeBag Customization.  JNDIOrgNodeBag needs to be configured from the Type Registry before use via the \"Customize\" button.");
        }

        return customization;
    }

    public String getProviderURL() throws JNDIOrgNodeException {
        return getJNDIOrgNodeBagCustomization().getProviderURL();
    }

    public String getBaseContext() throws JNDIOrgNodeException {
        return getJNDIOrgNodeBagCustomization().getBaseContext();
    }

    public String getKeySearchField() throws JNDIOrgNodeException {
        return getJNDIOrgNodeBagCustomization().getKeySearchField();
    }

    public String getDisplayNameField() throws JNDIOrgNodeException {
        return getJNDIOrgNodeBagCustomization().getDisplayNameField();
    }

    public String getRestrictFilter() throws JNDIOrgNodeException {
        String filter = getJNDIOrgNodeBagCustomization().getRestrictFilter();
        
        // An empty filter is mapped to null, so addFilterClause and enumerateAllOrgNodes treat it
        // as no restriction instead of producing an empty clause.
        if ((filter != null) && (filter.equals(""))) {
            return null;
        }

        return filter;
    }

    public OrgNode getOrgNodeFromIdentifier(OrgNodeIdentifier on)
            throws Exception {
        JNDIOrgNode o = getOrgNodeFromDn(on.getKey());

        // getOrgNodeFromDn returns null when the bag is disabled, and that case surfaces here as
        // this error.
        if (o == null) {
            throw new JNDIOrgNodeException(
                        "The selected JNDIOrgNode can no longer be retrieved from the Directory."
                        + "  It might have been removed or there may be a configuration problem.");
        }

        return o;
    }

    private String getTextForQueryComponent(String fieldName,
            String fieldVal) throws JNDIOrgNodeException {
        // Builds one equality term without parentheses, e.g. field "uid" and value "a*b" give
        // "uid=a\2ab"; addFilterClause adds the parentheses when combining terms.
        return fieldName + "=" + escapeFilterValue(fieldVal);
    }

    // Escapes the special characters of an LDAP filter value (RFC 4515).
    private static String escapeFilterValue(String value) {
        if (value == null) {
            return null;
        }

        StringBuffer sb = new StringBuffer();

        // Each special character becomes a backslash followed by its two-digit hex code; every
        // other character, non-ASCII included, is copied unchanged.
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);

            switch (c) {
                case '\\': sb.append("\\5c"); break;
                case '*': sb.append("\\2a"); break;
                case '(': sb.append("\\28"); break;
                case ')': sb.append("\\29"); break;
                case '\0': sb.append("\\00"); break;
                default: sb.append(c);
            }
        }

        return sb.toString();
    }

    private static String addFilterClause(String f1, String f2) {
        // Combines two optional terms. With both present, e.g. "uid=x" and "ou=staff", the result
        // is "(&(uid=x)(ou=staff))"; with one null the other is returned as given; with both null
        // the result is null, meaning no filter.
        if ( (f1 != null) && (f2 != null)) {
            return "(&(" + f1 + ")(" + f2 + "))";
        } else if ( (f1 == null) && (f2 == null)) {
            return null;
        } else if (f1 == null) {
            return f2;
        } else if (f2 == null) {
            return f1;
        } else {
            return null;
        }
    }

    public int size() throws NamingException, DynamicOrgNodeException {
        
        // A disabled bag reports zero without touching the count cache.
        if (!isEnabled()) {
            return 0;
        }

        // Fetch the length of time to keep values in cache.
        int countCInvalid = getCountCacheInvalidation();

        // If countCInvalid is greater than "0", cache for countCInvalid
        // seconds; otherwise, don't cache.
        if (countCInvalid > 0) {
            long cTime = System.currentTimeMillis();
            
            if ((lastCountCacheTime != 0)
                    && ( (cTime - lastCountCacheTime) < (countCInvalid * 1000))) {
                // Return old value.
                return countCache;
            }
        }

        // The count is not queried from the directory; -1 is stored and returned. With a positive
        // invalidation period the value is served from countCache until that many seconds pass,
        // e.g. 30 means 30000 ms.
        int q = -1;

        if (countCInvalid > 0) {
            countCache = q;
            lastCountCacheTime = System.currentTimeMillis();
        }

        return q;
    }

    public DynamicOrgNode getOrgNodeFromInternalKey(String dn) throws Exception {
        return getOrgNodeFromDn(dn);
    }

    /**
     * Returns the cached node for a DN or creates one holding only the key and this bag. No
     * directory read happens here, so a DN the directory does not know still yields a node.
     */
    private JNDIOrgNode getOrgNodeFromDn(String dn) throws Exception {
        if (!isEnabled()) {
            return null;
        }

        // Is this a member of the cache?
        JNDIOrgNode o = (JNDIOrgNode) getFromCache(dn);

        // If not, construct a new object.  It will be put into the cache
        // at this point.
        if (o == null) {
            // Construct.
            o = (JNDIOrgNode) theType.instantiateOrgNode(orgNodeClassName);
            // Set the key.
            o.setKey(dn);
            // Set the bag.
            o.setDynamicOrgNodeBag(this);
            // Add to the cache.
            putInCache(o);
        }

        return o;
    }

    public String[] getAttributeFields() throws JNDIOrgNodeException {
        // The attribute fields are the names of the user parameters configured on this bag's
        // customization.
        return getCustomization().getUserParameters().getUserParameterNames();
    }

    void init() {}

    private DirContext getNewInitialContext(String providerURL,
            String contextFactory, String myName)
            throws NamingException, JNDIOrgNodeException {
        // Only the provider URL and context factory are set, so the environment carries no
        // credentials of its own.
        final Properties props = new Properties();
        props.put(Context.PROVIDER_URL, providerURL);
        props.put(Context.INITIAL_CONTEXT_FACTORY, contextFactory);

        try {
            /* Special TransBlock for getting a connection with
               timeoutability. */
            class ConnectionGetter extends TransBlock {
                private DirContext newCon;

                public DirContext getConnection() {
                    return newCon;
                }

                public void doit() throws Exception {
                    newCon = new InitialDirContext(props);
                }

                public String getDescription() {
                    return "Connecting to JNDI provider";
                }
            } ;

            // The InitialDirContext is built inside a TransBlock run by TimedExecutor, so the
            // connect attempt goes through that executor's timing. Any failure is logged and
            // rethrown as JNDIOrgNodeException naming this bag.
            ConnectionGetter cg = new ConnectionGetter();
            TimedExecutor.execute(cg);
            return cg.getConnection();
        } catch (Exception e) {
            Debug.printStackTrace(e);
            throw new JNDIOrgNodeException(
                        "Could not connect to JNDI provider for " + myName
                        + ": " + e.getMessage());
        }
    }

    private boolean isContextValid(Context ctx) {
        boolean r = true;

        try {
            // Looking up the empty name is a cheap round trip to the server that exposes a dropped
            // connection.
            ctx.lookup("");
        } catch (CommunicationException ce) {
            /* Communication exception implies that we're no longer
               connected. */
            r = false;
        } catch (NamingException n) {
            /* Any other naming exception should be ignored, since
               this method is only interested in Communication-type
               exceptions. (A naming exception is OK if it's just that
               the path "" has no name.) */
            // r remains true.
        } catch (Exception e) {
            /* In case we missed some other kind of exception that should
               throw off our connection, set connection off. */
            r = false;
        }

        return r;
    }

    DirContext getDirContext() throws NamingException, JNDIOrgNodeException {
        init();

        // A cached context is reused only while isContextValid confirms it still reaches the
        // server; otherwise a fresh connection is built below and replaces it.
        if ( (dirContext != null) && isContextValid(dirContext)) {
            return dirContext;
        }

        // The JDK LDAP context factory is fixed here. The provider URL comes from the
        // customization, and this bag's toString() labels any connection error.
        DirContext rootContext = getNewInitialContext(getProviderURL(),
                                          "com.sun.jndi.ldap.LdapCtxFactory",
                                          toString());

        // The base context name is resolved against the root context; a result that is not a
        // DirContext is logged and reported as a missing base context.
        Object obj = rootContext.lookup(getBaseContext());

        DirContext ctx = null;

        if (obj != null) {
            try {
                ctx = (DirContext) obj;
            } catch (ClassCastException e) {
                Debug.printStackTrace(e);
            }
        }

        if (ctx == null) {
            throw new JNDIOrgNodeException("Cannot get base context: "
                    + getBaseContext());
        }

        dirContext = ctx;

        return dirContext;
    }

    public SizedEnumerationIfc enumerateOrgNodesFromKey(
            Object keyObj) throws Exception {

        // The key becomes an escaped equality term such as "uid=smith". That text is the cache
        // lookup key and, on a miss, the filter for a fresh search combined with the restriction
        // filter.
        String q = getTextForQueryComponent(getKeySearchField(), keyObj
                                                        .toString());

        // Is this a member of the cache?
        DynamicOrgNode on = getFromCache(q);

        if (on != null) {
            return Util.getSingleObjectEnumeration(on);
        } else {
            // Not a member of the cache.  Enumerate from the Directory.
            return enumerateAllOrgNodes(q);
        }
    }

    protected SizedEnumerationIfc enumerateOrgNodesFromQuery(
            String search) throws NamingException,
            DynamicOrgNodeException {

        if (!isEnabled()) {
            return Util.getEmptyEnumeration();
        }

        DirContext ctx = getDirContext();

        final NamingEnumeration ne;

        // With no filter, only the direct children of the base context are listed; with a filter,
        // the shared subtree search controls apply.
        if (search == null) {
            ne = ctx.list("");
        } else {
            ne = ctx.search("", search, searchControls);
        }

        final NamingEnumeration results = ne;

        // The returned enumeration wraps the live NamingEnumeration and reads it lazily; its
        // size() answers -1, so callers get no count from it.
        return new SizedEnumerationIfc() {
            boolean done = false;
            int size = -1;

            {
                if (!results.hasMoreElements()) {
                    size = 0;
                }
            }

            public int size() {
                return -1;
            }

            public boolean hasMoreElements() {
                boolean r = false;

                if (results != null) {
                    try {
                        r = results.hasMoreElements();
                    } catch (NullPointerException e) {
                        // Sun's JNDI classes may throw NullPointerException
                        // here if there are no elements.  Leave r false.
                    }
                }

                return r;
            }

            public Object nextElement() {
                try {
                    // Each result's name, as the directory reports it for the base context, is
                    // mapped through getOrgNodeFromDn, so results share nodes with the cache. Any
                    // failure is logged and rethrown unchecked as RespError.
                    NameClassPair p = (NameClassPair) results.nextElement();
                    String n = p.getName();

                    return getOrgNodeFromDn(n);
                } catch (Exception e) {
                    Debug.printStackTrace(e);
                    throw new RespError(e); 
                }
            }
        };

    }

    public SizedEnumerationIfc enumerateAllOrgNodes(String filter)
            throws Exception {

        // Add my restriction to the query.
        String search;

        // A null filter falls back to the restriction filter alone. When that is also null, the
        // query lists the base context's children.
        if (null == filter) {
            search = getRestrictFilter();
        } else {
            search = addFilterClause(filter, getRestrictFilter());
        }

        return enumerateOrgNodesFromQuery(search);
    }

    public SizedEnumerationIfc enumerateRootOrgNodes(
            String filter) throws Exception {
        // There is only one level in this bag.
        return enumerateAllOrgNodes(filter);
    }

    public void save(SaveableObjectWriter writer) throws Exception {
        // Fields are written and read by reflection for the concrete class; getField and setField
        // give the writer and reader access to private fields through the Field objects.
        writer.saveFields(this, getClass());
    }

    public void load(SaveableObjectReader reader) throws Exception {
        reader.loadFields(this, getClass());
    }

    public Object getField(Field fld) throws Exception {
        return fld.get(this);
    }

    public void setField(Field fld, Object val) throws Exception {
        fld.set(this, val);
    }
}

/*
 * Keeps an org node whose static links and user parameter values live in the object and are
 * written to a file in its bag's directory after each change. Links come from two sources: a
 * BagSet of identifiers grouped by link type, and dynamic links computed from the bag's
 * customization. The enumeration methods merge the two sources. Variable reads and writes map an
 * alias to an underlying name through the customization's user parameters, and names starting with
 * LINKS. or LINKS[ are assigned through the expression parser. Linking or unlinking two nodes
 * updates the other node first and then this one, and acceptMemento rebuilds the state from a
 * memento with a single write at the end.
 */
package com.velvedex.response.dblayer;

import com.velvedex.common.util.CompositeEnumeration;
import com.velvedex.common.util.Debug;
import com.velvedex.common.util.SizedEnumeration;
import com.velvedex.common.util.SizedEnumerationIfc;
import com.velvedex.common.util.VarGettable;
import com.velvedex.response.Importer;
import com.velvedex.response.common.DebugIfc;
import com.velvedex.response.common.FilteredVarGettableSizedEnumerator;
import com.velvedex.response.common.FlompAndShlompinator;
import com.velvedex.response.common.InputVGS;
import com.velvedex.response.common.InternalOrgNodeIdentifier;
import com.velvedex.response.common.OrgNodeIdentifier;
import com.velvedex.response.common.OrgNodeIdentifierToOrgNodeEnumerator;
import com.velvedex.response.common.OrgNodeToOrgNodeIdentifierEnumerator;
import com.velvedex.response.common.RespError;
import com.velvedex.response.common.RespException;
import com.velvedex.response.common.Saveable;
import com.velvedex.response.common.SaveableObjectWriter;
import com.velvedex.response.common.TypeNameToNumMapper;
import com.velvedex.response.common.Util;
import com.velvedex.response.javacc.VMEParser;
import com.velvedex.response.memento.InternalOrgNodeMemento;
import com.velvedex.response.memento.Memento;
import com.velvedex.response.server.ObjectRetriever;

import java.io.File;
import java.io.FileWriter;
import java.io.OutputStreamWriter;
import java.lang.reflect.Field;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class InternalOrgNode extends OrgNode
    implements Saveable , DebugIfc
{
    /**
     * Owning bag; setField skips it, so it is assigned only through setOrgNodeBag.
     */
    protected transient InternalOrgNodeBag orgNodeBag;

    /**
     * Cached identifier, built lazily by getOrgNodeIdentifier and cleared by setName when the key
     * changes, so the next call builds one for the new key.
     */
    protected transient InternalOrgNodeIdentifier orgNodeIdentifier;
    /**
     * Static links, stored as identifiers grouped by link type name or type number; null until the
     * first addLink, and every reader here treats null as having no static links.
     */
    protected BagSet links;
    /**
     * Values keyed by underlying variable name, not alias; null until the first value is set.
     */
    protected Hashtable userParameterValues;

    public String getOrgNodeBagClassName()
    {
	return "com.velvedex.response.dblayer.InternalOrgNodeBag";
    }

    public String getMementoClassName()
    {
	return "com.velvedex.response.memento.InternalOrgNodeMemento";
    }

    public String getTypeCustomizationClassName()
    {
	return "com.velvedex.response.dblayer.InternalOrgNodeBagCustomization";
    }

    public boolean isInternalStored()
    {
	return true;
    }

    public Memento getMemento()
	throws Exception
    {
	return new InternalOrgNodeMemento(this);
    }

    private transient boolean acceptingFromMemento = false;
    private void setAcceptingFromMemento(boolean acceptingFromMemento)
    {
	this.acceptingFromMemento = acceptingFromMemento;
    }
    private boolean isAcceptingFromMemento()
    {
	return this.acceptingFromMemento;
    }

    public void acceptMemento(Memento mem)
	throws Exception
    {
	acceptMemento(mem, true);
    }

    public void acceptMemento(Memento mem, boolean copyLinks)
	throws Exception
    {
	// While this flag is set, addLink, removeLink and setUserParameterValue skip writeToFile, so
	// the node is written once near the end rather than once per change. If an exception is thrown,
	// the flag is still cleared on the way out so that later single changes are written.
	setAcceptingFromMemento(true);
	try {

	// Any other Memento subclass fails here with a ClassCastException before any state changes.
	InternalOrgNodeMemento internalMem = (InternalOrgNodeMemento) mem;
	String internalMemKey = internalMem.getKey();

	if (internalMemKey == null || internalMemKey.equals(""))
	    throw new RespException("Cannot accept object with no name.");

	// setName changes the key only when the node already has a key that differs, so a node whose
	// key is still null keeps it.
	setName(internalMemKey);

	transferLinks(internalMem, copyLinks);

	Enumeration paramNames = internalMem.enumerateUserParameterAliases();
 
	// Clearing first means parameters missing from the memento do not survive; each value is then
	// stored again through setVar, which resolves aliases and records the value in this table.
	if (userParameterValues == null)
	    userParameterValues = new Hashtable();
	else
	    userParameterValues.clear();
	
	while ( paramNames.hasMoreElements() )
	{
	    // String concatenation turns any alias object into a String, and a null alias into "null".
	    String alias = "" + paramNames.nextElement();
	    Object value = internalMem.getUserParameterValue(alias);
	    setVar(alias, value);
	}

	Permissions permissions = internalMem.getPermissions();

	// A memento without permissions leaves the node's current permissions unchanged.
	if (permissions != null)
	    setPermissions(permissions.getCopy());

	writeToFile();

	} finally {
	setAcceptingFromMemento(false);
	}
    }

    public void populateCopy(InternalOrgNode copy)
	throws Exception
    {
	// Links are copied before the copy gets a bag; if the copy has none yet, its writeToFile finds
	// no initialized bag and each addLink writes nothing.
	if (links != null) {
	    // Types come from both static and dynamic sources, but identifiers are read only from the
	    // static BagSet.
	    SizedEnumerationIfc sen = enumerateLinkTypes();

	    while (sen.hasMoreElements()) {
		String linkType = (String) sen.nextElement();
		SizedEnumerationIfc sen2 = links.enumerateBag(linkType);

		while (sen2.hasMoreElements())
		    copy.addLink((OrgNodeIdentifier) sen2.nextElement(), linkType);
	    }
	}

	// setKey re-indexes the key only in a bag that is already initialized, and the bag is assigned
	// on the next line.
	copy.setKey(getKey());

	copy.setOrgNodeBag(getOrgNodeBag());

	if (userParameterValues != null) {
	    Enumeration keys = userParameterValues.keys();

	    while (keys.hasMoreElements()) {
		Object key = keys.nextElement();
		Object value = userParameterValues.get(key);

		// The keys are already underlying names, and setVar passes them through alias resolution
		// again before storing.
		copy.setVar("" + key, value);
	    }
	}
    }

    public String getName()
    {
	// Prefers the customization's display-name field, so a node in bag "People" with display field
	// "fullName" returns getVar("fullName"); a null value yields the text "null".
	try
	{
	    InternalOrgNodeBag myBag = getOrgNodeBag();

	    if (myBag != null) 
            {
		InternalOrgNodeBagCustomization iBagCust = myBag.getCustomization();

		if (iBagCust != null) 
                {
		    String nameVar = iBagCust.getDisplayNameField();

		    if (nameVar != null)
			return "" + getVar(nameVar);
		}
	    }
	} 

	catch (Exception e) {
	    Debug.log("Error while getting display name from internal org node");
	    Debug.printStackTrace(e);
	}

	// Reached when there is no bag, customization or display field, or when any step above throws.
	return "" + getKey();
    }

    public void setName(String name)
    {
	if (getKey() != null && !getKey().equals(name))
        {
	    setKey(name);
	    orgNodeIdentifier = null;
	}
    }

    public void setKey(String key)
    {
	// The old key is captured before super.setKey so the bag can move its index entry from the old
	// key to the new one; an index failure is only logged and the new key stays set.
	String oldKey = getKey();
	super.setKey(key);

	if (isBagInitialized())
        {
	    try
            {
		getOrgNodeBag().updateKeyIndex(this, oldKey, key);
	    }

	    catch (Exception e) 
            {
		Debug.log("InternalOrgNode.setKey, problem: " + e.getMessage());
		Debug.printStackTrace(e);
	    }
	}
    }

    public String getImageName()
	throws Exception
    {
	if (getType() == null)
	    return null;

	return getType().getImageName();
    }

    /**
     * getVar and setVar only need the bag to be set, while setKey and writeToFile also require it
     * to be initialized.
     */
    public boolean isBagSet()
    {
	return (orgNodeBag != null);
    }

    public boolean isBagInitialized()
    {
	return (orgNodeBag != null) && orgNodeBag.isInitialized();
    }

    protected InternalOrgNodeBag getOrgNodeBag()
    {
	return orgNodeBag;
    }

    protected void setOrgNodeBag(InternalOrgNodeBag orgNodeBag)
    {
	this.orgNodeBag = orgNodeBag;
    }

    public OrgNodeIdentifier getOrgNodeIdentifier()
	throws Exception
    {
	if (orgNodeIdentifier == null)
	    orgNodeIdentifier = new InternalOrgNodeIdentifier(this);

	return orgNodeIdentifier;
    }

    public void setOrgNodeIdentifier(InternalOrgNodeIdentifier iden)
    {
	orgNodeIdentifier = iden;
    }

    public boolean canAddLinks()
    {
	return true;
    }

    public SizedEnumerationIfc enumerateInternalLinkTypes()
	throws Exception
    {
	return (links != null)
	    ? links.enumerateTypes()
	    : Util.getEmptyEnumeration();
    }

    public SizedEnumerationIfc enumerateInternalLinkTypeNums()
	throws Exception
    {
	return (links != null)
	    ? links.enumerateBagNums()
	    : Util.getEmptyEnumeration();
    }

    /**
     * Package-private accessor used for import by type number; it wraps the bag's identifiers with
     * that type's count so callers get a size.
     */
    SizedEnumerationIfc enumerateLinkIdentifiersForImportFromTypeNum(int typeNum)
	throws Exception
    {
	if (links == null)
	    return (Util.getEmptyEnumeration());

	return (new SizedEnumeration(links.enumerateBag(typeNum),
				     links.size(typeNum)));
    }

    protected SizedEnumerationIfc enumerateDynamicLinks(String filter)
	throws Exception
    {
	// Dynamic links come from the bag customization's link infos; without a bag or a customization
	// there are none.
	if (getOrgNodeBag() == null)
	    return Util.getEmptyEnumeration();

	TypeCustomization cus = this.getOrgNodeBag().getCustomization();
	if (cus == null)
	    return Util.getEmptyEnumeration();

	return (cus.getLinkInfos().enumerateLinksFromOrgNode(this, filter, null));
    }


    protected SizedEnumerationIfc enumerateDynamicLinkTypes()
	throws Exception
    {
	if (getOrgNodeBag() == null)
	    return Util.getEmptyEnumeration();

	TypeCustomization cus = this.getOrgNodeBag().getCustomization();
	if (cus == null)
	    return Util.getEmptyEnumeration();

	return (cus.getLinkInfos().enumerateLinkTypesFromOrgNode(this));
    }


    protected SizedEnumerationIfc enumerateDynamicLinksOfType(String linkType, String filter, VarGettable vg) 
	throws Exception
    {
	if (getOrgNodeBag() == null)
	    return Util.getEmptyEnumeration();

	TypeCustomization cus = this.getOrgNodeBag().getCustomization();
	if (cus == null)
	    return Util.getEmptyEnumeration();

	return (cus.getLinkInfos().enumerateLinksOfTypeFromOrgNode(this, linkType, vg, filter));
    }

    public SizedEnumerationIfc enumerateStaticLinks(String filter)
	throws Exception
    {
	// Covers static links only: identifiers are turned into nodes and then filtered, and if there
	// are no links the result is an empty composite.
	CompositeEnumeration cEnum = new CompositeEnumeration();

	if (links != null)
	    cEnum.add(new FilteredVarGettableSizedEnumerator(new OrgNodeIdentifierToOrgNodeEnumerator(links.elements(), links.size()), filter));

	return (cEnum);
    }

    /**
     * Unlike the other enumerators, this returns null rather than an empty enumeration when there
     * are no links.
     */
    public SizedEnumerationIfc enumerateStaticLinkIdentifiersOfType(String type)
	throws Exception
    {
	SizedEnumerationIfc sen = null;

	try
	{
	    if (links != null)
		sen = links.enumerateBag(type);

	    return sen;
	}

	catch (RespError err)
	{
	    Debug.printStackTrace(err);
	    Throwable t = err.getThrowable();

	    if (t != null && t instanceof Exception)
		throw (Exception) t;

	    throw new RespException(err.getMessage());
	}
    }

    public SizedEnumerationIfc enumerateLinksOfType(String linkType, String filter)
	throws Exception
    {
	// Static links of the type followed by dynamic links of the same type, with no VarGettable
	// passed to the dynamic lookup.
	CompositeEnumeration cEnum = new CompositeEnumeration();

	try
        {
	    if (links != null)
		cEnum.add(new FilteredVarGettableSizedEnumerator(new OrgNodeIdentifierToOrgNodeEnumerator(links.enumerateBag(linkType)), filter));

	    cEnum.add(enumerateDynamicLinksOfType(linkType, filter, null));

	    return (cEnum);
	}

	catch (RespError err)
        {
	    Debug.printStackTrace(err);
	    Throwable t = err.getThrowable();

	    if (t != null && t instanceof Exception)
		throw (Exception) t;

	    throw new RespException(err.getMessage());
	}
    }

    public SizedEnumerationIfc enumerateLinksOfType(String linkType, VarGettable vg, String filter)
	throws Exception
    {
	// Same merge as the method above, but it passes vg to the dynamic lookup and does not
	// translate RespError.
	CompositeEnumeration cEnum = new CompositeEnumeration();

	if (links != null)
	    cEnum.add(new FilteredVarGettableSizedEnumerator(new OrgNodeIdentifierToOrgNodeEnumerator(links.enumerateBag(linkType)), filter));

	cEnum.add(enumerateDynamicLinksOfType(linkType, filter, vg));

	return (cEnum);
    }

    public SizedEnumerationIfc enumerateLinks(String filter)
	throws Exception
    {
	CompositeEnumeration cEnum = new CompositeEnumeration();

	if (links != null)
	    cEnum.add(new FilteredVarGettableSizedEnumerator(new OrgNodeIdentifierToOrgNodeEnumerator(links.elements(), links.size()), filter));

	cEnum.add(enumerateDynamicLinks(filter));

	return (cEnum);
    }

    public SizedEnumerationIfc enumerateLinkTypes()
	throws Exception
    {
	// Static types are added as they are; a dynamic type is added only if the vector does not
	// already hold an equal String, so static {Owner, Peer} and dynamic {Peer, Site} give Owner,
	// Peer, Site.
	Vector v = new Vector();

	Enumeration e = enumerateInternalLinkTypes();
	while (e.hasMoreElements())
	    v.addElement(e.nextElement());

	e = enumerateDynamicLinkTypes();
	while (e.hasMoreElements()) {
	    String s = "" + e.nextElement();
	    if (!v.contains(s))
		v.addElement(s);
	}

	return new SizedEnumeration(v.elements(), v.size());
    }

    public SizedEnumerationIfc enumerateLinkIdentifiers(String filter)
	throws Exception
    {
	CompositeEnumeration cEnum = new CompositeEnumeration();

	// With static links and a non-null filter, it returns early with the filtered static and
	// dynamic nodes of enumerateLinks turned back into identifiers.
	if (links != null) {
	    if (filter != null) {
		SizedEnumerationIfc sen = enumerateLinks(filter);
		return new OrgNodeToOrgNodeIdentifierEnumerator(sen);
	    }

	    // Without a filter, static identifiers are added directly without loading their nodes, and
	    // then dynamic identifiers are added.
	    cEnum.add(new FlompAndShlompinator(links.elements(), links.size()));
	}

	cEnum.add(new OrgNodeToOrgNodeIdentifierEnumerator(enumerateDynamicLinks(filter)));

	return (cEnum);
    }

    public int getNumLinks()
	throws Exception
    {
	// Counts static and dynamic identifiers together; any failure is logged and counted as 0, and
	// the next method does the same.
	try
	{
	    return enumerateLinkIdentifiers(null).size();
	}
	catch (Exception exc)
	{
	    Debug.printStackTrace(exc);
	    return 0;
	}
    }

    public int getNumLinksOfType(String linkType)
    {
	try
	{
	    return enumerateLinksOfType(linkType, null).size();
	}
	catch (Exception exc)
	{
	    Debug.printStackTrace(exc);
	    return 0;
	}
    }

    public void unlinkAllLinks()
	throws Exception
    {
	SizedEnumerationIfc sen = enumerateLinkTypes();

	while (sen.hasMoreElements())
        {
	    String typeName = (String) sen.nextElement();

	    // Each type's nodes are copied into a vector before unlinking, so removing links does not
	    // change the enumeration being walked.
	    Vector idens = Util.enumerationToVector(enumerateLinksOfType(typeName, null), new Vector());

	    Enumeration e = idens.elements();
	    
	    while (e.hasMoreElements())
            {
		OrgNode n = (OrgNode) e.nextElement();

		OrgNodeIdentifier iden = n.getOrgNodeIdentifier();
		// A missing identifier stops the whole operation; links already removed stay removed.
		if (iden == null)
		    throw new RespException("Received null link identifier.");

		iden.verify();
		unlinkNode(iden, typeName);
	    }
	}

	// Drops any static entries that are left, without a further write to the file.
	if (links != null)
	    links.clear();
    }

    protected void clearAllLinks()
	throws Exception
    {
	if (links != null)
        {
	    links.clear();
	    // Written only when a BagSet existed; a node that never had links writes nothing.
	    writeToFile();
	}
    }

    protected void removeLink(OrgNodeIdentifier iden)
	throws Exception
    {
	if (links == null)
	    return;

	// The BagSet entry is found by the identifier's own type number, while the overload below
	// finds it by type name.
	links.remove(iden, iden.getTypeNum());

	if (!isAcceptingFromMemento())
	    writeToFile();
    }

    protected void removeLink(OrgNodeIdentifier iden, String type)
	throws Exception
    {
	if (links == null)
	    return;

	links.remove(iden, type);

	if (!isAcceptingFromMemento())
	    writeToFile();
    }

    public void unlinkNode(OrgNodeIdentifier iden)
	throws Exception
    {
	// The other node drops its link to this node first, then this node drops its own link.
	iden.getOrgNode().removeLink(getOrgNodeIdentifier());
	removeLink(iden);
    }

    public void unlinkNode(OrgNodeIdentifier iden, String type)
	throws Exception
    {
	// Without a LinkType type, or without a LinkType node for this type, the link is removed by
	// type number on both sides.
	Type linkTypeDef = ObjectRetriever.getTypeList().getType("LinkType");

	if (linkTypeDef == null)
	{
	    unlinkNode(iden);
	}

	else
	{
	    // The LinkType node is found by the type's number as its key; if Parent maps to 7, the
	    // node with key "7" is used.
	    int typeNum = TypeNameToNumMapper.getInstance().getNumForName(type, true);

	    SizedEnumerationIfc sen = linkTypeDef.enumerateOrgNodesFromKey("" + typeNum);

	    LinkType lt = new LinkType();

	    if (sen.hasMoreElements())
	    {
		lt = (LinkType) sen.nextElement();

		removeLink(iden, lt.getName());

		Enumeration e2 = lt.enumerateLinksOfType("LinkType", null);

		// The reverse side uses the name of the first LinkType linked from this one, so a Parent
		// link can be removed as Child on the other node; without one it falls back to type
		// number.
		if (e2.hasMoreElements())
		    iden.getOrgNode().removeLink(getOrgNodeIdentifier(),
						 ((OrgNode) e2.nextElement()).getName());
		else
		    iden.getOrgNode().removeLink(getOrgNodeIdentifier());
	    }

	    else
	    {
		unlinkNode(iden);
	    }
	}
    }

    protected void addLink(OrgNodeIdentifier iden)
	throws Exception
    {
	// The BagSet is created on the first link; later writes are skipped only while a memento is
	// being accepted.
	if (links == null)
	    links = new BagSet();

	links.add(iden, iden.getTypeNum());

	if (!isAcceptingFromMemento())
	    writeToFile();
    }

   protected void addLink(OrgNodeIdentifier iden, String type)
	throws Exception
    {
	if (links == null)
	    links = new BagSet();

	links.add(iden, type);

	if (!isAcceptingFromMemento())
	    writeToFile();
    }

   public void linkNode(OrgNodeIdentifier iden)
       throws Exception
   {
       // The other node records the link first, then this node does.
       iden.getOrgNode().addLink(getOrgNodeIdentifier());
       addLink(iden);
   }

   public void linkNode(OrgNodeIdentifier iden, String type)
       throws Exception
   {
       // Mirrors unlinkNode(iden, type): the local link is stored under the LinkType's name, and
       // the other node stores it under the linked reverse type's name when one exists.
       Type linkTypeDef = ObjectRetriever.getTypeList().getType("LinkType");

       if (linkTypeDef == null)
       {
	   linkNode(iden);
       }

       else
       {
	   int typeNum = TypeNameToNumMapper.getInstance().getNumForName(type, true);

	   SizedEnumerationIfc sen = linkTypeDef.enumerateOrgNodesFromKey("" + typeNum);

	   LinkType lt;

	   if (sen.hasMoreElements())
	   {
	       lt = (LinkType) sen.nextElement();

	       addLink(iden, lt.getName());

	       Enumeration e2 = lt.enumerateLinksOfType("LinkType", null);

	       if (e2.hasMoreElements())
		   iden.getOrgNode().addLink(getOrgNodeIdentifier(),
					     ((LinkType) e2.nextElement()).getName());
	       else
		   iden.getOrgNode().addLink(getOrgNodeIdentifier());
	   }

	   else
	       linkNode(iden);
       }
   }

    public void setUserParameterValue(String paramName, Object value)
	throws Exception
    {
	// Both checks come before the table changes, so a failing call stores and writes nothing; null
	// values also cannot go into a Hashtable.
	if (paramName == null) {
	    throw new RespException("Attempt to set user parameter with null parameter name.  Value: " + value);
	}

	if (value == null) {
	    throw new RespException("Attempt to set user parameter with null parameter value.  Name: " + paramName);
	}

	if (userParameterValues == null) {
	    userParameterValues = new Hashtable();
	}

	userParameterValues.put(paramName, value);

	if (!isAcceptingFromMemento())
	    writeToFile();
    }

    public Object getUserParameterValue(String paramName) {
	if (userParameterValues == null)
	    return null;
	return userParameterValues.get(paramName);
    }

    public SizedEnumerationIfc enumerateUserParameterNames() {
	if (userParameterValues == null)
	    return Util.getEmptyEnumeration();
	return new SizedEnumeration(userParameterValues.keys(), userParameterValues.size());
    }

    public Object getVar(String varname)
	throws Exception
    {
	String underName = varname;

	if (varname == null)
	    return null;

	try {
	    InternalOrgNodeBagCustomization iCust;

	    // The bag's customization is used when a bag is set, otherwise the type's; any failure is
	    // logged and the name is used unmapped.
	    if (isBagSet())
		iCust = getOrgNodeBag().getCustomization();
	    else
		iCust = (InternalOrgNodeBagCustomization) getType().getTypeCustomization();

	    underName = iCust.getUserParameters().getVarNameFromAlias(varname);
	} 
	catch (Exception e) {
	    Debug.log("InternalOrgNode.getVar(varName=" + varname + ") : problem " +
		      "getting a value.");
	    Debug.printStackTrace(e);
	}

	// An alias that maps to null is read from the superclass under the original name.
	if (underName == null) {
	    return super.getVar(varname);
	} else {
	    Object userParamValue = getUserParameterValue(underName);

	    // A stored user parameter takes precedence over the superclass value and is passed through
	    // getPossiblyComputedValue.
	    if (userParamValue != null) {
		return
		    getPossiblyComputedValue(userParamValue);
	    } else {
		return super.getVar(underName);
	    }
	}
    }

    public void setVar(String varName, Object varValue)
	throws Exception
    {
	String underName = varName;
	Object a = null;

	try {
	    InternalOrgNodeBagCustomization iCust;

	    if (isBagSet())
		iCust = getOrgNodeBag().getCustomization();
	    else
		iCust = (InternalOrgNodeBagCustomization) getType().getTypeCustomization();

	    underName = iCust.getUserParameters().getVarNameFromAlias(varName);
	} 
	catch (Exception e) {
	    Debug.log("InternalOrgNode.setVar(varName=" + varName + ", varValue=" + varValue + ") : problem " +
		      "setting a value.");
	    Debug.printStackTrace(e);
	}

	// A null mapping falls back to the name as given, so unmapped names are still stored.
	if (underName == null) {
	    underName = varName;
	}

	// The check ignores case, so both links.owner and LINKS[0] go to the parser, with the value
	// supplied through an InputVGS variable named in the expression.
	if (underName.toUpperCase().startsWith("LINKS.") || underName.toUpperCase().startsWith("LINKS[")) {
	    // link paths are assigned through the expression parser
	    InputVGS inputVGS = new InputVGS();
	    inputVGS.setVar("theInputValue ", varValue);
	    VMEParser.assignmentExpression(underName + "= theInputValue; ", this, inputVGS);
	}

	else {
	    internalSetVar(underName, varValue);
	}
    } // End of setVar

    private void internalSetVar(String underName, Object varValue)
	throws Exception
    {
	// A superclass failure is only logged; the value is still stored as a user parameter, and a
	// null value then throws there.
	try
	{
	    super.setVar(underName, varValue);
	}
	catch (Exception exc)
	{
	    Debug.printStackTrace(exc);
	}

	setUserParameterValue(underName, varValue);
    }	

    public Enumeration enumerateVarNames()
	throws Exception
    {
	return enumerateSizedVarNames();
    }

    public SizedEnumerationIfc enumerateSizedVarNames()
	throws Exception
    {
	// Superclass variable names come first, then the stored user parameter names.
	CompositeEnumeration cEnum =
	    new CompositeEnumeration(super.enumerateSizedVarNames());
	cEnum.add(enumerateUserParameterNames());
	return cEnum;
    }

    // save to file

    protected synchronized void writeToFile()
	throws Exception
    {
	// Writes are suppressed during static link resolution unless general resolution is also
	// running.
	if (Importer.duringStaticLinksResolution && !Importer.duringResolution)
	    return;

	// Only nodes in an initialized, persistent bag are written to disk.
	if (isBagInitialized() && orgNodeBag.isPersistent()) {
	    exportToFile(orgNodeBag.getBagLocationDirectoryName());
	}
    }

    protected String exportToFile(String path)
	throws Exception
    {
	File dir = new File(path);
	// The directory is created before the exportable check, so it can exist even when nothing is
	// written.
	dir.mkdirs();

	if (!isExportable())
	    return null;

	Debug.log("InternalOrgNode: " + getName() + " exporting itself.");

	// The key is the file name, and the file is overwritten on each export; the key is also the
	// return value.
	String fileName = "" + getKey();
	if (!isPlainFileName(fileName))
	    throw new RespException("Cannot export object with name: " + fileName);

	String location = path + File.separator + fileName;
	OutputStreamWriter out = new FileWriter(location);
	SaveableObjectWriter sow = new SaveableObjectWriter(out);
	sow.saveToStream(this);
	out.close();

	Debug.log("InternalOrgNode: " + getName() + " successfully exported itself.");

	return getKey();
    }

    private static boolean isPlainFileName(String name)
    {
	// Rejects "." and "..", and any name containing a slash, a backslash or the platform
	// separator, such as "a/b"; the final check rejects any other name that File would not keep
	// whole.
	if (name.equals(".") || name.equals(".."))
	    return false;
	if (name.indexOf('/') >= 0 || name.indexOf('\\') >= 0
	    || name.indexOf(File.separatorChar) >= 0)
	    return false;
	return new File(name).getName().equals(name);
    }

    // Saveable implementation

    public Object getField(Field fld)
	throws Exception
    {
	return fld.get(this);
    }

    public void setField(Field fld, Object val)
	throws Exception
    {
	// The identifier and the bag are never restored from saved data.
	if (fld.getName().equals("orgNodeIdentifier"))
	    return;
	if (fld.getName().equals("orgNodeBag"))
	    return;
	fld.set(this, val);
    }
}

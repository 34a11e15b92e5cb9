/*
 * Holds the settings for a CORBA-backed dynamic org-node data source as string attributes in the
 * inherited attribute store, keyed by the private constants, plus a separate table of link-type
 * mappings kept in the stashtable. Copying goes through the copy constructor, which getMemento
 * uses, and acceptMemento replays the same setters onto an existing instance. writeExternal and
 * readExternal stream the base state first, then seven attribute strings in a fixed order, then an
 * info-getter object that is only filled in when running in the server. getUIFactory hands out the
 * matching editor for both editing and viewing.
 */
package com.velvedex.response.corbadsa;

import com.velvedex.common.editor.Editor;
import com.velvedex.common.editor.UIFactory;
import com.velvedex.common.editor.Viewer;
import com.velvedex.common.util.CompositeEnumeration;
import com.velvedex.common.util.SizedEnumeration;
import com.velvedex.common.util.SizedEnumerationIfc;
import com.velvedex.common.util.Utils;
import com.velvedex.response.client.ORBClient;
import com.velvedex.response.common.DebugIfc;
import com.velvedex.response.common.Mementoable;
import com.velvedex.response.common.Saveable;
import com.velvedex.response.common.Util;
import com.velvedex.response.dblayer.BidirectionalHashtable;
import com.velvedex.response.dynamicdsa.AbstractDynamicOrgNodeBagCustomization;
import com.velvedex.response.memento.Memento;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.lang.reflect.Field;
import java.util.Hashtable;

public class CorbaDSAOrgNodeBagCustomization extends AbstractDynamicOrgNodeBagCustomization implements Mementoable, Memento, Saveable, Externalizable, DebugIfc
{
	/**
	 * Fixed so that serialized instances of this class keep the same stream identity.
	 */
	static final long serialVersionUID = -9122030590564930446L;

	private static final String ORB_HOST_KEY = "ORB_HOST";
	private static final String NS_HOST_KEY = "NS_HOST_KEY";
	private static final String NS_PORT_KEY = "NS_PORT_KEY";
	private static final String NS_CONTEXT = "NS_CONTEXT";
	private static final String NS_OBJECT_NAME = "NS_OBJECT_NAME";
	private static final String IOR_FILE_KEY = "IOR_FILE_LOCATION";
	private static final String TYPE_NAME = "TYPE_NAME";
	private static final String CORBA_TYPE_TO_IMPACT_TYPES_HASH = "CORBA_TYPE_TO_IMPACT_TYPES_HASH";

	private static final String DIRECT_MEDIATOR_CLASS_NAME = "DIRECT_MEDIATOR_CLASS_NAME";


	/**
	 * Attribute names this class adds to the inherited ones; enumerateAllAttributeNames appends
	 * them after the base class names.
	 */
	public static final String[] ATTR_NAME_ARRAY =
		{NS_HOST_KEY, NS_PORT_KEY, NS_CONTEXT, NS_OBJECT_NAME, IOR_FILE_KEY, TYPE_NAME, CORBA_TYPE_TO_IMPACT_TYPES_HASH,
		 DIRECT_MEDIATOR_CLASS_NAME};

	/**
	 * Set by writeExternal when running in the server and by readExternal from the stream; neither
	 * constructor sets it, so it starts as null.
	 */
	private CorbaDSAInfoGetterIfc corbaDSAInfoGetterIfc;

	public CorbaDSAOrgNodeBagCustomization()
	{
	}

	/**
	 * Copies the base state through the superclass constructor, then the seven CORBA attribute
	 * strings through the setters.
	 */
	public CorbaDSAOrgNodeBagCustomization(CorbaDSAOrgNodeBagCustomization other) throws Exception
	{
		super(other);
		setNSHost(other.getNSHost());
		setNSPort(other.getNSPort());
		setNameServerContext(other.getNameServerContext());
		setNameServerObjectName(other.getNameServerObjectName());
		setCorbaDSATypeName(other.getCorbaDSATypeName());
		setIORFileLocation(other.getIORFileLocation());
		setDirectMediatorClassName(other.getDirectMediatorClassName());
	}

	public CorbaDSAInfoGetterIfc getCorbaDSAInfoGetterIfc()
	{
		return corbaDSAInfoGetterIfc;
	}

	public String getNSHost()
	{
		return getAttribute(NS_HOST_KEY);
	}

	public void setNSHost(String nsHost)
	{
		setAttribute(NS_HOST_KEY, nsHost);
	}

	public String getNSPort()
	{
		return getAttribute(NS_PORT_KEY);
	}

	public void setNSPort(String nsPort)
	{
		setAttribute(NS_PORT_KEY, nsPort);
	}

	public String getORBHost()
	{
		return getAttribute(ORB_HOST_KEY);
	}

	public void setORBHost(String nsHost)
	{
		setAttribute(ORB_HOST_KEY, nsHost);
	}

	public String getNameServerContext()
	{
		return getAttribute(NS_CONTEXT);
	}

	public void setNameServerContext(String nsContext)
	{
		setAttribute(NS_CONTEXT, nsContext);
	}

	public String getNameServerObjectName()
	{
		return getAttribute(NS_OBJECT_NAME);
	}

	public void setNameServerObjectName(String nsObjectName)
	{
		setAttribute(NS_OBJECT_NAME, nsObjectName);
	}

	public String getIORFileLocation()
	{
		return getAttribute(IOR_FILE_KEY);
	}

	public void setIORFileLocation(String ior)
	{
		setAttribute(IOR_FILE_KEY, ior);
	}

	public String getCorbaDSATypeName()
	{
		return getAttribute(TYPE_NAME);
	}

	public void setCorbaDSATypeName(String typeName)
	{
		setAttribute(TYPE_NAME, typeName);
	}

	public String getDirectMediatorClassName()
	{
		return getAttribute(DIRECT_MEDIATOR_CLASS_NAME);
	}

	public void setDirectMediatorClassName(String directMediatorClassName)
	{
		setAttribute(DIRECT_MEDIATOR_CLASS_NAME, directMediatorClassName);
	}

	public String getFeatureCode() throws Exception
	{
		return "nci_corba_dsa";
	}

	public boolean isDirect()
	{
		// Direct mode depends only on the mediator class name. Null or "" gives false, and any
		// other text, even a single blank, gives true.
		if ((getDirectMediatorClassName() != null) && !getDirectMediatorClassName().equals(""))
			return true;

		return false;
	}

	public String getImpactTypeForCorbaLinkType(String corbaLinkType)
	{
		return corbaLinkType;
	}

	public String getCorbaLinkTypeForTypeName(String impactLinkType)
	{
		return impactLinkType;
	}

	public SizedEnumerationIfc enumerateCorbaLinkTypeNames()
	{
		// With no mappings added, or after removeAllLinkTypeMappings, the key is absent and an
		// empty enumeration is returned rather than null. The keys are the CORBA link types passed
		// to addCorbaLinkTypeForTypeName.
		Hashtable linkTypeTable = (BidirectionalHashtable) getStashtable(true).get(CORBA_TYPE_TO_IMPACT_TYPES_HASH);
		if (linkTypeTable == null)
			return Util.getEmptyEnumeration();
		return new SizedEnumeration(linkTypeTable.keys());
	}

	public void removeAllLinkTypeMappings()
	{
		// Drops the whole table; the next addCorbaLinkTypeForTypeName starts a new one.
		getStashtable(true).remove(CORBA_TYPE_TO_IMPACT_TYPES_HASH);
	}

	/**
	 * A table is created and put into the stashtable when none exists yet, so the first mapping
	 * is kept as well.
	 */
	public void addCorbaLinkTypeForTypeName(String corbaLinkType, String impactLinkType)
	{
		BidirectionalHashtable linkTypeTable = (BidirectionalHashtable) getStashtable(true).get(CORBA_TYPE_TO_IMPACT_TYPES_HASH);
		if (linkTypeTable == null)
		{
			linkTypeTable = new BidirectionalHashtable();
			getStashtable(true).put(CORBA_TYPE_TO_IMPACT_TYPES_HASH, linkTypeTable);
		}
		// Stored with the CORBA link type as key and the impact type as value.
		linkTypeTable.put(corbaLinkType, impactLinkType);
	}

	public Object getField(Field field) throws Exception
	{
		return null;
	}

	public void setField(Field field, Object obj) throws Exception
	{
	}

	public Memento getMemento() throws Exception
	{
		// The memento is a new instance of this class filled by the copy constructor.
		return new CorbaDSAOrgNodeBagCustomization(this);
	}

	public void acceptMemento(Memento memento) throws Exception
	{
		// Base state is restored first, then the seven attribute strings are copied across. The
		// memento must be an instance of this class, or the cast throws ClassCastException.
		super.acceptMemento(memento);
		CorbaDSAOrgNodeBagCustomization customization = (CorbaDSAOrgNodeBagCustomization) memento;
		setNSHost(customization.getNSHost());
		setNSPort(customization.getNSPort());
		setNameServerContext(customization.getNameServerContext());
		setNameServerObjectName(customization.getNameServerObjectName());
		setCorbaDSATypeName(customization.getCorbaDSATypeName());
		setIORFileLocation(customization.getIORFileLocation());
		setDirectMediatorClassName(customization.getDirectMediatorClassName());
	}

	public String getName()
	{
		return "CorbaDynamicOrgNodeBagCustmization";
	}

	public UIFactory getUIFactory()
	{
		// Editor and viewer are each a new CorbaDSAOrgNodeBagCustomizationEditor, so viewing uses
		// the same panel as editing.
		UIFactory uiF = new UIFactory()
		{
			public Editor getEditor() throws Exception
			{
				return new CorbaDSAOrgNodeBagCustomizationEditor();
			}

			public Viewer getViewer() throws Exception
			{
				return new CorbaDSAOrgNodeBagCustomizationEditor();
			}

		};
		return uiF;
	}

	public void writeExternal(ObjectOutput out) throws IOException
	{
		// The write order must match readExternal field for field: base state, NS host, NS port,
		// context, object name, IOR file, type name, mediator class, then the info getter.
		// Swapping two writes would load values into the wrong attributes.
		super.writeExternal(out);
		out.writeObject(getNSHost());
		out.writeObject(getNSPort());
		out.writeObject(getNameServerContext());
		out.writeObject(getNameServerObjectName());
		out.writeObject(getIORFileLocation());
		out.writeObject(getCorbaDSATypeName());
		out.writeObject(getDirectMediatorClassName());
		// Only in the server is a remote info getter fetched, cached in the field and sent.
		// Elsewhere a null is written, so the reader still finds one object in that slot.
		if (ORBClient.isRunningInServer())
		{
			corbaDSAInfoGetterIfc = CorbaDSAInfoGetter.getRemoteInstance();
			out.writeObject(corbaDSAInfoGetterIfc);
		}
		else
		{
			out.writeObject((Object) null);
		}
	}

	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		super.readExternal(in);
		setNSHost((String) in.readObject());
		setNSPort((String) in.readObject());
		setNameServerContext((String) in.readObject());
		setNameServerObjectName((String) in.readObject());
		setIORFileLocation((String) in.readObject());
		setCorbaDSATypeName((String) in.readObject());
		setDirectMediatorClassName((String) in.readObject());
		// Receives either the remote getter sent by a server-side writer or null.
		corbaDSAInfoGetterIfc = (CorbaDSAInfoGetterIfc) in.readObject();
	}

	public String dataSourceClassName()
	{
		return "CORBA";
	}

	public SizedEnumerationIfc enumerateAllAttributeNames()
	{
		// Base class names come first, then ATTR_NAME_ARRAY in its declared order.
		CompositeEnumeration ce = new CompositeEnumeration();
		ce.add(super.enumerateAllAttributeNames());
		ce.add(Utils.enumerateArray(ATTR_NAME_ARRAY));
		return new SizedEnumeration(ce);
	}
}

package com.velvedex.response.server;

import com.velvedex.response.common.DebugIfc;
import com.velvedex.response.dblayer.TypeCustomization;

import java.io.Externalizable;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Enumeration;
import java.util.Hashtable;

/**
* This class will handle attributes for a given customizable type.
*/
public abstract class TypeAttributeManager implements TypeAttributeManagerIfc, DebugIfc, Externalizable
{

	///////////// These don't need to be persistent //////////////////////
	String typeName;

	/////////// Need this info persistent //////////////////
	String dataClassName = null;
	//To store attribute locations
	Hashtable attrLocations;
	/**
	 * This table is never initialized by a constructor. copyAttributeLocationInfoTo needs it
	 * non-null on both managers, and usually gets it from readExternal or a subclass.
	 */
	Hashtable locallyDefinedAttrValues;

	/**
	 * This label is a public constant; its meaning as an attribute location is set by subclasses.
	 */
	public static final String PARENT_LABEL = "PARENT";

	/**
	* Serialization constructor.
	*/
	public TypeAttributeManager()
	{
		// typeName stays null until setTypeName is called, since it is not externalized.
		attrLocations = new Hashtable();
	}

	public TypeAttributeManager(String typeName)
	{
		this.typeName = typeName;
		attrLocations = new Hashtable();
	}

	protected String getConfigFile()
	{
		return TypeCustomization.configFileNameFor(typeName);
	}


	/**
	* Opening constructor.
	*/
	public TypeAttributeManager(String typeName, boolean clientSide)
	{
		// The clientSide flag is ignored here.
		this(typeName);
	}

	public void setTypeName(String typeName)
	{
		this.typeName = typeName;
	}

	public String getTypeName()
	{
		return typeName;
	}

	// Interface methods.  Must be overriden.
	public abstract String getAttribute(String attrName) throws FileNotFoundException;

	public abstract void setAttribute(String attrName, Object attrValue) throws FileNotFoundException;



	public abstract int getIntAttribute(String attrName) throws FileNotFoundException;



	public abstract void setIntAttribute(String attrName, int attrValue) throws FileNotFoundException;

	public String getLocation(String attrName)
	{
		return (String)attrLocations.get(attrName);
	}

	public void setLocation(String attrName, String location)
	{
		attrLocations.put(attrName, location);
	}

	public abstract String[] getStringArrayAttribute(String attrName, String sep)
		throws FileNotFoundException;

	public abstract void setStringArrayAttribute(
		String attrName, Object[] values, String sep) throws FileNotFoundException;


	/**
	* Copies location data in my hashtables into other.
	* This allows other to get this inforamtion without
	* having to read the property files again.
	*/
	public void copyAttributeLocationInfoTo(TypeAttributeManager other)
	{
		// This merges into other's tables, overwriting any keys both share and keeping other's
		// remaining entries.
		Enumeration locs = attrLocations.keys();
		while (locs.hasMoreElements())
		{
			String key = (String)locs.nextElement();
			String loc = (String)attrLocations.get(key);
			other.attrLocations.put(key, loc);
		}

		Enumeration locallySet = locallyDefinedAttrValues.keys();
		while (locallySet.hasMoreElements())
		{
			String key = (String)locallySet.nextElement();
			String val =  (String)locallyDefinedAttrValues.get(key);
			other.locallyDefinedAttrValues.put(key, val);
		}
	}

	public abstract boolean isServerSide();

	public abstract void invalidateCache();

	public void writeExternal(ObjectOutput out) throws IOException
	{
		// Each field is written with a presence flag first, so null fields survive the round trip.
		// readExternal must read them in this same order.
		if (dataClassName != null)
		{
			out.writeBoolean(true);
			out.writeObject(dataClassName);
		}
		else
		{
			out.writeBoolean(false);
		}

		if (attrLocations != null)
		{
			out.writeBoolean(true);
			out.writeObject(attrLocations);
		}
		else
		{
			out.writeBoolean(false);
		}

		if (locallyDefinedAttrValues != null)
		{
			out.writeBoolean(true);
			out.writeObject(locallyDefinedAttrValues);
		}
		else
		{
			out.writeBoolean(false);
		}
	}

	public void readExternal(ObjectInput in)
		throws IOException, java.lang.ClassNotFoundException
	{
		// When a presence flag is false, the field keeps its constructor value, so attrLocations
		// is then a fresh empty table.
		if (in.readBoolean())
		{
			dataClassName = (String)in.readObject();
		}
		if (in.readBoolean())
		{
			attrLocations = (Hashtable)in.readObject();
		}
		if (in.readBoolean())
		{
			locallyDefinedAttrValues = (Hashtable)in.readObject();
		}
	}

	// Data class name will be used by an object being managed by this object.
	public String getDataClassName()
	{
		return dataClassName;
	}
	// Data class name will be used by an object being managed by this object.
	public void setDataClassName(String name)
	{
		dataClassName = name;
	}
}

/*
 * Reads and writes a type's attributes in configuration files held by ConfigRepository, and
 * follows PARENT.n entries to other types when the type's own file has no value. Each public
 * accessor passes the type name and getConfigFile() to the inner AttributeFinder, which makes the
 * repository calls and records in attrLocations the file that supplied each value found. Values
 * found in the type's own file are also cached in locallyDefinedAttrValues. Array attributes are
 * stored as numbered keys such as name.1 and name.2, optionally followed by a type class.
 * RespError failures are unwrapped so that a wrapped FileNotFoundException reaches the caller.
 */
package com.velvedex.response.server;

import com.velvedex.common.util.Debug;
import com.velvedex.response.common.RespError;
import com.velvedex.response.common.Util;
import com.velvedex.response.dblayer.ConfigRepository;
import com.velvedex.response.dblayer.TypeCustomization;

import java.io.FileNotFoundException;
import java.util.Hashtable;
import java.util.Vector;

public class TypeConfigFileAttributeManager extends TypeAttributeManager
{
    String parentType;
    /**
     * One finder is reused for every lookup; as an inner class it reads and writes this manager's
     * fields directly, including typeInNewState and dataClassName.
     */
    AttributeFinder finder;
    /**
     * When true, getProperty returns null at once and string-array reads also stop at an empty
     * value; writes and removals pass false instead of true as the repository's last argument.
     */
    boolean typeInNewState=false;



    /**
     * dsClass becomes dataClassName; if it is null or empty, the first lookup fills it from the
     * type file's CLASS entry.
     */
    public TypeConfigFileAttributeManager(String typeName, boolean serverSide, String dsClass)
    {
         super(typeName);
         finder = new AttributeFinder();
         locallyDefinedAttrValues=new Hashtable();
         typeInNewState=false;
         dataClassName = dsClass;
    }

    public String getAttribute(String attribute) throws FileNotFoundException
    {
        return finder.getProperty(typeName, getConfigFile(),
                                         attribute);
    }

    public void setAttribute(String attribute, Object value)
	throws FileNotFoundException
    {
        finder.setProperty(typeName, getConfigFile(),
                                         attribute,value);
    }

    /**
     * Throws NumberFormatException when the value is missing or is not a decimal integer, since
     * Integer.parseInt rejects both null and non-numeric text.
     */
    public int getIntAttribute(String attribute) throws FileNotFoundException,NumberFormatException
    {
        return Integer.parseInt(finder.getProperty(typeName, getConfigFile(),
                                         attribute));
    }

     public void setIntAttribute(String attribute, int value)
	throws FileNotFoundException
    {
        finder.setProperty(typeName, getConfigFile(),
                                         attribute,(new Integer(value)).toString());
    }

   /**
    * Returns the file that last supplied a value for this attribute as recorded by getProperty, or
    * null if the attribute has not been found yet.
    */
   public String getLocation(String attribute)
      {
      	  return (String)attrLocations.get(attribute);
      }

  public void setLocation(String attribute, String location)
  {
	  attrLocations.put(attribute, location);
  }


 /**
  * Reads keys attribute.1, attribute.2 and so on, each followed by .typeClass when typeClass is
  * non-empty, until one is missing, so a gap ends the array. For example, attribute child with
  * class SQL reads child.1.SQL and child.2.SQL, and if child.3.SQL is absent the result has two
  * elements.
  */
 public String[] getStringArrayAttribute(String attribute, String typeClass) throws
         FileNotFoundException
   {
      Vector v=null;
      String result="";
      int x=0;
	boolean doDotAppend=false;
	String attrTag=new StringBuffer(attribute).append(".").toString();

	if(typeClass!=null && !typeClass.equals("")) doDotAppend=true;

      boolean stillAdding=true;
      while(stillAdding)
	{
	 x++;
	 StringBuffer tag=new StringBuffer(attrTag);
	 tag.append(String.valueOf(x));

	 if(doDotAppend) tag.append(".").append(typeClass);	

 	 result=finder. getProperty(typeName, getConfigFile(), tag.toString());

	     // In new state an empty string also ends the list, not only a missing key.
	     if(result==null||(typeInNewState && result.equals(""))) stillAdding=false;
         else {
         	 if(v==null) v=new Vector();
      	         v.addElement(result);
	      }
     }
     return Util.vectorToArrayOfStrings(v);
	
}
 
 
  /**
   * Writes children in order to attribute.1 through attribute.n (with the .typeClass suffix when
   * given), then removes higher-numbered entries left over from a longer earlier array; a null
   * children array removes every current entry instead.
   */
  public void setStringArrayAttribute(String attribute,Object[] children, String typeClass) throws FileNotFoundException
  {
	int size = 0;
	String attrTag=new StringBuffer(attribute).append(".").toString();

	if (null == children)
	{
		// The count comes from a read, so only the unbroken run of keys starting at 1 is removed.
		String[] existingChildren=getStringArrayAttribute(attribute,typeClass);
		if (null != existingChildren)
		{
			for (int i=1;i<=existingChildren.length;i++)
			{
				StringBuffer sb = new StringBuffer(attrTag).append(String.valueOf(i));
				if(typeClass!=null && !typeClass.equals("")) 
					sb.append(".").append(typeClass);
				finder.removeProperty(typeName, getConfigFile(), sb.toString());
			}
		}
		return;
	}

	size = children.length;

	for (int i=1;i<=size;i++)
	{
		StringBuffer sb = new StringBuffer(attrTag).append(String.valueOf(i));
		if(typeClass!=null && !typeClass.equals("")) 
			sb.append(".").append(typeClass);

	      // Each element is stored through toString, so a null element throws
	      // NullPointerException.
	      finder.setProperty(typeName, getConfigFile(), sb.toString(), children[i-1].toString());
	}

	// remove leftover entries beyond the new array length
	String[] existingChildren=getStringArrayAttribute(attribute,typeClass);
	// The re-read after the writes counts the new entries plus any that continue past them;
	// writing 2 children over 4 old ones reads 4 back and removes keys 3 and 4.
	if (null != existingChildren && existingChildren.length > size)
	{
		for (int i=size+1;i<=existingChildren.length;i++)
		{
			StringBuffer sb = new StringBuffer(attrTag).append(String.valueOf(i));
			if(typeClass!=null && !typeClass.equals(""))
				 sb.append(".").append(typeClass);
			finder.removeProperty(typeName, getConfigFile(), sb.toString());
		}
	}
	return;
  }

class AttributeFinder
{
    public AttributeFinder()
    {
    }

    /**
     * Looks the attribute up in the given file. If it is absent, reads PARENT.1, PARENT.2 and so
     * on from that same file and recursively searches each named type's own config file, stopping
     * at the first value found or the first missing PARENT entry. With PARENT.1 = A and PARENT.2 =
     * B, A's whole ancestry is searched before B.
     */
    public String getProperty(String initialTypeName,
                              String location,
                              String attributeTag) throws
                              FileNotFoundException
    {
        String typeName = initialTypeName;
        String nextTypeName = null;
        String attribValue = null;
        String configFile = location;
        int parentNum = 0;
        String parentTag = null;

	 if(typeInNewState) return null;
        attribValue = null;

        // dataClassName is resolved lazily from the CLASS entry and then kept for all later
        // lookups, including those for parent types.
        if(dataClassName==null||dataClassName.equals(""))
	    {		
  			 try
	 		 {
				 dataClassName = ConfigRepository.getProperty(typeName, null,configFile, "CLASS", null);
	 		}
  	 	       catch(RespError re)
  		 	{
				throwEmbeddedFNFE(re);

       	   }

	     // A missing CLASS is only reported, and the lookup goes on with a null class name.
	     if (dataClassName==null)
		 {
			     Debug.println("Bad datasource/type configuration file "+configFile+": CLASS (e.g. SQL, LDAP) not specified.");
       	    }
	 }

         try
         {
	    		attribValue = ConfigRepository.getProperty(typeName, dataClassName, configFile, attributeTag, null);
         }
         catch(RespError re)
         {
		 	throwEmbeddedFNFE(re);
         }

        // If we got a value, cache where it was found,
        // and the value itself if it came from our own file.
	    if (attribValue != null)
	    {
		// After a recursive hit, the location recorded is the ancestor's file, not this type's.
		attrLocations.put(attributeTag, configFile);
		 // Only values read from this manager's own file are cached as locally defined.
		 if (configFile.equals(getConfigFile()))
		    locallyDefinedAttrValues.put(attributeTag, attribValue);
	      return attribValue;
	    }


           parentNum++;
           parentTag = parentTagFromParentNum(parentNum);

	    // We didn't find it, so look up all the parents:
	    while(parentTag != null)
	    {
		     try
	 	    {
			 	nextTypeName = ConfigRepository.getProperty(typeName, dataClassName, configFile, parentTag, null);
	            	 }
	         	catch(RespError re)
	         	{
			 	throwEmbeddedFNFE(re);
	         	}


		      // if the next type is null, terminate
		      if(nextTypeName==null)
		      {
			  	if(typeInNewState)
				{
				    return null;
             	         }

		          return null;
		      }

		      // look the attribute up in the parent type's own config file
		      attribValue = getProperty(nextTypeName, TypeCustomization.configFileNameFor(nextTypeName), attributeTag);

		      if(attribValue==null)
		      {
				parentNum++;
				parentTag = parentTagFromParentNum(parentNum);
		      }
		      else
				break;
   	     }

        return attribValue;
    }

    /**
     * A null value is passed to the repository as a null string.
     */
    public void setProperty(String initialTypeName,
                              String location,
                              String attributeTag,Object value) throws
                              FileNotFoundException
    {
	   String sVal=null;

	    if(value!=null) sVal=value.toString();
         try
         {
	     if (getTypeInNewState())

	    	{	
			ConfigRepository.setProperty(initialTypeName, dataClassName,location,attributeTag,sVal, false);
	    	}
             else
			ConfigRepository.setProperty(initialTypeName, dataClassName,location,attributeTag,sVal, true);

        	}
           catch(RespError re)
		{
			throwEmbeddedFNFE(re);
        	}

    }


    public void removeProperty(String initialTypeName,
                              String location,
                              String attributeTag) throws FileNotFoundException
    {
         try
         {
	     if (getTypeInNewState())
			ConfigRepository.removeProperty(initialTypeName, dataClassName, location,attributeTag,false);
             else
			ConfigRepository.removeProperty(initialTypeName, dataClassName,location,attributeTag,true);

         }
         catch(RespError re)
         {
		throwEmbeddedFNFE(re);
	  }

    }


  /**
   * For example, 2 gives PARENT.2.
   */
  private String parentTagFromParentNum(int num)
  {
    StringBuffer sb = new StringBuffer("PARENT");
    sb.append(".").append(String.valueOf(num));
    return sb.toString();
  }
} // AttributeFinder



  public void setTypeInNewState(boolean state)
    {
           typeInNewState=state;
    }

    
    public boolean getTypeInNewState()
    {
           return typeInNewState;
    }

    /**
     * Rethrows the cause only when it is a FileNotFoundException; any other RespError is
     * swallowed, and the caller goes on with the values it already holds.
     */
    protected void throwEmbeddedFNFE(RespError re) throws FileNotFoundException
    {
		Throwable t=re.getThrowable();
	if(t instanceof FileNotFoundException)
             throw (FileNotFoundException)t;
    }

    public boolean isServerSide()
    {
	return true;
    }

   /**
    * Asks ConfigRepository to drop its cached attributes for this type name.
    */
   public void invalidateCache()
   {
   	ConfigRepository.invalidateTypeAttributesCacheForType(typeName);
   }

}

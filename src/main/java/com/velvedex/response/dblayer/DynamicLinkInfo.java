package com.velvedex.response.dblayer;

import com.velvedex.common.editor.UIFactory;
import com.velvedex.common.editor.UIable;
import com.velvedex.common.util.Debug;
import com.velvedex.common.util.SizedEnumerationIfc;
import com.velvedex.common.util.VarGettable;
import com.velvedex.response.common.DebugIfc;
import com.velvedex.response.common.Saveable;
import com.velvedex.response.common.SaveableObjectReader;
import com.velvedex.response.common.SaveableObjectWriter;
import com.velvedex.response.common.StringStorable;
import com.velvedex.response.common.TypeIdentifier;
import com.velvedex.response.common.TypeNameToNumMapper;
import com.velvedex.response.server.ObjectRetriever;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.lang.reflect.Field;

/**
 * Base for dynamic link descriptions. They are stored as strings of the form
 * {suffix$first###alias###target###}.
 */
public abstract class DynamicLinkInfo implements Externalizable, DebugIfc, UIable, Saveable, StringStorable
{
  static final long serialVersionUID = -9122000590564930446L;

  private static final String STRING_REP_BEGIN_DELIMITER = "{";
  private static final String STRING_REP_END_DELIMITER = "}";
  static final String POST_CLASSFLAG_MARKER = "$";
  private static final String FIELD_SEPARATOR = "###";
  private static final int FIELD_SEP_LENGTH = FIELD_SEPARATOR.length();

  static final String LOOKUP_BY_ACTION_TREE = "LOOKUPBYACTIONTREE";
  static final String LOOKUP_BY_FILTER = "LOOKUPBYFILTER";
  static final String LOOKUP_BY_KEY = "LOOKUPBYKEY";

  // -----------------------    Operations ------------------------------------

  /** Returns a unique name for the link. */
  public abstract String getName();

  /** Returns name associated with an icon for this Link */
  public abstract String getImageName();

  public abstract String toString();

  /** The type of link we want to enumerate following this information. */
  public String getLinkType()
  {
    // With no alias, the real target type name is used; a name lookup that fails gives "NONE", and
    // no target at all gives null.
    if (getLinkTypeAlias() == null)
    {
      TypeIdentifier tid = getRealTargetType();
      if(tid != null)
      {
        try
        {
          return tid.getName();
        }
        catch(Throwable th)
        {
          return "NONE";
        }
      }
      return null;
    }
    else
    {
      try
      {
        return getLinkTypeAlias().getName();
      }
      catch(Throwable t)
      {
        return "NONE";
      }

    }
  }

  /** Returns a copy that should be distinct for this DynamicLinkInfo object */
  public abstract DynamicLinkInfo getCopy();

  /**
   * Returns an enumeration of objects that should be used as links - Filtered by the
   * specified property.
   *
   * @param root the node from where the links may be used
   * @exception Exception
   */
  public abstract SizedEnumerationIfc enumerateLinksFromOrgNode(OrgNode root,
      String linkTypeHint, VarGettable extraAttributes)
      throws Exception;


	//======================== UIable --------------------------------------------

	/** Returns the UIFactory to use to present this DynamicLinkInfo in the client
	 * application.
   *
   * Implementing this method will be specific to the application that one is trying to
   * write. If one does not want to use the Org Comm specific UI infrastructure, they
   * do not need to consider this method.
	 */
	public abstract UIFactory getUIFactory()
      throws Exception;

  // ======================= Externalisable -----------------------------------

  public abstract void writeExternal(ObjectOutput out)
    throws IOException;

  public abstract void readExternal(ObjectInput in)
    throws IOException,
           ClassNotFoundException;

  // ======================= Saveable -----------------------------------------

  public void save(SaveableObjectWriter sow)
      throws Exception
	{
	  sow.saveFields(this, getClass());
	}

  public void load(SaveableObjectReader sor)
      throws Exception
	{
	  sor.loadFields(this, getClass());
	}

  public Object getField(Field f)
    throws Exception
  {
    return f.get(this);
  }

  public void setField(Field f, Object fieldValue)
    throws Exception
  {
    f.set(this, fieldValue);
  }
  // ======================== StringStorable --------------------------------------

  /**
   * Returns a string of the form:
   * {SimpleSQLQLinkInfo$SELECT t1.HostName FROM M_Host WHERE ... ###ALL###1###}
   * {SimpleFCLinkInfo$LOOKUPBYACTIONTREE###ALL###1###}
   * @return a string of the form "{ClassNameFlag$LINKTYPEINFO STRING###LINKTYPEALIAS###TARGETTYPE###}"
   *   The [className]Flag is the field in the class that identifies the class.
   */
  public abstract String getStringRep();

  /**
   * This method passes the string for the first field in the string rep back
   *  to the implementing class.
   */
   protected abstract void setFirstField(String firstField);

  /**
   * A string that identifies this particular link.
   *  This value is used as the prefix of the field name that stores the first
   *  field for the linkInfo. It MUST BE UNIQUE among the illegalchar classes.
   *  Otherwise ClassCastExceptions will result and things like enumerateLinks
   *  will fail with null pointer Exceptions and "DynamicLinkInfo is null" Errors.
   */
   protected abstract String getClassIdentifyingClassNameSuffix();

  /**
   *  This is the alias for the types you are looking for.
   */
   public abstract void setLinkTypeAlias(TypeIdentifier linkTypeAlias);

  /**
   *  This is the alias for the types you are looking for.
   */
   public abstract TypeIdentifier getLinkTypeAlias();

  /**
   *  This is never an alias.
   */
   public abstract void setRealTargetType(TypeIdentifier realTargetType);

   public abstract TypeIdentifier getRealTargetType();

  /**
   * Reconstruct the LinkInfo using an external string obtained
   * from getStringRep.
   */
  public void reconstructFromExternalString(String constructor)
  {
    int startIndex = constructor.indexOf(POST_CLASSFLAG_MARKER);
    int endIndex = constructor.indexOf(FIELD_SEPARATOR);
    String firstField = constructor.substring(startIndex+1, endIndex);

    setFirstField(firstField);

    // Get the linkTypeAlias.
    startIndex = endIndex + FIELD_SEP_LENGTH;
    // Searching from endIndex+1 still finds the next separator, because the "###" just found
    // cannot match again one character later.
    endIndex = constructor.indexOf(FIELD_SEPARATOR, endIndex + 1);
    String typeString = constructor.substring(startIndex, endIndex);
    TypeIdentifier linkTypeAlias = getNewTypeIdentifierFor(typeString);
    setLinkTypeAlias(linkTypeAlias);
    if (linkTypeAlias == null)
      Debug.log("Could not create linkType: " +
          typeString + ". IEC-IS60631.");

    // Get the realTargetType
    startIndex = endIndex + FIELD_SEP_LENGTH;
    endIndex = constructor.indexOf(FIELD_SEPARATOR, endIndex + 1);
    typeString = constructor.substring(startIndex, endIndex);

    TypeIdentifier realTarget =
        getNewTypeIdentifierFor(typeString);
    setRealTargetType(realTarget);
    if (realTarget == null)
      Debug.log("Could not create realTargetType: " +
          typeString + ". IEC-IS60631.");
  }

  /**
   * Return string rep. make sure the first field is set in the class.
   */
  public String getStringRepWithFirstFieldAs (String firstField)
  {
    StringBuffer sb = new StringBuffer();
    sb.append(STRING_REP_BEGIN_DELIMITER);
    sb.append(getClassIdentifyingClassNameSuffix());
    sb.append(POST_CLASSFLAG_MARKER);
    sb.append(firstField);
    sb.append(FIELD_SEPARATOR);

    // getLinkType may give "NONE" or null, and null is written out as the text "null".
    sb.append(getLinkType());
    sb.append(FIELD_SEPARATOR);

    //If we screwed it up by not setting the linkTypeAlias, we still want
    //to have the realTargetType in the string representation.
    sb.append(getRealTargetType() == null ? null : getRealTargetType().getName());

    sb.append(FIELD_SEPARATOR);

    sb.append(STRING_REP_END_DELIMITER);
    return sb.toString();
  }

  /**
   * Returns the type identifier for the type String passed in.
   * Implementing methods can use whatever string and conventions they like to construct
   * the TypeIdentifier.
   * Note that this method is being put in place to allow users to get whatever kind
   * of TypeIdentifiers they want. A TypeIdentifier can include both a typeName and
   * a type number.
   */
  protected TypeIdentifier getNewTypeIdentifierFor(String typeName)
  {

    TypeIdentifier realTargetType = null;

    // Method 1: look the name up among the known types
    Type targetType = null;

    try
    {
      targetType = ObjectRetriever.getTypeList().getType(typeName);
    }
    catch(Exception e)
    {
      Debug.log("Could not find Type with name: " + typeName +
          ".  Actual error: " + e.getMessage());
      Debug.printStackTrace(e);
    }

    try
    {
      if(targetType != null)
        realTargetType = new TypeIdentifier(targetType);
    }
    catch(Exception e)
    {
      Debug.log("Error getting type identifier for " + targetType.getName() +
          ".  Actual Error: " + e.getMessage() + ". IEC-IS60674");
      Debug.printStackTrace(e);
    }

    if(realTargetType != null)
      return realTargetType;

    // Method 2: fall back to the type number mapped to the name
    int aliasedType = -1;
    int typeNumTemp = TypeNameToNumMapper.getInstance().getNumForName(typeName,
        true);

    // The mapper returns -1 for an unknown name, so only values of 0 or more make an identifier.
    if (typeNumTemp > -1)
    {
      realTargetType = new TypeIdentifier(typeName, typeNumTemp);
    } else {
      Debug.log("Could not create type identifier for " +
                typeName + ". Not found " + "among types or link types.");
    }

    return realTargetType;
  }
}

/*
 * Keeps the cache and statistics settings of a dynamic org node bag as named attributes in the
 * inherited attribute store. Typed getters fall back to class defaults when a stored value does
 * not parse. Settings come in through the copy constructor, acceptMemento, readExternal and the
 * case-insensitive setVar, and go out through the getters, getVar and writeExternal. User
 * parameters are kept apart in a field that is loaded lazily from the attribute manager and
 * written back to it when a memento is accepted. init must be called with the owning bag before
 * setVar can handle CLEARCACHE.
 */
package com.velvedex.response.dblayer;

import com.velvedex.common.util.CompositeEnumeration;
import com.velvedex.common.util.Debug;
import com.velvedex.common.util.Null;
import com.velvedex.common.util.SizedEnumeration;
import com.velvedex.common.util.SizedEnumerationIfc;
import com.velvedex.common.util.Utils;
import com.velvedex.response.common.DebugIfc;
import com.velvedex.response.common.Mementoable;
import com.velvedex.response.common.RespException;
import com.velvedex.response.common.Saveable;
import com.velvedex.response.memento.Memento;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.lang.reflect.Field;

/**
 * Implements Memento itself, so acceptMemento can take another instance of this class as its
 * memento and copy its settings.
 */
public abstract class
DynamicOrgNodeBagCustomization extends TypeCustomization
implements Mementoable, Memento, Saveable, Externalizable, DebugIfc
{
    /*
      override those methods that you want to change the behaviour of
     */

    static final long serialVersionUID = -9122000590564930446L;

    /**
     * Filled lazily by getUserParameters and null until it is read, set or deserialized; toString
     * reports "no fields set" while it is null.
     */
    private
    UserParameters userParameters;

    public static final
    int CACHE_INVALIDATION_DEFAULT_SECONDS = 0;

    /**
     * This and the defaults below are what the matching getters return when the stored attribute
     * throws NumberFormatException; for example an unparsable CACHESIZE reads as
     * DEFAULT_CACHE_SIZE, 1000.
     */
    public static final
    int COUNT_CACHE_INVALIDATION_DEFAULT_SECONDS = 0;

    public static final
    int DEFAULT_CACHE_SIZE = 1000;

    public static final
    int DEFAULT_QUERY_CACHE_INVALIDATION_SECONDS = 0;

    public static final
    int DEFAULT_QUERY_CACHE_SIZE = 100;

    public static final
    int DEFAULT_TIME_INTERVAL_FOR_CACHE_STATS = 60;

    public static final
    int DEFAULT_QUERY_INTERVAL_FOR_CACHE_STATS = 100;

    /**
     * Attribute keys under which the settings live in the inherited attribute store; CLEARCACHE is
     * never stored and acts only as a command in setVar.
     */
    public final static
    String CACHE_INVALIDATION = "CACHEINVALIDATION";

    public final static
    String COUNT_CACHE_INVALIDATION = "COUNTCACHEINVALIDATION";

    public final static
    String CACHE_SIZE = "CACHESIZE";

    public final static
    String
    ENABLED_FLAG = "ENABLED";

    public final static
    String QUERY_CACHE_INVALIDATION = "QUERYCACHEINVALIDATION";

    public final static
    String QUERY_CACHE_SIZE = "QUERYCACHESIZE";

    public final static
    String TIME_INTERVAL_FOR_CACHE_STATS = "TIMEINTERVLAFORDATATYPESTATS";

    public final static
    String QUERY_INTERVAL_FOR_CACHE_STATS = "QUERYINTERVALFORDATATYPESTATS";

    public final static
    String CLEAR_CACHE = "CLEARCACHE";

    /**
     * The nine names this class adds, which enumerateAllAttributeNames appends after the inherited
     * ones; each is upper case because getVar and setVar upper-case the requested name before
     * comparing.
     */
    public final static
    String ATTR_NAME_ARRAY [] =
            {
            CACHE_INVALIDATION,
            COUNT_CACHE_INVALIDATION,
            CACHE_SIZE,
            ENABLED_FLAG,
            QUERY_CACHE_INVALIDATION,
            QUERY_CACHE_SIZE,
            TIME_INTERVAL_FOR_CACHE_STATS,
            QUERY_INTERVAL_FOR_CACHE_STATS,
            CLEAR_CACHE,
            };

    /**
     * The bag this customization belongs to, set by init; only the CLEARCACHE branch of setVar
     * uses it, and that branch throws RespException while it is null.
     */
    private
    DynamicOrgNodeBag orgNodeBag;

    public
    DynamicOrgNodeBagCustomization()
    {
        super();
    }

    /**
     * Copies each setting through the getters, so values the other instance cannot parse arrive
     * here as defaults and are then stored explicitly. User parameters are taken by reference
     * through setUserParameters and, unlike in acceptMemento, are not written to the attribute
     * manager.
     */
    public
    DynamicOrgNodeBagCustomization(DynamicOrgNodeBagCustomization other) throws Exception
    {
        super(other);

        setEnabled              (other.isEnabled              ());
        setCacheInvalidation    (other.getCacheInvalidation    ());
        setCountCacheInvalidation(other.getCountCacheInvalidation    ());
        setCacheSize            (other.getCacheSize            ());
        setQueryCacheInvalidation(other.getQueryCacheInvalidation    ());
        setQueryCacheSize            (other.getQueryCacheSize            ());
        setUserParameters       (other.getUserParameters       ());
        setTimeIntervalForCacheStats (other.getTimeIntervalForCacheStats());
        setQueryIntervalForCacheStats(other.getQueryIntervalForCacheStats());
    }

    /**
     * typeI must be a DynamicOrgNodeBag; anything else fails the cast with ClassCastException.
     */
    public
    void init(OrgNodeBagIfc typeI)
    {
        orgNodeBag = (DynamicOrgNodeBag)typeI;
    }


    /**
     * m must be another DynamicOrgNodeBagCustomization. Settings are copied as in the copy
     * constructor, except that user parameters go through saveUserParameters and so are also
     * written to the attribute manager.
     */
    public
    void acceptMemento(Memento m) throws Exception
    {
        super.acceptMemento(m);
        DynamicOrgNodeBagCustomization dynaTypeNode = (DynamicOrgNodeBagCustomization)m;

        setEnabled              (dynaTypeNode.isEnabled              ());
        setCacheInvalidation    (dynaTypeNode.getCacheInvalidation    ());
        setCountCacheInvalidation    (dynaTypeNode.getCountCacheInvalidation    ());
        setCacheSize            (dynaTypeNode.getCacheSize            ());
        setQueryCacheInvalidation    (dynaTypeNode.getQueryCacheInvalidation    ());
        setQueryCacheSize            (dynaTypeNode.getQueryCacheSize            ());
        saveUserParameters       (dynaTypeNode.getUserParameters       ());
        setTimeIntervalForCacheStats (dynaTypeNode.getTimeIntervalForCacheStats());
        setQueryIntervalForCacheStats(dynaTypeNode.getQueryIntervalForCacheStats());

    }

    
    public
    String toString()
    {
        if (userParameters == null)
            return
                "no fields set";

        return

                userParameters + "";
    }

    /**
     * Synchronized so that concurrent first callers trigger a single readUserParameters, and later
     * calls return the cached object. The result is never null, because readUserParameters assigns
     * a new object before it tries to load it.
     */
    public synchronized
    UserParameters getUserParameters()
    {
        if (userParameters == null)
        {
            readUserParameters();
        }

        return

                userParameters;
    }

    /**
     * Starts from a UserParametersWithDefaults and fills it from the config only when an attribute
     * manager exists. A failed load is logged and the object is kept as it stands, so callers
     * still receive an instance.
     */
    private
    UserParameters readUserParameters()
    {
        userParameters   = new UserParametersWithDefaults();

        if (attributeManager != null)
        {
            try
            {
                userParameters.reconstructFromConfigFile(attributeManager);
            }
            catch(Exception e)
            {
                Debug.log("DynamicOrgNodeBagCustomization: could not reconstruct user parameters " + e.getMessage());
                Debug.printStackTrace(e);
            }
        }

        return

            userParameters;
    }

    public
    void setUserParameters(UserParameters up)
    {
        userParameters = up;
    }


    /**
     * The field is updated before the write, so a failed write still leaves the new parameters in
     * memory, and the failure is only logged. A null up is stored as null, and the write then
     * throws NullPointerException, which is caught and logged in the same way.
     */
    private
    void saveUserParameters(UserParameters up)
    {
        try
        {
            setUserParameters(up);
            up.writeOutToConfigFile(attributeManager);
        }
        catch(Exception ye)
        {

            Debug.printStackTrace(ye);
            Debug.log("DynamicOrgNodeBagCustomization: problem saving user parameters for: " + ye.getMessage());

        }
    }


    /**
     * Returns the stored seconds, or 0 when the attribute fails to parse as an int.
     */
    public
    int getCacheInvalidation()
    {
        try
        {
            return getIntAttribute(CACHE_INVALIDATION);
        }
        catch(NumberFormatException nfe)
        {
            return 0;
        }
    }

    public
    void setCacheInvalidation(int seconds)
    {
        setIntAttribute(CACHE_INVALIDATION, seconds);
    }

    public
    int getCacheSize()
    {
        try
        {
            return getIntAttribute(CACHE_SIZE);
        }
        catch(NumberFormatException nfe)
        {
            return DEFAULT_CACHE_SIZE;
        }
    }

    public
    void setCacheSize(int size)
    {
        setIntAttribute(CACHE_SIZE, size);
    }

    public
    int getCountCacheInvalidation()
    {
        try
        {
            return getIntAttribute(COUNT_CACHE_INVALIDATION);
        }
        catch(NumberFormatException nfe)
        {
            return COUNT_CACHE_INVALIDATION_DEFAULT_SECONDS;
        }
    }

    public
    void setCountCacheInvalidation(int seconds)
    {
        setIntAttribute(COUNT_CACHE_INVALIDATION, seconds);
    }
    
    
    public
    int getQueryCacheInvalidation()
    {
        try
        {
            return getIntAttribute(QUERY_CACHE_INVALIDATION);
        }
        catch(NumberFormatException nfe)
        {
            return DEFAULT_QUERY_CACHE_INVALIDATION_SECONDS;
        }
    }

    public
    void setQueryCacheInvalidation(int seconds)
    {
        setIntAttribute(QUERY_CACHE_INVALIDATION, seconds);
    }

    public
    int getQueryCacheSize()
    {
        try
        {
            return getIntAttribute(QUERY_CACHE_SIZE);
        }
        catch(NumberFormatException nfe)
        {
            return DEFAULT_QUERY_CACHE_SIZE;
        }
    }

    public
    void setQueryCacheSize(int size)
    {
        setIntAttribute(QUERY_CACHE_SIZE, size);
    }

    public
    int getTimeIntervalForCacheStats()
    {
        try
        {
            return getIntAttribute(TIME_INTERVAL_FOR_CACHE_STATS);
        }
        catch(NumberFormatException nfe)
        {
            return DEFAULT_TIME_INTERVAL_FOR_CACHE_STATS;
        }
    }

    public
    void setTimeIntervalForCacheStats(int seconds)
    {
        setIntAttribute(TIME_INTERVAL_FOR_CACHE_STATS, seconds);
    }

    public
    int getQueryIntervalForCacheStats()
    {
        try
        {
            return getIntAttribute(QUERY_INTERVAL_FOR_CACHE_STATS);
        }
        catch(NumberFormatException nfe)
        {
            return DEFAULT_QUERY_INTERVAL_FOR_CACHE_STATS;
        }
    }

    public
    void setQueryIntervalForCacheStats(int queries)
    {
        setIntAttribute(QUERY_INTERVAL_FOR_CACHE_STATS, queries);
    }

    /**
     * A missing attribute means enabled. Any other stored text goes through new Boolean(String),
     * so only "true" in any letter case gives true; for example "yes" or "1" gives false.
     */
    public
    boolean isEnabled()
    {
        String val = getAttribute(ENABLED_FLAG);
        if (val==null)
        {
            return true;
        }
        else
        {
            Boolean newVal = new Boolean(val);

            return newVal;
        }
    }

    public
    void setEnabled(boolean enable)
    {
        setAttribute(ENABLED_FLAG, new Boolean(enable));
    }

    /*
    for DebugIfc interface
    */

    public
    String getName()
    {
        return "DynamicOrgNodeBagCustmization";
    }

    public
    String getImageName()
    {
        return "pinkorb.gif";

    }


    public
    Object getField(Field field) throws Exception
    {
        return
                null;
    }

    public
    void setField(Field f, Object fieldValue) throws Exception
    {
    }

    
    /**
     * Field order here must match readExternal exactly, since Externalizable streams carry no
     * field names. userParameters is written from the field, so it is null in the stream if it was
     * never loaded or set. The other values pass through the getters, so unparsable ones are
     * written as their defaults.
     */
    public
    void writeExternal(ObjectOutput out) throws IOException
    {
        super.writeExternal(out);

        out.writeObject(userParameters);
        out.writeInt(getCacheInvalidation());
        out.writeBoolean(isEnabled());
        out.writeInt(getCountCacheInvalidation());
        out.writeInt(getCacheSize());
        out.writeInt(getQueryCacheInvalidation());
        out.writeInt(getQueryCacheSize());
        out.writeInt(getTimeIntervalForCacheStats());
        out.writeInt(getQueryIntervalForCacheStats());

    }


    public
    void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
    {
        // Restores values in the order writeExternal wrote them; the ints go back through the
        // setters, so they land in the attribute store rather than in fields.
        super.readExternal(in);
        userParameters = (UserParameters)in.readObject();

        setCacheInvalidation(in.readInt());
        setEnabled(in.readBoolean());
        setCountCacheInvalidation(in.readInt());
        setCacheSize(in.readInt());
        setQueryCacheInvalidation(in.readInt());
        setQueryCacheSize(in.readInt());
        setTimeIntervalForCacheStats(in.readInt());
        setQueryIntervalForCacheStats(in.readInt());
    }

    /**
     * Yields the inherited names first, then the nine names in ATTR_NAME_ARRAY, including the
     * CLEARCACHE command.
     */
    public
    SizedEnumerationIfc enumerateAllAttributeNames()
    {
        CompositeEnumeration ce = new CompositeEnumeration();
        ce.add(super.enumerateAllAttributeNames());
        ce.add(Utils.enumerateArray(ATTR_NAME_ARRAY));

        return
            new SizedEnumeration(ce);
    }

    /**
     * Matches the name case-insensitively by upper-casing it, so "cacheSize" and "CACHESIZE" both
     * resolve. Known settings come back boxed, and CLEARCACHE or any other name falls through to
     * the superclass.
     */
    public
    Object getVar(String attr)
    {
        String name = attr.toUpperCase();

        if (name.equals(CACHE_INVALIDATION))
        {
            return new Integer(getCacheInvalidation());
        }
        else if (name.equals(COUNT_CACHE_INVALIDATION))
        {
            return new Integer(getCountCacheInvalidation());
        }
        else if (name.equals(CACHE_SIZE))
        {
            return new Integer(getCacheSize());
        }
        else if (name.equals(ENABLED_FLAG))
        {
            return new Boolean(isEnabled());
        }
        else if (name.equals(QUERY_CACHE_INVALIDATION))
        {
            return new Integer(getQueryCacheInvalidation());
        }
        else if (name.equals(QUERY_CACHE_SIZE))
        {
            return new Integer(getQueryCacheSize());
        }
        else if (name.equals(TIME_INTERVAL_FOR_CACHE_STATS))
        {
            return new Integer(getTimeIntervalForCacheStats());
        }
        else if (name.equals(QUERY_INTERVAL_FOR_CACHE_STATS))
        {
            return new Integer(getQueryIntervalForCacheStats());
        }

        Object obj = super.getVar(attr);

        // Null.theNull from the superclass is turned into a plain null, so callers see only one
        // form of absence.
        if ((obj!=null)&&(obj!=Null.theNull))
            return obj;
        else
            return null;
    }

    /**
     * Int settings accept only Integer values; any other type, including a numeric String such as
     * "30" or null, is ignored without error.
     */
    public
    void setVar(String attr, final Object value) throws Exception
    {
        String name = attr.toUpperCase();

        if (name.equals(CACHE_INVALIDATION))
        {
            if (value instanceof Integer)
            {
                setCacheInvalidation(((Integer)value).intValue());
            }
        }
        else if (name.equals(COUNT_CACHE_INVALIDATION))
        {
            if (value instanceof Integer)
            {
                setCountCacheInvalidation(((Integer)value).intValue());
            }

        }
        else if (name.equals(CACHE_SIZE))
        {
            if (value instanceof Integer)
            {
                setCacheSize(((Integer)value).intValue());
            }

        }
        else if (name.equals(QUERY_CACHE_INVALIDATION))
        {
            if (value instanceof Integer)
            {
                setQueryCacheInvalidation(((Integer)value).intValue());
            }

        }
        else if (name.equals(QUERY_CACHE_SIZE))
        {
            if (value instanceof Integer)
            {
                setQueryCacheSize(((Integer)value).intValue());
            }

        }
        else if (name.equals(TIME_INTERVAL_FOR_CACHE_STATS))
        {
            if (value instanceof Integer)
            {
                setTimeIntervalForCacheStats(((Integer)value).intValue());
            }

        }
        else if (name.equals(QUERY_INTERVAL_FOR_CACHE_STATS))
        {
            if (value instanceof Integer)
            {
                setQueryIntervalForCacheStats(((Integer)value).intValue());
            }

        }
        else if (name.equals(ENABLED_FLAG))
        {
            // ENABLED accepts a String, parsed so that only "true" in any case enables, or a
            // Boolean. Null resets the flag to enabled, and other types are ignored.
            if (value != null)
            {
                if (value instanceof String)
                {
                    Boolean newValue = Boolean.valueOf((String)value);
                    setEnabled(newValue.booleanValue());
                }
                else if (value instanceof Boolean)
                {
                    setEnabled(((Boolean)value).booleanValue());
                }
            }
            else
            {
                setEnabled(true);
            }
        }
        else if (name.equals(CLEAR_CACHE))
        {
            // CLEARCACHE is a command, not a stored setting: value is ignored, and init must
            // already have supplied the bag.
            if (orgNodeBag == null)
                throw
                    new RespException("CLEARCACHE but orgNodeBag is not set.  This means there may be a problem with " + getClass());

            orgNodeBag.clearCache();
        }
        else
        {
            // Any other name goes to the superclass with the original spelling of attr, not the
            // upper-cased one.
            super.setVar(attr, value);
        }
    }
}

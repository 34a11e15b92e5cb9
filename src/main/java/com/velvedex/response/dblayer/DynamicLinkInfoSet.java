/*
 * Keeps an ordered list of dynamic link infos, gathers the links they produce from an org node,
 * and converts the list to and from several stored forms. Link gathering walks the infos in order
 * and joins each info's enumeration into one composite result. Java serialization writes a count
 * followed by each info, and readExternal reads them back in that order. The text form wraps the
 * infos' own string forms in braces. Config files go through a file writer that is created lazily,
 * and text parsing goes through a set parser that is also created lazily.
 */
package com.velvedex.response.dblayer;

import com.velvedex.common.editor.Editor;
import com.velvedex.common.editor.UIFactory;
import com.velvedex.common.editor.UIable;
import com.velvedex.common.editor.Viewer;
import com.velvedex.common.util.CompositeEnumeration;
import com.velvedex.common.util.Debug;
import com.velvedex.common.util.SizedEnumeration;
import com.velvedex.common.util.SizedEnumerationIfc;
import com.velvedex.common.util.VarGettable;
import com.velvedex.response.client.DynamicLinkInfoSetEditor;
import com.velvedex.response.common.DebugIfc;
import com.velvedex.response.common.Saveable;
import com.velvedex.response.common.SaveableObjectReader;
import com.velvedex.response.common.SaveableObjectWriter;
import com.velvedex.response.common.StringStorableFileWriter;
import com.velvedex.response.common.StringStorableSet;
import com.velvedex.response.common.UnitExtractionParametrizedSetParser;
import com.velvedex.response.common.Util;
import com.velvedex.response.server.ServiceManager;
import com.velvedex.response.server.TypeAttributeManager;

import java.io.Externalizable;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.lang.reflect.Field;
import java.util.Enumeration;
import java.util.Vector;

public class DynamicLinkInfoSet implements Externalizable, DebugIfc, UIable, Saveable, StringStorableSet
{
    static final long serialVersionUID = -9122000590564930446L;

    /**
     * These braces open and close the whole list in getStringRep, and parseUnit drops a unit's
     * text up to the first "{" before it reads the info name.
     */
    private static final String STRING_REP_BEGIN_DELIMITER = "{";
    private static final String STRING_REP_END_DELIMITER = "}";

    /**
     * This label is given to the file writer for both reading and writing the config file.
     */
    public static final String DLIS_LABEL = "DYNAMICLINKINFOSET";

    /**
     * Transient, so it is not serialized and is null after deserialization; both config methods
     * create it on first use and then share it.
     */
    private transient StringStorableFileWriter fileWriter;
    private transient UnitExtractionParametrizedSetParser setParser;

    /**
     * Public and possibly null from outside, which is why every accessor checks for null before
     * using it.
     */
    public Vector dynamicLinkInfos;

    public DynamicLinkInfoSet()
    {
        dynamicLinkInfos = new Vector();
    }

    /**
     * Makes a deep copy, since each info is copied through getCopy, so the copy's infos can be
     * edited without touching the source's; order is kept and the argument must be non-null.
     */
    public DynamicLinkInfoSet(DynamicLinkInfoSet a_dynamicLinkInfoSet)
    {
        this();
        DynamicLinkInfo l_dynamicLinkInfo;

        for(Enumeration e = a_dynamicLinkInfoSet.enumerateLinkInfos(); e.hasMoreElements();)
        {
            l_dynamicLinkInfo = (DynamicLinkInfo) e.nextElement();
            addLinkInfo(l_dynamicLinkInfo.getCopy());
        }
    }


    protected void reconstructFromConfigFile(TypeAttributeManager a_typeAttributeManager) throws Exception
    {
        if(fileWriter == null)
            fileWriter = new StringStorableFileWriter(this, DLIS_LABEL);

        fileWriter.reconstructFromConfigFile(a_typeAttributeManager);
    }


    public void writeOutToConfigFile(TypeAttributeManager a_typeAttributeManager) throws FileNotFoundException
    {
        if(fileWriter == null)
            fileWriter = new StringStorableFileWriter(this, DLIS_LABEL);

        fileWriter.writeOutToConfigFile(a_typeAttributeManager);
    }


    public DynamicLinkInfoSet getCopy()
    {
        return new DynamicLinkInfoSet(this);
    }


    /**
     * Enumerates the live vector rather than a copy, with the size taken at call time; a null list
     * gives an empty enumeration.
     */
    public SizedEnumerationIfc enumerateLinkInfos()
    {
        if(dynamicLinkInfos == null)
            return Util.getEmptyEnumeration();

        return new SizedEnumeration(dynamicLinkInfos.elements(), dynamicLinkInfos.size());
    }


    public void removeAllLinkInfos()
    {
        if(dynamicLinkInfos == null)
            return;

        dynamicLinkInfos.removeAllElements();
    }


    public int getNumLinkInfos()
    {
        if(dynamicLinkInfos == null)
            return 0;

        return dynamicLinkInfos.size();
    }


    /**
     * Duplicates are allowed, so adding the same info twice makes it appear twice.
     */
    public void addLinkInfo(DynamicLinkInfo a_dynamicLinkInfo)
    {
        if(dynamicLinkInfos == null)
            dynamicLinkInfos = new Vector();

        dynamicLinkInfos.addElement(a_dynamicLinkInfo);
    }


    public void removeLinkInfo(DynamicLinkInfo a_dynamicLinkInfo)
    {
        if(dynamicLinkInfos == null)
            return;

        // Vector.removeElement removes only the first element equal to the argument.
        dynamicLinkInfos.removeElement(a_dynamicLinkInfo);
    }


    /**
     * Has no null or range check, so the index must be below getNumLinkInfos; writeExternal relies
     * on that count.
     */
    private DynamicLinkInfo getLinkInfoAt(int a_index)
    {
        return (DynamicLinkInfo)dynamicLinkInfos.elementAt(a_index);
    }


    /**
     * Joins every info's links in list order; an info that throws is logged to Debug and the
     * "ActionTreeLogger" and then skipped, so the result may hold links from only some of the
     * infos.
     */
    public SizedEnumerationIfc enumerateLinksFromOrgNode(OrgNode a_orgNode, String a_parName, VarGettable a_varGettable)
        throws Exception
    {
        DynamicLinkInfo l_dynamicLinkInfo;
        Enumeration e = enumerateLinkInfos();
        CompositeEnumeration ce = new CompositeEnumeration();

        while(e.hasMoreElements())
        {
            l_dynamicLinkInfo = (DynamicLinkInfo) e.nextElement();

            try
            {
                ce.add(l_dynamicLinkInfo.enumerateLinksFromOrgNode(a_orgNode, a_parName, a_varGettable));
            }
            catch(Throwable t)
            {
                String l_message = "Could not get dynamic links for: " + l_dynamicLinkInfo + " from " +
                                   a_orgNode.getName() + ": " + t.getMessage();
                Debug.log(l_message);
                ServiceManager.logMessage("ActionTreeLogger",l_message);

                Debug.printStackTrace(t);
            }
        }

        return  Util.getProperlySizedEnum(ce);
    }


    /**
     * Unlike enumerateLinksFromOrgNode, failures here are not caught, so one failing info aborts
     * the whole call; an info whose link type is null is skipped.
     */
    public SizedEnumerationIfc enumerateLinksOfTypeFromOrgNode(OrgNode a_orgNode, String a_linkType, VarGettable a_varGettable, String a_contextVPath)
        throws Exception
    {
        DynamicLinkInfo l_dynamicLinkInfo;
        Enumeration e = enumerateLinkInfos();
        String l_linkType;
        CompositeEnumeration ce = new CompositeEnumeration();

        while(e.hasMoreElements())
        {
            l_dynamicLinkInfo = (DynamicLinkInfo) e.nextElement();
            l_linkType = l_dynamicLinkInfo.getLinkType();

            // The null check keeps infos without a link type out of the match, and a null
            // a_linkType matches nothing because equals(null) is false.
            if(l_linkType != null && l_linkType.equals(a_linkType))
                ce.add(l_dynamicLinkInfo.enumerateLinksFromOrgNode(a_orgNode, a_contextVPath, a_varGettable));
        }

        return Util.getProperlySizedEnum(ce);
    }


    /**
     * Returns each distinct link type whose info yields at least one link. A type already in the
     * result is not probed again, but a type whose info gave zero links is tried again on its next
     * info. For example, infos A (type X, 0 links) then B (type X, 2 links) add X only when B is
     * reached.
     */
    public SizedEnumerationIfc enumerateLinkTypesFromOrgNode(OrgNode a_orgNode)
        throws Exception
    {
        Vector l_linkTypes = new Vector();
        DynamicLinkInfo l_dynamicLinkInfo;
        Enumeration e = enumerateLinkInfos();
        String l_linkType;

        while(e.hasMoreElements())
        {
            l_dynamicLinkInfo = (DynamicLinkInfo) e.nextElement();
            l_linkType = l_dynamicLinkInfo.getLinkType();

            if(l_linkTypes.contains(l_linkType))
                continue;

            try
            {
                // The probe passes null for both the parameter name and the var gettable, and only
                // checks whether the size is non-zero.
                if(l_dynamicLinkInfo.enumerateLinksFromOrgNode(a_orgNode, null, null).size() != 0)
                    l_linkTypes.addElement(l_linkType);
            }
            catch(Throwable t)
            {
                String l_message = "Could not get dynamic links for: " + l_dynamicLinkInfo + " from " +
                                   a_orgNode.getName() + ": " + t.getMessage();
                Debug.log(l_message);
                ServiceManager.logMessage("ActionTreeLogger",l_message);

                Debug.printStackTrace(t);
            }
        }

        return new SizedEnumeration(l_linkTypes.elements(), l_linkTypes.size());
    }


    /************************
     * UIable Implementation
     ***********************/

    public String getName()
    {
        return "DynamicLinkInfoSet";
    }


    public String getImageName()
    {
        return "pinkorb.gif";
    }


    public String toString()
    {
        return "DynamicLinkInfoSet: " + getNumLinkInfos() + " link infos";
    }


    /**
     * Each call to getEditor or getViewer builds a fresh DynamicLinkInfoSetEditor, so the editor
     * and the viewer are never the same instance.
     */
    public UIFactory getUIFactory()
    {
        return new UIFactory()
        {
            public Editor getEditor()
                   throws Exception
            {
                return new  DynamicLinkInfoSetEditor();
            }


            public Viewer getViewer()
                   throws Exception
            {
                return new  DynamicLinkInfoSetEditor();
            }

        };
    }


    /******************************
     * Saveable Implementation
     ******************************/

    public void save(SaveableObjectWriter a_saveableObjectWriter)
        throws Exception
    {

    }


    public void load(SaveableObjectReader a_saveableObjectReader)
        throws Exception
    {
        // The reader fills this object's fields by reflection over its own class.
        a_saveableObjectReader.loadFields(this, getClass());
    }


    public Object getField(Field a_field)
        throws Exception
    {
        return null;
    }




    public void setField(Field a_field, Object a_setObject)
        throws Exception
    {

    }


    /************************
     * Externalizable Implementation
     ***********************/

    public void writeExternal(ObjectOutput a_objectOutput)
        throws IOException
    {
        // The stream format is an int count followed by one object per info, and readExternal must
        // read them in the same order. For example, two infos are written as writeInt(2) and then
        // two writeObject calls.
        int l_numLinkInfos = getNumLinkInfos();

        a_objectOutput.writeInt(l_numLinkInfos);

        for(int i = 0; i < l_numLinkInfos; i++)
            a_objectOutput.writeObject(getLinkInfoAt(i));
    }


    public void readExternal(ObjectInput a_objectInput)
        throws IOException,
               ClassNotFoundException
    {
        int l_numLinkInfos = a_objectInput.readInt();

        // The list is replaced rather than appended to, so any infos held before the read are
        // dropped.
        dynamicLinkInfos = new Vector();

        for(int i = 0; i < l_numLinkInfos; i++)
            addLinkInfo((DynamicLinkInfo)a_objectInput.readObject());
    }


    /************************
     * StringStorableSet Implementation
     ***********************/

    public void reconstructFromExternalString(String a_externalString)
        throws Exception
    {
        // The list is cleared first, so the parsed units replace the current contents instead of
        // adding to them.
        dynamicLinkInfos = new Vector();

        if(setParser == null)
            setParser = new UnitExtractionParametrizedSetParser();

        setParser.parse(this, a_externalString);
    }


    /**
     * The info type is named by the text before the first "$", with anything up to a leading "{"
     * cut off, then trimmed and upper-cased. For example, " {lookupByKey $..." gives
     * "LOOKUPBYKEY", which creates a DynamicLinkInfoLookupByKey. A unit without "$" is logged and
     * ignored.
     */
    public void parseUnit(String a_unitString)
    {
        DynamicLinkInfo l_dynamicLinkInfo = null;
        Object l_obj = null;

        int l_delimiterIndex = a_unitString.indexOf("$");

        if(l_delimiterIndex < 0)
        {
            Debug.log("DYNAMICLINKINFOSET parseUnit: " + a_unitString + " invalid: missing " + "$");
            return;
        }

        String l_linkInfoName = a_unitString.substring(0, l_delimiterIndex);

        int l_pos = l_linkInfoName.indexOf(getUnitBeginDelimiter());
        if(l_pos > -1)
            l_linkInfoName = l_linkInfoName.substring(l_pos + 1);

        l_linkInfoName = l_linkInfoName.trim().toUpperCase();

        if(l_linkInfoName.equals("LOOKUPBYKEY"))
            l_dynamicLinkInfo = new DynamicLinkInfoLookupByKey();
        else if(l_linkInfoName.equals("LOOKUPBYFILTER"))
            l_dynamicLinkInfo = new DynamicLinkInfoLookupByFilter();
        else if(l_linkInfoName.equals("LOOKUPBYACTIONTREE"))
            l_dynamicLinkInfo = new DynamicLinkInfoLookupByActionTree();

        // The whole unit string, including the name and the "$", is handed to the new info to
        // rebuild itself.
        l_dynamicLinkInfo.reconstructFromExternalString(a_unitString);

        addLinkInfo(l_dynamicLinkInfo);
    }


    public String getUnitBeginDelimiter()
    {
        return STRING_REP_BEGIN_DELIMITER;
    }


    public String getUnitEndDelimiter()
    {
        return STRING_REP_END_DELIMITER;
    }


    public String getStringRep()
    {
        StringBuffer l_strRep = new StringBuffer();

        l_strRep.append(getUnitBeginDelimiter());

        // l_pass counts the infos written so far, so ", " goes only between entries. Two infos
        // give "{a, b}", and an empty set gives "{}".
        int l_pass = 0;
        DynamicLinkInfo l_dynamicLinkInfo;
        SizedEnumerationIfc e = enumerateLinkInfos();

        while(e.hasMoreElements())
        {
            l_pass =  l_pass + 1;
            if (l_pass != 1)
                l_strRep.append(", ");

            l_dynamicLinkInfo = (DynamicLinkInfo)e.nextElement();

            l_strRep.append(l_dynamicLinkInfo.getStringRep());
        }

        l_strRep.append(getUnitEndDelimiter());

        return l_strRep.toString();
    }

}

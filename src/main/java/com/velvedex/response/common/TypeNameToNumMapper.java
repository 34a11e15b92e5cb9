package com.velvedex.response.common;

import com.velvedex.response.dblayer.LinkType;
import com.velvedex.response.dblayer.Type;
import com.velvedex.response.server.ObjectRetriever;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * A little helper class so the client
 * can easily retrieve type names and types nums
 * from server Type and LinkType mappings.
 */
public class TypeNameToNumMapper {

    // types <= MAX_TYPENUM are types
    public static final int INVALID_TYPENUM = -1;
    /**
     * Type numbers run to 9999; link type numbers run from 10000 to 19999.
     */
    public static final int MAX_TYPENUM = 9999;
    public static final int MIN_LINKTYPENUM = 10000;
    public static final int MAX_LINKTYPENUM = 19999;

    static TypeNameToNumMapper mapper = new TypeNameToNumMapper();
    public static TypeNameToNumMapper getInstance() {
        return mapper;
    }

    // caches the numbers of LinkTypes found by name
    // key:  String name
    // value: Integer typeNum
    Hashtable nameToNumCache = new Hashtable();

    // wraps an Enumeration of names
    // returns an Enumeration of type nums
    // returns INVALID_TYPENUM if unable to find
    public Enumeration getNameToNumConverterEnumeration(final Enumeration namesE) {
        return new Enumeration() {
            public boolean hasMoreElements() {
                return namesE.hasMoreElements();
            }
            public Object nextElement() {
                // Each element is turned into text first, so non-String names still work.
                return new Integer(getNumForName("" + namesE.nextElement()));
            }
        };
    }

    // wraps an Enumeration of type nums
    // returns an Enumeration of names
    public Enumeration getNumToNameConverterEnumeration(final Enumeration numsE) {
        return new Enumeration() {
            public boolean hasMoreElements() {
                return numsE.hasMoreElements();
            }
            public Object nextElement() {
                Integer num = (Integer)numsE.nextElement();
                // Unboxes the Integer when calling; a null element would throw.
                return getNameForNum(num);
            }
        };
    }


    public String getNameForNum(int typeNum) {
        String name = null;
        // Negative numbers, -1 included, fall into the Type branch.
        if (typeNum<=MAX_TYPENUM) {
            try {
                Type t = ObjectRetriever.getTypeList().getType(typeNum);
                if (t!=null) {
                    name = t.getName();
                    return name;
                }
            } catch(Exception e) {
                // empty so we'll print error below
            }
        } else if ((typeNum >= MIN_LINKTYPENUM) && (typeNum<=MAX_LINKTYPENUM)) {
            try {
                Type linkTypeType = ObjectRetriever.getTypeList().getType("LinkType");
                if (linkTypeType == null) {
                    name = "LinkTypes not initialized";
                    return name;
                }
                Enumeration e = linkTypeType.enumerateOrgNodesFromKey(""+typeNum);
                if (e.hasMoreElements()) {
                    LinkType lt = (LinkType)e.nextElement();
                    name = lt.getName();
                    return name;
                } else {
                    name = "LinkType #"+typeNum+" does not exist";
                    return name;
                }
            } catch(Exception e) {
                // empty so we'll print error below
            }
        }
        // Every failure gives back a message string rather than null, so callers cannot tell it
        // from a real name.
        name = "Could not get Type #"+typeNum;
        return name;
    }

    public int getNumForName(String name, boolean linkTypes) {
        Integer typeNumInt = (Integer)nameToNumCache.get(name);
        if (typeNumInt!=null) return typeNumInt.intValue();
        if (!linkTypes) {
            try {
                Type t = ObjectRetriever.getTypeList().getType(name);
                if (t!=null) {
                    return t.getTypeNum();
                } else {
                    return INVALID_TYPENUM;
                }
            } catch (Exception e) {
                // empty so we'll throw invalid below
            }
        } else { // type of LinkType
            try {
                Type linkTypeType = ObjectRetriever.getTypeList().getType("LinkType");
                if (linkTypeType!=null) {
                    // enum all LinkTypes
                    Enumeration e = linkTypeType.enumerateAllOrgNodes();
                    while(e.hasMoreElements()) {
                        LinkType lt = (LinkType)e.nextElement();
                        if (lt.getName().equals(name)) {
                            nameToNumCache.put(name,new Integer(lt.getLinkTypeNum()));
                            return lt.getLinkTypeNum();
                        }
                    }
                }
            } catch (Exception e) {
                // empty so we'll throw invalid below
            }
        }
        return INVALID_TYPENUM;
    }

    public int getNumForName(String name) {
        Integer typeNumInt = (Integer)nameToNumCache.get(name);
        if (typeNumInt!=null) return typeNumInt.intValue();
        int typeNum;
        // Types are tried before LinkTypes, so a Type wins when both share a name.
        typeNum = getNumForName(name,false);
        if (typeNum!=INVALID_TYPENUM) {
            return typeNum;
        } else {
            typeNum = getNumForName(name,true);
            if (typeNum!=INVALID_TYPENUM) return typeNum;
        }
        return INVALID_TYPENUM;
    }
}

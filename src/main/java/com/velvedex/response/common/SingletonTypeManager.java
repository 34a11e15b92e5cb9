/*
 * Defines the fixed number, name, image and nickname of each singleton type and registers one Type
 * per entry with the type list. The four SINGLETON_TYPE_* arrays are parallel:
 * createSingletonTypes reads position i from each to build one Type. Types whose name appears in
 * the load Vector have their standard org node bag filled from files before the type is added.
 */
package com.velvedex.response.common;

import com.velvedex.common.util.Utils;
import com.velvedex.response.dblayer.InternalOrgNodeBag;
import com.velvedex.response.dblayer.Type;
import com.velvedex.response.dblayer.TypeList;
import com.velvedex.response.server.ObjectRetriever;

import java.util.Vector;

/**
   Creates the singleton types and adds them to the type list.
**/
public class SingletonTypeManager  implements DebugIfc {
    /**
     * Each type has a group of four constants: number, name, image file and nickname; the name is
     * also what the load check compares against.
     */
    public static final int ROTA_TYPE_NUM = 2;
    public static final String ROTA_TYPE_NAME = "Rota";
    public static final String ROTA_TYPE_IMAGE = "handfon.gif";
    public static final String ROTA_TYPE_NICKNAME = "ROTA";
    public static final int SCHEDULE_TYPE_NUM = 3;
    public static final String SCHEDULE_TYPE_NAME = "Schedule";
    public static final String SCHEDULE_TYPE_IMAGE = "clock.gif";
    public static final String SCHEDULE_TYPE_NICKNAME = "SCHEDULE";
    public static final int DOC_TYPE_NUM = 6;
    public static final String DOC_TYPE_NAME = "Doc";
    public static final String DOC_TYPE_IMAGE = "book05.gif";
    public static final String DOC_TYPE_NICKNAME = "DOC";
    public static final int FILTER_TYPE_NUM = 7;
    public static final String FILTER_TYPE_NAME = "Filter";
    public static final String FILTER_TYPE_IMAGE = "hex.gif";
    public static final String FILTER_TYPE_NICKNAME = "FILTER";
    public static final int ACTION_TYPE_NUM = 10;
    public static final String ACTION_TYPE_NAME = "Action";
    public static final String ACTION_TYPE_IMAGE = "trees2.gif";
    public static final String ACTION_TYPE_NICKNAME = "ACTION";
    public static final int HIBERNATION_TYPE_NUM = 11;
    public static final String HIBERNATION_TYPE_NAME = "Hibernation";
    public static final String HIBERNATION_TYPE_IMAGE = "clock.gif";
    public static final String HIBERNATION_TYPE_NICKNAME = "HIBERNATION";
    public static final int SERVICE_TYPE_NUM = 12;
    public static final String SERVICE_TYPE_NAME = "Service";
    public static final String SERVICE_TYPE_IMAGE = "cog1b.gif";
    public static final String SERVICE_TYPE_NICKNAME = "SERVICE";
    public static final int SEVERITY_TYPE_NUM = 13;
    public static final String SEVERITY_TYPE_NAME = "Severity";
    public static final String SEVERITY_TYPE_IMAGE = "star.gif";
    public static final String SEVERITY_TYPE_NICKNAME = "SEVERITY";
    public static final int LINKTYPE_TYPE_NUM = 14;
    public static final String LINKTYPE_TYPE_NAME = "LinkType";
    public static final String LINKTYPE_TYPE_IMAGE = "links1.gif";
    public static final String LINKTYPE_TYPE_NICKNAME = "LINKTYPE";
    /**
     * TYPES and DATATYPESTATS use 9900 and 9901, well apart from the low numbers 2 to 14 of the
     * other types.
     */
    public static final int TYPES_TYPE_NUM = 9900;
    public static final String TYPES_TYPE_NAME = "Types";
    public static final String TYPES_TYPE_IMAGE = "pinkorb.gif";
    public static final String TYPES_TYPE_NICKNAME = "TYPES";
    public static final int DATATYPESTATS_TYPE_NUM = 9901;
    public static final String DATATYPESTATS_TYPE_NAME = "DataTypeStats";
    public static final String DATATYPESTATS_TYPE_IMAGE = "handfon.gif";
    public static final String DATATYPESTATS_TYPE_NICKNAME = "DATATYPESTATS";
    /**
     * Equals LINKTYPE_TYPE_NUM, the largest of the low-numbered types; TYPES_TYPE_NUM and
     * DATATYPESTATS_TYPE_NUM are larger than it.
     */
    public static final int SINGLETON_TYPES_HIGHEST_TYPE_NUM = 14;

    /**
     * All four arrays hold 11 entries in the same order, so entry i of each describes the same
     * type; a change to one needs the same change at the same position in the others.
     */
    public static final int[] SINGLETON_TYPE_NUMS =
            {
            ROTA_TYPE_NUM, SCHEDULE_TYPE_NUM,
                DOC_TYPE_NUM, FILTER_TYPE_NUM,
                ACTION_TYPE_NUM, HIBERNATION_TYPE_NUM, SERVICE_TYPE_NUM, SEVERITY_TYPE_NUM,
                LINKTYPE_TYPE_NUM, TYPES_TYPE_NUM, DATATYPESTATS_TYPE_NUM,};

    public static final String[] SINGLETON_TYPE_NAMES =
            {
            ROTA_TYPE_NAME, SCHEDULE_TYPE_NAME,
                DOC_TYPE_NAME, FILTER_TYPE_NAME,
                ACTION_TYPE_NAME, HIBERNATION_TYPE_NAME, SERVICE_TYPE_NAME, SEVERITY_TYPE_NAME,
                LINKTYPE_TYPE_NAME, TYPES_TYPE_NAME, DATATYPESTATS_TYPE_NAME,};

    public static final String[] SINGLETON_TYPE_IMAGES =
            {
            ROTA_TYPE_IMAGE, SCHEDULE_TYPE_IMAGE,
                DOC_TYPE_IMAGE, FILTER_TYPE_IMAGE,
                ACTION_TYPE_IMAGE, HIBERNATION_TYPE_IMAGE, SERVICE_TYPE_IMAGE, SEVERITY_TYPE_IMAGE,
                LINKTYPE_TYPE_IMAGE, TYPES_TYPE_IMAGE, DATATYPESTATS_TYPE_IMAGE,};

    public static final String[] SINGLETON_TYPE_NICKNAMES =
            {
            ROTA_TYPE_NICKNAME, SCHEDULE_TYPE_NICKNAME,
                DOC_TYPE_NICKNAME, FILTER_TYPE_NICKNAME,
                ACTION_TYPE_NICKNAME, HIBERNATION_TYPE_NICKNAME, SERVICE_TYPE_NICKNAME, SEVERITY_TYPE_NICKNAME,
                LINKTYPE_TYPE_NICKNAME, TYPES_TYPE_NICKNAME, DATATYPESTATS_TYPE_NICKNAME,};

    // Those types based on files that are loaded when the types are created
    public static final String[] FILE_BASED_TYPES =
            {ROTA_TYPE_NAME, SCHEDULE_TYPE_NAME, DOC_TYPE_NAME, FILTER_TYPE_NAME, SEVERITY_TYPE_NAME, LINKTYPE_TYPE_NAME,};

    /**
     * Holds the names from FILE_BASED_TYPES and is filled by the static block below.
     */
    public static final Vector load = new Vector();

    static {
        // FILE_BASED_TYPES is declared earlier in the class, so it is already initialised when
        // this copy runs.
        Utils.arrayToVector(FILE_BASED_TYPES, load);
    }

    public static void createSingletonTypes() throws Exception {
        TypeList typeList = ObjectRetriever.getTypeList();
        // The loop bound comes from the names array, so a shorter numbers, images or nicknames
        // array would throw ArrayIndexOutOfBoundsException.
        for (int i = 0; i < SINGLETON_TYPE_NAMES.length; i++) {
            Type t = new Type(SINGLETON_TYPE_NUMS[i], SINGLETON_TYPE_NAMES[i], SINGLETON_TYPE_IMAGES[i], SINGLETON_TYPE_NICKNAMES[i],
                    "com.velvedex.response.dblayer.TypeSummary");
            // contains compares with equals, so the match is exact and case-sensitive; for example
            // "Rota" is loaded from files, while "Action" is added without loading.
            if (load.contains(SINGLETON_TYPE_NAMES[i])) {
                ((InternalOrgNodeBag) t.getStandardOrgNodeBag()).loadFromFiles();
            }
            // The type is added only after its files load; if loadFromFiles throws, neither this
            // type nor any later one in the array is added.
            typeList.addType(t);
        }
    }
}

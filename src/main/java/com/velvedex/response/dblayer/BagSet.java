/*
 * Groups objects into bags keyed by an integer type number and lets callers add, remove, count and
 * enumerate them by number or by a type name that TypeNameToNumMapper turns into a number. save
 * writes each bag as a start-type line, then its objects through the writer, then an end-type
 * line, and ends with an end-of-set line. load parses that same layout and refills the bags
 * through add. getMemento and acceptMemento move the contents by type name through a
 * BagSetMemento, and getCopy builds a second set over the same element references.
 */
package com.velvedex.response.dblayer;

import com.velvedex.common.util.CompositeEnumeration;
import com.velvedex.common.util.Debug;
import com.velvedex.common.util.SizedEnumerationIfc;
import com.velvedex.response.Exporter;
import com.velvedex.response.common.IteratorSizedEnumeration;
import com.velvedex.response.common.Mementoable;
import com.velvedex.response.common.OrgNodeIdentifier;
import com.velvedex.response.common.RespException;
import com.velvedex.response.common.Saveable;
import com.velvedex.response.common.SaveableObjectReadException;
import com.velvedex.response.common.SaveableObjectReader;
import com.velvedex.response.common.SaveableObjectWriter;
import com.velvedex.response.common.SingletonTypeManager;
import com.velvedex.response.common.TypeNameToNumMapper;
import com.velvedex.response.common.Util;
import com.velvedex.response.memento.BagSetMemento;
import com.velvedex.response.memento.Memento;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

public class BagSet
        implements Mementoable, Saveable, Serializable {
    /**
     * Maps an Integer type number to the Vector holding that bag's objects; a key appears when its
     * first object is added, and a bag may hold the same object more than once.
     */
    Hashtable hashOtypeBags = new Hashtable();
    /**
     * These markers frame the text written by save and parsed by load; load matches them with
     * startsWith, and the start and end markers carry the type number right after the colon.
     */
    private static final String STARTTYPE_TOKEN = "**STARTTYPE:";
    private static final String ENDTYPE_TOKEN = "**ENDTYPE:";
    private static final String ENDBAGSET_TOKEN = "**ENDBAGSET";

    public BagSet()
            throws RespException {

    }


    public void save(SaveableObjectWriter pipe)
            throws Exception {
        Enumeration enumBagsForTypes = enumerateBagNums();
        Enumeration enumObjectsForType;
        Object objectForType;
        int typeNum;
        String typeName;
        while (enumBagsForTypes.hasMoreElements()) {
            typeNum = ((Integer) enumBagsForTypes.nextElement()).intValue();

            // During an export, a bag numbered below the link-type range whose type is not an
            // exported member is logged and left out entirely, markers included, so load never
            // sees it.
            if ((typeNum < TypeNameToNumMapper.MIN_LINKTYPENUM) && (Exporter.duringExport) &&
                    (!Exporter.isMember(typeNum))) {
                typeName = TypeNameToNumMapper.getInstance().
                        getNameForNum(typeNum);
                Debug.log("BagSet: Attempt to save links for the type: " + typeName +
                        ".  Type number: " + typeNum + ".  This type " +
                        "cannot be located.  This type no longer exists in " +
                        "the server or has not been specified to be exported.");
                continue;
            }

            pipe.println(STARTTYPE_TOKEN + typeNum);

            enumObjectsForType = enumerateBag(typeNum);
            while (enumObjectsForType.hasMoreElements()) {
                // Bags under the link-type number must hold OrgNodeIdentifiers, or the cast below
                // throws.
                if (typeNum == SingletonTypeManager.LINKTYPE_TYPE_NUM) {
                    OrgNodeIdentifier orgNodeId =
                            (OrgNodeIdentifier) enumObjectsForType.nextElement();

                    // Save the identifier with its type number as the key.
                    String name = orgNodeId.getName();
                    int num = TypeNameToNumMapper.getInstance().getNumForName(name);
                    // setKey changes the identifier held in the bag itself, so the in-memory key
                    // stays as the type number after the save.
                    orgNodeId.setKey("" + num);
                    pipe.saveToStream(orgNodeId);

                } else {
                    objectForType = enumObjectsForType.nextElement();

                    pipe.saveToStream(objectForType);
                }
            }
            pipe.println(ENDTYPE_TOKEN + typeNum);
        }

        // The end-of-set line lets load stop here even when more data follows in the same stream.
        pipe.println(ENDBAGSET_TOKEN);
    }



    public void load(SaveableObjectReader pipe)
            throws Exception {
        boolean done = false;
        String line;
        int currentType = -1;

        // Start by reading the type token line.
        while (!done) {
            // Marking before every readLine lets an object line be pushed back with reset, so
            // loadFromStream can read it from its first character; the argument is the read-ahead
            // allowance given to the mark.
            pipe.mark(500);
            line = pipe.readLine();
            // A null line, meaning end of stream, or the end-of-set marker ends loading; anything
            // after the marker is left unread.
            if (line == null || line.startsWith(ENDBAGSET_TOKEN)) {
                done = true;
                break;

            } else if (line.startsWith(STARTTYPE_TOKEN)) {
                // The text after the start marker must parse as an int, or the read fails with the
                // reader's current line number; every object that follows is filed under this
                // number until the next start line.
                String typeNumStr = line.substring(STARTTYPE_TOKEN.length());
                try {
                    currentType = Integer.parseInt(typeNumStr);
                    continue;
                } catch (NumberFormatException e) {
                    throw new SaveableObjectReadException(pipe.getLineNumber(),
                            "Invalid type number: " +
                            typeNumStr);
                }

            } else if (line.startsWith(ENDTYPE_TOKEN)) {
                // End lines are passed over without checking their number, and currentType keeps
                // its value until the next start line.
                continue;
            }
            // Must be a real object.
            else {
                // Any other line begins an object, so the reader is rewound to the mark; objects
                // met before any start line are filed under -1, the initial currentType.
                pipe.reset();

                try {
                    add(pipe.loadFromStream(), currentType);
                } catch (Exception e) {
                    Debug.println("BagSet Could not load object from stream.");
                    Debug.printStackTrace(e);
                } catch (Error e) {
                    Debug.println("BagSet Could not load object from stream.");
                    Debug.printStackTrace(e);
                }
            }
        }
    }


    public Memento getMemento()
            throws Exception {
        return new BagSetMemento(this);
    }


    public void acceptMemento(Memento m)
            throws Exception {
        // The memento is read by type name, and each name goes through add(Object, String), so an
        // unknown name throws RespException; entries are appended to the bags already present,
        // which are not cleared first.
        BagSetMemento mImpl = (BagSetMemento) m;
        SizedEnumerationIfc enumTypes = mImpl.enumerateTypes();
        String currentType;
        SizedEnumerationIfc enumBag;

        while (enumTypes.hasMoreElements()) {
            currentType = (String) enumTypes.nextElement();
            enumBag = mImpl.enumerateBag(currentType);

            while (enumBag.hasMoreElements()) {
                add(enumBag.nextElement(), currentType);
            }
        }
    }


    /**
     * getField always returns null and setField ignores its arguments, so field access by
     * reflection has no effect on this class.
     */
    public Object getField(Field fieldId)
            throws Exception {
        return null;
    }


    public void setField(Field fieldId,
            Object o)
            throws Exception {}


    public boolean add(Object theObject,
            String typeName)
            throws Exception {
        // -1 from the mapper means the name is neither a type nor a link type; here that is an
        // error, while size, remove and enumerateBag treat it as an empty bag.
        int typeNum = TypeNameToNumMapper.getInstance().
                getNumForName(typeName);
        if (typeNum == -1) {
            throw new RespException("Attempt to add object of type " +
                    typeName + ".  " +
                    "This type cannot be located as a Type or as " +
                    "a Link Type.");
        }

        return add(theObject, typeNum);
    }


    public boolean add(Object theObject,
            int type)
            throws Exception {
        // The bag is created on first use and the element is appended without a duplicate check,
        // so this always returns true.
        Integer it = new Integer(type);
        Vector objectsOfType = (Vector) hashOtypeBags.get(it);
        if (objectsOfType == null) {
            objectsOfType = new Vector();
            hashOtypeBags.put(it, objectsOfType);
        }

        objectsOfType.add(theObject);

        return true;
    }


    /**
     * Sums size(int) over every bag; for example, bags of 2 and 5 objects give 7.
     */
    public int size() {
        Enumeration enumBagNums = enumerateBagNums();
        int tot = 0;
        int currentBagNum;
        while (enumBagNums.hasMoreElements()) {
            currentBagNum = ((Integer) enumBagNums.nextElement()).intValue();
            tot += size(currentBagNum);
        }

        return tot;
    }


    public int size( String type ) {
        int typeNum = TypeNameToNumMapper.getInstance().
                getNumForName(type);
        if ( typeNum == -1 ) return 0;
        
        return size( typeNum );
    }


    public int size( int i ) {
        Vector objectsOfType = (Vector) hashOtypeBags.get( new Integer( i ) );
        if ( objectsOfType == null ) return 0;

        return objectsOfType.size();
    }


    /**
     * Counts bags, not objects; an emptied bag still counts until remove(Object, int) drops its
     * key.
     */
    public int getNumBagNums() {
        return hashOtypeBags.size();
    }


    public void clear() {
        hashOtypeBags.clear();
    }


    public boolean remove(Object removeIt)
            throws Exception {
        // The key set is copied first because remove(Object, int) may delete a key from the table
        // while this loop runs; only the first match, in the first bag that holds it, is removed.
        Enumeration enumBagsForTypes = new Vector(hashOtypeBags.keySet()).elements();
        while (enumBagsForTypes.hasMoreElements()) {
            if (remove(removeIt, ((Integer) enumBagsForTypes.nextElement()).intValue())) {
                return true;
            }
        }

        return false;
    }


    public boolean remove(Object removeIt,
            String typeName)
            throws Exception {
        int typeNum = TypeNameToNumMapper.getInstance().
                getNumForName(typeName);
        if (typeNum == -1) {
            return false;
        }

        return remove(removeIt, typeNum);
    }


    public boolean remove(Object removeIt,
            int type)
            throws Exception {
        Vector theBagVector = (Vector) hashOtypeBags.get(new Integer(type));
        if (theBagVector == null) {
            return false;
        }

        Object currentObject = null;
        Iterator iterator = theBagVector.iterator();
        while (iterator.hasNext()) {
            currentObject = iterator.next();
            // A null entry is logged and passed over, so it never ends the search early.
            if (currentObject == null) {
                Debug.log("NOTE: BagSet encountered a null reference when trying to remove " +
                        "reference to: " +
                        removeIt + ".  You can fix this by " +
                        "editing the OrgNode in the GUI and hitting Accept " +
                        "to fix all links.");
                continue;
            }

            // Matching uses equals, and only the first equal element is removed; later duplicates
            // stay in the bag.
            if (currentObject.equals(removeIt)) {
                iterator.remove();
                return true;
            }
        }

        // If we are now an empty bag vector, then remove 
        // ourselves from the embedded hash completely.
        if (theBagVector.size() == 0) {
            // This runs only when nothing matched, so the bag dropped here was already empty
            // before the call.
            hashOtypeBags.remove(new Integer(type));
        }

        return false;
    }


    /**
     Provides a SizedEnumerationIfc for the bag that is type of the
     given string or given number.
     */
    public SizedEnumerationIfc enumerateBag(String type) {
        // An unknown name gives an empty enumeration rather than an error.
        int typeNum = TypeNameToNumMapper.getInstance().
                getNumForName(type);
        if (typeNum == -1) {
            return Util.getEmptyEnumeration();
        }

        return enumerateBag(typeNum);
    }


    /**
     Provides a SizedEnumerationIfc for the bag that is type of the
     given string or given number.
     */
    public SizedEnumerationIfc enumerateBag(int typeNum) {
        // The enumeration wraps the bag's live Vector iterator with the size taken now, so
        // changing this bag while it is enumerated makes the iterator fail.
        Integer it = new Integer(typeNum);
        if (hashOtypeBags.containsKey(it)) {
            Vector v = (Vector) hashOtypeBags.get(it);
            if (v != null) {
                return new IteratorSizedEnumeration(v.iterator(),
                        v.size());
            }
        }

        return Util.getEmptyEnumeration();
    }


    /**
     Each element we return is a String.
     */
    public SizedEnumerationIfc enumerateTypes() {
        // Names are looked up lazily in nextElement, one per bag in key order, and size equals the
        // number of bags.
        final SizedEnumerationIfc compNums = enumerateBagNums();
        final TypeNameToNumMapper tnMapper = TypeNameToNumMapper.
                getInstance();
        return new SizedEnumerationIfc() {

            public int size() {
                return compNums.size();
            }


            public boolean hasMoreElements() {
                return compNums.hasMoreElements();
            }


            public Object nextElement() {
                // We know that we will be getting Integers.
                Integer nextInt = (Integer) compNums.nextElement();
                String name = tnMapper.getNameForNum(nextInt);

                return name;
            }
        };
    }


    public SizedEnumerationIfc enumerateBagNums() {
        // Walks the live key set, so bags must not be added or removed while this enumeration is
        // in use.
        Set theSet = hashOtypeBags.keySet();

        return new IteratorSizedEnumeration(theSet.iterator(), theSet.size());
    }


    public int[] getBagNums() {
        // The array has one slot per bag. For example, bags 3 and 14 give a two-element array:
        // the two numbers in hash order.
        int[] bagNums = new int[hashOtypeBags.size()];
        int index = 0;
        Enumeration keys = enumerateBagNums();
        while (keys.hasMoreElements()) {
            bagNums[index++] = ((Integer) keys.nextElement()).intValue();
        }

        return bagNums;
    }


    /**
     Each element in the SizedEnumerationIfc returned is an OrgNodeIdentifier.
     This method could be quite slow if we have a huge bag set, so use with 
     these considerations.
     */
    public SizedEnumerationIfc elements() {
        SizedEnumerationIfc enumIfc = enumerateBagNums();
        // Chains the enumeration of each bag in turn, so an object stored twice is returned twice.
        CompositeEnumeration compE = new CompositeEnumeration();
        while (enumIfc.hasMoreElements()) {
            compE.add(enumerateBag(((Integer) enumIfc.nextElement()).intValue()));
        }

        return compE;
    }


    public BagSet getCopy()
            throws Exception {
        Enumeration enumTypes = enumerateBagNums();
        int currentType;
        Enumeration enumElementsForType;

        // The copy gets new bags but the same element references; every element must be an
        // OrgNodeIdentifier, or the cast throws ClassCastException.
        BagSet copy = new BagSet();
        OrgNodeIdentifier currentOnid = null;

        while (enumTypes.hasMoreElements()) {
            currentType = ((Integer) enumTypes.nextElement()).intValue();
            enumElementsForType = enumerateBag(currentType);

            while (enumElementsForType.hasMoreElements()) {
                currentOnid = (OrgNodeIdentifier) enumElementsForType.nextElement();
                copy.add(currentOnid, currentType);
            }
        }

        return copy;
    }

}

/*
 * Groups Typeable objects into per-type bags: a Hashtable maps each type name to a Vector holding
 * that type's objects. Objects enter through add, either under their own type name or under an
 * explicit one, and leave through remove. The size, contains and enumeration methods all read the
 * same table. elements chains each bag's enumeration into one CompositeEnumeration, in the order
 * the table yields its keys.
 */
package com.velvedex.response.memento;

import com.velvedex.common.editor.UIFactory;
import com.velvedex.common.util.CompositeEnumeration;
import com.velvedex.common.util.SizedEnumeration;
import com.velvedex.common.util.SizedEnumerationIfc;
import com.velvedex.response.common.DebugIfc;
import com.velvedex.response.common.Typeable;
import com.velvedex.response.common.Util;
import com.velvedex.response.dblayer.BagSet;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class BagSetMemento

        implements Memento,

        Serializable, DebugIfc {

	static final long serialVersionUID = -9122000590564930446L;

    /**
     * Keys are type names and values are Vectors; a Hashtable rejects null keys with
     * NullPointerException, so a null type name cannot be stored.
     */
    protected Hashtable hashOtypeBags;


    public BagSetMemento() {

        this.hashOtypeBags = new Hashtable();
    }

    /**
     * Uses the two-argument add, so every type found in the BagSet gets a bag without consulting
     * typeOkToCreate.
     */
    public BagSetMemento(BagSet bs) throws Exception {
        this.hashOtypeBags = new Hashtable();
        SizedEnumerationIfc types = bs.enumerateTypes();
        while (types.hasMoreElements()) {
            String type = (String)types.nextElement();
            SizedEnumerationIfc bagForType = bs.enumerateBag(type);
            while (bagForType.hasMoreElements()) {
                add((Typeable)bagForType.nextElement(), type);
            }
        }
    }

    public String
            getClassName() {
        return "BagSetMemento";
    }

    public String getName() {
        return "BagSetMemento";
    }

    public String getImageName() {
        return null;
    }

    /**
     * This memento has no UI factory.
     *
     * @return null
     */
    public UIFactory
            getUIFactory()

            throws Exception {
        return null;
    }

    /**
     * A missing bag is created only when typeOkToCreate approves the type; a refusal returns false
     * and stores nothing. Duplicates are kept, since the Vector does not check for them.
     */
    public boolean add(Typeable someBagObject) throws Exception {
        Vector bag = (Vector)this.hashOtypeBags.get(someBagObject.getTypeName());

        if (bag == null) {
            if (typeOkToCreate(someBagObject.getTypeName()) == false) {
                return false;
            }
            bag = new Vector();
            this.hashOtypeBags.put(someBagObject.getTypeName(), bag);
        }
        bag.addElement(someBagObject);
        return true;
    }

    public boolean add(Typeable someBagObject, String typeName) throws Exception {
        Vector bag = (Vector)this.hashOtypeBags.get(typeName);

        if (bag == null) {
            bag = new Vector();
            this.hashOtypeBags.put(typeName, bag);
        }

        bag.addElement(someBagObject);
        return true;
    }

    /**
     * Sums the length of every bag, so bags of 2 and 3 objects give 5.
     */
    public int size() {
        int size = 0;

        for (Enumeration e = enumerateTypes(); e.hasMoreElements();) {
            size += ((Vector)this.hashOtypeBags.get(e.nextElement())).size();
        }

        return size;
    }

    /**
     * An unknown type counts as 0 instead of failing.
     */
    public int size(String type) {
        Vector bag = (Vector)this.hashOtypeBags.get(type);

        if (bag == null) {
            return 0;
        }

        return bag.size();
    }

    /**
     * Counts types, not objects; a bag emptied by remove keeps its key and is still counted.
     */
    public int getNumTypes() {
        return this.hashOtypeBags.size();
    }

    public void clear() {
        this.hashOtypeBags.clear();
    }

    public void remove(Typeable someBagObject) throws Exception {
        remove(someBagObject, someBagObject.getTypeName());
    }

    /**
     * Vector.removeElement drops only the first equal element. The type's bag must already exist,
     * because a missing one makes getBag return null and this call throw NullPointerException.
     */
    public void remove(Typeable someBagObject, String type) {
        getBag(type).removeElement(someBagObject);
    }


    public Vector
            getBag(String type) {
        return (Vector)this.hashOtypeBags.get(type);
    }

    public SizedEnumeration
            enumerateTypes() {
        return new SizedEnumeration(this.hashOtypeBags.keys(),
                this.hashOtypeBags.size());
    }

    /**
     * The order of the array follows Hashtable key order, not the order in which types were added.
     */
    public String[]
            getTypes() {
        // The array has one slot per type; two types give length 2.
        String[] retString = new String[this.hashOtypeBags.size()];
        int count = 0;

        for (Enumeration e = enumerateTypes(); e.hasMoreElements();) {
            retString[count++] = (String)e.nextElement();
        }

        return retString;
    }

    /**
     * Returns true here, so add(Typeable) creates any missing bag; a subclass that overrides this
     * can make add(Typeable) return false for new types.
     */
    public boolean
            typeOkToCreate(String type) {
        return true;
    }


    public SizedEnumeration
            enumerateBag(String type) {

        // An unknown type yields Util's empty enumeration rather than null, so callers can iterate
        // without a check.
        if (this.hashOtypeBags.containsKey(type)) {
            Vector bag = (Vector)this.hashOtypeBags.get(type);
            Enumeration en = bag.elements();

            return new SizedEnumeration(en, bag.size());
        } else {
            return Util.getEmptyEnumeration();
        }
    }

    /**
     * Enumerates the elements of every bag in turn.
     *
     * @return SizedEnumerationIfc
     */
    public SizedEnumerationIfc elements() {
        // One slot per type, filled in the order enumerateTypes yields the types.
        SizedEnumeration[] bagEnumerations = new SizedEnumeration[getNumTypes()];
        SizedEnumeration typesEnum = enumerateTypes();
        int count = 0;

        while (typesEnum.hasMoreElements()) {
            String str = (String)typesEnum.nextElement();

            bagEnumerations[count++] = enumerateBag(str);
        }

        return new CompositeEnumeration(bagEnumerations);
    }

    public boolean
            contains(Typeable someBagObject, String type)
            throws Exception {


        // A type with no bag answers false rather than throwing.
        Vector bag = (Vector)this.hashOtypeBags.get(type);
        if (null == bag) {
            return false;
        }
        return bag.contains(someBagObject);
    }

    public boolean
            contains(Typeable someBagObject)
            throws Exception {
        return contains(someBagObject, someBagObject.getTypeName());
    }

    public void printBag() {

        for (Enumeration e = enumerateTypes(); e.hasMoreElements();) {
            Enumeration bag = enumerateBag(e.nextElement().toString());

            for (; bag.hasMoreElements();) {
                bag.nextElement().toString();
            }

        }
    }

}

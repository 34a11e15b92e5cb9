/*
 * Holds an event as a table of named values. Once the event is marked as initially set, it records
 * each field's value from before its first later change, so modifications can be listed or rolled
 * back. Equality and hashing use a key taken from the instance's identity hash, and serialization
 * carries that key along, so a deserialized event still matches the sender's. Copies duplicate
 * values through Util.getCopy and keep the modification records. The owning event broker is kept
 * both by reference and by name, and only the name is written out.
 */
package com.velvedex.response.trigger;

import com.velvedex.common.util.Debug;
import com.velvedex.common.util.Utils;
import com.velvedex.common.util.VarGetSettable;
import com.velvedex.response.broker.EventBrokerIfc;
import com.velvedex.response.common.DebugIfc;
import com.velvedex.response.common.Util;
import com.velvedex.response.server.ServiceManager;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Enumeration;
import java.util.Hashtable;

public class EventContainer implements Externalizable, DebugIfc, VarGetSettable 
{ 
    static final long serialVersionUID = -3445762915603552488L;

    protected Hashtable eventValues = new Hashtable();
    /**
     * Set at construction and restored by readExternal; a copy made through the copy constructor
     * gets its own key, not the source's.
     */
    protected int key = System.identityHashCode(this);
    protected boolean initialEventSet = false;
    /**
     * Maps a field name to its value from before the first change made after setInitialEventSet;
     * an entry's presence is what marks the field as modified.
     */
    protected Hashtable modifiedFieldInitialValues = new Hashtable();
    public EventBrokerIfc eventBroker;
    public String eventBrokerName;

    public int hashCode() {
        return key;
    }

    /**
     * Two containers are equal when their keys match, whatever values they hold.
     */
    public boolean equals(Object otherEvent) {
        if(otherEvent instanceof EventContainer)
            return ((EventContainer) otherEvent).hashCode() == hashCode();
        else
            return false;
    }

    public boolean isSameEvent(EventContainer otherEvent) {
        return false;
    }

    public EventContainer getCopy() {
        return new EventContainer(this);
    }

    public EventContainer(EventContainer otherContainer) {
        this();
        copyFrom(otherContainer);
    }

    protected void copyFrom(EventContainer otherContainer) {
        for(Enumeration modifiedTypes = otherContainer.enumerateTypes() ; modifiedTypes.hasMoreElements() ; ) {
            String field = (String) modifiedTypes.nextElement();
            Object fieldValue = otherContainer.getVar(field);
            Object fieldValueCopy = Util.getCopy(fieldValue);
            // When Util.getCopy yields null, the original object is shared instead of copied.
            if(fieldValueCopy == null) {
                fieldValueCopy = fieldValue;
            }
            try {
                // The new container has not been marked as initially set yet, so these calls store
                // values without recording them as modifications.
                setVar(field, fieldValueCopy);
            }
            catch (Exception e) {
                Debug.log("Error while setting " + field + " -> " + fieldValueCopy + " while copying event.");
                Debug.printStackTrace(e);
            }
        }

        if(modifiedFieldInitialValues != null) {
            modifiedFieldInitialValues.clear();
        }
        else
            modifiedFieldInitialValues = new Hashtable();

        // setInitialEventSet clears the modification table, so the source's modification records
        // are copied only after it, in the loop below.
        if(otherContainer.isInitialEventSet())
            setInitialEventSet();

        for(Enumeration modifiedTypes = otherContainer.enumerateModifiedTypes() ; modifiedTypes.hasMoreElements() ; ) {
            String field = (String) modifiedTypes.nextElement();
            // Keeps the source's recorded original value, so resetting the copy restores the same
            // values the source would.
            setModifiedType((new String(field)), true, otherContainer.getInitialValueFor(field));
        }

        eventBroker = otherContainer.eventBroker;
        eventBrokerName = otherContainer.eventBrokerName;
    }

    public void resetModifiedFieldsToInitialValues() {
        // During the reset each field is already recorded, so setVar leaves the records alone and
        // the event stays modified afterwards. Example: Severity 3 changed to 5 and then to 7 has
        // 3 recorded, and the reset puts back 3.
        if(isModified()) {
            for(Enumeration modifiedTypes = modifiedFieldInitialValues.keys() ; modifiedTypes.hasMoreElements() ; ) {
                String field = (String) modifiedTypes.nextElement();
                try {
                    setVar(field, modifiedFieldInitialValues.get(field));
                }
                catch (Exception e) {
                    Debug.log("Error while resetting " + field + " to initial value.");
                    Debug.printStackTrace(e);
                }
            }
        }
    }

    protected Object getInitialValueFor(String fieldName) {
        return modifiedFieldInitialValues.get(fieldName);
    }
/** 
* Constructor 
*/
    public EventContainer() { 
    } 
    
    /**
     * Marks the point from which changes count as modifications; earlier records are dropped.
     */
    public void setInitialEventSet() {
        initialEventSet = true;
        if(modifiedFieldInitialValues != null)
            modifiedFieldInitialValues.clear();
    }

    public boolean isInitialEventSet() {
        return initialEventSet;
    }

    public void addTypePair(String typeName, Object typeValue) throws Exception {
        setVar(typeName, typeValue);
    }
    
    public void setSQLType(String fieldName, int sqlType) {
    }
    
    public void setVar(String name, Object value) throws Exception { 
        if (isInitialEventSet())
            setVar(name, value, true);
        else
            setVar(name, value, false);
    }
    public void setVar(String name, Object value, boolean checkModified) throws Exception { 

        // The first change to an existing field records its old value, and later changes keep that
        // record. A field added after the initial set records its new value as its initial value,
        // so a reset writes that same value back. Hashtable rejects null, so a null name or value
        // throws NullPointerException.
        if(checkModified) {
            if(eventValues.containsKey(name)) {
                if(!modifiedFieldInitialValues.containsKey(name)) {
                    setModifiedType(name, true, eventValues.get(name));
                }
            }
            else
                setModifiedType(name, true, value);
        }
        eventValues.put(name, value); 
    } 

    public int getNumTypes() {
        return eventValues.size();
    }
    public Enumeration enumerateTypes() { 
        return eventValues.keys(); 
    }
    protected void setModifiedType(String typeName, boolean recordInitialValue, Object initialValue) {
        if(recordInitialValue)
            modifiedFieldInitialValues.put(typeName, initialValue);
        else
            modifiedFieldInitialValues.remove(typeName);
    }

    public Enumeration enumerateModifiedTypes() {
        if(modifiedFieldInitialValues == null)
            return Util.getEmptyEnumeration();
        else
            return modifiedFieldInitialValues.keys();
    }

    public boolean isModified() {
        return modifiedFieldInitialValues != null && modifiedFieldInitialValues.size() > 0;
    }

    /**
     * Builds text like (Severity=3, Node=host1); field order follows Hashtable enumeration and is
     * not fixed.
     */
    public String toString( ) { 
        Enumeration enumeration = eventValues.keys(); 
        StringBuffer buffer = new StringBuffer( 300 ); 
        Object nextKey; 

        buffer.append( "(" ); 
        while ( enumeration.hasMoreElements( ) ) { 
            nextKey = enumeration.nextElement( ); 
            buffer.append(( String ) nextKey ); 
            buffer.append( "=" ); 
            buffer.append( eventValues.get( "" + nextKey ) ); 
            if ( enumeration.hasMoreElements( ) ) 
                buffer.append(", "); 
        } 
        buffer.append ( ")" ); 
    
        return new String(buffer); 
    } 

    public Object getTypeValue(String typeName) {
        return getVar(typeName);
    }
    public Object getVar(String name) { 
        return eventValues.get(name); 
    } 
    public Enumeration enumerateVarNames() { 
        return enumerateTypes(); 
    } 
    
    /**
     * Any value whose string form equals TRUE ignoring case counts, for example Boolean.TRUE or
     * the string "true"; a missing field means not deleted.
     */
    public boolean isDelete() { 
    Object deleteFlag = getVar("Deleted"); 
    if(deleteFlag != null && (("" + deleteFlag).toUpperCase()).equals("TRUE")) 
        return true; 

    return false; 
    }

    public int getSQLType(String fieldName) throws Exception {
        return Utils.getSQLType(this, fieldName);        
    }

/*************************************************************************************************/
    public void writeExternal(ObjectOutput out) throws IOException {

     // The layout is key, initial flag, value count and pairs, modification count and pairs, then
     // broker name. readExternal reads the same sequence, so both must change together. The broker
     // reference itself is not written.
     out.writeInt(key);
     out.writeBoolean(initialEventSet);

     int numItems;

     Enumeration keys = eventValues.keys();
     numItems = eventValues.size();
     out.writeInt(numItems);

     Object key;
     Object value;
     while(keys.hasMoreElements()) {
         key = keys.nextElement();
         out.writeObject(key);
         value = eventValues.get(key);
         out.writeObject(value);
     }

     numItems = (modifiedFieldInitialValues == null ? 0 : modifiedFieldInitialValues.size());
     out.writeInt(numItems);

        if(numItems > 0) {
            keys = modifiedFieldInitialValues.keys();
            // Walks keys() and elements() side by side, relying on a Hashtable returning both in
            // the same order while it is unchanged.
            for(Enumeration values = modifiedFieldInitialValues.elements() ; values.hasMoreElements() ; ) {
                out.writeObject(keys.nextElement());
                out.writeObject(values.nextElement());
            }
        }

        out.writeObject(eventBrokerName);
    }

    /**
     * Returns the cached broker, or else looks it up by name and caches it. If that lookup fails
     * or no name is set, the primary EventBroker instance is returned without being cached, so the
     * next call looks it up again.
     */
    public EventBrokerIfc getEventBroker() throws Exception {
        if(eventBroker != null)
            return eventBroker;
        else if(eventBrokerName != null) {
            eventBroker = (EventBrokerIfc) ServiceManager.getServiceByName(eventBrokerName, false);
            if(eventBroker == null) {
                Debug.log("Error getting EventBroker: " + eventBrokerName);
                return (EventBrokerIfc) ServiceManager.getServiceByName(ServiceManager.getPrimaryInstanceNameForService("com.velvedex.response.broker.EventBroker"), false);
            }
            else
                return eventBroker;
        }
        else
            return (EventBrokerIfc) ServiceManager.getServiceByName(ServiceManager.getPrimaryInstanceNameForService("com.velvedex.response.broker.EventBroker"), false);
    }

    public String getEventBrokerName() {
        return eventBrokerName;
    }

    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        int numItems;
        key = in.readInt();
     initialEventSet = in.readBoolean();

        numItems = in.readInt();
        eventValues.clear();
        Object keyName;
        Object value;
        for(int i = 0 ; i < numItems; i++) {
            keyName = in.readObject();
            value = in.readObject();
            eventValues.put(keyName, value);
        }

        numItems = in.readInt();

        // With zero recorded modifications, the existing table is kept rather than replaced.
        if(numItems > 0) {
            modifiedFieldInitialValues = new Hashtable();
            for(int i = 0 ; i < numItems ; i++) {
                keyName = in.readObject();
                value = in.readObject();
                modifiedFieldInitialValues.put(keyName, value);
            }
        }

        Object obj = in.readObject();

        // restore the broker name
        if(obj != null) {
            eventBrokerName = (String) obj;
        }
    }

}

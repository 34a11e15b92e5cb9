package com.velvedex.response.corbadsa;

import java.io.Serializable;

/**
 * This is a wrapper class for a CorbaTypeInfo class which is built from an idl-compiled file.
 * We still use the declaration in idl to communicate between the server and client, but this
 * class can be serialized.
 *
 * @see com.velvedex.response.corbadsa.CorbaTypeInfo
 */
public class SerializableCorbaTypeInfo implements Serializable {
    /**
     * Fields are public and mirror the CorbaTypeInfo fields copied in, so the two forms carry the
     * same data.
     */
    public String typeName;
    public String [] potentialLinkTypes;
    public int numElements;

    /**
     * Construct a SerializableCorbaTypeInfo object from a CorbaTypeInfo object's data.
     */
    public SerializableCorbaTypeInfo(CorbaTypeInfo corbaTypeInfo) {
        typeName = corbaTypeInfo.typeName;
        // The array reference is shared with the source object, not copied, so changes to either
        // array show in both.
        potentialLinkTypes = corbaTypeInfo.potentialLinkTypes;
        numElements = corbaTypeInfo.numElements;
    }


    /**
     * Builds a serializable CorbaTypeInfo object from constituent pieces.
     */
    public SerializableCorbaTypeInfo(String newTypeName, 
				     String [] newPotentialLinkTypes,
				     int newNumElements) {
        typeName = newTypeName;
	potentialLinkTypes = newPotentialLinkTypes;
	numElements = newNumElements;
    }


    //
    // Our get methods
    //

    /**
     * Returns the type's name.
     */
    public String getTypeName() {
        return typeName;
    }
    
    /**
     * Returns an array of strings naming the potential link types.
     */
    public String [] getPotentialLinkTypes() {
        return potentialLinkTypes;
    }
    
    /**
     * Returns the number of elements for this type.
     */
    public int getNumElements() {
        return numElements;
    }
}

/*
 * A Hashtable that also keeps a value-to-key table, so getKeyFor returns the key last put with a
 * given value; put, remove and clear update both tables together.
 */
package com.velvedex.response.dblayer;

import java.util.Hashtable;

public class BidirectionalHashtable extends Hashtable {

    private Hashtable elementsToKeys = new Hashtable();

    public void clear() {
        super.clear();
        elementsToKeys.clear();
    }

    public Object put( Object key, Object value ) {
        Object prevValue = super.put( key, value );
        elementsToKeys.put( value, key );

        return prevValue;
    }

    public Object getKeyFor( Object element ) {
        return elementsToKeys.get( element );
    }

    public Object remove( Object key ) {
        Object value = get( key );
        Object prevKey = super.remove( key );
        if ( value != null ) {
            elementsToKeys.remove( value );
        }

        return prevKey;
    }

}

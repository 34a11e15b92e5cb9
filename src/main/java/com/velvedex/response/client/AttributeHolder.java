package com.velvedex.response.client;

import java.util.Enumeration;

/**
 * Interface that describes a holder of attributes.
 *
 */

public interface AttributeHolder {
    /** Get the list of attribute names */
    public Enumeration enumerateAttributes();
    /** Clear all the attributes */
    public void clearAttributes();
    /** Add the attribute with the given name */
    public void addAttribute(String name);
}

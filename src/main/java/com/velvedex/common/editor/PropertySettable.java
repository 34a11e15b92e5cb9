/*
 * Lets an object take settings from a Hashtable of properties.
 */
package com.velvedex.common.editor;

import java.util.Hashtable;

public interface PropertySettable
{

  public void setProperties(Hashtable props);

}

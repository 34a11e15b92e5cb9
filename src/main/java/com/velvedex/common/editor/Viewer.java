package com.velvedex.common.editor;

import java.awt.Component;

/**
 * A viewer supplies a component that displays one current object; every method may throw, so
 * callers must handle checked exceptions.
 */
public interface Viewer
{
  /**
   * getComponent - Description
   *
   * @return Component
   */
  public Component getComponent () throws Exception;


  /**
   * setCurrentObject - Description
   *
   * @param obj Object
   * @return boolean
   */
  public boolean setCurrentObject (Object obj) throws Exception;


  /**
   * getCurrentObject - Description
   *
   * @return Object
   */
  public Object getCurrentObject () throws Exception;


  /**
   * getName - Description
   *
   * @return String
   */
  public String getName () throws Exception;
}

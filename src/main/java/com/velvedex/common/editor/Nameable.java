package com.velvedex.common.editor;

/**
 *
 * Utility interface for anything that has a name.
 *
 */
public interface Nameable
{

  /**
   *
   * Get the name associated with this object.
   *
   * @param none.
   * @return String the name as a string.
   * @throws none.
   *
   */
  public String getName();

}

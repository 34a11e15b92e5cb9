package com.velvedex.common.editor;

import java.io.Serializable;

/**
 *
 * Interface that declares that you are able to create a User
 * Interface to Display or Edit the implementees business object.
 *
 *
 */
public interface UIFactory extends Serializable
{

  /**
   *
   * Obtain a viewer for this object.
   *
   * @param none.
   * @return Viewer
   * @throws Exception
   *
   */
  Viewer getViewer()
      throws Exception;

  /**
   *
   * Obtain an editor for this object.
   *
   * @param none.
   * @return Editor
   * @throws Exception
   *
   */
  Editor getEditor()
      throws Exception;

}

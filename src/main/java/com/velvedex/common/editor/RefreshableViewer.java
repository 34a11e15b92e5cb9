package com.velvedex.common.editor;

/**
 * A viewer that can redraw on demand; refresh may throw.
 */
public interface RefreshableViewer extends Viewer
{

  /**
   *
   * Refresh the viewer component.
   *
   *
   */
  public void refresh()
      throws Exception;

}

/*
 * Adds to UIFactory a call that returns a viewer chosen by number.
 */
package com.velvedex.common.editor;

public interface MultiUIFactory extends UIFactory
{
  public final static int VIEWER = 0;
  public final static int EDITOR = 1;
  public final static int VIEWER2 = 2;

  public Viewer getViewerNum(int viewerNum)
      throws Exception;

}

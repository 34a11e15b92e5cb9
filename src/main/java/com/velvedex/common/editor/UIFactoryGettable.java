/*
 * Lets an object supply the UIFactory that builds its viewers.
 */
package com.velvedex.common.editor;

public interface UIFactoryGettable
{

  public UIFactory getUIFactory()
      throws Exception;

}

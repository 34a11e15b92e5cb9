/*
 * Wraps an action name as a UIable. Its factory hands out a new VMEEditor for both editing and
 * viewing, with a fixed icon and a display name taken from Util.getBaseClassName applied to this
 * object.
 */
package com.velvedex.response.action;

import com.velvedex.common.editor.Editor;
import com.velvedex.common.editor.UIFactory;
import com.velvedex.common.editor.UIable;
import com.velvedex.common.editor.Viewer;
import com.velvedex.response.client.VMEEditor;
import com.velvedex.response.common.Util;

public class ActionUIable
  implements UIable
{
  private String actionName;

  public ActionUIable(String actionName)
  {
    this.actionName = actionName;
  }

  public String getActionName()
  {
    return actionName;
  }

  public UIFactory getUIFactory()
  {
    return new UIFactory()
    {
      public Editor getEditor() throws Exception
      {
        return new VMEEditor();
      }

      public Viewer getViewer() throws Exception
      {
        return getEditor();
      }
    };
  }

  public String getName()
  {
    return Util.getBaseClassName(this);
  }

  public String getImageName()
  {
    return "pinkorb.gif";
  }
}

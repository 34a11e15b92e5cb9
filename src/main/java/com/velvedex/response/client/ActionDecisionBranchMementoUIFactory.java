/*
 * Factory that hands out the decision branch viewer and editor, building a new instance on every
 * call. Viewer number 2 gets the second viewer variant, while 0 and every other number get the
 * standard viewer, the same one getViewer returns, so an unknown number never fails.
 */
package com.velvedex.response.client;

import com.velvedex.common.editor.AbstractMultiUIFactory;
import com.velvedex.common.editor.Editor;
import com.velvedex.common.editor.Viewer;
import com.velvedex.response.common.DebugIfc;

import java.io.Serializable;

public class ActionDecisionBranchMementoUIFactory extends AbstractMultiUIFactory implements Serializable, DebugIfc
{
  static final long serialVersionUID = -9122000590564930446L;

  public ActionDecisionBranchMementoUIFactory()
  {

  }

  public Viewer getViewerNum( int viewerNumber ) throws Exception
  {
    switch ( viewerNumber )
    {
      case 2:
        return new ActionDecisionBranchMementoViewerTwo();
      case 0 :
        return new ActionDecisionBranchMementoViewer();
      default :
        return new ActionDecisionBranchMementoViewer();
    }
  }

  public Viewer getViewer() throws Exception
  {
    return new ActionDecisionBranchMementoViewer();
  }

  public Editor getEditor() throws Exception
  {
    return new ActionDecisionBranchMementoEditor();
  }
}

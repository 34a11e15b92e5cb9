/*
 * Produces the viewer, editor and viewer links for one UserMemento, held in ui; each call builds a
 * new UI object, and the link methods need ui to be set.
 */
package com.velvedex.response.client;

import com.velvedex.common.editor.Editor;
import com.velvedex.common.editor.UIFactory;
import com.velvedex.common.editor.Viewer;
import com.velvedex.common.editor.ViewerSwitcher;
import com.velvedex.response.common.DebugIfc;
import com.velvedex.response.common.RespException;
import com.velvedex.response.memento.UserMemento;

import java.io.Serializable;

public class UserMementoUIFactory implements UIFactory, Serializable, DebugIfc
{
   static final long serialVersionUID = -9122000590564930446L;
   /**
    * Null when built with the no-argument constructor; then viewers and editors start empty and
    * both link methods throw.
    */
   private UserMemento ui;

   public UserMementoUIFactory(UserMemento i)
   {
      this.ui = i;
   }

   public UserMementoUIFactory()
   {
   }

   public Viewer getViewer()
      throws Exception
   {
      // With a memento the viewer opens on it; otherwise it starts with no object.
      if (this.ui != null)
         return new UserMementoViewer(this.ui);
      return new UserMementoViewer();
   }

   public Editor getEditor()
      throws Exception
   {
      if (this.ui != null)
         return new UserMementoEditor(this.ui);
      return new UserMementoEditor();
   }

   public ViewerLink getViewerLink()
      throws Exception
   {
      if (this.ui != null)
         return new ViewerLink(this.ui);
      // A link needs an object to point at, so a missing memento is reported as a RespException
      // naming this class.
      throw new RespException(getClass().getName() + " attempt to call getViewerLink with no object!");
   }

   public ViewerLink getViewerLink(ViewerSwitcher vs)
      throws Exception
   {
      if (this.ui != null)
         return new ViewerLink(this.ui, vs);
      throw new RespException(getClass().getName() + " attempt to call getViewerLink with no object!");
   }
}

/*
 * Holds the editable description of one user parameter: name, display name, description, type
 * index, alias and a native flag. Instances are plain data, and getUIFactory supplies a
 * UserParameterModalEditor that edits them in place.
 */
package com.velvedex.response.client;

import com.velvedex.common.editor.Editor;
import com.velvedex.common.editor.UIFactory;
import com.velvedex.common.editor.UIable;
import com.velvedex.common.editor.Viewer;

public class UserParameterHolder
   implements UIable
{

   public UserParameterHolder()
   {
      userParameterName = "";
      userParameterDisplayName = "";
      userParameterDescription = "";
      userParameterType = 0;
      userParameterAlias = "";
      userParameterNativeParameter = false;
   }

   /**
    * Fields start at their defaults, then the setters overwrite each one with the arguments; type
    * must not be null, since it is unboxed.
    */
   public UserParameterHolder(String name, String displayName, String description, Integer type, String alias, boolean nativeParameter)
   {
      userParameterName = "";
      userParameterDisplayName = "";
      userParameterDescription = "";
      userParameterType = 0;
      userParameterAlias = "";
      userParameterNativeParameter = false;
      setUserParameterName(name);
      setUserParameterDisplayName(displayName);
      setUserParameterDescription(description);
      setUserParameterType(type.intValue());
      setUserParameterAlias(alias);
      setUserParameterNativeParameter(nativeParameter);
   }

   /**
    * Returns the name for display, or "Not named yet" while the name is empty; a null name would
    * fail the equals call.
    */
   public String getName()
   {
      if (getUserParameterName().equals(""))
         return "Not named yet";
      else
         return getUserParameterName();
   }

   public String getUserParameterName()
   {
      return userParameterName;
   }

   public void setUserParameterName(String userParameterName)
   {
      this.userParameterName = userParameterName;
   }

   public String getUserParameterDisplayName()
   {
      return userParameterDisplayName;
   }

   public void setUserParameterDisplayName(String userParameterDisplayName)
   {
      this.userParameterDisplayName = userParameterDisplayName;
   }

   public String getUserParameterDescription()
   {
      return userParameterDescription;
   }

   public void setUserParameterDescription(String userParameterDescription)
   {
      this.userParameterDescription = userParameterDescription;
   }

   public String getUserParameterAlias()
   {
      return userParameterAlias;
   }

   public void setUserParameterAlias(String userParameterAlias)
   {
      this.userParameterAlias = userParameterAlias;
   }

   public boolean getUserParameterNativeParameter()
   {
      return userParameterNativeParameter;
   }

   public void setUserParameterNativeParameter(boolean bool)
   {
      userParameterNativeParameter = bool;
   }

   public int getUserParameterType()
   {
      return userParameterType;
   }

   public void setUserParameterType(int userParameterType)
   {
      this.userParameterType = userParameterType;
   }

   public String getImageName()
   {
      return "pinkorb.gif";
   }

   /**
    * getViewer returns a fresh editor too, so the same form serves for viewing and editing;
    * subclasses override this to supply their own editor.
    */
   public UIFactory getUIFactory()
   {
      return new UIFactory() {

         public Editor getEditor()
            throws Exception
         {
            return new UserParameterModalEditor();
         }

         public Viewer getViewer()
            throws Exception
         {
            return getEditor();
         }

      }
;
   }

   String userParameterName;
   String userParameterDisplayName;
   String userParameterDescription;
   /**
    * Index into the editor's type choice list; 0 is the first entry.
    */
   int userParameterType;
   String userParameterAlias;
   /**
    * Not among the fields that the modal editors read or write.
    */
   boolean userParameterNativeParameter;
}

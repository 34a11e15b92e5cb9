/*
 * Edits a user parameter holder through a form of name, display name, description, type and alias.
 * setCurrentObject loads a holder into the fields. read checks lengths, writes the fields back
 * into that same holder, and then notifies any registered action listeners. A blank display name
 * or alias is filled from the name; the name and alias fields take input through
 * NoBlankSpaceTextInput.
 */
package com.velvedex.response.client;

import com.velvedex.common.awt.NCChoice;
import com.velvedex.common.awt.NCLabel;
import com.velvedex.common.awt.NCTextArea;
import com.velvedex.common.awt.NCTextField;
import com.velvedex.common.awt.NoBlankSpaceTextInput;
import com.velvedex.common.editor.Editor;
import com.velvedex.common.editor.LinePanel;
import com.velvedex.response.common.RespException;
import com.velvedex.response.dblayer.UserParameters;

import java.awt.AWTEventMulticaster;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class UserParameterModalEditor
   implements Editor, ReadListenable
{

   public String getName()
      throws Exception
   {
      return "UserParametersModalEditor";
   }

   public String getHelpMap()
   {
      return "interface.data.window.datatype";
   }

   /**
    * The type choice is created here rather than in the constructor, so getComponent must run
    * before clearFields, setCurrentObject or read touch it; each call replaces the choice and its
    * selection.
    */
   public Component getComponent()
      throws Exception
   {
      LinePanel l1 = new LinePanel();
      l1.add(new NCLabel("Name"), false);
      l1.add(userParameterNameTF, true);
      l1.add(new NCLabel("Display Name"), false);
      l1.add(userParameterDisplayNameTF, true);
      l1.add(new NCLabel("Description"), false);
      l1.add(userParameterDescriptionTF, true);
      l1.add(new NCLabel("Variable Type"), false);
      userParameterTypeCB = new NCChoice(UserParameters.USER_PARAMETER_TYPES);
      userParameterTypeCB.setSelectedIndex(0);
      l1.add(userParameterTypeCB, true);
      l1.add(new NCLabel("Alias"), false);
      l1.add(userParameterAliasTF, true);
      LinePanel content = new LinePanel();
      content.setFill(false);
      content.add(l1, true);
      return content;
   }

   void clearFields()
   {
      userParameterNameTF.setText("");
      userParameterDisplayNameTF.setText("");
      userParameterDescriptionTF.setText("");
      userParameterTypeCB.setSelectedIndex(0);
      userParameterAliasTF.setText("");
   }

   /**
    * Clears first so no value from the last holder survives; a null object gets a new empty
    * holder, so read always has one to write to.
    */
   public boolean setCurrentObject(Object o)
      throws Exception
   {
      clearFields();
      current = (UserParameterHolder)o;
      if (current == null)
         current = new UserParameterHolder();
      userParameterNameTF.setText(current.getUserParameterName());
      userParameterDisplayNameTF.setText(current.getUserParameterDisplayName());
      userParameterDescriptionTF.setText(current.getUserParameterDescription());
      // The stored type is an index into USER_PARAMETER_TYPES and must be in range.
      userParameterTypeCB.setSelectedIndex(current.getUserParameterType());
      userParameterAliasTF.setText(current.getUserParameterAlias());
      return true;
   }

   public Object getCurrentObject()
   {
      return current;
   }

   /**
    * AWTEventMulticaster chains listeners and gives null once none remain, which is what read
    * tests before firing.
    */
   public void addActionListener(ActionListener l)
   {
      readListeners = AWTEventMulticaster.add(readListeners, l);
   }

   public void removeActionListener(ActionListener l)
   {
      readListeners = AWTEventMulticaster.remove(readListeners, l);
   }

   /**
    * Only lengths are checked here, up to 255 characters each; a 256-character name throws before
    * anything is stored, while a bad display name or alias throws after the name is already saved.
    */
   public void read()
      throws Exception
   {
      String name = userParameterNameTF.getText();
      StringBuffer abuf = new StringBuffer(name);
      int length = abuf.length();
      if (length > 255)
         throw new RespException("Field Name cannot exceed 255 characters");
      current.setUserParameterName(name);
      String displayname = userParameterDisplayNameTF.getText();
      // An empty display name copies the name, so the display name is blank only when the name is.
      if (displayname.equals(""))
      {
         current.setUserParameterDisplayName(name);
      } else
      {
         StringBuffer bbuf = new StringBuffer(displayname);
         length = bbuf.length();
         if (length > 255)
            throw new RespException("Display Name cannnot exceed 255 characters");
         current.setUserParameterDisplayName(displayname);
      }
      String alias = userParameterAliasTF.getText();
      if (alias.equals(""))
      {
         current.setUserParameterAlias(name);
      } else
      {
         StringBuffer cbuf = new StringBuffer(alias);
         length = cbuf.length();
         if (length > 255)
            throw new RespException("Alias Name Cannot Exceed 255 Characters");
         current.setUserParameterAlias(alias);
      }
      current.setUserParameterDescription(userParameterDescriptionTF.getText());
      current.setUserParameterType(userParameterTypeCB.getSelectedIndex());
      // Fires once per successful read, with the toString text of current as the command; nothing
      // fires when an exception stops the read.
      if (readListeners != null)
         readListeners.actionPerformed(new ActionEvent(this, 0, (new StringBuffer()).append("").append(current).toString()));
   }

   /**
    * Package-private, so only code in this package, such as the holders' getUIFactory, creates it.
    */
   UserParameterModalEditor()
   {
      userParameterNameTF = new NCTextField(new NoBlankSpaceTextInput(), "", 30);
      userParameterAliasTF = new NCTextField(new NoBlankSpaceTextInput(), "", 30);
      userParameterDisplayNameTF = new NCTextField(30);
      userParameterDescriptionTF = new NCTextArea(2, 30);
   }

   protected NCTextField userParameterDisplayNameTF;
   protected NCTextField userParameterNameTF;
   protected NCTextField userParameterAliasTF;
   protected NCTextArea userParameterDescriptionTF;
   protected NCChoice userParameterTypeCB;
   protected UserParameterHolder current;
   /**
    * Combined listener chain; null means no listener is registered.
    */
   ActionListener readListeners;
}

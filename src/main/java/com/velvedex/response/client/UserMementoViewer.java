/*
 * Shows a user's first and last names read-only, plus a group of contact-method links that each
 * open an action in an embedded ActionNodeMementoViewer. getConcreteComponent builds the widgets.
 * setCurrentObject then fills them, gathers the actions linked to the user together with the
 * server's default user actions, and adds links for those marked UserContacter. Clicking a link
 * copies the user's values into the matching variables of the shown action.
 */
package com.velvedex.response.client;

import com.velvedex.common.awt.NCGroupBox;
import com.velvedex.common.awt.NCLabel;
import com.velvedex.common.awt.NCTextField;
import com.velvedex.common.editor.LinePanel;
import com.velvedex.common.editor.Viewer;
import com.velvedex.common.util.AwtUtils;
import com.velvedex.common.util.Debug;
import com.velvedex.response.common.OrgNodeIdentifier;
import com.velvedex.response.memento.ActionNodeMemento;
import com.velvedex.response.memento.UserMemento;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JPanel;

public class UserMementoViewer extends InternalOrgNodeMementoViewer
   implements Viewer
{

   public String getName()
   {
      return "UserMemento";
   }

   /**
    * Creates every widget field that setCurrentObject writes to, so it has to run before an object
    * is set; the names sit at the top and the action viewer fills the centre.
    */
   public Component getConcreteComponent()
      throws Exception
   {
      actionPanel = new NCGroupBox("Contact Methods");
      actionPanel.setLayout(new FlowLayout());
      actionNodeMementoViewer = new ActionNodeMementoViewer();
      firstF = new NCTextField(15);
      lastF = new NCTextField(15);
      firstF.setEditable(false);
      lastF.setEditable(false);
      panel = new JPanel();
      panel.setBackground(AwtUtils.netcoolBGColor);
      panel.setLayout(new BorderLayout());
      LinePanel l1 = new LinePanel();
      l1.add(new NCLabel("First"), false);
      l1.add(firstF, true);
      l1.add(new NCLabel("Last"), false);
      l1.add(lastF, true);
      setupUserParametersForm(l1);
      LinePanel content = new LinePanel();
      content.setFill(false);
      content.add(l1, true);
      content.add(actionPanel, true);
      panel.add(content, "North");
      panel.add(actionNodeMementoViewer.getComponent(), "Center");
      return panel;
   }

   public UserMementoViewer()
      throws Exception
   {
   }

   public UserMementoViewer(UserMemento o)
      throws Exception
   {
      this();
      setCurrentObject(o);
   }

   /**
    * Rebuilds the contact panel from scratch on each call, so links from the previous user never
    * stay behind.
    */
   public boolean setCurrentObject(Object o)
      throws Exception
   {
      super.setCurrentObject(o);
      current = (UserMemento)o;
      firstF.setText(current.getFirst());
      lastF.setText(current.getLast());
      // Clears the embedded action view so it shows nothing until a link is chosen.
      actionNodeMementoViewer.setCurrentObject(null);
      actionPanel.removeAll();
      OrgNodeIdentifier linkedActions[] = current.getLinkIdentifiersOfType("Action");
      ViewerLink preselected = null;
      java.util.Vector allActions = new Vector();
      for (int i = 0; i < linkedActions.length; i++)
         allActions.addElement((ActionNodeMemento)ORBClient.getOrgNodeMemento(linkedActions[i], false));

      String userMethods[] = ORBClient.getActionNodeNamesWithAttributes(new String[] {
         "DefaultUserAction"
      });
      if (userMethods != null)
      {
         for (int i = 0; i < userMethods.length; i++)
         {
            ActionNodeMemento anm = ORBClient.getActionNodeMemento(userMethods[i]);
            // Skips names that yield no memento and actions already linked to the user, so an
            // action appears once even when it is both linked and a default; the check relies on
            // ActionNodeMemento equality.
            if (anm != null && !allActions.contains(anm))
               allActions.addElement(anm);
         }

      }
      // The message depends on the full gathered list, before the UserContacter filter below
      // decides which actions get a link.
      if (allActions.size() == 0)
         actionPanel.add(new NCLabel("No contact methods available."));
      for (Enumeration e = allActions.elements(); e.hasMoreElements();)
      {
         ActionNodeMemento anm = (ActionNodeMemento)e.nextElement();
         if (anm.hasAttribute("UserContacter"))
         {
            ViewerLink vl = new ViewerLink(anm, actionNodeMementoViewer);
            // The first contacter link found is kept and selected after the loop.
            if (preselected == null)
               preselected = vl;
            vl.addActionListener(new ActionListener() {

               // fill the selected action's variables from the user's values
               public void actionPerformed(ActionEvent e)
               {
                  // Only variables that the shown action declares are filled; a variable the user
                  // lacks, or whose value is null, keeps its current value, and a failing variable
                  // is logged without stopping the rest.
                  for (Enumeration names = actionNodeMementoViewer.enumerateVarNames(); names.hasMoreElements();)
                  {
                     String name = (String)names.nextElement();
                     try
                     {
                        Object var = current.getVar(name);
                        if (var != null)
                           actionNodeMementoViewer.setVar(name, var);
                     }
                     catch (Exception ex)
                     {
                        Debug.printStackTrace(ex);
                     }
                  }

                  panel.validate();
               }

            }
);
            actionPanel.add(vl);
         }
      }

      if (preselected != null)
         preselected.select();
      actionPanel.validate();
      return true;
   }

   public Object getCurrentObject()
   {
      return current;
   }

   private NCTextField firstF;
   private NCTextField lastF;
   private NCGroupBox actionPanel;
   private UserMemento current;
   private ActionNodeMementoViewer actionNodeMementoViewer;
   private JPanel panel;
}

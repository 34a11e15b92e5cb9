/*
 * Pairs a target-type choice with a link-type choice whose entries depend on the chosen target
 * type. Selecting a target type reloads the link types for that type and enables the link choice.
 * setRealType does the same in code after refreshing the type list. The updating flag makes the
 * item listener ignore events while the type list is being refreshed.
 */
package com.velvedex.response.client;

import com.velvedex.common.awt.NCLabel;
import com.velvedex.common.editor.LinePanel;
import com.velvedex.response.common.TypeIdentifier;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class TypeChoiceAndLinkTypeChoiceSelector extends LinePanel
{
   LinkTypeChoice linkTypeChoice;
   TypeChoice typeChoice;
   boolean updating = false;

   public TypeChoiceAndLinkTypeChoiceSelector() throws Exception
   {
      super();
      setFill(false);
      typeChoice = new TypeChoice();
      linkTypeChoice = new LinkTypeChoice();
      // The first load uses the current selection's string form, which is "null" when nothing is
      // selected.
      linkTypeChoice.updateLinkTypes("" + typeChoice.getSelectedItem());
      add(new NCLabel("Target Type:"), 1, 1, false);
      add(new NCLabel("Exposed Link Type:"), 1, 1, true);
      setFill(true);
      add(typeChoice, 1, 1, false);
      add(linkTypeChoice, 1, 1, true);
      typeChoice.setEnabled(true);
      // The link choice stays disabled until a target type is selected or set.
      linkTypeChoice.setEnabled(false);
      typeChoice.addItemListener(new ItemListener()
         {
            public void
               itemStateChanged(ItemEvent e)
            {
               // Events raised while setRealType refreshes the type list are ignored.
               if (updating)
                  return;
               if (e.getStateChange() == ItemEvent.SELECTED)
               {
                  if (typeChoice.getSelectedItem() != null)
                  {
                     linkTypeChoice.setEnabled(true);
                     try
                     {
                        linkTypeChoice.updateLinkTypes("" + typeChoice.getSelectedItem());
                     }
                     catch (Exception _ex)
                     {
                        Response.catchException(_ex, linkTypeChoice);
                     }
                  }
                  else
                  {
                     linkTypeChoice.setEnabled(false);
                  }
               }
            }
         });
   }

   public void
      setRealType(TypeIdentifier _tid) throws Exception
   {
      if (_tid == null)
      {
         linkTypeChoice.setEnabled(false);
         return;
      }
      // The flag covers only the refresh; the selection and the link-type reload that follow run
      // with it cleared.
      updating = true;
      typeChoice.updateTypes();
      updating = false;
      typeChoice.setSelectedItem(_tid);
      linkTypeChoice.setEnabled(true);
      // Link types are loaded for the given identifier's name, matching what the listener passes
      // for a user selection.
      linkTypeChoice.updateLinkTypes(_tid.getName());
      typeChoice.setEnabled(true);
   }

   public void
      setAliasType(TypeIdentifier _tid) throws Exception
   {
      if (_tid == null)
      {
         linkTypeChoice.setEnabled(false);
      }
      // The alias is selected in the link choice, which is then enabled.
      linkTypeChoice.setSelectedItem(_tid);
      linkTypeChoice.setEnabled(true);
   }

   public TypeIdentifier
      getRealType()
   {
      return (TypeIdentifier) typeChoice.getSelectedItem();
   }

   public TypeIdentifier
      getAliasType()
   {
      return (TypeIdentifier) linkTypeChoice.getSelectedItem();
   }

}

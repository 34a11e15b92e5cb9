/*
 * Fills a sorted choice with the type identifiers fetched from ORBClient and keeps a
 * name-to-identifier table, so a selection can be made either by identifier or by name.
 */
package com.velvedex.response.client;

import com.velvedex.common.awt.NCSortedChoice;
import com.velvedex.response.common.TypeIdentifier;

import java.util.Hashtable;

public class TypeChoice extends NCSortedChoice
{
   TypeIdentifier[] tids;
   Hashtable
      tidTable;


   public TypeChoice() throws Exception
   {
      super();
      updateTypes();
   }

   public void
      updateTypes() throws Exception
   {
      tids = ORBClient.getTypeIdentifiers();
      // The lookup table is rebuilt on each refresh; with duplicate names the later identifier
      // wins.
      tidTable = new Hashtable();
      for (int i = 0; i < tids.length; i++)
         tidTable.put(tids[i].getName(), tids[i]);
      setChoiceData(tids);
   }

   public void
      setSelectedItem(Object _item)
   {
      if (_item instanceof TypeIdentifier)
         super.setSelectedItem(_item);
      else
      {
         // Other objects are looked up by their string form, so null becomes "null"; an unknown
         // name leaves the selection unchanged.
         TypeIdentifier tid = (TypeIdentifier) tidTable.get("" + _item);
         if (tid != null)
            super.setSelectedItem(tid);
      }
   }

}

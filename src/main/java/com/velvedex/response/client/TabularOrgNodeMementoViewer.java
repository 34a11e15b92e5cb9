/*
 * Shows org-node mementos as table rows: setOrgNodeIdentifiers passes the identifiers to the
 * model, which fetches their mementos through ORBClient and builds columns from the first
 * memento's variable names. Variables whose display name starts with "#" get no column. The model
 * keeps a key built from the shown variable names and fires a structure change only on the first
 * load or when that key changes. A data change follows unless the fetch or the name listing threw.
 */
package com.velvedex.response.client;

import com.velvedex.common.util.VarGettable;
import com.velvedex.response.common.OrgNodeIdentifier;
import com.velvedex.response.memento.OrgNodeMemento;

import java.awt.GridLayout;
import java.util.Enumeration;

public class TabularOrgNodeMementoViewer extends VarGettableTableViewer
{
   TabONMTableModel dataModel;

   public TabularOrgNodeMementoViewer()
   {
      super();
      dataModel = new TabONMTableModel(this);
      try
      {
         setTableModel(dataModel);
      }
      catch (Exception ex)
      {
         // A failure to install the model is reported, and the constructor still goes on to lay
         // out the component.
         Response.catchException(ex, this);
      }

      // The single table component fills the whole panel.
      setLayout(new GridLayout());
      add(getComponent());
   }

   public void
      setOrgNodeIdentifiers(OrgNodeIdentifier _onis[])
   {
      dataModel.setOrgNodeIdentifiers(_onis);
   }

   static class TabONMTableModel extends VarGettableTableModel
   {
      /**
       * Row count comes from internalOnis, while cell values come from internalOnms.
       */
      OrgNodeIdentifier[] internalOnis;
      OrgNodeMemento[] internalOnms;
      String lastDisplayTypesKey;
      private final TabularOrgNodeMementoViewer
         tabularViewer;

      TabONMTableModel(TabularOrgNodeMementoViewer _viewer)
      {
         super();
         tabularViewer = _viewer;
      }

      public void
         setOrgNodeIdentifiers(OrgNodeIdentifier _onis[])
      {
         updateOrgNodes(_onis);
      }

      public void
         updateOrgNodes(OrgNodeIdentifier _onis[])
      {
         // The column lists are cleared first, so a null or empty array leaves no columns, and
         // only a data change is fired.
         displayTypes.removeAllElements();
         availableTypes.removeAllElements();

         internalOnis = _onis;

         if ((internalOnis != null) && (internalOnis.length > 0))
         {
            Enumeration firstOrgNodeMementoVarNames;
            try
            {
               // On failure the method returns with the column lists already cleared and
               // internalOnis already replaced, and without firing any table event.
               internalOnms = ORBClient.getOrgNodeMementos(internalOnis, false, null);
               firstOrgNodeMementoVarNames = null;
            }
            catch (Exception ex)
            {
               Response.catchException(ex);
               return;
            }

            try
            {
               // If this fails the method returns before any table event, as above.
               firstOrgNodeMementoVarNames = internalOnms[0].enumerateVarNames();
            }
            catch (Exception ex)
            {
               Response.catchException(ex, tabularViewer);
               return;
            }

            // The key lists the shown variable names; for variables name and owner, with owner
            // hidden, the key is "name, ".
            StringBuffer displayTypesKeyBuffer = new StringBuffer(100);
            while (firstOrgNodeMementoVarNames.hasMoreElements())
            {
               String vname = firstOrgNodeMementoVarNames.nextElement().toString();
               String dname = internalOnms[0].getDisplayNameForParameter(vname);
               // Some types aren't meant for client consumption.
               if (!dname.startsWith("#"))
               {
                  availableTypes.addElement(vname);
                  displayTypes.addElement(dname);
                  displayTypesKeyBuffer.append(vname);
                  displayTypesKeyBuffer.append(", ");
               }
            }
            String displayTypesKey = displayTypesKeyBuffer.toString();
            // The first load always fires a structure change; later loads fire one only when the
            // set of shown variables differs.
            if (lastDisplayTypesKey != null)
            {
               if (!lastDisplayTypesKey.equals(displayTypesKey))
               {
                  fireTableStructureChanged();
                  lastDisplayTypesKey = displayTypesKey;
               }
            }
            else
            {
               lastDisplayTypesKey = displayTypesKey;
               fireTableStructureChanged();
            }
         }
         fireTableDataChanged();
      }

      @Override
      public int
         getRowCount()
      {
         // Rows follow the identifiers rather than the fetched mementos.
         if (internalOnis == null)
         {
            return 0;
         }
         return internalOnis.length;
      }

      @Override
      public VarGettable
         getVarGettableAt(int _index)
      {
         if ((internalOnms == null) || (_index > internalOnms.length))
         {
            return null;
         }
         return internalOnms[_index];
      }

      @Override
      public void
         fireFilterChanged()
      {
      }

   }

}

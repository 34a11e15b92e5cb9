package com.velvedex.ncw.datasource;

import com.velvedex.ncw.datasource.config.NCWUserIdentifier;

import java.text.MessageFormat;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Description:  This update request is for supporting specific ncommand
 * pseudo sql requests from visual tools which update data.
 *
 * it comes in two parts:
 *
 * 1, an SQL template
 * 2, a list, one entry per SQL segment,
 * each entry is either empty if no rowids are required
 * or is an array of object rowid/keys
 */
public class NCWSQLToolUpdateRequest extends NCWSimpleSQLUpdateRequest implements NCWRowIdentifierProvider
{
   protected String _toolSQLString = null;
   protected List _rowIdList = null;
   protected Map _toolUpdateParams = null;
   protected Object[] _rowIds = null;
   protected NCWUserIdentifier _userId = null;

   public NCWSQLToolUpdateRequest(String toolSQLString, Map toolUpdateParams)
   {
      setToolSQLString(toolSQLString);
      setToolUpdateParams(toolUpdateParams);
   }


   public String getSQL()
   {
      // Each {n} in the template is replaced by the nth value from getArgs. For example, entries
      // [{7, 9}, null] give "7,9" for {0} and "" for {1}. MessageFormat treats single quotes as
      // quoting, so a literal quote in the template must be written as two.
      return MessageFormat.format(getToolSQLString(), getArgs());
   }


   public String toString()
   {
      return (new StringBuffer("NCWSQLToolUpdateRequest(toolSQLString=")).append(getToolSQLString()).append(", ParameterMap=").append(String.valueOf(_toolUpdateParams)).append(")").toString();
   }


   /**
    * Builds one argument per row id list entry: the entry's keys joined with commas,
    * or an empty string when the entry is null or empty.
    */
   protected Object[] getArgs()
   {
      // With no row id list there are no arguments, and MessageFormat leaves every {n} in the
      // template as written.
      if(getRowIdList() == null)
         return new Object[0];

      String[] args = new String[getRowIdList().size()];
      String hack = null;
      String hackThisToo = null;
      StringBuffer keyString = null;
      Iterator ITerator = getRowIdList().iterator();
      int indx = 0;
      while(ITerator.hasNext())
      {
         keyString = new StringBuffer();
         // Each entry must be an Object[] or null; any other type throws ClassCastException.
         Object[] keys = (Object[])ITerator.next();
         if(keys != null && keys.length>0)
         {
            // Keys go through String.valueOf, so 1000 stays "1000" with no grouping. A comma
            // follows every key but the last, so there is never a trailing comma.
            for(int i=0;i<keys.length - 1; i++)
               keyString.append(keys[i]).append(",");
         
            keyString.append(keys[keys.length-1]);
            args[indx++] = keyString.toString();
         }
         else
            args[indx++] = "";
      }
      return args;
   }


   public void setRowIdList(List rowIdList)
   {
      _rowIdList = rowIdList;
   }

   protected List getRowIdList()
   {
      return _rowIdList;
   }

   public String getToolSQLString()
   {
      return _toolSQLString;
   }

   public void setToolSQLString(String toolSQLString)
   {
      _toolSQLString = toolSQLString;
   }

   public Map getToolUpdateParams()
   {
      return _toolUpdateParams;
   }

   public void setToolUpdateParams(Map toolUpdateParams)
   {
      _toolUpdateParams = toolUpdateParams;
   }

   public NCWSQLToolUpdateRequest()
   {
   }


   public int getUpdateType()
   {
      // SQL tool update type
      return 2;
   }


   public void setUserID(NCWUserIdentifier id)
   {
      _userId = id;
   }

   public void setRowIdentifiers(Object[] ids)
   {
      _rowIds = ids;
   }

   public Object[] getRowIdentifiers()
   {
      return _rowIds;
   }

   public NCWUserIdentifier getUserID()
   {
      return _userId;
   }


}

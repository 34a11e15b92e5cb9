package com.velvedex.topoviz.bean;

import com.velvedex.topoviz.common.TopoProperty;
import com.velvedex.topoviz.common.TopoServerIFC;
import com.velvedex.topoviz.server.TopoContext;
import com.velvedex.topoviz.server.dblayer.NetViewDAO;

import java.util.Enumeration;

/**
 * Bean that encapsulates more information functionality.
 */
public class MoreInfoSearchBean
{
   /**
    * A single TopoServer reference is shared by all instances. It is fetched by the first
    * constructor that finds it null, and retried by later constructors if that fetch failed.
    */
   private String m_Domain;
   private String m_InfoType;
   private String m_EntityName;

   private String m_ViewType;
   private int m_SrcIntObjId;
   private int m_DestIntObjId;

   private static TopoServerIFC s_TopoServer;

   /**
    * Default constructor.
    */
   public MoreInfoSearchBean()
   {
      /**
       * Obtain the TopoServer object.
       */

      if (s_TopoServer == null)
      {
         try
         {
           s_TopoServer = TopoContext.getContext().getTopoServer();
         }
         catch (Exception e)
         {
           System.err.println("Error instantiating MoreInfoSearchBean : " + e);
         }
      }
   }

   /**
    * Returns the domain to search in.
    */
   public String getDomain()
   {
      return m_Domain;
   }

   /**
    * Sets the domain.
    */
   public void setDomain(String domain)
   {
      m_Domain = domain;
   }

   /**
    * Returns the type of the information to get back.
    */
   public String getInfoType()
   {
      return m_InfoType;
   }

   /**
    * Sets the type of the information to get back.
    */
   public void setInfoType(String infoType)
   {
      m_InfoType = infoType;
   }

   /**
    * Returns the name of the entity to get information on.
    */
   public String getEntityName()
   {
      return m_EntityName;
   }

   /**
    * Sets the name of the entity to get information on.
    */
   public void setEntityName(String entityName)
   {
      m_EntityName = entityName;
   }

/**
 * Sets the source interface object id.
 */
   public void setSrcIntObjectId(int objid) {
      m_SrcIntObjId = objid;
   }

   /**
    * Returns the source interface object id.
    */
   public int getSrcIntObjectId() {
      return m_SrcIntObjId;
   }

   /**
    * Sets the destination interface object id.
    */
   public void setDestIntObjectId(int objid) {
      m_DestIntObjId = objid;
   }

   /**
    * Returns the destination interface object id.
    */
   public int getDestIntObjectId() {
      return m_DestIntObjId;
   }

   /**
    * Sets the view type.
    */
   public void setViewType(String viewType) {
      m_ViewType = viewType;
   }

   /**
    * Returns the view type.
    */
   public String getViewType()
   {
      return m_ViewType;
   }

   /**
    * Gets results based on information type
    */
   public String getResults()
   {
      StringBuffer result = new StringBuffer();

      if (m_InfoType.equals("MAIN_NODE") || m_InfoType.equals("INTERFACE")) {

         /**
          * Call the topo server for details
          */

         TopoProperty[] params = new TopoProperty[1];

         params[0] = new TopoProperty();
         params[0].put("EntityName", m_EntityName);
         params[0].put("INFO_TYPE", m_InfoType);

         try {
            // Only the first returned property set is displayed. An empty array or a null server
            // falls into the error branch below.
            TopoProperty entry = (s_TopoServer.getInfo(m_Domain, params))[0];

            result.append(getResultsTableHTML(entry));
         }
         catch (Exception e) {
            result.append("<p>Error obtaining information for entity " + escapeHtml(m_EntityName));
            System.err.println("MoreInfoSearchBean : Error obtaining information for entity " + m_EntityName);
         }

      } else if (m_InfoType.equals("connectivity")) {

      /**
       * Get connectivity information.
       */

         try
         {
            result.append(getResultsTableHTML(NetViewDAO.getConnectionInfo(m_ViewType, m_Domain, m_SrcIntObjId, m_DestIntObjId)));
         }
         catch (Exception e)
         {
            result.append("<p>Error obtaining information on connection between interfaces with ObjectIds " + m_SrcIntObjId + " and " + m_DestIntObjId +
                          " for domain " + escapeHtml(m_Domain));
            System.err.println("MoreInfoSearchBean : Error obtaining information on connection between interfaces with ObjectIds " + m_SrcIntObjId + " and " +
                               m_DestIntObjId + " for domain " + m_Domain + " : " + e);
         }
      }

      return result.toString();
   }

   /**
    * Builds a two-column name/value table with alternating row styles. A null or empty property
    * set gives plain text instead of a table.
    */
   private String getResultsTableHTML(TopoProperty info)
   {
      if (info == null || info.size() == 0) {
         return "No Results to Display";
      }

      StringBuffer output = new StringBuffer("<table>");

      output.append("<tr><td class=\"TBLHeader\" nowrap>Name</td>");
      output.append("<td class=\"TBLHeader\" nowrap>Value</td></tr>");

      int odd = 1;

      for (Enumeration e = info.enumerateKeys(); e.hasMoreElements();)
      {
         String name  = (String) e.nextElement();
         // A null value throws a NullPointerException before the skip check.
         String value = (info.get(name)).toString();

         // Skipped entries do not flip the row parity, so row shading stays alternating.
         if (name.equalsIgnoreCase("XMLDUMP") || name.equals("dummy"))
         {
            // Skip xml dump and dummy entries
            continue;
         }
         else if (odd == 1)
         {
            output.append("<tr>");
         }
         else
         {
            output.append("<tr class=\"TBLAltRow\">");
         }

         output.append("<td>");
         output.append(escapeHtml(name) + "</td>");
         output.append("<td>");
         output.append(escapeHtml(value) + "</td>");
         output.append("</tr>");

         odd = (odd == 1) ? 0 : 1;
      }

      output.append("</table>");

      return output.toString();
   }

   /**
    * Same escaping as ExtraInfoSearchBean: five characters, and null becomes "null".
    */
   private static String escapeHtml(String text)
   {
      String s = String.valueOf(text);
      StringBuffer out = new StringBuffer(s.length());

      for (int i = 0; i < s.length(); i++)
      {
         char c = s.charAt(i);

         switch (c)
         {
            case '&': out.append("&amp;"); break;
            case '<': out.append("&lt;"); break;
            case '>': out.append("&gt;"); break;
            case '"': out.append("&quot;"); break;
            case '\'': out.append("&#39;"); break;
            default: out.append(c);
         }
      }

      return out.toString();
   }
}

package com.velvedex.topoviz.bean;

import com.velvedex.topoviz.common.TopoConstants;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;

import org.apache.struts.action.ActionForm;

/**
 * Represents a network view record.
 */
public class NetViewBean extends ActionForm implements TopoConstants
{
   private int m_Id;
   private String m_Name;
   private String m_Type;
   private String m_Domain;
   private int m_Parent_dep;
   private String m_Layout;
   private boolean m_IncludeEndNodes;
   private boolean m_IncludeMPLSCoreNodes;
   private String m_FilterJoin;
   private String m_Background;
   private boolean m_Tile;
   private String m_AccessLevel;
   private String m_AccessId;
   private Hashtable m_Filters;

   /**
    * Constructor.
    *
    */
   public NetViewBean() {
      // The -1 id and parent mark a view that has no stored record and no parent.
      m_Id = -1;
      m_Name = "";
      m_Type = "container";
      m_Domain = "";
      m_Parent_dep = -1;
      m_Layout = "circular";
      m_FilterJoin = "and";
      m_IncludeEndNodes = false;
      m_IncludeMPLSCoreNodes = false;
      m_Background = "";
      m_Tile = false;
      m_AccessLevel = "global";
      m_AccessId = "";

      /**
       * Init filters.
       */
      m_Filters = new Hashtable();

      m_Filters.put("mainNodeDetails", "");
      m_Filters.put("interfaces",      "");
      m_Filters.put("mplsVpns",        "");
   }

   /**
    * Constructor.
    *
    * @param       view                    A row describing the view.
    * @param       viewFilters             The rows holding the view's filters.
    */
   public NetViewBean(ResultSet view, ResultSet viewFilters) throws SQLException {
      // this() runs first, so the standard filter keys exist even when viewFilters has no rows for
      // them. Stored rows with the same table name replace the defaults.
      this();

      m_Id = view.getInt("id");
      m_Name = view.getString("name");
      m_Type = view.getString("type");
      m_Domain = view.getString("domain");
      m_Parent_dep = view.getInt("parent");
      m_Layout = view.getString("layout");
      m_Background = view.getString("background");
      // Boolean.valueOf treats any text other than a case-insensitive "true", including null, as
      // false.
      m_Tile = Boolean.valueOf(view.getString("tile")).booleanValue();
      m_IncludeEndNodes = Boolean.valueOf(view.getString("includeEndNodes")).booleanValue();
      m_IncludeMPLSCoreNodes = Boolean.valueOf(view.getString("includeMPLSCoreNodes")).booleanValue();
      m_AccessLevel = view.getString("accessLevel");
      m_AccessId = view.getString("accessId");
      m_FilterJoin = view.getString("filterJoin");

      /**
       * Init filters.
       */
      while (viewFilters.next()) {
          // Each row maps a table name to its filter. A null name or filter makes Hashtable throw
          // a NullPointerException.
          m_Filters.put(viewFilters.getString("tableName"), viewFilters.getString("filter"));
      }
   }

   /**
    * Gets the Id.
    *
    * @return           The Id.
    */
   public int getId() {
      return m_Id;
   }

   /**
    * Sets the Id.
    *
    * @param        id      The Id.
    */
   public void setId(int id) {
      m_Id = id;
   }

   /**
    * Gets the name.
    *
    * @return          The name.
    */
   public String getName() {
      return m_Name;
   }

   /**
    * Sets the name.
    *
    * @param           name     A name to represent this view.
    */
   public void setName(String name) {
      m_Name = name;
   }

   /**
    * Gets the domain.
    *
    * @return               The domain to search for entities.
    */
   public String getDomain() {
      return m_Domain;
   }

   /**
    * Sets the domain.
    *
    * @param                domain      The domain to search for entities.
    */
   public void setDomain(String domain) {
      m_Domain = domain;
   }

   /**
    * Gets the parent.
    *
    * @return                   The parent view.
    */
   public int getParent() {
      return m_Parent_dep;
   }

   /**
    * Sets the parent.
    *
    * @param           parent           The parent view.
    */
   public void setParent(int parent) {
      m_Parent_dep = parent;
   }

   /**
    * Gets the layout.
    *
    * @return              The layout.
    */
   public String getLayout() {
      return m_Layout;
   }

   /**
    * Sets the layout.
    *
    * @param              layout        The layout to display for this view.
    */
   public void setLayout(String layout) {
      m_Layout = layout;
   }

   /**
    * Gets the background tile.
    *
    * @return                   The background tile.
    */
   public String getBackground() {
      return m_Background;
   }

   /**
    * Sets the background tile.
    *
    * @param                    background     The background tile.
    */
   public void setBackground(String background) {
      m_Background = background;
   }

   /**
    * Gets the boolean value stating whether the background is tiled.
    *
    * @return                      True if the background is tiled, false otherwise.
    */
   public boolean isTile() {
      return m_Tile;
   }

   /**
    * Sets the boolean value stating whether the background is tiled.
    *
    * @param                   tile        True if the background is tiled, false otherwise.
    */
   public void setTile(boolean tile) {
      m_Tile = tile;
   }

   /**
    * Gets the type.
    *
    * @return                  The type.
    */
   public String getType() {
      return m_Type;
   }

   /**
    * Sets the type.
    *
    * @param                   type       The type.
    */
   public void setType(String type) {
      m_Type = type;
   }

   /**
    * Gets the account access level for the view.
    *
    * @return                      The account access level for the view.
    */
   public String getAccessLevel() {
      return m_AccessLevel;
   }

   /**
    * Sets the account access level for the view.
    *
    * @param                        accessLevel       The account access level for the view.
    */
   public void setAccessLevel(String accessLevel) {
      m_AccessLevel = accessLevel;
   }

   /**
    * Gets the accessId.
    *
    * @return            The accessId.
    */
   public String getAccessId() {
      return m_AccessId;
   }

   /**
    * Sets the accessId.
    *
    * @param             accessId         The accessId.
    */
   public void setAccessId(String accessId) {
      m_AccessId = accessId;
   }

   /**
    * Gets the main node details filter for this view.
    *
    * @return                      The main node details filter for this view.
    */
   public String getMainNodeDetailsFilter() {
      return (String) m_Filters.get("mainNodeDetails");
   }

   /**
    * Sets the main node details filter for this view.
    *
    * @param                        filter     The main node details filter for this view.
    */
   public void setMainNodeDetailsFilter(String filter) {
      m_Filters.put("mainNodeDetails", filter);
   }

   /**
    * Gets the interfaces filter for this view.
    *
    * @return                   The interfaces filter for this view.
    */
   public String getInterfacesFilter() {
      return (String) m_Filters.get("interfaces");
   }

   /**
    * Sets the interfaces filter for this view.
    *
    * @param                    filter              The interfaces filter for this view.
    */
   public void setInterfacesFilter(String filter) {
      m_Filters.put("interfaces", filter);
   }

   /**
    * Gets the MPLS VPNs filter for this view.
    *
    * @return                   The MPLS VPNs filter for this view.
    */
   public String getMplsVpnsFilter() {
      return (String) m_Filters.get("mplsVpns");
   }

   /**
    * Sets the MPLS VPNs filter for this view.
    *
    * @param                    filter              The MPLS VPNs filter for this view.
    */
   public void setMplsVpnsFilter(String filter) {
      m_Filters.put("mplsVpns", filter);
   }

   /**
    * Returns an Enumeration of all the filter tables for this view.
    *
    * @return                  An Enumeration of all the filter tables for this view.
    */
   public Enumeration getFilterTables() {
      // The enumeration comes straight from the live table, so it reflects later puts or
      // clearFilters only through the old table it was taken from.
      return m_Filters.keys();
   }

   /**
    * Gets the filter for the specified table.
    *
    * @return                     The filter for the specified table.
    */
   public String getFilter(String tableName) {
      return (String) m_Filters.get(tableName);
   }

   /**
    * Sets the filter for the specified table.
    *
    * @param                          filter     The filter for the specified table.
    */
   public void setFilter(String tableName, String filter) {
      m_Filters.put(tableName, filter);
   }

   /**
    * Returns a Hashtable representation of the filter tables (table name, filter).
    *
    * @return                      A Hashtable representation of the filter tables (table name, filter).
    */
   public Hashtable getFilterTable() {
      // Returns the internal table itself, so a caller that modifies it changes this view's
      // filters.
      return m_Filters;
   }

   /**
    * Gets the flag indicating whether to include end nodes in the view.
    */
   public boolean isIncludeEndNodes() {
      return m_IncludeEndNodes;
   }

   /**
    * Sets the flag indicating whether to include end nodes in the view.
    */
   public void setIncludeEndNodes(boolean includeEndNodes) {
      m_IncludeEndNodes = includeEndNodes;
   }

   /**
    * Gets the flag indicating whether to include MPLS core nodes in the view.
    */
   public boolean isIncludeMPLSCoreNodes() {
      return m_IncludeMPLSCoreNodes;
   }

   /**
    * Sets the flag indicating whether to include MPLS core nodes in the view.
    */
   public void setIncludeMPLSCoreNodes(boolean includeMPLSCoreNodes) {
      m_IncludeMPLSCoreNodes = includeMPLSCoreNodes;
   }

   /**
    * Gets the filter join for the view.
    *
    * @return              The filter join for the view (and/or).
    */
   public String getFilterJoin() {
      return m_FilterJoin;
   }

   /**
    * Sets the filter join for the view.
    *
    * @param                      filterJoin       The filter join for the view (and/or).
    */
   public void setFilterJoin(String filterJoin) {
      m_FilterJoin = filterJoin;
   }

   /**
    * Clears the filters.
    */
   public void clearFilters() {
      // Unlike the constructor, this does not re-seed the standard keys, so their getters return
      // null until they are set again.
      m_Filters = new Hashtable();
   }
}

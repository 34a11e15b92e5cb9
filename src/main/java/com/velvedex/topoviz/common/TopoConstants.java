/*
 * Holds shared constants (strings, booleans, chars and ints): property keys, filter operators with
 * their MySQL forms, layout style names, database table and column names, view and filter column
 * names, user role numbers, image names, and update and limit defaults. Code that implements or
 * refers to the interface reads these values, so changing a value changes every key or column that
 * uses it. Every field in an interface is implicitly public, static and final, including the three
 * declared here without final.
 */
package com.velvedex.topoviz.common;

public interface TopoConstants
{
  /**
   * Each of these keys has a value equal to its own name, so the same key written as a literal
   * string still matches.
   */
  public static final String MAP_NAME = "MAP_NAME"; // saved map name (String)
  public static final String SERVER_MAP_NAME = "SERVER_MAP_NAME";
  public static final String MAP_DATA = "MAP_DATA"; // map data used by applet
  public static final String RIGHT_CLICK = "RIGHT_CLICK"; // triggered from browser
  public static final String RIGHT_CLICK_RVAL = "RIGHT_CLICK_RVAL"; // triggered from browser
  public static final String NODE_SELECTED = "NODE_SELECTED"; // triggered from browser
  public static final String EDGE_SELECTED = "EDGE_SELECTED"; // triggered from browser
  public static final String EDGE_IP_SOURCE = "EDGE_IP_SOURCE"; // triggered from browser
  public static final String EDGE_IP_DEST = "EDGE_IP_DEST"; // triggered from browser
  /**
   * Separator for joining several values into one string; it is distinct from the "~", "+" and
   * "|||" delimiters that TopoProperty uses.
   */
  public static final String STRING_DELIMITER = ",";
  public static final String MYSQL = "MySQL";
  /**
   * Though declared without final, this field is constant because interface fields are implicitly
   * final. The "$"-prefixed text is used exactly as written.
   */
  public static String WEBTOP_SERVER_NAME = "$selected_rows.ServerName";
  public static String WEBTOP_NODE = "$selected_rows.Node";
  public static String WEBTOP_NMOS_OBJ_INST = "$selected_rows.NmosObjInst";
  public static final String DEVICE_ID = "DEVICE_ID";  // Known to the world as a property enabling device menu
  public static final String DOMAIN = "DOMAIN";         // property: currently set domain
  /**
   * NUM_HOPS and NUMLEVELS below share the value "HOPS", so both name the same property key.
   */
  public static final String NUM_HOPS = "HOPS";
  public static final String VIEW_ROUTERS = "VIEW_ROUTERS";
  public static final String VIEW_SWITCHES = "VIEW_SWITCHES";
  public static final String VIEW_NODES = "VIEW_NODES";
  public static final String VIEW_CORE = "VIEW_CORE";
  public static final String FILTER = "FILTER";
  /**
   * Each display operator pairs with the *_MYSQL operator in the same position below: Like with
   * LIKE, Not Like with NOT LIKE, Equals with =, Not Equals with <>, and Regular Expression with
   * REGEXP.
   */
  public static final String FILTER_EXPR_LIKE = "Like";
  public static final String FILTER_EXPR_NOTLIKE = "Not Like";
  public static final String FILTER_EXPR_EQUALS = "Equals";
  public static final String FILTER_EXPR_NOTEQUALS = "Not Equals";
  public static final String FILTER_EXPR_REGEXP = "Regular Expression";
  public static final String FILTER_EXPR_LIKE_MYSQL = "LIKE";
  public static final String FILTER_EXPR_NOTLIKE_MYSQL = "NOT LIKE";
  public static final String FILTER_EXPR_EQUALS_MYSQL = "=";
  public static final String FILTER_EXPR_NOTEQUALS_MYSQL = "<>";
  public static final String FILTER_EXPR_REGEXP_MYSQL = "REGEXP";
  /**
   * The '*' wildcard pairs with '%', the SQL LIKE wildcard declared next.
   */
  public static final char FILTER_EXPR_WC_CHAR = '*';
  public static final char FILTER_EXPR_WC_CHAR_MYSQL = '%';
  public static final String FILTER_FIELD = "FILTER_FIELD";
  public static final String FILTER_EXPR = "FILTER_EXPR";
  public static final String DEFAULT_FILTER = "";
  /**
   * DEFAULT_FILTER_FIELD matches ENTITY_NAME and DEFAULT_FILTER_EXPR matches FILTER_EXPR_LIKE, but
   * they are separate literals, so changing one does not change the other.
   */
  public static final String DEFAULT_FILTER_FIELD = "EntityName";
  public static final String DEFAULT_FILTER_EXPR = "Like";
  public static final String NUMLEVELS = "HOPS";
  public static final String LAYOUTSTYLE = "LayoutStyle";
  public static final String OLD_LAYOUTSTYLE = "OldLayoutStyle";
  public static final String HIERARCHICAL = "hierarchical";
  public static final String SYMMETRIC = "symmetric";
  public static final String ORTHOGONAL = "orthogonal";
  public static final String CIRCULAR = "circular";
  /**
   * Defaults that pair by name with VIEW_ROUTERS, VIEW_SWITCHES and VIEW_NODES: routers and
   * switches default to true, nodes to false.
   */
  public static final boolean DEFAULTVIEWROUTERS = true;
  public static final boolean DEFAULTVIEWSWITCHES = true;
  public static final boolean DEFAULTVIEWNODES = false;
  public static final int DEFAULTNUMLEVELS = 1;
  /**
   * Defined by reference to HIERARCHICAL rather than as a literal, so it follows any change to
   * that constant.
   */
  public static final String DEFAULTLAYOUTSTYLE = HIERARCHICAL;
  public static final String NCP_DBNAME = "ncp";
  public static final String DEFAULT_DBNAME = "nmos";
  // Constants for database tables and fields
  public static final String DOMAINS_TABLE = "domains";
  /**
   * MySQL table names can be case-sensitive depending on the server platform, so the mixed case in
   * these values must match the schema exactly.
   */
  public static final String MAIN_NODE_TABLE = "mainNodeDetails";
  public static final String INTERFACES_TABLE = "interfaces";
  // fields in the domains table
  public static final String DOMAIN_NAME = "DomainName";
  public static final String DATABASE_NAME = "DatabaseName";
  public static final String LAST_UPDATED = "LastUpdated";
  // fields in the mainNodeDetails table
  public static final String ENTITY_NAME = "EntityName";
  public static final String IP_ADDRESS = "IPAddress";
  public static final String OBJECT_ID = "ObjectId";
  public static final String CLASSNAME = "ClassName";
  public static final String DESCRIPTION = "Description";
  public static final String ENTITY_OID = "EntityOid";
  public static final String TOPOVIZ_TYPE = "topoVizType";
  /**
   * These lowercase type strings are separate literals from the STD_IMAGE_* names, even where the
   * text matches, as with "router", "switch" and "hub".
   */
  public static final String ROUTER_TYPE = "router";
  public static final String SWITCH_TYPE = "switch";
  public static final String NODE_TYPE = "node";
  public static final String HUB_TYPE = "hub";
  public static final String SUBNET_TYPE = "subnet";
  public static final String CHASSIS_NAME = "ChassisName";
  // fields in the interfaces table
  public static final String SUBNET = "Subnet";
  public static final String VLAN_ID = "VLANId";
  // fields in the connectivity table
  public static final String CONNECTIVITY = "connectivity";
  public static final String L3CONN_TABLE = "Layer3Connectivity";
  public static final String L3CONNVIS_TABLE = "L3ConnVisual";
  /**
   * Source and destination columns come in SRC_/DEST_ pairs that differ only in the "src"/"dest"
   * prefix, for example srcIntIPAddress and destIntIPAddress.
   */
  public static final String SRC_OBJ_ID = "srcObjectId";
  public static final String DEST_OBJ_ID = "destObjectId";
  public static final String SRC_ENT_NAME = "srcEntityName";
  public static final String DEST_ENT_NAME = "destEntityName";
  public static final String SRC_INT_OBJ_ID = "srcIntObjectId";
  public static final String DEST_INT_OBJ_ID = "destIntObjectId";
  public static final String SRC_INT_IP = "srcIntIPAddress";
  public static final String DEST_INT_IP = "destIntIPAddress";
  public static final String SRC_INT_CARD = "srcIntCardPort";
  public static final String DEST_INT_CARD = "destIntCardPort";
  public static final String SRC_INT_DESC = "srcIntifDescr";
  public static final String DEST_INT_DESC = "destIntifDescr";
  public static final String SRC_INT_INDEX = "srcIntifIndex";
  public static final String DEST_INT_INDEX = "destIntifIndex";
  public static final String SRC_IP = "srcIPAddress";
  public static final String DEST_IP = "destIPAddress";
  /**
   * The display prefixes are uppercase "SOURCE" and "DEST", separate from the lowercase column
   * prefixes. SRC_DISPLAY_ENT_NAME spells out "SOURCE" followed by "name" as one literal rather
   * than building it from the prefix.
   */
  public static final String SRC_DISPLAY_PREFIX = "SOURCE";            // prefix to distinguish fields for displaying in the Browser
  public static final String DEST_DISPLAY_PREFIX = "DEST";
  public static final String SRC_DISPLAY_ENT_NAME = "SOURCEname";
  public static final String MPLS_TABLE = "mplsVpns";
  public static final String VPN_NAME = "VpnName";
  /**
   * The value "IntObjectId" differs from the constant's name, so search by value when tracing this
   * column.
   */
  public static final String VPN_OBJECT_ID = "IntObjectId";
  public static final String MPLS_DEVICE_TYPE = "deviceType";
  public static final String MPLS_BASE_NAME = "BaseName";
  public static final String MPLS_CORE_TYPE = "core";
  /**
   * "core" is lowercase while PE and CE are uppercase, so a case-sensitive comparison must match
   * them exactly.
   */
  public static final String MPLS_PE_TYPE = "PE";
  public static final String MPLS_CE_TYPE = "CE";
  /**
   * MPLS_CORE_CLOUD_IMAGE has the same text as STD_IMAGE_CLOUD below but is a separate literal.
   */
  public static final String MPLS_CORE_CLOUD = "MPLS_CORE_CLOUD";
  public static final String MPLS_CORE_CLOUD_IMAGE = "cloud";
  public static final String MPLS_CORE_CLOUD_TEXT = "MPLS CORE";
  /**
   * Unlike the other keys in this group, this value contains a space.
   */
  public static final String ID = "Device ID";
  public static final String SYSNAME = "SysName";
  public static final String SYSDESCR = "SysDescr";
  public static final String SYSOBJID = "SysObjectID";
  public static final String SYSCONTACT = "SysContact";
  public static final String SYSLOCATION = "SysLocation";
  public static final String SYSSERVICES = "SysServices";
  public static final String SYSUPTIME = "SysUpTime";
  
  // data members for the showTextOnNodes model
  public static final String DISPLAY_TEXT_ON_NODES = "DISPLAY_TEXT_ON_NODES";
  public static final String IP_ONLY = "IP_ONLY";
  public static final String NAME_ONLY = "NAME_ONLY";
  public static final String NO_TEXT = "NO_TEXT";
  
  /**
   * Each setting here is a key string paired with a *_VALUE default of the matching type, such as
   * STATUS_UPDATE_PERIOD with 10 and MAX_NODE_STATUS with 2000.
   */
  public static final String ALLOW_STATUS = "ALLOW_STATUS";
  public static final boolean ALLOW_STATUS_VALUE = true;
  public static final String STATUS_UPDATE_PERIOD = "STATUS_UPDATE_PERIOD";
  public static final int STATUS_UPDATE_PERIOD_VALUE = 10;
  /**
   * The minimum of 1 is below the default of 10, so the default meets that lower bound.
   */
  public static final String MIN_STATUS_UPDATE_PERIOD = "MIN_STATUS_UPDATE_PERIOD"; 
  public static final int MIN_STATUS_UPDATE_PERIOD_VALUE = 1;
  public static final String MAX_HOP_STATUS = "MAX_HOP_STATUS";
  public static final int MAX_HOP_STATUS_VALUE = 10;
  public static final String MAX_NODE_STATUS = "MAX_NODE_STATUS";
  public static final int MAX_NODE_STATUS_VALUE = 2000;
  // this property defines what to do with the LiveViewTree info
  public static final String INFO_TYPE = "INFO_TYPE";
  public static final String MAIN_NODE = "MAIN_NODE"; // show details of a particular device
  public static final String MAIN_NODE_INTERFACES = "MAIN_NODE_INTERFACES"; // show interfaces of a particular device
  public static final String INTERFACE = "INTERFACE"; // show details of a particular interface
  public static final String XMLDUMP = "XMLDUMP"; // just dump out the Live View object
  public static final String DOMAIN_LIST = "DOMAIN_LIST"; // send list of domains to the browser
  /**
   * MAX_HOP_COUNT_VALUE (20) is twice MAX_HOP_STATUS_VALUE (10), but the two are separate
   * constants and neither is derived from the other.
   */
  public static final String MAX_HOP_COUNT = "MAX_HOP_COUNT";
  public static final int MAX_HOP_COUNT_VALUE = 20;
  
  // these are the names of the folders on the server
  public static final String VIEW = "Views";
  /**
   * These folder names contain spaces and mixed case, so they must be matched exactly as written.
   */
  public static final String PHYSICAL = "Physical Connectivity";
  public static final String LAYER3 = "Layer 3 Connectivity";
  public static final String MPLS = "MPLS Views";
  
  // user roles
  public static final int ROOT = 1;
  /**
   * Roles are consecutive integers from ROOT (1) to NOBODY (4). UNKNOWN uses Integer.MIN_VALUE, so
   * it compares below every role and cannot collide with any of them.
   */
  public static final int ADMINISTRATOR = 2;
  public static final int USER = 3;
  public static final int NOBODY = 4;
  public static final int UNKNOWN = Integer.MIN_VALUE;
  
  // images
  public static final String STD_IMAGE_CLOUD = "cloud";
  /**
   * STD_IMAGE_NODE is "end_node", while NODE_TYPE is "node"; the router, switch and hub images do
   * match their type strings.
   */
  public static final String STD_IMAGE_HUB = "hub";
  public static final String STD_IMAGE_SWITCH = "switch";
  public static final String STD_IMAGE_NODE = "end_node";
  public static final String STD_IMAGE_ROUTER = "router";
  
  /**
   * Each of these three values equals its own constant name.
   */
  public static final String HIDEMENU = "HIDEMENU";
  public static final String HIDECONFIG = "HIDECONFIG";
  public static final String NETWORKVIEW = "NETWORKVIEW";
  
  // tables
  public static final String TABLE_VIEWS = "views";
  public static final String TABLE_FILTERS = "filters";
  
  // view hierarchy columns
  public static final String VIEW_ID = "id";
  public static final String VIEW_NAME = "name";
  public static final String VIEW_TYPE = "type";
  public static final String VIEW_DOMAIN = "domain";
  public static final String VIEW_PARENT = "parent";
  // physical view only fields
  public static final String VIEW_LAYOUT = "layout";
  public static final String VIEW_FILTER_JOIN = "filterJoin";
  public static final String VIEW_INCLUDE_END_NODES = "includeEndNodes";
  public static final String VIEW_INCLUDE_MPLS_CORE_NODES = "includeMPLSCoreNodes";
  public static final String VIEW_BACKGROUND = "background";
  public static final String VIEW_TILE = "tile";
  // level-container fields
  public static final String VIEW_ACCESS_LEVEL = "accessLevel";
  public static final String VIEW_ACCESS_ID = "accessId";
  public static final String VIEW_SAVEDMAP = "savedMap";
  public static final String VIEW_SAVEDMAPTIMESTAMP = "savedMapTimestamp";
  // filter columns
  public static final String FILTER_VIEW_ID = "viewId";
  public static final String FILTER_TABLE_NAME = "tableName";
  public static final String FILTER_VALUE = "filter";
  public static final String FILTER_COUNT = "filterCount";   // each time a table/filter is added, the filter becomes (filter0, filter1, filter2, etc)
  public static final String SELECTED_ID = "selectedId";
  public static final String SELECTED_ID_COUNT = "selectedIdCount";   // each time a level is changedd, the selectedId becomes (0, 1, 2, etc)

  // types
  /**
   * This is the prefix that each sub view has.
   * 
   * Be sure that each sub view that has to have this prefix, the prefix is included before
   * the nodeName.
   */
  public static final String VIEW_PREFIX = "VIEW";
  /**
   * TYPE_LAYER3 and TYPE_MPLS are short lowercase forms, distinct from the folder names LAYER3 and
   * MPLS, whose values are "Layer 3 Connectivity" and "MPLS Views".
   */
  public static final String TYPE_CONTAINER = "container";
  public static final String TYPE_PHYSICAL = "physical";
  public static final String TYPE_LAYER3 = "layer3";
  public static final String TYPE_MPLS = "mpls";
  
  // and-or joins
  public static final String FILTER_AND = "and";
  public static final String FILTER_OR = "or";
  
  // access levels
  public static final String LEVEL_GLOBAL = "global";
  public static final String LEVEL_GROUP = "group";
  public static final String LEVEL_USER = "user";
  
  // action strings for treemodel contextmenu
  public static final String ACTION_DELETE = "delete";
  public static final String ACTION_MOVE = "move";
  
  // configurtion data file stuff
  public static final String TOPOLOGY_UPDATE_PERIOD = "topologyupdateperiod";
  /**
   * "statusupdateperiod" is a different key from STATUS_UPDATE_PERIOD.
   * DEFAULT_STATUS_UPDATE_PERIOD repeats 10 as a separate literal from STATUS_UPDATE_PERIOD_VALUE,
   * so changing one leaves the other as it is.
   */
  public static final String STATUS_UPDATE_PERIOD_PROP = "statusupdateperiod";
  public static final int DEFAULT_STATUS_UPDATE_PERIOD = 10;
  public static final int TREE_STATUS_UPDATE_MULTIPLIER = 3;
}

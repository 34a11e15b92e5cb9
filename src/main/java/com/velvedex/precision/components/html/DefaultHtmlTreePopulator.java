package com.velvedex.precision.components.html;

import com.velvedex.common.htmlcomponents.NCException;
import com.velvedex.common.htmlcomponents.tree.AbstractTreePopulator;
import com.velvedex.common.htmlcomponents.tree.TreeIfc;
import com.velvedex.common.htmlcomponents.tree.TreeNodeIfc;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

/**
 * DefaultHtmlTreePopulator is a specialist implementation of
 * AbstractTreePopulator that works with DefaultHtmlTreeNodes and
 * provides a default population algorithm to work with the standard types
 * of DefaultHtmlNode.
 */
public class DefaultHtmlTreePopulator
    extends AbstractTreePopulator
    implements Serializable
{
    private String m_ContextPath;

    private String m_TreeServlet;

    private String m_GenerateWhat;

    private String m_RefreshOption="dataStatus";

    private int m_RefreshRate=0;

    private DefaultHtmlTreeNode m_RootNode;

    private DefaultHtmlTree m_DataTree;

    private DefaultHtmlTreeNode m_ParentNode;

    private boolean m_RefreshStatus=false;

    private String m_SubmenuId;

    private String[] m_ColHeadings;

    private int[] m_ColWidths;

    private HashMap m_StatusIconMap;

    public static final int DEFAULT_COLUMN_WIDTH=20;

    /**
     * Default map containing a mapping between a status string and the name
     * of its associated status icon file.
     */
    public static final HashMap DEFAULT_STATUS_ICON_MAP;
    static {
        // A mutable HashMap shared by every instance that keeps the default icon map.
        DEFAULT_STATUS_ICON_MAP = new HashMap();
        DEFAULT_STATUS_ICON_MAP.put("clear", "clear_status.png");
        DEFAULT_STATUS_ICON_MAP.put("critical", "critical_status.png");
        DEFAULT_STATUS_ICON_MAP.put("indeterminate", "indeterminate_status.png");
        DEFAULT_STATUS_ICON_MAP.put("major", "major_status.png");
        DEFAULT_STATUS_ICON_MAP.put("minor", "minor_status.png");
        DEFAULT_STATUS_ICON_MAP.put("unknown", "unknown_status.png");
        DEFAULT_STATUS_ICON_MAP.put("warning", "warning_status.png");
    }

    public DefaultHtmlTreePopulator(){
        // Every field but the root is left null; the default root's children, added through
        // getRoot, are what populating copies.
        this(null, null, new DefaultHtmlTreeNode(null), null, null);
    }

    public DefaultHtmlTreePopulator(String contextPath, String treeServlet, DefaultHtmlTreeNode rootNode){
        this(contextPath, treeServlet, rootNode, null, null);
    }

    public DefaultHtmlTreePopulator(String contextPath, String treeServlet, DefaultHtmlTreeNode rootNode, String[] colHeadings, int[] colWidths){
        m_ContextPath=contextPath;
        m_TreeServlet=treeServlet;
        m_RootNode=rootNode;
        setAdditionalColumns(colHeadings, colWidths);
        // The shared static map is assigned, not copied, so changing the returned map affects
        // every populator still using the default.
        m_StatusIconMap=DEFAULT_STATUS_ICON_MAP;
    }

    public String getContextPath(){
        return m_ContextPath;
    }

    public void setContextPath(String path){
        m_ContextPath = path;
    }

    /**
     * Populates a DefaultHtmlTree with the contents found in the data source.
     * This should be used when the tree is initially constructed. The flag
     * m_RefreshStatus must be set to false before calling constructTree().
     * This must be passed the input tree complete with any extra
     * columns that it may be needing for this particular tree.
     * @param tree The tree to be populated with data.
     * @throws NCException If the data populator experiences problems handling
     * the data input.
     */
    public void populateTree(TreeIfc tree) throws NCException{
        m_ParentNode=null;
        m_DataTree=(DefaultHtmlTree)tree;
        m_RefreshStatus=false;
        constructTree();
    }

    /**
     * Populates a DefaultHtmlTree with updated contents found in the data
     * source. This should be used when a single node is being updated (i.e. a
     * user has clicked on one). The flag m_RefreshStatus must be set to false
     * before calling constructTree(). This must be
     * passed a node that makes up the root node of the branch to be updated.
     * @param parent The parent node of a subtree/branch to be populated with
     * data.
     * @throws NCException If the data populator experiences problems handling
     * the data input.
     */
    public void populateBranch(TreeNodeIfc parent) throws NCException{
        // m_DataTree is not reset here, so a branch call relies on an earlier populateTree or
        // refreshStatusTree having set the tree.
        m_ParentNode=(DefaultHtmlTreeNode)parent;
        m_RefreshStatus=false;
        constructTree();
    }

    /**
     * Refreshes the status values of an existing DefaultHtmlTree. The flag
     * m_RefreshStatus must be set to true before calling
     * constructTree(). This must be passed the input tree complete
     * with any extra columns that it may be needing for this particular tree.
     * @param tree The tree to be populated with status data.
     * @throws NCException If the data populator experiences problems handling
     * the data input.
     */
    public void refreshStatusTree(TreeIfc tree) throws NCException{
        m_ParentNode=null;
        m_DataTree=(DefaultHtmlTree)tree;
        m_RefreshStatus=true;
        constructTree();
    }

    /**
     * Refreshes the status values of a branch of an existing DefaultHtmlTree.
     * This should be used when a single node is being updated (i.e. a user has
     * clicked on one). The flag m_RefreshStatus must be set to true before
     * calling constructTree(). This must be passed a node that makes up the
     * root node of the branch to be updated.
     * @param parent The parent node of a subtree/branch to be populated with
     * data.
     * @throws NCException If the data populator experiences problems handling
     * the data input.
     */
    public void refreshStatusBranch(TreeNodeIfc parent) throws NCException{
        // Like populateBranch, this reuses the m_DataTree from the last whole-tree call.
        m_ParentNode=(DefaultHtmlTreeNode)parent;
        m_RefreshStatus=true;
        constructTree();
    }

    public String getGenerateOnOutput(){
        return m_GenerateWhat;
    }

    public void setGenerateOnOutput(String whatToGenerate){
        m_GenerateWhat=whatToGenerate;
    }

    public String getIdOfSubmenuToExpand(){
        return m_SubmenuId;
    }

    public void setIdOfSubmenuToExpand(String id){
        m_SubmenuId=id;
    }

    public String getTreeServlet(){
        return m_TreeServlet;
    }

    public String getRefreshOption(){
        return m_RefreshOption;
    }

    public void setRefreshOption(String option){
        m_RefreshOption=option;
    }

    public int getRefreshRate(){
        return m_RefreshRate;
    }

    public void setRefreshRate(int time){
        m_RefreshRate=time;
    }

    public int getNumAdditionalCols(){
        int numCols=0;
        if (m_ColHeadings!=null){
            numCols=m_ColHeadings.length;
        }
        return numCols;
    }

    public String[] getColHeadings(){
        return m_ColHeadings;
    }

    /**
     * Either array may be null. Widths given without headings are kept as they are; headings
     * without widths get DEFAULT_COLUMN_WIDTH for each column, e.g. three headings give widths
     * {20, 20, 20}. Both null clears the columns.
     */
    public void setAdditionalColumns(String[] headings, int[] widths){
        // Lengths are checked only when both arrays are present.
        if (headings!=null && widths!=null && headings.length!=widths.length){
            throw new ArrayIndexOutOfBoundsException("Arrays of column headings and column widths must be of equal length");
        }
        m_ColHeadings=headings;
        if (widths!=null){
            m_ColWidths=widths;
        }else {
            if (headings!=null){
                m_ColWidths=new int[headings.length];
                for (int i=0; i<headings.length; i++){
                    m_ColWidths[i]=DEFAULT_COLUMN_WIDTH;
                }
            }else {
                m_ColWidths=null;
            }
        }
    }

    public int[] getColWidths(){
        return m_ColWidths;
    }

    public Map getStatusIconMap(){
        return m_StatusIconMap;
    }

    public void setStatusIconMap(HashMap map){
        m_StatusIconMap=map;
    }

    public DefaultHtmlTreeNode getRoot(){
        return m_RootNode;
    }

    /**
     * Mirrors the subtree under node into m_DataTree. makeCurrentNode opens the submenu for node
     * and submenuDone closes it, so each recursive call must stay balanced between the two or
     * later nodes are attached at the wrong level.
     */
    private void doChildNodes(DefaultHtmlTreeNode node){
        String nodeId=node.getId();
        m_DataTree.makeCurrentNode(nodeId);
        m_DataTree.makeCurrentNodeSubmenu(true);
        Enumeration e=node.children();
        while(e.hasMoreElements()){
            DefaultHtmlTreeNode kid=(DefaultHtmlTreeNode)e.nextElement();
            m_DataTree.addNode(kid.getId(), kid.getUrl(), kid.getTarget(),
                               kid.getTooltip(), kid.getIcon(), kid.getDisplayText());
            // addNode is expected to leave the new node current, so the icons are set on the node
            // just added.
            m_DataTree.getCurrentNode().setOpenedIcon(kid.getOpenedIcon());
            m_DataTree.getCurrentNode().setClosedIcon(kid.getClosedIcon());
            if (kid.getChildCount()>0){
                doChildNodes(kid);
            }
        }
        m_DataTree.submenuDone();
    }

    /**
     * Copies the source model under m_RootNode into m_DataTree, either whole (m_ParentNode null)
     * or from the node whose id matches m_ParentNode. In structure mode nodes are added; in status
     * mode only the stats of display nodes that already exist are overwritten.
     */
    protected void constructTree(){
        DefaultHtmlTreeNode srcRoot=null;
        // The branch is found by id in the source model, not by reference, so the node passed in
        // may be a display node. If no id matches, srcRoot stays null and the later srcRoot calls
        // throw NullPointerException.
        if (m_ParentNode!=null){
            //find the currentNode in the tree
            Enumeration e=m_RootNode.breadthFirstEnumeration();
            while(e.hasMoreElements()){
                DefaultHtmlTreeNode node=(DefaultHtmlTreeNode)e.nextElement();
                if (node.getId().equals(m_ParentNode.getId())){
                    srcRoot=node;
                    m_DataTree.makeCurrentNode(m_ParentNode.getId());
                    m_DataTree.makeCurrentNodeSubmenu(true);
                    break;
                }
            }
        }else {
            // With no parent node the current node of m_DataTree is left as is, so the root text
            // update below lands on whatever node the tree had current.
            srcRoot=m_RootNode;
        }

        if (!m_RefreshStatus){
            //always want to update the root text
            String newRootText=srcRoot.getDisplayText();
            // The current node was set above, either to the matched parent or left unchanged, so
            // this renames that node and not a child.
            m_DataTree.updateCurrentNodeText(newRootText);
            //add each child of srcRoot, and its descendants, to the display tree
            Enumeration e=srcRoot.children();
            while(e.hasMoreElements()){
                DefaultHtmlTreeNode kid=(DefaultHtmlTreeNode)e.nextElement();
                m_DataTree.addNode(kid.getId(), kid.getUrl(), kid.getTarget(),
                                   kid.getTooltip(), kid.getIcon(), kid.getDisplayText());
                m_DataTree.getCurrentNode().setOpenedIcon(kid.getOpenedIcon());
                m_DataTree.getCurrentNode().setClosedIcon(kid.getClosedIcon());
                // Only nodes with children open a submenu, so leaves never get an empty submenu.
                if (kid.getChildCount()>0){
                    //recurse
                    doChildNodes(kid);
                }
            }
        }else {
            //the status of each object is dealt with here...
            //if this is a refresh of the status values, we can loop through
            //the display nodes in the HtmlTree and update them using the srcRoot
            //model

            //set currentNode as the parent node, if not then default to root of tree
            if (m_ParentNode!=null){
                String pId=m_ParentNode.getId();
                m_DataTree.makeCurrentNode(pId);
            }else {
                // Assumes the display tree's root is itself a DefaultHtmlTreeNode; any other root
                // type throws ClassCastException.
                DefaultHtmlTreeNode domTreeRoot=(DefaultHtmlTreeNode)m_DataTree.getRoot();
                m_DataTree.makeCurrentNode(domTreeRoot.getId());
            }

            //loop down through srcRoot to build up list of each display node
            //which needs to have its status icon updated
            Enumeration e=srcRoot.breadthFirstEnumeration();
            while(e.hasMoreElements()){
                TreeNodeIfc tmpNode=(TreeNodeIfc)e.nextElement();
                String nodeId=tmpNode.getId();
                TreeNodeIfc dispNode=m_DataTree.getNode(nodeId);
                // Source nodes with no display counterpart are skipped, so a status refresh never
                // adds nodes; a structural populate is needed first.
                if (dispNode!=null){
                    dispNode.setStats(tmpNode.getStats());
                }
            }
        }
    }
}

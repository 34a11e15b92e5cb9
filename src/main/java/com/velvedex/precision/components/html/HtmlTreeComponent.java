package com.velvedex.precision.components.html;

import com.velvedex.common.htmlcomponents.NCException;
import com.velvedex.common.htmlcomponents.tree.TreeConstants;
import com.velvedex.common.htmlcomponents.tree.TreeIfc;
import com.velvedex.common.htmlcomponents.tree.TreeNodeIfc;
import com.velvedex.common.htmlcomponents.tree.TreePopulatorIfc;

import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.Enumeration;

import org.apache.ecs.html.Frame;
import org.apache.ecs.html.FrameSet;
import org.apache.ecs.html.Html;

/**
 * Renders a navigation tree either as a frameset page or as the tree code frame, chosen per
 * request by the populator's generate value. Keeps the data tree and the code frame between
 * outputs, so one instance serves repeated requests.
 */
public class HtmlTreeComponent
    extends Html
    implements TreeConstants{

  /** The String Default title displayed by this HtmlTreeComponent.
   */
  public static final String DEFAULT_TITLE = "NETCOOL";

  private HtmlHeader m_Header;
  private boolean firstTime = true;
  private TreeIfc m_Tree = null;
  private TreePopulatorIfc m_TreePopulator = null;
  private HtmlTreeCodeFrame m_TreeCodeFrame = null;
  private String m_Context;
  private String backgroundImg = null;
  private FrameSet fsOuter = null;

  /**
  * Constructor
  * @param contextPath String
  * @param populator TreePopulatorIfc
  * @throws   NCException
  */
  public HtmlTreeComponent(String contextPath, TreePopulatorIfc populator) throws NCException {
    this(contextPath, populator, null, null);
  }

  /**
   * Constructor
  * @param contextPath String
  * @param populator TreePopulatorIfc
  * @param tree TreeIfc
  * @throws NCException
   */
  public HtmlTreeComponent(String contextPath, TreePopulatorIfc populator, TreeIfc tree)
      throws NCException {
    this(contextPath, populator, tree, null);
  }

  /**
  * Constructor
  * @param contextPath String
  * @param populator TreePopulatorIfc
  * @param tree TreeIfc
  * @param backgroundImgUrl Url for background image (if any) of header
  * @throws NCException
   */
  public HtmlTreeComponent(String contextPath, TreePopulatorIfc populator, TreeIfc tree, String backgroundImgUrl)
      throws NCException {

    m_Context = contextPath;
    backgroundImg = backgroundImgUrl;
    init(populator, tree);
  }

  /**
   * Returns the header object.
   * @return  HtmlHeader
   */
  public HtmlHeader getHeader() {
    return m_Header;
  }

 /**
  * Get the 'data' tree.
  * @return TreeIfc
  */
 public TreeIfc getDataTree(){
   return m_Tree;
 }

 /**
   *  Depending on the populator's "generate" value, output
  * the tree codeFrame or the frameset for the tree.
  * @param os OutputStream
   */
  public void output(OutputStream os) {

    // A null generate value is treated like "frames", so a first request with no parameter gets
    // the frameset. Any other unrecognised value writes nothing at all.
    if (m_TreePopulator.getGenerateOnOutput() == null) {
      generateFrameset();
      super.output(os);
    }
    else if (m_TreePopulator.getGenerateOnOutput().equals("frames")) {
      generateFrameset();
      super.output(os);
    }
    else if (m_TreePopulator.getGenerateOnOutput().equals("code")) {
      generateTreeCodeFrame().output(os);
    }
   else if (m_TreePopulator.getGenerateOnOutput().equals("branch")) {
     generateTreeCodeFrame(m_TreePopulator.getIdOfSubmenuToExpand()).output(os);
   }
  }

  /**
   * Depending on the populator's "generate" value, output
   * the tree codeFrame or the frameset for the tree.
   * @param writer PrintWriter
   */
  public void output(PrintWriter writer) {

    // Same dispatch as the OutputStream version; keep the two in step when adding a generate
    // value.
    if (m_TreePopulator.getGenerateOnOutput() == null) {
      generateFrameset();
      super.output(writer);
    }
    else if (m_TreePopulator.getGenerateOnOutput().equals("frames")) {
      generateFrameset();
      super.output(writer);
    }
    else if (m_TreePopulator.getGenerateOnOutput().equals("code")) {
      generateTreeCodeFrame().output(writer);
    }
    else if (m_TreePopulator.getGenerateOnOutput().equals("branch")) {
      generateTreeCodeFrame(m_TreePopulator.getIdOfSubmenuToExpand()).output(writer);
    }
  }


  /**
   * Returns the TreePopulator for this HtmlTreeComponent.
   * @return TreePopulatorIfc
   */
  public TreePopulatorIfc getTreePopulator() {
    return m_TreePopulator;
  }

  /**
   * Generates an outer frameset holding a cache frame and an inner frameset
   * made of a menu frame and a code frame (whose source is the tree servlet).
   */
  protected void generateFrameset() {

    // Removes any body so the page holds only the frameset, as a frameset document cannot also
    // carry a body.
    removeElement("body");

    // On repeat calls the old inner frameset is dropped so that only one "fsInner" element exists;
    // the cache frame and outer frameset are reused.
    if (fsOuter != null) {
      fsOuter.removeElement("fsInner");
    }

    // First time called? Set up outer frameset and add it to the document
    if (fsOuter == null) {
      fsOuter = new FrameSet();
      // Row height 0 hides the cache frame, and "*" gives the rest of the window to the inner
      // frameset.
      fsOuter.setRows("0,*");
      fsOuter.addAttribute("border", "0");
      fsOuter.addAttribute("frameborder", "no");

      Frame fCache = new Frame();
      fCache.setName("cache");
      fCache.setSrc(m_Context + "/treeCache.jsp");
      fCache.setMarginWidth(0);
      fCache.setMarginHeight(0);
      fCache.setFrameBorder(false);
      fCache.setScrolling("no");
      fsOuter.addElement("cache", fCache);

      // The outer frameset is added to the document only once, guarded by the null check above.
      addElement("frameset", fsOuter);
    }

    FrameSet fs = new FrameSet();

       // The code frame gets zero width, so only the menu frame is visible; the code frame just
       // loads the generated tree script.
       fs.setCols("*,0");
       fs.addAttribute("border", "0");
       fs.addAttribute("frameborder", "no");

    Frame fMenu = new Frame();
    fMenu.setName("menu");
    fMenu.setSrc(m_Context + "/treeEmpty.jsp");
    fMenu.setMarginWidth(0);
    fMenu.setMarginHeight(0);
    fMenu.setFrameBorder(false);
    fMenu.setScrolling("auto");

    fs.addElement("menu", fMenu);

    Frame fMenuCode = new Frame();
    fMenuCode.setName("code");
    String treeServletQueryParams = m_TreePopulator.getTreeServlet();
    // Does the treeServlet parameter have any query parameters already?
    if (treeServletQueryParams != null && treeServletQueryParams.indexOf("?") > 0) {
      fMenuCode.setSrc(m_TreePopulator.getContextPath() + "/" +
                       "" + treeServletQueryParams +
                       "&generate=" + "code");
    }
    else {
      fMenuCode.setSrc(m_TreePopulator.getContextPath() + "/" +
                       "" + treeServletQueryParams +
                       "?generate=" + "code");
    }
    fMenuCode.setMarginWidth(0);
    fMenuCode.setMarginHeight(0);
    fMenuCode.setFrameBorder(false);
    fMenuCode.setScrolling("no");

    fs.addElement("code", fMenuCode);

    fsOuter.addElement("fsInner", fs);
  }

  protected Html generateTreeCodeFrame(){
    return generateTreeCodeFrame(null);
  }

  /**
   * Refreshes the whole tree (submenuId null) or expands one dynamic branch,
   * then generates the tree code frame.
   * @param submenuId String
   * @return Html
   */
  protected Html generateTreeCodeFrame(String submenuId) {

    // Any NCException from refresh, expansion or code generation is turned into an error frame, so
    // the caller always gets an Html to output.
    try {
      if (submenuId == null) {
        refreshTree();
      }
      else {
        expandDynamicBranch(submenuId);
      }
      // The code frame is rebuilt only on first use or after an error frame; otherwise the
      // existing frame is reused and regenerated over the shared tree.
      if (m_TreeCodeFrame == null || m_TreeCodeFrame.errorEncountered()) {
        m_TreeCodeFrame = new HtmlTreeCodeFrame(m_Context, m_TreePopulator, m_Tree, backgroundImg);
      }
      m_TreeCodeFrame.generateTreeCode();
    }
    catch (NCException e) {
      m_TreeCodeFrame = new HtmlTreeCodeFrame(m_Context, e);
    }

    return m_TreeCodeFrame;
  }

  /**
   * Performs initialization of this HtmlTreeComponent (invoked by each constructor)...
   * @param populator TreePopulatorIfc
   * @param tree TreeIfc
   * @throws NCException
   */
  private void init(TreePopulatorIfc populator, TreeIfc tree)
      throws NCException {

    // A populator is required because every output path reads its generate and refresh settings.
    if (populator == null) {
      throw new NCException("TreePopulator MUST be registered with NCTreeComponent", NCException.ERRID_TREE_POPULATOR_NULL);
    }

    m_TreePopulator = populator;

    if (tree == null) {
      // With no tree supplied, an empty default tree rooted at a default node is built for this
      // context.
      m_Tree = new DefaultHtmlTree(m_Context, new DefaultHtmlTreeNode(m_Context));
    }
    else {
      m_Tree = tree;
    }

    m_Header = new HtmlHeader(DEFAULT_TITLE, m_Context);
    addElement("header", m_Header);
  }

  /**
   * Refresh the tree: repopulate the data (first time, or when the refresh option
   * asks for data) and refresh the status columns when asked for.
   * @throws NCException
   */
  private void refreshTree()
      throws NCException {

    String refreshOption = m_TreePopulator.getRefreshOption();

    // The first call always populates, whatever the refresh option, so the tree is never shown
    // empty. After that, "data" and "dataStatus" rebuild it from scratch.
    if (refreshOption.equals("dataStatus") || refreshOption.equals("data") || firstTime) {
      m_Tree.removeAllNodes();
      m_TreePopulator.populateTree(m_Tree);
      if (firstTime) {
        firstTime = false;
      }
      // Dynamic URLs must be set after populating, since populateTree creates fresh nodes that do
      // not yet have them.
      setDynamicUrls((TreeNodeIfc) m_Tree.getRoot());
    }

    // Status is refreshed only when extra columns exist. It runs after the data step, so
    // "dataStatus" updates status on the new nodes.
    if (m_TreePopulator.getNumAdditionalCols() > 0
        && (refreshOption.equals("dataStatus") || refreshOption.equals("status"))) {
      m_TreePopulator.refreshStatusTree(m_Tree);
    }
  }

  /**
   * Refresh a dynamic branch of the tree (if refresh option set to do so).
   * @param dynSubmenuId The id of dynamic submenu to expand
   * @throws NCException
   */
  private void expandDynamicBranch(String dynSubmenuId)
      throws NCException {

    String refreshOption = m_TreePopulator.getRefreshOption();

    TreeNodeIfc submenu = m_Tree.getSubmenuById(dynSubmenuId);

    // An unknown id or a non-dynamic submenu is ignored, and the tree is left unchanged.
    if (submenu != null && submenu.isDynamicSubmenu()) {

      if (refreshOption.equals("dataStatus") || refreshOption.equals("data")) {
        submenu.removeAllChildren();
        m_TreePopulator.populateBranch(submenu);
      }

      if (m_TreePopulator.getNumAdditionalCols() > 0
          && (refreshOption.equals("dataStatus") || refreshOption.equals("status"))) {
        m_TreePopulator.refreshStatusBranch(submenu);
      }

      // Re-applied because repopulating the branch can add new dynamic submenus below it.
      setDynamicUrls(submenu);
    }
  }

  /**
   * Initialize the dynamicUrl value for all dynamic submenu TreeNodeIfc objects.
   * @param node The node at which to start setting dynamicUrl values...children
   * are enumerated breadth-first.
   */
  private void setDynamicUrls(TreeNodeIfc node) {

    Enumeration e = node.breadthFirstEnumeration();

    while (e.hasMoreElements()) {
      TreeNodeIfc n = (TreeNodeIfc) e.nextElement();

      if (n.isDynamicSubmenu()) {
        String treeServletQueryParams = m_TreePopulator.getTreeServlet();
        // Does the treeServlet parameter have any query parameters already?
        if (treeServletQueryParams != null && treeServletQueryParams.indexOf("?") > 0) {
          n.setDynamicUrl(m_TreePopulator.getContextPath() + "/" +
                          "" + treeServletQueryParams +
                          "&generate=" + "branch" +
                          "&submenu_id=" + n.getId());
        }
        else {
          n.setDynamicUrl(m_TreePopulator.getContextPath() + "/" +
                          "" + treeServletQueryParams +
                          "?generate=" + "branch" +
                          "&submenu_id=" + n.getId());
        }
      }
    }
  }
}

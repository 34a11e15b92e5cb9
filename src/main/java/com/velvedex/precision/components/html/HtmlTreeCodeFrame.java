package com.velvedex.precision.components.html;

import com.velvedex.common.htmlcomponents.NCException;
import com.velvedex.common.htmlcomponents.tree.TreeIfc;
import com.velvedex.common.htmlcomponents.tree.TreeNodeIfc;
import com.velvedex.common.htmlcomponents.tree.TreePopulatorIfc;

import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.Vector;

import org.apache.ecs.html.Body;
import org.apache.ecs.html.Html;
import org.apache.ecs.html.Meta;
import org.apache.ecs.html.Script;

/**
 * The wrapper class for html tree code frame.  This class will produce the
 * code for a frame set up for a tree.
 */
public class HtmlTreeCodeFrame extends Html implements HtmlComponentsConstants {
	public static final String DEFAULT_TITLE = "NETCOOL";
	private static final boolean DEBUG = false;

	private HtmlHeader header;
	private Body body;
	private Script script = new Script();

	private TreeIfc tree = null;
	private TreePopulatorIfc treePopulator = null;

	private String m_Context;
	private String backgroundImg = null;

	private boolean error = false;
	
	/**
	 * Constructor.
	 * 
	 * @param	TreePopulaorIfc	the TreePopulatorIfc object
	 * @param	TreeIfc	the TreeIfc object
	 */
	protected HtmlTreeCodeFrame(TreePopulatorIfc treePopulator, TreeIfc tree) {
		this("", treePopulator, tree, "");
	}

	/**
	 * Constructor.
	 * 
	 * @param	String	the context where the webapp is installed
	 * @param	TreePopulaorIfc	the TreePopulatorIfc object
	 * @param	TreeIfc	the TreeIfc object
	 * @param	String	name of background image
	 */
	protected HtmlTreeCodeFrame(String context, TreePopulatorIfc treePopulator, TreeIfc tree, 
	String backgroundImage) {
		m_Context = context;
		init(tree, treePopulator, backgroundImage);	
	}
	
	/**
	 * Constructor.
	 * 
	 * @param	String	the context where the webapp is installed
	 * @param	NCException	the exception object
	 */
	protected HtmlTreeCodeFrame(String context, NCException e) {
		m_Context = context;
		init(e);
	}

	/**
	 * Returns the HtmlHeader object.
	 *
	 * @return the header
	 */
	protected HtmlHeader getHeader() {
		return header;
	}

	/**
	 * Sets the HtmlHeader object.
	 *
	 * @param header	the header
	 */
	protected void setHeader(HtmlHeader header) {
		// Elements are keyed by name; removing "header" first replaces the previous header instead
		// of adding a second one.
		this.header = header;
		removeElement("header");
		addElement("header", header);
	}

	/**
	 * Sets the background image.  Only the file name of the image is given;
	 * it is looked up under the images/tree_images directory of the context.
	 * 
	 * @param	String background image
	 */
	protected void setBackgroundImage(String backgroundImg) {
		// Null or empty names are ignored, leaving any earlier background unchanged.
		if(backgroundImg != null && backgroundImg.length() > 0) {
			this.backgroundImg = backgroundImg;
			// The image is looked up under images/tree_images of the context, for example
			// "/app/images/tree_images/bg.gif".
			body.setBackground(m_Context + "/" + "images/tree_images" + "/" + this.backgroundImg);
		}
	}

	/**
	 * Method used to determine if there was an error.
	 * 
	 * @return	true if an error was encountered
	 */
	protected boolean errorEncountered() {
		return error;
	}

	/**
	 * Sets error of the object.
	 * 
	 * @param	NCException
	 */
	protected void setError(NCException e) {
		// The normal body is discarded and replaced by one that only shows the error on load; the
		// error flag stays set from here on.
		removeElement("body");
		error = true;
	
		body = new Body();
		body.addAttribute("class", "left_navigation");
		System.out.println("HtmlTreeCodeFrame - error : " + e.getMessage());
		// The message is URL-encoded so quotes in it cannot break the single-quoted argument of
		// popup_error.
		body.setOnLoad("popup_error(true,'" + URLEncoder.encode(e.getMessage()) + "');");
		addElement("body", body);
	}

	/**
	 * Generates the tree code.
	 * 
	 * @exception NCException
	 */
	protected void generateTreeCode() throws NCException {
		String reloadRootUrl = "";
		
		// Removing the previously generated block lets generateTreeCode be called again without
		// piling up tree scripts in the header.
		header.removeElement("script2");
		
		// set the refresh rate here
		setRefreshRate();
		
		if (tree == null) {
		    // Code 101 marks a missing tree; the refresh tag has already been set by this point.
		    throw new NCException("TreeIfc object is null and that's really BAD!", NCException.ERRID_TREE_TREE_NULL);
		}

		Script script = new Script();
		script.setLanguage("JavaScript");

		// Set up the js object properties
		script.addElement("var MTMTableWidth = \"100%\";");
		script.addElement("var MTMenuFrame = \"menu\";");
		script.addElement("var MTMCacheFrame = \"cache\";");
		script.addElement("var MTMSubsGetPlus = \"SUBMENU\";");
		script.addElement("var MTMEmulateWE = true;");
		script.addElement("var MTMenuImageDirectory = \"" + m_Context + "/" + "images/tree_images" + "/\";");

		script.addElement("var MTMShowNodeRelationLines = " + 
							treePopulator.getShowNodeRelationLines() + ";");
		
		script.addElement("var MTMBodyCss = \"left_navigation\";");
		
		// may be no background image, if so, have to account for it, doing
		// so here will keep it more centralized
		if(backgroundImg != null && backgroundImg.length() > 0) {
			script.addElement("var MTMBackground = \"" + backgroundImg + "\";");
		} else {
			script.addElement("var MTMBackground = \"\";");
		}
		
		script.addElement("var MTMRootIcon = \"" + escapeJs(((TreeNodeIfc)tree.getRoot()).getIcon()) + "\";");
		script.addElement("var MTMenuText = \"" + escapeJs(((TreeNodeIfc)tree.getRoot()).getDisplayText()) + "\";");

		if(treePopulator.getReloadOnRoot()) {
			String treeServlet = treePopulator.getTreeServlet();
			String context = new String(m_Context);
			String contextSlash = new StringBuffer().append(context).append('/').toString();
			String reloadUrl = new StringBuffer().append(contextSlash).append(treeServlet).toString();
			// If the servlet path already carries a query, the parameter is appended with '&'. For
			// example, "tree?x=1" under context "/app" gives "/app/tree?x=1&generate=code"; "tree"
			// gives "/app/tree?generate=code".
			if(treeServlet != null && treeServlet.indexOf("?") > 0) {
				reloadRootUrl = new StringBuffer().append(reloadUrl).append("&generate=code").toString();
			}
			else {
				reloadRootUrl = new StringBuffer().append(reloadUrl).append("?generate=code").toString();
			}
			script.addElement("var MTMReloadOnRoot = true;");
		} else {
			script.addElement("var MTMReloadOnRoot = false;");
		}
		script.addElement("var MTMReloadRootUrl = \"" + escapeJs(reloadRootUrl) + "\";");
		
		// if custom url specified for root, use it instead
		String customRootUrl = ((TreeNodeIfc)tree.getRoot()).getUrl();
		// A null root URL or target is emitted as an empty string rather than "null".
		if(customRootUrl == null) {
			customRootUrl = "";
		}
		script.addElement("var MTMCustomRootUrl = \"" + escapeJs(customRootUrl) + "\";");
		
		String target = ((TreeNodeIfc)tree.getRoot()).getTarget();
		if(target == null) {
			target = "";
		}
		script.addElement("var MTMRootTarget = \"" + escapeJs(target) + "\";");
		script.addElement("var MTMRootTooltip = \"" + escapeJs(((TreeNodeIfc)tree.getRoot()).getTooltip()) + "\";");
		
		script.addElement("var MTMLinkedSS = true;");
		script.addElement("var MTMSSHREF = \"" + m_Context + "/" + "styles" + "/" + "master.css\";");
		script.addElement("var MTMSubsAutoClose = false;");
		script.addElement("var MTMUseCookies = false;");
		script.addElement("var MTMCookieName = \"NetcoolCookie\";");
		script.addElement("var MTMCookieDays = 3;");
		script.addElement("var MTMUseToolTips = " + (treePopulator.getEnableTooltips() ? 
														"true" : "false") + ";");
		
		// how much of the tree to show initially: fully or expanded
		script.addElement("var MTMShowStaticExpanded = " + (treePopulator.getShowExpandedOnStart() ? 
														"true" : "false") + ";");

		// should we be showing more than the default number of extra info fields?
		int numAddCols = treePopulator.getNumAdditionalCols();
		script.addElement("var MTMNumAdditionalCols = " + numAddCols + ";");
		
		// Column metadata and status icons are only defined when extra columns are requested.
		if(numAddCols > 0) {
			script.addElement("var colMetaData = null;");
			script.addElement("colMetaData = new MTMColMetaDataList();");
			
			String[] colHeadings = treePopulator.getColHeadings();
			int[] colWidths = treePopulator.getColWidths();
			
			// number must match number of requested columns
			if(colHeadings.length != numAddCols || colWidths.length != numAddCols) {
				throw new NCException("Number of col headings and widths must equal number of additional cols!",
							NCException.ERRID_TREE_COLMETADATA);
			}
			
			for(int i=0; i < numAddCols; i++) {
				script.addElement("colMetaData.addItem(new MTMColMetaData('" + escapeJs(colHeadings[i]) 
									+ "'," + colWidths[i] + "));");
			}
				
			script.addElement("var statIconList = null;");
			script.addElement("statIconList = new MTMStatusIconList();");
			
			Map statusMap = treePopulator.getStatusIconMap();
			// With extra columns enabled, an empty or null status map is rejected with code 104.
			if(statusMap == null || statusMap.size() <= 0) {
				throw new NCException("Must have specified at least one status!",
									NCException.ERRID_TREE_NUMSTATS);
			}
		
			// Icons are emitted in the map's own iteration order.
			for(String key : (Set<String>)statusMap.keySet()) {
				script.addElement("statIconList.addItem(new MTMStatusIcon('" + escapeJs(key) + "','" 
												+ escapeJs((String)statusMap.get(key)) + "'));");
			}
		}

		// Program the MTMenu object
    	script.addElement("var menu = null;");
    	script.addElement("menu = new MTMenu();");
        
    	// program the JS for each of the MTMenuItems under the MTMenu object
        // the node name needs to be a valid JS name
        TreeNodeIfc root = (TreeNodeIfc)tree.getRoot();
        TreeNodeIfc currentNode = root;
        Enumeration tNodes = root.breadthFirstEnumeration();
        TreeNodeIfc treeNode = null;
        TreeNodeIfc nextNode = null;
        boolean hasMoreElements = true;
        Vector submenuVector = new Vector();
                
        // A root with no children emits no items; the second nextElement call below would
        // otherwise fail.
        if(root.getChildCount() > 0) {
        	// the first element is the root itself
        	treeNode = (TreeNodeIfc)tNodes.nextElement();
        	// The second element exists because the root has at least one child.
        	nextNode = (TreeNodeIfc)tNodes.nextElement();
	        // hasMoreElements keeps the loop running one more pass after the enumeration is
	        // drained, so the last batch of children still gets its submenu code written.
	        while(tNodes.hasMoreElements() || hasMoreElements) {
	        	submenuVector.clear();
	        	
	        	// don't want the root as a variable, it's already been taken care of
	        	if(!currentNode.isRoot()) {
	        		// Each non-root node with children becomes its own MTMenu variable named by
	        		// its id, so ids must be valid JS identifiers.
	        		script.addElement("var " + currentNode.getId() + " = null;");
	        		script.addElement(currentNode.getId() + " = new MTMenu();");
	        	}
	        	
	        	try {
	        		// remember, some nodes may be nested, don't assume that those
	        		// after would be in nested fashion
	        		while((TreeNodeIfc)nextNode.getParent() == currentNode) {
						submenuVector.add(nextNode);
		        		addMenuItemJSCode(nextNode, currentNode, script);
	        			nextNode = (TreeNodeIfc)tNodes.nextElement();
	        			hasMoreElements = true;
	        		}
	        	}
	        	catch (NoSuchElementException nsee) {
	        		nextNode = null;
	        		hasMoreElements = false;
	        	}

	        	// don't want one for children of the root, it's already been done
	        	if(!currentNode.isRoot()) {
	        		addMenuItemSubmenuJSCode(currentNode, script);
	        	}
	        	
	        	// Dynamic submenu children get their own empty MTMenu here, because they have no
	        	// children of their own in the tree to trigger the block above.
	        	for(int j = 0; j < submenuVector.size(); j++) {
	        		treeNode = (TreeNodeIfc)submenuVector.get(j);
					if(treeNode.isDynamicSubmenu()) {
						currentNode = treeNode;
						script.addElement("var " + currentNode.getId() + " = null;");
		        		script.addElement(currentNode.getId() + " = new MTMenu();");
		        		
		        		addMenuItemSubmenuJSCode(currentNode, script);
					}
	        	}
	        	
        		if(nextNode != null) {
		        	// The next group of siblings in breadth-first order belongs to nextNode's
		        	// parent, which becomes the menu that receives them.
		        	currentNode = (TreeNodeIfc)nextNode.getParent();
				}
			}
        }
        
		// done generating tree
		script.addElement("MTMReady = true;");
	
		header.addElement("script2", script);
		addElement("header", header);
		addElement("body", body);
	}

	/**
	 * Private method to set the refresh rate routine.
	 */
	private void setRefreshRate() {
		int refreshRate = treePopulator.getRefreshRate();
		String treeServlet = treePopulator.getTreeServlet();
		String url = null;
		// This uses the same query rule as the reload URL, but the base is the populator's context
		// path rather than m_Context.
		if(treeServlet != null && treeServlet.indexOf("?") > 0) {
			url = new StringBuffer().append(treePopulator.getContextPath())
			.append("/").append("").append(treeServlet)
			.append("&generate=code").toString();
		}
		else {
			url = new StringBuffer().append(treePopulator.getContextPath())
			.append("/").append("").append(treeServlet)
			.append("?generate=code").toString();			
		}
		// remove any previously added refresh tag
		header.removeElement("meta");
		
		// only add Meta tag if refresh is > 0
		if(refreshRate > 0) {
			Meta meta = new Meta();
			meta.setHttpEquiv("Refresh");
			// An example content value is "30;URL=/app/tree?generate=code".
			meta.setContent(new StringBuffer().append(Integer.toString(refreshRate))
										.append(";URL=").append(url).toString());
			header.addElement("meta", meta);
		}
	}
	
	/**
	 * Private method to set up the JS of a MTMenuItem object.
	 * 
	 * @param	TreeNodeIfc	the child node
	 * @param	TreeNodeIfc	the parent node
	 */
	private void addMenuItemJSCode(TreeNodeIfc childNode, TreeNodeIfc parentNode, Script script) {
		if (childNode == null || parentNode == null) {
			return;
		}

    	String parentName = "";
    	
        // Children of the root are added to the top-level "menu" object.
        if(parentNode.isRoot()) {
	        parentName = "menu";
        }
        else {
        	parentName = parentNode.getId();
        }
        
        // if the target is set in the child node itself then use this for the
        // the target value of this menu item
        String target = "";
        if ((childNode.getTarget()) != null) {
        	target = childNode.getTarget();
        }
        
        // if a custom icon specified for child (non-root) node, use it instead
        String icon = "null";
        String tempIcon = childNode.getIcon();
        if (tempIcon != null) {
        	icon = new StringBuffer().append("\"").append(escapeJs(tempIcon)).append("\"").toString();
        }
        
        script.addElement(parentName + ".addItem(new MTMenuItem(\"" + escapeJs(childNode.getId()) +
        				"\",\"" + URLEncoder.encode(childNode.getDisplayText()) + "\",\"" + escapeJs(childNode.getUrl()) + "\",\"" +
        				escapeJs(target) + "\",\"" + (treePopulator.getEnableTooltips() ? URLEncoder.encode(childNode.getTooltip()) : "") + "\"," +
        				icon +
        				",\"" + escapeJs(childNode.getImagePath()) +
						"\"," + childNode.getIconWidth() + "," + childNode.getIconHeight() +
						"," + childNode.getStatusIconWidth() + "," + childNode.getStatusIconHeight() +
						"));");
			
        // apply additional columns and their values
		if(treePopulator.getNumAdditionalCols() > 0) {
			String[] stats = childNode.getStats();
			
			if(stats != null) {
				for(int z=0; z < stats.length; z++) {
					if(stats[z] != null && stats[z].length() > 0) {
						// items.length-1 refers to the MTMenuItem added just above, so statuses
						// attach to this child. Null and empty stats are skipped.
						script.addElement(parentName + ".items[" + parentName + ".items.length-1].addStatus('" + escapeJs(stats[z]) + "');");
					}
				}
			}
		}
	}
	
	/**
	 * Private method to set up the JS making a node's menu item a submenu.
	 * 
	 * @param	TreeNodeIfc	the node
	 */
	private void addMenuItemSubmenuJSCode(TreeNodeIfc node, Script script) {
		if(node == null) {
			return;
		}

    	String thisNameVal = "";
        if(node.isRoot()) {
	        thisNameVal = "menu";
        }
        else {
        	thisNameVal = node.getId();
        }
        
    	String parentNameVal = "";
        if(((TreeNodeIfc)node.getParent()).isRoot()) {
	        parentNameVal = "menu";
        }
        else {
        	parentNameVal = ((TreeNodeIfc)node.getParent()).getId();
        }
        
		// done adding. now need to program submenu
        if (node != null && parentNameVal != null) {        
			// if a custom icon specified for this node, use it instead
			String openedIcon = "null";
			String tempOpenedIcon = node.getOpenedIcon();
			if (tempOpenedIcon != null) {
				openedIcon = new StringBuffer().append("\"").append(escapeJs(tempOpenedIcon)).append("\"").toString();
			}
			
			// if a custom icon specified for this node, use it instead
			String closedIcon = "null";
			String tempClosedIcon = node.getClosedIcon();
			if (tempClosedIcon != null) {
				closedIcon = new StringBuffer().append("\"").append(escapeJs(tempClosedIcon)).append("\"").toString();
			}
				
			if (node.isDynamicSubmenu()) {
				// The index into the parent's items comes from the parent's child order. This
				// works because items are added to the JS menu in that same order by
				// addMenuItemJSCode.
				script.addElement(parentNameVal + ".items[" +
								node.getParent().getIndex(node) +
								"].makeSubmenu(" + thisNameVal + ",false," +
								closedIcon + "," +
								openedIcon + ",\"" + escapeJs(node.getDynamicUrl()) + "\");");
			} else {
				script.addElement(parentNameVal + ".items[" +
								node.getParent().getIndex(node) +
								"].makeSubmenu(" + thisNameVal + ",false," +
								closedIcon + "," +
								openedIcon + ");");
			}
		}
	}
	
	/**
	 * Private method to encode a value for use inside a JavaScript string literal.
	 *
	 * @param	String	the value
	 * @return	the encoded value
	 */
	private static String escapeJs(String value) {
		// A null value returns the text "null", not an empty string, so the emitted literal reads
		// "null".
		if (value == null) {
			return String.valueOf(value);
		}
		StringBuffer sb = new StringBuffer(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
				case '\\': sb.append("\\\\"); break;
				case '"': sb.append("\\\""); break;
				case '\'': sb.append("\\'"); break;
				case '\n': sb.append("\\n"); break;
				case '\r': sb.append("\\r"); break;
				case '<': sb.append("\\u003c"); break;
				case '>': sb.append("\\u003e"); break;
				case '\u2028': sb.append("\\u2028"); break;
				case '\u2029': sb.append("\\u2029"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Private method to initialize the object.
	 *
	 * @param	TreeIfc	the TreeIfc object
	 * @param	TreePopulator
	 * @param	String	name of background image
	 */
	private void init(TreeIfc tree, TreePopulatorIfc treePopulator, String backgroundImage) {
		this.treePopulator = treePopulator;
		this.tree = tree;
		
		// The header must exist before setRefreshRate, which writes into it.
		header = new HtmlHeader(DEFAULT_TITLE, m_Context);
		// set a refresh rate for the code page
		setRefreshRate();
		
		script.setLanguage("JavaScript");
		// treecode.js is added before any included scripts, so those load after it.
		script.setSrc(m_Context + "/" + "scripts" + "/treecode.js");
		header.addElement(script);

		// take care of any "included" scripts as well
		String []includeScripts = treePopulator.getIncludeScripts();
		
		if(includeScripts != null) {
			for(int i=0; i < includeScripts.length; i++) {
				Script tmpScript = new Script();
				tmpScript.setLanguage("JavaScript");
				tmpScript.setSrc(m_Context + "/" + "scripts" + "/" + includeScripts[i]);
				
				header.addElement(tmpScript);
			}
		}

		body = new Body();
		body.addAttribute("class", "left_navigation");
		// The start and end handlers are defined by the loaded scripts.
		body.setOnLoad("MTMStartMenu()");
		body.setOnUnload("MTMEndMenu()");
		
		// body must already exist here because setBackgroundImage writes to it.
		setBackgroundImage(backgroundImage);
	}
	
	/**
	 * Private method to initialize the object.
	 * 
	 * @param	NCException
	 */
	private void init(NCException e) {
		System.err.println("HtmlTreeCodeFrame - error : " + e.getMessage());
		error = true;
		header = new HtmlHeader(DEFAULT_TITLE, m_Context);
		// The error frame loads only treecode.js and sets no onLoad handler, so no menu is
		// started.
		header.addElement(script);
		
		body = new Body();
		body.addAttribute("class", "left_navigation");
		
		addElement("header", header);
		addElement("body", body);
	}
}

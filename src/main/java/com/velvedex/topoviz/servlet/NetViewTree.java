/*
 * Renders a per-user HTML tree of network views with a status column showing each view's highest
 * event severity. processRequest rebuilds the tree when asked, or when access settings change or
 * the feed was stopped; otherwise it reuses the cached tree. createTree builds the nodes from the
 * view list and starts a status feed that calls severityUpdate, which fills m_Events.
 * populateStatus reads m_Events on each request to set each node's state text. A timer task stops
 * the feed once requests cease, and the next request rebuilds the tree and restarts the feed.
 */
package com.velvedex.topoviz.servlet;

import com.velvedex.common.htmlcomponents.NCException;
import com.velvedex.common.htmlcomponents.tree.TreeNodeIfc;
import com.velvedex.precision.common.bean.ListBean;
import com.velvedex.precision.components.html.DefaultHtmlTreeNode;
import com.velvedex.precision.components.html.DefaultHtmlTreePopulator;
import com.velvedex.precision.components.html.HtmlTreeComponent;
import com.velvedex.topoviz.bean.BasicNetViewBean;
import com.velvedex.topoviz.common.TopoConstants;
import com.velvedex.topoviz.server.TopoContext;
import com.velvedex.topoviz.server.dblayer.NetViewDAO;
import com.velvedex.topoviz.webtop.WebtopMapProducer;
import com.velvedex.topoviz.webtop.WebtopStatusDataFeed;
import com.velvedex.topoviz.webtop.WebtopStatusDataFeedListener;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

//
// Handles generation of one HTML Tree component per user.
//
public class NetViewTree implements WebtopStatusDataFeedListener, TopoConstants {
	private static final int TREE_REFRESH_TIMEOUT_MULTIPLIER = 3;
	
	private HtmlTreeComponent		m_HtmlTree			= null;	
	private DefaultHtmlTreePopulator	m_TreePopulator		= null;	
	private DefaultHtmlTreeNode		m_RootNode			= null;
	private ListBean					m_ViewListBean		= null;
	private String					m_AccessLevel		= null;
	private String					m_AccessId			= null;
	/**
	 * Volatile because the timer thread sets it through stopEventUpdates while request threads
	 * read and clear it.
	 */
	private volatile boolean			m_Construct			= true;

	private Timer					m_Timer				= new Timer();
	private NetViewTreeTimeout		m_RefreshTimeout	= null;
	private WebtopStatusDataFeed		m_DataFeed;
	/**
	 * Maps a view uid to a table of element uid to latest severity; written by the feed's
	 * severityUpdate and read by populateStatus on request threads.
	 */
	private Hashtable					m_Events			= new Hashtable();


	/**
	 * Rebuilds the tree only when the access level or id changes, a reload was asked for, code
	 * generation is requested, or the idle timeout stopped the feed; otherwise it reuses the
	 * cached tree and refreshes only the status
	 * column.
	 */
	public void processRequest(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
		response.setContentType("text/html");		
		PrintWriter out = response.getWriter();

		// Each request cancels the pending timeout and schedules a new one, so the feed stops only
		// after a full timeout passes with no request for this tree.
		if (m_RefreshTimeout != null) {
			m_RefreshTimeout.cancel();
		}
		m_RefreshTimeout = new NetViewTreeTimeout(this);
		
		int refreshPeriod = TopoContext.getContext().getProperty("statusupdateperiod", DEFAULT_STATUS_UPDATE_PERIOD) * TREE_REFRESH_TIMEOUT_MULTIPLIER;
		// With a status update period of 10, refreshPeriod is 30 and the timeout is 30 * 3 * 1000
		// = 90000 ms.
		int timeout       = refreshPeriod * TREE_REFRESH_TIMEOUT_MULTIPLIER * 1000;
		m_Timer.schedule(m_RefreshTimeout, timeout);			

		String refresh      = request.getParameter("refresh");
		String generate     = request.getParameter("generate");
		String submenuId    = request.getParameter("submenu_id");
		
		String accessLevel  = (String)request.getAttribute("accessLevel");
		String accessId     = (String)request.getAttribute("accessId");	
		
		if ((accessLevel != null) && (accessLevel != m_AccessLevel)) { 
			m_AccessLevel = accessLevel;
			m_Construct = true;
		}	

		if ((accessId != null) && (accessId != m_AccessId)) { 
			m_AccessId = accessId;
			m_Construct = true;
		}

		if ((request.getParameter("reload") != null) || "code".equals(generate)) {
			m_Construct = true;
		}

		if (m_Construct) {
			m_Construct = false;		

			// The list is loaded before createTree, which reads m_ViewListBean to build the nodes.
			m_ViewListBean	   = NetViewDAO.getViewList(m_AccessLevel, m_AccessId, -1);
			String requestUrl   = request.getContextPath();
		
			m_RootNode 		   = createTree(request, request.getSession().getId());
		
			String colHeadings[] = { "State" };
			int colWidths[]      = new int[1];
			colWidths[0]         = 20;

			m_TreePopulator = new DefaultHtmlTreePopulator(requestUrl + "/components/htmltree", "viewtree", m_RootNode, colHeadings, colWidths);
			m_TreePopulator.setRefreshRate(refreshPeriod);

			// If the component can't be built, the exception message is written to the response
			// and rendering continues with whatever m_HtmlTree holds.
			try {
				m_HtmlTree = new HtmlTreeComponent(requestUrl + "/components/htmltree", m_TreePopulator);
				m_HtmlTree.getHeader().setPageTitle("");
			} catch (NCException ex) {
				out.println(ex.getMessage());
			} 
		}

		// Runs on every request, so a cached tree still shows the latest severities received from
		// the feed.
		populateStatus();
		
		if (refresh != null) {
			m_TreePopulator.setRefreshOption(refresh);
		}
		m_TreePopulator.setGenerateOnOutput(generate);		
		m_TreePopulator.setIdOfSubmenuToExpand(submenuId);		
		
		m_HtmlTree.output(out);
		out.close();
	}

	/**
	 * Only flags a rebuild; the work happens on the next processRequest.
	 */
	public void reload() {
		m_Construct = true;
	}
	

	private void populateStatus() {
		Enumeration children = m_RootNode.breadthFirstEnumeration();

		while (children.hasMoreElements()) {
			TreeNodeIfc node = (TreeNodeIfc)children.nextElement();		
			int severity = -1;
		
			if (!node.getId().equals("-1")) {
				// Node ids are "node<id>"; events are keyed by "VIEW<id>"
				Hashtable nodeEvents = (Hashtable)m_Events.get("VIEW" + node.getId().substring(4));
				
				if (nodeEvents != null) {
					// The values are copied into a Vector first, so the loop works on a snapshot
					// while the feed thread keeps adding entries; with severities {2, 4}, severity
					// ends at 4 and the node shows "major".
					for (Integer nodeSev : (Collection<Integer>)new Vector(nodeEvents.values())) {
						if (nodeSev > severity) {
							severity = nodeSev;
						}
					}
				}
			}
			
			// Nodes with no events keep severity -1 and fall through to "unknown".
			String severityString = "unknown";
	 		switch (severity) {
		  		case 0:
		  			severityString = "clear";
		  			break;
		  		case 1:
		  			severityString = "indeterminate";
		  			break;
		  		case 2:
		  			severityString = "warning";
		  			break;
		  		case 3:
		  			severityString = "minor";
		  			break;
		  		case 4:
		  			severityString = "major";
		  			break;
		  		case 5:
		  			severityString = "critical";
		  			break;
		  		default:
		  			severityString = "unknown";
	 		}
	 		
			String stats[] = { severityString };
	 		if (node.getId() == "-1") {
	 			node.setStats(m_TreePopulator.getColHeadings());
	 		} else {
				node.setStats(stats);
	 		}			
		}
	}

	// Builds the view hierarchy under a root "View" node and starts the status feed for the views.
	private DefaultHtmlTreeNode createTree(HttpServletRequest request, String userFilter) {

		String      contextPath    = request.getContextPath();
		Hashtable		nodes			= new Hashtable();
		DefaultHtmlTreeNode		rootNode			= new DefaultHtmlTreeNode(contextPath + "/components/htmltree", "-1", "View", "");

		rootNode.makeSubmenu(true);

		Vector  viewIds    = new Vector();
		
		// First pass creates every node so the second pass can link children to parents in any
		// list order.
		for (BasicNetViewBean nvb : (Collection<BasicNetViewBean>)m_ViewListBean.getList()) {
		   String  nodeId = Integer.toString(nvb.getId());
		   String  nodeName = nvb.getName();
		   DefaultHtmlTreeNode  node   = new DefaultHtmlTreeNode(contextPath + "/components/htmltree",
         																"node" + nodeId,
         																contextPath + "/netview/ToolBar.do?action=view&id=" + nodeId,
         																nodeName,
		        															"menu_item.gif",
		        															nodeName + " (ID = " + nodeId + ")",
		        															"toolbar");
				nodes.put(nodeId, node);
				viewIds.add(nodeId);
			}
				
		for (BasicNetViewBean nvb : (Collection<BasicNetViewBean>)m_ViewListBean.getList()) {
			DefaultHtmlTreeNode node = (DefaultHtmlTreeNode)nodes.get(Integer.toString(nvb.getId()));

			if (nvb.getParent() == -1) {
				rootNode.add(node);
			} else {
				// Every parent id other than -1 must name a view in the same list; otherwise the
				// lookup yields null and add fails.
				DefaultHtmlTreeNode parentNode = (DefaultHtmlTreeNode)nodes.get(Integer.toString(nvb.getParent()));
				parentNode.makeSubmenu(true);				
				parentNode.add(node);
			}
		}

	 	WebtopMapProducer mapProducer = new WebtopMapProducer(null, "NetworkViewTree", null, viewIds, userFilter);
	 	mapProducer.start();

		// Keeps the request URL up to and including the context path, giving the base URL the
		// status feed connects to.
		String  webtopUrl = request.getRequestURL().substring(0, request.getRequestURL().indexOf(contextPath)) + contextPath;

		try {
			// Stops and detaches any earlier feed so that a rebuilt tree has only one feed calling
			// back into it.
			if (m_DataFeed != null) {
				m_DataFeed.clearListeners();
				m_DataFeed.stopFeeding();
			}
			
			m_DataFeed = new WebtopStatusDataFeed(webtopUrl);
			m_DataFeed.clearListeners();
			m_DataFeed.setUpdatePeriod(TopoContext.getContext().getProperty("statusupdateperiod", DEFAULT_STATUS_UPDATE_PERIOD));
			m_DataFeed.startFeed("__USER_FILTER_MAP_NetworkViewTree", userFilter);
			m_DataFeed.addListener(this);
		} catch (Exception e) {
			System.err.println("ERROR: No tree data feed!");
			e.printStackTrace();
		}
		
		return rootNode;
	}

	/**
	 * Runs on the timer thread; the rebuild flag makes the next request create a fresh feed.
	 */
	public void stopEventUpdates() {
		m_DataFeed.clearListeners();		
		m_DataFeed.stopFeeding();
		m_Construct = true;
	}
	
	// uid has the form "<view uid>@<element uid>"
	public void severityUpdate(String uid, int severity) {
		// A uid without "@" makes the second nextToken throw, so no severity is stored for it.
		StringTokenizer st   = new StringTokenizer(uid, "@");
		String viewUid = st.nextToken();
		String elemUid = st.nextToken();
		
		Hashtable viewEvents = (Hashtable)m_Events.get(viewUid);
		
		if (viewEvents == null) {
			viewEvents = new Hashtable();
			m_Events.put(viewUid, viewEvents);
		}
		
		// A later update for the same element replaces its earlier severity.
		viewEvents.put(elemUid, new Integer(severity));
	}

	public void isAdjusting(boolean adjusting) {}
	
	/**
	 * Scheduled by processRequest; when it fires, the tree's event updates stop.
	 */
	private class NetViewTreeTimeout extends TimerTask {
	
		private NetViewTree m_Tree = null;
		
		public NetViewTreeTimeout(NetViewTree tree) {
			super();
			m_Tree = tree;
		}
	
		public void run() {
			m_Tree.stopEventUpdates();
		}
	}
}

/*
 * Keeps one NetViewTree per HTTP session and forwards each GET or POST to it. An UpdateChecker
 * started in init calls topologyCheckedUpdate on each topology change, which bumps a shared
 * counter. Each session stores the counter value its tree was built for, and doGet asks the tree
 * to reload when the two differ.
 */
package com.velvedex.topoviz.servlet;

import com.velvedex.topoviz.common.TopoUpdateListener;
import com.velvedex.topoviz.server.TopoContext;
import com.velvedex.topoviz.server.UpdateChecker;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicLong;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

//
// This servlet handles generation of one HTML Tree component per user.
//
public class NetViewTreeServlet extends HttpServlet implements TopoUpdateListener {
	/**
	 * Session attribute holding the user's NetViewTree.
	 */
	private static final String TREE_ATTRIBUTE = "TREE";	
	/**
	 * Session attribute holding the topology change count each user's tree was last built for.
	 */
	private static final String TREE_RELOAD_COUNT_ATTRIBUTE = "TREE_RELOAD_COUNT";

	private UpdateChecker	m_UpdateChecker	= null;
	/**
	 * Number of topology changes seen, compared per session so every session's tree is rebuilt.
	 */
	private final AtomicLong	m_ReloadCount      = new AtomicLong();

	/**
	 * The checker polls at the context's topology update period and notifies this servlet of
	 * changes.
	 */
	public void init() throws ServletException {
		m_UpdateChecker = new UpdateChecker(TopoContext.getContext().getTopologyUpdatePeriod());
		m_UpdateChecker.addListener(this);
		m_UpdateChecker.startChecking();
	}

	public void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
		HttpSession sess         = request.getSession();
		NetViewTree tree = (NetViewTree)sess.getAttribute(TREE_ATTRIBUTE);
		Long reloadCount = Long.valueOf(m_ReloadCount.get());

		// A new tree starts flagged for construction, so only the current count needs to be
		// recorded.
		if (tree == null) {
			tree = new NetViewTree();
			sess.setAttribute(TREE_ATTRIBUTE, tree);
			sess.setAttribute(TREE_RELOAD_COUNT_ATTRIBUTE, reloadCount);
		} else if (!reloadCount.equals(sess.getAttribute(TREE_RELOAD_COUNT_ATTRIBUTE))) {
			sess.setAttribute(TREE_RELOAD_COUNT_ATTRIBUTE, reloadCount);
			tree.reload();
		}
		
		tree.processRequest(request, response);
	}

	public void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
	  	doGet(request, response);
	}

   /**
    * Called from the update checker; the count is atomic because request threads read it
    * concurrently.
    */
   public void topologyCheckedUpdate(Object source, String viewTopoPath, long viewTopoVersion, long baseTopoVersion) {
   	m_ReloadCount.incrementAndGet();
   }

   public void updateError(String error) {
   	System.err.println("NetViewTreeServlet.updateError: " + error);
   }
}

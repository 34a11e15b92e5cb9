package com.velvedex.topoviz.action;

import com.velvedex.precision.common.DomainDAO;
import com.velvedex.topoviz.bean.NetViewBean;
import com.velvedex.topoviz.server.SecurityDAO;
import com.velvedex.topoviz.server.dblayer.NetViewDAO;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/*****************************************************************************
 * Add/Edit a view
 *****************************************************************************
 */

public class EditViewAction extends Action {

    /**
     * If no stored view matches the id, or access to it is refused, the form already in the
     * session is shown unchanged.
     */
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest req, HttpServletResponse response) {		
		NetViewBean view = (NetViewBean) form;
		// The session's form holds the view last opened; the stored view asked for replaces it, as the
		// toolbar's view action does, so a save keeps that view's own filters.
		NetViewBean stored = NetViewDAO.getView(req.getParameter("id"));
		if (stored != null && SecurityDAO.allowAccess(req.getSession(), stored.getAccessLevel(), stored.getAccessId())) {
			view = stored;
			req.getSession().setAttribute("viewForm", view);
		}
		// The view's own id is passed here, as DeleteViewAction passes the id of the view being
		// deleted.
		req.setAttribute("viewList", NetViewDAO.getViewList(view.getAccessLevel(), view.getAccessId(), view.getId()));
		req.setAttribute("domainList", DomainDAO.getDomainList());
		return(mapping.findForward("success"));
    }
}

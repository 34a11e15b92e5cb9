/*
 * Opens the new-view screen. It splits the viewType parameter into an access level and id, lists
 * the existing views for them, and puts the domain list and a blank view bean preset with both
 * access fields on the request.
 */
package com.velvedex.topoviz.action;

import com.velvedex.precision.common.DomainDAO;
import com.velvedex.topoviz.bean.NetViewBean;
import com.velvedex.topoviz.server.dblayer.NetViewDAO;

import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/*****************************************************************************
 * Pops up the add new map screen
 *****************************************************************************
 */
public class NewViewAction extends Action {

    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest req, HttpServletResponse response) {
        ActionForward forward = mapping.findForward("success");
		String accessType = req.getParameter("viewType");

		// viewType must hold "level:id", for example "group:3"; a value with no colon makes the
		// second nextToken throw.
		StringTokenizer st = new StringTokenizer(accessType, ":");
		String accessLevel = st.nextToken();
		String accessId = st.nextToken();

		req.setAttribute("viewList", NetViewDAO.getViewList(accessLevel, accessId, -1));

		NetViewBean view = new NetViewBean();
		view.setAccessLevel(accessLevel);
		view.setAccessId(accessId);
		req.setAttribute("viewForm", view);
		req.setAttribute("domainList", DomainDAO.getDomainList());
		return(forward);
    }
}

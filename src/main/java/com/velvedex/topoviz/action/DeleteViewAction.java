/*
 * Deletes a view in two steps through one Struts action: a request without action=deleteview
 * prepares a confirmation form, and a later request with it performs the deletion. The form
 * carries the id, the chosen deleteAction and a newParent id between the two requests, and
 * deletion first checks the session's access to the stored view.
 */
package com.velvedex.topoviz.action;

import com.velvedex.topoviz.bean.NetViewBean;
import com.velvedex.topoviz.server.SecurityDAO;
import com.velvedex.topoviz.server.dblayer.NetViewDAO;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;

/*****************************************************************************
 * Delete a view
 *****************************************************************************
 */

public class DeleteViewAction extends Action {

    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest req, HttpServletResponse response) {
        ActionForward forward = mapping.findForward("success");
		DynaActionForm view = (DynaActionForm) form;
		String action = req.getParameter("action");
		if (action != null && action.equals("deleteview")) {
			// as the edit action does, a view is deleted only by a user with access to it
			NetViewBean stored = NetViewDAO.getView((String) view.get("id"));
			// A view the DAO does not return skips this check.
			if (stored != null && !SecurityDAO.allowAccess(req.getSession(), stored.getAccessLevel(), stored.getAccessId())) {
				req.setAttribute("message", "Access denied");
				return(mapping.findForward("fatal_error"));
			}
			// Both id and newParent must be numeric text, or parseInt throws.
			NetViewDAO.deleteView(Integer.parseInt((String) view.get("id")), (String) view.get("deleteAction"), Integer.parseInt((String) view.get("newParent")));
		} else {
		    String id = req.getParameter("id");
            // A non-numeric id throws here, before the view list is fetched.
            int viewId = Integer.parseInt(id);
			req.setAttribute("viewList", NetViewDAO.getViewList(req.getParameter("accessLevel"), req.getParameter("accessId"), viewId));
			view.set("id", id);
			view.set("deleteAction", "delete");
		}
		return(forward);
    }
}

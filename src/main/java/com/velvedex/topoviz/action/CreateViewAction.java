/*
 * Saves the submitted view form as a new view, writes the returned id onto the form and reloads
 * the view tree; on failure it forwards to the error page with a message.
 */
package com.velvedex.topoviz.action;

import com.velvedex.topoviz.bean.NetViewBean;
import com.velvedex.topoviz.server.dblayer.NetViewDAO;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/*****************************************************************************
 * Create the view
 *****************************************************************************
 */

public class CreateViewAction extends Action {

    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest req, HttpServletResponse response) {
		NetViewBean view = (NetViewBean) form;
		// createView returns -1 on failure; any other value is the new id, written back so the
		// form refers to the saved view.
		int id = NetViewDAO.createView(view);
		if (id == -1) {
			req.setAttribute("errorMessage", "Unable to save view");
			req.setAttribute("errorForward", "reloadViewTree");
			return(mapping.findForward("error"));
		}
		else
			view.setId(id);
		return(mapping.findForward("reloadViewTree"));
    }
}

/*
 * Chooses the page for a network view request: any request carrying an id parameter forwards to
 * "view", and all others go to "complete". Only the parameter's presence matters, so an empty id
 * still selects "view".
 */
package com.velvedex.topoviz.action;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/*****************************************************************************
 * Network view
 * If id is specified, forward to the single view, otherwise to the
 * complete view
 *****************************************************************************
 */

public class NetworkViewAction extends Action {
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest req, HttpServletResponse response) {
		ActionForward forward = mapping.findForward("complete");
		if (req.getParameter("id") != null) {
			forward = mapping.findForward("view");
		}
		return(forward);
    }
}

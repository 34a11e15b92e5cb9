/*
 * Reads the chosen view group from the form as "level:id", places the two parts in the request as
 * accessLevel and accessId, and forwards to reload the view tree.
 */
package com.velvedex.topoviz.action;

import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;

/*****************************************************************************
 * Select a view group and refresh the tree
 *****************************************************************************
 */
public class SelectViewTypeAction extends Action {
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest req, HttpServletResponse response) {
		DynaActionForm selectViewForm = (DynaActionForm) form;
		String accessType = (String) selectViewForm.get("viewType");
		
		// Splitting "user:7" gives accessLevel "user" and accessId "7"; only the first two tokens
		// are read, so any further colon-separated parts are ignored.
		StringTokenizer st = new StringTokenizer(accessType, ":");
		String accessLevel = st.nextToken();
		String accessId = st.nextToken();
		req.setAttribute("accessLevel", accessLevel);
		req.setAttribute("accessId", accessId);
		return(mapping.findForward("reloadViewTree"));
    }
}

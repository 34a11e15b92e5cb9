/*
 * Forwards to whatever forward name the "errorForward" request parameter names, such as
 * "reloadViewTree", so an error page can send the user back to where the failed action started.
 */
package com.velvedex.topoviz.action;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/*****************************************************************************
 * Error occured, forward to proper target
 *****************************************************************************
 */
public class ErrorAction extends Action {

    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest req, HttpServletResponse response) {
		return(mapping.findForward(req.getParameter("errorForward")));
    }
}

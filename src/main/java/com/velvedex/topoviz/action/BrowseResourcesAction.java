/*
 * Lists the resource file names held by the server context in a ListBean request attribute and
 * forwards to "success" for the browser page.
 */
package com.velvedex.topoviz.action;

import com.velvedex.precision.common.bean.ListBean;
import com.velvedex.topoviz.server.TopoContext;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/*****************************************************************************
 * Pops up the browser to browse resource files
 *****************************************************************************
 */
public class BrowseResourcesAction extends Action {

    public ActionForward execute(ActionMapping mapping, ActionForm form,
        HttpServletRequest req, HttpServletResponse response) {

        ActionForward forward = mapping.findForward("success");
        ListBean resourceList = new ListBean();
        // A null array from the context gives an empty list, so the page always receives a
        // "resourceList" attribute.
        String[] files = TopoContext.getContext().getResourceList();
        if (files != null) {
            for (int index = 0; index < files.length; index++) {
                resourceList.add(files[index]);
            }
        }
        req.setAttribute("resourceList", resourceList);
        return(forward);
    }
}

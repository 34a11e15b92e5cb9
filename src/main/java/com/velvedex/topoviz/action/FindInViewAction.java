/*
 * Finds which views contain a device and opens the matching map. With action "select" it redirects
 * straight to the view and node the user picked on the form. Otherwise it resolves the domain and
 * searches every view type in the session's list. Exactly one match redirects to that view with
 * the node selected, and several matches put the list on the request for a choice page. No match,
 * missing input or any exception leaves the "not_found" forward.
 */
package com.velvedex.topoviz.action;

import com.velvedex.precision.common.DomainDAO;
import com.velvedex.precision.common.bean.LabelValueBean;
import com.velvedex.precision.common.bean.ListBean;
import com.velvedex.topoviz.common.TopoConstants;
import com.velvedex.topoviz.server.SecurityDAO;
import com.velvedex.topoviz.server.dblayer.NetViewDAO;

import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;

/*****************************************************************************
 * Find in view
 *****************************************************************************
 */
public class FindInViewAction extends Action  implements TopoConstants {

    public ActionForward execute (ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        ActionForward forward = mapping.findForward("not_found");
        try {
            DynaActionForm findForm = (DynaActionForm) form;
            String action = request.getParameter("action");
            // The device id comes from the selected-row parameter first, and from DEVICE_ID only
            // when that is absent.
            String deviceId = request.getParameter("$selected_rows.NmosObjInst");
            if (deviceId == null) {
                deviceId = request.getParameter("DEVICE_ID");
            }
            String serverName = request.getParameter("$selected_rows.ServerName");
            String domain = request.getParameter("DOMAIN");
            if (action != null && action.equals("select")) {
                // Redirect to Map
                String mapId = (String) findForm.get("selectedId");
                String deviceIdFromForm = (String) findForm.get("nmosObjInst");
                forward = new ActionForward("/NetworkView.do?id=" + mapId + "&selectNode=" + deviceIdFromForm);
                forward.setRedirect(true);
            } else {
                if (domain == null) {
                    // Without a DOMAIN parameter, the domain is looked up from the object server
                    // named in the selected row.
                    domain = DomainDAO.getDomainDetailsFromObjectServer(serverName).getDomain();
                }
                if (deviceId != null && !deviceId.equals("") && domain != null && !domain.equals("")) {
                    // Search the views to see if the current node exists
                    ListBean viewList = SecurityDAO.getViewTypeList(request.getSession());
                    ListBean foundList = new ListBean();
                    Iterator setIter = viewList.getList().iterator();
                    while (setIter.hasNext()) {
                        LabelValueBean pair = (LabelValueBean) setIter.next();
                        String mapName = pair.getValue();

                        // Each view type value reads "level:id" and is split at the first colon,
                        // so "user:7" searches level "user" with id "7"; matches from all types
                        // are merged into one list.
                        ListBean foundItems = NetViewDAO.findInView(mapName.substring(0, mapName.indexOf(":")), mapName.substring(mapName.indexOf(":") + 1), domain, deviceId);
                        foundList.getList().addAll(foundItems.getList());
                    }
                    if (foundList.getList().size() == 1) {
                        LabelValueBean resultingMap = (LabelValueBean) foundList.getList().toArray()[0];
                        // Redirect to Map
                        forward = new ActionForward("/NetworkView.do?id=" + resultingMap.getValue() + "&selectNode=" + deviceId);
                        forward.setRedirect(true);
                    } else if (foundList.getList().size() > 1) {
                        // The device id is kept on the form so that the "select" request, made
                        // after the user picks a view, can build its redirect.
                        findForm.set("nmosObjInst", deviceId);
                        request.setAttribute("foundList", foundList);
                        forward = mapping.findForward("found");
                    }
                }
            }

        } catch (Exception e) {
            // Errors are logged, and the current forward is returned: "not_found" unless a
            // redirect or "found" had already replaced it.
            System.err.println("ERROR: Unable to find in view");
            e.printStackTrace();
        }

        return(forward);
    }
}

/*
 * Handles one toolbar request for a network view, choosing its work from the "action" request
 * parameter. A "view" action loads a stored view by id, checks access, and puts it in the session
 * as "viewForm". Every other action edits the submitted form bean or saves it, and first lists
 * that view's parents. A dirty flag goes back and forth between requests so the page knows about
 * unsaved changes. Only a missing action or a failed load forwards to "fatal_error"; every other
 * problem just sets the "message" attribute and forwards to "toolbar".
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

public class ToolBarAction extends Action
{
    public ToolBarAction()
    {
    }

    public ActionForward execute(ActionMapping mapping, ActionForm form,
                                 HttpServletRequest request, HttpServletResponse response)
    {
        boolean errorFlag = false;
        ActionForward path = null;
        // The message starts as an empty string so the page always finds the attribute; later
        // branches may overwrite it with an error text.
        request.setAttribute("message", "");
        boolean dirty = false;
        // The dirty state of the previous request arrives as a request parameter holding "true" or
        // "false"; when absent the view is treated as unchanged.
        String dirtyRequest = request.getParameter("dirty");
        if (dirtyRequest != null)
        {
            dirty = Boolean.valueOf(dirtyRequest).booleanValue();
        }

        // For every action except "view", this form bean is the view that gets changed or saved.
        NetViewBean view = (NetViewBean) form;
        String action = request.getParameter("action");
        if (action == null)
        {
            request.setAttribute("message", "No action parameter");
            errorFlag = true;
        }
        else if (action.equals("view"))
        {
            String viewId = request.getParameter("id");
            if (viewId == null)
            {
                request.setAttribute("message",
                                     "No id parameter specified for view!");
                errorFlag = true;
            }
            else
            {
                // The submitted form is replaced by the stored view. The dirty flag keeps the
                // value the request parameter gave it.
                view = NetViewDAO.getView(viewId);
                if (view == null)
                {
                    request.setAttribute("message", "No view found with id " + viewId);
                    errorFlag = true;
                }
                else
                {
                    // The session is compared with the view's access level and access id; the view
                    // reaches the session only if access is allowed.
                    if (SecurityDAO.allowAccess(request.getSession(),
                                                view.getAccessLevel(), view.getAccessId()))
                    {
                        request.getSession().setAttribute("viewForm", view);
                        request.setAttribute("parentList", NetViewDAO.getParents(viewId));
                    }
                    else
                    {
                        request.setAttribute("message", "Access denied");
                        errorFlag = true;
                    }
                }
            }
        }
        else
        {
            // This runs for any action that is not "view", unknown actions included, so the parent
            // list is always present for the toolbar page.
            request.setAttribute("parentList", NetViewDAO.getParents(Integer.toString(view.getId())));

            if (action.equals("layout"))
            {
                String layout = request.getParameter("layout");
                if (layout == null)
                {
                    // A missing layout value is reported without setting errorFlag, so the toolbar
                    // page still renders with the message.
                    request.setAttribute("message", "No layout parameter specified");
                }
                else
                {
                    view.setLayout(layout);
                    dirty = true;
                }
            }
            else if (action.equals("modify"))
            {
                dirty = true;
            }
            else if (action.equals("save"))
            {
                // Read-only users cannot save, and the dirty flag keeps its earlier value so the
                // view still shows as unsaved.
                if (SecurityDAO.isUserReadOnly(request.getSession()))
                {
                    request.setAttribute("message", "Access denied");
                }
                else if (NetViewDAO.modifyView(view))
                {
                    // Only a successful modifyView clears the flag; a failed save leaves it as it
                    // was.
                    dirty = false;
                }
                else
                {
                    request.setAttribute("message", "Unable to modify view");
                }
            }
            else if (action.equals("toggleEndNodes"))
            {
                // Each toggle flips the current setting, so two requests in a row restore the
                // original value and still leave the view marked dirty.
                view.setIncludeEndNodes(!view.isIncludeEndNodes());
                dirty = true;
            }
            else if (action.equals("toggleMPLSCoreNodes"))
            {
                view.setIncludeMPLSCoreNodes(!view.isIncludeMPLSCoreNodes());
                dirty = true;
            }
        }

        // Written back as a string, the form in which the next request's dirty parameter carries it.
        request.setAttribute("dirty", Boolean.toString(dirty));

        path = mapping.findForward("toolbar");
        if (errorFlag)
        {
            // errorFlag is set only in the missing-action branch and the "view" branch, so edit
            // actions always reach "toolbar".
            path = mapping.findForward("fatal_error");
        }
        return path;
    }
}

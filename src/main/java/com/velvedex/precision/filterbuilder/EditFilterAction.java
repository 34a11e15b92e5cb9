/*
 * Loads a saved filter into the submitted FilterForm for editing. The filter is named by the
 * "selectedfilter" parameter or, without one, taken from the session's "filter" attribute, and
 * either way it must match the session's XMLFilterBox. A missing or stale filter leads to
 * "filter.welcome"; missing session state or a failed copy leads to "error.system". On success the
 * filter is kept in the session, and the form gets its properties, the action "Edit" and, in basic
 * mode, rebuilt sql.
 */
package com.velvedex.precision.filterbuilder;

import java.lang.reflect.InvocationTargetException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public final class EditFilterAction extends Action {

  public ActionForward execute(ActionMapping mapping, ActionForm form,
                               HttpServletRequest request,
                               HttpServletResponse response)
                               throws Exception {

    // This runs before any getParameter call, because the body's encoding cannot be changed once
    // parameters have been read.
    request.setCharacterEncoding("UTF-8");

    HttpSession session = request.getSession();

    if (session == null) {
      System.err.println(
          "EditFilterAction: No HttpSession found for request.");
      return mapping.findForward("error.system");
    }

    FilterForm frm = (FilterForm) form;

    // here to ensure beans exist and session hasn't timed out...
    if (frm == null) {
      System.err.println("EditFilterAction: No FilterForm bean under key " +
                         mapping.getAttribute());
      return mapping.findForward("error.system");
    }

    XMLFilterBox filterbox = (XMLFilterBox) session.getAttribute("filterbox");
    if (filterbox == null) {
      System.err.println("EditFilterAction: No filter box found under key filterbox");
      return mapping.findForward("error.system");
    }

    String action = "Edit";
    String filtername;
    Filter filter = null;

    filtername = request.getParameter("selectedfilter");
    if (filtername == null) {
      // First check if session Filter bean is valid.
      filter = (Filter) session.getAttribute("filter");
      if (filter == null) {
        // No filter in the session; start over.
        return mapping.findForward("filter.welcome");
      }
      filtername = filter.getFiltername();
      // This is an identity check: if the box now holds a different object under this name, or
      // none, the session copy is out of date.
      if (filter != filterbox.getFilter(filtername)) {
        // model is stale
        session.removeAttribute("filter");
        return mapping.findForward("filter.welcome");
      }
    }

    // Either filtername is null and filter is valid, or filtername is not null, in which case filter is null.
    if (filter == null) {
      filter = filterbox.getFilter(filtername);
      if (filter == null) {
        return mapping.findForward("filter.welcome");
      } else {
        session.setAttribute("filter", filter);
      }
    }

    try {
      // Copies each filter property onto the form property of the same name, so form properties
      // the filter lacks keep their current values.
      PropertyUtils.copyProperties(frm, filter);
      frm.setAction(action);

      // In basic mode, build the sql from fields, comparators and values.
      if ( (frm.getMode()).equals("basic") && filter.getFields() != null) {
        String sql = FilterUtils.calculateSql(frm.getMatch(), frm.getFields(),
                                              frm.getComparators(), frm.getValues());
        frm.setSql(sql);
      }
    }
    catch (InvocationTargetException ite) {
      System.err.println(
          "EditFilterAction: Error copying properties to form "
          + ite.getMessage());
      return mapping.findForward("error.system");
    }

    return mapping.findForward("success");

  }

}

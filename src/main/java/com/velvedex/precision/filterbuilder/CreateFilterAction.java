/*
 * Starts a new filter: a fresh FilterForm copies the column definitions and OQL flag from the
 * submitted form, preselects the first column, and is stored under the mapping's attribute in its
 * declared scope before forwarding to "success".
 */
package com.velvedex.precision.filterbuilder;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public final class CreateFilterAction extends Action {

  public ActionForward execute(ActionMapping mapping, ActionForm form,
                               HttpServletRequest request,
                               HttpServletResponse response)
                               throws Exception {

    HttpSession session = request.getSession();

    ColumnDef[] columnDefs = ( (FilterForm) form).getColumnDefs();
    boolean filtermode = ( (FilterForm) form).getOqlFilter();

    FilterForm frm = new FilterForm();
    frm.setColumnDefs(columnDefs);
    frm.setOqlFilter(filtermode);

    // With no columns, the fields keep FilterForm's default of one empty string.
    if (columnDefs.length > 0) {
      String[] fields = new String[1];
      fields[0] = columnDefs[0].getName();
      frm.setFields(fields);
    }

    if (mapping.getScope().equals("request")) {
      request.setAttribute(mapping.getAttribute(), frm);
    }
    else {
      session.setAttribute(mapping.getAttribute(), frm);
    }

    // An edit request without selectedfilter then finds no session filter and goes back to
    // filter.welcome.
    if (session.getAttribute("filter") != null) {
      session.removeAttribute("filter");
    }

    frm.setAction("Create");
    return mapping.findForward("success");

  }

}

/*
 * Prepares the filter builder to edit a view's filter. It loads the column definitions for the
 * requested domain and table into the form, and resets a filter box held in the session. It then
 * creates a new filter from the "filter" SQL parameter and copies that filter's properties onto
 * the form. The session keeps both the box and the current filter for later requests.
 */
package com.velvedex.topoviz.action;

import com.velvedex.precision.filterbuilder.ColumnDef;
import com.velvedex.precision.filterbuilder.Filter;
import com.velvedex.precision.filterbuilder.FilterForm;
import com.velvedex.precision.filterbuilder.XMLFilterBox;
import com.velvedex.topoviz.server.dblayer.NetViewDAO;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/*****************************************************************************
 * Filter Builder Action.
 * Populates the FilterBuilder with information needed to create/edit views.
 *****************************************************************************
 */

public class FilterBuilderAction extends Action {
	
    public ActionForward execute (ActionMapping mapping, ActionForm form, HttpServletRequest req, HttpServletResponse response) {
		ActionForward forward = mapping.findForward("success");
		FilterForm filterForm = (FilterForm) form;

		String domain = req.getParameter("domain");
		String table = req.getParameter("table");
		String filterSql = req.getParameter("filter");

		ColumnDef[] fields = NetViewDAO.getFilterBuilderColumnDefs(NetViewDAO.getFieldList(domain, table));
		filterForm.setColumnDefs(fields);
		filterForm.setAction("Edit");
		
		HttpSession session = req.getSession();
		// The box is reused for the whole session and cleared each time, so only the filter
		// created below is in it.
		XMLFilterBox fb = (XMLFilterBox) session.getAttribute("filterbox");
		if (fb == null) {
			fb = new XMLFilterBox("NetworkViewFilterBox");
			session.setAttribute("filterbox", fb);
		} else
			fb.clear();

		Filter f = fb.createFilter("NetworkViewFilter");
		f.setSql(filterSql);
		session.setAttribute("filter", f);

		try {
			// Properties are copied by matching name from the filter to the form; if copying
			// fails, the new filter stays in the session, but the user goes to error.system.
			PropertyUtils.copyProperties(filterForm, f);
		} catch (Exception e) {
		    System.err.println("FilterBuilderAction: Error copying properties to form " + e.getMessage());
			return(mapping.findForward("error.system"));
		}

		// When there is no existing SQL, the field selector starts on the first column definition.
		if (filterSql == null || filterSql.length() == 0) {
			String[] cdnames = { fields[0].getName() };
			filterForm.setFields(cdnames);
		}
		return(forward);
    }
}

package com.velvedex.precision.filterbuilder;

import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * The Class <code>SaveFilterAction</code> saves validated properties for
 * a Filter bean to the Filter.
 *
 */
public class SaveFilterAction extends Action {

	/**
	 * The class <code>execute</code> processes any filter actions. Saves the filter
	 * to the filterbox if filters have been selected
	 * 
	 * @param mapping The ActionMapping used to select this instance
	 * @param request The HTTP request we are processing
	 * @param response The HTTP response we are creatng
	 * @return ActionForward
	 * @exception Exception if the application business logic throws an exception
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		// change encoding so that we can read non ISO-Latin character names
		request.setCharacterEncoding("UTF-8");

		// General start-up here
		XMLFilterBox filterbox= (XMLFilterBox)request.getSession().getAttribute("filterbox");
		if (filterbox == null) {
			System.err.println("SaveFilterAction : No FilterBox in session");
			return mapping.findForward("error.system");
		}
		
		// Serialises saves for one session filter box so concurrent requests cannot interleave
		// create, edit and delete.
		synchronized (filterbox) {
			return saveFilter(mapping, form, request, response, filterbox);
		}
	}

	/*
	* The method <code>saveFilter</code> processes any filter actions. Saves the filter
	* to the filterbox if filters have been selected
	*
	*
	*/
	protected ActionForward saveFilter(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response, XMLFilterBox filterbox) {
		// Actions are "Create", "Edit", "Delete" and "Copy"; a null action becomes "?" and then
		// falls through as a plain save.
		HttpSession session= request.getSession();
		//Form
		FilterForm filterform= (FilterForm)form;
		String action= filterform.getAction();
		String filtername= request.getParameter("filtername");
		String sql= "";
		boolean isValidSql= false;

		// if no action is given then assume '?'
		if (action == null)
		{
			action = "?";
		}

		//Make sure we have a valid FilterName from a Create Action
		if (action.equals("Create")) {
			if (!FilterUtils.validateFilterName(filtername)) {
				System.err.println("SaveFilterAction: Invalid filter name - " + filtername);
				// The action is reset to "Edit" before each error forward so that the form comes
				// back in edit state.
				filterform.setAction("Edit");
				return mapping.findForward("filter.error.nameerror");
			}
		}

		//Make sure to validate our filter within a Save or Edit
		// do no validation on delete
		if (!action.equals("Delete")) {
			// Advanced mode takes the typed SQL; basic mode rebuilds it from the field, comparator
			// and value arrays.
			if( filterform.getMode().equals("advanced")) {
				sql= filterform.getSql();
			}
			else {
				sql= FilterUtils.calculateSql( filterform.getMatch(), filterform.getFields(), filterform.getComparators(), filterform.getValues() );
			}

			// Validate Sql depending on whether or not we want oR
			// Vertigo Filters allowed
			if (!filterform.getOqlFilter()) {
				isValidSql= FilterUtils.validateFilter(sql);
			} else {
				isValidSql= FilterUtils.validateOQLFilter(sql);
			}
			if (!isValidSql) {
				System.err.println("SaveFilter: SQL Statement '" + sql + "' is a bad query");
				filterform.setAction("Edit");
				return mapping.findForward("filter.error.sql");
			}
			else {
				// Update filterform sql
				filterform.setSql( sql );
			}
		}

		// Get Filterbox Name for logging
		String boxname= filterbox.getBoxname();

		// Get any saved filter from Session
		Filter filter= (Filter)session.getAttribute("filter");

		//Get/Create filter object
		if (action.equals("Create")) {
			try {
				// createFilter throws IllegalArgumentException on a name already in the box,
				// reported as a duplicate.
				filter= filterbox.createFilter(filtername);
				session.setAttribute("filter", filter);
				filterform.setAction("Edit");
			} catch(IllegalArgumentException e) {
				System.err.println("SaveFilterAction: Cannot create " + filtername + " - " + e.getMessage());
				filterform.setAction("Edit");
				return mapping.findForward("filter.error.duplicate");
			}
		} else if (filter == null && action.equals("Edit")) {
			// Get a filter if it doesn't exist
			filter= filterbox.getFilter(filtername);
			if(filter == null) {
				System.err.println("SaveFilterAction: Missing Filter " + filtername + " in filter box '" + boxname + "'");
				return mapping.findForward("error.system");
			} else {
				session.setAttribute("filter", filter);
			}
		}

		if (action.equals("Delete")) {
			// Delete needs a filter in the session; removeFilter rejects one from another box.
			filterbox.removeFilter(filter);
			// Remove filter from session and update filterbox in session
			session.removeAttribute("filter");
			session.setAttribute("filterbox", filterbox);
			return mapping.findForward("success.delete");
		}

		// Copy properties from FilterForm object to Filter object 
		try {
			if (action.equals("Copy")) {
				;//Don't do any copying of properties
			} else {
				// The form is copied first, so old_mode below is the mode derived from the newly
				// copied SQL.
				PropertyUtils.copyProperties(filter, filterform);
				String old_mode = filter.getMode();
				// update filterform data if we are either change save mode
				if (filterform.getMode().equals("advanced") && old_mode.equals("basic") ) {
					// Update variables from sql statement
					try {
						Vector vec= FilterUtils.parseSql(filter.getSql());
						String[] selectedFields= null;
						String[] selectedComparators= null;
						String[] variables= null;
						String match= (String)vec.get(0);
						selectedFields= (String[])vec.get(1);
						selectedComparators= (String[])vec.get(2);
						variables= (String[])vec.get(3);
						// Replace any " in variables with &quot;
						String[] new_variables = new String[selectedFields.length];
						for (int i= 0; i < selectedFields.length; i++) {
							new_variables[i] = variables[i];
							// Double quotes in values are turned into &quot;.
							if (new_variables[i].indexOf("\"") != -1) {
								new_variables[i] = FilterUtils.replaceString( new_variables[i],"\"","&quot;");
							}
						} 
						filter.setMatch( match );
						filter.setFields( selectedFields );
						filter.setComparators( selectedComparators );
						filter.setValues( new_variables );
						// Update filterform object
						filterform.setMatch( match );
						filterform.setFields( selectedFields );
						filterform.setComparators( selectedComparators );
						filterform.setValues( new_variables );
					} catch (Exception e) {
						// Do nothing
					} 
				}
				// now update filterbox
				session.setAttribute("filterbox", filterbox );
				// Change FilterForm object mode to mode when loaded from existing filter (ie. before filter changed).
				filterform.setMode( old_mode );
			}
		} catch (Exception e) {
			System.err.println("SaveFilterAction: Cannot save '" + filtername +  " - " + e.getMessage() );
			return mapping.findForward("filter.error.saving");
		}
		return (mapping.findForward("success"));
	}
}

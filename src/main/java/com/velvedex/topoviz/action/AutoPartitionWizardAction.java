/*
 * Drives a multi-step auto-partition wizard whose state lives in the AutoPartitionBean form, in
 * either a basic or an advanced mode. execute records the access level and id from the request,
 * then passes the bean's stored step and mode to one of two step handlers. Each handler turns the
 * "action" parameter into a new step number, saves it on the bean, fills the request attributes
 * that step's page needs and returns the matching forward. A "doit" action runs the partitioning
 * instead and forwards to the view tree reload on success or to the error page on failure.
 */
package com.velvedex.topoviz.action;

import com.velvedex.precision.common.DomainDAO;
import com.velvedex.precision.common.bean.LabelValueBean;
import com.velvedex.precision.common.bean.ListBean;
import com.velvedex.topoviz.bean.AutoPartitionBean;
import com.velvedex.topoviz.server.dblayer.AutoPartitionDAO;
import com.velvedex.topoviz.server.dblayer.AutoPartitionEngine;
import com.velvedex.topoviz.server.dblayer.NetViewDAO;

import java.util.Collection;
import java.util.Iterator;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class AutoPartitionWizardAction extends Action {

	/**
	 * Message put in the request for the error page when either wizard's "doit" run fails; each
	 * \\n in the source is the two characters backslash and n in the string.
	 */
	private static final String AUTO_PARTITION_ERROR = "An error occured during auto-partitioning, you may have " +
		"selected a\\nfield that is not compatible with the selected domain " +
		"or contains\\ninvalid characters.";

    public ActionForward execute (ActionMapping mapping, ActionForm form, HttpServletRequest req, HttpServletResponse response) {
		ActionForward forward = null;
		AutoPartitionBean ap = (AutoPartitionBean) form;
		// Requests that share this form instance take turns here, so the access fields, step and
		// mode are read and updated together.
		synchronized (ap) {
			// viewType is expected as "level:id", so "group:12" sets access level "group" and
			// access id "12"; without the parameter the bean keeps the values from an earlier
			// request, and a value with no colon makes the second nextToken throw.
			String accessType = req.getParameter("viewType");
			if (accessType != null) {
				StringTokenizer st = new StringTokenizer(accessType, ":");
				String accessLevel = st.nextToken();
				String accessId = st.nextToken();
				
				ap.setAccessLevel(accessLevel);
				ap.setAccessId(accessId);
			}
			
			// Step and mode come from the bean as the previous request's handler left them.
			int step = 1;
			int mode = AutoPartitionBean.MODE_ADVANCED;
			if (ap != null) {
				step = ap.getStep();
                mode = ap.getMode();
			}

            // Any mode other than basic or advanced is only logged, and execute returns a null
            // forward.
            switch (mode) {
                case AutoPartitionBean.MODE_BASIC: // basic mode
                    forward = processBasicWizard(step, mapping, req, ap);
                    break;
                case AutoPartitionBean.MODE_ADVANCED: // advanced mode
                    forward = processAdvancedWizard(step, mapping, req, ap);
                    break;
                default:
                    System.err.println("UNSUPPORTED WIZARD MODE");
            }
		}
		return(forward);
    }
    
    /**
     * Maps start to step 1, next to +1, back to -1, repopulate to 3 and finish to 7; an absent or
     * unknown action keeps the stored step. For example, stored step 4 with "back" shows step 3,
     * the "advanced" page. Steps are not bounded, so back from step 1 stores 0, which hits the
     * default case and forwards "welcome".
     */
    private ActionForward processAdvancedWizard(int step, ActionMapping mapping, HttpServletRequest req, AutoPartitionBean ap) {
        String action = req.getParameter("action");
		if (action != null) {
			if (action.equals("start"))
				step = 1;
			else if (action.equals("next"))
				step++;
			else if (action.equals("back"))
				step--;
			else if (action.equals("repopulate"))
				step = 3;
	        else if (action.equals("finish"))
	        	step = 7;
			else if (action.equals("doit")) {
				boolean success;

				// "doit" returns before the step is saved, so the bean's step is left unchanged.
				success = AutoPartitionDAO.advancedAutoPartition(ap);
				if (success)
					return(mapping.findForward("reloadViewTree"));
				else {
					req.setAttribute("errorMessage", AUTO_PARTITION_ERROR);
					req.setAttribute("errorForward", "reloadViewTree");
					return(mapping.findForward("error"));
				}
			}
		}

		String forwardName = "welcome";
		// The new step is saved before the page data is built, so the next request continues from
		// it.
		ap.setStep(step);

		switch (step) {
	       	case 1:  forwardName = "welcome";
	       			 break;

			case 2:  forwardName = "select";
			         break;

			case 3:  forwardName = "advanced";
			         // Step 3 lists the fields filtered by the bean's current domain and table,
			         // plus every domain and table for the selectors.
			         req.setAttribute("fieldList", AutoPartitionEngine.getInstance().getFilteredFieldList(ap.getDomain(), ap.getTable()));
					 req.setAttribute("domainList", DomainDAO.getDomainList());
					 req.setAttribute("tableList", NetViewDAO.getTableList());	
					 break;

			case 4:  forwardName = "parent";
				     // Parent choices are the views for the access level and id that execute
				     // stored on the bean.
				     req.setAttribute("viewList", NetViewDAO.getViewList(ap.getAccessLevel(), ap.getAccessId(), -1));
					 break;
			case 5:  forwardName = "visual";
					 break;
			case 6:  forwardName = "names";
					 break;
	        case 7:  forwardName = "finish";
	                 // The finish page previews the partitions built from the bean's domain,
	                 // table, field, filter, prefix and postfix before "doit" runs them.
	                 Collection list = AutoPartitionDAO.previewDistinctAutoPartition(ap.getDomain(), 
	                         ap.getTable(), 
	                         ap.getField(), 
	                         ap.getFilter(), 
	                         ap.getPrefix(), 
	                         ap.getPostfix());
	                 req.setAttribute("preview", list);
	                 break;	
			// An out-of-range step is logged and forwards "welcome", while the bean keeps that
			// step.
			default: 
			    System.err.println("Invalid step in processAdvancedWizard: " + step);
		}
		return(mapping.findForward(forwardName));
    }
    
    /**
     * Same navigation as the advanced wizard, except finish jumps to step 6 and repopulate also
     * preselects partition types; the pages run from 1 to 6.
     */
    private ActionForward processBasicWizard(int step, ActionMapping mapping, HttpServletRequest req, AutoPartitionBean ap) {
        String action = req.getParameter("action");
		if (action != null) {
			if (action.equals("start"))
				step = 1;
			else if (action.equals("next"))
				step++;
			else if (action.equals("back"))
				step--;
			else if (action.equals("repopulate")) {
				// The array is sized from the supported list and filled in iteration order with
				// each pair's value, so every supported type starts selected; two supported types
				// give a two-element array.
				step = 3;

				// Preselect every partition type supported by the domain
				ListBean autoPartitionList = AutoPartitionEngine.getInstance().getSupportedAutoPartitionList(ap.getDomain());
                String[] autoPartitionTypesStr = new String[autoPartitionList.getList().size()];
                int index = 0;
                for (Iterator i = autoPartitionList.getList().iterator(); i.hasNext(); ) {
                    LabelValueBean pair = (LabelValueBean) i.next();
                    autoPartitionTypesStr[index++] = pair.getValue(); 
                }
                ap.setSelectedPartitionTypes(autoPartitionTypesStr);
			} else if (action.equals("finish"))
				step = 6;
			else if (action.equals("doit")) {
				boolean success;

				// The basic run goes through the engine with the whole bean, where the advanced
				// run uses the DAO.
				success = AutoPartitionEngine.getInstance().execute(ap);
				if (success)
					return(mapping.findForward("reloadViewTree"));
				else {
					req.setAttribute("errorMessage", AUTO_PARTITION_ERROR);
					req.setAttribute("errorForward", "reloadViewTree");
					return(mapping.findForward("error"));
				}
			}
		}

		String forwardName = "welcome";
		ap.setStep(step);

		switch (step) {
	       	case 1:  forwardName = "welcome";
	       			 break;

			case 2:  forwardName = "select";
			         break;

			case 3:  forwardName = "basic";
					 req.setAttribute("domainList", DomainDAO.getDomainList());
					 req.setAttribute("autoPartitionList", AutoPartitionEngine.getInstance().getAutoPartitionList());
					 break;

			case 4:  forwardName = "parent";
				     req.setAttribute("viewList", NetViewDAO.getViewList(ap.getAccessLevel(), ap.getAccessId(), -1));
				     // An empty create value is filled from the selected domain; a value already
				     // set is kept, so moving back and forward does not overwrite it.
				     if (ap.getCreate().equals(""))
				     	ap.setCreate(ap.getDomain());  
					 break;
			case 5:  forwardName = "visual";
					 break;
			case 6:  forwardName = "finish";
					 // The preview is built from the whole bean, so it reflects every choice made
					 // in steps 3 to 5.
					 req.setAttribute("preview", AutoPartitionEngine.getInstance().getPreview(ap));
					 break;
			default: 
			    System.err.println("Invalid step in processBasicWizard: " + step);
		}
		return(mapping.findForward(forwardName));
    }
}

/*
 * Builds the choices for a find-in-map form and puts them on the request: the fields for the
 * domain and table, the table list, comparison operators and a value list. A domain parameter,
 * when present, is saved on the form so later requests reuse it. The operator and value lists then
 * grow according to the chosen operator and the selected field's type.
 */
package com.velvedex.topoviz.action;

import com.velvedex.precision.common.bean.LabelValueBean;
import com.velvedex.precision.common.bean.ListBean;
import com.velvedex.topoviz.server.dblayer.NetViewDAO;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;

public class FindInMapAction extends Action {

    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest req, HttpServletResponse response) {
		DynaActionForm findForm = (DynaActionForm) form;
		String domain = req.getParameter("domain");
		if (domain != null) {
			findForm.set("domain", domain);
		} else {
			domain = (String) findForm.get("domain");
		}

		req.setAttribute("fieldList", NetViewDAO.getFieldList(domain, (String) findForm.get("table")));
		req.setAttribute("tableList", NetViewDAO.getTableList());
		ListBean operatorList = new ListBean();
		// Base operators shown for every field; "like" and "not like" are added below only for
		// field types outside the two listed cases.
		operatorList.add(new LabelValueBean("=", "="));
		operatorList.add(new LabelValueBean("<>", "<>"));
		operatorList.add(new LabelValueBean(">", ">"));
		operatorList.add(new LabelValueBean(">=", ">="));
		operatorList.add(new LabelValueBean("<", "<"));
		operatorList.add(new LabelValueBean("<=", "<="));
		operatorList.add(new LabelValueBean("is", "is"));
		req.setAttribute("operatorList", operatorList);

		ListBean valueList = new ListBean();
		// The list goes into the request before it is filled; entries added below still appear,
		// because the request holds the same object.
		req.setAttribute("valueList", valueList);

		String operator = (String) findForm.get("operator");
		if (operator.equals("is")) {
			valueList.add(new LabelValueBean("null", "null"));
			valueList.add(new LabelValueBean("not null", "not null"));
		}

		// Add operators and values that depend on the selected field's type
		String field = (String) findForm.get("field");
		if (!field.equals("")) {
			// The field value reads "name:type" and the part after the first colon is the type, so
			// "speed:int" gives "int"; with no colon, indexOf returns -1 and the whole string is
			// used.
			String fieldType = field.substring(field.indexOf(":") + 1);
			switch (NetViewDAO.convertToFilterBuilderType(fieldType)) {
				case 4:
					break;
				case 4444: // enumerated field
					if (!operator.equals("is")) {
						String[] enums = NetViewDAO.convertEnums(fieldType);
						for (int index = 0; index < enums.length; index++) {
							valueList.add(new LabelValueBean(enums[index], enums[index]));
						}
					}
					break;
				default:
  					operatorList.add(new LabelValueBean("like", "like"));
					operatorList.add(new LabelValueBean("not like", "not like"));
					break;
			}
		}
		return(mapping.findForward("success"));
    }
}

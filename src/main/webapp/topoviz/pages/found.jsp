<%@ page contentType="text/html" import="java.util.Iterator,com.velvedex.precision.common.bean.LabelValueBean,com.velvedex.precision.common.bean.ListBean,org.apache.struts.action.DynaActionForm" %>
<%! /** The LabelValueBeans of a list as options, the one of the selected value marked. */
    static String options(Object list, Object selected) {
        StringBuffer b = new StringBuffer();
        for (Iterator i = ((ListBean) list).getList().iterator(); i.hasNext();) {
            LabelValueBean item = (LabelValueBean) i.next();
            b.append("<option value=\"").append(item.getValue()).append(item.getValue().equals(selected) ? "\" selected>" : "\">")
             .append(item.getLabel()).append("</option>");
        }
        return b.toString();
    } %>
<html><head><title>Find</title></head><body><p>${message}</p>
<% DynaActionForm find = (DynaActionForm) request.getAttribute("findInMapForm");
   ListBean found = (ListBean) request.getAttribute("foundList");
   if (find != null) { %>
<form method="post" action="<%= request.getContextPath() %>/netview/FindInMap.do">
<input type="hidden" name="domain" value="${findInMapForm.map.domain}">
Table <select name="table"><option value=""></option><%= options(request.getAttribute("tableList"), find.get("table")) %></select>
Field <select name="field"><option value=""></option><%= options(request.getAttribute("fieldList"), find.get("field")) %></select>
<select name="operator"><%= options(request.getAttribute("operatorList"), find.get("operator")) %></select>
<% ListBean values = (ListBean) request.getAttribute("valueList"); if (values.isEmpty()) { %><input name="value" value="${findInMapForm.map.value}">
<% } else { %><select name="value"><%= options(values, find.get("value")) %></select><% } %> <input type="submit" value="Apply"></form>
<% } else if (found != null) { %>
<p>Views holding node ${findInViewForm.map.nmosObjInst}:</p><ul>
<% for (Iterator i = found.getList().iterator(); i.hasNext();) { LabelValueBean view = (LabelValueBean) i.next(); %>
<li><a href="<%= request.getContextPath() %>/netview/FindInView.do?action=select&amp;selectedId=<%= view.getValue() %>&amp;nmosObjInst=${findInViewForm.map.nmosObjInst}"><%= view.getLabel() %></a></li><% } %></ul>
<% } else { %><p>Not found.</p><% } %>
</body></html>

<%@ page contentType="text/html" import="java.util.Iterator,com.velvedex.precision.common.bean.ListBean,com.velvedex.topoviz.bean.BasicNetViewBean" %>
<html><head><title>Delete view</title></head><body>
<% if ("deleteview".equals(request.getParameter("action"))) { %>
<p>View deleted.</p><a href="<%= request.getContextPath() %>/netview/SelectViewType.do?viewType=global:Global">Views</a>
<% } else { ListBean l = (ListBean) request.getAttribute("viewList"); %>
<form method="post" action="<%= request.getContextPath() %>/netview/DeleteView.do">
<input type="hidden" name="action" value="deleteview"><input type="hidden" name="id" value="${deleteViewForm.map.id}">
<input type="radio" name="deleteAction" value="delete" checked> Delete the sub-views too<br>
<input type="radio" name="deleteAction" value="move"> Move the sub-views to
<select name="newParent"><option value="-1">(top)</option>
<% for (Iterator i = l.getList().iterator(); i.hasNext();) { BasicNetViewBean b = (BasicNetViewBean) i.next(); %>
<option value="<%= b.getId() %>"><%= b.getName() %></option><% } %></select><br>
<input type="submit" value="Delete"></form><% } %></body></html>

<%@ page contentType="text/html" import="java.util.Iterator,com.velvedex.precision.common.bean.ListBean,com.velvedex.topoviz.bean.AutoPartitionBean,com.velvedex.topoviz.bean.BasicNetViewBean" %>
<% AutoPartitionBean f = (AutoPartitionBean) session.getAttribute("autoPartitionForm");
   ListBean views = (ListBean) request.getAttribute("viewList"); %>
<html><head><title>Auto-partition</title></head>
<body><h2>Auto-partition: parent</h2>
<form method="post" action="<%= request.getContextPath() %>/netview/AutoPartitionWizard.do">
<input type="radio" name="parentMode" value="0" ${autoPartitionForm.parentMode == 0 ? "checked" : ""}> In a new container
<input name="create" value="${autoPartitionForm.create}"> under <select name="createParent"><option value="-1">(top)</option>
<% for (Iterator i = views.getList().iterator(); i.hasNext();) { BasicNetViewBean b = (BasicNetViewBean) i.next(); %>
<option value="<%= b.getId() %>" <%= b.getId() == f.getCreateParent() ? "selected" : "" %>><%= b.getName() %></option><% } %>
</select><br>
<input type="radio" name="parentMode" value="1" ${autoPartitionForm.parentMode == 1 ? "checked" : ""}> Under the view <select name="parent">
<% for (Iterator i = views.getList().iterator(); i.hasNext();) { BasicNetViewBean b = (BasicNetViewBean) i.next(); %>
<option value="<%= b.getId() %>" <%= b.getId() == f.getParent() ? "selected" : "" %>><%= b.getName() %></option><% } %>
</select><br>
<input type="radio" name="parentMode" value="2" ${autoPartitionForm.parentMode == 2 ? "checked" : ""}> At the top<br>
<button name="action" value="back">Back</button> <button name="action" value="next">Next</button></form></body></html>

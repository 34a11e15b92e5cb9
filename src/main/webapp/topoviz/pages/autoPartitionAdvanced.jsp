<%@ page contentType="text/html" import="java.util.Iterator,com.velvedex.precision.common.bean.DomainBean,com.velvedex.precision.common.bean.LabelValueBean,com.velvedex.precision.common.bean.ListBean,com.velvedex.topoviz.bean.AutoPartitionBean" %>
<% AutoPartitionBean f = (AutoPartitionBean) session.getAttribute("autoPartitionForm"); %>
<html><head><title>Auto-partition</title></head>
<body><h2>Auto-partition: field</h2>
<form method="post" action="<%= request.getContextPath() %>/netview/AutoPartitionWizard.do">
Domain <select name="domain">
<% for (Iterator i = ((ListBean) request.getAttribute("domainList")).getList().iterator(); i.hasNext();) { DomainBean d = (DomainBean) i.next(); %>
<option <%= d.getDomain().equals(f.getDomain()) ? "selected" : "" %>><%= d.getDomain() %></option><% } %>
</select>
Table <select name="table">
<% for (Iterator i = ((ListBean) request.getAttribute("tableList")).getList().iterator(); i.hasNext();) { LabelValueBean t = (LabelValueBean) i.next(); %>
<option value="<%= t.getValue() %>" <%= t.getValue().equals(f.getTable()) ? "selected" : "" %>><%= t.getLabel() %></option><% } %>
</select> <button name="action" value="repopulate">Show the fields</button><br>
Field <select name="field">
<% for (Iterator i = ((ListBean) request.getAttribute("fieldList")).getList().iterator(); i.hasNext();) { LabelValueBean c = (LabelValueBean) i.next(); %>
<option <%= c.getLabel().equals(f.getField()) ? "selected" : "" %>><%= c.getLabel() %></option><% } %>
</select><br>
Filter <input name="filter" size="40" value="${autoPartitionForm.filter}"><br>
View type <select name="type">
<% String[] types = {"physical", "layer3", "mpls"}; for (int i = 0; i < types.length; i++) { %>
<option <%= types[i].equals(f.getType()) ? "selected" : "" %>><%= types[i] %></option><% } %>
</select><br>
<input type="checkbox" name="includeEndNodes" value="true" ${autoPartitionForm.includeEndNodes ? "checked" : ""}><input type="hidden" name="includeEndNodes" value="false"> Include end nodes<br>
<input type="checkbox" name="includeMPLSCoreNodes" value="true" ${autoPartitionForm.includeMPLSCoreNodes ? "checked" : ""}><input type="hidden" name="includeMPLSCoreNodes" value="false"> Include MPLS core nodes<br>
<button name="action" value="back">Back</button> <button name="action" value="next">Next</button></form></body></html>

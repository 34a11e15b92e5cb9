<%@ page contentType="text/html" import="java.util.Arrays,java.util.Iterator,com.velvedex.precision.common.bean.DomainBean,com.velvedex.precision.common.bean.LabelValueBean,com.velvedex.precision.common.bean.ListBean,com.velvedex.topoviz.bean.AutoPartitionBean" %>
<% AutoPartitionBean f = (AutoPartitionBean) session.getAttribute("autoPartitionForm");
   String[] sel = f.getSelectedPartitionTypes(); %>
<html><head><title>Auto-partition</title></head>
<body><h2>Auto-partition: partitions</h2>
<form method="post" action="<%= request.getContextPath() %>/netview/AutoPartitionWizard.do">
Domain <select name="domain">
<% for (Iterator i = ((ListBean) request.getAttribute("domainList")).getList().iterator(); i.hasNext();) { DomainBean d = (DomainBean) i.next(); %>
<option <%= d.getDomain().equals(f.getDomain()) ? "selected" : "" %>><%= d.getDomain() %></option><% } %>
</select> <button name="action" value="repopulate">Select those of the domain</button><br>
<% for (Iterator i = ((ListBean) request.getAttribute("autoPartitionList")).getList().iterator(); i.hasNext();) { LabelValueBean p = (LabelValueBean) i.next(); %>
<input type="checkbox" name="selectedPartitionTypes" value="<%= p.getValue() %>" <%= sel != null && Arrays.asList(sel).contains(p.getValue()) ? "checked" : "" %>> <%= p.getLabel() %><br><% } %>
<button name="action" value="back">Back</button> <button name="action" value="next">Next</button></form></body></html>

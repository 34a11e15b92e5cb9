<%@ page contentType="text/html" import="com.velvedex.topoviz.bean.AutoPartitionBean" %>
<% AutoPartitionBean f = (AutoPartitionBean) session.getAttribute("autoPartitionForm"); %>
<html><head><title>Auto-partition</title></head>
<body><h2>Auto-partition: appearance</h2>
<form method="post" action="<%= request.getContextPath() %>/netview/AutoPartitionWizard.do">
Layout <select name="layout">
<% String[] layouts = {"hierarchical", "symmetric", "orthogonal", "circular"}; for (int i = 0; i < layouts.length; i++) { %>
<option <%= layouts[i].equals(f.getLayout()) ? "selected" : "" %>><%= layouts[i] %></option><% } %>
</select><br>
Background <input name="background" value="${autoPartitionForm.background}">
<input type="checkbox" name="tile" value="true" ${autoPartitionForm.tile ? "checked" : ""}><input type="hidden" name="tile" value="false"> Tile<br>
<button name="action" value="back">Back</button> <button name="action" value="next">Next</button></form></body></html>

<%@ page contentType="text/html" import="java.util.Collection,java.util.Iterator" %>
<html><head><title>Auto-partition</title></head>
<body><h2>Auto-partition: views to create</h2>
<ul><% for (Iterator i = ((Collection) request.getAttribute("preview")).iterator(); i.hasNext();) { %><li><%= i.next() %></li><% } %></ul>
<form method="post" action="<%= request.getContextPath() %>/netview/AutoPartitionWizard.do">
<button name="action" value="back">Back</button> <button name="action" value="doit">Finish</button></form></body></html>

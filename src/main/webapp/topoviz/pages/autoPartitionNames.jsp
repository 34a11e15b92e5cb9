<%@ page contentType="text/html" %>
<html><head><title>Auto-partition</title></head>
<body><h2>Auto-partition: view names</h2>
<form method="post" action="<%= request.getContextPath() %>/netview/AutoPartitionWizard.do">
Name: <input name="prefix" value="${autoPartitionForm.prefix}"> + the field's value + <input name="postfix" value="${autoPartitionForm.postfix}"><br>
<button name="action" value="back">Back</button> <button name="action" value="next">Next</button></form></body></html>

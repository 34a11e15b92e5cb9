<%@ page contentType="text/html" %>
<html><head><title>Auto-partition</title></head>
<body><h2>Auto-partition: mode</h2>
<form method="post" action="<%= request.getContextPath() %>/netview/AutoPartitionWizard.do">
<input type="radio" name="mode" value="0" ${autoPartitionForm.mode == 0 ? "checked" : ""}> Basic: the partitions of etc/autoPartition.xml<br>
<input type="radio" name="mode" value="1" ${autoPartitionForm.mode == 1 ? "checked" : ""}> Advanced: one view per value of a field<br>
<button name="action" value="back">Back</button> <button name="action" value="next">Next</button></form></body></html>

<%@ page contentType="text/html" %>
<html><head><title>Auto-partition</title></head>
<body><h2>Auto-partition</h2>
<p>Creates views of a domain's devices: the partitions of etc/autoPartition.xml, or one view per value of a field.</p>
<form method="post" action="<%= request.getContextPath() %>/netview/AutoPartitionWizard.do">
<button name="action" value="next">Next</button></form></body></html>

<%@ page contentType="text/html" import="com.velvedex.precision.common.PrecisionConfigStore,com.velvedex.topoviz.server.TopoContext" %>
<% PrecisionConfigStore db = PrecisionConfigStore.getInstance(); TopoContext topo = TopoContext.getContext(); %>
<html><head><title>Connections</title></head>
<body><h2>Connections</h2>
<form method="post" action="<%= request.getContextPath() %>/TopoConfig">
Database host <input name="database_host" value="<%= db.getProperty("database.host", "") %>"><br>
Database port <input name="database_port" value="<%= db.getProperty("database.port", "") %>"><br>
Database user <input name="database_username" value="<%= db.getProperty("database.username", "") %>"><br>
Database password <input type="password" name="database_password1" value="<%= db.getDecryptedProperty("database.password", "") %>"><br>
Licence host <input name="license_host" value="<%= topo.getProperty("license.host", "") %>"><br>
Licence port <input name="license_port" value="<%= topo.getProperty("license.port", "") %>"><br>
<input type="submit" value="Save"></form></body></html>

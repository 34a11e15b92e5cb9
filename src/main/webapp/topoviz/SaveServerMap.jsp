<%@ page contentType="text/html" %>
<% String[] maps = (String[]) request.getAttribute("MAP_LIST"); %>
<html><head><title>Save the map</title></head>
<body><h2>Save the map</h2>
<p>Saved maps:</p><ul><% for (int i = 0; i < maps.length; i++) { %><li><%= maps[i] %></li><% } %></ul>
<form method="post" action="<%= request.getContextPath() %>/ServerMap">
Name (.gmf, or .gmz compressed) <input name="SERVER_MAP_NAME"><br>
<textarea name="MAP_DATA" rows="10" cols="60"></textarea><br>
<input type="submit" value="Save"></form></body></html>

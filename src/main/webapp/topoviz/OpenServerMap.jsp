<%@ page contentType="text/html" %>
<% String[] maps = (String[]) request.getAttribute("MAP_LIST"); %>
<html><head><title>Open a saved map</title></head>
<body><h2>Saved maps</h2>
<ul><% for (int i = 0; i < maps.length; i++) { %>
<li><a href="<%= request.getContextPath() %>/ServerMap?SERVER_MAP_NAME=<%= java.net.URLEncoder.encode(maps[i], "UTF-8") %>"><%= maps[i] %></a></li><% } %></ul>
</body></html>

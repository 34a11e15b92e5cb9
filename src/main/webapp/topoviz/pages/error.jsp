<%@ page contentType="text/html" %>
<html><head><title>Error</title></head>
<body><h2>Error</h2><p>${errorMessage}${message}</p>
<% if (request.getAttribute("errorForward") != null) { %>
<a href="<%= request.getContextPath() %>/netview/Error.do?errorForward=${errorForward}">Continue</a>
<% } %></body></html>

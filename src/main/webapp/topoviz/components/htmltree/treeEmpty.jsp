<%@ page contentType="text/html" %>
<html><head><title></title><link rel="stylesheet" type="text/css" href="<%= request.getContextPath() %>/components/htmltree/styles/master.css"></head>
<body class="left_navigation"></body></html>

<%@ page contentType="text/html" %>
<html><head><title>Filter builder</title></head>
<body><h2>Filter ${filter.filtername}</h2><p>${param.error}</p>
<form method="post" action="<%= request.getContextPath() %>/filterbuilder/SaveFilter.do">
<input type="hidden" name="filtername" value="${filter.filtername}">
Mode <input name="mode" value="${filterForm.mode}"> Match <input name="match" value="${filterForm.match}"><br>
SQL <input name="sql" size="60" value="${filterForm.sql}"><br>
<input type="submit" value="Save"></form></body></html>

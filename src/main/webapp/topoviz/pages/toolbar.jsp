<%@ page contentType="text/html" %>
<html><head><title>View ${viewForm.name}</title></head>
<body><h2>${viewForm.name}</h2><p>${message}</p>
<a href="<%= request.getContextPath() %>/netview/EditView.do?id=${viewForm.id}&amp;accessLevel=${viewForm.accessLevel}&amp;accessId=${viewForm.accessId}">Edit</a>
<a href="<%= request.getContextPath() %>/netview/DeleteView.do?id=${viewForm.id}&amp;accessLevel=${viewForm.accessLevel}&amp;accessId=${viewForm.accessId}">Delete</a>
</body></html>

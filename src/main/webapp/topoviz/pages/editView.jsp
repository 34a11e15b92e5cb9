<%@ page contentType="text/html" import="java.util.Iterator,com.velvedex.precision.common.bean.ListBean,com.velvedex.topoviz.bean.BasicNetViewBean,com.velvedex.topoviz.bean.NetViewBean" %>
<% NetViewBean v = (NetViewBean) pageContext.findAttribute("viewForm"); %>
<html><head><title>View</title></head>
<body><h2>View</h2>
<form method="post" action="<%= request.getContextPath() %>/netview/<%= v.getId() == -1 ? "CreateView.do" : "ToolBar.do" %>">
<% if (v.getId() != -1) { %><input type="hidden" name="action" value="save"><input type="hidden" name="id" value="<%= v.getId() %>"><% } %>
<input type="hidden" name="accessLevel" value="<%= v.getAccessLevel() %>"><input type="hidden" name="accessId" value="<%= v.getAccessId() %>">
Name <input name="name" value="<%= v.getName() == null ? "" : v.getName() %>"><br>
Type <input name="type" value="<%= v.getType() == null ? "" : v.getType() %>"><br>
Domain <input name="domain" value="<%= v.getDomain() == null ? "" : v.getDomain() %>"><br>
Parent <select name="parent"><option value="-1">(none)</option>
<% for (Iterator i = ((ListBean) request.getAttribute("viewList")).getList().iterator(); i.hasNext();) { BasicNetViewBean b = (BasicNetViewBean) i.next(); %>
<option value="<%= b.getId() %>" <%= b.getId() == v.getParent() ? "selected" : "" %>><%= b.getName() %></option><% } %>
</select><br><input type="submit" value="Save"></form></body></html>

<% response.sendRedirect(request.getContextPath() + "/netview/SelectViewType.do?viewType=global:Global"); %>

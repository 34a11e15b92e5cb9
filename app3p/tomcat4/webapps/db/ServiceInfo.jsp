<%@ page contentType="text/html; charset=ISO-8859-1" errorPage="ErrorPage.jsp" import="com.velvedex.response.memento.*,com.velvedex.response.web.*" %>
<%-- Configuration Documenter: one service; a service class with its own <ServiceClass>Info.jsp gets it included. --%>
<%
	String name = request.getParameter("serviceName");
	WebFacadeIfc web = WebFacadeImpl.getInstance();
	String cls = web.getServiceClassName(name);
	ServiceMemento service = web.getServiceMemento(name);
	request.setAttribute("serviceMemento", service);
%>
  <!-- Netcool/Impact - Configuration Documenter (Service Info) -->
  <STRONG><FONT SIZE="+1"> Service: <%= name %> </FONT></STRONG><BR>
  <TABLE BORDER="1" COLS="2" CELLPADDING="3" CELLSPACING="1" WIDTH="100%">
    <TR><TH BGCOLOR="lightblue" WIDTH="40%"> Service Class </TH><TD> <%= cls %> </TD></TR>
    <TR><TH BGCOLOR="lightblue" WIDTH="40%"> Running </TH><TD> <%= service != null && service.isRunning() %> </TD></TR>
  </TABLE>
<% if (service != null && application.getNamedDispatcher(cls + "Info.jsp") != null) { %>
  <jsp:include page='<%= cls + "Info.jsp" %>' />
<% } %>

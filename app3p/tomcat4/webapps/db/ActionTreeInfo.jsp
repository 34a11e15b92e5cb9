<%@ page contentType="text/html; charset=ISO-8859-1" errorPage="ErrorPage.jsp" import="com.velvedex.response.dblayer.*,com.velvedex.response.memento.*,com.velvedex.response.web.*" %>
<%-- Configuration Documenter: one policy (action tree). --%>
<%
	String name = request.getParameter("actionTreeName");
	ActionNodeMemento tree = WebFacadeImpl.getInstance().getActionNodeMemento(name);
	UserParameters params = tree.getUserParameters();
	String text = String.valueOf(tree.getInitialVarMappingExpression()).replace("&", "&amp;").replace("<", "&lt;");
%>
  <!-- Netcool/Impact - Configuration Documenter (Action Tree Info) -->
  <STRONG><FONT SIZE="+1"> Policy: <%= name %> </FONT></STRONG><BR>
  <TABLE BORDER="1" COLS="2" CELLPADDING="3" CELLSPACING="1" WIDTH="100%">
    <TR><TH BGCOLOR="lightblue" WIDTH="40%"> Description </TH><TD> <%= tree.getDesc() == null ? "" : tree.getDesc() %> </TD></TR>
    <TR><TH BGCOLOR="lightblue" WIDTH="40%"> Action </TH><TD> <%= tree.getActionName() %> </TD></TR>
    <TR><TH BGCOLOR="lightblue" WIDTH="40%"> Policy Text </TH><TD> <PRE><%= text %></PRE> </TD></TR>
    <TR><TH BGCOLOR="lightblue" WIDTH="40%"> Branches </TH><TD> <%= tree.getNumBranches() %> </TD></TR>
  </TABLE>
<% if (params instanceof UserParametersWithDefaults && params.getNumParameters() > 0) {
	request.setAttribute("tableHeading", "User Parameters:");
	request.setAttribute("userParameters", params); %>
  <jsp:include page="UserParametersInfo.jsp" />
<% } %>

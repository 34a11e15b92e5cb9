<%@ page contentType="text/html; charset=ISO-8859-1" errorPage="ErrorPage.jsp" import="java.util.*,com.velvedex.response.dblayer.*,com.velvedex.response.web.*" %>
<%-- Configuration Documenter: one data type (fields and dynamic links); each <DataSourceClass>TypeInfo.jsp includes it. --%>
<%
	String typeName = request.getParameter("typeName");
	TypeCustomization tc = WebFacadeImpl.getInstance().getTypeCustomization(typeName);
	UserParameters fields = tc instanceof DynamicOrgNodeBagCustomization ? ((DynamicOrgNodeBagCustomization) tc).getUserParameters()
		: tc instanceof InternalOrgNodeBagCustomization ? ((InternalOrgNodeBagCustomization) tc).getUserParameters() : null;
	Vector byFilter = new Vector(), byKey = new Vector();
	for (Enumeration e = tc.getLinkInfos().enumerateLinkInfos(); e.hasMoreElements();) {
		Object link = e.nextElement();
		if (link instanceof DynamicLinkInfoLookupByFilter) byFilter.add(link);
		else if (link instanceof DynamicLinkInfoLookupByKey) byKey.add(link);
	}
%>
  <!-- Netcool/Impact - Configuration Documenter (Type Info) -->
  <STRONG><FONT SIZE="+1"> Data Type: <%= typeName %> </FONT></STRONG><BR>
  <TABLE BORDER="1" COLS="2" CELLPADDING="3" CELLSPACING="1" WIDTH="100%">
    <TR><TH BGCOLOR="lightblue" WIDTH="40%"> Data Source </TH><TD> <%= tc.dataSourceClassName() %> </TD></TR>
  </TABLE>
<% if (fields instanceof UserParametersWithDefaults && fields.getNumParameters() > 0) {
	request.setAttribute("tableHeading", "Fields:");
	request.setAttribute("userParameters", fields); %>
  <jsp:include page="UserParametersInfo.jsp" />
<% } if (!byFilter.isEmpty()) { request.setAttribute("lookupByFilter", byFilter); %>
  <jsp:include page="DynamicLinksViaFilterInfo.jsp" />
<% } if (!byKey.isEmpty()) { request.setAttribute("lookupByKey", byKey); %>
  <jsp:include page="DynamicLinksViaKeyInfo.jsp" />
<% } %>

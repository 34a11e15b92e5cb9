<%-- Configuration Documenter: a data type whose data source class is LDAP. --%>
<%@ include file="TypeInfo.jsp" %>

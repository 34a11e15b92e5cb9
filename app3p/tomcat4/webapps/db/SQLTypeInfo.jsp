<%-- Configuration Documenter: a data type whose data source class is SQL. --%>
<%@ include file="TypeInfo.jsp" %>

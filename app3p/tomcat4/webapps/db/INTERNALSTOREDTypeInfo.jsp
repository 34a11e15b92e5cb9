<%-- Configuration Documenter: a data type whose data source class is INTERNALSTORED. --%>
<%@ include file="TypeInfo.jsp" %>

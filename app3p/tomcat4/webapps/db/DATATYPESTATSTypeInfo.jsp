<%-- Configuration Documenter: a data type whose data source class is DATATYPESTATS. --%>
<%@ include file="TypeInfo.jsp" %>

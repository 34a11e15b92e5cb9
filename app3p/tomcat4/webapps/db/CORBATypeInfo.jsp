<%-- Configuration Documenter: a data type whose data source class is CORBA. --%>
<%@ include file="TypeInfo.jsp" %>

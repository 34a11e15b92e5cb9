<%@ page contentType="text/html" %>
<html><head><title>TopoViz Error</title></head>
<body><h2>TopoViz Error</h2><p>${requestScope['TopoVizError.Message']}</p></body></html>

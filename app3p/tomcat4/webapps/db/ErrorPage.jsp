<%@ page isErrorPage="true" %>
<html><body><h2>Error</h2><pre><%= exception %></pre></body></html>

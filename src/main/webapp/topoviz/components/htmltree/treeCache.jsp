<%@ page contentType="text/html" %>
<html><head><title></title></head><body></body></html>

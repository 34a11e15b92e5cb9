<%@ page contentType="text/html" %>
<html><head><title>Find</title></head><body><p>${message}</p>
<pre>${foundList.list}${fieldList.list}</pre></body></html>

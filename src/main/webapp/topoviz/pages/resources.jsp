<%@ page contentType="text/html" %>
<html><head><title>Resources</title></head><body><pre>${resourceList}</pre></body></html>

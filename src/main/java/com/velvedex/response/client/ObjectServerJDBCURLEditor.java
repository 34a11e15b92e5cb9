package com.velvedex.response.client;

/*
    This class displays the JDBC connection information appropriate to an ObjectServer
 */
public class ObjectServerJDBCURLEditor extends SybaseJDBCURLEditor {
}

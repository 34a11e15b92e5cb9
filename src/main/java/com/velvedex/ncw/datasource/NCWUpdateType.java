/*
 * Integer codes for update kinds; NCWSimpleSQLUpdateRequest reports SIMPLE_SQL_UPDATE.
 */
package com.velvedex.ncw.datasource;

public class NCWUpdateType {
	public static final int SIMPLE_SQL_UPDATE = 0;
    public static final int MASTER_SERVER_SQL_UPDATE = 1;
    public static final int DUAL_SERVER_SQL_UPDATE = 2;
    public static final int SILO_SQL_UPDATE = 3;
}

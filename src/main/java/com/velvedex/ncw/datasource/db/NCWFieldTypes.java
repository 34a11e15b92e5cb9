/*
 * Integer codes for field types, numbered from 0 to 10 with no gaps; NCWField defaults to F_STRING
 * and stores any code it is given without checking it against this list.
 */
package com.velvedex.ncw.datasource.db;

public class NCWFieldTypes
{
    public static final int F_INT     = 0;
    public static final int F_LONG    = 1;
    public static final int F_STRING  = 2;
    public static final int F_TEXT    = 3;
    public static final int F_TIMESTAMP    = 4;
    public static final int F_INCR = 5;
    public static final int F_UINCR = 6;
    public static final int F_STIME        = 7;
    public static final int F_LTIME        = 8;
    public static final int F_GETDATE        = 9;
    public static final int F_CHAR    = 10;
}

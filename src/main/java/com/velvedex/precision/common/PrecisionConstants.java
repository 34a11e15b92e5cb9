package com.velvedex.precision.common;

/** 
 * Various constants used by Precision components
 */
public interface PrecisionConstants {

  /** Name of the Precision JDBC Driver */
  public static final String JDBC_DRIVER_NAME = "com.velvedex.precision.jdbcoql.OQLDriver";

  /** Prefix of any JDBC connection requiring the Precision JDBC driver */
  public static final String DRIVER_PREFIX = "jdbc:ncp_oql";

  /** HTTP Request Parameter for the Precision domain */
  public static final String REQUEST_PARAMETER_DOMAIN = "domain";

  /** Name of the attribute used to store the current Precision domain */
  public static final String CURRENT_DOMAIN_ATTR = "currentDomain";

  /** Name of the attribute used to flag authentication failures */
  public static final String AUTH_FAILURE = "auth_failure";

  /** Attribute name for storing connections against sessions */
  public static final String CONNECTIONS = "CONNECTIONS";

  /** OQL timeout preference */
  public static final String OQL_TIMEOUT_PROP = "oql.timeout";

  /** Default timeout if the user has not explicitly set one */
  public static final int OQL_TIMEOUT_DEFAULT = 3000;
}

/*
 * Serializable holder for a database's catalog and schema vocabulary, product name and version,
 * filled through setters after no-argument construction. Each String getter returns the literal
 * "NONE" when its field is null, so callers never receive null, while catalogAtStart defaults to
 * false.
 */
package com.velvedex.common.datasource;

import java.io.Serializable;

public class DatabaseInfo
    implements Serializable
{
  /**
   * Declared explicitly so serialized instances stay readable while the field layout stays
   * compatible.
   */
  static final long serialVersionUID = -9122000590564930436L;
  String catalogSeparator;
  String catalogTerm;
  String schemaTerm;
  String databaseProductName;
  String databaseProductVersion;
  /**
   * This flag has no sentinel: unset and an explicit false look the same.
   */
  boolean catalogAtStart;

  public DatabaseInfo()
  {

  }

  /**
   * setCatalogSeparator
   *
   * @param catalogSeparator String
   */
  public void setCatalogSeparator(String catalogSeparator)
  {
    this.catalogSeparator = catalogSeparator;
  }

  /**
   * setCatalogTerm
   *
   * @param catalogTerm String
   */
  public void setCatalogTerm(String catalogTerm)
  {
    this.catalogTerm = catalogTerm;
  }

  /**
   * setSchemaTerm
   *
   * @param schemaTerm String
   */
  public void setSchemaTerm(String schemaTerm)
  {
    this.schemaTerm = schemaTerm;
  }

  /**
   * setDatabaseProductName
   *
   * @param databaseProductName String
   */
  public void setDatabaseProductName(String databaseProductName)
  {
    this.databaseProductName = databaseProductName;
  }

  /**
   * @param databaseProductVersion String
   */
  public void setDatabaseProductVersion(String
                                        databaseProductVersion)
  {
    this.databaseProductVersion = databaseProductVersion;
  }

  /**
   * @param catalogAtStart boolean
   */
  public void setCatalogAtStart(boolean catalogAtStart)
  {
    this.catalogAtStart = catalogAtStart;
  }

  /**
   * @return String
   */
  public String getCatalogSeparator()
  {
    // A caller can't tell an unset separator from one set to "NONE"; passing null to the setter
    // brings back the fallback.
    if (catalogSeparator == null)
    {
      return "NONE";
    }
    return catalogSeparator;
  }

  /**
   * @return String
   */
  public String getCatalogTerm()
  {
    if (catalogTerm == null)
    {
      return "NONE";
    }
    return catalogTerm;
  }

  /**
   * @return String
   */
  public String getSchemaTerm()
  {
    if (schemaTerm == null)
    {
      return "NONE";
    }
    return schemaTerm;
  }

  /**
   * @return String
   */
  public String getDatabaseProductName()
  {
    if (databaseProductName == null)
    {
      return "NONE";
    }
    return databaseProductName;
  }

  /**
   * getDatabaseProductVersion
   *
   * @return String
   */
  public String getDatabaseProductVersion()
  {
    if (databaseProductVersion == null)
    {
      return "NONE";
    }
    return databaseProductVersion;
  }

  /**
   * isCatalogAtStart
   *
   * @return boolean
   */
  public boolean isCatalogAtStart()
  {
    return catalogAtStart;
  }

}

package com.velvedex.precision.filterbuilder;

import java.io.Serializable;

/**
 * Describes one filterable column by name and type. Type ENUMERATION goes with an Enumeration of
 * allowed values.
 */
public class ColumnDef
    implements Serializable {

  private int m_Type;
  private String m_Name;
  private Enumeration m_Enum;

  /**
   * VARCHAR and INTEGER hold the same values as java.sql.Types.VARCHAR and java.sql.Types.INTEGER.
   */
  public static final int VARCHAR = 12;
  public static final int INTEGER = 4;
  public static final int ENUMERATION = 4444;
  public static final int UNKNOWN_TYPE = -4444;

  /**
   * Default, no-args constructor
   */
  public ColumnDef() {
  }

  public ColumnDef(String name, int type) {
    m_Name = name;
    m_Type = type;
  }

  /**
   * Convenience constructor.
   * @param name String
   * @param enumeration Enumeration
   */
  public ColumnDef(String name, Enumeration enumeration){
    // Sets the type before storing the enumeration, so the enum constructor always yields type
    // ENUMERATION.
    this(name, ENUMERATION);
    m_Enum = enumeration;
  }

  public void setName(String name) {
    m_Name = name;
  }

  public String getName() {
    return m_Name;
  }

  public void setType(int type) {
    m_Type = type;
  }

  public int getType() {
    return m_Type;
  }

  /**
   * Get the associated Enumeration if this is an enum type.
   * Returns null if this ColumnDef is not an enum type or no Enumeration
   * has been set yet.
   * @return Enumeration
   */
  public Enumeration getEnumeration(){
    return m_Enum;
  }

  /**
   * Update the underlying Enumeration for this ColumnDef.
   * @param enumeration Enumeration
   */
  public void setEnumeration(Enumeration enumeration){
    // Setting an enumeration also forces the type to ENUMERATION, which overrides any earlier
    // type.
    m_Type = ENUMERATION;
    m_Enum = enumeration;
  }

  /**
   * These instance getters expose the constants to callers that can only reach bean properties.
   */
  public int getIntegerConstant(){
    return INTEGER;
  }

  public int getVarcharConstant(){
    return VARCHAR;
  }

  public int getEnumConstant(){
    return ENUMERATION;
  }
}

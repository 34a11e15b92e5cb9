/*
 * Holds a database, table and column name, copies them from another instance through its
 * accessors, and renders them as a dot-joined path that leaves out null parts.
 */
package com.sysavia.riv_web.vertigo;

public class CRivDbEntity {
    // Data
    private String m_DbName;
    private String m_TblName;
    private String m_ColName;

    // constructor for individual elements of this table
    public CRivDbEntity(String database_name, String table_name,
            String column_name) {
        m_DbName = database_name;
        m_TblName = table_name;
        m_ColName = column_name;
    }

    // copy constructor
    public CRivDbEntity(CRivDbEntity _dbEntity) {
        m_DbName = _dbEntity.getRDEDbName();
        m_TblName = _dbEntity.getRDETblName();
        m_ColName = _dbEntity.getRDEColName();
    }

    // accessors
    public String getRDEDbName() {
        return m_DbName;
    }
    public String getRDETblName() {
        return m_TblName;
    }
    public String getRDEColName() {
        return m_ColName;
    }

    // methods
    public String toString() {
        StringBuffer sBuff = new StringBuffer();
        // The dot after the database is added only when a table or column follows, so a database
        // alone renders as "D" and all three parts render as "D.T.C".
        if (m_DbName != null) {
            sBuff.append(m_DbName);
            if (m_TblName != null || m_ColName != null) {
                sBuff.append('.');
            }
        }
        if (m_TblName != null) {
            sBuff.append(m_TblName);
        }
        // A column with no database and no table gets no leading dot, so a column alone renders as
        // "C".
        if (m_DbName != null || m_TblName != null) {
            if (m_ColName != null) {
                sBuff.append('.');
            }
        }
        if (m_ColName != null) {
            sBuff.append(m_ColName);
        }
        return sBuff.toString();
    } // end toString

} // end CRivDbEntity

package com.velvedex.common.datasource;

import com.velvedex.common.util.Utils;
import com.velvedex.common.util.VarGettable;

import java.io.Serializable;
import java.util.Enumeration;

/** Describes a database table and exposes its fields as variables. */
public class TableInfo implements Serializable, VarGettable {
    static final long serialVersionUID = -9122000590564930446L;

    String catalog;
    String schema;
    String name;
    String type;
    String remarks;

    /** Standard constructor. */
    public TableInfo(String catalog, String schema, String name, String type, String remarks) {
	this.catalog = catalog;
	this.schema = schema;
	this.name = name;
	this.type = type;
	this.remarks = remarks;
    }

    /** Returns the catalog, or "NONE" if there is none. */
    public String getCatalog() {
	// Null maps to "NONE", so equals and hashCode treat null and "NONE" as the same catalog.
	return catalog == null ? "NONE" : catalog;
    }

    /** Returns the schema, or "NONE" if there is none. */
    public String getSchema() {
	return schema == null ? "NONE" : schema;
    }

    /** Returns the name. */
    public String getName() {
	return name;
    }

    /** Returns the type. */
    public String getType() {
	return type;
    }

    /** Returns the remarks, or "NONE" if there are none. */
    public String getRemarks() {
	return remarks == null ? "NONE" : remarks;
    }

    /** Returns true only if "o" is the same kind of object and has the same name,
     *  schema and catalog.
     */
    public boolean equals(Object o) {
	if (!(o instanceof TableInfo))
	    return false;

	TableInfo ti = (TableInfo) o;
	// Type and remarks are ignored, so two tables differing only there are equal; a null name
	// throws here.
	return (ti.getName().equals(getName())
		&& ti.getSchema().equals(getSchema())
		&& ti.getCatalog().equals(getCatalog())
		);
    }

    /** Returns a hashCode that is the same for all tables with the same name/schema/catalog. */
    public int hashCode() {
	// Matches equals by using the same three normalised fields; a null name throws.
	return getName().hashCode() ^ getSchema().hashCode() ^ getCatalog().hashCode();
    }

    /** Returns the name of the table. */
    public String toString() {
	return getName();
    }

    /** Method required by VarGettable interface.  Returns the value of the variable "varName". */
    public Object getVar(String varName) {
	// Variable names are matched case-insensitively; an unknown name returns null, and a null
	// varName throws.
	String lvname = varName.toUpperCase();
	if (lvname.equals("CATALOG"))
	    return getCatalog();
	else if (lvname.equals("SCHEMA"))
	    return getSchema();
	else if (lvname.equals("TYPE"))
	    return getType();
	else if (lvname.equals("REMARKS"))
	    return getRemarks();
	else if (lvname.equals("NAME"))
	    return getName();

	return null;
    }

    /** Method from VarGettable interface.  Returns SQL type code for variable varName. */
    public int getSQLType(String varName) throws Exception {
	return Utils.getSQLType(this, varName);
    }

    /** Method from VarGettable interface.  Returns an Enumeration of variable names. */
    public Enumeration enumerateVarNames() {
	// These names map onto the keys getVar accepts once upper-cased.
	return Utils.enumerateStrings(new String[] { "Name", "Catalog", "Schema", "Type", "Remarks" });
    }
}

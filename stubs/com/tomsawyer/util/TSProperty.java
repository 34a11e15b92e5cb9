package com.tomsawyer.util;

/** Stand-in for Tom Sawyer's TSProperty: a named value (tailor or layout property). */
public class TSProperty implements java.io.Serializable {
    protected String name;
    protected Object value;

    public TSProperty(String name, Object value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }
}

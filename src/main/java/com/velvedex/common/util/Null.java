/*
 * Serializable value for null; every instance equals every other and prints as NULL.
 */
package com.velvedex.common.util;

import java.io.Serializable;

public class Null implements Serializable {
    public static Null theNull = new Null();
    public Null() {
    }
    public boolean equals(Object o) {
        return (o instanceof Null);
    }
    public String toString() {
        return "NULL";
    }
}

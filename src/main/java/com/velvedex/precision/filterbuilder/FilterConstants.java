package com.velvedex.precision.filterbuilder;

/**
 * The comparators the filter builder offers: COMPARATORS for numeric columns, STRING_COMPARATORS
 * for string columns.
 */
public interface FilterConstants {
    /**
     * "is null" and "is not null" take no value; SQLParser gives them an empty one.
     */
    public static final String[] COMPARATORS = {"=", "<>", ">", "<", ">=", "<=", "is null", "is not null"};

    public static final String[] STRING_COMPARATORS = {"=", "<>", "like", "not like", "is null", "is not null"};
}

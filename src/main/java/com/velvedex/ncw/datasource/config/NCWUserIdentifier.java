package com.velvedex.ncw.datasource.config;

/**
 * NCWUserIdentifier interface provides a means to get the <code>ID</code>
 * for a particular user associated with a DataSource. This <code>ID</code>
 * is defined by the current DataSource implementation.
 * @see com.velvedex.ncw.datasource.config.NCWOSUser
 */
public interface NCWUserIdentifier
{

    /** Get the ID for this user */
    public int getId();
}

package com.velvedex.ncw.datasource.config;

/**
 * NCWOSUser is a representation of a user known to the OS for this datasource.
 * <P>
 *      @see NCWOSUserPrivilege
 */
public class NCWOSUser implements NCWUserIdentifier
{

    /**
     * Integer.MIN_VALUE marks an id that was never set; the gid uses the same marker.
     */
    private int _uid = Integer.MIN_VALUE;

    /** The user name for this user. */
    private String _userName = "";

    /**
     * The group id for this user when the OS is running on a Unix platform.
     */
    private int _gid = Integer.MIN_VALUE;

    /**
     * flag indicating whether user is allowed read-only access
     * to ISQL or not.
     */
    private boolean _allowISQL = false;

    /**
     * flag indicating whether user is allowed read/write access
     * to ISQL or not.
     */
    private boolean _allowISQLWrite = false;

    /**
     * The privilege level of this user.
     */
    private NCWOSUserPrivilege _privilege = new NCWOSUserPrivilege();

    /**
     * The type of authentication system the user has set up for this user.
     */
    private NCWOSAuthenticationType _authenticationType =
    new NCWOSAuthenticationType();

    /** When the authentication type is native, this field contains
     * the encryped password.
     */
    private String _password = null; // Encrypted string

    /** The filter for this user. */
    public NCWOSUserFilter _filter = new NCWOSUserFilter();


    /**
     * Constructor
     */
    public NCWOSUser()
    {
        // New users start with empty name, no password, default privilege, authentication type and
        // filter, and no ISQL access.
        super();
    }


    //
    // GET AND SET
    //

    /**
     * @return the  filter
     */
    public NCWOSUserFilter getUserFilter()
    {
        // Returns the same object as getFilter().
        return _filter;
    }

    /**
     * Use this method to set the filter associated with this user.
     * @param filter Sets the filter for the user.
     * @exception NullPointerException when filter is null.
     */
    public void setUserFilter(NCWOSUserFilter filter)
        throws NullPointerException
    {
        // Null is rejected so the filter is never null after construction.
        if (filter == null)
            throw new NullPointerException();

        _filter = filter;
    }

    /**
     * set the user password. The password given is the encrypted version,
     * UNLESS this system doesn't support encryption.
     * @param password The encrypted password or just the password.
     */
    void setPassword(String password)
        throws NullPointerException
    {
        // Null is rejected, but the field starts as null, so getPassword() can still return null
        // for users never given a password.
        if (password == null)
            throw new NullPointerException();

        _password = password;
    }

    /**
     * get the user password. The password returned is the encrypted version,
     * UNLESS this system doesn't support encryption.
     * @return The encrypted password or just the password.
     */
    public String getPassword()
    {
        return _password;
    }

    /**
     * Get the Username for the User. Will be empty if no username was set.
     * @return The username string.
     */
    public String getUsername()
    {
        return _userName;
    }

    public void setUsername(String username)
        throws NullPointerException
    {

        // An empty name is accepted; users are keyed by name in NCWOSUsers, so empty names collide
        // there.
        if (username == null)
            throw new NullPointerException();

        _userName = username;
    }

    /**
     * Get the privilege level for the User.
     * @return The privilege object for the user.
     */
    public NCWOSUserPrivilege
        getPrivilege()
    {
        return _privilege;
    }

    /**
     * Sets the Privilege level for this user.
     * @param privilege The privilege level for this user.
     */
    public void
        setPrivilege(NCWOSUserPrivilege privilege)
        throws NullPointerException
    {

        // The privilege and authentication type are kept by reference, so later changes to the
        // passed object show through this user.
        if (privilege == null)
            throw new NullPointerException();


        _privilege = privilege;
    }


    /** returns the current authentication method */
    public NCWOSAuthenticationType getAuthenticationType()
    {
        return _authenticationType;
    }

    /** sets the current authentication method */
    public void setAuthenticationType(NCWOSAuthenticationType type)
        throws NullPointerException
    {
        if (type == null)
            throw new NullPointerException();

        _authenticationType = type;
    }

    /** returns the filter for this user */
    public NCWOSUserFilter getFilter()
    {
        return _filter;
    }

    /**
     * Returns true if user allowed isql access to server.
     * @return boolean true if user is allowed access to server via isql false if not.
     */
    public boolean allowISQL()
    {
        return _allowISQL;
    }

    /**
     * Please note there is no check to insure the operating system
     * will allow this to do so, meerly a "pretty" way to remember
     * whether or not a user is allowed to access the isql terminal.
     * @param allowed boolean true or false, default to false see _allowISQL member.
     */
    public void setAllowISQL(boolean allowed)
    {
        _allowISQL = allowed;
    }

    /**
     * Returns true if user allowed isql access to server with write
     * access.
     * @return boolean true if user is allowed access to server via isql false if not.
     */
    public boolean allowISQLWriteAccess()
    {
        return _allowISQLWrite;
    }

    /**
     * Please note there is no check to insure the operating system
     * will allow this to do so, meerly a "pretty" way to remember
     * whether or not a user is allowed to access the isql terminal with write
     * access.
     * @param allowed boolean true or false, default to false see _allowISQLWrite
     * member.
     */
    public void setAllowISQLWriteAccess(boolean allowed)
    {
        _allowISQLWrite = allowed;
    }

    public int getId()
    {
        return _uid;
    }

    public void setId(int id)
    {
        _uid = id;
    }
}

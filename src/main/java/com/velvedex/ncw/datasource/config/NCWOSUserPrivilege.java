package com.velvedex.ncw.datasource.config;

/**
 * NCWOSUserPrivilege represents the type of privilege a user has within the
 * Operating System.
 */
public class NCWOSUserPrivilege
{

    // The type of privilege this user has.
    protected int _type =  Integer.MIN_VALUE;

    // Super user high privilege
    public static final int SUPER_USER = 1;

    // Normal user privilege
    public static final int NORMAL_USER = 3;

    // Administrator privilege
    public static final int ADMIN_USER = 2;

    // Nobody user privilege. No priviledge at all.
    public static final int NOBODY_USER = 4;


    // UNKNOWN_USER user privilege. No priviledge at all.
    public static final int UNKNOWN_USER = Integer.MIN_VALUE;


    /**
     * Constructor
     */
    public NCWOSUserPrivilege()
    {
        // The type starts as UNKNOWN_USER until setType is called.
        super();
    }

    /**
     * Get the type of privilege this represents.
     * @return The privilege type.
     */
    public int
        getType()
    {
        return _type;
    }

    /**
     * Get ther String reprsentation of the type of privilege
     * @return The Privilege type as a string
     */
    public String
        getTypeAsString()
    {
        String name = "Unknown";
        // Any value not matched below, including UNKNOWN_USER, is shown as "Unknown".
        switch(_type)
        {
            case NCWOSUserPrivilege.SUPER_USER:
                name = "Super User";
                break;

            case NCWOSUserPrivilege.ADMIN_USER:
                name = "Administrator";
                break;

            case NCWOSUserPrivilege.NORMAL_USER:
                name = "User";
                break;

            case NCWOSUserPrivilege.NOBODY_USER:
                name = "Nobody";
                break;
        }
        return name;
    }

    /**
      * Set the type of privilege this represents.
      * @param type The user type value.
      */
    public void
        setType(int type)
        throws IllegalArgumentException
    {
        // Check that type has a valid value
        if(type == NCWOSUserPrivilege.SUPER_USER
           || type == NCWOSUserPrivilege.NORMAL_USER
           || type == NCWOSUserPrivilege.ADMIN_USER
           || type == NCWOSUserPrivilege.NOBODY_USER
           || type == NCWOSUserPrivilege.UNKNOWN_USER)
            _type = type;
        else
            throw new IllegalArgumentException("Attempt to set unknown user type: " + type);

    }
}

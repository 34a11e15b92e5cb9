/*
 * Loads the OS users of the datasource with two queries in a fixed order. Rows from the first
 * query become NCWOSUser objects in a map keyed by username. Rows from the second query are
 * matched to those users by uid and attach a filter and the ISQL flag. Because profile matching
 * goes through getUser(int), a profile can only reach a user loaded in the same resync. Username
 * lookups hit the map directly, while uid lookups scan every user. getReport lists each user with
 * its privilege and authentication type.
 */
package com.velvedex.ncw.datasource.config;

import com.velvedex.ncoweb.nova.Nova;
import com.velvedex.ncw.NCWObject;
import com.velvedex.ncw.NCWReport;
import com.velvedex.ncw.NCWReportRequest;
import com.velvedex.ncw.NCWSimpleReport;
import com.velvedex.ncw.datasource.NCWDataSource;
import com.velvedex.ncw.datasource.NCWDataSourceException;
import com.velvedex.ncw.datasource.NCWSimpleSQLQueryRequest;
import com.velvedex.ncw.datasource.NCWSimpleSQLQueryResult;
import com.velvedex.ncw.datasource.NCWUnknownQueryTypeException;
import com.velvedex.wave.utility.Utility;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * NCWOSUsers represents the users known to the operating system of this
 * datasource. The users are read only.
 * <P>
 *      @see NCWResyncable
 *      @see NCWOSUser
 */
public class NCWOSUsers extends NCWConfigElementContainer
    implements NCWResyncable, NCWObject
{

    /**
     * Column order must match the indices used by createUser: Name 0, UID 1, Passwd 2, Type 3.
     */
    protected static String _usersSQLQuery = "select Name,UID,Passwd,Type from master.names;";
    /**
     * Column order must match processUserProfile: UID 0, HasRestriction 1, Restrict1 to Restrict4
     * at 2 to 5, AllowISQL 6.
     */
    protected static String _profilesSQLQuery = "select UID, HasRestriction, Restrict1, Restrict2, Restrict3, Restrict4, AllowISQL from master.profiles;";


    /**
     * The users known to this datasource and their information.
     */
    public Map _users = new HashMap();

    /** Get the users as a map */
    public Map getUsers()
    {
        // Returns the field itself rather than a copy, so changes made through it change this
        // object's state.
        return _users;
    }

    /** Get the users as a list */
    public List getUserList()
    {
        // A new list, so adding to or removing from it does not touch the map; its order follows
        // HashMap iteration and is not defined.
        List list = new ArrayList();
        list.addAll(getUsers().values());

        return list;
    }

    /** Add a user to internal map */
    protected void addUser(NCWOSUser user)
    {
        // A second user with the same username replaces the first; a user whose name failed to
        // load keeps the "" default as its key.
        _users.put(user.getUsername(), user);
    }

    /** Remove a user from the internal map */
    protected void removeUser(NCWOSUser user)
    {
        _users.remove(user.getUsername());
    }

    /**
     * Returns the level of access regarding to the user.
     * @param uid The user id.
     */
    public NCWOSUserPrivilege
        getAccessLevel(int uid)
        throws NCWDataSourceConfigException
    {
        // Throws through getUser when no loaded user has this uid.
        NCWOSUser user = getUser(uid);
        return user.getPrivilege();
    }

    public NCWOSUser getUser(String username)
        throws NCWDataSourceConfigException
    {
        NCWOSUser user = (NCWOSUser)_users.get(username);
        if (user == null)
        {
            throw new NCWDataSourceConfigException("NCWOSUser.getUser() no user found for username " + username);
        }

        return user;
    }

    /**
     * Linear scan over all users; if two users share a uid, whichever HashMap iteration reaches
     * first is returned.
     */
    public NCWOSUser getUser(int id)
        throws NCWDataSourceConfigException
    {
        Collection users = _users.values();
        Iterator i = users.iterator();
        while (i.hasNext())
        {
            NCWOSUser user = (NCWOSUser)i.next();
            if (user.getId() == id) return user;
        }

        throw new NCWDataSourceConfigException("NCWOSUsers.getUser() no user with uid " + id);
    }


    /** Reloads the users and their profiles from the datasource. */
    public synchronized void
        resync()
        throws NCWDataSourceException
    {
        // Clear previous values
        _users.clear();


        Utility.monitor(1, "NCWOSUsers.resync() resynchronizing users.");

        // The map was already cleared above, so an unavailable datasource leaves this object with
        // no users.
        NCWDataSource datasource = getDataSource();

        // Check the datasource is valid
        if (datasource == null || !datasource.isInAvailable())
        {
            Utility.monitor(1, "NCWOSUsers resync aborted! No available datasource assigned.");

            throw new NCWDataSourceException("No available datasource." );
        }


        NCWSimpleSQLQueryRequest request = new NCWSimpleSQLQueryRequest();
        try
        {
            request.setSQL(getUsersSQLQuery());

            // A result that is not a simple SQL result raises ClassCastException here, which the
            // catch-all converts.
            NCWSimpleSQLQueryResult result =
            (NCWSimpleSQLQueryResult)getDataSource().doQuery(request);

            Utility.monitor(1, "NCWOSUsers.resync() processing user results...");

            Iterator i = result.getResultsList().iterator();
            while (i.hasNext())
            {
                Object[] userResults = (Object[])i.next();
                NCWOSUser user = createUser(userResults);
                addUser(user);
            }

            Utility.monitor(1, "NCWOSUsers.resync() user results processed!");
        }
        catch (NCWUnknownQueryTypeException uqex)
        {
            uqex.printStackTrace();
            throw new NCWDataSourceException("NCWOSUsers.resync() failed to load users: " + uqex);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // Any failure while loading users ends resync here, so the profile query never runs.
            throw new NCWDataSourceException("NCWOSUsers.resync() failed to load users: " + e);
        }

        // Accquire the user profile information
        try
        {
            // The profile step runs only after users loaded; a profile whose user lookup fails
            // is only logged.
            request.setSQL(getProfilesSQLQuery());
            // The same request object is reused, now carrying the profiles query.
            NCWSimpleSQLQueryResult result =
            (NCWSimpleSQLQueryResult)getDataSource().doQuery(request);

            Utility.monitor(1, "NCWOSUsers.resync() processing profile results...");

            Iterator i = result.getResultsList().iterator();
            while (i.hasNext())
            {
                Object[] profileResults = (Object[])i.next();
                processUserProfile(profileResults);
            }

            Utility.monitor(1, "NCWOSUsers.resync() processed profile results!");
        }
        catch (NCWUnknownQueryTypeException uqex)
        {
            uqex.printStackTrace();
            throw new NCWDataSourceException("NCWOSUsers.resync() failed to load profiles: " + uqex);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // Only failures of the query or of row iteration reach here; failures inside a single
            // profile row are handled in processUserProfile.
            throw new NCWDataSourceException("NCWOSUsers.resync() failed to load profiles: " + e);
        }

    }

    /**
     * The authentication type and privilege are attached before any row data is read, so even a
     * partly failed row yields a user with both objects set. Exceptions are printed and the partly
     * filled user is still returned. For example, the row {"joe", 500, "NIS", 3} gives uid 500,
     * type -100, no password and NORMAL_USER, which is reported as "User".
     */
    protected NCWOSUser createUser(Object[] userResults)
    {
        NCWOSUser user = new NCWOSUser();
        NCWOSAuthenticationType type = new NCWOSAuthenticationType();
        NCWOSUserPrivilege privilege = new NCWOSUserPrivilege();
        user.setAuthenticationType(type);
        user.setPrivilege(privilege);
        try
        {
            user.setUsername((String)userResults[0]);
            user.setId(((Integer)userResults[1]).intValue());
            String passwd = (String)userResults[2];
            if ("NIS".equals(passwd))
            {
                // OS authentication
                type.setType(-100);
            }
            else
            {
                // native authentication with a stored password
                type.setType(-101);
                user.setPassword((String)userResults[2]);
            }
            // Codes not accepted by NCWOSUserPrivilege.setType throw IllegalArgumentException,
            // which the catch below prints, leaving the privilege at its default.
            privilege.setType(((Integer)userResults[3]).intValue());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return user;
    }

    protected void processUserProfile(Object[] profileInfo)
    {
        try
        {
            // Finds the user by uid through a linear scan; a uid missing from the names rows lands
            // in the first catch below.
            NCWOSUser user = getUser(((Integer)profileInfo[0]).intValue());

            NCWOSUserFilter filter = new NCWOSUserFilter();
            StringBuffer buffer = new StringBuffer();
            // A null restriction piece is skipped.
            if (profileInfo[2] != null) buffer.append((String)profileInfo[2]);
            if (profileInfo[3] != null) buffer.append((String)profileInfo[3]);
            if (profileInfo[4] != null) buffer.append((String)profileInfo[4]);
            if (profileInfo[5] != null) buffer.append((String)profileInfo[5]);
            // Pieces are joined with no separator; for example, "a", "b", null and "c" give "abc".
            filter.setFilter(buffer.toString());
            // Only a HasRestriction value of 1 enables the filter, and filterEnabled()
            // additionally requires the joined text to be non-empty.
            if (((Integer)profileInfo[1]).intValue() == 1)
            {
                filter.setFilterEnabled(true);
            }
            // Each profile row replaces the user's whole filter, so if several rows share a uid,
            // the last one wins.
            user.setUserFilter(filter);
            // Only ever sets the flag to true; a value other than 1 leaves the false default from
            // the new user.
            if (((Integer)profileInfo[6]).intValue() == 1)
            {
                user.setAllowISQL(true);
            }
        }
        catch(NCWDataSourceConfigException cex)
        {
            cex.printStackTrace();
            Utility.debug(1, "Failed to find user for user profile entry!");
        }
        catch(Exception e)
        {
            e.printStackTrace();
            Utility.debug(1, "Failed to process user profile entry!");
        }
    }

    public NCWReport getReport(NCWReportRequest request)
    {
        NCWSimpleReport report = new NCWSimpleReport();

        Nova content = new Nova(getClass().getName());
        // Users are gathered under a single "Users" child, with one node per user named by
        // username.
        Nova userCollection = new Nova("Users");

        Collection vals = _users.values();
        Iterator i = vals.iterator();
        while (i.hasNext())
        {
            NCWOSUser osUser = (NCWOSUser)i.next();
            Nova user = new Nova(osUser.getUsername());
            user.setProperty("privilege",
                             osUser.getPrivilege().getTypeAsString());
            user.setProperty("authentication type",
                             osUser.getAuthenticationType().getTypeAsString());
            userCollection.addNova(user);
        }

        content.addNova(userCollection);

        report.setContent(content);
        return report;
    }


    /**
     * Accessors through which resync reads the two queries, so a subclass can override them.
     */
    protected String getUsersSQLQuery()
    {
        return _usersSQLQuery;
    }

    protected String getProfilesSQLQuery()
    {
        return _profilesSQLQuery;
    }

}

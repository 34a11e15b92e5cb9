/*
 * Authenticates logins against an Object Server over JDBC and answers user and group lookups from
 * its master.names, master.groups and master.members tables. The constructor fills the shared
 * static urls array and proves a connection works, so it must run before any lookup;
 * getAuthenticator keeps one shared instance. Password checks open a connection with the user's
 * own credentials, while lookups use a service account read from server.props. Results go into
 * static caches shared by every instance, and each lookup checks its cache before querying the
 * database.
 */
package com.velvedex.response.auth;

import com.velvedex.common.datasource.JDBCVirtualConnection;
import com.velvedex.common.datasource.JDBCVirtualConnectionManager;
import com.velvedex.common.datasource.JDBCVirtualStatement;
import com.velvedex.common.datasource.SQLDataSourceException;
import com.velvedex.common.util.Debug;
import com.velvedex.common.util.Named;
import com.velvedex.common.util.Utils;
import com.velvedex.response.broker.EventBroker;
import com.velvedex.response.common.ObjectHolderExpiringHashtable;
import com.velvedex.response.common.Util;
import com.velvedex.response.dblayer.ConfigRepository;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

public class ObjectServerAuthenticator implements Authenticator
{
    static Properties props;
    /**
     * Server URLs filled in by the constructor and passed to every connection request; null until
     * an instance has been built.
     */
    static String[] urls;
    /**
     * Maps a login name to the password of its last successful login, so a repeat login with the
     * same password skips the server's password check.
     */
    static ObjectHolderExpiringHashtable userPassCache = new ObjectHolderExpiringHashtable();
    /**
     * Maps a login name to the looked-up user; only getUser fills it.
     */
    static ObjectHolderExpiringHashtable userCache = new ObjectHolderExpiringHashtable();
    static ObjectHolderExpiringHashtable userListCache = new ObjectHolderExpiringHashtable();
    /**
     * Keyed by the group passed to getUsers; ObjectServerGroup equality goes by GID, so two group
     * objects with the same GID share an entry.
     */
    static ObjectHolderExpiringHashtable usersPerGroupCache = new ObjectHolderExpiringHashtable();
    /**
     * Holds the full group list under the single key GROUPS.
     */
    static ObjectHolderExpiringHashtable groupListCache = new ObjectHolderExpiringHashtable();
    /**
     * Keyed by user name followed by the user's class name, so equal names from different user
     * classes get separate entries.
     */
    static ObjectHolderExpiringHashtable groupsPerUserCache = new ObjectHolderExpiringHashtable();
    /**
     * Shared instance returned by getAuthenticator; every constructor call that completes
     * overwrites it.
     */
    public static ObjectServerAuthenticator ourself;

    /**
     * Creates the instance on the first call only, and later calls return the stored one. If
     * construction throws, ourself stays null and the next call tries again.
     */
    public static ObjectServerAuthenticator getAuthenticator() throws AuthenticationException, SQLDataSourceException
    {
        if (ourself == null)
            ourself = new ObjectServerAuthenticator();
        return ourself;
    }

    public ObjectServerAuthenticator() throws AuthenticationException, SQLDataSourceException
    {
        // Must come before the probe, because getConnection passes urls to the connection manager.
        urls = EventBroker.getURLSFromObjectServerHostsAndPorts("server.props", "authentication.objectserver");

        /* test the connection to the ObjectServer, retrying once */
        try
        {
            Debug.println("ObjectServerAuthenticator: getting connection");
            JDBCVirtualConnection con = getConnection();
            Debug.println("ObjectServerAuthenticator: got connection");
            JDBCVirtualStatement stmt = con.createStatement();
            // The condition is always false, so no rows come back; the query only proves that the
            // connection and the service account work.
            stmt.executeQuery ("select * from alerts.status where false;");
            stmt.close();
            con.close();
        }
        catch (SQLDataSourceException sqle)
        {
            // A second identical attempt. If it also fails, construction ends with an
            // AuthenticationException listing the URLs tried.
            try
            {
                Debug.println("ObjectServerAuthenticator: retrying connection");
                JDBCVirtualConnection con = getConnection();
                JDBCVirtualStatement stmt = con.createStatement();
                stmt.executeQuery ("select * from alerts.status where false;");
                stmt.close();
                con.close();
            }
            catch (SQLDataSourceException sqlex)
            {
                Debug.log("Authentication error. Could not initialize connection to Object Server for authentication. Please verify server.props and make sure authentication is configured properly.");
                Debug.log("Verify that the object server host, port, and userid/password combination are correct.");

                //nothing to fall back on, so fail
                throw new AuthenticationException("Could not initialize connection to Object Server for authentication.  Please verify the authentication parameters in $PRECISION_HOME/etc/" +
                                                  Util.getServerName() + "_server.props.   Tried: " +
                                                  Utils.objectToString(urls));
            }
        }

        // Reached only after a probe passes, so a failed constructor never becomes the shared
        // instance.
        ourself = this;
    }

    /**
     *
     * @param loginName String
     * @param password String
     * @throws AuthenticationException
     * @return AuthUserIfc
     */
    public AuthUserIfc authenticate(String loginName, String password) throws AuthenticationException
    {
        // Fast path: the cached password is compared by its string form. A match skips the
        // server's password check, though getUser may still query the server when its own cache
        // has no entry.
        Object obj = userPassCache.get(loginName);
        if ((obj != null) && ("" + obj).equals(password))
        {
            try
            {
                return getUser(loginName);
            }
            catch (Exception e)
            {
                //something happened, force the user to re-authenticate against the object server and remove this from the cache.
                userPassCache.remove(loginName);
                throw new AuthenticationException("Could not authenticate user " + loginName + " to Object Server.");
            }
        }

        ObjectServerUser user = null;
        try
        {
            // Opening a connection with the user's own name and password is the password check
            // itself, and the OBJSERVAUTH application name is sent. A refused login surfaces as an
            // exception, which is caught below.
            JDBCVirtualConnection con = getConnection(loginName, password, true);
            user =  getObjectServerUser(con, loginName);
            // A connection can succeed while master.names has no row for the name; that case also
            // counts as a failed login.
            if (user == null)
            {
                throw new AuthenticationException("Could not authenticate user " + loginName + " to Object Server.");
            }

            con.close();
        }
        catch (Exception sqlex)
        {
            // Every failure, including the one thrown above, becomes this same message, so callers
            // cannot tell a bad password from a missing user or an unreachable server.
            throw new AuthenticationException("Could not authenticate user " + loginName + " to Object Server.");
        }

        //login succeeded, so cache the credentials and return the user
        userPassCache.put(loginName, password);
        // This user is not put into userCache; only getUser fills that cache.
        return user;
    }

    /**
     *
     * @param loginName String
     * @throws Exception
     * @return AuthUserIfc
     */
    public AuthUserIfc getUser(String loginName) throws Exception
    {
        // A cache hit returns without touching the database.
        AuthUserIfc user = (AuthUserIfc)userCache.get(loginName);
        if (user != null)
        {
            return user;
        }

        JDBCVirtualConnection con = getConnection();
        // Queried through the service account; osu is null when master.names has no such name, and
        // the method then returns null.
        ObjectServerUser osu = getObjectServerUser(con, loginName);

        userCache.put(loginName, osu);
        con.close();
        return osu;
    }

    /**
     * Reads the first master.names row with a matching Name and builds an ObjectServerUser from
     * its UID, using its Type column as the privilege. Returns null when no row matches. The
     * caller owns the connection, so only the statement and result set are closed here, and a
     * failed result set close is logged rather than thrown.
     */
    private ObjectServerUser getObjectServerUser(JDBCVirtualConnection con, String loginName) throws SQLDataSourceException, SQLException
    {
        JDBCVirtualStatement stmt = con.createStatement();
        //double single quotes so the name stays inside the string literal
        String quotedName = loginName == null ? null : loginName.replace("'", "''");
        // With the quoting above, the name O'Neil produces Name = 'O''Neil', and a null name puts
        // the text null inside the quotes.
        ResultSet rs = stmt.executeQuery("select * from master.names where Name = '" + quotedName + "';");
        if (rs.next()) //skip to first 'row'
        {
            // Trimmed, so surrounding spaces in the column value never reach the user's name.
            String name = rs.getString("Name").trim();
            int uid = rs.getInt("UID");
            int type = rs.getInt("Type");

            try
            {
                rs.close();
            }
            catch (Exception e)
            {
                Debug.printStackTrace(e);
                Debug.log("Warning - Could not close JDBC ResultSet: " + e.getMessage());
            }
            stmt.close();
            return new ObjectServerUser(name, uid, type);
        }
        else //no such user
        {
            try
            {
                rs.close();
            }
            catch (Exception e)
            {
                Debug.printStackTrace(e);
                Debug.log("Warning - Could not close JDBC ResultSet: " + e.getMessage());
            }
            stmt.close();
            return null;
        }
    }

    /**
     * Looks up one master.groups row by its numeric GID and returns it as an ObjectServerGroup, or
     * null when no row has that GID. The GID is an int, so it goes into the query unquoted. As
     * with user lookup, the caller keeps and closes the connection.
     */
    private ObjectServerGroup getObjectServerGroup(JDBCVirtualConnection con, int gid) throws SQLDataSourceException, SQLException
    {
        JDBCVirtualStatement stmt = con.createStatement();
        ResultSet rs = stmt.executeQuery("select * from master.groups where GID = " + gid + ";");

        if (rs.next()) //skip to first 'row'
        {
            String name = rs.getString("Name").trim();
            try
            {
                rs.close();
            }
            catch (Exception e)
            {
                Debug.printStackTrace(e);
                Debug.log("Warning - Could not close JDBC ResultSet: " + e.getMessage());
            }
            stmt.close();
            return new ObjectServerGroup(name, gid);
        }
        else //no such group
        {
            try
            {
                rs.close();
            }
            catch (Exception e)
            {
                Debug.printStackTrace(e);
                Debug.log("Warning - Could not close JDBC ResultSet: " + e.getMessage());
            }
            stmt.close();
            return null;
        }
    }
    /**
     * Lists the users in a group, or every user in master.names when group is null, building each
     * one from Name, UID and Type as getObjectServerUser does. The group must be an
     * ObjectServerGroup, since its GID drives the query; any other Named type fails the cast. The
     * result is cached under the group, and the array keeps the order of the result rows.
     */
    public AuthUserIfc[] getUsers(Named group) throws Exception
    {
        AuthUserIfc[] auis = (AuthUserIfc[])usersPerGroupCache.get(group);
        if (auis != null)
        {
            return auis;
        }
        ObjectServerGroup ogroup = null; //null group means all users in Object Server
        if (group != null)
        {
            ogroup = (ObjectServerGroup)group;
        }

        if (ogroup != null)
        {
            Debug.println("enum users from: " + ogroup.getName() + " with gid " + ogroup.getGid());
        }
        JDBCVirtualConnection con = getConnection();
        JDBCVirtualStatement stmt = con.createStatement();

        ResultSet rs = null;


        if (ogroup != null)
        {
            rs = stmt.executeQuery("select * from master.names where GID = " + ogroup.getGid() + ";");
        }
        else
        {
            rs = stmt.executeQuery("select * from master.names;");
        }
        Vector v = new Vector();
        while (rs.next()) //skip to first 'row'
        {
            String name = rs.getString("Name").trim();
            int uid = rs.getInt("UID");
            //Type holds the privilege level
            int type = rs.getInt("Type");
            AuthUserIfc user = new ObjectServerUser(name, uid, type);

            v.addElement(user);
        }
        try
        {
            rs.close();
        }
        catch (Exception e)
        {
            Debug.printStackTrace(e);
            Debug.log("Warning - Could not close JDBC ResultSet: " + e.getMessage());
        }
        stmt.close();
        con.close();

        // Rows were gathered into a Vector first because their count is known only once the result
        // set is exhausted; here they are copied into an array of that size.
        AuthUserIfc[] users = new AuthUserIfc[v.size()];
        Enumeration en = v.elements();
        int i = 0;
        while (en.hasMoreElements())
        users[i++] = (AuthUserIfc)en.nextElement();
        usersPerGroupCache.put(group,users);
        return users;
    }

    /**
     * Connects with the service account: the username and password come from server.props, falling
     * back to the Util defaults, and the configured application name is sent instead of the login
     * one.
     */
    private JDBCVirtualConnection getConnection() throws SQLDataSourceException
    {
        return getConnection(ConfigRepository.getProperty("server.props", "authentication.objectserver.username", Util.getDefaultOSUsername()),
                             ConfigRepository.getProperty("server.props", "authentication.objectserver.password", Util.getDefaultOSPassword()), false);
    }

    /**
     * Builds the driver properties and asks the connection manager for a connection across the
     * shared urls. useAuthAppname sends the fixed OBJSERVAUTH application name for user logins;
     * otherwise the configured name is sent. The host name of this machine is always included.
     */
    private JDBCVirtualConnection getConnection(String username, String password, boolean useAuthAppname) throws SQLDataSourceException
    {
        Properties props = new Properties();

        props.put("user", username);
        props.put("password", password);
    
        if (useAuthAppname)
        {
            props.put("APPLICATIONNAME", "OBJSERVAUTH");
        }
        else
        {
            props.put("APPLICATIONNAME", ConfigRepository.getProperty("server.props", "authentication.objectserver.appname", Util.getDefaultOSAppname()));
        }
    
        props.put("HOSTNAME", Util.getOurHostname());
    
        // objectserver.jdbcversion defaults to 2. The value 2 selects the jdbc2 driver class, and
        // any other value selects the older class name.
        String jdbcVersion = ConfigRepository.getProperty("server.props", "objectserver.jdbcversion", "2");
        String driverName = null;
        if (jdbcVersion.equals("2"))
        {
            driverName = "com.sybase.jdbc2.jdbc.SybDriver";
        }
        else
        {
            driverName = "com.sybase.jdbc.SybDriver";
        }

        return JDBCVirtualConnectionManager.getVirtualConnection(username, password, driverName,
                                                                 urls, props);
    }

    /**
     * Returns every master.groups row as an ObjectServerGroup, cached under the fixed key GROUPS.
     * This lookup never throws a database error: any failure is logged and an empty array is
     * returned.
     */
    public Named[] getGroups()
    {
        Named[] cached = (Named[])groupListCache.get("GROUPS");
        if (cached != null)
        {
            return cached;
        }

        try
        {
            JDBCVirtualConnection con = getConnection();
            JDBCVirtualStatement stmt = con.createStatement();
            ResultSet rs = stmt.executeQuery("select * from master.groups;");
            Vector v = new Vector();
            while (rs.next()) //skip to first 'row'
            {
                String name = rs.getString("Name").trim();
                int gid = rs.getInt("GID");
                Named group = new ObjectServerGroup(name, gid);
                v.addElement(group);
            }
            try
            {
                rs.close();
            }
            catch (Exception e)
            {
                Debug.printStackTrace(e);
                Debug.log("Warning - Could not close JDBC ResultSet: " + e.getMessage());
            }
            stmt.close();
            con.close();
            Enumeration en = v.elements();
            int i = 0;
            Named[] groups = new Named[v.size()];
            while (en.hasMoreElements())
            groups[i++] = (Named)en.nextElement();

            groupListCache.put("GROUPS",groups);
            return groups;

        }
        catch (Exception sqle)
        {
            Debug.log("Could not get groups from ObjectServer. This could be because this is a special ObjectServer.  Error: " + sqle.getMessage());
            Debug.printStackTrace (sqle);
        }
        // The empty result is cached too, so while that entry is held, later calls return it
        // without contacting the server again.
        groupListCache.put("GROUPS",new Named[0]);
        return new Named[0];
    }

    /**
     * Finds one user's groups in two steps: first the GIDs from master.members for the user's UID,
     * then each group's name from master.groups. For a BogusUser the UID is its name's hash code,
     * so matches depend on master.members holding that number.
     */
    public Named[] getGroups(AuthUserIfc auth)
    {
        // For a user named alice of class ObjectServerUser, the key is alice followed by
        // com.velvedex.response.auth.ObjectServerUser.
        Named[] cached = (Named[])groupsPerUserCache.get(auth.getName()+auth.getClass().getName());
        if (cached != null)
        {
            return cached;
        }

        try
        {
            JDBCVirtualConnection con = getConnection();
            JDBCVirtualStatement stmt = con.createStatement();
            ResultSet rs = stmt.executeQuery("select GID from master.members where UID = " + auth.getUid() + ";");
            // All GIDs are read and the member result set is closed before any group lookup, so
            // the nested queries on the same connection never overlap an open result set.
            Vector v = new Vector();
            while (rs.next()) //skip to first 'row'
            {
                int gid = rs.getInt("GID");
                v.addElement(new Integer(gid));
            }
            try
            {
                rs.close();
            }
            catch (Exception e)
            {
                Debug.printStackTrace(e);
                Debug.log("Warning - Could not close JDBC ResultSet: " + e.getMessage());
            }
            stmt.close();

            Enumeration en = v.elements();
            Vector vg = new Vector();
            while (en.hasMoreElements())
            {
                // A GID with no master.groups row gives null, and that null is still added, so the
                // array can hold null entries.
                ObjectServerGroup group = getObjectServerGroup(con, ((Integer)en.nextElement()).intValue());
                vg.addElement(group);
            }
            con.close();
            en = vg.elements();
            Named[] groups = new Named[vg.size()];
            int i = 0;
            while (en.hasMoreElements())
            groups[i++] = (Named)en.nextElement();

            groupsPerUserCache.put(auth.getName()+auth.getClass().getName(),groups);
            return groups;


        }
        catch (Exception sqle)
        {
            Debug.log("Could not get groups from ObjectServer. This could be because this is a special ObjectServer.  Error: " + sqle.getMessage());
            Debug.printStackTrace (sqle);
        }
        // Database failures are logged and cached as an empty array under the same key.
        groupsPerUserCache.put(auth.getName()+auth.getClass().getName(),new Named[0]);
        return new Named[0];
    }

    public String toString()
    {
        return "ObjectServerAuthenticator";
    }

    /**
     * Manual check: builds an authenticator, which probes the server, then starts debug output and
     * prints the result of one login.
     */
    public static void main(String[] args) throws Exception
    {
        Authenticator auth = new ObjectServerAuthenticator();
        Debug.start();
        Debug.println("Authenticate testuser: " + auth.authenticate("testuser","PASSWORD_PLACEHOLDER"));
    }
}

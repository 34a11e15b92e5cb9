/*
 * Asks a user-info servlet over HTTP for details about the user tied to a session id. Each public
 * method passes its own action name to getData. getData builds a GET URL from
 * WebtopUrlHelper.getUserInfoUrl, the session id and that action, then returns the first line of
 * the reply, or null on any failure. getUserType parses that line as an int, and getUserList
 * splits it on commas, so WebtopUrlHelper.initialise must run first.
 */
package com.velvedex.topoviz.webtop;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 *
 * Handles communication with Webtop HTTP servlet(s).  This currently is limited
 * to getting user information.
 *
 */
public class WebtopDAO
{
    private static final String TOPOVIZ_SESSIONID = "topoviz.sessionid";
    private static final String ACTION = "action";
    private static final String ACTION_CURRENTUSER = "username";
    private static final String ACTION_USERTYPE = "OS.usertype";
    private static final String ACTION_SESSIONID = "sessionId";
    private static final String ACTION_USERLIST = "userList";

    public static String getCurrentUser(String sessionId)
    {
        return getData(ACTION_CURRENTUSER, WebtopUrlHelper.getUserInfoUrl(), sessionId);
    }


    public static int getUserType(String sessionId)
    {
        // Stays 0 when there is no reply or the reply is not an integer; for example, a reply of
        // "admin" fails parseInt and the method returns 0.
        int type = 0;

        try
        {
            String returnValue = getData(ACTION_USERTYPE, WebtopUrlHelper.getUserInfoUrl(), sessionId);

            if (returnValue != null)
            {
                type = Integer.parseInt(returnValue);
            }
        }
        catch (Exception ex)
        {
            System.err.println("WARNING: Unable to determine user type - user may not be an ObjectServer user.");
        }

        return type;
    }


    public static String getWebtopSessionId(String sessionId)
    {
        return getData(ACTION_SESSIONID, WebtopUrlHelper.getUserInfoUrl(), sessionId);
    }


    public static Vector getUserList(String sessionId)
    {
        Vector users = new Vector();
        String returnValue = getData(ACTION_USERLIST, WebtopUrlHelper.getUserInfoUrl(), sessionId);

        if (returnValue != null)
        {
            // Empty tokens are skipped, so a reply of "a, ,b" yields "a", "" and "b" after
            // trimming, while "a,,b" yields only "a" and "b".
            StringTokenizer st = new StringTokenizer(returnValue, ",");

            while (st.hasMoreTokens())
            {
                users.add(st.nextToken().trim());
            }
        }

        return users;
    }


    private static String getData(String action, String baseUrl, String sessionId)
    {
        String data = null;

        try
        {
            StringBuffer url = new StringBuffer(baseUrl);
            url.append('?');
            url.append(TOPOVIZ_SESSIONID);
            url.append("=");
            // The session id is appended without URL-encoding.
            url.append(sessionId);
            url.append("&");
            url.append(ACTION);
            url.append("=");
            url.append(action);

            URLConnection conn = (new URL(url.toString())).openConnection();
            BufferedReader buffReader = new BufferedReader(new InputStreamReader(conn.getInputStream()));

            // Only the first line of the reply is kept, and the rest is discarded.
            data = buffReader.readLine();
            buffReader.close();
        }
        catch (Exception e)
        {
            // Any error is logged here, and data stays null, which callers treat as "no answer".
            System.err.println("ERROR: Unable to retrieve data from " + baseUrl);
            e.printStackTrace();
        }

        return data;
    }
}

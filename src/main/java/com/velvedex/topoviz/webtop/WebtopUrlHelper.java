/*
 * Builds absolute URLs for Webtop servlets and pages by appending fixed paths to one static base
 * URL. initialise stores that base and ensures it ends in a separator, and every getter reads it,
 * so initialise must be called before any getter. Only getAelUrl and getMibBrowserUrl add query
 * parameters.
 */
package com.velvedex.topoviz.webtop;

public class WebtopUrlHelper
{
    private static final String MAP_STATE_SERVLET = "MapState";
    private static final String AEL_SERVLET = "AELView";
    private static final String LOGOUT_SERVLET = "Logout";
    private static final String MAP_PRODUCER_SERVLET = "DynamicMapProducer";
    private static final String TOPOVIZ_LOGIN_SERVLET = "TopoVizLogin";
    private static final String USER_INFO_SERVLET = "TopoVizUserInfo";
    private static final String MIB_BROWSER_PATH = "mibbrowser/Launch.do";
    /**
     * Shared by every getter and assigned only in initialise.
     */
    private static String s_baseUrl;


    /**
     * This should be invoked in order to provide the path for a Webtop installation.
     * The path should be the base path of the Webtop server; a trailing
     * separator is added if missing.
     *
     * @param location The path that will enable a session to be established by Webtop.
     */
    public static void initialise(String location)
    {
        s_baseUrl = location;

        if (!s_baseUrl.endsWith("\\") && !s_baseUrl.endsWith("/"))
        {
            s_baseUrl = s_baseUrl + "/";
        }
    }


    public static String getMapStateUrl()
    {
        return s_baseUrl + MAP_STATE_SERVLET;
    }


    public static String getAelUrl(String object, String domain)
    {
        // Object and domain are inserted unencoded, so a value containing "&", "=" or a space
        // changes the query string.
        return s_baseUrl + AEL_SERVLET + "?entity=" + object + "&datasource=" + domain;
    }


    public static String getMapProducerUrl()
    {
        StringBuffer buff = new StringBuffer(s_baseUrl);
        buff.append(MAP_PRODUCER_SERVLET);

        return buff.toString();
    }


    public static String getLogoutUrl()
    {
        StringBuffer buff = new StringBuffer(s_baseUrl);
        buff.append(LOGOUT_SERVLET);

        return buff.toString();
    }


    public static String getTopoVizLoginUrl()
    {
         StringBuffer buff = new StringBuffer(s_baseUrl);
        buff.append(TOPOVIZ_LOGIN_SERVLET);

        return buff.toString();
    }


    public static String getUserInfoUrl()
    {
        StringBuffer buff = new StringBuffer(s_baseUrl);
        buff.append(USER_INFO_SERVLET);

        return buff.toString();
    }


    public static String getMibBrowserUrl(String domain, String host)
    {
        StringBuffer buff = new StringBuffer(s_baseUrl);
        buff.append(MIB_BROWSER_PATH);

        // Only non-null arguments are added: "d1" and "h1" give "?domain=d1&host=h1", a host alone
        // gives "?host=h1", and two nulls leave the bare path.
        if (domain != null || host != null)
        {
            buff.append('?');
        }

        if (domain != null)
        {
            buff.append("domain");
            buff.append('=');
            buff.append(domain);

            if (host != null)
            {
                buff.append('&');
            }
        }

        if (host != null)
        {
            buff.append("host=");
            buff.append(host);
        }

        return buff.toString();
    }


    /**
     * The private constructor stops instantiation, since every member is static.
     */
    private WebtopUrlHelper()
    {
        // do nothing
    }
}

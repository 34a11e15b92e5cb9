package com.velvedex.topoviz.webtop;

import com.velvedex.common.util.Debug;
import com.velvedex.precision.common.DomainDAO;
import com.velvedex.precision.common.bean.DomainBean;
import com.velvedex.topoviz.server.TopoContext;
import com.velvedex.topoviz.server.dblayer.NetViewDAO;
import com.velvedex.topoviz.server.graph.TopoGraph;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

public class WebtopMapProducer extends Thread
{
    private DomainBean m_Domain;
    private String m_MapName;
    private TopoGraph m_Graph;
    private String m_SessionId;
    private Vector m_ViewIds;


    /**
     * This thread posts to the Webtop map producer servlet in order to trigger
     * Webtop map generation.
     *
     * @param domain The domain to use to provide objectserver access, may be null.
     * @param mapName The name of the map to create in Webtop.
     * @param graph The current graph to render to Webtop.
     * @param viewIds The ids of views whose nodes are passed in separately, may be null.
     * @param sessionId A Webtop session id to pick up a pre-existing session.
     *
     */
    public WebtopMapProducer(DomainBean domain, String mapName, TopoGraph graph, Vector viewIds, String sessionId)
    {
        m_Domain = domain;
        m_MapName = mapName;
        m_Graph = graph;
        m_ViewIds = viewIds;
        m_SessionId = sessionId;
    }


    public void run()
    {
        try
        {
            populateMap();
        }
        catch (Exception ex)
        {
            Debug.printStackTrace(ex);
        }
    }


    /**
     * Builds a comma-separated list of graph node ids. An empty graph or a null graph gives "".
     */
    private String getObjectIds()
    {
        StringBuffer ids = new StringBuffer("");

        if (m_Graph != null)
        {
            Iterator iter = m_Graph.nodeIds();

            while (iter.hasNext())
            {
                String nodeId = (String) iter.next();

                // exclude any view ids (we need to pass those in separately) and
                // any diagram-only entities (these wont be in the ODS/db)
                // TODO Need to decide what the diagram-only property is. We can't
                //      just use "CORE", "AGGREGATOR" etc... since a user-specified
                //      object name matching these strings would break the map.
                if (!nodeId.startsWith("VIEW") && !nodeId.equals("MPLS CORE"))
                {
                    if (ids.length() > 0)
                    {
                        ids.append(",");
                    }

                    ids.append(nodeId);
                }
            }
        }

        return ids.toString();
    }


    /**
     * Adds numbered extraName/extraDataSource/extraObjectServers/extraFilter groups for each
     * domain in each view, then extraCount. A bad view id is logged and skipped without changing
     * the count.
     */
    private String getViewData()
    {
        StringBuffer viewData = new StringBuffer("");
        int extraCount = 0;

        Iterator viewIdIter = m_ViewIds.iterator();

        while (viewIdIter.hasNext())
        {
            String viewId = (String) viewIdIter.next();

            try
            {
                // A view id that is not numeric throws here, so that view is skipped.
                int vId = Integer.parseInt(viewId);
                NetViewDAO.getView(viewId);

                Hashtable hosts = NetViewDAO.getViewNodesRecursive(vId);
                Enumeration extraDomains = hosts.keys();

                while (extraDomains.hasMoreElements())
                {
                    String thisExtraDomain = (String) extraDomains.nextElement();
                    HashSet extraIds = (HashSet) hosts.get(thisExtraDomain);
                    Iterator iter;

                    if (extraIds.size() > 0)
                    {
                        StringBuffer filter = new StringBuffer("NmosObjInst IN (");

                        iter = extraIds.iterator();

                        while (iter.hasNext())
                        {
                            Object obj = iter.next();

                            if (obj != null)
                            {
                                filter.append(obj.toString());

                                // A null id that comes last leaves a trailing comma inside the IN
                                // list.
                                if (iter.hasNext())
                                {
                                    filter.append(",");
                                }
                            }
                        }

                        filter.append(")");

                        DomainBean d = DomainDAO.getDomainDetailsFromDomain(thisExtraDomain);
                        // Encoded before anything is appended: a domain without a data source then
                        // leaves no half group behind under the index that the next group reuses.
                        String dataSource = URLEncoder.encode(d.getWebtopDataSource(), "UTF-8");

                        viewData.append("&extraName" + extraCount);
                        viewData.append("=");
                        // The name has the form "VIEW<id>@<domain>", for example "VIEW12@dom1".
                        viewData.append(URLEncoder.encode("VIEW" + viewId + "@" + thisExtraDomain, "UTF-8"));
                        viewData.append("&extraDataSource" + extraCount);
                        viewData.append("=");
                        viewData.append(dataSource);
                        String[] nodes = d.getObjectServers();
                        viewData.append("&extraObjectServers" + extraCount + "=");

                        boolean first = true;
                        for (int i = 0; i < nodes.length; i++)
                        {
                            if (!first)
                            {
                                viewData.append(",");
                            }
                            else
                            {
                                first = false;
                            }

                            // Object server names are appended without URL encoding, here and in
                            // populateMap.
                            viewData.append(nodes[i]);
                        }

                        viewData.append("&extraFilter" + extraCount);
                        viewData.append("=");
                        viewData.append(URLEncoder.encode(filter.toString(), "UTF-8"));

                        // The index goes up only for domains that actually emitted a group, so the
                        // indices stay 0..extraCount-1 with no gaps.
                        extraCount++;
                    }   // if (extraIds.size() > 0)
                }   // while (extraDomains.hasMoreElements())
            }   // try
            catch (Exception ex)
            {
                System.err.println("Error in WebtopMapProducer.getViewData");
                ex.printStackTrace();
            }
        }   // while (viewIdIter.hasNext())

        viewData.append("&extraCount=" + extraCount);

        return viewData.toString();
    }


    /**
     * POSTs the form-encoded parameters to the map-producer servlet, then echoes each line of the
     * reply to stdout.
     */
    private void populateMap() throws Exception
    {
        TopoContext ctxt = TopoContext.getContext();

        // encode throws NullPointerException if any of these values is null, and run only logs
        // that exception.
        String urlParameters = "mapname" + "=" + URLEncoder.encode(m_MapName, "UTF-8") + "&" +
                               "field" + "=" + URLEncoder.encode(ctxt.getOsStatusField(), "UTF-8") + "&" +
                               "type" + "=" + URLEncoder.encode(ctxt.getOsStatusFieldType(), "UTF-8") + "&" +
                               "filter" + "=" + URLEncoder.encode(ctxt.getGlobalStatusFilter(), "UTF-8") + "&" +
                               "ids" + "=" + URLEncoder.encode(getObjectIds(), "UTF-8");

        // Add domain-specific parameters if a domain has been specified.
        if (m_Domain != null)
        {
            urlParameters += "&" +
                            "dataSource" +
                            "=" +
                            URLEncoder.encode(m_Domain.getWebtopDataSource(), "UTF-8");

            urlParameters += "&" +
                            "objectServers" + "=";

            String[] nodes = m_Domain.getObjectServers();

            boolean first = true;
            for (int i = 0; i < nodes.length; i++)
            {
                if (!first)
                {
                    urlParameters += ",";
                }
                else
                {
                    first = false;
                }

                urlParameters += nodes[i];
            }
        }

        // Add the Webtop JSESSIONID if one has been provided
        if (m_SessionId != null)
        {
            // The session id is passed as a form field named "topoviz.sessionid", not as a cookie.
            urlParameters += "&" +
                            "topoviz.sessionid" +
                            "=" +
                            URLEncoder.encode(m_SessionId, "UTF-8");
        }

        if (m_ViewIds != null)
        {
            urlParameters += getViewData();
        }

        String produceMapURL = WebtopUrlHelper.getMapProducerUrl();

        URL url = new URL(produceMapURL);
        URLConnection conn = url.openConnection();

        // setDoOutput must come before getOutputStream for the POST body to be sent.
        conn.setDoOutput(true);
        conn.setDoInput(true);
        conn.setUseCaches(false);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

        DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
        dos.writeBytes(urlParameters);
        dos.flush();
        dos.close();

        BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));

        String line;

        String emptyString = null;

        while ((line = in.readLine()) != null)
        {
            System.out.println("DynamicMapProducer: " + line);
        }
    }



}

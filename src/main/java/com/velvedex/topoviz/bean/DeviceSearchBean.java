/*
 * Searches the topology server for devices that match an attribute, operator and value in a
 * domain. It renders one page of matches as an HTML table with a select button per row that calls
 * the page's selectDevice script. getResults and getCount query only when attribute, operator and
 * value are all non-null; otherwise they return "" and 0. The main-nodes-only flag picks the
 * queried class, MAIN_NODE or INTERFACE. Server errors are printed and swallowed, leaving an empty
 * result or a count of 0.
 */
package com.velvedex.topoviz.bean;

import com.velvedex.common.util.Debug;
import com.velvedex.topoviz.common.TopoProperty;
import com.velvedex.topoviz.common.TopoServerIFC;
import com.velvedex.topoviz.server.TopoContext;
import com.velvedex.topoviz.server.TopoServerUtils;

public class DeviceSearchBean
{
    private String m_Attribute;

    private String m_Oper;

    private String m_Value;

    private String m_Domain;

    private boolean m_IsMainNodesOnly;

    /**
     * The page number is 1-based; both setPageNum overloads raise any value below 1 to 1.
     */
    private int m_Page = 1;

    /**
     * Each page holds at most 50 results, and this size also fixes the query offset.
     */
    private int m_MaxResPerPage = 50;

    /**
     * The topology server is shared by all instances. The first constructor whose lookup succeeds
     * sets it, and a failed lookup leaves it null so the next constructor tries again.
     */
    private static TopoServerIFC s_TopoServer;

    /**
     * These names serve both as the header labels and as the property keys read for each row's
     * cells.
     */
    public static String[] COLUMN_NAMES = {
        "EntityName", "IPAddress"};

    /**
     * A failed lookup is printed, not thrown, so the bean can exist without a server; a later
     * query then fails inside its own catch.
     */
    public DeviceSearchBean()
    {
        m_IsMainNodesOnly = true;
        try
        {
            initTopoServer();
        }
        catch (Exception e)
        {
            Debug.printStackTrace(e);
        }
    }

    private void initTopoServer() throws Exception
    {
        if (s_TopoServer == null)
        {
            s_TopoServer = TopoContext.getContext().getTopoServer();
        }
    }

    public void setAttribute(String attr)
    {
        m_Attribute = attr;
    }

    public String getAttribute()
    {
        return m_Attribute;
    }

    public void setOperator(String oper)
    {
        m_Oper = oper;
    }

    public String getOperator()
    {
        return m_Oper;
    }

    public void setSearchvalue(String searchvalue)
    {
        m_Value = searchvalue;
    }

    public String getSearchvalue()
    {
        return m_Value;
    }

    /**
     * Only the exact string "true" turns the flag on; "TRUE" or any other text turns it off.
     */
    public void setMainNodesOnly(String mainNodesOnly)
    {
        if (mainNodesOnly.equals("true"))
        {
            m_IsMainNodesOnly = true;
        }
        else
        {
            m_IsMainNodesOnly = false;
        }
    }

    public void setMainNodesOnly(boolean mainNodesOnly)
    {
        m_IsMainNodesOnly = mainNodesOnly;
    }

    public boolean getMainNodesOnly()
    {
        return m_IsMainNodesOnly;
    }

    public void setDomain(String domain)
    {
        m_Domain = domain;
    }

    public String getDomain()
    {
        return m_Domain;
    }

    /**
     * Text that is not a number gives page 1, as does a value below 1: "abc" and "0" both give 1,
     * while "3" gives 3.
     */
    public void setPageNum(String pageNum)
    {
        try
        {
            m_Page = Integer.parseInt(pageNum);
        }
        catch (NumberFormatException e)
        {
            m_Page = 1;
        }

        if (m_Page < 1)
        {
            m_Page = 1;
        }
    }

    public void setPageNum(int pageNum)
    {
        m_Page = pageNum;
        if (m_Page < 1)
        {
            m_Page = 1;
        }
    }

    public int getPageNum()
    {
        return m_Page;
    }

    /**
     * Builds an opening option tag and marks it selected when option equals currVal, or defVal if
     * currVal is null. For example, getOptionTag("=", null, "=") returns "<option selected>". No
     * value attribute or closing tag is added.
     */
    public static String getOptionTag(String option, String currVal, String defVal)
    {
        StringBuffer tag = new StringBuffer("<option");
        String value = (currVal != null ? currVal : defVal);
        if (option.equals(value))
        {
            tag.append(" selected");
        }
        tag.append(">");
        return tag.toString();
    }

    public String getResults()
    {
        String results = new String();
        if (m_Attribute != null && m_Oper != null && m_Value != null)
        {
            try
            {
                String domain = "";
                String class_ = "";
                if (m_IsMainNodesOnly)
                {
                    class_ = "MAIN_NODE";
                }
                else
                {
                    class_ = "INTERFACE";
                }
                // The offset is (page - 1) * 50; page 3 asks for up to 50 results starting at
                // offset 100.
                TopoProperty[] properties = s_TopoServer.findInfo(m_Domain, class_, m_Attribute, m_Oper, m_Value, new TopoProperty[0], (m_Page - 1)
                                                                  * m_MaxResPerPage, m_MaxResPerPage);

                StringBuffer res = new StringBuffer();
                // No matches give an empty string, not an empty table.
                if (properties.length > 0)
                {
                    res.append("<br>");
                    res.append(getResultsTableHTML(properties));
                }
                results = res.toString();
            }
            catch (Exception ex)
            {
                Debug.printStackTrace(ex);
            }
        }
        return results;
    }

    public int getCount()
    {
        int count = 0;
        if (m_Attribute != null && m_Oper != null && m_Value != null)
        {
            try
            {
                String domain = "";
                String class_ = "";
                if (m_IsMainNodesOnly)
                {
                    class_ = "MAIN_NODE";
                }
                else
                {
                    class_ = "INTERFACE";
                }
                // getCount turns the criterion into one filter expression through the data source,
                // while getResults passes the parts to findInfo directly.
                String filter = TopoServerUtils.convertFilterExpr(m_Attribute, m_Oper, m_Value,
                                                                  TopoContext.getContext().getDataSource());
                count = s_TopoServer.getCount(m_Domain, class_, filter);
            }
            catch (Exception ex)
            {
                Debug.printStackTrace(ex);
            }
        }
        return count;
    }

    /**
     * The table has a header row from COLUMN_NAMES, then one row per property. The first data row
     * is plain and the rows alternate with TBLAltRow. Each row ends with an extra cell holding the
     * select button.
     */
    private String getResultsTableHTML(TopoProperty[] properties)
    {
        StringBuffer table = new StringBuffer("<table>");
        table.append("<tr>");
        int numColumns = COLUMN_NAMES.length;
        for (int i = 0; i < numColumns; i++)
        {
            table.append("<td class=\"TBLheader\" nowrap>");
            table.append(COLUMN_NAMES[i]);
            table.append("</td>");
        }
        table.append("</tr>");

        boolean odd = true;
        for (int i = 0; i < properties.length; i++)
        {
            TopoProperty property = properties[i];

            if (odd)
            {
                table.append("<tr>");
            }
            else
            {
                table.append("<tr class=\"TBLAltRow\">");
            }
            for (int j = 0; j < COLUMN_NAMES.length; j++)
            {
                table.append("<td>");
                table.append(escapeHtml(property.getString(COLUMN_NAMES[j])));
                table.append("</td>");
            }
            // For interface searches, selectDevice gets the chassis name when one exists, else the
            // entity name; the image name always uses the entity name.
            String entityName = property.getString("EntityName");
            String name = entityName;
            if (!m_IsMainNodesOnly)
            {
                String chassisName = property.getString("ChassisName");
                if (chassisName != null)
                {
                    name = chassisName;
                }
            }

            // The values are escaped for JavaScript because they sit in single-quoted script
            // strings inside double-quoted HTML attributes.
            String jsName = escapeJsString(name);
            String jsDomain = escapeJsString(m_Domain);
            String jsEntityName = escapeJsString(entityName);
            table.append("<td class=\"TBLHeader\" bgcolor=\"white\"><a ");
            table.append("onClick=\"selectDevice('").append(jsName).append("','").append(jsDomain).append("');\"");
            table.append("onMouseOver=\"SwapImage('device_" + jsEntityName + "','images/button_toolbar_select_over.png');\"");
            table.append("onMouseDown=\"SwapImage('device_" + jsEntityName + "','images/button_toolbar_select_click.png');\"");
            table.append("onMouseOut=\"SwapImage('device_" + jsEntityName + "','images/button_toolbar_select.png');\"");
            table.append("onMouseUp=\"SwapImage('device_" + jsEntityName + "','images/button_toolbar_select_over.png');\">");
            table.append("<img name=\"device_" + escapeHtml(entityName) + "\" border=\"0\" ");
            table.append("src=\"images/button_toolbar_select.png\" alt=\"Select\" width=\"26\" height=\"26\"></a>");
            table.append("</td>");
            table.append("</tr>");
            odd = !odd;
        }
        table.append("</table>");
        return table.toString();
    }

    private static String escapeHtml(String s)
    {
        // String.valueOf turns null into "null", so a missing property shows as that text and does
        // not throw.
        String str = String.valueOf(s);
        StringBuffer out = new StringBuffer(str.length());
        for (int i = 0; i < str.length(); i++)
        {
            char c = str.charAt(i);
            switch (c)
            {
                case '&': out.append("&amp;"); break;
                case '<': out.append("&lt;"); break;
                case '>': out.append("&gt;"); break;
                case '"': out.append("&quot;"); break;
                case '\'': out.append("&#39;"); break;
                default: out.append(c);
            }
        }
        return out.toString();
    }

    private static String escapeJsString(String s)
    {
        String str = String.valueOf(s);
        StringBuffer out = new StringBuffer(str.length());
        for (int i = 0; i < str.length(); i++)
        {
            char c = str.charAt(i);
            if (Character.isLetterOrDigit(c) || c == ' ' || c == '.' || c == '-' || c == '_')
            {
                out.append(c);
            }
            else
            {
                String hex = Integer.toHexString(c);
                out.append("\\u");
                for (int k = hex.length(); k < 4; k++)
                {
                    out.append('0');
                }
                out.append(hex);
            }
        }
        return out.toString();
    }

}

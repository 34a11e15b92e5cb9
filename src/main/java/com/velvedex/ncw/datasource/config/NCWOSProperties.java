/*
 * Loads named, typed values from the datasource with one fixed SQL query and keeps them in a map
 * sorted by name. Each result row becomes an NCWOSProperty through createProperty. resync must
 * succeed against an available datasource before getProperty or getPropertyValue can find
 * anything. resync is synchronized on the instance and clears the map before querying, so a
 * failure partway through leaves only the rows added before it. getReport walks the same map in
 * name order and turns the values of names containing "time" into formatted dates.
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

import java.text.DateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * NCWOSProperties contains the properties read from the datasource.
 * These Properties can only be read and not set by clients.
 * <P>
 *      @see NCWOSProperty
 *      @see NCWResyncable
 */
public class NCWOSProperties extends NCWConfigElementContainer
    implements NCWResyncable, NCWObject
{

    /** The properties */
    protected Map _properties = new TreeMap();

    /**
     * Query whose rows createProperty decodes by column position; resync reads it through
     * getSQLQuery, which a subclass can override to supply another query.
     */
    protected static String _sqlQuery = "show props;";

    /** Adds a property to the internal list of NCWOSProperty objects */
    protected void addProperty(NCWOSProperty property)
    {
        // Keyed by property name, so a later row with the same name replaces the earlier one; keys
        // are ordered by case-sensitive String comparison.
        _properties.put(property.getName(), property);
    }

    /** Returns the property value for the given property name */
    public Object getPropertyValue(String name)
        throws NCWDataSourceConfigException
        {
        NCWOSProperty p = getProperty(name);
        if (p == null)
        {
            throw new NCWDataSourceConfigException("No such property '" +
                                                   name +"'");
        }
        return p.getValue();
        }

    /** Returns the property object for the given property name */
    public NCWOSProperty getProperty(String name)
        throws NCWDataSourceConfigException
        {
        // Exact, case-sensitive lookup; an unknown name raises the config exception instead of
        // returning null.
        NCWOSProperty p = (NCWOSProperty)_properties.get(name);
        if (p == null)
        {
            throw new NCWDataSourceConfigException("No such property '" +
                                                   name +"'");
        }
        return p;
        }

    /** Reloads the properties from the datasource. */
    public synchronized void
        resync()
        throws NCWDataSourceException
    {
        Utility.monitor(1, "NCWOSProperties.resync() resynchronizing properties.");

        NCWDataSource datasource = getDataSource();

        // Check the datasource is valid
        if (datasource == null || !datasource.isInAvailable())
        {
            Utility.monitor(1, "NCWOSProperties resync aborted! No available datasource assigned.");

            throw new NCWDataSourceException("No available datasource." );
        }

        // Cleared before the query runs, so after any failure below the map holds only the rows
        // processed before that failure.
        _properties.clear();

        NCWSimpleSQLQueryRequest request = new NCWSimpleSQLQueryRequest();
        try
        {
            request.setSQL(getSQLQuery());

            // The cast assumes the datasource answers a simple SQL request with a simple SQL
            // result; any other result type raises ClassCastException, which the catch-all below
            // converts.
            NCWSimpleSQLQueryResult result =
            (NCWSimpleSQLQueryResult)getDataSource().doQuery(request);

            Utility.monitor(1, "NCWOSProperties.resync() processing results...");


            // Each row is an Object[] of column values in the order createProperty expects.
            Iterator i = result.getResultsList().iterator();
            while (i.hasNext())
            {
                Object[] propertyResults = (Object[])i.next();
                NCWOSProperty property = createProperty(propertyResults);
                addProperty(property);
            }

            Utility.monitor(1, "NCWOSProperties.resync() results processed!");

        }
        catch (java.lang.IllegalArgumentException ilaex)
        {
            // Failures inside the query are printed and reported to the caller as a
            // NCWDataSourceException.
            ilaex.printStackTrace();
            throw new NCWDataSourceException("Property resync failed: " + ilaex);
        }
        catch (NCWUnknownQueryTypeException uqex)
        {
            uqex.printStackTrace();
            throw new NCWDataSourceException("Property resync failed: " + uqex);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // Catch-all for anything else, such as casts on row data, so callers of resync only
            // ever see NCWDataSourceException.
            throw new NCWDataSourceException("Property resync failed: " + e);
        }
    }

    /**
     * Column 0 is the name and column 1 the type code; the value comes from column 3, 4 or 5
     * depending on that type. For example, the row {"x", 2, a, b, 42, c} yields an
     * INTEGER_PROPERTY named "x" with value 42. Exceptions are printed and whatever was built is
     * returned: null if the name was rejected, or a property without a value if the type code was
     * rejected.
     */
    protected NCWOSProperty createProperty(Object[] propertyResults)
    {
        NCWOSProperty property = null;
        try
        {
            property = new NCWOSProperty((String)propertyResults[0]);
            property.setType(((Integer)propertyResults[1]).intValue());
            if (property.getType() == NCWOSProperty.BOOLEAN_PROPERTY)
            {
                property.setValue(propertyResults[3]);
            }
            else if (property.getType() == NCWOSProperty.INTEGER_PROPERTY)
            {
                property.setValue(propertyResults[4]);
            }
            else if (property.getType() == NCWOSProperty.STRING_PROPERTY)
            {
                property.setValue(propertyResults[5]);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return property;
    }

    protected String getSQLQuery()
    {
        return _sqlQuery;
    }

    //
    // NCWObject
    //

    public NCWReport getReport(NCWReportRequest request)
    {
        NCWSimpleReport report = new NCWSimpleReport();

        // The report root is named after the runtime class, so a subclass reports under its own
        // name.
        Nova content = new Nova(getClass().getName());

        Collection vals = _properties.values();
        Iterator i = vals.iterator();
        while (i.hasNext())
        {
            NCWOSProperty osProperty = (NCWOSProperty)i.next();

            Object value = osProperty.getValue();
            // Properties without a value are left out of the report entirely.
            if (value == null) continue;
            // Check whether the property name contains the text "time" and
            // convert it to a formatted time stamp.
            if (osProperty.getName().toLowerCase().indexOf("time") != -1)
            {
                try
                {
                    // For example, a value of "3600" becomes 3,600,000 ms, which is one hour after
                    // the epoch, formatted in the default locale's long date and time style. A
                    // non-numeric value prints a trace, and the raw value is reported unchanged.
                    Long longVal = new Long(value.toString());
                    // value is in seconds
                    long lval = longVal.longValue() * 1000;
                    Date date = new Date(lval);
                    String time =
                        DateFormat.getDateTimeInstance(DateFormat.LONG,
                                                       DateFormat.LONG).format(date);
                    value = time;
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            }
            content.setProperty(osProperty.getName(), value);
        }

        report.setContent(content);
        return report;
    }
}

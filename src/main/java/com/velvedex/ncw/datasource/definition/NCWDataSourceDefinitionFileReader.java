/*
 * Loads data source definitions from an XML file lazily and hands them out as one shared list. The
 * first call to getDataSourceDefinitionList parses the file into a Nova tree and selects each data
 * source node by path. The type attribute of each node decides whether the single-server or the
 * multiple-server factory builds its definition. Entries that have an unknown type, are malformed
 * or come back null are printed and skipped, so one bad entry does not stop the rest. The file
 * path must be set before the first request, because loading happens then.
 */
package com.velvedex.ncw.datasource.definition;

import com.velvedex.ncoweb.nova.Nova;
import com.velvedex.ncoweb.nova.utils.XMLLoader;
import com.velvedex.ncw.utility.PathEngine;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Note The file is read once, on the first request for the definition list; no extra checks for updated files are made
 *
 *
 */
public class NCWDataSourceDefinitionFileReader implements NCWDataSourceDefinitionProvider
{
    protected String _filePath = null;

    /**
     * This is the list returned to callers; the constructor creates it empty and initialise
     * appends to it.
     */
    protected List _dataSourceDefinitionListProt = null;

    protected PathEngine _pathEngine = null;

    /**
     * Set only after the file has loaded; it keeps later requests from loading the file again.
     */
    protected boolean _initialised = false;

    protected NCWDataSourceDefinitionFactory _ssDataSourceDefinitionFactory = null;
    protected NCWDataSourceDefinitionFactory _msDataSourceDefinitionFactory = null;

    protected NCWDataSourceDefinitionFactory getMsDataSourceDefinitionFactory()
    {
        return _msDataSourceDefinitionFactory;
    }
    protected void setMsDataSourceDefinitionFactory(NCWDataSourceDefinitionFactory dataSourceDefinitionFactory)
    {
        _msDataSourceDefinitionFactory = dataSourceDefinitionFactory;
    }

    protected NCWDataSourceDefinitionFactory getSsDataSourceDefinitionFactory()
    {
        return _ssDataSourceDefinitionFactory;
    }

    protected void setSsDataSourceDefinitionFactory(NCWDataSourceDefinitionFactory dataSourceDefinitionFactory)
    {
        _ssDataSourceDefinitionFactory = dataSourceDefinitionFactory;
    }

    protected boolean isInitialised()
    {
        return _initialised;
    }

    protected void setInitialised(boolean initialised)
    {
        _initialised = initialised;
    }

    /**
     * Creates a new <code>NCWDataSourceDefinitionFileReader</code> instance.
     */
    public NCWDataSourceDefinitionFileReader()
    {
        // The constructor installs one single-server factory and one multiple-server factory;
        // subclasses can replace them through the protected setters before the first request.
        setPathEngine( new PathEngine() );
        setMsDataSourceDefinitionFactory(new NCWMSDataSourceDefinitionFactory());
        setSsDataSourceDefinitionFactory(new NCWSSDataSourceDefinitionFactory());
        setDataSourceDefinitionList( new ArrayList() );
    }

    public PathEngine getPathEngine()
    {
        return _pathEngine;
    }

    public void setPathEngine( PathEngine pathEngine )
    {
        _pathEngine = pathEngine;
    }

    protected Nova getFileAsNova() throws Exception
    {
        return XMLLoader.getNovaFromXMLFile( getFilePath() );
    }

    public String getFilePath()
    {
        return _filePath;
    }

    public void setFilePath( String filePath )
    {
        _filePath = filePath;
    }

    protected List getDataSourceDefinitionListProt()
    {
        return _dataSourceDefinitionListProt;
    }

    protected void setDataSourceDefinitionList(List dataSourceDefinitionListProt)
    {
        _dataSourceDefinitionListProt = dataSourceDefinitionListProt;
    }

    /**
     * Synchronized so that concurrent first requests load the file only once. It returns the
     * internal list itself, not a copy.
     */
    public synchronized List getDataSourceDefinitionList()
    {
        if( isInitialised() == false )
        {
            initialise();
        }

        return getDataSourceDefinitionListProt();
    }

    protected void initialise()
    {
        Nova fileAsNova = null;

        List dataSourceList = null;

        try
        {
            // A load failure is printed and the reader stays uninitialised, so the next request retries.
            fileAsNova = getFileAsNova();
        }
        catch( Exception e )
        {
            e.printStackTrace();
            return;
        }

        if( ( dataSourceList = getDataSourceListFromNova( fileAsNova ) ) != null )
            addDefinitionsFromList( dataSourceList );
        else
            System.err.println( "Pants no dataSourceList =( " );

        // Marked initialised once the file has loaded, even if no definitions were found, so the
        // list may stay empty.
        setInitialised( true );
    }

    /**
     * Processes the nodes in list order and appends each successful definition. An exception from
     * one node is printed and the loop moves on to the next, so the result can hold fewer entries
     * than there were nodes.
     */
    protected void addDefinitionsFromList( List dataSourceList )
    {
        Iterator iter = dataSourceList.iterator();

        NCWDataSourceDefinition definition = null;

        Nova sourceDefinition = null;

        while( iter.hasNext() )
        {
            sourceDefinition = (Nova)iter.next();
            try
            {
                definition = generateDefinition( sourceDefinition );
            }
            catch( NCWUnknownDataSourceTypeDefinition unknownTypeException )
            {
                // not necessary though nice to see the pretty stack trace
                unknownTypeException.printStackTrace();
                continue;
            }
            catch( NCWMalformedDataSourceDefinitionException malformedDef )
            {
                malformedDef.printStackTrace();
                continue;
            }

            // A factory that returns null is reported on standard error and skipped rather than
            // added.
            if( definition == null )
            {
                System.err.println( "DATASOURCE DEFINITION IS EMPTY!!" );
                continue;
            }
            else
                addDefinition( definition );
        }
    }

    /**
     * This path selects the data source nodes in the loaded file; a subclass can override it to
     * read a different element.
     */
    protected String getDataSourcePath()
    {
        return "/ncwDataSourceDefinition";
    }

    /**
     * Maps the type code to a factory: -101 goes to the single-server factory and -100 to the
     * multiple-server factory, and any other code leaves the result null. For example, the type
     * singleServerOSDataSource becomes -101 and is built by the single-server factory.
     */
    protected NCWDataSourceDefinition generateDefinition( Nova sourceDefinition ) throws NCWUnknownDataSourceTypeDefinition,NCWMalformedDataSourceDefinitionException
    {
        NCWDataSourceDefinition definition = null;

        int type = getDefinitionType( sourceDefinition );

        switch( type )
        {
            case -101: // single server
                definition = getSsDataSourceDefinitionFactory().generateDefinition(sourceDefinition);
                break;
            case -100: // multiple server
                definition = getMsDataSourceDefinitionFactory().generateDefinition(sourceDefinition);
                break;
            default:
                System.err.println( "If you get here you are in serious trouble!" );
        }

        return definition;
    }

    /**
     * Matching is exact and case-sensitive, so a null type, or text such as
     * singleserverOSDataSource, throws NCWUnknownDataSourceTypeDefinition.
     */
    protected int getDefinitionType( Nova sourceDefinition ) throws NCWUnknownDataSourceTypeDefinition
    {
        String type = getDefinitionTypeString( sourceDefinition );

        int result = 0;

        if( "multipleServerOSDataSource".equals( type ) )
            result = -100;
        else
        if( "singleServerOSDataSource".equals( type ) )
            result = -101;
        else
        {
            throw new NCWUnknownDataSourceTypeDefinition( "unknown datasource type " + type );
        }

        return result;
    }

    /**
     * Any exception while reading the type attribute, including a non-String value that fails the
     * cast, becomes an unknown-type error.
     */
    protected String getDefinitionTypeString( Nova sourceDefinition ) throws NCWUnknownDataSourceTypeDefinition
    {
        String result = null;

        try
        {
            result = (String)sourceDefinition.getProperty( "type" );
        }

        catch( Exception e )
        {
            e.printStackTrace();
            throw new NCWUnknownDataSourceTypeDefinition( "defintion has no type!" );
        }
        return result;
    }

    /**
     * Collects the nodes at the data source path through the shared PathEngine; initialise handles
     * a null result.
     */
    protected List getDataSourceListFromNova( Nova novaToSearch )
    {
        return getPathEngine().getNovaListValues( getDataSourcePath(), novaToSearch );
    }

    /**
     * Appends to the list that getDataSourceDefinitionList returns, not to a copy.
     */
    protected void addDefinition( NCWDataSourceDefinition definition )
    {
        getDataSourceDefinitionListProt().add( definition );
    }
}

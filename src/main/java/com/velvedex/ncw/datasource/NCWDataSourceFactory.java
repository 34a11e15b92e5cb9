package com.velvedex.ncw.datasource;

import com.velvedex.ncoweb.nova.Nova;
import com.velvedex.ncw.NCWObject;
import com.velvedex.ncw.NCWReport;
import com.velvedex.ncw.NCWReportRequest;
import com.velvedex.ncw.NCWSimpleReport;
import com.velvedex.ncw.datasource.definition.NCWDataSourceDefinition;
import com.velvedex.ncw.datasource.definition.NCWDataSourceDefinitionFileReader;
import com.velvedex.ncw.datasource.definition.NCWDataSourceDefinitionProvider;
import com.velvedex.ncw.datasource.definition.NCWDataSourceDefinitionStorer;
import com.velvedex.ncw.datasource.definition.NCWDefaultDataSourceListProvider;
import com.velvedex.ncw.datasource.definition.NCWDefaultDataSourceListProviderFileReader;
import com.velvedex.ncw.datasource.generator.NCWConnectionGenerator;
import com.velvedex.ncw.datasource.generator.NCWDataSourceGeneratorRequest;
import com.velvedex.wave.utility.LogFile;
import com.velvedex.wave.utility.Utility;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Lazily created singleton that loads the data source definitions at construction and keeps the
 * sources keyed by name.
 */
public class
    NCWDataSourceFactory
    implements NCWObject
{
  private static
      NCWDataSourceFactory _instance = null;

  protected NCWConnectionGenerator _connectionGenerator = new NCWConnectionGenerator();

  protected ArrayList _dataSourceDefinitionProviders = new ArrayList();

  protected NCWDataSourceDefinitionStorer _dataSourceDefinitionStorer;

  protected NCWDefaultDataSourceListProvider _defaultDataSourceListProvider;

  protected Map _dataSources = new HashMap();

  protected List _defaultDataSourcesList = new Vector();

  public Map getDataSources()
  {
    return _dataSources;
  }

  public Collection getDataSourcesList()
  {
    return _dataSources.values();
  }

  public Collection getDataSourceNames()
  {
	  return _dataSources.keySet();
  }

  protected void addDataSource(NCWDataSource dataSource) throws
      NullPointerException
  {
    if (dataSource == null)
    {
      throw new NullPointerException();
    }
    // A source with the same name replaces the earlier one in the map, and the earlier one is not
    // shut down.
    _dataSources.put(dataSource.getName(), dataSource);
    /**@todo - we may want to add some functionality here for shutting down
     * a datasource of the same name! */
    try
    {
      // The source is already registered before bringUp, so a source that fails to start stays in
      // the map.
      if (dataSource.isEnabled())
      {
        dataSource.bringUp();
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  protected void removeDataSource(NCWDataSource dataSource)
  {
    // The removed source is not shut down.
    _dataSources.remove(dataSource.getName());
    /**@todo - shutDown the datasource if you remove it! */
  }

  /**
   * Errors during loading are logged, not thrown, so the factory may hold no sources at all.
   */
  private NCWDataSourceFactory()
  {
    Utility.monitor(1, "Creating datasource factory.");
    try
    {
      initialise();
    }
    catch (Exception e)
    {
      e.printStackTrace();
      LogFile.println("NCWDataSourceFactory() caught Exception." +
                      e.getMessage());
    }
  }

  protected void initialise() throws Exception
  {
    // Definitions load first, so later default lookups can find the sources by name.
    loadDataSourceDefinitions();
    loadDefaultDataSourcesList();
  }

  protected void loadDataSourceDefinitions()
  {
    NCWDataSourceDefinitionFileReader dsdr = new
        NCWDataSourceDefinitionFileReader();
    dsdr.setFilePath(
        Utility.expandPath("datasource.definitions.file",
                           "%%/config/datasources/ncwDataSourceDefinitions.xml")
        );
    _dataSourceDefinitionProviders.add(dsdr);

    Iterator it = _dataSourceDefinitionProviders.iterator();
    while (it.hasNext())
    {
      NCWDataSourceDefinitionProvider dataSourceDefinitionProvider = (
          NCWDataSourceDefinitionProvider)
          it.next();
      try
      {
        Iterator definitionIterator = null;
        List definitionsList = dataSourceDefinitionProvider.
            getDataSourceDefinitionList();
        definitionIterator = definitionsList.iterator();
        while (definitionIterator.hasNext())
        {
          NCWDataSourceDefinition dataSourceDefinition = (
              NCWDataSourceDefinition) definitionIterator.next();
          NCWDataSourceGeneratorRequest dataSourceGeneratorRequest = new
              NCWDataSourceGeneratorRequest();
          dataSourceGeneratorRequest.setDataSourceDefinition(
              dataSourceDefinition);

          // Each definition is tried on its own, so one bad definition does not stop the rest from
          // loading.
          try
          {
            NCWDataSource dataSource = _connectionGenerator.
                generateDataSource(dataSourceGeneratorRequest);

            addDataSource(dataSource);
          }
          catch (NCWDataSourceException nwde)
          {
            nwde.printStackTrace();
            LogFile.println("NCWDataSourceFactory.intitialise() failed to add datasource " +
                            dataSourceDefinition.getName() +
                            "." + nwde.getMessage());
          }
          catch (Exception e)
          {
            e.printStackTrace();
            LogFile.println("NCWDataSourceFactory.intitialise() failed to add datasource  " +
                            e.getMessage());
          }
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
        LogFile.println("NCWDataSourceFactory.initialise() caught Exception." +
                        e.getMessage());
      }
    }
  }

  protected void loadDefaultDataSourcesList() throws Exception
  {
    // initialise the interface used to load the defaultDataSourcesList:
    NCWDefaultDataSourceListProviderFileReader fileReader = new
        NCWDefaultDataSourceListProviderFileReader();
    // The defaults fall back to the same file path as the definitions when
    // "datasource.defaults.file" is not set.
    fileReader.setFilePath(Utility.
                           expandPath("datasource.defaults.file",
                                      "%%/config/datasources/ncwDataSourceDefinitions.xml")
        );
    setDefaultDataSourcesList(
        fileReader.getDefaultDataSourceList());
  }

  /**
   * Synchronized so that only one instance is built even when several threads ask at once.
   */
  public static synchronized NCWDataSourceFactory getInstance()
  {
    if (_instance == null)
    {
      _instance = new NCWDataSourceFactory();
    }
    return _instance;
  }

  /**
   * Return the NCWDataSource with name dataSourceName previously loaded from the
   * datasource definition xml file, or the default datasource if no name is given.
   *
   * @throws NCWDataSourceException
   */
  public NCWDataSource getDataSource(String dataSourceName) throws
                         NCWDataSourceException
  {
    // A null or empty name means the default source, and that result can be null.
    if ( (dataSourceName == null) || ("".equals(dataSourceName)))
    {
      return getDefaultDataSource();
    }
    else
    {
      if (_dataSources.containsKey(dataSourceName))
      {
        return (NCWDataSource) _dataSources.get(dataSourceName);
      }
      else
      {
        throw new NCWDataSourceException(
            "NCWDataSourceFactory.getDataSource() unknown datasource " +
            dataSourceName);
      }
    }
  }

  /**
   * Get the default datasource name.
   *
   * @return String
   * @throws NCWDataSourceException
   */
  public String getDefaultDataSourceName() throws NCWDataSourceException
  {
  	NCWDataSource dataSource = getDefaultDataSource();
  	String name = "";

  	if (dataSource == null)
  	{
  		throw new NCWDataSourceException("No default datasource avaialable!");
  	}
  	name = dataSource.getName();

  	return name;
  }

  /**
   * Get the default datasource.
   *
   * @return NCWDataSource
   */
  public NCWDataSource getDefaultDataSource()
  {
    // Names are tried in order of preference. An unavailable source does not stop the loop; if
    // none is available, the fallback scan below runs, and the last source found is returned
    // only when that scan finds no available source either.
    NCWDataSource dataSource = null;
    NCWDataSource lastFound = null;
    // Get list of datasources in order of preference for default datasource.
    List defaultDataSourceList = getDefaultDataSourcesList();

    if (defaultDataSourceList != null && defaultDataSourceList.size() != 0)
    { // loop and try to find an available default datasource:
    	Iterator dataSourceNamesIt = defaultDataSourceList.iterator();
    	String dataSourceName;

    	while( dataSourceNamesIt.hasNext())
      {
    		dataSourceName = (String)dataSourceNamesIt.next();
        try
        {
          // see if the default datasource exists:
          if( dataSourceExists( dataSourceName))
          {
            lastFound = getDataSource( dataSourceName);

            if (lastFound.isInAvailable())
            { // got a valid default datasource - break out of loop and return it:
              dataSource = lastFound;
              break;
            }
          }
        }
        catch (Exception e)
        {
          Utility.debug( 2, "Unable to get default datasource '"+dataSourceName+"'. Getting next available datasource.");
        }
      }
    }

    // Fallback scan in HashMap order, so which available source is chosen is not predictable.
    if (dataSource == null)
    { // no default datasource found, return the first available datasource,
      // or null if none is available:
      Iterator iter = getDataSourcesList().iterator();
      while (iter.hasNext())
      {
        NCWDataSource thisDS = (NCWDataSource) iter.next();
        if (thisDS.isInAvailable())
        {
          dataSource = thisDS;
          break;
        }
      }
    }
    if (dataSource == null)
    {
      dataSource = lastFound;
    }
    return dataSource;
  }

  public NCWReport getReport(NCWReportRequest request)
  {

    NCWReport report = new NCWSimpleReport();
    Nova novaTree = new Nova(this.getClass().getName());
    novaTree.setProperty("Configured DataSources",
                         new Integer(_dataSources.size()));
    Collection collection = _dataSources.values();
    Iterator iterator = collection.iterator();
    while (iterator.hasNext())
    {
      NCWDataSource dataSource = (NCWDataSource) iterator.next();
      // Each source's report content must be a Nova, or the cast throws.
      novaTree.addNova( ( (Nova) dataSource.getReport(request).getContent()));
    }

    // Default entries are numbered from 1 in order of preference.
    int def = 1;
    Iterator defIt = getDefaultDataSourcesList().iterator();
    while( defIt.hasNext())
    {
    	novaTree.addNova( new Nova( "Default DataSource " + def + ": " + (String)defIt.next()));
    	def++;
    }

    report.setContent(novaTree);

    return report;

  }

  /**
   * Determines if no datasource is available.
   *
   * @return boolean
   */
  public boolean noDataSourceAvailable()
  {
    Collection collection = _dataSources.values();
    Iterator iterator = collection.iterator();

    while (iterator.hasNext())
    {
      NCWDataSource dataSource = (NCWDataSource) iterator.next();

      if (dataSource.isInAvailable())
      {
        return false;
      }
    }
    return true;
  }

  /**
   * check to see if the named datasource is actually available for use
   *
   * @param dataSourceName String
   * @return boolean
   */
  public boolean isDataSourceAvailable(String dataSourceName)
  {
    NCWDataSource dset = (NCWDataSource) _dataSources.get(dataSourceName);
    if (dset != null && dset.isInAvailable())
    {
      return true;
    }
    return false;
  }

  /**
   * check if the named datasource exists
   *
   * @param dataSourceName String
   * @return boolean
   */
  public boolean dataSourceExists(String dataSourceName)
  {
    return _dataSources.containsKey(dataSourceName);
  }


/* DEFAULT DATASOURCE LIST RELATED METHODS: */

  /**
   * Sets the current list of default datasource names to the passed list of
   * names, names in this list should be in order of preference.
   *
   * @param defaultDataSourcesList List
   */
  protected void setDefaultDataSourcesList(List defaultDataSourcesList)
  {
  	// A null list is replaced with an empty one so callers can iterate without checking.
  	if (defaultDataSourcesList == null)
  	{
  		LogFile.println("DataSource factory. Attempt to set null default datasource list ignored!" +
  				" Check the default datasource list file.");
  		_defaultDataSourcesList = new Vector();
  	}
  	else
  	{
  		_defaultDataSourcesList = defaultDataSourcesList;
  	}

  }

  /**
   * Gets the current list of default datasource names, in order of preference.
   *
   * @return List
   */
  protected List getDefaultDataSourcesList()
  {
	  return _defaultDataSourcesList;
  }
/* END DEFAULT DATASOURCE LIST RELATED METHODS */

}

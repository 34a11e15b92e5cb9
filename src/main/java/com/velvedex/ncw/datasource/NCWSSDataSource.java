/*
 * Fronts a primary connection and an optional failover connection, choosing the current one by
 * availability, with the primary preferred whenever it is available. Queries go through a results
 * cache keyed by SQL text: a cache hit skips the connection, and a miss queries the current
 * connection and may store the result. Every update attempt flushes that cache. Connection events
 * from both connections come in through connectionEvent and are re-sent, with this data source as
 * their source, to the listener set, which the constructor seeds with the results cache and the OS
 * config. getReport builds a tree describing both connections and both caches.
 */
package com.velvedex.ncw.datasource;

import com.velvedex.licence.LicenceManager;
import com.velvedex.ncoweb.nova.Nova;
import com.velvedex.ncw.NCWObject;
import com.velvedex.ncw.NCWReport;
import com.velvedex.ncw.NCWReportRequest;
import com.velvedex.ncw.NCWSimpleReport;
import com.velvedex.ncw.datasource.assignment.NCWConnectionAddress;
import com.velvedex.ncw.datasource.assignment.NCWConnectionSessions;
import com.velvedex.ncw.datasource.assignment.NCWSSConnectionAddress;
import com.velvedex.ncw.datasource.cache.NCWResultsCache;
import com.velvedex.ncw.datasource.config.NCWDataSourceConfig;
import com.velvedex.ncw.datasource.config.NCWOSConfig;
import com.velvedex.ncw.datasource.db.NCWFieldAddress;
import com.velvedex.ncw.datasource.db.NCWFieldDes;
import com.velvedex.ncw.datasource.db.NCWTableReference;
import com.velvedex.ncw.utility.NCWSimpleKey;
import com.velvedex.wave.acl.WebtopLicenceFeature;
import com.velvedex.wave.utility.LogFile;
import com.velvedex.wave.utility.Utility;

import java.sql.DatabaseMetaData;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This class implements the main ncw data source abstraction.
 * it can describe any data source in terms of it's capabilities
 * This implementation: a single server connection with an active failover
 * connection
 * 
 * This class is interested in events from it's connections, and in generating events for
 * higher level listeners
 */
public class NCWSSDataSource implements NCWRelationalDataSource, NCWFailoverDataSource, NCWConnectionListener, NCWDBMetaDataProvider, NCWObject, NCWConnectionEventDispatcher
{
   /**
    * unique name for this datasource
    */
   protected String _name = "??";

   /**
    * An object representing the state of this data source's current OS configuration, such as user privileges,
    * and available schemas.
    *
    * TODO: Do we wish to make this only available on the connection, and have all UI representations constructed
    *       from the physical tables available for this connection.
    */
   protected NCWDataSourceConfig _osConfig = new NCWOSConfig();
   /**
    * Only the setters below assign these fields, and they accept only NCWConnection, so the casts
    * to NCWConnection elsewhere hold whenever a field is non-null; the failover field may stay
    * null, and most checks allow for that.
    */
   protected NCWDataSource _primaryConnection = null;
   protected NCWDataSource _failoverConnection = null;

   /**
    * Keyed by the SQL string of query types 0 and 1; filled by maybeCacheResult, read by
    * getCachedResult and flushed after every doUpdate.
    */
   public NCWResultsCache _resultsCache = new NCWResultsCache();

   /**
    * Listeners notified of connection events from this data source
    */
   protected Set _connectionListeners = null;

   /**
    * Current state - enabled/disabled.
    */
   protected boolean _enabled = true;

   public boolean isEnabled()
   {
      return _enabled;
   }

   /**
    * Within this class the flag is read only by getReport; queries and updates do not consult it.
    */
   public void setEnabled(boolean newEnabled)
   {
      if(newEnabled != _enabled)
      {
         _enabled = newEnabled;
      }

   }

   public NCWSSDataSource()
   {
      // The set must exist before the addConnectionListener calls below, because that method locks
      // on it. It is also locked explicitly during iteration, which a synchronized set alone does
      // not cover.
      setConnectionListeners(Collections.synchronizedSet(new HashSet()));

      // The cache and the config first learn their owning data source and are then registered, so
      // events relayed by fireConnectionEvent reach both of them.
      _resultsCache.setDataSource(this);
      addConnectionListener(_resultsCache);

      _osConfig.setDataSource(this);
      addConnectionListener(_osConfig);
   }


   public NCWResultsCache getResultsCache()
   {
      return _resultsCache;
   }


   public DatabaseMetaData getMetaData() throws NCWDataSourceException
   {
      // Throws NCWDataSourceException when neither connection is available.
      return getCurrentConnection().getMetaData();
   }

   /**
    * Sets the connection to use as the primary.
    */
   public void setPrimaryConnection(NCWConnection connection) throws NCWDataSourceException, NullPointerException
   {
      // A null is rejected before anything changes, so the existing primary keeps its listener
      // registration.
      if(connection == null)
         throw new NullPointerException();

      // Unregisters from the replaced connection so its later events no longer reach
      // connectionEvent.
      if(_primaryConnection != null)
         ((NCWConnection)_primaryConnection).removeConnectionListener(this);

      _primaryConnection = connection;
      ((NCWConnection)_primaryConnection).addConnectionListener(this);
   }


   public void setFailoverConnection(NCWConnection connection) throws NCWDataSourceException, NullPointerException
   {
      if(connection == null)
         throw new NullPointerException();

      if(_failoverConnection != null)
         ((NCWConnection)_failoverConnection).removeConnectionListener(this);

      _failoverConnection = connection;
      ((NCWConnection)_failoverConnection).addConnectionListener(this);
   }

   /**
    * returns the currently active connection, if there is one.
    *
    */
   protected NCWConnection getCurrentConnection() throws NCWDataSourceException
   {
      NCWConnection connection = null;

      // isInBothAvailable already requires the primary to be available, so the primary wins
      // whenever it is up. Example: primary down and failover up gives the failover; both down
      // leaves null.
      if(isInBothAvailable() || IsInPrimaryAvailable())
         connection = (NCWConnection)_primaryConnection;
      else
         if(isInSecondaryAvailable())
            connection = (NCWConnection)_failoverConnection;

      // Callers get an exception rather than null; most public methods here catch it and return a
      // default.
      if(connection == null)
         throw new NCWDataSourceException("No available connection!");

      return connection;
   }

   /**
    * @see com.velvedex.ncw.datasource.NCWFailoverDataSource#isInAvailable()
    */
   public synchronized boolean isInAvailable()
   {
      // True when at least one connection reports itself available.
      if(isInBothAvailable())
         return true;

      if(IsInPrimaryAvailable())
         return true;

      if(isInSecondaryAvailable())
         return true;

      return false;
   }


   public synchronized boolean isInConnecting_to_Primary()
   {
      boolean returnValue = false;

      // A missing connection counts as not connecting.
      if(_primaryConnection != null)
         returnValue = ((NCWConnection)_primaryConnection).isInConnecting();

      return returnValue;
   }


   public synchronized boolean isInConnecting_to_Secondary()
   {
      boolean returnValue = false;

      if(_failoverConnection != null)
         returnValue = ((NCWConnection)_failoverConnection).isInConnecting();

      return returnValue;
   }


   public synchronized boolean isInConnecting()
   {
      boolean returnValue = false;

      // True only when both connections are connecting, so with no failover connection set this is
      // always false.
      if(isInConnecting_to_Primary() && isInConnecting_to_Secondary())
         returnValue = true;

      return returnValue;
   }


   public synchronized boolean isInBothAvailable()
   {
      if(IsInPrimaryAvailable() && isInSecondaryAvailable())
         return true;

      return false;
   }

   /**
    * @see com.velvedex.ncw.datasource.NCWFailoverDataSource#isInFailingOver()
    */
   public synchronized boolean isInFailingOver()
   {
      System.err.println("NCWSSDataSource.isInFailingOver() TODO implement this");
      return false;
   }

   public synchronized boolean isInSecondaryAvailable()
   {
      // Null-safe, so a data source without a failover connection simply reports the secondary as
      // unavailable.
      if(_failoverConnection != null && _failoverConnection.isInAvailable())
         return true;

      return false;
   }

   /**
    * @see com.velvedex.ncw.datasource.NCWFailoverDataSource#isInFailingBack()
    */
   public synchronized boolean isInFailingBack()
   {
      System.err.println("NCWSSDataSource.isInFailingBack() TODO implement this");
      return false;
   }

   public synchronized boolean IsInPrimaryAvailable()
   {
      if(_primaryConnection != null && _primaryConnection.isInAvailable())
         return true;

      return false;
   }

   /**
    * Attempt to update a row in the database.
    * The results cache is flushed afterwards.
    *
    */
   public NCWUpdateResponse doUpdate(NCWUpdateRequest request)
   {
      // The status 1 response is what the caller gets when the data source is unavailable, since
      // neither branch then runs.
      NCWUpdateResponse response = new NCWUpdateResponse();
      response.setStatus(1);

      if(this.isInAvailable())
      {
         // Type 2 is the value NCWSQLToolUpdateRequest.getUpdateType returns; every other type is
         // passed through unchanged.
         switch(request.getUpdateType())
         {
            // SQL tool update
            case 2:
               response = doSQLToolUpdateRequest(request);
               break;
            default:
               response = doSimpleUpdateRequest(request);
         }
      }

      // Flushes even when unavailable or when the update failed, so no result cached before an
      // update attempt is served after it.
      _resultsCache.flush();
      return response;
   }


   /**
    * support for visual tools which update data
    */
   protected NCWUpdateResponse doSQLToolUpdateRequest(NCWUpdateRequest request)
   {
      NCWUpdateResponse response = new NCWUpdateResponse();
      response.setStatus(1);
      // Keys are Integer SQL segment indices and values are NCWToolUpdateRowIDParam; a request of
      // update type 2 that is not an NCWSQLToolUpdateRequest would fail this cast outside the try.
      Map updateParams = ((NCWSQLToolUpdateRequest)request).getToolUpdateParams();
      List rowIdList = null;
      Object[] rowids = null;
      NCWToolUpdateRowIDParam idParam = null;

      // Created outside the try, so a null parameter map throws to the caller instead of being
      // logged.
      Iterator ITerator = updateParams.keySet().iterator();
      try
      {
         // Runs before any row ids are copied; on failure the exception is logged below and the
         // status 1 response is returned without reaching the connection.
         checkDataSourceFailoverIntegrety(request);

         // create null padded list to be set in request

         List list = Utility.getPaddedList(updateParams.size());
         // Places each segment's row ids at its own index, so the keys are expected to be indices
         // within the padded list.
         while(ITerator.hasNext())
         {
            Integer indx = (Integer)ITerator.next();
            idParam = (NCWToolUpdateRowIDParam)updateParams.get(indx);
            rowids = idParam.getRowIdentifiers();

            // getArgs later joins these ids with commas for placeholder {index}. Example: ids [7,
            // 9] at key 0 turn "{0}" in the tool SQL into "7,9", and a segment with no ids becomes
            // an empty string.
            list.set(indx.intValue(), rowids);
         }

         ((NCWSQLToolUpdateRequest)request).setRowIdList(list);

         response.setStatus(1);
         // The default response is replaced only if the connection's doUpdate returns normally.
         response = getCurrentConnection().doUpdate(request);
      }
      catch(NCWDataSourceException e)
      {
         // Both catch blocks only log, so failures show up to the caller solely as the status 1
         // response.
         Utility.printStackTrace(e);
      }
      catch(Exception e)
      {
         Utility.printStackTrace(e);
      }

      return response;
   }


   protected NCWConnectionAddress getCurrentConnectionAddress() throws NCWDataSourceException
   {
      // Identifies the current connection by its key; the session and integrity checks compare
      // addresses with equals.
      NCWSSConnectionAddress addr = new NCWSSConnectionAddress();
      addr.setKey(getCurrentConnection().getKey());
      return addr;
   }


   /**
    * used to check this datasources failover integrety for updates etc.
    */
   protected void checkDataSourceFailoverIntegrety(NCWUpdateRequest request) throws NCWDataSourceException
   {
      // Rejects the update when there are no sessions, when no address is recorded under this data
      // source's name, or when the recorded address differs from the current connection. Example:
      // sessions recorded while on the primary fail here after a switch to the failover, until a
      // sessioned query refreshes the address.
      NCWConnectionSessions sessions = request.getConnectionSessions();
      NCWConnectionAddress userAddr = null;
      if(sessions == null)
         throw new NCWDataSourceException("Failover integrety exception: no connection sessions");

      userAddr = sessions.getAddress(getName());
      if(userAddr == null)
         throw new NCWDataSourceException("Failover integrety exception: no connection address available");

      if(!userAddr.equals(getCurrentConnectionAddress()))
         throw new NCWDataSourceException("Failover integrety exception: address missmatch current is " + getCurrentConnectionAddress() + " user's is " + userAddr);
   }


   protected NCWUpdateResponse doSimpleUpdateRequest(NCWUpdateRequest request)
   {
      NCWUpdateResponse response = new NCWUpdateResponse();
      response.setStatus(1);
      try
      {
         // Any exception, including having no available connection, is logged and the status 1
         // response is returned.
         response = getCurrentConnection().doUpdate(request);
      }
      catch(Exception e)
      {
         Utility.printStackTrace(e);
      }
      return response;
   }

   /**
    * @see com.velvedex.ncw.datasource.NCWDataSource#doQuery(NCWQueryRequest)
    * @throws NCWDataSourceException if the data source is unavailable or the query fails.
    */
   public NCWResult doQuery(NCWQueryRequest request) throws NCWDataSourceException
   {
      NCWResult result = null;

      // Checked before the session and cache work, so an unavailable data source never answers
      // from the cache.
      if(!this.isInAvailable())
         throw new NCWDataSourceException("DataSource " + getName() + " unavailable.");

      // check session assignment.
      if(request.isSessioned())
      {
         // Unlike updates, which reject a mismatched address, sessioned queries repoint the
         // session at the current connection.
         checkSessionAssignment(request);
      }

      try
      {
         // The connection is queried only on a cache miss, and only a freshly fetched result is
         // offered to the cache.
         result = getCachedResult(request);

         if(result == null)
         {
            result = getCurrentConnection().doQuery(request);

            maybeCacheResult(result);
         }

      }
      catch(Exception e)
      {
         Utility.printStackTrace(e);
         // Only the message of the original exception survives in the rethrown one.
         throw new NCWDataSourceException("caught exception in doQuery " + e.getMessage());
      }

      return result;
   }


   protected void checkSessionAssignment(NCWQueryRequest request) throws NCWDataSourceException
   {
      NCWConnectionSessions sessions = request.getConnectionSessions();
      // Creates the session under this data source's name on first use.
      if(sessions == null)
         throw new NCWDataSourceException("Attempt to do sessioned query with no session");
      if(sessions.getSession(getName()) == null)
         sessions.createSession(getName());

      // Records the current address when none exists or when it differs, for example after a
      // switch from primary to failover; a later update using the same sessions then passes
      // checkDataSourceFailoverIntegrety.
      if(sessions.getAddress(getName()) == null ||
         !sessions.getAddress(getName()).equals(getCurrentConnectionAddress()))
      {
         NCWConnectionAddress addr = getCurrentConnectionAddress();
         sessions.setAddress(getName(), addr);
      }
   }


   protected NCWResult getCachedResult(NCWQueryRequest request)
   {
      NCWResult result = null;
      NCWSimpleKey key = null;
      // Only types 0 and 1 produce a key, built from the request's SQL text; any other type leaves
      // the key null and bypasses the cache.
      switch(request.getQueryType())
      {
         // simple SQL query
         case 0:
            key = new NCWSimpleKey(((NCWSimpleSQLQueryRequest)request).getSQL());
            break;
         // monitor box query
         case 1:
            key = new NCWSimpleKey(((NCWMonitorBoxQueryRequest)request).getSQL());
            break;
      }
      try
      {
         // A disabled cache yields null, which doQuery treats as a miss.
         if(key != null && _resultsCache.isEnabled())
            result = _resultsCache.getResults(key);
      }
      catch(Exception e)
      {
         Utility.printStackTrace(e);
      }
      return result;
   }


   /**
    * Sets the unique name for this data source.
    */
   public void setName(String i_Name)
   {
      _name = i_Name;
   }


   /**
    * @see com.velvedex.ncw.datasource.NCWDataSource#bringUp()
    */
   public void bringUp()
   {
      if(LicenceManager.checkOut(new WebtopLicenceFeature("cro_ncw_os_con")) == null)
      {
         LogFile.println("Unable to bring up datasource " + getName() + " - unabled to check-out a license.");

      }
      LogFile.println("Bringing up datasource " + getName() + ".");

      try
      {
         // Only enabled connections are brought up. Any exception is logged, so bring-up itself
         // never throws to the caller.
         if(_primaryConnection.isEnabled())
            _primaryConnection.bringUp();

         if(_failoverConnection != null)
            if(_failoverConnection.isEnabled())
               _failoverConnection.bringUp();
      }
      catch(Exception e)
      {
         Utility.printStackTrace(e);
      }
   }


   /**
    * @see com.velvedex.ncw.datasource.NCWDataSource#shutDown()
    */
   public void shutDown()
   {
      System.err.println("NCWSSDataSource.shutDown() TODO: Implement this");
   }

   /**
    * @see com.velvedex.ncw.datasource.NCWDataSource#getName()
    */
   public String getName()
   {
      return _name;
   }


   public NCWAuthenticationResponse authenticate(NCWDataSourceCredentials credentials)
   {
      NCWAuthenticationResponse response = new NCWAuthenticationResponse();
      try
      {
         // With no available connection the empty response created above is returned.
         response = getCurrentConnection().authenticate(credentials);
      }
      catch(Exception e)
      {
         Utility.printStackTrace(e);
      }
      return response;
   }


   /**
    * returns 1 when the failover connection is the current connection, otherwise 0
    */
   public int getFailoverState()
   {
      // Also 0 when no connection is available, because that exception is logged and the state
      // stays at its default.
      int state = 0;
      try
      {
         NCWConnection con = getCurrentConnection();
         // Compares by identity against the failover field, matching getCurrentConnection's
         // choice.
         if(con != null && con == _failoverConnection)
            state = 1;
      }
      catch(Exception e)
      {
         Utility.printStackTrace(e);
      }
      return state;
   }


   public void connectionEvent(NCWConnectionEvent connEvent)
   {
      try
      {
         // connection went live
         if(connEvent.getType() == -101)
         {
            connEvent.setSource(this);
            fireConnectionEvent(connEvent);
         }
         else
            // connection comms failed
            if(connEvent.getType() == -102)
            {
               // The offline message is sent only when neither connection is still available.
               // Example: the primary failing while the failover is up relays the event but sends
               // no message.
               if(!isInAvailable())
                  Utility.monitor(0, "Single server datasource " + getName() + " is now offline.");
               connEvent.setSource(this);
               fireConnectionEvent(connEvent);
            }
      }
      catch(Exception e)
      {
         Utility.printStackTrace(e);
      }
   }


   protected void checkForFailOverFailBack(NCWConnectionEvent connEvent)
   {

   }


   /**
    * @return the data source configuration so that client can check state of config etc.
    */
   public NCWDataSourceConfig getDataSourceConfig()
   {
      return _osConfig;
   }


   public NCWReport getReport(NCWReportRequest request)
   {
      NCWSimpleReport report = new NCWSimpleReport();
      Nova contentNova = null;
      Nova root = null;

      // The root label is the class name in debug mode and a fixed label otherwise.
      if(Utility.debug())
         root = new Nova(this.getClass().getName());
      else
         root = new Nova("SS ObjectServer");

      root.setProperty("Name", getName());
      root.setProperty("Is available", new Boolean(isInAvailable()));
      root.setProperty("Enabled", isEnabled() ? "true" : "false");

      try
      {
         // Reports which connection getCurrentConnection would pick, or "N/A" when it throws
         // because neither is available.
         NCWConnection currentConn = getCurrentConnection();
         if(currentConn == _primaryConnection)
         {
            root.setProperty("Current Connection", "Primary");
         }
         else
            if(currentConn == _failoverConnection)
            {
               root.setProperty("Current Connection", "Secondary");
            }
      }
      catch(Exception e)
      {
         root.setProperty("Current Connection", "N/A");
      }

      if(_primaryConnection != null)
      {
         // Each present connection's own report content is nested under a wrapper node; a missing
         // connection becomes a plain "unavailable" property.
         contentNova = _primaryConnection.getReport(request).getContent();
         Nova wrapperNova = new Nova("Primary Connection");
         wrapperNova.addNova(contentNova);
         root.addNova(wrapperNova);
      }
      else
      {
         root.setProperty("Primary Connection", "unavailable");
      }

      if(_failoverConnection != null)
      {
         contentNova = _failoverConnection.getReport(request).getContent();
         Nova wrapperNova = new Nova("Secondary Connection");
         wrapperNova.addNova(contentNova);
         root.addNova(wrapperNova);
      }
      else
      {
         root.setProperty("Secondary Connection", "unavailable");
      }

      // The configuration report is always included, whatever the connection state.
      contentNova = _osConfig.getReport(request).getContent();
      Nova wrapperNova = new Nova("Configuration Cache");
      wrapperNova.addNova(contentNova);
      root.addNova(wrapperNova);

      wrapperNova = new Nova("Results Cache");
      // The results cache contents are reported only when it is enabled; otherwise just
      // Enabled=false is recorded.
      if(_resultsCache != null && _resultsCache.isEnabled())
      {
         wrapperNova.setProperty("Enabled", new Boolean(true));
         wrapperNova.addNova(_resultsCache.getReport(request).getContent());
      }
      else
         wrapperNova.setProperty("Enabled", new Boolean(false));
      root.addNova(wrapperNova);

      report.setContent(root);
      return report;
   }


   protected void maybeCacheResult(NCWResult result)
   {

      // Nothing is stored for a null result or while the cache is disabled.
      if(result == null)
         return;

      // implicitly - don't cache if cache disabled
      if(!_resultsCache.isEnabled())
         return;
      try
      {
         // Only results flagged cachable are stored. The key is built from the request that
         // produced the result, by the same rule as getCachedResult, so a later query with an
         // identical SQL string hits it.
         if(result.getResultOptions().isCachable())
         {
            // switch on query type
            NCWSimpleKey key = null;
            NCWQueryRequest request = result.getRequest();
            switch(request.getQueryType())
            {
               // simple SQL query
               case 0:
                  key = new NCWSimpleKey(((NCWSimpleSQLQueryRequest)request).getSQL());
                  break;
               // monitor box query
               case 1:
                  key = new NCWSimpleKey(((NCWMonitorBoxQueryRequest)request).getSQL());
                  break;
            }

            _resultsCache.storeResults(key, result);
         }
      }
      catch(Exception e)
      {
         Utility.printStackTrace(e);
      }
   }


   /**
    * @see com.velvedex.ncw.datasource.NCWDBMetaDataProvider#getFieldDescriptor(NCWFieldAddress)
    */
   public NCWFieldDes getFieldDescriptor(NCWFieldAddress addr) throws NullPointerException, IllegalArgumentException
   {
      NCWFieldDes result = null;
      try
      {
         // On failure the exception is logged and null is returned rather than thrown.
         result = getCurrentConnection().getFieldDescriptor(addr);
      }
      catch(NCWDataSourceException e)
      {
         Utility.printStackTrace(e);
      }
      return result;
   }

   /**
    * @see com.velvedex.ncw.datasource.NCWDBMetaDataProvider#getFieldNames(NCWTableReference)
    */
   public String[] getFieldNames(NCWTableReference tableRef) throws NullPointerException, IllegalArgumentException,
   NCWDataSourceException
   {
      // Unlike getFieldDescriptor and fieldExists, this lets NCWDataSourceException reach the
      // caller.
      return getCurrentConnection().getFieldNames(tableRef);
   }

   public boolean fieldExists(NCWFieldAddress addr)
   {
      try
      {
         // Any failure, including having no available connection, gives false.
         return getCurrentConnection().fieldExists(addr);
      }
      catch(Exception e)
      {
         Utility.printStackTrace(e);
      }
      return false;
   }


   /*
   **********************************************************************************
   *
   * Event model methods
   *
   * ********************************************************************************
   */

   protected Set getConnectionListeners()
   {
      return _connectionListeners;
   }

   protected void setConnectionListeners(Set connectionListeners)
   {
      _connectionListeners = connectionListeners;
   }

   public void addConnectionListener(NCWConnectionListener conL)
   {
      // Locks on the same set as fireConnectionEvent, so listener changes wait while a dispatch is
      // in progress; null listeners are ignored.
      synchronized(getConnectionListeners())
      {
         if(conL == null)
            return;

         getConnectionListeners().add(conL);
      }

   }

   public void removeConnectionListener(NCWConnectionListener conL)
   {
      synchronized(getConnectionListeners())
      {
         getConnectionListeners().remove(conL);
      }
   }

   protected void fireConnectionEvent(NCWConnectionEvent connEvent)
   {
      synchronized(getConnectionListeners())
      {

         // The whole dispatch runs under the lock, and each listener's Throwable is caught and
         // logged so one failing listener does not stop the rest from being notified.
         Iterator ITerator = getConnectionListeners().iterator();
         NCWConnectionListener cl = null;
         while(ITerator.hasNext())
         {
            cl = (NCWConnectionListener)ITerator.next();
            try
            {
               cl.connectionEvent(connEvent);
            }
            catch(Throwable t)
            {
               Utility.printStackTrace(t);
            }
         }
      }
   }

   public String getVersionInfo()
   {
      String version = "unknown";
      try
      {
         // Stays "unknown" when no connection is available or the call fails.
         version = getCurrentConnection().getVersionInfo();
      }
      catch(Exception e)
      {
         Utility.printStackTrace(e);
      }
      return version;
   }

}

/*
 * Combines a primary write connection, an optional fail-over write connection and a cloud of read
 * servers into one data source. Plain reads go round-robin through the robinator, and sessioned
 * reads go to the server the assigninator picks for the session. Updates go to the current write
 * connection, with row ids translated for some update types. bringUp registers this object as a
 * listener on each child connection, and the events they send drive a state machine held in
 * _state. Transitions can fire events to this data source's own listeners. setReadCloud and
 * setPrimaryConnection must be called before bringUp, which uses both.
 */
package com.velvedex.ncw.datasource;

import com.velvedex.licence.LicenceManager;
import com.velvedex.ncoweb.nova.Nova;
import com.velvedex.ncw.NCWReport;
import com.velvedex.ncw.NCWReportRequest;
import com.velvedex.ncw.NCWSimpleReport;
import com.velvedex.ncw.datasource.assignment.NCWAssigninator;
import com.velvedex.ncw.datasource.assignment.NCWAssigninatorProvider;
import com.velvedex.ncw.datasource.assignment.NCWConnectionAddress;
import com.velvedex.ncw.datasource.assignment.NCWConnectionSessions;
import com.velvedex.ncw.datasource.assignment.NCWDataSourceReadCloudHelper;
import com.velvedex.ncw.datasource.assignment.NCWRobinator;
import com.velvedex.ncw.datasource.assignment.NCWSimpleRoundRobinAssigninator;
import com.velvedex.ncw.datasource.config.NCWDataSourceConfig;
import com.velvedex.ncw.datasource.config.NCWOSConfig;
import com.velvedex.ncw.datasource.db.NCWField;
import com.velvedex.ncw.datasource.db.NCWFieldAddress;
import com.velvedex.ncw.datasource.db.NCWFieldDes;
import com.velvedex.ncw.datasource.db.NCWTableReference;
import com.velvedex.wave.acl.WebtopLicenceFeature;
import com.velvedex.wave.utility.LogFile;
import com.velvedex.wave.utility.Utility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class NCWMSDataSource implements NCWAssigninatorProvider, NCWRelationalDataSource, NCWFailoverDataSource, NCWConnectionListener, NCWConnectionEventDispatcher, NCWMSDataSourceStates {
  /**
   * Sleep time handed to each new failing-back worker; handleDataSourceUp resets it to twice the
   * configured Granularity property.
   */
  protected long _failBackResyncWaitTime = 60;

  /**
   * Picks the server for a session; bringUp makes this data source its provider.
   */
  protected NCWAssigninator _assigninator = null;

  /**
   * Raised by each read-up event and lowered by each read-down event; any value above zero makes
   * isReadCloudUp true.
   */
  protected int _activeReadServerCount = 0;

  /**
   * Points back at this data source, and bringUp adds it as a listener, so it receives the events
   * this data source fires.
   */
  protected NCWDataSourceConfig _osConfig = new NCWOSConfig();

  /**
   * Set through setPrimaryConnection, which rejects null; bringUp and isPrimaryConnection use it
   * without a null check.
   */
  protected NCWDataSource _primaryConnection = null;

  protected NCWRobinator _robinator = null;

  /**
   * Optional; tryBringUpFailover, getCurrentWriteConnection, isFailoverConnection and getReport
   * check it for null before use.
   */
  protected NCWDataSource _failoverConnection = null;

  /**
   * Only set through setReadCloud, so once set it holds at least one read server.
   */
  protected NCWDataSourceReadCloud _readCloud = null;

  /**
   * Synchronized list whose monitor also serialises connectionEvent and fireConnectionEvent.
   */
  protected List _connectionListenersList = null;

  /**
   * Translator with default field settings, used for master-server and dual-server updates; the
   * reverse direction is built by getReverseMasterRowIDProvider.
   */
  protected NCWMasterRowIDProvider _masterRowIDProvider = new NCWMasterRowIDProvider();

  /**
   * Key of this data source's session inside NCWConnectionSessions, and the label used in log and
   * monitor text.
   */
  protected String _name = null;

  /**
   * Set to true once tryBringUpFailover has run, whether or not a fail-over connection exists or
   * came up.
   */
  protected boolean _failoverBootStrapped = false;
  protected int _state = -1; // waiting for connections

  protected boolean _enabled = true;

  /**
   * Created in bringUp; executeDualServerSQLUpdate dereferences it, so dual-server updates need
   * bringUp to have run.
   */
  protected NCWDataSourceReadCloudHelper _readCloudHelper = null;
  protected boolean _failingBack = false;
  protected boolean _failingOver = false;
  /**
   * Started when the state becomes -9, and stopped if the primary goes down before fail-back
   * finishes.
   */
  protected NCWFailingBackWorker _failingBackWorker = null;


  public boolean isEnabled() {
    return _enabled;
  }


  public void setEnabled(boolean enabled) {
    _enabled = enabled;
  }


  protected int getState() {
    return _state;
  }


  protected void setState(int state) {
    _state = state;
  }


  protected boolean isFailoverBootStrapped() {
    return _failoverBootStrapped;
  }


  protected void setFailoverBootStrapped(boolean bootStrapped) {
    _failoverBootStrapped = bootStrapped;
  }


  protected NCWDataSourceReadCloudHelper getReadCloudHelper() {
    return _readCloudHelper;
  }


  protected void setReadCloudHelper(NCWDataSourceReadCloudHelper helper) {
    _readCloudHelper = helper;
  }


  /**
   * The listener list is wrapped as synchronized, so removeConnectionListener can call remove
   * without taking the monitor itself.
   */
  public NCWMSDataSource() {
    setAssigninator(new NCWSimpleRoundRobinAssigninator());
    setConnectionListenersList(Collections.synchronizedList(new ArrayList()));
    setRobinator(new NCWRobinator());

    _osConfig.setDataSource(this);
  }


  protected List getConnectionListenersList() {
    return _connectionListenersList;
  }


  protected void setConnectionListenersList(List list) {
    _connectionListenersList = list;
  }


  /**
   * A null listener and a listener already in the list are both ignored, so each listener is held
   * at most once.
   */
  public void addConnectionListener(NCWConnectionListener listener) {
    // Takes the same monitor as fireConnectionEvent, so an add cannot interleave with an iteration
    // over the list.
    synchronized (getConnectionListenersList()) {
      if (listener == null)
        return;

      List conList = getConnectionListenersList();

      if (conList.contains(listener))
        return;

      conList.add(listener);
    }
  }


  public void removeConnectionListener(NCWConnectionListener listener) {
    getConnectionListenersList().remove(listener);
  }


  /**
   * Listeners are called in the order they were added, and the monitor is re-entrant, so handlers
   * already inside connectionEvent can fire events.
   */
  protected void fireConnectionEvent(NCWConnectionEvent event) {
    synchronized (getConnectionListenersList()) {
      for (NCWConnectionListener listener : (List<NCWConnectionListener>)getConnectionListenersList()) {
        // A listener that throws is logged, and the remaining listeners still receive the event.
        try {
          listener.connectionEvent(event);

        } catch (Throwable t) {
          Utility.printStackTrace(t);
        }
      }
    }
  }


  protected NCWAssigninator getAssigninator() {
    return _assigninator;
  }


  protected void setAssigninator(NCWAssigninator assigninator) {
    _assigninator = assigninator;
  }


  protected NCWDataSourceConfig getOSConfig() {
    return _osConfig;
  }


  protected NCWDataSource getPrimaryConnection() {
    return _primaryConnection;
  }


  protected NCWDataSource getFailoverConnection() {
    return _failoverConnection;
  }


  public NCWDataSourceReadCloud getReadCloud() {
    return _readCloud;
  }


  /**
   * A null cloud throws NullPointerException, and a cloud with a null or empty read-server list
   * throws IllegalArgumentException; in both cases the previously set cloud is kept.
   */
  public void setReadCloud(NCWDataSourceReadCloud cloud) throws NullPointerException, IllegalArgumentException {
    if (cloud == null)
      throw new NullPointerException();

    List readServers = cloud.getReadServers();

    if (readServers == null || readServers.size() == 0) {
      throw new IllegalArgumentException();
    }

    _readCloud = cloud;
  }


  /**
   * Needs a session under this data source's name, or it throws. When the session's server is not
   * up, it returns the freshly constructed response without updating anything. The request must be
   * an NCWSQLToolUpdateRequest, because it is cast to one.
   */
  protected NCWUpdateResponse executeDualServerSQLUpdate(NCWUpdateRequest request) throws NCWDataSourceException {
    NCWDataSource ds = null;
    NCWConnectionAddress ncwcaddr = null;
    NCWUpdateResponse response = new NCWUpdateResponse();
    Map toolUpdateParams = null;

    NCWConnectionSessions connectionSessions = request.getConnectionSessions();

    Utility.monitor(2, "NCWMSDataSource Executing dual server update request." + request.toString());

    if (connectionSessions == null || connectionSessions.getSession(getName()) == null) {
      throw new NCWDataSourceException("Unable to perform update as no connectionSessions information available!");
    }

    // Get the previous address and the current server the user has been
    // assigned to
    if (getReadCloudHelper().isSessionedServerUp(connectionSessions)) {
      ncwcaddr = getReadCloudHelper().getSessionAddress(connectionSessions);

      Utility.monitor(2, "NCWMSDataSource users current address assignment : " + ncwcaddr);

      toolUpdateParams = (((NCWSQLToolUpdateRequest)request).getToolUpdateParams());
      // The server assigned to this session; its row ids are what the tool parameters are
      // translated into.
      ds = getAssigninator().getConnection(connectionSessions.getSession(getName()),
          (NCWConnection)getCurrentWriteConnection());

      if (getReadCloudHelper().getSessionAddress(connectionSessions).equals(ncwcaddr)) {
        // Each map entry becomes a row id set valid on the assigned server ds, in the position its
        // key gives.
        List rowIdSets = getRowIdSets(toolUpdateParams, _masterRowIDProvider, ds);
        response = doToolUpdate((NCWSQLToolUpdateRequest)request, rowIdSets);
      } else {
        Utility.monitor(2, "NCWMSDataSource unable to proceed with tool update (address miss-match)");
      }
    }

    return response;
  }


  /**
   * Writes to the current write connection first. Only when that returns status 0 is the same
   * request replayed to every read server that reports itself available, with the ids mapped back
   * through the reverse provider. The read servers' responses are discarded, and only the write
   * response is returned.
   */
  protected NCWUpdateResponse doToolUpdate(NCWSQLToolUpdateRequest request, List idList) throws NCWDataSourceException {
    NCWUpdateResponse response = null;
    List readServers = getReadCloud().getReadServers();

    NCWMasterRowIDProvider rowIdProvider = getReverseMasterRowIDProvider();

    request.setRowIdList(idList);
    response = getCurrentWriteConnection().doUpdate(request);

    if (response.getStatus() == 0) {
      // propogate the update to other servers
      for (NCWDataSource ds : (List<NCWDataSource>)readServers) {
        if (ds.isInAvailable()) {
          // The one request object is reused, so its row id list is overwritten for each read
          // server and ends as the last server's list.
          request.setRowIdList(getRowIdSets(idList, rowIdProvider, ds));
          ds.doUpdate(request);
        }
      }
    }

    return response;
  }


  /**
   * One row id set per input entry, in the same order; an empty entry stays empty, and a lookup
   * that throws fails the update.
   */
  protected List getRowIdSets(List list, NCWMasterRowIDProvider rowIdProvider, NCWDataSource ds) throws NCWDataSourceException {
    Object[] rowIdParameters = null;
    Object[] origCaller = null;
    Iterator it = list.iterator();
    List rowIdSets = new ArrayList();

    while (it.hasNext()) {
      origCaller = (Object[])it.next();

      try {
        rowIdParameters = origCaller == null ? null : rowIdProvider.getMasterRowIDs(origCaller, ds);

        rowIdSets.add(rowIdParameters);
      } catch (Exception e) {
        Utility.printStackTrace(e);
        // Only the cause's message is carried into the new exception; its stack trace is printed
        // just before.
        throw new NCWDataSourceException("Caught Exception obtaining row ids for tool update. " + e.getMessage());
      }
    }

    return rowIdSets;
  }


  /**
   * Each key is an Integer used as a position in a list created with the map's entry count. The
   * value stored at that position is the row identifiers from the NCWToolUpdateRowIDParam under
   * that key.
   */
  protected List getRowIdSets(Map map, NCWMasterRowIDProvider rowIdProvider, NCWDataSource ds) throws NCWDataSourceException {
    Integer currentIndex;
    Object[] rowIdParameters = null;
    Iterator it = map.keySet().iterator();
    NCWToolUpdateRowIDParam param;
    List origCallerList;

    origCallerList = Utility.getPaddedList(map.size());

    while (it.hasNext()) {
      currentIndex = (Integer)it.next();
      param = (NCWToolUpdateRowIDParam)map.get(currentIndex);
      rowIdParameters = param.getRowIdentifiers();
      origCallerList.set(currentIndex, rowIdParameters);

    }

    return getRowIdSets(origCallerList, _masterRowIDProvider, ds);
  }


  /**
   * Builds a new provider on each call, with Serial as the master field and MasterSerial as the
   * associated field. doToolUpdate uses it to map ids written on the write connection onto each
   * read server.
   */
  protected NCWMasterRowIDProvider getReverseMasterRowIDProvider() {
    NCWMasterRowIDProvider ridp = new NCWMasterRowIDProvider();

    ridp.setMasterField(new NCWField("Serial"));
    ridp.setAssociatedField(new NCWField("MasterSerial"));

    return ridp;
  }


  /**
   * Sends the request unchanged to the current write connection; the response created first is
   * replaced by the connection's response.
   */
  protected NCWUpdateResponse executeSimpleSQLUpdate(NCWUpdateRequest request) throws NCWDataSourceException {
    NCWUpdateResponse response = new NCWUpdateResponse();

    Utility.monitor(5, "NCWMSDataSource.doUpdate() Executing simple write server update request.");

    response = getCurrentWriteConnection().doUpdate(request);

    return response;
  }


  /**
   * Same forwarding as the simple update; only the monitor message differs.
   */
  protected NCWUpdateResponse executeSiloSQLUpdate(NCWUpdateRequest request) throws NCWDataSourceException {
    NCWUpdateResponse response = new NCWUpdateResponse();

    Utility.monitor(5, "NCWMSDataSource.doUpdate() Executing silo update request.");

    response = getCurrentWriteConnection().doUpdate(request);

    return response;
  }


  /**
   * Creates this data source's session if it is missing, then asks the assigninator for the
   * session's server. The request's row identifiers are translated for that server, and the
   * request goes to the write connection. The request must implement NCWRowIdentifierProvider,
   * because it is cast to one.
   */
  protected NCWUpdateResponse executeMasterServerSQLUpdate(NCWUpdateRequest request) throws NCWDataSourceException {
    NCWUpdateResponse response = new NCWUpdateResponse();

    NCWDataSource ds;
    Object[] results = null;
    Object[] origCaller = null;
    NCWRowIdentifierProvider rowIdProvider;

    Utility.monitor(3, "NCWMSDataSource Executing write server translated update request.");

    NCWConnectionSessions connectionSessions = request.getConnectionSessions();

    if (connectionSessions.getSession(getName()) == null) {
      // not currently connected
      connectionSessions.createSession(getName());
    }

    // getting the datasource representing the server the user has or needs to
    // be assigned to
    ds = getAssigninator().getConnection(connectionSessions.getSession(getName()),
        (NCWConnection)getCurrentWriteConnection());

    rowIdProvider = (NCWRowIdentifierProvider)request;
    origCaller = rowIdProvider.getRowIdentifiers();

    try {
      results = _masterRowIDProvider.getMasterRowIDs(origCaller, ds);
      // The request is modified in place, so after this call the caller's request holds the
      // translated ids rather than the originals.
      rowIdProvider.setRowIdentifiers(results);
      response = getCurrentWriteConnection().doUpdate(request);
    } catch (Exception e) {
      Utility.printStackTrace(e);
      throw new NCWDataSourceException("Caught Exception obtaining write server row ids. Write server " + getName()
          + " not updated. " + e.getMessage());
    }

    return response;
  }


  /**
   * Synchronized, so updates run one at a time on this object. When isInAvailable is false,
   * nothing is sent and the status-1 response is returned.
   */
  public synchronized NCWUpdateResponse doUpdate(NCWUpdateRequest request) throws NCWDataSourceException {
    NCWUpdateResponse response = new NCWUpdateResponse();
    response.setStatus(1);

    if (isInAvailable()) {

      // Type 1 is translated through the master row ids, type 2 is a dual-server tool update and
      // type 3 is a silo update. Any other value, for example 0, takes the simple path.
      switch (request.getUpdateType()) {

      case 1:
        response = executeMasterServerSQLUpdate(request);
        break;
      case 2:
        response = executeDualServerSQLUpdate(request);
        break;
      case 3:
        response = executeSiloSQLUpdate(request);
        break;
      default:
        response = executeSimpleSQLUpdate(request);
        break;
      }

    }

    return response;
  }


  /**
   * Without sessions, the query always goes round-robin. With sessions, a session for this name is
   * created if missing, even for an unsessioned request. After that, only sessioned requests go to
   * the server the assigninator picked.
   */
  public NCWResult doQuery(NCWQueryRequest request) throws NCWDataSourceException, NCWUnknownQueryTypeException {
    NCWResult fdr = null;
    NCWConnectionSessions connectionSessions = request.getConnectionSessions();

    if (connectionSessions == null) {
      fdr = doRobinatorQuery(request);
    } else {
      if (connectionSessions.getSession(getName()) == null) {
        // not currently connected
        connectionSessions.createSession(getName());
      }

      if (!request.isSessioned()) {
        // direct the request to a read server
        fdr = doRobinatorQuery(request);
      } else {
        fdr = getAssigninator().getConnection(connectionSessions.getSession(getName()),
            (NCWConnection)getCurrentWriteConnection()).doQuery(request);
      }
    }

    return fdr;
  }


  /**
   * The robinator's server list is the read-server list installed by bringUp.
   */
  protected NCWResult doRobinatorQuery(NCWQueryRequest request) throws NCWDataSourceException,
      NCWUnknownQueryTypeException {
    return getRobinator().getNextAvailableServer().doQuery(request);
  }


  public void setPrimaryConnection(NCWConnection connection) throws NullPointerException {
    if (connection == null)
      throw new NullPointerException();
    _primaryConnection = connection;

  }


  public void setFailoverConnection(NCWConnection connection) {
    _failoverConnection = connection;
  }


  /**
   * The primary wins whenever it is available, and the fail-over is used only when the primary is
   * not. The result is null when neither is available; for example, with both available the
   * primary is returned.
   */
  public NCWDataSource getCurrentWriteConnection() {
    NCWDataSource errantDS = null;

    if (_primaryConnection != null && _primaryConnection.isInAvailable()) {
      errantDS = _primaryConnection;
    } else if (_failoverConnection != null && _failoverConnection.isInAvailable()) {
      errantDS = _failoverConnection;
    }

    return errantDS;
  }


  public long getFailBackResyncWaitTime() {
    return _failBackResyncWaitTime;
  }


  public void setFailBackResyncWaitTime(long waitTime) {
    _failBackResyncWaitTime = waitTime;
  }


  protected NCWFailingBackWorker getFailingBackWorker() {
    return _failingBackWorker;
  }


  protected void setFailingBackWorker(NCWFailingBackWorker worker) {
    _failingBackWorker = worker;
  }


  public synchronized boolean isInUnavailable() {
    return !isInAvailable();
  }


  protected NCWRobinator getRobinator() {
    return _robinator;
  }


  protected void setRobinator(NCWRobinator robinator) {
    _robinator = robinator;
  }


  protected int getActiveReadServerCount() {
    return _activeReadServerCount;
  }


  protected void setActiveReadServerCount(int count) {
    _activeReadServerCount = count;
  }


  /**
   * True only for states -5, -6 and -7; doUpdate, isInUnavailable and handleReadConnectionDown all
   * depend on this check.
   */
  public synchronized boolean isInAvailable() {
    int state = getState();

    return state == -5 ||
        state == -6 || state == -7;

  }


  /**
   * Depends on the up and down counting staying in step with the read servers' events.
   */
  protected boolean isReadCloudUp() {
    return (getActiveReadServerCount() > 0);
  }


  public List getReadServerList() {
    return _readCloud.getReadServers();
  }


  public void bringUp() {
    NCWDataSourceReadCloudHelper helper;

    if (LicenceManager.checkOut(new WebtopLicenceFeature("cro_ncw_os_con")) == null) {
      LogFile.println("Unable to bring up datasource " + getName() + " - unabled to check-out a license.");

    }

    LogFile.println("Bringing up datasource " + getName() + ".");

    try {
      // The helper is built before any connection is brought up, so an up event that arrives
      // during bringUp finds it in place.
      helper = new NCWDataSourceReadCloudHelper(getReadCloud(), getName());
      setReadCloudHelper(helper);

      getAssigninator().setProvider(this);
      getRobinator().setReadServerList(getReadCloud().getReadServers());
      getOSConfig().setDataSource(this);
      addConnectionListener(getOSConfig());

      ((NCWConnection)getPrimaryConnection()).addConnectionListener(this);

      if (getPrimaryConnection().isEnabled()) {
        getPrimaryConnection().bringUp();
      }

      // Disabled read servers still get this object as a listener, but they are not brought up
      // here.
      for (NCWDataSource ds : (List<NCWDataSource>)getReadCloud().getReadServers()) {
        ((NCWConnection)ds).addConnectionListener(this);
        if (ds.isEnabled()) {
          ds.bringUp();
        }
      }

    } catch (Throwable t) {
      Utility.printStackTrace(t);
    }

  }


  /**
   * Called from the waiting-state handler when the primary comes up or fails a connect attempt,
   * rather than from bringUp.
   */
  protected void tryBringUpFailover() {
    if (getFailoverConnection() != null) {
      ((NCWConnection)getFailoverConnection()).addConnectionListener(this);

      try {
        if (getFailoverConnection().isEnabled()) {
          getFailoverConnection().bringUp();
        }

      } catch (Exception ce) {
        Utility.printStackTrace(ce);
      }

    }
    setFailoverBootStrapped(true);
  }


  public void shutDown() {

  }


  public String getName() {
    return _name;
  }


  public void setName(String name) {
    _name = name;
  }


  /**
   * If the write connection is null or throws, the exception is logged and a freshly constructed
   * response is returned.
   */
  public NCWAuthenticationResponse authenticate(NCWDataSourceCredentials credentials) {
    NCWAuthenticationResponse ncwar = new NCWAuthenticationResponse();
    try {
      ncwar = getCurrentWriteConnection().authenticate(credentials);
    } catch (Exception ce) {
      Utility.printStackTrace(ce);
    }
    return ncwar;
  }


  public NCWDataSourceConfig getDataSourceConfig() {
    return _osConfig;
  }


  public int getFailoverState() {
    return 0;
  }


  /**
   * The role predicates all check that the source is an NCWConnection, then compare by role and
   * event type. The down checks match -102, the up checks match -101, and the failed-connect check
   * matches -103.
   */
  protected boolean isPrimaryConnectionDown(NCWConnectionEvent event) {
    if (!isFromADataSource(event))
      return false;
    NCWConnection source = (NCWConnection)event.getSource();
    int type = event.getType();
    return (isPrimaryConnection(source) && type == -102);
  }


  protected boolean isFailoverConnectionDown(NCWConnectionEvent event) {
    if (!isFromADataSource(event))
      return false;
    NCWConnection source = (NCWConnection)event.getSource();
    int type = event.getType();
    return (isFailoverConnection(source) && type == -102);
  }


  protected boolean isReadConnectionDown(NCWConnectionEvent event) {
    if (!isFromADataSource(event))
      return false;
    NCWConnection source = (NCWConnection)event.getSource();
    int type = event.getType();
    return (isReadConnection(source) && type == -102);
  }


  protected boolean isFromADataSource(NCWConnectionEvent event) {
    return (event.getSource() instanceof NCWConnection);
  }


  protected boolean isPrimaryConnectionUp(NCWConnectionEvent event) {
    if (!isFromADataSource(event))
      return false;
    NCWConnection source = (NCWConnection)event.getSource();
    int type = event.getType();
    return (isPrimaryConnection(source) && type == -101);
  }


  protected boolean isFailoverConnectionUp(NCWConnectionEvent event) {
    if (!isFromADataSource(event))
      return false;
    NCWConnection source = (NCWConnection)event.getSource();
    int type = event.getType();
    return (isFailoverConnection(source) && type == -101);
  }


  protected boolean isReadConnectionUp(NCWConnectionEvent event) {
    if (!isFromADataSource(event))
      return false;
    NCWConnection source = (NCWConnection)event.getSource();
    int type = event.getType();
    return (isReadConnection(source) && type == -101);
  }


  /**
   * Checks only the type (-105), so an event of that type from any source matches.
   */
  protected boolean isFailedBackFinished(NCWConnectionEvent event) {
    return event.getType() == -105;
  }


  protected boolean isPrimaryConnectTryFailed(NCWConnectionEvent event) {
    if (!isFromADataSource(event))
      return false;
    NCWConnection source = (NCWConnection)event.getSource();
    int type = event.getType();
    return (isPrimaryConnection(source) && type == -103);
  }


  /**
   * The listener-list monitor makes events from different connections run one at a time, and fired
   * events are delivered on this same thread. State values outside -1 to -9 select no handler, so
   * such events are ignored.
   */
  public void connectionEvent(NCWConnectionEvent event) {
    int type = event.getType();

    synchronized (getConnectionListenersList()) {
      Utility.monitor(3, getName() + " handling event..( "
          + NCWConnectionEvent.getEventDesc(type) + " ) "
          + getEventDescription(event));

      switch (getState()) {
      case -9:
        handleFailingBackEvent(event);
        break;
      case -8:
        handleFailingOverEvent(event);
        break;
      case -7:
        handleBothAvailableEvent(event);
        break;
      case -6:
        handleFailedoverEvent(event);
        break;
      case -5:
        handlePrimaryAvailableEvent(event);
        break;
      case -4:
        handleBothConnectedEvent(event);
        break;
      case -3:
        handleFailoverConnectedEvent(event);
        break;
      case -2:
        handlePrimaryConnectedEvent(event);
        break;
      case -1:
        handleConnectionWaitEvent(event);
        break;
      default:
        break;
      }

    }
  }


  protected void handleDataSourceDown() {
    Utility.monitor(0, "Multiple server datasource " + this.getName() + " is now offline.");
    fireConnectionEvent(new NCWConnectionEvent(this, -102));
  }


  /**
   * Example: a Granularity value of 30 gives a resync wait of 60. If the property is missing or
   * not a number, the error is logged and the old wait is kept.
   */
  protected void handleDataSourceUp() {
    Utility.monitor(0, "Multiple server datasource " + this.getName() + " is now online.");
    fireConnectionEvent(new NCWConnectionEvent(this, -101));
    try {
      setFailBackResyncWaitTime(Long.parseLong(((NCWOSConfig)getOSConfig()).getProperties().getPropertyValue(
          "Granularity").toString()) * 2);
    } catch (Exception e) {
      Utility.printStackTrace(e);
    }
  }


  /**
   * A new worker is created on each call, and this object listens to it, so its events come
   * through connectionEvent while the state is -9.
   */
  protected void handleDataSourceFailBack() {
    Utility.monitor(1, "Multiple server datasource " + this.getName() + " is failing-back.");
    setFailingBackWorker(new NCWFailingBackWorker());
    getFailingBackWorker().addConnectionListener(this);
    getFailingBackWorker().setSleepTime(getFailBackResyncWaitTime());
    getFailingBackWorker().start();
  }


  protected void handleConnectionWaitEvent(NCWConnectionEvent event) {
    // No server available yet: count read servers, wait for the primary and
    // fall back to the fail-over connection when the primary fails to connect.
    if (isReadConnectionUp(event)) {
      handleReadConnectionUp(event);
    } else if (isReadConnectionDown(event)) {
      handleReadConnectionDown(event);
    } else if (isPrimaryConnectionUp(event)) {
      // With at least one read server up, the state becomes -5 and going online is announced;
      // otherwise the state becomes -2 until a read server arrives.
      if (isReadCloudUp()) {
        setState(-5);
        handleDataSourceUp();
      } else {
        setState(-2);
      }
      // see if we should try a failover connection
      tryBringUpFailover();
    } else if (isPrimaryConnectTryFailed(event)) {
      tryBringUpFailover();
    } else if (isFailoverConnectionUp(event)) {
      if (isReadCloudUp()) {
        setState(-6);
        handleDataSourceUp();
      } else {
        setState(-3);
      }
    }
  }


  /**
   * Read cloud up with the fail-over available gives -7, and without it gives -5; both announce
   * online. Read cloud down gives -4 or -2 instead, with no announcement.
   */
  protected void handleFailingBackFinishedEvent(NCWConnectionEvent event) {
    if (isReadCloudUp()) {
      if (getFailoverConnection().isInAvailable()) {
        setState(-7);
        handleDataSourceUp();
      } else {
        // failover connection has lost connection
        setState(-5);
        handleDataSourceUp();
      }
    } else // readcloud down
    {
      if (getFailoverConnection().isInAvailable()) {
        setState(-4);
      } else {
        setState(-2);
      }
    }

  }


  /**
   * Read servers are still counted during fail-back. If the primary drops, the worker is stopped,
   * and the state becomes -6 when the fail-over is available, else -1.
   */
  protected void handleFailingBackEvent(NCWConnectionEvent event)
  {
    if (isFailedBackFinished(event)) {
      handleFailingBackFinishedEvent(event);
    } else if (isReadConnectionUp(event)) {
      handleReadConnectionUp(event);
    } else if (isReadConnectionDown(event)) {
      handleReadConnectionDown(event);
    } else if (isPrimaryConnectionDown(event)) {
      getFailingBackWorker().stop();
      if (getFailoverConnection().isInAvailable()) {
        setState(-6);
      } else {
        setState(-1);
      }
    } else if (isFailoverConnectionDown(event)) {
    }
  }


  /**
   * The primary is connected but no read server is: the first read-up event moves to -5 and
   * announces online, and a fail-over coming up moves to -4.
   */
  protected void handlePrimaryConnectedEvent(NCWConnectionEvent event)

  {
    if (isReadConnectionUp(event)) {
      handleReadConnectionUp(event);
      setState(-5);
      handleDataSourceUp();
    } else if (isPrimaryConnectionDown(event)) {
      setState(-1);
    } else if (isReadConnectionDown(event)) {
      handleReadConnectionDown(event);
    } else if (isFailoverConnectionUp(event)) {
      setState(-4);
    }

  }


  /**
   * Both write connections are connected with no read server yet: a read server coming up gives
   * -7. Losing one write connection gives the state of the one that remains.
   */
  protected void handleBothConnectedEvent(NCWConnectionEvent event)

  {
    if (isReadConnectionUp(event)) {
      handleReadConnectionUp(event);
      setState(-7);
      handleDataSourceUp();
    } else if (isReadConnectionDown(event)) {
      handleReadConnectionDown(event);
    } else if (isPrimaryConnectionDown(event)) {
      setState(-3);
    } else if (isFailoverConnectionDown(event)) {
      setState(-2);
    }
  }


  /**
   * Only the fail-over is connected: the first read-up event moves to -6 and announces online.
   */
  public void handleFailoverConnectedEvent(NCWConnectionEvent event)

  {
    if (isReadConnectionUp(event)) {
      handleReadConnectionUp(event);
      setState(-6);
      handleDataSourceUp();
    } else if (isReadConnectionDown(event)) {
      handleReadConnectionDown(event);
    }
  }


  /**
   * Losing the last read server drops to -2, and losing the primary drops to -1; both announce
   * offline. A fail-over coming up gives -7 without an announcement.
   */
  protected void handlePrimaryAvailableEvent(NCWConnectionEvent event)

  {
    if (isReadConnectionUp(event)) {
      handleReadConnectionUp(event);
    } else if (isReadConnectionDown(event)) {
      handleReadConnectionDown(event);

      if (!isReadCloudUp()) {
        setState(-2);
        handleDataSourceDown();
      }
    } else if (isPrimaryConnectionDown(event)) {
      setState(-1);
      handleDataSourceDown();
    } else if (isFailoverConnectionUp(event)) {
      setState(-7);
    }

  }


  /**
   * Serving through the fail-over: the primary coming back moves to -9 and starts the fail-back
   * worker. Losing the fail-over or the last read server announces offline.
   */
  protected void handleFailedoverEvent(NCWConnectionEvent event)

  {
    if (isReadConnectionUp(event)) {
      handleReadConnectionUp(event);
    } else if (isReadConnectionDown(event)) {
      handleReadConnectionDown(event);

      if (!isReadCloudUp()) {
        setState(-3);
        handleDataSourceDown();
      }
    } else if (isFailoverConnectionDown(event)) {
      setState(-1);
      handleDataSourceDown();
    } else if (isPrimaryConnectionUp(event)) {
      setState(-9);
      handleDataSourceFailBack();

    }

  }


  /**
   * Both write connections are available. If the primary drops, the state becomes -6 and -104 is
   * fired to listeners; if the fail-over drops, the state quietly becomes -5.
   */
  public void handleBothAvailableEvent(NCWConnectionEvent event)

  {
    if (isReadConnectionUp(event)) {
      handleReadConnectionUp(event);
    } else if (isReadConnectionDown(event)) {
      handleReadConnectionDown(event);

      if (!isReadCloudUp()) {
        setState(-4);
        handleDataSourceDown();
      }
    } else if (isPrimaryConnectionDown(event)) {
      setState(-8);

      Utility.monitor(1, "Multiple server datasource " + this.getName() + " failing-over.");
      setState(-6);
      fireConnectionEvent(new NCWConnectionEvent(this, -104));

    } else if (isFailoverConnectionDown(event)) {
      setState(-5);
    }

  }


  /**
   * Only read-server events are handled here; losing the last one moves to -3 and announces
   * offline.
   */
  public void handleFailingOverEvent(NCWConnectionEvent event)

  {
    if (isReadConnectionUp(event)) {
      handleReadConnectionUp(event);
    } else if (isReadConnectionDown(event)) {
      handleReadConnectionDown(event);
      if (!isReadCloudUp()) {
        setState(-3);
        handleDataSourceDown();
      }

    }

  }


  /**
   * Used only in the monitor text; the first predicate that matches decides the text.
   */
  protected String getEventDescription(NCWConnectionEvent event) {
    String descstr = "unknown";
    if (isPrimaryConnectionUp(event)) {
      descstr = " Primary Connection Connected";
    } else if (isPrimaryConnectionDown(event)) {
      descstr = "Primary Connection Down";
    } else if (isFailoverConnectionUp(event)) {
      descstr = "Fail-over Connection Up";
    } else if (isFailoverConnectionDown(event)) {
      descstr = "Fail-over Connection Down";
    } else if (isReadConnectionUp(event)) {
      descstr = "Read Connection Up";
    } else if (isReadConnectionDown(event)) {
      descstr = "Read Connection Down";
    }
    return descstr;
  }


  protected void handleReadConnectionUp(NCWConnectionEvent event) {
    int count = getActiveReadServerCount();

    count++;

    setActiveReadServerCount(count);
  }


  /**
   * When the data source is still available and at least one read server remains, -104 is fired so
   * listeners can react. For example, with 2 servers the count goes to 1 and the event fires,
   * while going to 0 fires nothing here.
   */
  protected void handleReadConnectionDown(NCWConnectionEvent event) {
    int count = getActiveReadServerCount();

    count--;

    setActiveReadServerCount(count);

    if (isInAvailable() && getActiveReadServerCount() > 0) {
      fireConnectionEvent(new NCWConnectionEvent(this, -104));
    }
  }


  /**
   * Compares with equals on the primary, so the primary must already be set.
   */
  protected boolean isPrimaryConnection(NCWConnection connection) {
    return ((NCWConnection)getPrimaryConnection()).equals(connection);
  }


  protected boolean isFailoverConnection(NCWConnection connection) {
    boolean connborn = false;
    if (getFailoverConnection() != null) {
      connborn = ((NCWConnection)getFailoverConnection()).equals(connection);
    }

    return connborn;
  }


  /**
   * Membership uses List.contains, which compares with equals.
   */
  protected boolean isReadConnection(NCWConnection connection) {
    return getReadCloud().getReadServers().contains(connection);
  }


  /**
   * Builds a tree with one child node for each write connection that is set, plus the config and
   * read-cloud reports. The "Current Write Connection" property is set only when the current
   * connection is one of the two, compared by reference. _readCloud must be set, because its
   * report is always added.
   */
  public NCWReport getReport(NCWReportRequest request) {
    Nova nova;
    Nova cnova;
    NCWDataSource cds;
    NCWSimpleReport report = new NCWSimpleReport();

    if (Utility.debug()) {
      nova = new Nova(this.getClass().getName());
    } else {
      nova = new Nova("MSD ObjectServer");
    }

    nova.setProperty("Name", getName());
    nova.setProperty("Silo Status", NCWMSDataSourceStatesHelper.getDescriptorStateString(getState()));
    nova.setProperty("Enabled", isEnabled() ? "true" : "false");

    cds = getCurrentWriteConnection();

    if (_primaryConnection != null) {
      Nova content = ((_primaryConnection.getReport(request)).getContent());
      cnova = new Nova("Primary Connection");
      cnova.addNova(content);
      nova.addNova(cnova);

      if (cds == _primaryConnection) {
        nova.setProperty("Current Write Connection", "Primary");
      }
    } else {
      nova.setProperty("Primary Connection", "null");
    }

    if (_failoverConnection != null) {
      Nova content = ((_failoverConnection.getReport(request)).getContent());
      cnova = new Nova("Secondary Connection");
      cnova.addNova(content);
      nova.addNova(cnova);

      if (cds == _failoverConnection) {
        nova.setProperty("Current Write Connection", "Secondary");
      }

    } else {
      nova.setProperty("Secondary Connection", "null");
    }

    nova.addNova(((_osConfig.getReport(request)).getContent()));
    nova.addNova(((_readCloud.getReport(request)).getContent()));
    report.setContent(nova);
    return report;
  }


  /**
   * Metadata comes from the next round-robin read server; any exception is logged and null is
   * returned.
   */
  public NCWFieldDes getFieldDescriptor(NCWFieldAddress fieldAddress)
    throws NullPointerException, IllegalArgumentException {
    NCWFieldDes itsDescriptor = null;

    try {
      itsDescriptor = ((NCWRelationalDataSource)getRobinator().getNextAvailableServer()).getFieldDescriptor(
          fieldAddress);

    } catch (Exception ex) {
      Utility.printStackTrace(ex);
    }

    return itsDescriptor;
  }


  public String[] getFieldNames(NCWTableReference tableReference) throws NullPointerException,
    IllegalArgumentException, NCWDataSourceException {
    // Unlike the other metadata lookups, exceptions from the read server are passed to the caller.
    return ((NCWRelationalDataSource)getRobinator().getNextAvailableServer()).getFieldNames(tableReference);
  }


  /**
   * false means either the field does not exist or the lookup threw, which is logged.
   */
  public boolean fieldExists(NCWFieldAddress fieldAddress) {
    boolean exists = false;

    try {
      exists = ((NCWRelationalDataSource)getRobinator().getNextAvailableServer()).fieldExists(fieldAddress);
    } catch (Exception ex) {
      Utility.printStackTrace(ex);
    }

    return exists;
  }


  /**
   * "unknown" is returned when the write connection throws or none is available.
   */
  public String getVersionInfo() {
    String vibuf = "unknown";

    try {
      vibuf = getCurrentWriteConnection().getVersionInfo();
    } catch (Exception ex) {
      Utility.printStackTrace(ex);
    }
    return vibuf;
  }

}

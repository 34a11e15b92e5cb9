/*
 * Runs a line-oriented command server on a TCP port. run() binds a ServerSocket, accepts
 * connections and gives each socket its own handler thread. Each handler asks for a login and
 * password, then reads one expression per line and prints one result line. Lines that
 * VMEParser.isUpdate reports as updates go through Facade.applyUpdate inside an UpdateExecutor;
 * other lines are evaluated directly by a QueryExecutor, both against a per-connection VarList.
 * Open handlers are kept in runningHandlers, which getStatus counts and stopRunning drains, and
 * the shared publisher and sinfo announce start, bind failure and shutdown to subscribers.
 */
package com.velvedex.response.service;

import com.velvedex.common.editor.Editor;
import com.velvedex.common.editor.UIFactory;
import com.velvedex.common.editor.Viewer;
import com.velvedex.common.util.Debug;
import com.velvedex.common.util.TransBlock;
import com.velvedex.common.util.VarGetSettable;
import com.velvedex.response.action.Action;
import com.velvedex.response.auth.AuthUserIfc;
import com.velvedex.response.client.CmdLineServiceEditor;
import com.velvedex.response.client.ServiceMementoViewer;
import com.velvedex.response.common.ORBPublisher;
import com.velvedex.response.common.ORBSubscriber;
import com.velvedex.response.common.SubscriptionInfo;
import com.velvedex.response.common.Util;
import com.velvedex.response.dblayer.ConfigRepository;
import com.velvedex.response.dblayer.VarList;
import com.velvedex.response.javacc.VMEParser;
import com.velvedex.response.server.DataUpdateReceiver;
import com.velvedex.response.server.DataUpdater;
import com.velvedex.response.server.Facade;
import com.velvedex.response.server.RemoteServiceInterfaceIfc;
import com.velvedex.response.server.ResponseServer;
import com.velvedex.response.server.Service;
import com.velvedex.response.server.ServiceManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Enumeration;
import java.util.Vector;

/**
 * This is a simple utility service that accepts connections for a command session.
 * The socket interface accepts a command in VME form, and ships back a status.
 */


public class CmdLineService extends Service implements Runnable
{

  /** The name of this class. */
  public static final String CLASSNAME = "CmdLineService";

  /** Default port for this service to run on. */
  public static final int DEFAULT_PORT = 2000;

  /** The server socket. */
  private ServerSocket serverSocket;

  /**
   * Starts true, so isRunning is false until run() has bound the port. It is volatile because
   * stopRunning sets it from another thread while the accept loop reads it.
   */
  private volatile boolean stopped = true;
  /**
   * Used with sinfo in each notifySubscribers call, so subscribers registered through
   * addStateChangeSubscriber hear of start, failed bind and shutdown.
   */
  private ORBPublisher publisher = new ORBPublisher();
  private SubscriptionInfo sinfo =
      new SubscriptionInfo("CmdLineService", "CmdLineService");

  /**
   * The thread running run(), set by startRunning; stopRunning calls stop on it, so it is null
   * until startRunning has been called.
   */
  private Thread cmdLineServiceThread;

  /**
   * Handlers for open connections. startHandler creates it on first use, so it may be null, which
   * getStatus and killAllHandlers check; each handler removes itself in setDone.
   */
  private Vector runningHandlers;

  public CmdLineService() throws Exception
  {
    super();
    Debug.log("CmdLineService Initializing...");
    ServiceManager.logMessage(this, "Initializing");
  }

  public CmdLineService(String name) throws Exception
  {
    setName(name);
    Debug.log("CmdLineService Initializing...");
    ServiceManager.logMessage(this, "Initializing");
  }

  public boolean isMultipleService()
  {
    return false;
  }

  public boolean isEditableService()
  {
    return true;
  }

  /**
   * Evaluates one expression against a context; doit catches every Throwable and turns it into an
   * "Error: " string, so executeQuery returns a message rather than throwing for parse or
   * evaluation failures.
   */
  private static class QueryExecutor extends TransBlock
  {
    private String result;
    private String expr;
    private VarGetSettable context;

    QueryExecutor(String expr, VarGetSettable context)
    {
      this.expr = expr;
      this.context = context;
    }

    public String getResult()
    {
      return (result);
    }

    public void doit() throws Exception
    {
      try
      {
        // Concatenating with "" turns any value into a string; a null result, for example, prints
        // as "null".
        result = "" + VMEParser.assignOrEvalExpression(expr, context, context);
      }
      catch (Throwable e)
      {
        result = "Error: " + e.getMessage();
        Debug.printStackTrace(e);
      }
    }

    public String getDescription()
    {
      return ("Executing cmd line query: " + expr);
    }
  }

  /**
   * Applies an expression through the DataUpdater path. The context is stored with setVar in the
   * constructor and read back with getVar in applyUpdate.
   */
  private static class UpdateExecutor extends DataUpdater
  {
    private String result;
    private String expr;
    private VarGetSettable context;

    UpdateExecutor(String expr, VarGetSettable context)
    {
      this.expr = expr;
      setVar("context", context);
    }

    public String getResult()
    {
      return (result);
    }

    public void applyUpdate(DataUpdateReceiver updater)
        throws Exception
    {
      VarGetSettable ctx = (VarGetSettable) getVar("context");

      try
      {
        result = "" + VMEParser.assignOrEvalExpression(expr, ctx, ctx);
        // SQL rows changed by UPDATE are written after the statement, as after a policy's action
        Action.runUpdateObjects();
      }
      catch (Throwable e)
      {
        result = "Error: " + e.getMessage();
        Debug.printStackTrace(e);
        // The update objects are also run on the failure path, so rows already changed before the
        // error are still written.
        Action.runUpdateObjects();
      }
    }

    public String toString()
    {
      return ("Command line update: " + expr);
    }
  }

  /**
   * Calls doit directly, so the query runs in the calling handler's thread.
   */
  private static String executeQuery(String expr, VarGetSettable context)
      throws Exception
  {
    QueryExecutor ex = new QueryExecutor(expr, context);
    ex.doit();
    return (ex.getResult());
  }

  /**
   * The result is read as soon as Facade.applyUpdate returns, so this relies on the update having
   * been applied by then.
   */
  private static String executeUpdate(String expr, VarGetSettable context)
      throws Exception
  {
    UpdateExecutor ex = new UpdateExecutor(expr, context);
    Facade.applyUpdate(ex);
    return (ex.getResult());
  }

  /**
   * Serves one socket. It holds the socket's streams, a VarList that keeps assigned variables
   * across the lines of one session, and the authenticated user, which is null until login
   * succeeds.
   */
  private static class CmdLineServiceHandler extends Thread
  {
    private Socket socket;
    private BufferedReader input;
    private PrintStream output;
    private boolean done;
    private VarList context;
    private String addr;
    private AuthUserIfc user;
    private final CmdLineService service;

    CmdLineServiceHandler(CmdLineService service, Socket s) throws IOException
    {
      super("Command line server handler for: " + s.getInetAddress());
      this.service = service;
      done = false;
      user = null;
      socket = s;
      output = new PrintStream(socket.getOutputStream());
      input = new BufferedReader(new InputStreamReader(socket.getInputStream()));

      addr = "" + s.getInetAddress();
      context = new VarList("Context for CmdLineService from " + addr);

      // The greeting is written while the handler is being built, before its thread starts.
      output.println("Netcool/Impact Command Line Interface for server " +
                     Util.getServerName());

    }

    public void finish()
    {
      setDone();
    }

    /**
     * Marks the loop finished, closes the socket and streams, and removes this handler from the
     * service's list. If a close throws, the later closes are skipped, but the removal still
     * happens.
     */
    private void setDone()
    {
      done = true;
      try
      {
        socket.close();
        input.close();
        output.close();
      }
      catch (IOException e)
      {
        ServiceManager.logMessage(service,
                                  "Could not close sockets: " + e.toString());
      }
      service.runningHandlers.removeElement(this);
    }

    /**
     * Works in two states. While user is null, each pass prompts for a login and password; once
     * user is set, each pass prints READY, reads one line and answers with one result line.
     */
    public void run()
    {
      while (!done)
      {
        try
        {
          if (user == null)
          {
            output.print("login: ");
            String name = input.readLine();
            output.print("Password: ");
            String pwd = input.readLine();

            try
            {
              // If authenticate throws, finish closes the connection and the loop exits, so a
              // thrown failure ends the session after one attempt.
              user = ResponseServer.authenticate(name, pwd);
            }
            catch (Exception e)
            {
              output.println("Could not authenticate: " + e.getMessage());
              output.flush();
              finish();
            }
          }
          else
          {
            output.println("READY");

            String line = input.readLine();
            // readLine returns null when the client has closed its side.
            if (line == null)
            {
              setDone();
              return;
            }

            // Matched case-insensitively, so "quit" or "Quit" also ends the session.
            if (line.toUpperCase().equals("QUIT"))
            {
              setDone();
              return;
            }

            try
            {
              // isUpdate chooses the path: updates go through the facade, and everything else is
              // evaluated in this thread.
              if (VMEParser.isUpdate(line))
                output.println(executeUpdate(line, context));
              else
                output.println(executeQuery(line, context));
            }
            catch (Throwable e)
            {
              output.println("Error: " + e.getMessage());
              Debug.log("CmdLineService error: " + e.getMessage());
              Debug.printStackTrace(e);
            }
          }
        }
        catch (IOException e)
        {
          // A read or write failure ends only this session; the listener keeps running.
          Debug.printStackTrace(e);
          setDone();
        }
      }
    }
  }

  /**
   * Steps run in order: open sessions are ended, the listener thread is stopped, the server socket
   * is closed, and subscribers are notified last. stopped is set first so the accept loop sees it
   * if the socket close wakes it.
   */
  public void stopRunning()
  {
    stopped = true;
    ServiceManager.logMessage(this, "Attempting to shutdown...");
    Debug.log("CmdLineService attempting to shutdown...");
    
    killAllHandlers();

    cmdLineServiceThread.stop();

    try
    {
      serverSocket.close();
    }
    catch (IOException e)
    {
      ServiceManager.logMessage(this, "Could not unbind: " + e.toString());
    }

    ServiceManager.logMessage(this, "Shutdown completed.");
    Debug.log("CmdLineService shutdown completed.");
    publisher.notifySubscribers(sinfo, null);
  }

  /**
   * With two handlers open and the service running, this returns "Running: 2 Sessions". While
   * stopped it returns "Not running" whatever the count.
   */
  public String getStatus()
  {
    String sessions = "0 Sessions";

    if (runningHandlers != null)
      sessions = "" + runningHandlers.size() + " Sessions";

    if (isRunning())
    {
      return "Running: " + sessions;
    }

    return "Not running";
  }

  static class LocalServiceUIFactory implements UIFactory
  {
    public Editor getEditor() throws Exception
    {
      return new CmdLineServiceEditor();
    }

    public Viewer getViewer() throws Exception
    {
      return new ServiceMementoViewer();
    }
  }

  public UIFactory getUIFactory()
  {
    return new LocalServiceUIFactory();
  }

  private void startHandler(CmdLineServiceHandler c)
  {
    if (runningHandlers == null)
      runningHandlers = new Vector();
    // The handler is added before it starts, so it can remove itself even if it ends at once.
    runningHandlers.addElement(c);
    c.start();
  }

  private void killAllHandlers()
  {
    if (runningHandlers == null)
      return;

    // Copy first, since finish() removes each handler from runningHandlers
    Vector v = new Vector();
    Enumeration e = runningHandlers.elements();

    while (e.hasMoreElements())
      v.addElement(e.nextElement());

    e = v.elements();

    while (e.hasMoreElements())
    {
      CmdLineServiceHandler h = (CmdLineServiceHandler) (e.nextElement());
      // Each thread is stopped first, then finish closes its socket and removes it from
      // runningHandlers.
      h.stop();
      h.finish();
    }
  }

  /**
   * Reads the port from properties named after the service. A service named CmdLineService looks
   * up cmdlineservice.port in cmdlineservice.props and falls back to 2000.
   */
  private int getPort()
  {
    return ConfigRepository.getIntegerProperty(
        getName().toLowerCase() + ".props",
        getName().toLowerCase() + ".port",
        DEFAULT_PORT);
  }

  public void run()
  {
    Socket incoming;
    int port;

    port = getPort();

    try
    {
      serverSocket = new ServerSocket(port);
    }
    catch (IOException e)
    {
      ServiceManager.logMessage(this, "Could not bind to port " + port);
      Debug.log("CmdLineService could not bind to port: " + port);
      // On a bind failure the service stays stopped and subscribers are still told, so they see
      // the failed start.
      stopped = true;
      publisher.notifySubscribers(sinfo, null);
      return;
    }

    // isRunning becomes true only here, after the port is bound.
    stopped = false;
    ServiceManager.logMessage(this, "Listening on port " + port);
    publisher.notifySubscribers(sinfo, null);
    Debug.log("CmdLineService listening on port: " + port);

    while (!stopped)
    {
      incoming = null;

      try
      {
        // accept blocks until a client connects. Closing serverSocket makes it throw, which sets
        // stopped and ends the loop.
        incoming = serverSocket.accept();
      }
      catch (IOException e)
      {
        stopped = true;
        ServiceManager.logMessage(this, "Unbound from port " + port);
      }

      if (!stopped)
      {
        ServiceManager.logMessage(this,
                                  "Incoming connection from " +
                                  incoming.getInetAddress());

        try
        {
          startHandler(new CmdLineServiceHandler(this, incoming));
        }
        catch (IOException e)
        {
          ServiceManager.logMessage(
              this,
              "Could not spawn handler for incoming connect.  Aborting.");
          // A handler that cannot be built stops the whole listener, not just this connection.
          stopped = true;
          try
          {
            incoming.close();
          }
          catch (IOException e2)
          {}
        }
      }
    }

    try
    {
      serverSocket.close();
    }
    catch (IOException e)
    {}

    ServiceManager.logMessage(this, "Shutdown completed.");
    stopped = true;
    publisher.notifySubscribers(sinfo, null);

  }


  /**
   * Does nothing if already running. isRunning stays false until the new thread has bound the
   * port.
   */
  public void startRunning() throws Exception
  {
    if (!isRunning())
    {
      Thread t = new Thread(this, getName());
      cmdLineServiceThread = t;
      t.start();
    }

  }

  public boolean isRunning()
  {
    return !stopped;
  }

  public RemoteServiceInterfaceIfc getRemoteServiceInterface()
  {
    return new RemoteCmdLineServiceInterface(this);
  }

  public void addStateChangeSubscriber(ORBSubscriber s)
  {
    publisher.addSubscriber(sinfo, s);
  }

  public void removeStateChangeSubscriber(ORBSubscriber s)
  {
    publisher.removeSubscriber(s);
  }


  protected boolean supportsStandby()
  {
    return true;
  }

  /**
   * Only starts debug output and constructs the service; startRunning is not called, so no port is
   * bound.
   */
  public static void main(String[] args) throws Exception
  {
    Debug.start(System.out);
    new CmdLineService();
  }

}

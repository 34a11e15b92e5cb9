package com.velvedex.response.client;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.velvedex.response.auth.Authenticator;
import com.velvedex.response.auth.ObjectServerAuthenticator;
import com.velvedex.response.common.ORBSubscriber;
import com.velvedex.response.common.SubscriptionInfo;
import com.velvedex.response.dblayer.VarList;
import com.velvedex.response.memento.ServiceMemento;
import com.velvedex.response.server.ORBServer;
import com.velvedex.response.server.ObjectRetriever;
import com.velvedex.response.server.ResponseServerIfc;
import com.velvedex.response.server.ServerWatcher;
import com.velvedex.response.server.SessionReference;
import com.velvedex.response.server.SuperCoolSocketFactory;
import com.velvedex.response.trigger.EventContainer;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.rmi.registry.LocateRegistry;
import java.rmi.server.RMISocketFactory;
import java.rmi.server.UnicastRemoteObject;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import org.junit.Test;

/**
 * The System Manager starts and stops a service on a server reached over RMI (behind the licence
 * steps of server and client).
 */
public class SystemManagerServiceTest {

  /** The registry entry that ResponseServer binds after its licence step; login as ResponseServer.login. */
  static class Server extends UnicastRemoteObject implements ResponseServerIfc {
    final Authenticator auth;
    Server(Authenticator auth) throws Exception { this.auth = auth; }
    public SessionReference login(String user, String password) throws Exception {
      ORBServer orbServer = new ORBServer(auth.authenticate(user, password));
      return new SessionReference(orbServer, orbServer.getPrefsUser());
    }
    public VarList sendEventToClient(String c, EventContainer ec, String tree, boolean show) { return null; }
  }

  static int freePort() throws Exception {
    // Port 0 lets the system pick a free port. The socket is closed, so another process could take
    // the port before it is used.
    try (ServerSocket s = new ServerSocket(0)) { return s.getLocalPort(); }
  }

  @Test
  public void startsAndStopsCmdLineService() throws Exception {
    Path base = Files.createTempDirectory("sysmgr"), etc = base.resolve("etc");
    Files.createDirectories(etc);
    try (Stream<Path> s = Files.list(new File("etc").toPath())) {
      for (Path p : (Iterable<Path>) s::iterator)
        Files.copy(p, etc.resolve(p.getFileName()), StandardCopyOption.REPLACE_EXISTING);
    }
    int rmiPort = freePort(), cmdPort = freePort();
    // Replaces the copied nci.dat so that the "NCI" server's primary is this JVM on rmiPort. The
    // login below uses that name.
    Files.write(etc.resolve("nci.dat"), ("NCI\n{\n\tPrimary: 127.0.0.1 " + rmiPort + "\n}\n").getBytes());
    // The command line service will listen on cmdPort. The connection made later proves it is up.
    Files.write(etc.resolve("NCI_cmdlineservice.props"), ("impact.cmdlineservice.port=" + cmdPort + "\n").getBytes());
    System.setProperty("base.directory", base.toString());

    // The RMI socket factory can be set only once per JVM. A second call throws, so this test
    // cannot be repeated in the same JVM.
    RMISocketFactory.setSocketFactory(new SuperCoolSocketFactory(rmiPort));
    Server server = new Server(new ObjectServerAuthenticator());
    ObjectRetriever.init();
    ServerWatcher.startPrimaryMode();
    // Bound under the name the client looks up, and only after the server objects and primary mode
    // are in place.
    LocateRegistry.createRegistry(rmiPort).bind("ResponseServer", server);

    assertTrue(ORBClient.login("NCI", "impact", "impact"));
    ServiceManagerViewer.init();
    ServiceManagerViewer.resyncServiceMementos();
    ServiceMemento sm = ServiceManagerViewer.getServiceMemento("CmdLineService", true, true);
    assertTrue(sm.getUIFactory().getViewer() instanceof RunnableServiceMementoViewer);
    assertFalse(sm.isRunning());
    // The service viewer hands the service a plain subscriber for its log.
    sm.addLogSubscriber(new ORBSubscriber() { public void receiveUpdate(SubscriptionInfo i, Object o) {} });

    // What the viewer's Start/Stop command does (the viewer itself needs the client's main frame);
    // its light then follows the service's state change notice.
    Semaphore notices = new Semaphore(0);
    // The state change notice marks the service as started, so the test waits for it rather than
    // trusting startRunning's return. It allows up to 60 seconds.
    sm.addStateChangeSubscriber(new ORBSubscriber() { public void receiveUpdate(SubscriptionInfo i, Object o) { notices.release(); } });
    sm.startRunning();
    assertTrue(notices.tryAcquire(60, TimeUnit.SECONDS));
    assertTrue(sm.isRunning());
    // Throws ConnectException if the service is not listening on cmdPort.
    new Socket("127.0.0.1", cmdPort).close();
    sm.stopRunning();
    assertFalse(sm.isRunning());
  }
}

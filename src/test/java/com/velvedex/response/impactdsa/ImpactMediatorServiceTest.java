package com.velvedex.response.impactdsa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.velvedex.common.license.BogusFlexLicenseMgrImpl;
import com.velvedex.common.util.SizedEnumerationIfc;
import com.velvedex.response.client.ORBClient;
import com.velvedex.response.common.RespException;
import com.velvedex.response.corbadsa.CorbaDSABag;
import com.velvedex.response.dblayer.ConfigRepository;
import com.velvedex.response.dblayer.OrgNode;
import com.velvedex.response.memento.ServiceMemento;
import com.velvedex.response.server.ObjectRetriever;
import com.velvedex.response.server.ResponseServer;
import com.velvedex.response.server.Service;
import com.velvedex.response.server.ServiceManager;

import java.io.File;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Behind the licence step: the CorbaNameService and the ImpactMediatorService are started as
 * ServiceManager starts services; the mediator publishes the server's "Types" type in the name
 * service and a CORBA DSA type installed from that name reads its org nodes over JacORB. The
 * server's paths are fixed once per JVM, so the cases run in name order behind the first one's.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ImpactMediatorServiceTest {

  @Test
  public void corbaTypeReadsPublishedNodes() throws Exception {
    Path base = Files.createTempDirectory("impactdsa");
    Path etc = Files.createDirectories(base.resolve("etc"));
    for (File f : new File("etc").listFiles())
      if (f.isFile())
        Files.copy(f.toPath(), etc.resolve(f.getName()));
    int port;
    try (ServerSocket s = new ServerSocket(0)) { port = s.getLocalPort(); }
    Files.writeString(etc.resolve("NCI_services.props"), "\nimpact.services.numservices=10\n"
        + "impact.services.9.name=CorbaNameService\nimpact.services.9.class=com.velvedex.response.service.CorbaNameService\n"
        + "impact.services.10.name=ImpactMediatorService\nimpact.services.10.class=com.velvedex.response.impactdsa.ImpactMediatorService\n",
        StandardOpenOption.APPEND);
    Files.writeString(etc.resolve("NCI_corbanameservice.props"), "impact.corbanameservice.port=" + port + "\n");
    System.setProperty("base.directory", base.toString());
    System.setProperty("nsorb.host", "nohost.invalid"); // the mediator's ORB Host setting wins
    System.setProperty("nsorb.port", "" + port);
    ORBClient.runningInServer = true;
    // What the server holds once its licence step has passed: a licence manager that grants.
    Field lm = ResponseServer.class.getDeclaredField("licenseMgrIfc");
    lm.setAccessible(true);
    lm.set(null, new BogusFlexLicenseMgrImpl());
    ObjectRetriever.init();

    // The mediator registers once when it starts: start it when the name service says it is up.
    Service ns = ServiceManager.startService("CorbaNameService");
    CountDownLatch up = new CountDownLatch(1);
    ns.addStateChangeSubscriber((i, o) -> up.countDown());
    ns.startRunning();
    assertTrue(up.await(60, TimeUnit.SECONDS));
    ConfigRepository.setProperty("impactmediatorservice.props", "impactmediator.typelist", "Types");
    ConfigRepository.setProperty("impactmediatorservice.props", "impactmediator.orb.host", "127.0.0.1");
    ServiceManager.startService("ImpactMediatorService").startRunning();

    // The mediator registers itself as Impact.ImpactDSA.ImpactMediator-NCI once its ORB is up.
    Exception last = null;
    for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end; Thread.sleep(200)) {
      try {
        CorbaDSABag.installCorbaMediator("Corba_", "", "127.0.0.1", "" + port, "Impact.ImpactDSA", "ImpactMediator-NCI", null);
        last = null;
        break;
      } catch (Exception e) {
        last = e;
      }
    }
    if (last != null)
      throw last;
    SizedEnumerationIfc nodes = ObjectRetriever.getTypeList().getType("Corba_Types").enumerateAllOrgNodes();
    StringBuilder seen = new StringBuilder();
    while (nodes.hasMoreElements())
      seen.append(((OrgNode) nodes.nextElement()).getName()).append(';');
    assertEquals("Types;", seen.toString());

    // The service's cached memento (what the documenter page and the System Manager use) still
    // reaches the running service after a garbage collection.
    ServiceMemento service = ServiceManager.getServiceMemento("ImpactMediatorService", false);
    System.gc();
    assertTrue(service.isRunning());
  }

  /** A link lookup that fails (the from-type is no longer listed) is signalled, not returned as null. */
  @Test
  public void linkLookupFailureIsSignalled() throws Exception {
    ImpactBag bag = new ImpactBag(new ImpactMediator("Types"), "Types");
    try {
      bag.getWrappersForLinksFromOrgNode("Types", "NoSuchType", null);
      fail("the failed link lookup was not signalled");
    } catch (RespException expected) {
    }
  }
}

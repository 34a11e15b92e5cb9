package com.velvedex.response.broker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.velvedex.common.license.BogusFlexLicenseMgrImpl;
import com.velvedex.response.client.ActionNodeMementoRoot;
import com.velvedex.response.client.ORBClient;
import com.velvedex.response.event.EventFeedConnection;
import com.velvedex.response.event.ObjectServerDriver;
import com.velvedex.response.memento.ActionDecisionBranchMemento;
import com.velvedex.response.memento.ActionNodeMemento;
import com.velvedex.response.server.ObjectRetriever;
import com.velvedex.response.server.ResponseServer;
import com.velvedex.response.server.Service;
import com.velvedex.response.server.ServiceManager;
import com.velvedex.response.trigger.EventContainer;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Arrays;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * The event path behind the licence step: an alert sent by GenericProbe (its main, fed on stdin)
 * lands in alerts.status, the EventBroker started as ServiceManager starts it reads it, runs the
 * policy (a root node whose assignments set @Summary and @Severity, then ReturnEvent; its branch
 * node sets @DeleteEvent for one of the events) and the changes are written back to alerts.status.
 */
public class EventBrokerTest {

  /**
   * The nanoTime suffix keeps this run's identifiers apart from other runs on the shared
   * alerts.status. Every query and the cleanup match on it as a prefix.
   */
  static final String ID = "EventBrokerTest-" + System.nanoTime();

  @Test
  public void probedEventIsUpdatedByThePolicy() throws Exception {
    Path base = Files.createTempDirectory("eventbroker");
    Files.createDirectories(base.resolve("etc"));
    Files.createDirectories(base.resolve("actions"));
    // Only plain files are copied; subdirectories of etc/ are skipped.
    for (File f : new File("etc").listFiles())
      if (f.isFile())
        Files.copy(f.toPath(), base.resolve("etc").resolve(f.getName()), StandardCopyOption.REPLACE_EXISTING);
    // alerts.status is shared (other builds' brokers and probes): this broker reads only this test's events.
    Files.write(base.resolve("etc/NCI_eventbroker.props"), ("impact.eventbroker.objectserver.restriction=Identifier like '" + ID + "%'\n").getBytes(),
        StandardOpenOption.APPEND);
    System.setProperty("base.directory", base.toString());
    // The server's own client calls run in process (ResponseServer should set this before
    // ObjectRetriever.init(): loading a policy reaches client code that else opens error dialogs).
    ORBClient.runningInServer = true;

    // The policy, two nodes as the action tree editor exports them (the root marked, a decision
    // branch to a second node), saved with BindConfig AT, which lists it for loading at start.
    ActionNodeMemento policy = new ActionNodeMemento("EventBrokerActionTree"), gone = new ActionNodeMemento("Gone");
    policy.setRoot(true);
    policy.setActionName("ReturnEvent");
    policy.setInitialVarMappingExpression("@Summary = 'handled: ' + @Summary; @Severity = @Severity + 2;");
    gone.setActionName("ReturnEvent");
    gone.setInitialVarMappingExpression("@DeleteEvent = TRUE;");
    ActionDecisionBranchMemento branch = new ActionDecisionBranchMemento("IfGone");
    branch.setTestExpression("@Node = 'gone'");
    branch.setNextActionNodeMemento(gone);
    policy.addBranch(branch);
    String ant = base.resolve("EventBrokerActionTree.ant").toString();
    ActionNodeMementoRoot.exportActionTreeToFile(policy, ant);
    String java = Paths.get(System.getProperty("java.home"), "bin", "java").toString();
    // Surefire's class path is preferred when it is set, because the child JVMs need the test
    // classes as well.
    String cp = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
    Process bind = new ProcessBuilder(java, "-Djava.awt.headless=true", "-Dbase.directory=" + base, "-Dname=NCI", "-cp", cp,
        "com.velvedex.response.dbbuild.BindConfig", "AT", ant).redirectErrorStream(true).start();
    // Output is read before waitFor so that a full pipe cannot block the child; it also serves as
    // the failure message.
    String said = new String(bind.getInputStream().readAllBytes());
    assertEquals(said, 0, bind.waitFor());

    // What the server holds once its licence step has passed: a licence manager that grants.
    Field lm = ResponseServer.class.getDeclaredField("licenseMgrIfc");
    lm.setAccessible(true);
    // The field is static, hence set on null, and it must be set before init.
    lm.set(null, new BogusFlexLicenseMgrImpl());
    ObjectRetriever.init();
    Service broker = ServiceManager.getServiceByName("EventBroker", true);
    // The broker reads only events newer than those there at its first poll: as a user watching
    // its log, send them once it has logged that query.
    CountDownLatch polled = new CountDownLatch(1);
    // Counts down on the first log line that starts with "Query:".
    ServiceManager.addLogSubscriber("EventBroker", (i, o) -> { if (String.valueOf(o).startsWith("Query:")) polled.countDown(); });
    broker.startRunning();
    assertTrue(polled.await(60, TimeUnit.SECONDS));

    try (Connection db = DriverManager.getConnection("jdbc:mariadb://127.0.0.1:3306/", "impact", "impact")) {
      try {
        Process probe = new ProcessBuilder(java, "-Dhost=127.0.0.1", "-Dport=3306", "-Duser=impact",
            "-Dpassword=impact", "-cp", cp, "com.velvedex.response.common.GenericProbe").redirectErrorStream(true).start();
        // Each event is a series of field-name and value lines ended by an empty line, and "done"
        // ends the input. Closing stdin lets the probe finish.
        try (OutputStream in = probe.getOutputStream()) {
          in.write(("Identifier\n" + ID + "\nNode\nhost1\nSummary\nlink down\nSeverity\n3\n\n"
              + "Identifier\n" + ID + "-gone\nNode\ngone\n\ndone\n").getBytes());
        }
        String out = new String(probe.getInputStream().readAllBytes());
        assertEquals(out, 0, probe.waitFor());

        // The first event is updated by the policy, the second one deleted.
        String seen = null;
        // Polls every 250 ms for up to 60 s until the write-back shows: Summary prefixed with
        // "handled: ", Severity 3 + 2 = 5, and no row left for -gone.
        for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end; Thread.sleep(250)) {
          seen = "";
          try (Statement s = db.createStatement();
               ResultSet rs = s.executeQuery("select Identifier, Summary, Severity from alerts.status where Identifier like '" + ID + "%' order by 1")) {
            while (rs.next())
              seen += rs.getString(1).substring(ID.length()) + "|" + rs.getString(2) + "|" + rs.getInt(3) + ";";
          }
          if (seen.equals("|handled: link down|5;"))
            break;
        }
        assertEquals(out, "|handled: link down|5;", seen);

        // Stopped while its policy runs, the broker stops once that policy has failed: the policy's
        // update of this event waits on a row lock held here, then fails (its Summary is too long).
        // Its Serial is set above the deleted event's, which the stand-in would hand out again.
        try (Connection lock = DriverManager.getConnection("jdbc:mariadb://127.0.0.1:3306/", "impact", "impact");
             PreparedStatement insert = db.prepareStatement("insert into alerts.status (Identifier, Summary, Serial) select ?, ?, max(Serial) + 100 from alerts.status");
             PreparedStatement forUpdate = lock.prepareStatement("select 1 from alerts.status where Identifier = ? for update");
             PreparedStatement waiting = db.prepareStatement("select 1 from information_schema.processlist where id <> connection_id() and info like ?")) {
          insert.setString(1, ID + "-long");
          // 250 characters, which the policy's update then makes too long for Summary.
          insert.setString(2, "x".repeat(250));
          insert.executeUpdate();
          // With autocommit off, the for-update lock is held until the rollback below.
          lock.setAutoCommit(false);
          forUpdate.setString(1, ID + "-long");
          forUpdate.executeQuery();
          waiting.setString(1, "%" + ID + "-long%");
          // Waits until another session's statement mentioning this row shows up in the
          // processlist, meaning the policy's update is blocked on the lock.
          for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end && !waiting.executeQuery().next(); Thread.sleep(250));
          assertTrue("the policy's update waits on the lock", waiting.executeQuery().next());
          // The stop blocks, so it runs on a daemon thread that cannot keep the JVM alive if it
          // hangs.
          Thread stopper = new Thread(() -> { try { ServiceManager.stopService("EventBroker"); } catch (Exception e) { throw new RuntimeException(e); } });
          stopper.setDaemon(true);
          stopper.start();
          // Released once the stop waits for the busy processors.
          for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end && stopper.isAlive()
              && !(stopper.getState() == Thread.State.TIMED_WAITING && Arrays.toString(stopper.getStackTrace()).contains("starveAllProcessors")); Thread.sleep(50));
          // Releasing the lock lets the blocked update go on and fail, after which the stop can
          // finish.
          lock.rollback();
          stopper.join(120000);
          assertFalse("the stop still waits for the processor whose policy failed", stopper.isAlive());
        }
      } finally {
        // Stops the broker and deletes this test's rows even when an assertion has failed.
        broker.stopRunning();
        try (Statement s = db.createStatement()) {
          s.executeUpdate("delete from alerts.status where Identifier like '" + ID + "%'");
        }
      }
    }
  }

  /**
   * A driver reading updates (getupdates on, getallevents off) whose first poll finds none of its
   * events still reads both events sent before its next poll, a second apart.
   */
  @Test
  public void updatesReaderKeepsItsFirstBound() throws Exception {
    String id = ID + "-bound";
    Properties props = new Properties();
    props.setProperty("impact.eventbroker.objectserver.getupdates", "true");
    props.setProperty("impact.eventbroker.objectserver.restriction", "Identifier like '" + id + "%'");
    ObjectServerDriver driver = new ObjectServerDriver();
    // Only getupdates and the restriction come from props; the hosts and ports come from the
    // eventbroker props file.
    driver.initialize("EventBroker", EventBroker.getURLSFromObjectServerHostsAndPorts("eventbroker.props", "eventbroker.objectserver"), props);
    EventFeedConnection feed = driver.getConnection();
    try (Connection db = DriverManager.getConnection("jdbc:mariadb://127.0.0.1:3306/", "impact", "impact");
         PreparedStatement insert = db.prepareStatement("insert into alerts.status (Identifier) values (?)")) {
      try {
        // The first poll runs before any of this test's events exist, so it returns nothing.
        assertNull(feed.getEvent());
        insert.setString(1, id + "1");
        insert.executeUpdate();
        // Just over a second between the two inserts, so the events are a second apart.
        Thread.sleep(1100);
        insert.setString(1, id + "2");
        insert.executeUpdate();
        Set<Object> seen = new TreeSet<>();
        EventContainer e;
        // At most ten polls. The TreeSet makes the check ignore order and duplicate reads.
        for (int polls = 0; polls < 10 && (e = feed.getEvent()) != null; polls++)
          seen.add(e.getVar("Identifier"));
        assertEquals("[" + id + "1, " + id + "2]", seen.toString());
      } finally {
        feed.close();
        try (Statement s = db.createStatement()) {
          s.executeUpdate("delete from alerts.status where Identifier like '" + id + "%'");
        }
      }
    }
  }
}

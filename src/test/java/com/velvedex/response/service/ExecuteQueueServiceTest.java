package com.velvedex.response.service;

import static org.junit.Assert.*;

import com.velvedex.response.dblayer.VarList;
import com.velvedex.response.javacc.VMEParser;
import com.velvedex.response.memento.ActionNodeMemento;
import com.velvedex.response.server.ObjectRetriever;
import com.velvedex.response.server.QueuedOperation;
import com.velvedex.response.server.Rooster;
import com.velvedex.response.server.ServiceManager;

import java.net.ServerSocket;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.LongSupplier;

import org.junit.BeforeClass;
import org.junit.Test;

/** A service started and stopped through ServiceManager, behind the licence step. */
public class ExecuteQueueServiceTest {

	/** The server's objects over a temp base dir whose settings name a free port, and the JRExec stand-in on it. */
	@BeforeClass
	public static void start() throws Exception {
		int port;
		try (ServerSocket s = new ServerSocket(0)) { port = s.getLocalPort(); }
		CmdLineServiceTest.base("NCI_server.props", "\nimpact.jrexec.port=" + port + "\n");
		jrexec.JRExecServer.main(new String[0]); // bound at once, before anything else can take the port
		ObjectRetriever.init();
	}

	@Test
	public void startsRunsStopsAndResumes() throws Exception {
		ExecuteQueueService s = (ExecuteQueueService) ServiceManager.startService("ExecuteQueueService");
		assertTrue(s.isRunning());
		CountDownLatch done = new CountDownLatch(1);
		s.enqueueOperation(new QueuedOperation() {
			public String getName() { return "count down"; }
			public VarList doit() { done.countDown(); return null; }
		});
		assertTrue(done.await(60, TimeUnit.SECONDS));
		ServiceManager.stopService("ExecuteQueueService");
		assertFalse(s.isRunning());
		assertEquals("Not running", s.getStatus());
		// a second start resumes the same instance
		assertSame(s, ServiceManager.startService("ExecuteQueueService"));
		assertTrue(s.isRunning());
	}

	/** A policy node with JRExecAction, run with Exec as the console runs it, gets the command's output from the JRExec stand-in. */
	@Test
	public void jrexecActionAnswersTheCommandsOutput() throws Exception {
		ActionNodeMemento m = new ActionNodeMemento("Echo");
		m.setActionName("JRExecAction");
		m.setInitialVarMappingExpression("ExecCommand = '/bin/echo'; Parameters = {'a', 'b'};");
		m.setRoot(true);
		ObjectRetriever.getTransientActionNodeRepository().acceptActionNodeMemento(m, null, true);
		VarList ctx = new VarList();
		VMEParser.assignOrEvalExpression("r = Exec('Echo', NewObject()); out = r.ExecOutput;", ctx, ctx);
		assertEquals("a b\n", ctx.getVar("out"));
	}

	/** A service that logs to file, stopped and started again through ServiceManager, logs to its file again. */
	@Test
	public void resumedServiceLogsToFileAgain() throws Exception {
		java.nio.file.Path dir = java.nio.file.Files.createTempDirectory("log");
		com.velvedex.response.dblayer.ConfigRepository.setProperty("server.props", "logdir", dir + java.io.File.separator);
		ServiceManager.setLogToFile("ExecuteQueueService", true);
		com.velvedex.response.server.Service s = ServiceManager.startService("ExecuteQueueService");
		ServiceManager.stopService("ExecuteQueueService");
		ServiceManager.startService("ExecuteQueueService");
		ServiceManager.logMessage(s, "after resume");
		assertTrue(java.nio.file.Files.readString(dir.resolve("NCI_executequeueservice.log")).contains("after resume"));
	}

	/** A service whose stop request failed (the console was never started) still stops on a later request. */
	@Test
	public void serviceStopsAfterAFailedStopRequest() throws Exception {
		com.velvedex.response.server.Service c = ServiceManager.getServiceByName("CmdLineService", true);
		try (ServerSocket s = new ServerSocket(0)) {
			com.velvedex.response.dblayer.ConfigRepository.setProperty("cmdlineservice.props", "cmdlineservice.port", s.getLocalPort());
		}
		c.setVar("Running", Boolean.FALSE);
		while (Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName().equals("Service stopper for CmdLineService")))
			Thread.sleep(20);
		c.setVar("Running", Boolean.TRUE);
		for (int i = 0; i < 1200 && !c.isRunning(); i++)
			Thread.sleep(50);
		assertTrue(c.isRunning());
		c.setVar("Running", Boolean.FALSE);
		for (int i = 0; i < 200 && c.isRunning(); i++)
			Thread.sleep(50);
		assertFalse(c.isRunning());
	}

	/** EscalationRooster stopped and started again while its thread sleeps out its interval goes on in one thread. */
	@Test
	public void roosterRestartedWithinItsIntervalRunsOneThread() throws Exception {
		Rooster r = (Rooster) ServiceManager.getServiceByName("EscalationRooster", true);
		r.setInterval(1);
		r.startRunning();
		ServiceManager.stopService("EscalationRooster");
		ServiceManager.startService("EscalationRooster");
		LongSupplier threads = () -> Thread.getAllStackTraces().keySet().stream()
				.filter(t -> t.getName().equals("Rooster-EscalationRooster")).count();
		for (int i = 0; i < 100 && threads.getAsLong() > 1; i++)
			Thread.sleep(50);
		try {
			assertEquals(1, threads.getAsLong());
		} finally {
			ServiceManager.stopService("EscalationRooster");
		}
	}

	/** EmailReader whose settings file could not be read at its start starts once the file is put right. */
	@Test
	public void emailReaderStartsAfterAFailedStart() throws Exception {
		java.nio.file.Path props = java.nio.file.Paths.get(System.getProperty("base.directory"), "etc", "NCI_emailreader.props");
		com.velvedex.response.email.EmailReader reader = (com.velvedex.response.email.EmailReader) ServiceManager.getServiceByName("EmailReader", true);
		CountDownLatch ran = new CountDownLatch(1);
		reader.addStateChangeSubscriber((si, o) -> ran.countDown());
		java.nio.file.Files.write(props, "impact.emailreader.host=127.0.0.1\nimpact.emailreader.username=CORP\\user\n".getBytes());
		try {
			ServiceManager.startService("EmailReader");
			fail("a settings file that cannot be read stops the start");
		} catch (IllegalArgumentException expected) {
		}
		java.nio.file.Files.write(props, "impact.emailreader.host=127.0.0.1\nimpact.emailreader.username=CORP\\\\user\n".getBytes());
		ServiceManager.startService("EmailReader");
		assertTrue(ran.await(10, TimeUnit.SECONDS));
	}

	/** Clearing the waiting escalations reaches a replica that takes hibernation updates. */
	@Test
	public void clearedEscalationsArePublishedAsHibernationUpdates() throws Exception {
		CountDownLatch got = new CountDownLatch(1);
		com.velvedex.response.common.ORBSubscriber sub = (si, o) -> got.countDown();
		com.velvedex.response.server.Facade f = new com.velvedex.response.server.Facade(null);
		f.addUpdateSubscriber(sub, com.velvedex.response.server.DataUpdater.HIBERNATIONS_SUBJECT);
		try {
			((com.velvedex.response.server.EscalationRooster) ServiceManager.getServiceByName("EscalationRooster", true)).clearWaitingEscalations();
			assertTrue(got.await(10, TimeUnit.SECONDS));
		} finally {
			f.removeUpdateSubscriber(sub, com.velvedex.response.server.DataUpdater.HIBERNATIONS_SUBJECT);
		}
	}
	/** An expired hibernation that the EscalationRooster removes from the wakeup table reaches a replica that takes hibernation updates. */
	@Test
	public void expiredHibernationRemovalIsPublishedAsHibernationUpdate() throws Exception {
		VarList ctx = new VarList();
		ctx.setVar("EventContainer", new com.velvedex.response.trigger.EventContainer());
		ObjectRetriever.getActionTreeStateRepository().putActionTreeState("expired",
				new com.velvedex.response.dblayer.ActionTreeState("expired", ctx, null, 0, "test", 1, new String[0]));
		CountDownLatch got = new CountDownLatch(1);
		com.velvedex.response.common.ORBSubscriber sub = (si, o) -> got.countDown();
		com.velvedex.response.server.Facade f = new com.velvedex.response.server.Facade(null);
		f.addUpdateSubscriber(sub, com.velvedex.response.server.DataUpdater.HIBERNATIONS_SUBJECT);
		try {
			((Rooster) ServiceManager.getServiceByName("EscalationRooster", true)).doCommandNow();
			assertTrue(got.await(10, TimeUnit.SECONDS));
		} finally {
			f.removeUpdateSubscriber(sub, com.velvedex.response.server.DataUpdater.HIBERNATIONS_SUBJECT);
		}
	}
}

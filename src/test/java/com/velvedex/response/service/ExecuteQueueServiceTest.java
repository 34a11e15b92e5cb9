package com.velvedex.response.service;

import static org.junit.Assert.*;

import com.velvedex.response.dblayer.VarList;
import com.velvedex.response.server.ObjectRetriever;
import com.velvedex.response.server.QueuedOperation;
import com.velvedex.response.server.ServiceManager;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/** A service started and stopped through ServiceManager, behind the licence step. */
public class ExecuteQueueServiceTest {

	@Test
	public void startsRunsStopsAndResumes() throws Exception {
		CmdLineServiceTest.base(null, null);
		ObjectRetriever.init();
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
}

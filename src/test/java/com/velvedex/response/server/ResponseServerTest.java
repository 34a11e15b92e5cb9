package com.velvedex.response.server;

import static org.junit.Assert.*;

import com.velvedex.common.util.Debug;
import com.velvedex.response.auth.ObjectServerAuthenticator;
import com.velvedex.response.client.ORBClient;
import com.velvedex.response.common.ActionTreeProcessingException;
import com.velvedex.response.common.RespException;
import com.velvedex.response.common.ServerList;
import com.velvedex.response.common.Util;
import com.velvedex.response.dblayer.ActionTreeError;
import com.velvedex.response.dblayer.VarList;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamConstants;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.rmi.registry.LocateRegistry;
import java.rmi.server.RMISocketFactory;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.subethamail.smtp.helper.SimpleMessageListener;
import org.subethamail.smtp.server.SMTPServer;

/**
 * Runs the server side in a child JVM (main below): ResponseServer is started as main() starts it and
 * stays at its licence step (the FlexLM stand-in refuses); the child then builds what the start builds
 * after that step (authenticator, embedded web server, ObjectRetriever, primary mode, registry). This
 * JVM logs in over RMI as ORBClient does and fetches the server's pages, then ShutdownTrigger (own JVM,
 * it calls System.exit) shuts the server down.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ResponseServerTest
{
	/**
	 * base is the temp install dir, passed to the child as -Dbase.directory. log holds the child's
	 * stdout and stderr together.
	 */
	static Path base, log;
	static Process server;
	static int httpPort;

	/** The server side: ResponseServer.main up to its licence step, then the steps after it. */
	public static void main(String[] a) throws Exception {
		Debug.start();
		ORBClient.runningInServer = true;
		int port = ServerList.getPorts("server.props", Util.getServerName())[0];
		// The socket factory gets the same port that the registry is created on below.
		RMISocketFactory.setSocketFactory(new SuperCoolSocketFactory(port));
		// The constructor stays at its licence step and does not return. It runs on a daemon
		// thread so that it neither blocks these steps nor keeps the JVM alive.
		Thread lic = new Thread(() -> {
			try { new ResponseServer(); } catch (Exception e) { Debug.printStackTrace(e); }
		});
		lic.setDaemon(true);
		lic.start();
		// There is no timeout here. The parent's awaitLog bounds the wait and kills the process in
		// stopServer.
		while (ResponseServer.getResponseServer() == null)
			Thread.sleep(20);
		try {
			ResponseServer.authenticator = new ObjectServerAuthenticator();
			// initializeHTTPServer is called through reflection with access checks turned off.
			Method http = ResponseServer.class.getDeclaredMethod("initializeHTTPServer");
			http.setAccessible(true);
			http.invoke(ResponseServer.getResponseServer());
			ObjectRetriever.init();
			ServerWatcher.startPrimaryMode();
			// Connections are allowed only once the services above exist and before the registry
			// bind exposes the server.
			ResponseServer.setOkToAcceptConnections(true);
			LocateRegistry.createRegistry(port).bind("ResponseServer", ResponseServer.getResponseServer());
			// The parent waits for this exact line. Any failure before it exits with 1, so the
			// parent sees the process die and prints its log.
			System.out.println("READY");
		} catch (Throwable t) {
			t.printStackTrace();
			System.exit(1);
		}
	}

	/**
	 * Closing the socket releases the port, so the number can be written into the child's
	 * settings.
	 */
	static int freePort() throws Exception {
		try (ServerSocket s = new ServerSocket(0)) { return s.getLocalPort(); }
	}

	/**
	 * Starts the same java binary with this classpath and the temp base dir. The add-opens flags
	 * let unnamed-module code reflect into java.lang and java.util.
	 */
	static Process java(String main, File out, String... props) throws Exception {
		List<String> cmd = new java.util.ArrayList<>(Arrays.asList(System.getProperty("java.home") + "/bin/java",
				"--add-opens", "java.base/java.lang=ALL-UNNAMED", "--add-opens", "java.base/java.util=ALL-UNNAMED",
				"-Djava.awt.headless=true", "-Dbase.directory=" + base, "-Dname=NCI"));
		cmd.addAll(Arrays.asList(props));
		cmd.addAll(Arrays.asList("-cp", System.getProperty("java.class.path"), main));
		return new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(out).start();
	}

	@BeforeClass
	public static void startServer() throws Exception {
		// Each run works on a copy of etc/, so the appended settings never change the checked-in
		// files.
		base = Files.createTempDirectory("nci");
		Path etc = Files.createDirectory(base.resolve("etc"));
		try (Stream<Path> s = Files.list(new File("etc").toPath())) {
			for (Path p : (Iterable<Path>) s::iterator)
				Files.copy(p, etc.resolve(p.getFileName()));
		}
		// Each listener gets its own free port. APPEND keeps the copied settings, and the leading
		// newline keeps each override off a last line that lacks one.
		Files.writeString(etc.resolve("nci.dat"), "NCI\n{\n\tPrimary: 127.0.0.1 " + freePort() + "\n}\n");
		Files.writeString(etc.resolve("NCI_cmdlineservice.props"), "\nimpact.cmdlineservice.port=" + freePort() + "\n",
				StandardOpenOption.APPEND);
		Files.writeString(etc.resolve("NCI_server.props"), "\nimpact.server.http.port=" + (httpPort = freePort()) + "\n",
				StandardOpenOption.APPEND);
		// a_webServletShowsTypeByName looks up this type by the name Site. Its definition is
		// written on the next line.
		Files.writeString(etc.resolve("NCI_typelist"), "41:Site:star.gif:INTERNAL:com.velvedex.response.dblayer.TypeSummary\n",
				StandardOpenOption.APPEND);
		Files.writeString(etc.resolve("Site.type"), "Site.INTERNALSTORED.USERPARAMETERS= WITHDEFAULTS{{'Name', STRING, 'Name', '', 'Name', 'true', '', '', TRUE, FALSE}}\n");
		// Policies saved as the server keeps them and listed for loading at start: TimedFail, one node whose action fails;
		// Mail, one SendEmail node whose To, Subject and Body come from the request (the SMTP server is the test's).
		Files.createDirectory(base.resolve("actions"));
		savePolicy(base, "TimedFail", "Activate", "ThePage = 'before'; PolicyName = Parameters.t;");
		savePolicy(base, "Mail", "SendEmail", "ThePage = 'sent'; To = Parameters.to; Subject = Parameters.s; Body = Parameters.b;");
		Files.writeString(etc.resolve("NCI_emailsenderservice.props"),
				"\nimpact.emailsenderservice.smtphost=127.0.0.1\nimpact.emailsenderservice.senderaddress=impact@nci.test\n",
				StandardOpenOption.APPEND);
		// Both saved policies are listed here so the server loads them at start.
		Files.writeString(etc.resolve("NCI_actiontreelist"), "NCI_TimedFail.ant\nNCI_Mail.ant\n");
		// app3p is linked from the working dir, not copied.
		Files.createSymbolicLink(base.resolve("app3p"), new File("app3p").getAbsoluteFile().toPath());
		// This JVM reads the same base dir too, for the classes used directly here, such as
		// BasicServletService.
		System.setProperty("base.directory", base.toString());
		log = base.resolve("server.log");
		server = java(ResponseServerTest.class.getName(), log.toFile());
		awaitLog("READY");
	}

	/** Waits for the server's log to show the line (the licence step logs on its own thread). */
	static void awaitLog(String line) throws Exception {
		// The wait is at most 2400 × 50 ms, about two minutes. It stops early if the child exits,
		// and the assert then shows the whole log.
		for (int i = 0; i < 2400 && server.isAlive() && !Files.readString(log).contains(line); i++)
			Thread.sleep(50);
		assertTrue(Files.readString(log), Files.readString(log).contains(line));
	}

	@AfterClass
	public static void stopServer() {
		if (server != null)
			server.destroyForcibly();
	}

	@Test
	public void a_rmiLoginGivesWorkingFacade() throws Exception {
		FacadeIfc facade = ORBClient.connectToFacade("NCI", "impact", "impact");
		assertTrue(facade.isPrimary());
		assertEquals("NCI", facade.getServerName());
		assertTrue(Arrays.asList(facade.getAvailableServiceNames()).contains("EventBroker"));
		// The licence step logs on its own thread at its own pace, so this line is waited for
		// rather than read once.
		awaitLog("License failure");
	}

	/** Writes actions/NCI_<name>.ant, a one-node policy that runs action after the given assignments. */
	static void savePolicy(Path base, String name, String action, String assignments) throws Exception {
		// Layout: the class marker line, then each field as **FIELD:name, its value and a closing
		// **, then **FIELDSDONE.
		Files.writeString(base.resolve("actions/NCI_" + name + ".ant"), "**CLASS:com.velvedex.response.memento.ActionNodeMemento\n**FIELD:actionNodeName\n"
				+ name + "\n**\n**FIELD:actionName\n" + action + "\n**\n**FIELD:initialVarMappingExpression\n" + assignments + "\n**\n**FIELDSDONE\n");
	}

	static String get(String path) throws Exception {
		return new String(new URL("http://127.0.0.1:" + httpPort + path).openStream().readAllBytes());
	}

	/** A policy run over HTTP whose action fails answers with the action's error. */
	@Test
	public void a_httpPolicyAnswersItsActionsError() throws Exception {
		// t becomes PolicyName, so Activate is asked for a policy that does not exist.
		String page = get("/servlet/com.velvedex.response.servlet.HTTPActionTreeServlet?PRTL_action=TimedFail&t=NoSuchType");
		assertTrue(page, page.contains("Could not get policy named NoSuchType"));
	}

	static String mail(String to, String subject, String body) throws Exception {
		// Subject and body are URL-encoded because they hold spaces. The address is sent as is,
		// and an empty one gives "to=".
		return get("/servlet/com.velvedex.response.servlet.HTTPActionTreeServlet?PRTL_action=Mail&to=" + to
				+ "&s=" + URLEncoder.encode(subject, "UTF-8") + "&b=" + URLEncoder.encode(body, "UTF-8")).trim();
	}

	/** A policy run over HTTP with SendEmail mails through the EmailSenderService's host; an empty To, which that host refuses, answers the action's error. */
	@Test
	public void a_httpPolicySendsEmail() throws Exception {
		List<String> got = new ArrayList<>(); // each delivery: envelope sender and recipient, then the mail as received
		// The settings written in startServer name only the SMTP host, so the listener takes port
		// 25 on loopback.
		SMTPServer smtp = SMTPServer.port(25).bindAddress(InetAddress.getByName("127.0.0.1")).simpleMessageListener(new SimpleMessageListener() {
			public boolean accept(String from, String to) {
				// Refusing an empty recipient gives the 553 reply that the third request expects.
				return !to.isEmpty();
			}

			public void deliver(String from, String to, InputStream data) throws IOException {
				got.add(from + " " + to + "\n" + new String(data.readAllBytes()));
			}
		}).build();
		smtp.start();
		String[][] mails = { { "ops@site.test", "Link down", "Router r1 lost its uplink." }, { "noc@site.test", "Link up", "r1 is back." } };
		try {
			for (String[] m : mails)
				assertEquals("sent", mail(m[0], m[1], m[2]));
			String page = mail("", "x", "y");
			assertTrue(page, page.contains("SMTP server 127.0.0.1 refused the mail to : 553 <> address unknown."));
			// The refused mail is never delivered, so only the first two are recorded, in send
			// order.
			assertEquals(2, got.size());
			for (int i = 0; i < 2; i++)
				assertTrue(got.get(i), got.get(i).startsWith("impact@nci.test " + mails[i][0] + "\n") && got.get(i).endsWith(
						"\r\nFrom: impact@nci.test\r\nTo: " + mails[i][0] + "\r\nSubject: " + mails[i][1] + "\r\n\r\n" + mails[i][2] + "\r\n"));
		} finally {
			// Stopping in finally frees port 25 even when an assertion fails.
			smtp.stop();
		}
	}

	/** Every image and the stylesheet that the configuration documenter links are served. */
	@Test
	public void a_webDocLinksResolve() throws Exception {
		String page = get("/db/WebDoc.jsp");
		assertTrue(page, page.contains("/images/true.gif"));
		// Collects absolute paths after SRC=, SRC =, SRC=" and HREF=". Relative links are not
		// checked.
		Matcher m = Pattern.compile("(?:SRC ?=\"?|HREF=\")(/[^\" >]+)").matcher(page);
		while (m.find())
			assertEquals(m.group(1), 200, ((HttpURLConnection) new URL("http://127.0.0.1:" + httpPort + m.group(1)).openConnection()).getResponseCode());
	}

	/** The HTML view of a data item of the Types type, found by its name. */
	@Test
	public void a_webServletShowsTypeByName() throws Exception {
		assertEquals("<IMG HEIGHT=20 WIDTH=20 SRC=\"/images?imagename=pinkorb.gif\">Site",
				get("/servlet/com.velvedex.response.servlet.WebServlet?typeName=Types&orgNodeName=Site").trim());
	}

	/**
	 * The b_ prefix makes this run after every a_ test under NAME_ASCENDING. The c_ tests after it
	 * do not use the server.
	 */
	@Test
	public void b_shutdownTriggerStopsServer() throws Exception {
		File out = base.resolve("trigger.log").toFile();
		Process trigger = java("com.velvedex.response.trigger.ShutdownTrigger", out,
				"-Duser=impact", "-Dpassword=impact", "-Dreason=test stop");
		assertTrue(trigger.waitFor(30, TimeUnit.SECONDS));
		assertTrue(server.waitFor(60, TimeUnit.SECONDS));
		String said = Files.readString(out.toPath());
		assertEquals(said, 0, trigger.exitValue());
		assertTrue(said, said.contains("Shutdown completed."));
		// The child's exit status after a requested shutdown is 1.
		assertEquals(1, server.exitValue());
		assertTrue(Files.readString(log).contains("Dying --- reason: test stop"));
	}

	/**
	 * A failed policy's reply (its context holds the ActionTreeError that ActionNode adds) reads back in the client;
	 * written as RMI writes it (stream protocol 1: an Externalizable's data is not framed, so it must read back in step).
	 */
	@Test
	public void c_policyErrorReadsBackWithItsCause() throws Exception {
		VarList context = new VarList("Context");
		context.setVar("ActionTreeError", new ActionTreeError("no Type", "Lookup", "Lookup", 1));
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			// Protocol 1 matches how the class comment says RMI writes, so the Externalizable data
			// must read back field by field.
			out.useProtocolVersion(ObjectStreamConstants.PROTOCOL_VERSION_1);
			out.writeObject(new ActionTreeProcessingException("Lookup", new RespException("no Type"), context));
		}
		ActionTreeProcessingException back = (ActionTreeProcessingException)
				new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		assertEquals("no Type", back.getThrowable().getMessage());
		assertEquals("no Type", ((ActionTreeError) back.getContext().getVar("ActionTreeError")).getErrorMessage());
	}

	/** A weekend shift, Friday 18:00 to Tuesday 08:00 (the days set after the times, as its editor does), holds on the Saturday between. */
	@Test
	public void c_weekendShiftHoldsOnSaturday() throws Exception {
		com.velvedex.response.timerange.TimeRangeWeekly shift = new com.velvedex.response.timerange.TimeRangeWeekly();
		shift.setStartTime(18, 0);
		shift.setEndTime(8, 0);
		shift.setStartDay(java.util.Calendar.FRIDAY);
		shift.setEndDay(java.util.Calendar.TUESDAY);
		java.util.Calendar day = java.util.Calendar.getInstance();
		day.set(2026, java.util.Calendar.DECEMBER, 12, 12, 0); // a Saturday
		assertTrue(shift.isInRange(day.getTime()));
		day.set(2026, java.util.Calendar.DECEMBER, 16, 12, 0); // a Wednesday
		assertFalse(shift.isInRange(day.getTime()));
	}

	/** A policy run over HTTP that ends its HTTP session still answers its page. */
	@Test
	public void a_httpPolicyEndsItsSession() throws Exception {
		// The policy is sent over RMI and then run over HTTP, so this test needs the running
		// server.
		com.velvedex.response.memento.ActionNodeMemento m = new com.velvedex.response.memento.ActionNodeMemento("Logout");
		m.setActionName("DoNothing");
		m.setInitialVarMappingExpression("HTTPSession.Invalidate = true; ThePage = 'bye';");
		m.setRoot(true);
		ORBClient.connectToFacade("NCI", "impact", "impact").acceptActionNodeMemento(m);
		assertEquals("bye", get("/servlet/com.velvedex.response.servlet.HTTPActionTreeServlet?PRTL_action=Logout").trim());
	}

	/** The answer code of the web server on the port, or -1 when nothing answers there. */
	static int answer(int port) throws Exception {
		try {
			return ((HttpURLConnection) new URL("http://127.0.0.1:" + port + "/").openConnection()).getResponseCode();
		} catch (java.net.ConnectException e) {
			return -1;
		}
	}

	/** Two servlet services share one web server: it stays up while either runs, and a service stopped and started again serves again. */
	@Test
	public void a_servletServicesShareAndRestartTheirServer() throws Exception {
		// This gives catalina.home a conf/tomcat-users.xml with no users.
		Path home = Files.createDirectories(base.resolve("catalina/conf"));
		Files.writeString(home.resolve("tomcat-users.xml"), "<tomcat-users/>");
		System.setProperty("catalina.home", home.getParent().toString());
		int port = freePort();
		// Both services read this one file, so they share the port.
		Files.writeString(base.resolve("etc/NCI_basicservletservice.props"), "impact.http.port=" + port + "\n");
		BasicServletService one = new BasicServletService("BasicServletService"), two = new BasicServletService("BasicServletService2");
		one.startRunning();
		two.startRunning();
		two.stopRunning();
		// A 404 means a web server still answers on the port; -1 means nothing listens there.
		assertEquals(404, answer(port));
		one.stopRunning();
		assertEquals(-1, answer(port));
		one.startRunning();
		assertEquals(404, answer(port));
		one.stopRunning();
	}
}

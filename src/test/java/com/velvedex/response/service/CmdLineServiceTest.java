package com.velvedex.response.service;

import static org.junit.Assert.*;

import com.velvedex.response.auth.ObjectServerAuthenticator;
import com.velvedex.response.server.ObjectRetriever;
import com.velvedex.response.server.ResponseServer;
import com.velvedex.response.server.Service;
import com.velvedex.response.server.ServiceManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The policy console behind the licence step: settings in a temp base dir (the console on a free
 * loopback port), ObjectRetriever.init(), the ObjectServer authenticator the server builds by default,
 * then CmdLineService started as ServiceManager.doAutoStartup starts it; a plain socket talks to it.
 */
public class CmdLineServiceTest {

	static int port;
	static Service service;

	/** Copies etc/ into a temp base dir, appends extra settings to one file, and points the server at it. */
	static Path base(String file, String extra) throws Exception {
		// etc/ is read relative to the working dir. Each call makes a new temp dir.
		Path base = Files.createTempDirectory("nci"), etc = Files.createDirectory(base.resolve("etc"));
		for (Path p : Files.newDirectoryStream(Paths.get("etc")))
			Files.copy(p, etc.resolve(p.getFileName()));
		if (file != null)
			Files.write(etc.resolve(file), extra.getBytes(), StandardOpenOption.APPEND);
		// This is a JVM-wide setting. ExecuteQueueServiceTest calls this method too, and the last
		// call wins.
		System.setProperty("base.directory", base.toString());
		return base;
	}

	@BeforeClass
	public static void start() throws Exception {
		try (ServerSocket s = new ServerSocket(0)) { port = s.getLocalPort(); }
		base("NCI_cmdlineservice.props", "\nimpact.cmdlineservice.port=" + port + "\n");
		ObjectRetriever.init();
		// The field is static and is set by reflection before the service starts; the console logs
		// in through it.
		Field f = ResponseServer.class.getDeclaredField("authenticator");
		f.setAccessible(true);
		f.set(null, new ObjectServerAuthenticator());
		service = ServiceManager.getServiceByName("CmdLineService", true);
		service.startRunning();
		// The wait is at most 1200 × 50 ms, one minute.
		for (int i = 0; i < 1200 && !service.isRunning(); i++)
			Thread.sleep(50);
		assertTrue(service.isRunning());
	}

	@AfterClass
	public static void stop() throws Exception {
		ServiceManager.stopService("CmdLineService");
	}

	static String[] session(String user, String pwd, String... lines) throws Exception {
		try (Socket s = new Socket(InetAddress.getLoopbackAddress(), port)) {
			// A 10 s read timeout makes a missing line fail the test rather than hang it.
			s.setSoTimeout(10000);
			BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
			PrintWriter out = new PrintWriter(s.getOutputStream(), true);
			assertEquals("Netcool/Impact Command Line Interface for server NCI", in.readLine());
			out.println(user);
			out.println(pwd);
			// answers[0] is the login reply. Each following entry answers one line, and the last
			// holds what follows QUIT, or null once the server has closed.
			String[] answers = new String[lines.length + 2];
			// The login and password prompts end without a newline, so they arrive on the same
			// line as the login reply.
			answers[0] = in.readLine();
			for (int i = 0; i < lines.length; i++) {
				out.println(lines[i]);
				answers[i + 1] = in.readLine();
				// Every answer is followed by its own READY line.
				assertEquals("READY", in.readLine());
			}
			// QUIT is sent only after a successful login. After a refusal the server has already
			// closed, so the last read returns null.
			if (answers[0].endsWith("READY"))
				out.println("QUIT");
			answers[lines.length + 1] = in.readLine();
			return answers;
		}
	}

	/** A logged-in session evaluates statements; the session keeps its variables between lines. */
	@Test
	public void sessionEvaluatesStatements() throws Exception {
		String[] a = session("impact", "impact", "x = 3 + 4;", "y = x * 2; Log('y is ' + y);");
		assertEquals("login: Password: READY", a[0]);
		// The first line answers 7, the value of 3 + 4. On the second, x still holds 7 from the
		// first line, so y is 14 and the Log output is the answer.
		assertEquals("7", a[1]);
		assertEquals("y is 14", a[2]);
		assertNull(a[3]);
	}

	/** A wrong password is refused and the connection closed. */
	@Test
	public void wrongPasswordIsRefused() throws Exception {
		String[] a = session("impact", "wrong");
		assertEquals("login: Password: Could not authenticate: Could not authenticate user impact to Object Server.", a[0]);
		assertNull(a[1]);
	}
}

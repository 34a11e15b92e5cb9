package com.velvedex.response;

import static org.junit.Assert.*;

import com.velvedex.response.dblayer.Type;
import com.velvedex.response.server.ObjectRetriever;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;

import org.junit.Test;

/**
 * The Exporter and Importer commands, each in its own JVM as they are started (both exit): a type
 * exported from one base dir is imported into another, where the server then finds it.
 */
public class ExporterTest {

	static Path base() throws Exception {
		Path base = Files.createTempDirectory("nci"), etc = Files.createDirectory(base.resolve("etc"));
		for (Path p : Files.newDirectoryStream(Paths.get("etc")))
			Files.copy(p, etc.resolve(p.getFileName()));
		return base;
	}

	static void run(Class main, Path base, String... args) throws Exception {
		java.util.List<String> cmd = new java.util.ArrayList<>(java.util.Arrays.asList(
				System.getProperty("java.home") + "/bin/java", "-Djava.awt.headless=true",
				"-Dbase.directory=" + base, "-cp", System.getProperty("java.class.path"), main.getName()));
		cmd.addAll(java.util.Arrays.asList(args));
		File log = File.createTempFile("nci", ".log");
		Process p = new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(log).start();
		assertTrue(p.waitFor(60, java.util.concurrent.TimeUnit.SECONDS));
		assertEquals(new String(Files.readAllBytes(log.toPath())), 0, p.exitValue());
	}

	@Test
	public void typeRoundTrips() throws Exception {
		Path from = base(), to = base(), dir = Files.createTempDirectory("export");
		Files.write(from.resolve("etc/NCI_typelist"),
				"15:Customer:Customer.gif:INTERNAL:com.velvedex.response.dblayer.TypeSummary\n".getBytes(),
				StandardOpenOption.APPEND);
		run(Exporter.class, from, dir.toString(), "Customer");
		assertEquals("Customer", new String(Files.readAllBytes(dir.resolve("typenames"))).trim());
		run(Importer.class, to, dir.toString(), "Customer");
		System.setProperty("base.directory", to.toString());
		ObjectRetriever.init();
		Type t = ObjectRetriever.getTypeList().getType("Customer");
		assertNotNull(t);
		assertEquals("com.velvedex.response.dblayer.InternalOrgNode", t.getCreateOrgNodeClassName());
	}
}

package com.velvedex.response;

import static org.junit.Assert.*;

import com.velvedex.response.server.ObjectRetriever;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;

import org.junit.Test;

/**
 * The Exporter and Importer commands, each in its own JVM as they are started (both exit): the types
 * of one base dir (with an internal and a SQL type) are exported and imported into another, where
 * the server then finds them.
 */
public class ExporterTest {

	/**
	 * Each base dir gets its own copy of the project's etc/, so the export and import sides never
	 * share or alter the checked-in files.
	 */
	static Path base() throws Exception {
		Path base = Files.createTempDirectory("nci"), etc = Files.createDirectory(base.resolve("etc"));
		for (Path p : Files.newDirectoryStream(Paths.get("etc")))
			Files.copy(p, etc.resolve(p.getFileName()));
		return base;
	}

	/**
	 * Runs a main class in a child JVM with base.directory set to the given dir and the test's own
	 * class path. It fails unless the child exits with 0 within 60 seconds, and the child's output
	 * becomes the failure message.
	 */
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
	public void typesRoundTrip() throws Exception {
		Path from = base(), to = base(), dir = Files.createTempDirectory("export");
		// Appends one INTERNAL and one SQL type to the copied type list, so both kinds go through
		// export and import.
		Files.write(from.resolve("etc/NCI_typelist"),
				("15:Customer:Customer.gif:INTERNAL:com.velvedex.response.dblayer.TypeSummary\n"
						+ "16:Node:pinkorb.gif:SQL:com.velvedex.response.dblayer.TypeSummary\n").getBytes(),
				StandardOpenOption.APPEND);
		run(Exporter.class, from, dir.toString());
		assertTrue(Files.readAllLines(dir.resolve("typenames")).containsAll(java.util.Arrays.asList("Customer", "Node")));
		run(Importer.class, to, dir.toString());
		// The server reads base.directory from this system property, so it must point at the
		// imported base before init.
		System.setProperty("base.directory", to.toString());
		ObjectRetriever.init();
		// The kind in the type list decides the node class: INTERNAL gives InternalOrgNode, SQL
		// gives SQLOrgNode.
		assertEquals("com.velvedex.response.dblayer.InternalOrgNode",
				ObjectRetriever.getTypeList().getType("Customer").getCreateOrgNodeClassName());
		assertEquals("com.velvedex.response.dblayer.SQLOrgNode",
				ObjectRetriever.getTypeList().getType("Node").getCreateOrgNodeClassName());
	}

	/** With two or more type names, only the named types are exported and imported. */
	@Test
	public void namedTypesOnly() throws Exception {
		Path from = base(), to = base(), dir = Files.createTempDirectory("export");
		Files.write(from.resolve("etc/NCI_typelist"),
				("15:Customer:Customer.gif:INTERNAL:com.velvedex.response.dblayer.TypeSummary\n"
						+ "16:Node:pinkorb.gif:INTERNAL:com.velvedex.response.dblayer.TypeSummary\n"
						+ "17:Site:pinkorb.gif:INTERNAL:com.velvedex.response.dblayer.TypeSummary\n").getBytes(),
				StandardOpenOption.APPEND);
		run(Exporter.class, from, dir.toString(), "Customer", "Node", "Site");
		assertEquals(new java.util.TreeSet<>(java.util.Arrays.asList("Customer", "Node", "Site")),
				new java.util.TreeSet<>(Files.readAllLines(dir.resolve("typenames"))));
		// All three types are exported by name but only two are imported, so Site must be absent
		// from the target list.
		run(Importer.class, to, dir.toString(), "Customer", "Node");
		String list = new String(Files.readAllBytes(to.resolve("etc/NCI_typelist")));
		assertTrue(list, list.contains(":Customer:") && list.contains(":Node:") && !list.contains(":Site:"));
	}
}

package com.velvedex.response.dbbuild;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.velvedex.common.license.BogusFlexLicenseMgrImpl;
import com.velvedex.common.util.SizedEnumerationIfc;
import com.velvedex.response.dblayer.OrgNode;
import com.velvedex.response.dblayer.Type;
import com.velvedex.response.dblayer.VarList;
import com.velvedex.response.javacc.VMEParser;
import com.velvedex.response.server.ObjectRetriever;
import com.velvedex.response.server.ResponseServer;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Properties;
import java.util.TreeSet;
import org.junit.BeforeClass;
import org.junit.Test;

/** nci_bind's commands, run on a copy of etc/ (the server's paths are fixed once per JVM, so the tests share it). */
public class BindConfigTest {

    static File etc;

    @BeforeClass
    public static void base() throws Exception {
        File base = Files.createTempDirectory("bindconfig").toFile();
        etc = new File(base, "etc");
        etc.mkdirs();
        for (File f : new File("etc").listFiles())
            if (f.isFile())
                Files.copy(f.toPath(), new File(etc, f.getName()).toPath());
        // a fresh install: no actions and no services bound
        new FileWriter(new File(etc, "NCI_actions.props")).close();
        new FileWriter(new File(etc, "NCI_services.props")).close();
        System.setProperty("base.directory", base.getPath());
    }

    @Test
    public void bindsTheDefaultActionsAndServices() throws Exception {
        new BindConfig("A", "dummydb", null);
        new BindConfig("S", "dummydb", null);

        Properties actions = load(new File(etc, "NCI_actions.props"));
        int n = Integer.parseInt(actions.getProperty("impact.actions.numactions"));
        boolean found = false;
        for (int i = 1; i <= n; i++) {
            // every written action has its class
            Class.forName(actions.getProperty("impact.actions." + i + ".class"));
            found |= "LookupByKey".equals(actions.getProperty("impact.actions." + i + ".name"));
        }
        // 19 default actions (GetMetric is listed twice; the second is refused as already there)
        assertEquals(19, n);
        assertTrue(found);
        Properties services = load(new File(etc, "NCI_services.props"));
        assertEquals("8", services.getProperty("impact.services.numservices"));
        assertEquals("com.velvedex.response.broker.EventBroker", services.getProperty("impact.services.1.class"));
        assertEquals("EventBroker", services.getProperty("impact.services.1.name"));
    }

    /**
     * FLATTEN, behind the licence step: an internal type's rows become a flat-file type that is read
     * by key and by filter; before it, a refused licence leaves the type list as it was.
     */
    @Test
    public void flattenedInternalTypeIsReadByKeyAndByFilter() throws Exception {
        try (FileWriter w = new FileWriter(new File(etc, "NCI_typelist"), true)) {
            w.write("41:Site:pinkorb.gif:INTERNAL:com.velvedex.response.dblayer.TypeSummary\n");
        }
        try (FileWriter w = new FileWriter(new File(etc, "Site.type"))) {
            w.write("Site.INTERNALSTORED.USERPARAMETERS= WITHDEFAULTS{{'Name', STRING, 'Name', '', 'Name', 'true', '', '', TRUE, FALSE}, "
                + "{'site', STRING, 'site', '', 'site', 'true', '', '', TRUE, FALSE}, {'count', INTEGER, 'count', '', 'count', 'true', '', '', TRUE, FALSE}}\n");
        }
        ObjectRetriever.init();
        VarList v = new VarList();
        VMEParser.assignOrEvalExpression("INSERT INTO Site VALUES (Name='r1', site='london', count=5); "
            + "INSERT INTO Site VALUES (Name='r2', site='paris', count=12); INSERT INTO Site VALUES (Name='s1', site='london', count=7);", v, v);

        // with the licence refused (BindConfig on its own) the new type is not listed and the list is kept
        new BindConfig("FLATTEN", "dummydb", "Site", "SiteRefused");
        String list = new String(Files.readAllBytes(new File(etc, "NCI_typelist").toPath()));
        assertTrue(list, list.contains(":Site:") && !list.contains("SiteRefused"));

        Field lm = ResponseServer.class.getDeclaredField("licenseMgrIfc");
        lm.setAccessible(true);
        lm.set(null, new BogusFlexLicenseMgrImpl());
        new BindConfig("FLATTEN", "dummydb", "Site", "SiteFF");
        ObjectRetriever.init();

        Type ff = ObjectRetriever.getTypeList().getType("SiteFF");
        assertEquals("paris", ((OrgNode) ff.enumerateOrgNodesFromKey("r2").nextElement()).getVar("site"));
        assertEquals("[r1, s1]", names(ff.enumerateAllOrgNodes("site = 'london'")));
        assertEquals("[r2, s1]", names(ff.enumerateAllOrgNodes("count > 6")));
    }

    /** FLATTEN, behind the licence step: a key and a value holding an apostrophe and a comma are read back whole. */
    @Test
    public void flattenedValuesKeepApostrophesAndCommas() throws Exception {
        try (FileWriter w = new FileWriter(new File(etc, "Note.type"))) {
            w.write("Note.INTERNALSTORED.USERPARAMETERS= WITHDEFAULTS{{'Name', STRING, 'Name', '', 'Name', 'true', '', '', TRUE, FALSE}, "
                + "{'text', STRING, 'text', '', 'text', 'true', '', '', TRUE, FALSE}}\n");
        }
        ObjectRetriever.init();
        ObjectRetriever.getTypeList().add(new Type(43, "Note", "pinkorb.gif", "INTERNAL", "com.velvedex.response.dblayer.TypeSummary"));
        VarList v = new VarList();
        VMEParser.assignOrEvalExpression("INSERT INTO Note VALUES (Name=\"Joe's\", text=\"O'Hara, Paris\");", v, v);

        Field lm = ResponseServer.class.getDeclaredField("licenseMgrIfc");
        lm.setAccessible(true);
        lm.set(null, new BogusFlexLicenseMgrImpl());
        new BindConfig("FLATTEN", "dummydb", "Note", "NoteFF");

        OrgNode n = (OrgNode) ObjectRetriever.getTypeList().getType("NoteFF").enumerateAllOrgNodes().nextElement();
        assertEquals("Joe's", n.getVar("Key"));
        assertEquals("O'Hara, Paris", n.getVar("text"));
    }

    static String names(SizedEnumerationIfc e) throws Exception {
        TreeSet s = new TreeSet();
        while (e.hasMoreElements())
            s.add(((OrgNode) e.nextElement()).getVar("Name"));
        return s.toString();
    }

    static Properties load(File f) throws Exception {
        Properties p = new Properties();
        try (FileInputStream in = new FileInputStream(f)) {
            p.load(in);
        }
        return p;
    }
}

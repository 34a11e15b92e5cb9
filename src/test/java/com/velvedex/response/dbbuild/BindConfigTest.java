package com.velvedex.response.dbbuild;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.Properties;
import org.junit.Test;

/** nci_bind's default actions and services, written into a copy of etc/ with none bound yet. */
public class BindConfigTest {

    @Test
    public void bindsTheDefaultActionsAndServices() throws Exception {
        File base = Files.createTempDirectory("bindconfig").toFile();
        File etc = new File(base, "etc");
        etc.mkdirs();
        for (File f : new File("etc").listFiles())
            if (f.isFile())
                Files.copy(f.toPath(), new File(etc, f.getName()).toPath());
        // a fresh install: no actions and no services bound
        new FileWriter(new File(etc, "NCI_actions.props")).close();
        new FileWriter(new File(etc, "NCI_services.props")).close();
        System.setProperty("base.directory", base.getPath());

        new BindConfig("A", "dummydb", null);
        new BindConfig("S", "dummydb", null);

        Properties actions = load(new File(etc, "NCI_actions.props"));
        int n = Integer.parseInt(actions.getProperty("impact.actions.numactions"));
        boolean found = false;
        for (int i = 1; i <= n; i++)
            found |= "com.velvedex.response.action.SendEmail".equals(actions.getProperty("impact.actions." + i + ".class"))
                && "SendEmail".equals(actions.getProperty("impact.actions." + i + ".name"));
        // 19 default actions (GetMetric is listed twice; the second is refused as already there)
        assertEquals(19, n);
        assertTrue(found);
        Properties services = load(new File(etc, "NCI_services.props"));
        assertEquals("8", services.getProperty("impact.services.numservices"));
        assertEquals("com.velvedex.response.broker.EventBroker", services.getProperty("impact.services.1.class"));
        assertEquals("EventBroker", services.getProperty("impact.services.1.name"));
    }

    static Properties load(File f) throws Exception {
        Properties p = new Properties();
        try (FileInputStream in = new FileInputStream(f)) {
            p.load(in);
        }
        return p;
    }
}

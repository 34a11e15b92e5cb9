package com.velvedex.response.dblayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.velvedex.common.util.SizedEnumerationIfc;
import com.velvedex.precision.common.Encrypt;
import com.velvedex.response.action.ActionTreeExecutor;
import com.velvedex.response.auth.ObjectServerAuthenticator;
import com.velvedex.response.common.InformixSQLHandler;
import com.velvedex.response.common.MySQLSQLHandler;
import com.velvedex.response.common.OracleSQLHandler;
import com.velvedex.response.common.TransientActionNodeRepository;
import com.velvedex.response.common.TypeIdentifier;
import com.velvedex.response.memento.ActionDecisionBranchMemento;
import com.velvedex.response.memento.ActionNodeMemento;
import com.velvedex.response.server.ObjectRetriever;
import com.velvedex.response.server.ResponseServer;
import com.velvedex.response.server.ServerWatcher;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Properties;
import java.util.TreeSet;
import org.junit.Test;

/**
 * A SQL data type over a table in the local MariaDB (database ncp, user ncp), named in the
 * server's type list and configured in its .type file, loaded as the server loads its types; a
 * policy adds, updates and deletes its rows, and an UPDATE typed at the console changes one.
 */
public class SQLOrgNodeBagTest {

    static final String DRIVER = "org.mariadb.jdbc.Driver", URL = "jdbc:mariadb://127.0.0.1:3306/ncp";

    @Test
    public void listsAndFiltersTableRowsAsOrgNodes() throws Exception {
        try (Connection c = DriverManager.getConnection(URL, "ncp", "ncp"); Statement s = c.createStatement()) {
            s.execute("DROP TABLE IF EXISTS impacttest_node");
            s.execute("CREATE TABLE impacttest_node (id INT PRIMARY KEY, name VARCHAR(32), site VARCHAR(32))");
            s.execute("INSERT INTO impacttest_node VALUES (1, 'router1', 'london'), (2, 'router2', 'paris'), (3, 'switch1', 'london')");
        }
        File base = Files.createTempDirectory("sqltype").toFile(), etc = new File(base, "etc");
        etc.mkdirs();
        for (File f : new File("etc").listFiles())
            if (f.isFile())
                Files.copy(f.toPath(), new File(etc, f.getName()).toPath());
        System.setProperty("base.directory", base.getPath());
        try (FileWriter w = new FileWriter(new File(etc, "NCI_typelist"))) {
            w.write("20:Node:pinkorb.gif:SQL:com.velvedex.response.dblayer.TypeSummary\n");
        }
        try (FileWriter w = new FileWriter(new File(etc, "NCI_server.props"), true)) {
            w.write("impact.server.typefiltertokens=\\ =<>()\n"); // aliases inside parentheses too
        }
        try (FileWriter w = new FileWriter(new File(etc, "NCI_services.props"))) {
            w.write("impact.services.numservices=1\nimpact.services.1.name=CmdLineService\n"
                + "impact.services.1.class=com.velvedex.response.service.CmdLineService\n");
        }
        int port;
        try (ServerSocket free = new ServerSocket(0); FileWriter w = new FileWriter(new File(etc, "NCI_cmdlineservice.props"), true)) {
            w.write("\nimpact.cmdlineservice.port=" + (port = free.getLocalPort()) + "\n");
        }
        // the settings the type editor writes: connection, table, keys and the discovered fields
        UserParameters fields = new UserParametersWithDefaults(new MySQLSQLHandler().getSQLSchemaDiscoverer()
                .getTableSchema(DRIVER, new String[] {URL}, "ncp", "ncp", "impacttest_node", null, false, null));
        fields.setUserParameterAliases(new String[] {"id", "name", "Location"}); // an alias for site
        ((UserParametersWithDefaults) fields).setStrictTypeChecking(new boolean[] {false, false, true});
        Properties p = new Properties();
        p.setProperty("NAME", "Node");
        p.setProperty("CLASS", "SQL");
        String[][] attrs = {{"JDBCDRIVER", DRIVER}, {"URLS", URL}, {"DBUSERNAME", "ncp"},
            {"EPASSWORD", new Encrypt().encrypt("ncp")}, {"TABLENAME", "impacttest_node"}, {"KEYFIELDS.1", "id"},
            {"DISPLAYNAMEFIELD", "name"}, {"ENABLED", "true"}, {"USESEMICOLON", "false"},
            {"SQLHANDLERCLASSNAME", MySQLSQLHandler.class.getName()}, {"USERPARAMETERS", fields.getStringRep()}};
        for (String[] a : attrs)
            p.setProperty("Node.SQL." + a[0], a[1]);
        try (FileWriter w = new FileWriter(new File(etc, "Node.type"))) {
            p.store(w, null);
        }

        ObjectRetriever.init();

        Type node = ObjectRetriever.getTypeList().getType("Node");
        assertEquals(3, node.size());
        assertEquals("[router1, router2, switch1]", names(node.enumerateAllOrgNodes()));
        assertEquals("[router1, switch1]", names(node.enumerateAllOrgNodes("site = 'london'")));
        assertEquals("[router1, switch1]", names(node.enumerateAllOrgNodes("(Location = 'london')")));
        assertEquals("paris", ((OrgNode) node.enumerateOrgNodesFromKey(2).nextElement()).getVar("site"));

        // a policy adds, updates and deletes rows on the primary server (the type has no DB properties)
        ServerWatcher.startPrimaryMode();
        ActionNodeMemento policy = new ActionNodeMemento("EditNodes");
        policy.setRoot(true);
        policy.setActionName("DoNothing");
        policy.setInitialVarMappingExpression("INSERT INTO Node VALUES (id = 4, name = 'router4', site = 'rome'); "
            + "UPDATE Node SET site = 'berlin' WHERE id = 2; DELETE FROM Node WHERE id = 3;");
        TransientActionNodeRepository repo = ObjectRetriever.getTransientActionNodeRepository();
        repo.acceptActionNodeMemento(policy, null, true);
        ActionTreeExecutor.executeActionTreeStatic(0, 0, new VarList(),
            ObjectRetriever.getMessageAcceptor().getImmediateMessageProcessor(), repo.getActionNode("EditNodes"), false);
        try (Connection c = DriverManager.getConnection(URL, "ncp", "ncp"); Statement s = c.createStatement();
             ResultSet rs = s.executeQuery("SELECT GROUP_CONCAT(id, site ORDER BY id) FROM impacttest_node")) {
            rs.next();
            assertEquals("1london,2berlin,4rome", rs.getString(1));
        }
        // a value of the wrong type for site (strict type checking) fails the insert and writes no partial row
        policy = new ActionNodeMemento("AddBadNode");
        policy.setRoot(true);
        policy.setActionName("DoNothing");
        policy.setInitialVarMappingExpression("INSERT INTO Node VALUES (id = 5, name = 'router5', site = 7);");
        repo.acceptActionNodeMemento(policy, null, true);
        try {
            ActionTreeExecutor.executeActionTreeStatic(0, 0, new VarList(),
                ObjectRetriever.getMessageAcceptor().getImmediateMessageProcessor(), repo.getActionNode("AddBadNode"), false);
        } catch (Exception expected) {
        }
        try (Connection c = DriverManager.getConnection(URL, "ncp", "ncp"); Statement s = c.createStatement();
             ResultSet rs = s.executeQuery("SELECT COUNT(*) FROM impacttest_node WHERE id = 5")) {
            rs.next();
            assertEquals(0, rs.getInt(1));
        }

        // a policy whose action fails (Activate of a policy that does not exist) still writes the row
        // update its assignment deferred, before the error goes on
        policy = new ActionNodeMemento("MoveNodeAndFail");
        policy.setRoot(true);
        policy.setActionName("Activate");
        policy.setInitialVarMappingExpression("UPDATE Node SET site = 'madrid' WHERE id = 4; PolicyName = 'Nope';");
        repo.acceptActionNodeMemento(policy, null, true);
        VarList event = new VarList();
        event.setVar("ActionNodeName", "MoveNodeAndFail"); // as the event readers give it
        try {
            ActionTreeExecutor.executeActionTreeStatic(0, 0, event,
                ObjectRetriever.getMessageAcceptor().getImmediateMessageProcessor(), repo.getActionNode("MoveNodeAndFail"), false);
            fail();
        } catch (Exception e) {
            assertTrue(e.getMessage(), e.getMessage().endsWith("Could not get policy named Nope in Activate."));
        }
        try (Connection c = DriverManager.getConnection(URL, "ncp", "ncp"); Statement s = c.createStatement();
             ResultSet rs = s.executeQuery("SELECT site FROM impacttest_node WHERE id = 4")) {
            rs.next();
            assertEquals("madrid", rs.getString(1));
        }

        // the same kind of UPDATE typed at the CmdLineService console (started with the primary mode)
        Field auth = ResponseServer.class.getDeclaredField("authenticator");
        auth.setAccessible(true);
        auth.set(null, new ObjectServerAuthenticator());
        try (Socket s = new Socket("127.0.0.1", port)) {
            s.setSoTimeout(20000);
            s.getOutputStream().write("impact\nimpact\nUPDATE Node SET site = 'oslo' WHERE id = 1;\nQUIT\n".getBytes());
            new BufferedReader(new InputStreamReader(s.getInputStream())).lines().count();
        }
        try (Connection c = DriverManager.getConnection(URL, "ncp", "ncp"); Statement s = c.createStatement();
             ResultSet rs = s.executeQuery("SELECT site FROM impacttest_node WHERE id = 1")) {
            rs.next();
            assertEquals("oslo", rs.getString(1));
        }
    }

    static String names(SizedEnumerationIfc e) throws Exception {
        TreeSet s = new TreeSet();
        while (e.hasMoreElements())
            s.add(((OrgNode) e.nextElement()).getVar("name"));
        return s.toString();
    }

    /** A policy changes a row, its action ends (the change is written), then a later node changes the same row again. */
    @Test
    public void rowChangedAgainAfterAFlushIsWrittenToo() throws Exception {
        sqlType("HaNode", "ha_node", "site VARCHAR(32)", "(1, 'london')");

        // a policy of three nodes: find the row, change it (written when that node's action ends), change it again
        String[][] nodes = {{"FindRow", "LookupByFilter", "Type = 'HaNode'; Filter = 'id = 1';"},
            {"MoveRow", "DoNothing", "OrgNode.site = 'paris';"}, {"MoveRowAgain", "DoNothing", "OrgNode.site = 'rome';"}};
        ActionNodeMemento root = null, parent = null;
        for (String[] n : nodes) {
            ActionNodeMemento node = new ActionNodeMemento(n[0]);
            node.setRoot(root == null);
            node.setActionName(n[1]);
            node.setInitialVarMappingExpression(n[2]);
            if (root == null)
                root = node;
            else {
                ActionDecisionBranchMemento branch = new ActionDecisionBranchMemento("To" + n[0]);
                branch.setNextActionNodeMemento(node);
                parent.addBranch(branch);
            }
            parent = node;
        }
        TransientActionNodeRepository repo = ObjectRetriever.getTransientActionNodeRepository();
        repo.acceptActionNodeMemento(root, null, true);
        ActionTreeExecutor.executeActionTreeStatic(0, 0, new VarList(),
            ObjectRetriever.getMessageAcceptor().getImmediateMessageProcessor(), repo.getActionNode("FindRow"), false);
        try (Connection c = DriverManager.getConnection(URL, "ncp", "ncp"); Statement s = c.createStatement();
             ResultSet rs = s.executeQuery("SELECT site FROM ha_node WHERE id = 1")) {
            rs.next();
            assertEquals("rome", rs.getString(1));
            s.execute("DROP TABLE ha_node");
        }
    }

    /** A link by filter with two expressions, the first one's value shorter than its %...% text, finds its rows. */
    @Test
    public void linkByFilterSubstitutesEachExpression() throws Exception {
        Type t = sqlType("HaSite", "ha_site", "site VARCHAR(32), near VARCHAR(32)", "(1, 'a', 'b'), (2, 'b', 'c'), (3, 'c', 'a')");
        DynamicLinkInfoLookupByFilter near = new DynamicLinkInfoLookupByFilter();
        near.setFilterString("site IN ('%site%','%near%')");
        near.setRealTargetType(new TypeIdentifier(t));
        ((DynamicOrgNodeBagCustomization) t.getTypeCustomization()).getLinkInfos().addLinkInfo(near);
        TreeSet sites = new TreeSet();
        for (SizedEnumerationIfc e = ((OrgNode) t.enumerateOrgNodesFromKey(1).nextElement()).enumerateLinks(); e.hasMoreElements(); )
            sites.add(((OrgNode) e.nextElement()).getVar("site"));
        assertEquals("[a, b]", sites.toString());
        try (Connection c = DriverManager.getConnection(URL, "ncp", "ncp"); Statement s = c.createStatement()) {
            s.execute("DROP TABLE ha_site");
        }
    }

    /** A SQL type keyed by id over a new table of the given rows, added to the server's type list as nci_bind adds one. */
    private static Type sqlType(String name, String table, String columns, String rows, String[]... extra) throws Exception {
        try (Connection c = DriverManager.getConnection(URL, "ncp", "ncp"); Statement s = c.createStatement()) {
            s.execute("DROP TABLE IF EXISTS " + table);
            s.execute("CREATE TABLE " + table + " (id INT PRIMARY KEY, " + columns + ")");
            s.execute("INSERT INTO " + table + " VALUES " + rows);
        }
        if (!ObjectRetriever.isInitialized()) {
            File etc = new File(Files.createTempDirectory("sqltype").toFile(), "etc");
            etc.mkdirs();
            for (File f : new File("etc").listFiles())
                if (f.isFile())
                    Files.copy(f.toPath(), new File(etc, f.getName()).toPath());
            new FileWriter(new File(etc, "NCI_services.props")).close(); // no services
            System.setProperty("base.directory", etc.getParent());
            ObjectRetriever.init();
            ServerWatcher.startPrimaryMode();
        }
        Properties p = new Properties();
        String[][] attrs = {{"JDBCDRIVER", DRIVER}, {"URLS", URL}, {"DBUSERNAME", "ncp"},
            {"EPASSWORD", new Encrypt().encrypt("ncp")}, {"TABLENAME", table}, {"KEYFIELDS.1", "id"},
            {"DISPLAYNAMEFIELD", "site"}, {"ENABLED", "true"}, {"USESEMICOLON", "false"},
            {"SQLHANDLERCLASSNAME", MySQLSQLHandler.class.getName()}, {"USERPARAMETERS", new UserParametersWithDefaults(new MySQLSQLHandler()
                .getSQLSchemaDiscoverer().getTableSchema(DRIVER, new String[] {URL}, "ncp", "ncp", table, null, false, null)).getStringRep()}};
        for (String[][] list : new String[][][] {attrs, extra})
            for (String[] a : list)
                p.setProperty(name + ".SQL." + a[0], a[1]);
        try (FileWriter w = new FileWriter(new File(System.getProperty("base.directory"), "etc/" + name + ".type"))) {
            p.store(w, null);
        }
        Type t = new Type(name, SQLOrgNode.class.getName(), TypeSummary.class.getName(), "pinkorb.gif");
        ObjectRetriever.getTypeList().add(t);
        return t;
    }

    @Test
    public void batchDeleteKeepsRowsOutsideTheRestriction() throws Exception {
        Type t = hbType("HbRestricted", new String[] {"RESTRICTWHERECLAUSE", "site = 'london'"});
        t.executeBatchDelete("id > 1");
        assertEquals("1,2", hbIds());
    }

    @Test
    public void replicatedInsertFailingOnEveryDatabaseIsReported() throws Exception {
        Type t = hbType("HbReplicated", new String[] {"NUMDBPROPERTIES", "1"},
            new String[] {"DBPROPERTY.1.NAME", SQLOrgNodeBag.REPLICATE_CHANGES_PROP}, new String[] {"DBPROPERTY.1.VALUE", "true"});
        OrgNode row = t.instantiateOrgNode(SQLOrgNode.class.getName());
        row.setVar("id", 1); // a key the table already holds
        row.setVar("name", "router9");
        try {
            t.add(row);
            fail();
        } catch (Exception expected) {
        }
        assertEquals("1,2,3", hbIds());
    }

    @Test
    public void listsRowsByAStringKeyFieldNamedInAnotherCase() throws Exception {
        Type t = hbType("HbNamed", new String[] {"KEYFIELDS.1", "NAME"});
        assertEquals("[router1, router2, switch1]", names(t.enumerateAllOrgNodes()));
    }

    @Test
    public void theInformixHandlerInsertsUnsetBooleanAndTextAsNull() throws Exception {
        // the driver gives BIT as Types.BIT and LONGTEXT as LONGVARCHAR, which Informix's schema discovery
        // takes for a boolean and a large object
        Type t = sqlType("IfxNode", "ifx_node", "up BIT(1), note LONGTEXT", "(1, 1, 'x')", new String[] {"SQLHANDLERCLASSNAME",
            InformixSQLHandler.class.getName()}, new String[] {"URLS", URL + "?transformedBitIsBoolean=false"});
        OrgNode row = t.instantiateOrgNode(SQLOrgNode.class.getName());
        row.setVar("id", 2); // no value for up or note
        t.add(row);
        try (Connection c = DriverManager.getConnection(URL, "ncp", "ncp"); Statement s = c.createStatement();
             ResultSet rs = s.executeQuery("SELECT GROUP_CONCAT(id, ':', IFNULL(up + 0, '-'), IFNULL(note, '-') ORDER BY id) FROM ifx_node")) {
            rs.next();
            assertEquals("1:1x,2:--", rs.getString(1));
            s.execute("DROP TABLE ifx_node");
        }
    }

    @Test
    public void theOracleHandlerWritesAnUnsetBooleanAsNull() throws Exception {
        assertEquals("null", new OracleSQLHandler().getSQLForObject("up", null, UserParameters.BOOLEAN_TYPE, false));
    }

    /** A SQL type over a fresh table hb_node of three rows. */
    static Type hbType(String name, String[]... extra) throws Exception {
        return sqlType(name, "hb_node", "name VARCHAR(32), site VARCHAR(32)",
            "(1, 'router1', 'london'), (2, 'router2', 'paris'), (3, 'switch1', 'london')", extra);
    }

    static String hbIds() throws Exception {
        try (Connection c = DriverManager.getConnection(URL, "ncp", "ncp"); Statement s = c.createStatement();
             ResultSet rs = s.executeQuery("SELECT GROUP_CONCAT(id ORDER BY id) FROM hb_node")) {
            rs.next();
            return rs.getString(1);
        }
    }
}

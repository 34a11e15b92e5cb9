package com.velvedex.common.datasource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.velvedex.common.config.GenericConfigRepository;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import org.junit.Test;

/** The pool on the local MariaDB (user ncp of etc's topoviz database). */
public class JDBCVirtualConnectionManagerTest {

    static final String URL = "jdbc:mariadb://127.0.0.1:3306/ncp";

    @Test
    public void aReturnedConnectionIsReused() throws Exception {
        JDBCVirtualConnection vc = JDBCVirtualConnectionManager.getVirtualConnection("ncp", "ncp",
                "org.mariadb.jdbc.Driver", URL);
        // the same user/password/url tuple shares one pool
        assertSame(vc, JDBCVirtualConnectionManager.getVirtualConnection("ncp", "ncp", "org.mariadb.jdbc.Driver", URL));
        Connection c = vc.getConnection();
        vc.doneWith(c);
        assertSame(c, vc.getConnection());
        vc.doneWith(c);
        // statements run on the pooled connection and hand it back: still one connection open
        JDBCVirtualStatement st = vc.createStatement();
        ResultSet rs = st.executeQuery("SELECT 1");
        rs.next();
        assertEquals(1, rs.getInt(1));
        st.close();
        assertEquals(1, vc.allConnectionsBag.size());
        assertEquals(0, vc.getConnectionsInUse());
    }

    @Test
    public void aWaiterGetsANewConnectionWhenTheBusyOneIsDropped() throws Exception {
        // a pool of one: the second caller waits while the first one holds the connection
        JDBCVirtualConnection vc = new JDBCVirtualConnection("ncp", "ncp", "org.mariadb.jdbc.Driver", URL, null, 1);
        Connection busy = vc.getConnection();
        FutureTask<Connection> waiter = getConnectionInBackground(vc);
        // the first caller's statement failed on its connection, which the pool drops
        vc.invalidateConnection(busy, true);
        Connection got = waiter.get(20, TimeUnit.SECONDS);
        assertNotSame(busy, got);
        vc.doneWith(got);
    }

    @Test
    public void poolSizeComesFromThePropsDirectory() throws Exception {
        Path dir = Files.createTempDirectory("props");
        Files.writeString(dir.resolve("NCI_server.props"), "");
        Files.writeString(dir.resolve("NCI_datasource.props"), "maxsqlconnections=2\n");
        System.setProperty("impact.props.directory", dir.toString());
        GenericConfigRepository.clearPropertiesCache(); // the other test may have read etc/ first
        try {
            assertEquals(2, JDBCVirtualConnectionManager.getVirtualConnection("ncp", "ncp",
                    "org.mariadb.jdbc.Driver", URL + "?connectTimeout=5000").maxConnections);
        } finally {
            System.clearProperty("impact.props.directory");
        }
    }

    @Test
    public void anUpdateIsRetriedOnANewConnectionWhenItsConnectionDied() throws Exception {
        JDBCVirtualConnection vc = new JDBCVirtualConnection("ncp", "ncp", "org.mariadb.jdbc.Driver", URL, null, 1);
        Connection c = vc.getConnection();
        ResultSet rs = c.createStatement().executeQuery("SELECT CONNECTION_ID()");
        rs.next();
        long id = rs.getLong(1);
        vc.doneWith(c);
        // the pooled connection is ended by the server while it waits in the pool
        try (Connection other = DriverManager.getConnection(URL, "ncp", "ncp")) {
            other.createStatement().execute("KILL " + id);
        }
        JDBCVirtualStatement st = vc.createStatement();
        // the first try fails on the dead connection, the retry runs on a new one
        assertEquals(0, st.executeUpdate("UPDATE ctrlServiceData SET Debug = Debug WHERE Debug < 0"));
        st.close();
    }

    @Test
    public void aReturnedConnectionIsTakenWhileAnotherIsBeingOpened() throws Exception {
        // the first URL refuses, so each new connection is opened after a 2 second pause
        JDBCVirtualConnection vc = new JDBCVirtualConnection("ncp", "ncp", "org.mariadb.jdbc.Driver",
                new String[] { "jdbc:mariadb://127.0.0.24:54001/ncp", URL }, null, 2);
        Connection c = vc.getConnection();
        FutureTask<Connection> opener = getConnectionInBackground(vc);
        long start = System.currentTimeMillis();
        vc.doneWith(c);
        assertSame(c, vc.getConnection());
        assertTrue(System.currentTimeMillis() - start < 1000);
        Connection opened = opener.get(20, TimeUnit.SECONDS);
        assertNotSame(c, opened);
        assertEquals(2, vc.allConnectionsBag.size());
        vc.doneWith(opened);
        vc.doneWith(c);
    }

    /** getConnection on a daemon thread, handed back once that thread waits (for the pool or in a pause). */
    private static FutureTask<Connection> getConnectionInBackground(JDBCVirtualConnection vc) throws InterruptedException {
        FutureTask<Connection> task = new FutureTask<>(vc::getConnection);
        Thread t = new Thread(task);
        t.setDaemon(true);
        t.start();
        while (t.isAlive() && t.getState() != Thread.State.TIMED_WAITING)
            Thread.sleep(20);
        return task;
    }
}

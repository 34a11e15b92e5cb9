package com.velvedex.response.event;

import com.velvedex.common.datasource.JDBCVirtualConnection;
import com.velvedex.common.datasource.JDBCVirtualStatement;
import com.velvedex.common.util.Debug;
import com.velvedex.common.util.Subscriber;
import com.velvedex.common.util.TimedExecutor;
import com.velvedex.common.util.TransBlock;
import com.velvedex.response.common.RespException;
import com.velvedex.response.common.SQLOrgNodeException;
import com.velvedex.response.common.Util;
import com.velvedex.response.trigger.EventContainer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.InterruptedIOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Reads IDUC notifications for a connection and forwards insert, update and delete
 * events to the registered subscribers.
 */
public class IDUCReader {

    public static final String DELETED = "Deleted";
    private int iducPort;
    private String iducHost;    
    private int iducSpid;
    private JDBCVirtualConnection con;
    private EventSubscriberMulticaster updateSubscriber, insertSubscriber, deleteSubscriber;
    private IDUCChannelReader iducChannelReader;
    // The following members determine which events to send to subscribers
    private boolean sendUpdates, sendDeletes, sendInserts;
    //This flag is used when trying to determine if the connection is lost
    private boolean connectionLost = false;
    private Subscriber connectionReestablishmentSubscriber;

    // Watch for this many bad ways to read so that proper action can be taken
    private static final int MAX_BAD_READS = 3;

    // The type field from the iduc table is the sum of any of these bit values.
    private static final int NONE_TYPE = 0;
    private static final int INSERT_TYPE = 1;
    private static final int UPDATE_TYPE = 2;
    private static final int DELETE_TYPE = 4;

    private static final int TYPE_COLUMN = 1;
    private static final int SERIAL_COLUMN = 2;
    private static final int SERVERNAME_COLUMN = 3;
    private static final int SERVERSERIAL_COLUMN = 4;
    static private final Boolean TRUE = new Boolean(true);
    

    /**
     * Listens on the IDUC socket of an individual connection for DB changes.
     */
    private static class IDUCChannelReader extends Thread {

        Socket iducSocket;
        BufferedReader br;
        int spid;
        volatile boolean abort;
        Connection iducConnection;
        private final IDUCReader outer;



        IDUCChannelReader(IDUCReader outerReader,Socket sock, int a_spid, Connection c) throws IOException {
	    outer = outerReader;
            abort = false;
            iducSocket = sock;
            spid = a_spid;
            iducConnection = c;
            br = new BufferedReader(new InputStreamReader(iducSocket.getInputStream()));
            PrintWriter out = new PrintWriter(new OutputStreamWriter(iducSocket.getOutputStream()));
            // The spid is sent as a single line so the server knows which session's notifications
            // to stream on this socket.
            out.println(spid + "");
            out.flush();
            Debug.log("IDUCChannelReader() " + iducSocket + " on spid " + spid);
        }

        void abort() {
            abort = true;
        }

	private class ConnectionTester extends TransBlock {
		JDBCVirtualConnection tempCon;
		boolean testResult = false;

		ConnectionTester(JDBCVirtualConnection tc) {
			tempCon = tc;
		}

		public void doit() throws Exception {
			testResult = false;
			testResult = tempCon.isValid();
		}

		public boolean getResult() {
			return testResult;
		}
	}

        public void run() {
            //...Listen on the stream of iduc data and notify listeners
            JDBCVirtualStatement iducStatement;
            ResultSet rs;
            String[] allVarsAry = null;
			String[] allStatusVarsAry = null;
            int i;
            String s;
            Object val;
            ObjectServerEventContainer sevc = null;
            int num_bad_reads = 0;
            boolean sending = true;
            // Watch for MAX_BAD_READS failed ways of reading i.e. just keep looping
	    // if there was a timeout but the connection it still valid.
            while (num_bad_reads < MAX_BAD_READS && !abort) {
                try {
		    String iducString = null;
		    
		    /* 
		    ** We may have a connection timeout.  If so we need to check if the connection
		    ** is dead or still valid.  If it is still valid we need to wait again
		    */
		    sending = true;
		    // A read timeout leaves iducString null; the loop keeps reading only while a timed
		    // isValid test on the connection passes.
		    while (iducString == null && sending && !abort) { 
			    try {
				   // process should block here
				   iducString = br.readLine();
				   if (iducString == null) {
					   break;
				   }
			    } catch (InterruptedIOException iioe) {	
				    Debug.println("Timeout while reading from IDUC connection:|--|" + iducString + "|");
				    // Run an "isValid" test on the connection
				    try {
					ConnectionTester ct = new ConnectionTester(outer.con);
					TimedExecutor.execute(ct);
					sending = ct.getResult();
				    } catch (Exception ex) {
					sending = false;
					Debug.printStackTrace(iioe);					  
				    }
				    if (!sending) {
					Debug.println("IDUC connection lost");
					// Forcing the count to the limit ends the outer loop after this pass, so a
					// dead connection is not retried three times.
					num_bad_reads = MAX_BAD_READS;						    
				    } else {
					Debug.println("IDUC connection okay");
				    }
					
			    } catch (Exception e) {
				Debug.println("Error while reading from IDUC connection");
				Debug.printStackTrace(e);
				sending = false;
				num_bad_reads = MAX_BAD_READS;				
			    }
			}				    
                    Debug.println("IDUC string is:|--|" + iducString + "|");
                    // Any line without "c:iduc", a null from end of stream, or an abort counts as
                    // a bad read; three of these end the reader.
                    if (abort || iducString == null || iducString.indexOf("c:iduc") == -1) {
                        num_bad_reads++;
                    } else {
                        {
                            iducStatement = outer.con.createStatement();
                            rs = iducStatement.executeQuery("get iduc;", iducConnection);

                            // Column names are read once per thread and reused, so the iduc result
                            // layout is assumed not to change while the thread runs.
                            if (allVarsAry == null) {
                                ResultSetMetaData rmd = rs.getMetaData();
                                int numcols = rmd.getColumnCount();
                                allVarsAry = new String[numcols];
                                for (i = 1; i <= numcols; i++) {
                                    allVarsAry[(i - 1)] = rmd.getColumnName(i);
                                }
                            }
                            while (rs.next()) {
				// Reset per row so that a type with no enabled subscriber, or NONE_TYPE, is
				// skipped.
				sending = false;
                                int itype = rs.getInt(TYPE_COLUMN);
				int type = isolateTypeBit(itype);
                                int sn = rs.getInt(SERIAL_COLUMN);
                                Debug.log("IDUC got type: " + itype + " serial: " + sn + " isolated bit: " + type); 
                                switch (type) { // the bit values
                                    case DELETE_TYPE:
                                        if (outer.sendDeletes) {
					    sending = true;
				        }      
					break;
                                    case INSERT_TYPE:
                                        if (outer.sendInserts) {
					    sending = true;
				        }      
					break;
                                    case UPDATE_TYPE:
                                        if (outer.sendUpdates) {
					    sending = true;
				        }      
					break;
				}      	    

				if (sending) {
				  sevc = new ObjectServerEventContainer();
				  
				  // Inserts and updates are re-read from alerts.status to get the full row; if the
				  // row is already gone, nothing is sent.
				  if (type != DELETE_TYPE) {
					// Get the full event from the status table.
					JDBCVirtualStatement getStatusStatement = outer.con.createStatement();
					ResultSet statusRS = getStatusStatement.executeQuery("select * from alerts.status where Serial = " +  sn + ";");
					if (statusRS.next()) {
						if (allStatusVarsAry == null) {
							ResultSetMetaData rmd = statusRS.getMetaData();
							int numcols = rmd.getColumnCount();
							allStatusVarsAry = new String[numcols];
							for (i = 1; i <= numcols; i++) {
								allStatusVarsAry[(i - 1)] = rmd.getColumnName(i);
							}
						} 
						// Names come from the first status row seen and are reused, so later rows
						// must have the same column count and order.
						for (i = 1; i <= allStatusVarsAry.length; i++) {
							val = statusRS.getObject(i);
							s = allStatusVarsAry[(i - 1)];

							if (val instanceof String) {
							    val = Util.removeJunk(val + "");
							} 

							sevc.setVar(s, val);
						}
						sevc.setInitialEventSet();

						switch (type) {
							case INSERT_TYPE:
								outer.insertSubscriber.receiveEvent(sevc);
								break;
							case UPDATE_TYPE:
								outer.updateSubscriber.receiveEvent(sevc);
								break;
						}
					}
		
					statusRS.close();
					getStatusStatement.close();
				  } else { // Delete events are built from the iduc row itself.
                                    // Starts at column 3, skipping the type and serial columns;
                                    // the serial is set separately below as an Integer.
                                    for (i = 3; i <= allVarsAry.length; i++) {
                                        val = rs.getObject(i);
                                        s = allVarsAry[(i - 1)];

                                        if (val instanceof String) {
                                            val = Util.removeJunk(val + "");
                                        }
                                        sevc.setVar(s, val);
                                    }

                                    sevc.setVar("Serial", new Integer(sn));
                                    sevc.setVar(DELETED, TRUE);
                                    sevc.setInitialEventNotSet();
                                    outer.deleteSubscriber.receiveEvent(sevc);
				}
				}    
                            }

                            iducStatement.close();
                        }
                    }
                } catch (Exception ex) {
                    Debug.printStackTrace(ex);
                    num_bad_reads++;
                }
            }

            Debug.log("IDUC Connection to " + outer.con + " lost.");
            Debug.log("IDUC Connection number of unexpected reads were " + num_bad_reads);
            // Set before reconnecting so that initialize accepts the connection again instead of
            // returning early.
            outer.connectionLost = true;
            // After abort(), a newer reader has already been started by subscribeToIDUC, so this
            // one must not reconnect.
            if (!abort) { // Don't reconnect on intentionally killing connection via abort().
                Debug.log("Attempting to re-connect to IDUC...");
                try {
                    outer.initialize(outer.con);
                } catch (Exception ex) {
                    Debug.printStackTrace(ex);
                    Debug.log("Could not re-initialize IDUC connection: " + ex.getMessage());
                }
            }
        }

    }

	/**
	 * Only one bit is reported, with delete winning over insert and insert over update; for
	 * example a type of 6 (update plus delete) is treated as a delete and 3 as an insert.
	 */
	private static int isolateTypeBit(int itype) {
		if ((itype & DELETE_TYPE) ==  DELETE_TYPE) {
			return DELETE_TYPE;
		} else if ((itype & INSERT_TYPE) == INSERT_TYPE) {
			return INSERT_TYPE;
		} else if ((itype & UPDATE_TYPE) == UPDATE_TYPE) {
			return UPDATE_TYPE;
		} else {
			return NONE_TYPE;
		}
		
	}

    /* ------------------------- EventSubscriberMulticaster -------------------------------*/
    private class EventSubscriberMulticaster implements EventSubscriber {

        Vector subs = null;
        EventSubscriber subscriber;

        EventSubscriberMulticaster() {
        }

        void addEventSubscriber(EventSubscriber es) {
            // Adding the same single subscriber again is a no-op.
            if (subscriber == null || subscriber == es) {
                subscriber = es;
            } else {
                if (subs == null) {
                    subs = new Vector();
                    subs.addElement(subscriber);
                    subs.addElement(es);
                } else {
                    if (!subs.contains(es)) {
                        subs.addElement(es);
                    }
                }
            }
        }

        void removeEventSubscriber(EventSubscriber es) {
            if (subscriber == es) {
                subscriber = null;
            } else if (subs != null && subs.contains(es)) {
                subs.removeElement(es);
            }
        }

        /**
         * Once subs exists, only subs is used, so the single subscriber field is no longer
         * consulted even if it is later cleared.
         */
        public void receiveEvent(EventContainer ec) {
            if (subs != null) {
                for (Enumeration en = subs.elements(); en.hasMoreElements();) {
                    EventSubscriber es = (EventSubscriber) en.nextElement();
                    es.receiveEvent(ec);
                }
            } else {
                // If every subscriber has been removed before any list existed, subscriber is null
                // here.
                subscriber.receiveEvent(ec);
            }

        }
    }

    public IDUCReader(JDBCVirtualConnection conn) throws SQLException, SQLOrgNodeException, RespException, IOException {
        initialize(conn);
    }

    /**
     * Once a connection is set, a different connection is only accepted if the
     * current connection was lost.
     */
    public void initialize(JDBCVirtualConnection conn) throws SQLException, SQLOrgNodeException, RespException, IOException {
        // A different connection is ignored while the current one is live; passing the same
        // connection again re-subscribes.
        if (con != null && conn != con &&  !connectionLost) {
            return;
        }
        // Otherwise we're either connection lost or con was just null

        // First remove connection reestablishment subscriber from the old connection
        if (con != null && conn != null && con != conn  && connectionReestablishmentSubscriber != null) {
            con.removeConnectionReestablishmentSubscriber(connectionReestablishmentSubscriber);
        }

        con = conn;
        // Look for IDUC info and setup thread to receive it
        subscribeToIDUC();

        // Now set up the new connection reestablishment subscriber         
        if (connectionReestablishmentSubscriber == null) {
            // Created only once and reused across connections, so removing it from the old
            // connection and adding it to the new one refers to the same object.
            connectionReestablishmentSubscriber = new Subscriber() {
                public void update(Object sender, Object arg) {
                    Debug.log("IDUCReader reconnect subscriber called.  connectionLost: " + connectionLost);
                    // Resubscribes only if the reader thread has marked the IDUC connection as
                    // lost, and not when fired inside a subscription this thread is making.
                    if (connectionLost && !Thread.holdsLock(IDUCReader.this)) {
                        try {
                            Debug.log("Connection to IDUC lost.  Attempting to reconnect.");
                            subscribeToIDUC();
                        } catch (Exception ex) {
                            Debug.printStackTrace(ex);
                            Debug.log("Could not re-establish IDUC Connection: " + ex.getMessage());
                        }
                    }
                }
            };
        }
        con.addConnectionReestablishmentSubscriber(connectionReestablishmentSubscriber);
    }

    private synchronized void subscribeToIDUC() throws SQLException, SQLOrgNodeException, RespException, IOException {
        // The old reader stops at its next loop check and, being aborted, does not reconnect by
        // itself.
        if (iducChannelReader != null) {
            iducChannelReader.abort();
        }
        
        // First let's see if we can go ahead and bind to an iduc connection.
        boolean keepTryingToSubscribe = true;
	Socket iducSock = null;
	Connection iducConn = null;

        Debug.println("Subscribing to IDUC");

	// Retries without limit, sleeping the default executor timeout between tries, so this call
	// blocks until binding and socket connect succeed.
	while (keepTryingToSubscribe) {
		keepTryingToSubscribe = false;

		try {
		    JDBCVirtualStatement jvs = con.createStatement();
		    ResultSet rs = jvs.executeQuery("bind to iduc;");
		    iducConn = jvs.getLastConnectionUsed();
		    // If several rows are returned, the last one wins.
		    while (rs.next()) {
			iducPort = rs.getInt("Port");
			iducSpid = rs.getInt("SPID");
			iducHost = rs.getString("Hostname");
		    }
		    Debug.println("IDUC read on " + iducHost + " : " + iducPort);

		    rs.close();
		    jvs.close();

		    iducSock = new Socket(iducHost, iducPort);
		    // A 20 second read timeout makes readLine throw periodically so the reader thread can
		    // test the connection and check abort.
		    iducSock.setSoTimeout(20000);

		} catch (Exception ex) {
		    Debug.println("Subsciption failed for IDUC connection The reason was: " + ex.getMessage());
		    Debug.printStackTrace(ex);
		    keepTryingToSubscribe = true;

		    try {
			Thread.sleep(TimedExecutor.getDefaultTimeoutMs());
		    } catch (Exception En){
		    }
		    Debug.println("Trying IDUC Subscription again");
		}
	}
        Debug.println("Subscribe done");	

	iducChannelReader = new IDUCChannelReader(this,iducSock, iducSpid, iducConn);
        iducChannelReader.start();

        // Cleared only after the new reader is running, so a reestablishment callback during the
        // retry loop still sees the loss.
        connectionLost = false;
    }

    /**
     * Adds a subscriber for the InsertEvent of an event
     * @param es a valid EventSubscriber
     */
    public void addInsertSubscriber(EventSubscriber es) {
        sendInserts = true;
        if (insertSubscriber == null) {
            insertSubscriber = new EventSubscriberMulticaster();
        }
        insertSubscriber.addEventSubscriber(es);
    }

    /**
     * Adds a subscriber for the UpdateEvent of an event
     * @param es a valid EventSubscriber
     */
    public void addUpdateSubscriber(EventSubscriber es) {
        sendUpdates = true;
        if (updateSubscriber == null) {
            updateSubscriber = new EventSubscriberMulticaster();
        }
        updateSubscriber.addEventSubscriber(es);
    }

    /**
     * Adds a subscriber for the DeleteEvent of an event
     * @param es a valid EventSubscriber
     */
    public void addDeleteSubscriber(EventSubscriber es) {
        sendDeletes = true;
        if (deleteSubscriber == null) {
            deleteSubscriber = new EventSubscriberMulticaster();
        }
        deleteSubscriber.addEventSubscriber(es);
    }
}

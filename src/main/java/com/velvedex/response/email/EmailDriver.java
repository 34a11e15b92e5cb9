package com.velvedex.response.email;

import com.velvedex.common.util.Debug;
import com.velvedex.common.util.Subscriber;
import com.velvedex.response.common.Util;
import com.velvedex.response.event.EventFeedConnection;
import com.velvedex.response.event.EventFeedDriver;
import com.velvedex.response.trigger.EventContainer;
import org.apache.commons.net.pop3.POP3Client;
import org.apache.commons.net.pop3.POP3MessageInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

/**
 * An EventFeedDriver driver implementation which accesses an email account
 * through POP3. Each mail is turned into an EventContainer object.
 */
public class EmailDriver
        implements EventFeedDriver {
    int polltime;

    public void setPollTime(int pollTime) {
        polltime = pollTime;
    }

    public int getPollTime() {
        return polltime;
    }


    private static String FROM_HDR = "From: ";
    private static String SUBJ_HDR = "Subject: ";

private String host;
    private String username;
    private String password;

    public EventFeedConnection getConnection() throws EmailDriverException {
        return new EmailConnection(host, username, password, getPollTime());
    }


    /**
     * Reads host, account, password and poll time for the given driver id from the properties.
     */
    public void initialize(String id, String[] driverLogArguments, Properties props)throws Exception
    {
        // Each setting is read from "<product name>.<lower-case id>.<key>"; for example, id "Mail"
        // reads the host from "<product>.mail.host".
        host = props.getProperty(Util.getProductName() + "." + id.toLowerCase() + ".host", "mailhost");

        username = props.getProperty(Util.getProductName() + "." + id.toLowerCase() + ".username", "impact");

        password = props.getProperty(Util.getProductName() + "." + id.toLowerCase() + ".password", "");

        // poll time in seconds, defaults to 10 if missing or not a number
        String pollTimeString = props.getProperty(Util.getProductName() + "." + id.toLowerCase() + ".polltime", "10");
        int pollTime;
        try
        {
            // Poll time is in seconds; a non-numeric value falls back to 10.
            pollTime = Integer.valueOf(pollTimeString);
        }
        catch(NumberFormatException nfe)
        {
            pollTime = 10;
        }
        setPollTime(pollTime);

        // The password is kept out of the log line.
        Debug.println("EmailDriver " + id + ", " + host + ", " + username);

    }



    /**
     * Creates a connection to the given POP3 host and account.
     */
    public EventFeedConnection getConnection(String host, String login, String passwd)
            throws EmailDriverException {
        return new EmailConnection(host, login, passwd, getPollTime());
    }

    /**
     * Implementation of the connection interface to the POP3 account.
     */
    public class EmailConnection implements EventFeedConnection {
        private String host;
        private String username;
        private String password;
        private POP3Client client;
        private int polltime;
        
        /**
         * Queue of events read but not yet handed out by getEvent; guarded by its own monitor.
         */
        private volatile java.util.Vector messages = new Vector();
        /**
         * Waiters that releaseWaiter has asked to stop, keyed by the waiter object itself.
         */
        private volatile java.util.Hashtable stopWaitingOn = new Hashtable();

        /**
         * Creates a connection to the given POP3 host and account, polling every pollTime seconds.
         */
        public EmailConnection(String host, String userName, String passwd, int pollTime)
                throws EmailDriverException {
            this.host = host;
            this.username = userName;
            this.password = passwd;
            setPollTime(pollTime);

            client = new POP3Client();
            // Network timeout of 60000 ms, that is 60 seconds, for the POP3 socket.
            client.setDefaultTimeout(60000);
        }

        /**
         * Return the status of the connection
         */
        public Object getStatus() {
            return null;
        }

        /**
         * Does nothing.
         */
        public void addStatusSubscriber(Subscriber o) {
        }

        /**
         * Does nothing.
         */
        public void removeStatusSubscriber(Subscriber o) {
        }

        /**
         * Does nothing.
         */
        public void setStatus(Object status) {
        }

        /**
         * Connect the e-mail client and login.
         */
        private void connectAndLogin() throws EmailDriverException {
            try {
                client.connect(host);
            } catch (IOException e) {
                throw new EmailDriverException("Could not connect to " + host + ": " + e);
            }

            Debug.println("EmailDriver connected");
                
            try {
                if (!client.login(username, password)) {
                    // Disconnects before throwing so a rejected login does not leave the socket
                    // open.
                    client.disconnect();
                    // failure
                    throw new EmailDriverException("Could not login to " + host + " with e-mail account " + username);
                }
            } catch (IOException e) {
                throw new EmailDriverException("Could not login to " + host + ": " + e);
            }
            Debug.println("EmailDriver logged in");
        }
    
    
        /**
         * Set poll time in seconds.
         */
        public void setPollTime(int pollTime) {
            polltime = pollTime;
        }

        public int getPollTime() {
            return polltime;
        }

        public void reopen() {
        }



        /**
         * Log out and close the client connection.
         */
        public void close() throws EmailDriverException {
            try {
                // Logout and disconnect happen together under the client lock so no other client
                // call runs between them.
                synchronized (client) {
                    try {
                        client.logout();
                    } finally {
                        client.disconnect();
                    }
                }
            } catch (IOException e) {
                throw new EmailDriverException("Could not logout");
            }
        }

        /**
         * How many messages are waiting...
         */
        public int numWaiting() throws EmailDriverException {
            POP3MessageInfo reply = null;
            try {
                synchronized (client) {
                    // Asks the server for the mailbox status; the count of waiting messages is its
                    // number field.
                    reply = client.status();
                }
            } catch (IOException e) {
                throw new EmailDriverException("Could not check mail: " + e);
            }           
            return reply.number;
        }

        /**
         * Create a new EventContainer from a mail message.
         */
        private EventContainer readMessage(java.io.Reader msgReader)
                throws EmailDriverException {
            // Headers are read until the first empty line; that line and everything after it go
            // into Body.
            boolean inBody = false;
            StringBuffer msgBody = new StringBuffer();

            String line;
            EventContainer msg = new EventContainer();

            BufferedReader reader = new BufferedReader(msgReader);

            String fromStr;
            String subjStr;
            try {
                while ((line = reader.readLine()) != null) {
                    // Only the first line of a header is read, so a folded From or Subject keeps
                    // just that line.
                    if (!inBody && line.startsWith(FROM_HDR)) {
                        // from header found
                        fromStr = line.substring(FROM_HDR.length()).trim();
                        // set the from variable in the msg
                        try {
                            msg.setVar("From", fromStr);
                        } catch (Exception e) {
                            Debug.printStackTrace(e);
                            throw new EmailDriverException("Could not set From field in email: " + e.getMessage());
                        }
                    }
                    else if (!inBody && line.startsWith(SUBJ_HDR)) {
                        subjStr = line.substring(SUBJ_HDR.length()).trim();
                        // set the subject variable in the msg
                        try {
                            msg.setVar("Subject", subjStr);
                        } catch (Exception e) {
                            Debug.printStackTrace(e);
                            throw new EmailDriverException("Could not set Subject field in email: " + e.getMessage());
                        }

                        // check for an action key
                        int pos = subjStr.indexOf("#");
                        // Text after the first "#" in the subject becomes ActionKey; for "Re:
                        // alarm #42", ActionKey is "42".
                        if (pos != -1) {
                            // there is an action key..
                            String actKeyStr = subjStr.substring(pos + 1);
                            Debug.println("EmailDriver ActionKeyStr: " + actKeyStr);
                            if (actKeyStr != null) {
                                // set the action key variable in the msg
                                try {
                                    msg.setVar("ActionKey", actKeyStr);
                                } catch (Exception e) {
                                    Debug.printStackTrace(e);
                                    throw new EmailDriverException("Could not set ActionKey field in email: " + e.getMessage());
                                }
                            }
                        }
                    }
                    else if (line.equals("")) {
                        // end of headers found.
                        inBody = true;
                    }

                    // A body line that starts with "From: " or "Subject: " is kept only as body
                    // text.
                    if (inBody) {
                        Debug.println("EmailReader read: " + line);
                        msgBody.append(line + "\n");
                    }
                }
            } catch (IOException e) {
                throw new EmailDriverException("Error reading Email: " + e);
            }

            try {
                msg.setVar("Body", new String(msgBody));
            } catch (Exception s) {
                Debug.printStackTrace(s);
                throw new EmailDriverException("Could not set Body field in email: " + s.getMessage());
            }
            // Marks the From, Subject, ActionKey and Body values as the event's initial set.
            msg.setInitialEventSet();
            return msg;
        }

        /**
         * Connects, reads and deletes all waiting messages, then closes the connection.
         */
        private void readMessages() throws EmailDriverException {
            connectAndLogin();

            try {
                int waiting = numWaiting();
                Debug.println("EmailDriver numWaiting: " + waiting);

                // if messages are waiting, read them
                if (waiting > 0) {
                    // The whole retrieve-and-delete loop holds the client lock so the message numbers
                    // stay valid.
                    synchronized (client) {

                        // read them...
                        for (int q = 1; q <= waiting; q++) {
                            Debug.println("EmailReader trying to read #" + q);
                            java.io.Reader reader;
                            try {
                                reader = client.retrieveMessage(q);
                            } catch (IOException e) {
                                throw new EmailDriverException("Error reading email: " + e);
                            }
                            Debug.println("EmailReader got reader.. about to read");
                            EventContainer msg = readMessage(reader);
                            Debug.println("EmailReader read msg");

                            // delete the read message
                            try {
                                // Each mail is deleted right after it is read; the server removes
                                // deleted mail when the session logs out in close.
                                client.deleteMessage(q);
                            } catch (IOException e) {
                                throw new EmailDriverException("Error deleting email: " + e);
                            }

                            Debug.println("Msg: " + msg);

                            // store the message
                            synchronized (messages) {
                                messages.addElement(msg);
                                messages.notifyAll();
                            }
                        }
                    }
                }
            } finally {
                // finished
                close();
            }
        }


        /**
         * Marks the given waiter so that a waitForEvent call with it stops polling.
         */
        public void releaseWaiter(Object waiter)
        {
            synchronized(stopWaitingOn)
            {
                // The waiter is stored as both key and value so waitForEvent can look it up and
                // remove it.
                stopWaitingOn.put(waiter, waiter);
                stopWaitingOn.notify();
            }
        }

        /**
         * Polls the account until new email has been converted to events.
         *
         * This should return false if the waiter lock object has been stopped.
         */
        public boolean waitForEvent(Object waiter)
                throws EmailDriverException {
            boolean stopWaiting = false;
            synchronized (messages) {
                // Loops until an event is queued or this waiter has been released; each pass
                // connects, reads and closes once.
                while ((messages.size() == 0) && !stopWaiting) {
                    Debug.println("Email Driver polling.");
                    readMessages();
                    if (messages.size() == 0)
                    {
                        try {
                            // Sleeps pollTime seconds between empty polls; an interrupt only ends
                            // the sleep early.
                            Thread.sleep(getPollTime()*1000);
                        }
                        catch(InterruptedException ie)
                        {
                        }
                    }
                    synchronized(stopWaitingOn)
                    {
                        // A release is checked only after a poll and its sleep, so stopping can
                        // take up to one poll period.
                        if(stopWaitingOn.get(waiter) !=null)
                        {
                            // The mark is removed so the same waiter can wait again later.
                            stopWaitingOn.remove(waiter);                            
                            stopWaiting = true;
                            Debug.println("stopWaiting = " + stopWaiting);
                        }
                    }
                }
                // Returns true when events are queued, false when it stopped because the waiter
                // was released.
                if (messages.size() > 0)
                    return true;
                else
                    return false;
            }
        }

        /**
         * Get an EventContainer if available. Return null if no events available.
         */
        public EventContainer getEvent() throws EmailDriverException {
            EventContainer msg = null;

            // The queue lock is held during reading, so another caller waits instead of starting a
            // second read.
            synchronized (messages) {
                // read messages if necessary
                if (messages.size() == 0)
                    readMessages();

                // if no messages, return null.
                if (messages.size() == 0)
                    return null;

                // get one!
                msg = (EventContainer) messages.firstElement();
                // Events are handed out in the order they were read.
                messages.removeElementAt(0);
            }

            return msg;
        }

        /**
         * Sending is not supported.
         */
        public void putEvent(EventContainer[] msgs)
                throws EmailDriverException {
            throw new EmailDriverException("EmailDriver does not support sending email yet.");
        }

        /**
         * Sending is not supported.
         */
        public void putEvent(EventContainer msg)
                throws EmailDriverException {
            throw new EmailDriverException("EmailDriver does not support sending email yet.");
        }
    }
}

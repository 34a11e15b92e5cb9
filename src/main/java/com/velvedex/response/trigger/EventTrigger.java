/*
 * Command-line sender that builds an event from field/value arguments and looks up the server's
 * RMI ResponseServer on each configured host until one answers. It then hands the event to a
 * user's client under a named action tree. When the server reports the user as not logged in, it
 * starts an auto-login client with a callback that resends the event, and then leaves the process
 * running instead of exiting.
 */
package com.velvedex.response.trigger;

import com.velvedex.response.client.ORBClient;
import com.velvedex.response.client.ResponseClient;
import com.velvedex.response.common.RespException;
import com.velvedex.response.common.RespUserNotLoggedInException;
import com.velvedex.response.common.ServerList;
import com.velvedex.response.common.Util;
import com.velvedex.response.dblayer.ConfigRepository;
import com.velvedex.response.event.ObjectServerEventContainer;
import com.velvedex.response.server.ResponseServerIfc;

import java.rmi.Naming;

/**
 *
 * Simple command-line event sender
 *
 */
public class EventTrigger {
    /**
     * Sends an event built from the command-line field/value pairs to the Response server.
     */
    public static void main(String args[]) throws Exception {
        ResponseServerIfc remoteServer = null;
        String server = "NCI";
        String user = "root";
        String pwd = "changeme";
        String actionTreeName = "DefaultActionTree";

        // Positional arguments are server, user and action tree name, then alternating field names
        // and values from index 3.
        if(args.length > 0)
            server = args[0];
        if(args.length > 1)
            user = args[1];
        // Any case of null is normalized to the exact string NULL.
        if(user.toUpperCase().equals("NULL"))
            user = "NULL";

        if(args.length > 2)
            actionTreeName = args[2];

        // A user of the form name/secret is split at the first slash, and the part after it
        // replaces the default password.
        int loc = user.indexOf('/');
        if(loc != -1) {
            pwd = user.substring(loc+1);
            user = user.substring(0,loc);
        }

        System.out.println("Received " + args.length + " parameters");

        EventContainer event = new ObjectServerEventContainer();
        String fieldName;
        String fieldValue;
        Object value;

        for(int i = 3 ; i < args.length ; i+=2) {
            fieldName = args[i];
            System.out.print("|" + fieldName + "| -> |");

            if(i+1 < args.length) {
                fieldValue = args[i+1];

            // Values that parse as int become Integer and others stay strings: 42 and -7 become
            // numbers, while 4x stays text.
            value = fieldValue;
            try {
            Integer val = Integer.valueOf(fieldValue);
            value = val;
            } catch(Exception ex)
        {} 
                System.out.println(value + "|");
                event.setVar(fieldName, value);
            }
            else
        throw new RespException("No value for field: " + fieldName);
        }
        // Marked after all fields are set, so the fields themselves are not recorded as
        // modifications.
        event.setInitialEventSet();

        // The name system property wins. Otherwise the first argument is used, or, when no
        // arguments were given, nciservername from client.props with ORBClient.DEFAULT_SERVER as
        // fallback.
        String serverName = System.getProperty("name", args.length > 0 ? server : ConfigRepository.getProperty("client.props", "nciservername", ORBClient.DEFAULT_SERVER));
        String[] serverHosts = ServerList.getHosts("client.props", serverName);
        int[] ports = ServerList.getPorts("client.props", serverName);

        boolean connected = false;
        String serverHost = "localhost";
        int port = ResponseServerIfc.DEFAULT_PORT;

                // Hosts and ports are parallel arrays; the loop stops at the first host whose
                // lookup succeeds, leaving serverHost and port at that entry.
                for (int i = 0; i < serverHosts.length && !connected; i++) {
                    if (serverHosts.length != 0) {
                        serverHost = serverHosts[i];
                        port = ports[i];
                    }
                    System.out.println("Trying to connect to server " + serverName + " on host " + serverHost + " on port " + port);

                    String clientMode = System.getProperty(Util.getProductName() + ".client.mode", "remote");

                    System.out.println("Looking up RMI service ...");
                    System.out.println("Connecting to RMI server " + serverHost + ":" + port + " ...");
		try {
		    remoteServer = (ResponseServerIfc)Naming.lookup("rmi://" + serverHost + ":" + port + "/ResponseServer");
		    connected = true;
		} catch (Exception rex) {
		    System.out.println("Error when sending event to "+serverHost+":"+port+": " + rex.getMessage());
		}
	    }
	    System.out.println("Connected to " + serverName + "...");

            boolean autoLoginOccurred = false;
	    try {
		remoteServer.sendEventToClient(user, event, actionTreeName, false);
                System.out.println("Sent request.");
		connected = true;
	    } catch (RespUserNotLoggedInException rex) {
                // The locals are copied into finals so the callback can capture them; it resends
                // the same event through mainWithCallbackForAutoLogin.
                final ResponseServerIfc finalRemoteServer = remoteServer;
                final String finalUser = user;
                final String finalActionTreeName = actionTreeName;
                final String finalServerHost = serverHost;

                Runnable runnableAutoLoginCallMethod = new Runnable() {
                    public void run() {
                        try {
                            finalRemoteServer.sendEventToClient(finalUser, event, finalActionTreeName, false);
                        }
                        catch (Exception ex) {
                            System.out.println("EventTrigger: problem after starting viewer sending to :" + finalUser + " on:" +
                                                finalServerHost +
                                                " event: " + event + " action tree: " + finalActionTreeName + "\nException: " +
                                                ex.getMessage());
                        }
                    }
                };

                ResponseClient.mainWithCallbackForAutoLogin(runnableAutoLoginCallMethod, user, pwd, server);

                autoLoginOccurred = true;
            } catch (Exception e1) {
        e1.printStackTrace(System.out);
		System.out.println("EventTrigger: problem sending to: " + user + " on:" +
				   serverHost +	" event: " + event + "\nException: " +
				   e1.getMessage());
	    }

	    // If no lookup succeeded, remoteServer is null and the send fails into the general catch.
	    // connected is then still false here, giving exit status 1.
	    if(!connected) {
		System.out.println("Could not connect to " + serverName + ".  Please check nci.dat and servername.");
		System.exit(1);
	    }

            // After an auto-login the process is not exited here, leaving the started client
            // running.
            if(!autoLoginOccurred)
                System.exit(0);
    }
}

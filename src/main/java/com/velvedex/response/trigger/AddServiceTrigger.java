/*
 * Command-line tool that logs into a server's facade and adds a service only when no service of
 * the given name is already available. It exits 0 in either case and 1 on any error.
 */
package com.velvedex.response.trigger;

import com.velvedex.response.client.ORBClient;
import com.velvedex.response.server.FacadeIfc;

public class AddServiceTrigger {

    private static FacadeIfc facadeIfc;
    private static String serverName;
    private static String name;
    private static String password;
    private static String serviceName;
    private static String serviceClass;
    private static String[] services;
    static boolean found = false;

    public static void main(String[] args) throws Exception {
        // Expects five arguments in order: server name, user, password, service name and service
        // class. With fewer, the array access throws before the try block and main ends with that
        // exception.
        serverName = args[0];
        name = args[1];
        password = args[2];
        serviceName = args[3];
        serviceClass = args[4];

        try {
            System.out.println("Connecting to server");
            facadeIfc = ORBClient.connectToFacade(serverName,
                    name, password);
            services = facadeIfc.getAvailableServiceNames();
            for (int i = 0; i < services.length && !found; i++)
                if (services[i].equals(serviceName)) {
                    found = true;
                }
            if (!found) {
                facadeIfc.addService(serviceClass, serviceName, true);
                System.out.println("Added Service");
            } else {
                System.out.println("Service already added!");
            }
            System.exit(0);
        } catch (Exception ex) {
            System.out.println(ex.getMessage());
            System.exit(1);
        }
    }
}

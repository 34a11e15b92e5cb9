/*
 * Handles the connection-configuration page. GET reloads stored properties and redirects to the
 * display page. POST stores database settings in the shared config store, with the password
 * encrypted, and license host and port in TopoContext, saving each store in turn. If the license
 * host or port changed, licensing is restarted. Two reset requests then go to the session's
 * "webtopURL" plus a fixed path, and their bodies are read and dropped. Failures there are printed
 * and do not stop the redirect.
 */
package com.velvedex.topoviz.servlet;

import com.velvedex.precision.common.PrecisionConfigStore;
import com.velvedex.topoviz.server.TopoContext;
import com.velvedex.topoviz.server.TopoLicenseManager;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class TopoConfig extends HttpServlet {
    private static final String DISPLAY_PAGE = "/topoviz/pages/config/main_connection.jsp";
    private static final String RESET_CONFIGURATION = "/precision/ResetConfiguration";
    private static final String RESET_MIBBROWSER_CONFIGURATION =
            "/mibbrowser/ResetConfiguration";

    public void doGet(HttpServletRequest request, HttpServletResponse response)
            throws IOException, ServletException {
        // Properties are reloaded before the redirect so the page shows current values.
        TopoContext.getContext().reloadProps();
        response.sendRedirect(DISPLAY_PAGE);
    }

    public void doPost(HttpServletRequest request, HttpServletResponse response)
            throws IOException, ServletException {
        TopoContext topoContext = TopoContext.getContext();
        PrecisionConfigStore configStore = PrecisionConfigStore.getInstance();

        String databaseHost = request.getParameter("database_host");
        String databasePort = request.getParameter("database_port");
        String databaseUsername = request.getParameter("database_username");
        // Only the "database_password1" field is read and stored.
        String databasePassword = request.getParameter("database_password1");

        String licenseHost = request.getParameter("license_host");
        String licensePort = request.getParameter("license_port");
        boolean isLicensePropChanged = false;

        // The comparison uses the values held before the writes below; a request without
        // license_host or license_port gives a NullPointerException here, before anything is
        // saved.
        if (!licenseHost.equals(topoContext.getProperty("license.host", ""))
                || !licensePort
                        .equals(topoContext.getProperty("license.port", ""))) {
            isLicensePropChanged = true;
        }

        // Database settings are saved before the license settings, so a later failure leaves them
        // stored.
        configStore.setProperty("database.host", databaseHost);
        configStore.setProperty("database.port", databasePort);
        configStore.setProperty("database.username", databaseUsername);
        configStore.setEncryptedProperty("database.password", databasePassword);
        configStore.saveServerProps();

        topoContext.setProperty("license.host", licenseHost);
        topoContext.setProperty("license.port", licensePort);
        topoContext.saveServerProps();

        // Restart order is: return the held license and clear the flag, terminate, initialize
        // against the new host and port, request a license, set the flag; an exception stops the
        // sequence and leaves the flag as last set.
        if (isLicensePropChanged) {
            try {
                if (topoContext.isLicensed()) {
                    // clean up old license
                    TopoLicenseManager.getManager().returnServerLicense();
                    topoContext.setLicensed(false);
                }

                TopoLicenseManager.getManager().terminateLicensing();
                //create new license
                TopoLicenseManager.getManager().initializeLicensing();
                TopoLicenseManager.getManager().requestServerLicense();
                topoContext.setLicensed(true);
            } catch (Exception e) {
                System.err
                        .println("ERROR: Unable to restart licensing");
                e.printStackTrace();
            }
        }

        try {
            // now reset the Domain Management properties
            URL propReset =
                    new URL(request.getSession()
                            .getAttribute("webtopURL") + RESET_CONFIGURATION);
            URLConnection c = propReset.openConnection();
            c.setUseCaches(false);

            // The reply is read to its end and discarded; only issuing the request matters.
            DataInputStream content = new DataInputStream(c.getInputStream());

            while (content.readLine() != null);

            content.close();
        } catch (Exception e) {
            System.err
                    .println("ERROR: Unable to reset configuration in Domain Management GUI");
            e.printStackTrace();
        }

        try {
            // next, reset the MIB Browser properties
            URL propReset =
                    new URL(request.getSession()
                            .getAttribute("webtopURL")
                            + RESET_MIBBROWSER_CONFIGURATION);
            URLConnection c = propReset.openConnection();
            c.setUseCaches(false);

            DataInputStream content = new DataInputStream(c.getInputStream());

            while (content.readLine() != null);

            content.close();

        } catch (Exception e) {
            System.err
                    .println("ERROR: Unable to reset configuration in MIB Browser GUI");
            e.printStackTrace();
        }

        // Reached whether or not the reset requests failed.
        response.sendRedirect(DISPLAY_PAGE);
    }
}

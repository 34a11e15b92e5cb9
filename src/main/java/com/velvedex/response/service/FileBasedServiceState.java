/*
 * Keeps one service's state value in a text file, with a copy cached in memory. The constructor
 * works out the file path from the service name and creates the file if it is absent.
 * getServiceState loads the first line of the file on first use, and setServiceState updates the
 * cache and overwrites the file. Read and write failures are logged through Debug and swallowed.
 */
package com.velvedex.response.service;

import com.velvedex.common.util.Debug;
import com.velvedex.response.dblayer.ConfigRepository;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * Encapsulates a single service's state - stored in a file.
 */

public class FileBasedServiceState
{
    private String serviceName;
    private File serviceStateFile;
    private Object serviceState = null;

    public FileBasedServiceState (String serviceName) throws Exception
    {
        this.serviceName = serviceName;

        // A service named Logger gives the name logger.state, which is passed to ConfigRepository
        // to build the full path.
        this.serviceStateFile = new File (getServiceStateFileName ());

        if (!this.serviceStateFile.exists ())
            this.serviceStateFile.createNewFile ();
    }

    public String getServiceStateFileName ()
    {
        return (ConfigRepository.getAbsolutePropertyFilename (this.serviceName.toLowerCase () + ".state"));
    }

    public Object getServiceState ()
    {
        // An empty file makes readLine return null, so the cache stays null and every later call
        // reads the file again.
        if (this.serviceState == null)
            this.serviceState = readServiceStateFromFile ();

        return (this.serviceState);
    }

    public void setServiceState (Object newServiceState)
    {
        this.serviceState = newServiceState;

        saveServiceStateToFile (newServiceState);
    }

    private Object readServiceStateFromFile ()
    {
        Object serviceState = null;

        try
        {
            FileReader fileReader = new FileReader (this.serviceStateFile);
            BufferedReader bufferedReader = new BufferedReader (fileReader);

            // Only the first line is kept, as a String or null, whatever type of object was saved.
            serviceState = bufferedReader.readLine ();

            bufferedReader.close ();
            fileReader.close ();
        }
        catch (Exception e)
        {
            Debug.log ("Problem reading a service state from: " + this.serviceStateFile + "for service: " + this.serviceName + ".  Error: " + e.getMessage ());
            Debug.printStackTrace (e);
        }

        return (serviceState);
    }

    private void saveServiceStateToFile (Object serviceState)
    {
        try
        {
            FileWriter fileWriter = new FileWriter (this.serviceStateFile);
            PrintWriter printWriter = new PrintWriter (fileWriter);

            // println writes the value's toString form, or the text null for a null value, plus a
            // line separator that readLine strips on the next read.
            printWriter.println (serviceState);

            printWriter.close ();
            fileWriter.close ();
        }
        catch (Exception e)
        {
            Debug.log ("Problem saving a service state to: " + this.serviceStateFile + "for service: " + this.serviceName + ".  Error: " + e.getMessage ());
            Debug.printStackTrace (e);
        }
    }

    public String toString ()
    {
        return ("ServiceState: " + this.serviceState + " for: " + this.serviceName);
    }
}

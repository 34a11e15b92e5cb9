/*
 * Imports a type hierarchy from a directory into ObjectRetriever's type list, then replays
 * references that could not be resolved while importing. importFunction resets all shared static
 * state and sets duringImport while the type list reads the files. It then sets duringResolution
 * and calls tryToResolveLostIdentifiers. While the import runs, other code queues deferred work
 * through resolveAfterImport, records old-to-new type numbers with setTypeNumMapping, and queues
 * type-identifier blocks, so the mapping table and the type-identifier queue can only be used once
 * importFunction has begun. The phase flags are public statics that are set and cleared around
 * each phase.
 */
package com.velvedex.response;

import com.velvedex.common.util.Debug;
import com.velvedex.common.util.TransBlock;
import com.velvedex.response.client.ORBClient;
import com.velvedex.response.common.OrgNodeIdentifier;
import com.velvedex.response.server.ObjectRetriever;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class Importer
{

    /**
     * Holds the TransBlocks whose doit is run again after the import. resolveAfterImport creates
     * it lazily, and importFunction also resets it.
     */
    private static Vector transBlocksToTryAfterImport;

    public static boolean duringImport = false;
    public static boolean duringResolution = false;
    public static boolean duringStaticLinksResolution = false;

    // Maps original type numbers to the type numbers assigned during import.
    private static Hashtable typeNumMappingTable;

    // Pairs of OrgNodeIdentifiers and External References that need to be
    // tried
    // after all imports are complete.
    private static Vector resolveAfterImportPairs;
    private static Vector typeIdentifierTransBlocksToTryAfterImport;

    /**
     * Set just before each pair is resolved, so the catch block can name the pair that failed.
     */
    static String currentOniName;
    static String currentExtRef;

    /**
     * Holds one deferred identifier together with the external reference string to parse into it
     * once all types exist.
     */
    static class OrgNodeIdentifierAndExternalReference
    {
        OrgNodeIdentifier orgNodeIdentifier;
        String externalReference;

        public OrgNodeIdentifierAndExternalReference(OrgNodeIdentifier oni, String extRef)
        {
            orgNodeIdentifier = oni;
            externalReference = extRef;
        }

        public OrgNodeIdentifier getOrgNodeIdentifier()
        {
            return orgNodeIdentifier;
        }

        public String getExternalReference()
        {
            return externalReference;
        }

    }

    public static void printHelp()
    {
        Debug.println("Netcool/Impact Importer");
        Debug.println("use:");
        Debug.println("java com.velvedex.response.Importer <directory> <type names to import>");
        Debug.println("<directory> should contain a valid Impact data hierarchy.");
        Debug.println();
        Debug.println("server.props must exist.");
        System.exit(1);
    }

    /**
     * Both resolveAfterImport overloads create their queue on first use, so they work even before
     * importFunction has reset it.
     */
    public static void resolveAfterImport(TransBlock tb)
    {
        if (transBlocksToTryAfterImport == null)
            transBlocksToTryAfterImport = new Vector();
        transBlocksToTryAfterImport.addElement(tb);
    }

    public static void resolveAfterImport(OrgNodeIdentifier oni, String extRef)
    {
        Debug.println("----------Resolving after import: " + oni.getName() + " -> " + extRef);
        OrgNodeIdentifierAndExternalReference oniAndExtRef = new OrgNodeIdentifierAndExternalReference(oni, extRef);
        if (resolveAfterImportPairs == null)
            resolveAfterImportPairs = new Vector();
        resolveAfterImportPairs.addElement(oniAndExtRef);
    }

    /**
     * Precondition: importFunction has created the table. A repeated origTypeNum overwrites the
     * earlier mapping.
     */
    public static void setTypeNumMapping(int origTypeNum, int newTypeNum)
    {
        typeNumMappingTable.put(new Integer(origTypeNum), new Integer(newTypeNum));
    }

    public static int getTypeNumMapping(int origTypeNum) throws Exception
    {
        // An unmapped number has no entry, so calling intValue on the null result throws
        // NullPointerException.
        Integer typeMapping = (Integer) typeNumMappingTable.get(new Integer(origTypeNum));
        return (typeMapping).intValue();
    }

    public static void printTypeNumMappingTable()
    {
        Enumeration en = typeNumMappingTable.keys();
        while (en.hasMoreElements())
        {
            Object from = en.nextElement();
            Object to = typeNumMappingTable.get(from);
            Debug.println("The type Mapping is: " + from + " -> " + to);
        }
    }

    public static void tryToResolveLostIdentifiers()
    {
        // Deferred identifier pairs are resolved before the queued TransBlocks are retried, each
        // in the order it was queued. A failure is logged with its stack trace and the loop moves
        // on, so one bad reference does not stop the rest.
        duringStaticLinksResolution = true;
        if (resolveAfterImportPairs != null)
        {
            Debug.println("----------Resolving lost identifiers");
            Enumeration en = resolveAfterImportPairs.elements();
            while (en.hasMoreElements())
            {
                try
                {
                    OrgNodeIdentifierAndExternalReference oniAndExtRef = (OrgNodeIdentifierAndExternalReference) en.nextElement();
                    OrgNodeIdentifier oni = oniAndExtRef.getOrgNodeIdentifier();
                    String extRef = oniAndExtRef.getExternalReference();
                    currentOniName = oni.getName();
                    currentExtRef = extRef;
                    Debug.println("----------Resolving after import: " + oni.getName() + " -> " + extRef);
                    oni.parseAndSetFromExternalReference(extRef);
                }
                catch (Throwable t)
                {
                    Debug.println("-----------Could not resolve: " + currentOniName + " from " + currentExtRef);
                    Debug.printStackTrace(t);
                }
            }
        }

        if (transBlocksToTryAfterImport != null)
        {
            Debug.println("----------Trying TransBlock again...");
            Enumeration en = transBlocksToTryAfterImport.elements();
            while (en.hasMoreElements())
            {
                TransBlock tb = (TransBlock) en.nextElement();
                try
                {
                    tb.doit();
                }
                catch (Throwable t)
                {
                    Debug.println("----------Could not execute " + tb);
                    Debug.printStackTrace(t);
                }
            }
        }
        duringStaticLinksResolution = false;
    }

    public static void resolveTypeIdentifierAfterImportingTypes(TransBlock tb)
    {
        Debug.println("--------Resolving TypeIdentifiers TransBlock after import: " + tb.getDescription());
        // Unlike the other queues, this one is not created on demand, so this call must come after
        // importFunction's reset.
        typeIdentifierTransBlocksToTryAfterImport.addElement(tb);
    }

    public static void tryToResolveTypeIdentifierAfterImportingTypes()
    {
        Debug.println("--------Trying TypeIdentifier TransBlock again...");
        // Runs each queued type-identifier block once, logging and skipping any that throw. The
        // queue is not cleared here, so a second call runs the same blocks again.
        Enumeration en = typeIdentifierTransBlocksToTryAfterImport.elements();
        while (en.hasMoreElements())
        {
            TransBlock tb = (TransBlock) en.nextElement();
            try
            {
                tb.doit();
            }
            catch (Throwable t)
            {
                Debug.println("----------Could not execute " + tb);
                Debug.printStackTrace(t);
            }
        }
    }

    public static synchronized void importFunction(String importDir, String[] typeNames) throws Exception
    {
        Debug.println("Importing from: " + importDir);
        // Set before importFromFiles runs, so code triggered by the import sees the server flag.
        ORBClient.runningInServer = true;
        duringImport = true;
        // Fresh queues and a fresh mapping table for each run mean entries from an earlier import
        // are never replayed or reused.
        resolveAfterImportPairs = new Vector();
        transBlocksToTryAfterImport = new Vector();
        typeNumMappingTable = new Hashtable();
        typeIdentifierTransBlocksToTryAfterImport = new Vector();
        ObjectRetriever.getTypeList().importFromFiles(importDir, typeNames);
        duringImport = false;
        // Resolution starts only after every file has been read, so deferred references are parsed
        // against the fully imported type list.
        duringResolution = true;
        tryToResolveLostIdentifiers();
        duringResolution = false;
        Debug.println("Successfully imported data from: " + importDir);
    }

    public static void main(String[] argv) throws Exception
    {
        Debug.start();
        if (argv.length < 1)
            printHelp();
        String importDir = argv[0];
        if (importDir == null)
        {
            printHelp();
        }
        String[] typeNames = null;
        if (argv.length >= 2)
        {
            typeNames = new String[argv.length - 1];
            System.arraycopy(argv, 1, typeNames, 0, typeNames.length);
        }
        // Both the retriever and the ORB client are initialised before importFunction, which reads
        // the type list from ObjectRetriever.
        ObjectRetriever.init();
        ORBClient.init();
        importFunction(importDir, typeNames);
        System.exit(0);
    }

}

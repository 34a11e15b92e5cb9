/*
 * Exports the type hierarchy held by ObjectRetriever into an existing directory, either every type
 * or only the named ones, from the command line or through exportFunction. During a run the static
 * duringExport flag is true, and exportingTypesBag is a fresh table. The export code fills that
 * table through addTypeToExportingTypesBag and reads it back by type number, so exportFunction
 * must have started before the bag accessors are used.
 */
package com.velvedex.response;

import com.velvedex.common.util.Debug;
import com.velvedex.response.dblayer.Type;
import com.velvedex.response.server.ObjectRetriever;

import java.util.Enumeration;
import java.util.Hashtable;

public class Exporter
{

    /**
     * Maps type numbers to Type objects. It is null until the first export and is replaced by an
     * empty table at the start of each export.
     */
    private static Hashtable exportingTypesBag;
    public static boolean duringExport = false;

    public static void printHelp()
    {
        Debug.println("Netcool/Impact Exporter");
        Debug.println("use:");
        Debug.println("java com.velvedex.response.Exporter <directory> [ <type name to export> ]");
        Debug.println("<directory> is the directory to which the Impact data ");
        Debug.println("hierarchy will be exported to.  It must already exist. ");
        Debug.println("server.props must also exist.  <type name to export> is ");
        Debug.println("the name of a specific Type to export.  If no type is ");
        Debug.println("specified, all Types are exported.");
        System.exit(1);
    }

    public static synchronized void exportFunction(String exportDir, String[] typeNames) throws Exception
    {
        Debug.println("Exporting data to: " + exportDir);
        // A new table for each run keeps types gathered by an earlier export out of this one.
        exportingTypesBag = new Hashtable();
        duringExport = true;
        ObjectRetriever.getTypeList().exportToFiles(exportDir, typeNames);
        duringExport = false;
        Debug.println("Successfully exported data to: " + exportDir);
    }

    public static void addTypeToExportingTypesBag(int typeNum, Type typeObj)
    {
        exportingTypesBag.put(new Integer(typeNum), typeObj);
    }

    public static Type getTypeFromExportingTypesBag(int typeNum)
    {
        return (Type) exportingTypesBag.get(new Integer(typeNum));
    }

    public static Enumeration enumerateTypesFromExportingTypesBag()
    {
        return exportingTypesBag.elements();
    }

    /**
     * Before any export has run the bag is null, so every type number counts as a member; after
     * that only numbers added during an export count.
     */
    public static boolean isMember(int typeNum)
    {
        if (exportingTypesBag == null)
            return true;
        return exportingTypesBag.containsKey(new Integer(typeNum));
    }

    public static void main(String[] argv) throws Exception
    {
        Debug.start();
        // printHelp exits the JVM with status 1, so argv[0] below is only read when an argument
        // exists.
        if (argv.length == 0)
            printHelp();
        String exportDir = argv[0];
        String[] typeNames = null;
        // With no type name all types are exported.
        if (argv.length >= 2)
        {
            // Every argument after the directory is a type name: argv {dir, A, B} gives typeNames
            // {A, B}, and with only the directory typeNames stays null.
            typeNames = new String[argv.length - 1];
            System.arraycopy(argv, 1, typeNames, 0, typeNames.length);
        }
        if (exportDir == null)
        {
            printHelp();
        }
        ObjectRetriever.init();
        exportFunction(exportDir, typeNames);
        System.exit(0);
    }

}

package com.velvedex.response.common;

import com.velvedex.common.util.Debug;
import com.velvedex.response.server.TypeAttributeManager;
import com.velvedex.response.server.TypeConfigFileAttributeManager;

import java.io.FileNotFoundException;

/*
    Stores a StringStorable as an attribute of a TypeAttributeManager under the given label
    and reconstructs it from that attribute.
    The conditional methods only act for a TypeConfigFileAttributeManager, i.e. for
    attributes written to config files.
**/

public class StringStorableFileWriter implements DebugIfc {
    public StringStorableFileWriter(StringStorable ss, String label) {
        this.storable = ss;
        this.label = label;
    }


    /**
       Only reconstructs if the manager is a TypeConfigFileAttributeManager.
       Errors while reconstructing are logged.
    **/
    public void conditionallyReconstructFromConfigFile(TypeAttributeManager tam) throws Exception {
        // Only TypeConfigFileAttributeManager triggers this. Other managers leave the storable
        // untouched.
        if (needToReconstruct(tam)) {
            String stringRep = tam.getAttribute(label);
            try {
                // Failures are logged and swallowed, so callers continue with the storable as it
                // is.
                storable.reconstructFromExternalString(stringRep);
            }
            catch (Exception e) { Debug.log(e.getMessage()); Debug.printStackTrace(e);}

        }
    }

    /**
     * Same as the conditional form but acts for any manager.
     */
    public void reconstructFromConfigFile(TypeAttributeManager tam) throws Exception {
            String stringRep = tam.getAttribute(label);
            try {
                storable.reconstructFromExternalString(stringRep);
            }
            catch (Exception e) { Debug.log(e.getMessage()); Debug.printStackTrace(e);}
    }


    /**
       Only writes out the String if the manager is a TypeConfigFileAttributeManager (i.e. config file written attributes)
    **/
    public void conditionallyWriteOutToConfigFile(TypeAttributeManager tam) throws FileNotFoundException {
        if (tam instanceof TypeConfigFileAttributeManager)
            writeStringRepToConfigFile(tam);
    }

    public void writeOutToConfigFile(TypeAttributeManager tam) throws java.io.FileNotFoundException {
        writeStringRepToConfigFile(tam);
    }

    /**
     * Protected so subclasses can change which managers cause reconstruction.
     */
    protected boolean needToReconstruct(TypeAttributeManager tam) {
        if (tam instanceof TypeConfigFileAttributeManager)
            return true;
        else
            return false;
    }

    public void writeStringRepToConfigFile(TypeAttributeManager tam) throws java.io.FileNotFoundException {
        // Overwrites any existing attribute under the label.
        tam.setAttribute(label, storable.getStringRep());
    }

    /**
       The object being stored.
    **/
    private StringStorable storable;
    /**
       The name of the attribute holding the string form
    **/
    private String  label;
}

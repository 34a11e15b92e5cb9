/*
 * Runs administrative commands from inside an action tree. execute checks that an EventContainer
 * and an ImpactCommand are present, then processImpactCommand dispatches on the upper-cased
 * command name. Only DISCOVER is handled: it looks up the named type, clears the DISCOVERSCHEMA
 * setting on that type's SQL customization and writes the user parameters back to the
 * configuration file.
 */
package com.velvedex.response.action;

import com.velvedex.response.common.RespException;
import com.velvedex.response.dblayer.SQLOrgNodeBag;
import com.velvedex.response.dblayer.SQLOrgNodeBagCustomization;
import com.velvedex.response.dblayer.Type;
import com.velvedex.response.dblayer.VarList;
import com.velvedex.response.server.ObjectRetriever;
import com.velvedex.response.trigger.EventContainer;

public class ImpactAdmin extends Action {
    public String getDesc() {
        return "Enables user to configure Impact via command line scripts without having to go through GUI client";
    }

    public String[][] getReturnParams() {
        return new String[][] {};
    }

    public String[][] getArgParams() {
        return new String[][] { { "ImpactCommand", "The command to execute. Currently DISCOVER is supported.", "String" },
                { "TypeName", "The type to rediscover", "String" } };
    }

    public VarList execute(VarList inList) throws Exception {

        // The EventContainer is only checked for presence; the cast throws ClassCastException if
        // the variable holds another type.
        EventContainer ec = (EventContainer) inList.getVar("EventContainer");
        if (ec == null) { throw new RespException("EventContainer must be set."); }

        Object impactCommand;
        if ((impactCommand = inList.getVar("ImpactCommand")) == null) { throw new RespException("ImpactCommand must be set."); }
        processImpactCommand("" + impactCommand, inList);

        return inList;
    }

    private void processImpactCommand(String impactCommand, VarList inList) throws Exception {
        // Upper-casing makes the match case-insensitive, so "discover" also runs discovery; any
        // other command throws with its upper-cased name.
        String cmd = impactCommand.toUpperCase();
        if (cmd.equals("DISCOVER")) {
            String type = (String) inList.getVar("TypeName");
            if (type == null) { throw new RespException("Must set typeName to discover"); }
            Type typeObj = ObjectRetriever.getTypeList().getType(type);
            if (typeObj == null) { throw new RespException("The type " + type + " cannot be discovered. It does not exist."); }
            // Assumes the type's standard bag is an SQLOrgNodeBag; any other bag class fails this
            // cast.
            SQLOrgNodeBagCustomization customizer = ((SQLOrgNodeBag) typeObj.getStandardOrgNodeBag()).getSQLOrgNodeBagCustomization();
            // DISCOVERSCHEMA is set to null on the customizer, and the change is persisted by
            // writing the user parameters out through the customizer's attribute manager.
            customizer.setVar("DISCOVERSCHEMA", null);
            customizer.getUserParameters().writeOutToConfigFile(customizer.getAttributeManager());
        } else {
            throw new RespException("The command " + cmd + " is not supported by IMPACTAdmin action module.");
        }
    }
}

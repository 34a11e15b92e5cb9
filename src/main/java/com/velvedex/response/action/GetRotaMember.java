/*
 * Looks up who is on call in a rota: it reads the OrgNode, Position, Time and ReturnAll variables
 * from the incoming VarList. It then asks the Rota for the member at one position at a given time,
 * or for every member currently on call, and writes the answer back into the same VarList. Each
 * path that returns ends in prepareResult, which fills OrgNode, OrgNodes, Num and Position, so
 * callers see the same four output variables whether or not a member was found. A missing or
 * wrongly typed OrgNode, or a wrongly typed Position, Time or ReturnAll, raises an exception
 * instead of producing a result.
 */
package com.velvedex.response.action;

import com.velvedex.common.util.Null;
import com.velvedex.common.util.SizedEnumerationIfc;
import com.velvedex.response.common.RespException;
import com.velvedex.response.common.Util;
import com.velvedex.response.dblayer.OrgNode;
import com.velvedex.response.dblayer.Rota;
import com.velvedex.response.dblayer.RotaMember;
import com.velvedex.response.dblayer.VarList;

import java.util.Calendar;
import java.util.Date;

public class GetRotaMember extends Action {
    public String getDesc() {
        return "Gets a rota member from a Rota based on time and position.  Returns the "
                + "position on call in the OrgNode variable and all OrgNodes on call in the OrgNodes variable.";
    }

    /**
     * Each row gives a variable name, its description and its expected type; getReturnParams uses
     * the same three-part row shape.
     */
    public String[][] getArgParams() {
        return new String[][] {
                { "OrgNode", "A Rota OrgNode to query.", "OrgNode" },
                {
                        "Position",
                        "The position of the member in the rota to return starting from 0.  Default is 0.  If ReturnAll is TRUE, this does not matter.",
                        "Integer" },
                {
                        "ReturnAll",
                        "If TRUE, will return all members currently on call in the OrgNodes variable and "
                                + "will set Num to number of members on call.  If FALSE, will only return member in the "
                                + "Position variable and set Num to 0 or 1, depending on whether a member was returned "
                                + "for that position.  Default: FALSE.", "Boolean" },
                {
                        "Time",
                        "The time to check for expressed as Netcool time (number of seconds since 1970).  Default is NOW",
                        "Integer" } };
    }

    public String[][] getReturnParams() {
        return new String[][] {
                { "OrgNode", "The Rota Member returned or null if none was found.", "OrgNode" },
                {
                        "OrgNodes",
                        "The Rota Members on call if ReturnAll was TRUE, or the " + "single member in the position on call if ReturnAll was FALSE",
                        "OrgNode[]" },
                {
                        "Num",
                        "Number of Rota Members returned (either 0 or 1 if ReturnAll is FALSE or the number of members on call if ReturnAll is TRUE).",
                        "Integer" },
                { "Position", "The position of the member just returned.", "Integer" },
                { "Input", "The input to this action.", "VarList" } };
    }

    public String getActionImageName() {
        return "GetRotaMember.gif";
    }

    /**
     * Single-result form: wraps the found node in a one-element array so OrgNodes mirrors OrgNode;
     * when foundOrgNode is null that array is not used by the overload below.
     */
    private VarList prepareResult(VarList inList, OrgNode foundOrgNode, int num, int position) {
        return prepareResult(inList, foundOrgNode, num, position, new OrgNode[] { foundOrgNode });
    }

    /**
     * Writes all four outputs into inList itself and returns it, so the caller's input variables
     * stay alongside the results. A null foundOrgNode is stored as Null.theNull with an empty
     * OrgNodes array, whatever orgNodes holds; Num and Position are written in both cases.
     */
    private VarList prepareResult(VarList inList, OrgNode foundOrgNode, int num, int position, OrgNode[] orgNodes) {
        if (foundOrgNode != null) {
            inList.setVar("OrgNode", foundOrgNode);
            inList.setVar("OrgNodes", orgNodes);
        } else {
            inList.setVar("OrgNode", Null.theNull);
            inList.setVar("OrgNodes", new Object[] {});
        }
        inList.setVar("Num", new Integer(num));
        inList.setVar("Position", new Integer(position));
        return inList;
    }

    /**
     * Reads the arguments in the order OrgNode, Position, Time, ReturnAll; an absent or
     * non-OrgNode OrgNode is rejected before anything else is read.
     */
    public VarList execute(VarList inList) throws Exception {
        OrgNode rotaNode = null;

        Object orgNodeObj = inList.getVar("OrgNode");
        if (orgNodeObj == null) { throw new RespException("GetRotaMember was passed a null OrgNode"); }
        if (!(orgNodeObj instanceof OrgNode)) { throw new RespException(
                "GetRotaMember was not passed a Rota in the OrgNode variable.  It was passed: "
                        + Util.getBaseClassName(orgNodeObj)); }

        rotaNode = (OrgNode) inList.getVar("OrgNode");

        OrgNode queryRotaNode = null;
        int num = 0;
        Integer positionInt = null;
        int position = 0;
        try {
            // The cast sits inside the try, so a Position that is not an Integer is reported as an
            // ActionException; an absent Position falls back to 0.
            positionInt = (Integer) inList.getVar("Position");
        } catch (Exception e) {
            throw new ActionException("GetRotaMember could not get Position variable.");
        }
        if (positionInt == null) {
            position = 0;
        } else {
            position = positionInt.intValue();
        }
        if (rotaNode == null) {
            postResult("No OrgNode passed to GetRotaMember. Aborting.", true, false);
            return prepareResult(inList, queryRotaNode, num, position);
        }
        Rota rota = null;
        try {
            // The cast to Rota separates rota nodes from other OrgNodes; a node that fails it gets
            // a posted message and an empty result (OrgNode Null.theNull, Num 0) instead of an
            // exception.
            rota = (Rota) rotaNode;
        } catch (ClassCastException c) {
            postResult("Received an OrgNode that didn't contain a Rota. Aborting. ", true, false);
            return prepareResult(inList, queryRotaNode, num, position);
        }

        if (rota == null) {
            postResult("No rota found in OrgNode. Aborting.", true, false);
            return prepareResult(inList, queryRotaNode, num, position);
        }

        Object timeObj = inList.getVar("Time");
        // Defaults to the current time; only a non-null value that is not Null.theNull overrides
        // it. Multiplying by 1000L makes the product a long, so 2,000,000,000 seconds becomes
        // 2,000,000,000,000 ms rather than overflowing an int.
        Calendar time = Calendar.getInstance();
        if (timeObj != null && !timeObj.equals(Null.theNull)) {
            Integer timeTime = null;
            try {
                timeTime = (Integer) timeObj;
            } catch (ClassCastException c) {
                throw new ActionException("GetRotaMember passed a Time variable that was not an "
                        + "Integer.  The Time variable should be expressed in Netcool time "
                        + "(number of seconds since 1970).");
            }
            // Netcool time is in seconds, Date expects milliseconds
            time.setTime(new Date(timeTime.intValue() * 1000L));
        }

        Object returnAllObj = inList.getVar("ReturnAll");
        boolean returnAll = false;
        // ReturnAll stays false when absent or Null.theNull; a value that is not a Boolean throws.
        if (returnAllObj != null && !returnAllObj.equals(Null.theNull)) {
            Boolean retObj = null;
            try {
                retObj = (Boolean) returnAllObj;
            } catch (ClassCastException c) {
                throw new ActionException("GetRotaMember passed a ReturnAll variable that was "
                        + "not a Boolean.");
            }
            returnAll = retObj.booleanValue();
        }

        if (!returnAll) {
            // Uses the requested time and position; Num becomes 1 only when a member is found
            // there, otherwise it stays 0 and the empty result is written.
            RotaMember rotaMember = rota.getNthMemberForTime(time, position);
            OrgNode foundOrgNode = null;
            if (rotaMember != null) {
                foundOrgNode = rotaMember.getMember();
                num++;
            }
            return prepareResult(inList, foundOrgNode, num, position);
        } else {
            // This branch asks the rota for its members on call without passing the Time or
            // Position values read above.
            SizedEnumerationIfc enum_ = rota.enumerateMembersOnCall();
            num = enum_.size();
            // With nobody on call the empty result reports Position 0 rather than the requested
            // position.
            if (num == 0) { return prepareResult(inList, null, num, 0, new OrgNode[] {}); }
            // The array is sized from size() and filled in enumeration order, e.g. three members
            // on call fill orgNodes[0..2], and the first one is also returned as OrgNode; Position
            // keeps the requested value.
            OrgNode[] orgNodes = new OrgNode[enum_.size()];
            int i = 0;
            while (enum_.hasMoreElements()) {
                RotaMember rotaMember = (RotaMember) enum_.nextElement();
                OrgNode foundOrgNode = rotaMember.getMember();
                orgNodes[i++] = foundOrgNode;
            }
            return prepareResult(inList, orgNodes[0], num, position, orgNodes);
        }
    }
}

/*
 * Collects the links of given types from a starting OrgNode and stores them on the variable list
 * as OrgNodes, Num and OrgNode. execute takes its start from the first element of the OrgNodes
 * array, or from the single OrgNode variable when the array is absent or empty, then reads MaxNum,
 * BubbleUpLevels, Types and LinkFilter. It calls getLinksOfType repeatedly, each time asking only
 * for the number of links still needed. While too few links are found it moves on to the next
 * element of the OrgNodes array. After the search, LinkFilter is reset to the null marker when one
 * was used.
 */
package com.velvedex.response.action;

import com.velvedex.common.util.Debug;
import com.velvedex.common.util.Null;
import com.velvedex.common.util.Utils;
import com.velvedex.common.util.VarGettable;
import com.velvedex.response.common.RespException;
import com.velvedex.response.dblayer.OrgNode;
import com.velvedex.response.dblayer.VarList;

import java.util.Enumeration;
import java.util.Vector;

public class LookupLinks extends Action
{
    public LookupLinks() {
    }


    public String getDesc() {
        return "Finds links of a specified list of Types from the current OrgNode(s).";
    }

    public String[][] getArgParams() {
        return new String[][] {
            {"Types", "Array of types to search for.", "String[]"},
            {"LinkFilter", "A filter to apply to the set of links returned.  This filter will be evaluated by the datasource returning the links if possible.  NOTE: Filter will be reset to null after this operation. OPTIONAL.", "String"},
            {"MaxNum", "Maximum number of OrgNodes to find before stopping (Default: MaxNum=1). OPTIONAL.", "Integer"},
            {"OrgNodes", "Starting OrgNodes to starting searching from", "OrgNode[]"},
            };
    }

    public String[][] getReturnParams() {
        return new String[][] {
            {"OrgNodes", "The array of OrgNode links that matched.", "OrgNode[]"},
            {"OrgNode", "The single OrgNode found if MaxNum was 1.", "OrgNode"},
            {"Num", "The number of OrgNodes returned.", "Integer"},
            };
    }

    public String getActionImageName() {
        return "LookupByLink.gif";
    }

    /**
     * With link types, each type is enumerated in order with the filter and variable source,
     * taking links until maxNum are held, and later types are skipped once that count is met. For
     * example, maxNum 3 with 2 links of type A and 4 of type B returns both A links and the first
     * B link. Without link types, every link of the node is returned and maxNum is ignored.
     */
    private static OrgNode[] getLinksOfType(OrgNode currentNode, Object [] LinkTypes, int maxNum,
        String linkFilter, VarGettable vg)
        throws Exception
    {
        Vector vTemp = new Vector();
        if (LinkTypes != null) {
            Enumeration links = null;
            for (int i = 0; i < LinkTypes.length; i++) {

                String linkName = ""+LinkTypes[i];

                links = currentNode.enumerateLinksOfType(linkName, vg, linkFilter);
                while (links.hasMoreElements() && vTemp.size() < maxNum)
                    vTemp.addElement(links.nextElement());

                //no optional types, so stop once we have enough for now
                if (vTemp.size() >= maxNum)
                    break;
            }
        } else {

            Enumeration links = currentNode.enumerateLinks();
            while (links.hasMoreElements())
                vTemp.addElement(links.nextElement());
        }

        OrgNode[] aoResponse = new OrgNode[vTemp.size()];
        vTemp.copyInto(aoResponse);
        return aoResponse;
    }

    public VarList execute(VarList varlist)
        throws Exception
    {
        OrgNode onTemp = null;
        OrgNode currentNode = null;
        Object[] aoOrgNodes = null;
        int numTimes = 0;
        int timesLED = 0;
        int bubbleUpCount = 0; //how many times we have gone up..


        Object oOrgNodes = varlist.getVar("OrgNodes");
        Object vrOrgNode = null;
        // Both a Java null and Null.theNull count as absent, and an empty array is set to null so
        // the single OrgNode fallback below applies.
        if (oOrgNodes != null && !oOrgNodes.equals(Null.theNull)) {
            aoOrgNodes = (Object[])oOrgNodes;
            if (aoOrgNodes.length == 0)
                aoOrgNodes = null;
        }

        // numTimes is how many start nodes the bubble-up loop may try.
        numTimes = (aoOrgNodes != null ? aoOrgNodes.length : 0);

        if (numTimes > 0) {
            currentNode = (OrgNode)aoOrgNodes[0];
        }

        if (currentNode == null || currentNode.equals(Null.theNull)) {

            // When the array is absent, numTimes is 0, so this single OrgNode is the only node the
            // loop tries.
            vrOrgNode = varlist.getVar("OrgNode");
            if (vrOrgNode != null && !vrOrgNode.equals(Null.theNull)) {
                try {
                    currentNode = (OrgNode)vrOrgNode;
                } catch (ClassCastException e) {
                    throw new ActionException("LookupLinks was passed an OrgNode variable which does not contain an OrgNode.  It contains: "
                        + vrOrgNode);
                }
            }
        }

        OrgNode[] aoResponse = null;
        int nBool = 0;
        if (currentNode != null && !currentNode.equals(Null.theNull)) {

            Object oTemp = null;

            int maxNum = 1;
            try {
                oTemp = varlist.getVar("MaxNum");
                maxNum = ((Integer)oTemp).intValue();
            } catch (Exception e) {
            }

            //how many levels up the tree we should go before stopping
            int maxLevels = -1;
            // The default of -1 means no level limit. Otherwise the loop stops once it has moved
            // that many times to a later start node, so 0 searches only the first node.
            try {
                Object oLevels = varlist.getVar("BubbleUpLevels");

                maxLevels = ((Integer)oLevels).intValue();
            } catch (Exception e) {
            }

            Object[] aoLinkTypes = null;
            // Only a wrong type is caught here; a missing Types value leaves the array null and is
            // rejected just below.
            try {
                oTemp = varlist.getVar("Types");
                aoLinkTypes = (Object[])oTemp;
            } catch (ClassCastException e) {
            }

            Object oLinkFilter = null;
            String linkFilter = null;
            try {
                oLinkFilter = varlist.getVar("LinkFilter");
                if (oLinkFilter != null && !oLinkFilter.equals(Null.theNull))
                    linkFilter = "" + oLinkFilter;
            } catch (Exception e) {
				Debug.printStackTrace(e);
            }

            if (aoLinkTypes == null)
                throw new ActionException("LookupLinks was not passed a list of Types to find links to.");

            // An empty Types array becomes null, which makes getLinksOfType return every link of
            // the node without the maxNum cap.
            if (aoLinkTypes != null && aoLinkTypes.length == 0)
                aoLinkTypes = null;

            Vector vTemp = new Vector();
            boolean done = false;

            if (currentNode == null)
                done = true;

            while (!done) {	// this loop enables it to bubble up in search of links
                // Each call asks for maxNum minus what is already held, so with MaxNum 5 and 3
                // links from the first node, the next node is asked for 2.
                Utils.arrayToVector(LookupLinks.getLinksOfType(currentNode, aoLinkTypes, maxNum
                    - vTemp.size(), linkFilter, varlist), vTemp);

                if (vTemp.size() >= maxNum) {
                    done = true;
                } else if (maxLevels != -1 && bubbleUpCount >= maxLevels)
                    done = true;
                else {
                    //go down the contextNodes array, get the next contextNode,
                    //for up to the number of times specified.
                    if ((numTimes - 1) > timesLED) {
                        // timesLED indexes the OrgNodes array, while bubbleUpCount counts the
                        // moves checked against BubbleUpLevels; both advance together.
                        timesLED++;
                        currentNode = (OrgNode)aoOrgNodes[timesLED];
                        bubbleUpCount++;
                    } else
                        done = true;
                }
            }

            //copy the responses out of the vector
            aoResponse = new OrgNode[vTemp.size()];
            vTemp.copyInto(aoResponse);
            varlist.setVar("OrgNodes", aoResponse);
            varlist.setVar("Num", new Integer(aoResponse.length));
            if (aoResponse.length > 0) {
                varlist.setVar("OrgNode", aoResponse[0]);
            } else {
                // OrgNode is always overwritten, so an OrgNode left over from the inputs is not
                // read as a result.
                varlist.setVar("OrgNode", Null.theNull); //clear if empty
            }
            if (linkFilter != null)
                varlist.setVar("LinkFilter", Null.theNull); //reset the filter

            return varlist;
        }
        //else.. we couldn't find a suitable one..
        String message = "LookupLinks was not passed an OrgNode variable or an OrgNodes variable to "
                + "find links from.  The OrgNode and OrgNodes variables were both null.";
        Debug.log(message);
        // Reached only when neither OrgNodes nor OrgNode held a usable start node.
        throw new RespException(message);
}


}

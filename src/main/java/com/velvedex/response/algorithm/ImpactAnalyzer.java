package com.velvedex.response.algorithm;

import com.velvedex.common.util.CompositeEnumeration;
import com.velvedex.common.util.Debug;
import com.velvedex.common.util.SizedEnumeration;
import com.velvedex.common.util.SizedEnumerationIfc;
import com.velvedex.response.common.Util;
import com.velvedex.response.dblayer.ImpactPath;
import com.velvedex.response.dblayer.OrgNode;
import com.velvedex.response.server.ObjectRetriever;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Matches OrgNodes by type and links, and finds the objects impacted
 * along an ImpactPath.
 */

public class ImpactAnalyzer
{
    /**
     * Returns every OrgNode of the named type that also satisfies match for all link types; each
     * candidate adds a zero- or one-element enumeration.
     */
    public SizedEnumerationIfc getMatchingOrgNodes(String TypeOrgNodeName,
       String[] linkTypeNames,
       String[] ancestorNames) throws Exception
    {
       CompositeEnumeration results = new CompositeEnumeration();

       // Get the OrgNodeType corresponding to TypeOrgNodeName.
       // Get all OrgNodes of type TypeOrgNodeName

       Enumeration nodes = ObjectRetriever
          .getTypeList().getType(TypeOrgNodeName).enumerateAllOrgNodes(null);

       while (nodes.hasMoreElements())
       {
          OrgNode o = (OrgNode) nodes.nextElement();

          SizedEnumerationIfc matchingNodes = match(o,
             TypeOrgNodeName, linkTypeNames, ancestorNames);

          results.add(matchingNodes);
       }

       return results;
    }

    /**
     * linkTypeNames and ancestorNames are paired by index; ancestorNames must be at least as long
     * as linkTypeNames. Every link type needs at least one link descending from its ancestor; an
     * empty linkTypeNames array matches.
     */
    public boolean match(OrgNode o, String[] linkTypeNames, String[] ancestorNames)
    throws Exception
    {
       boolean match = false;

       // For each linktype
       for (int j = 0; j < linkTypeNames.length; j++)
       {
          match = false;

          // For each instance of the link NOT from the root OrgNodes
          Enumeration linkNodes = o.enumerateLinksOfType(linkTypeNames[j], null);

          while (linkNodes.hasMoreElements())
          {
             OrgNode l = (OrgNode) linkNodes.nextElement();

             if (l.isDescendantOf(ancestorNames[j]))
             {
                // match is found for this linktype. Match for next linktype.
                match = true;
                break;
             }
             else
             {
                // no match yet; continue iterating through next instance
                match = false;
             }
          }

          // No match found for any instance of the link for this linktype.
          // Hence no match found for the entire OrgNode.
          if (!match)
          {
             return false;
          }
       }

       // All linktypes had a match from an instance of that linktype. So the
       // OrgNode matches.
       return true;
    }

    /**
     * Always returns an enumeration, holding o when it is of the type and matches, and empty
     * otherwise.
     */
    public SizedEnumerationIfc match(OrgNode o, String TypeOrgNodeName,
       String[] linkTypeNames,
       String[] ancestorNames) throws Exception
    {
       Vector vec = new Vector();

       // check whether OrgNode is of correct type
       if (o.isDescendantOf(TypeOrgNodeName) &&
          match(o, linkTypeNames, ancestorNames))
       {
          vec.addElement(o);
          return new SizedEnumeration(vec.elements(), vec.size());
       }

       return new SizedEnumeration(vec.elements(), vec.size());
    }

    /**
     * Starting from currentOn, finds the objects of each required type of
     * the path in turn. Where a node has no link of the required type, the
     * optional-type links (or all links, if allowed) are followed. Returns
     * the objects found for the last required type.
     */
    public SizedEnumerationIfc getImpactedObjects(
       ImpactPath path,
       OrgNode currentOn,
       int maxObjects,
       int maxPathsToTake) throws Exception
    {
       // A path needs at least one required type, since the first level reads required type 0.
       if (path.getNumRequiredTypes() == 0)
          throw new ImpactException("No required types. Nothing to do.");

       if (currentOn == null)
          throw new ImpactException("Null OrgNode passed.");

       Vector resultBag = new Vector();
       TraversedPath pathTaken = new TraversedPath();
       int pathNum = 0;

       return getOneLevelImpactedObjects(
          currentOn,
          path,
          0,
          maxPathsToTake,
          pathTaken,
          maxObjects);
    } // getImpactedObjects


    /**
     * Handles required type viaNum: collects objects of that type reachable from currentOn, then
     * recurses into each of them for the next required type. At the last type the collected
     * objects themselves are returned.
     */
    SizedEnumerationIfc getOneLevelImpactedObjects(
       OrgNode currentOn,
       ImpactPath path,
       int viaNum,
       int maxPathsToTake,
       TraversedPath pathTaken,
       int maxObjects) throws Exception
    {
       String requiredType = path.getRequiredTypeAt(viaNum);
       Debug.println("ImpactAnalyzer: Searching for required: " + requiredType);
       String[] optionalTypes = path.getOptionalTypesAt(viaNum);

       // Find the node(s) for requiredType
       CompositeEnumeration requiredTypeResults = new CompositeEnumeration();
       NodeVisitor requiredTypeVisitor = new RequiredTypeVisitor(
          requiredTypeResults, requiredType, optionalTypes, 0, path.getTryAllLinksAt(viaNum),
          path.getRequiredTypeBubbleUpAt(viaNum), path.getRequiredTypeBubbleDownAt(viaNum),
          pathTaken);


       Debug.println("telling requiredTypeVisitor to visit " + currentOn);
       requiredTypeVisitor.visit(currentOn);

       Debug.println("visited " + currentOn);
       Debug.println("required typeresults is now: " + requiredTypeResults.size());

       // Visit all the nodes in the bubbling hierarchy to look for the
       // required Node
       visitBubbledNodes(currentOn, requiredTypeVisitor, path.getRequiredTypeBubbleUpAt(viaNum),
          path.getRequiredTypeBubbleDownAt(viaNum));

       // If nothing is found at this level, deeper levels cannot be reached, so an empty result
       // ends this branch.
       if (requiredTypeResults.size() == 0)
          return Util.getEmptyEnumeration();

       Debug.println("After visiting bubbled nodes: " + requiredTypeResults.size());

       // At this point, the requiredTypeResults CompositeEnumeration contains nodes
       // all of which could be equally good for this requiredType. So just
       // visit one by one and return.

       viaNum++;

       if (viaNum == path.getNumRequiredTypes())
       {
          Debug.println("viaNum: " + viaNum + "   numrequiredtypes: " + path.getNumRequiredTypes());
          Debug.println("Returning rquiredtyperesults: " + requiredTypeResults.size());

          return requiredTypeResults;
       }


       Object loopResult = null;

       Debug.println("more levels to traverse... trying next level");

       CompositeEnumeration loopResultBag = new CompositeEnumeration();

       NodeVisitor oneLevelIAVisitor = new OneLevelImpactAnalysisVisitor(
          loopResultBag, path, viaNum, maxPathsToTake, pathTaken, maxObjects);


       int pathNum = 0;
       Vector resultsToReturn = new Vector();

       Debug.println("requiredtype results has " + requiredTypeResults.size());
       Debug.println("requiredtype results hasmore "
          + requiredTypeResults.hasMoreElements());

       Debug.println("resultstoreturn.size: " + resultsToReturn.size());
       Debug.println("maxObjects: " + maxObjects);
       Debug.println("maxpathstotake: " + maxPathsToTake);
       Debug.println("pathNume: " + pathNum);

       // maxPathsToTake of 0 means no path limit. Each visited node adds one to resultsToReturn,
       // so at most maxObjects nodes of this level are expanded; pathNum stays 0 here.
       while ((requiredTypeResults.hasMoreElements()) &&
          (resultsToReturn.size() < maxObjects) &&
          ((maxPathsToTake == 0) || (pathNum <= maxPathsToTake)))
       {
          OrgNode loopOrgNode = (OrgNode) requiredTypeResults.nextElement();

          Debug.println("About to visit: " + loopOrgNode);

          oneLevelIAVisitor.visit(loopOrgNode);
          resultsToReturn.addElement(loopOrgNode);
       }

       // Only the deeper-level results are returned; the nodes of this level are used as stepping
       // stones.
       return loopResultBag;

    } // getOneLevelImpactedObjects

    /**
     * Applies the visitor to nodes around currentOn when bubbling is enabled; with both flags
     * false nothing more is visited.
     */
    private void visitBubbledNodes(OrgNode currentOn, NodeVisitor requiredTypeVisitor,
       boolean reqTypeBubbleUp, boolean reqTypeBubbleDown) throws Exception
    {
       if ((reqTypeBubbleDown == false) && (reqTypeBubbleUp == false))
          return;

       if (reqTypeBubbleUp)
       {
          Debug.println("Bubbling up from: " + currentOn);

          // An OrgNode holds no link to a parent, so there is no node above currentOn (visited
          // already) to go on to.
          OrgNode o = null;

          while (o != null)
          {
             requiredTypeVisitor.visit(o);
             Debug.println("Visited: " + o);
          }
       }
    }

    /**
     * Returns currentOn's links of requiredType when there are any, recording currentOn in path.
     * Otherwise follows the optional type at optionalTypeCurrentlyAt, or all links when there are
     * no optional types and tryAllLinks is set, and searches each linked node with the next
     * optional index.
     */
    SizedEnumerationIfc getObjectsOfRequiredType(
       OrgNode currentOn,
       String requiredType,
       String[] optionalTypes,
       int optionalTypeCurrentlyAt,
       boolean tryAllLinks,
       boolean reqTypeBubbleUp,
       boolean reqTypeBubbleDown,
       TraversedPath path) throws Exception
    {
       Debug.println("getObjectsOfRequiredType: currentOn: " + currentOn +
          "  requiredType: " + requiredType);

       // find any link of requiredType
       // if not, follow the optional-type links (or all links, if allowed)
       // and repeat getobjectsofrequiredtype for the linked objects

       SizedEnumerationIfc anyLinks = currentOn.enumerateLinksOfType(requiredType, null);
       Debug.println("found links: " + anyLinks.size());

       if (anyLinks.size() == 0)
       {
          Debug.println("Didnt find any " + requiredType);

          // couldn't find it. Lets see if we can find any of that. (doesn't
          // matter whether this was requested or not)
          SizedEnumerationIfc anyoftheseLinks;

          if (optionalTypes == null)
          { // no links provided in search path
             if (tryAllLinks)
             { // if allowed to find links, then do
                anyoftheseLinks = currentOn.enumerateLinks(null);
             }
             else
             {
                Debug.println("Couldn't find anything and finding links is not allowed");
                anyoftheseLinks = Util.getEmptyEnumeration();
             }
          }
          else if ((optionalTypes != null) && (optionalTypeCurrentlyAt < optionalTypes.length))
          { // first in case it involves the first step
             // subsequent, try for the next link in the case of other links.
             // (this would not be called at the first stage if there was no
             // optionaltypes).
             anyoftheseLinks = currentOn.enumerateLinksOfType(
                optionalTypes[optionalTypeCurrentlyAt], null);
          }
          else
          {
             Debug.println("Returning none");
             anyoftheseLinks = Util.getEmptyEnumeration();
          }

          // With no links of this optional type, the same node is retried with the next optional
          // type before giving up.
          if (anyoftheseLinks.size() == 0)
          {
             optionalTypeCurrentlyAt++;

             if ((optionalTypes != null) && (optionalTypeCurrentlyAt < optionalTypes.length))
             {
                // Arguments here are passed in the order bubble-up, bubble-down, try-all-links,
                // unlike the parameter order.
                return
                   getObjectsOfRequiredType(currentOn, requiredType, optionalTypes,
                   optionalTypeCurrentlyAt, reqTypeBubbleUp, reqTypeBubbleDown,
                   tryAllLinks, path);
             }
             else
             {
                return Util.getEmptyEnumeration();
             }
          }
          else
          {
             // Each hop through an optional link moves on to the next optional type, so every
             // optional type is used at most once along one chain.
             optionalTypeCurrentlyAt++;

             CompositeEnumeration currentResultsBag = new CompositeEnumeration();

             int pathNum = 0;

             // We need to traverse all PATHS! so if this is not a requestedpath
             // try all of them.
             while (anyoftheseLinks.hasMoreElements())
             {
                OrgNode l = (OrgNode) anyoftheseLinks.nextElement();

                currentResultsBag.add(getObjectsOfRequiredType(l, requiredType,
                   optionalTypes, optionalTypeCurrentlyAt, tryAllLinks, reqTypeBubbleUp,
                   reqTypeBubbleDown, path));
             }

             return currentResultsBag;
          } // anyoftheseLinks > 0
       }
       else
       { // anyLinks > 0
          path.add(currentOn);

          return anyLinks;
       }
    }

    public interface NodeVisitor
    {
        void visit(OrgNode o) throws Exception;
    }


    /**
     * Adapts getObjectsOfRequiredType to a visitor, adding each visited node's results to a shared
     * bag.
     */
    public class RequiredTypeVisitor implements NodeVisitor
    {
        CompositeEnumeration resultBag;
        String requiredType;
        String[] optionalTypes;
        int startingOptionalType;
        boolean tryAllLinks;
        boolean requiredTypeBubbleUp;
        boolean requiredTypeBubbleDown;
        TraversedPath path;

        public RequiredTypeVisitor(CompositeEnumeration resultBag, String requiredType,
                                    String[] optionalTypes, int startingOptionalType, boolean tryAllLinks,
                                    boolean requiredTypeBubbleUp,
                                    boolean requiredTypeBubbleDown, TraversedPath path)
        {

            this.resultBag = resultBag;
            this.requiredType = requiredType;
            this.optionalTypes = optionalTypes;
            this.startingOptionalType = startingOptionalType;
            this.tryAllLinks = tryAllLinks;
            this.requiredTypeBubbleUp = requiredTypeBubbleUp;
            this.requiredTypeBubbleDown = requiredTypeBubbleDown;
            this.path = path;
        }

        public void visit(OrgNode o) throws Exception
        {
            SizedEnumerationIfc results =
                getObjectsOfRequiredType(o, requiredType, optionalTypes, startingOptionalType,
                tryAllLinks, requiredTypeBubbleUp, requiredTypeBubbleDown, path);

            resultBag.add(results);
        }
    }

    /**
     * Runs the next level of impact analysis from each visited node and adds the results to a
     * shared bag.
     */
    public class OneLevelImpactAnalysisVisitor implements NodeVisitor
    {
        CompositeEnumeration resultBag;
        int viaNum;
        TraversedPath path;
        ImpactPath impactPath;
        int maxPathsToTake;
        int maxObjects;

        public OneLevelImpactAnalysisVisitor(CompositeEnumeration resultBag,
                                              ImpactPath impactPath,
                                              int viaNum, int maxPathsToTake,
                                              TraversedPath path, int maxObjects)
        {
            this.resultBag = resultBag;
            this.impactPath = impactPath;
            this.viaNum = viaNum;
            this.maxPathsToTake = maxPathsToTake;
            this.path = path;
            this.maxObjects = maxObjects;
        }

        public void visit(OrgNode o) throws Exception
        {
            SizedEnumerationIfc loopResult =
                getOneLevelImpactedObjects(o, impactPath, viaNum, maxPathsToTake, path,
                maxObjects);

            Debug.println("OneLevelIAV about to add "
                          + loopResult.size() + " to " + resultBag.size() );

            resultBag.add(loopResult);

            Debug.println("Resltbag is now: " + resultBag.size());
        }
    }

}

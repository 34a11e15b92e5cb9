package com.velvedex.response.algorithm;

import com.velvedex.common.util.Debug;
import com.velvedex.common.util.SizedEnumerationIfc;
import com.velvedex.response.dblayer.ImpactPath;
import com.velvedex.response.dblayer.OrgNode;
import com.velvedex.response.server.ObjectRetriever;
import com.objectspace.jgl.BinaryPredicate;
import com.objectspace.jgl.PriorityQueue;

import java.util.Vector;

/**
 * Finds the shortest path between two OrgNodes.
 */
public class GraphAnalyzer
{
	/**
	 * Pairs an OrgNode with its tree node and its hop count from the start; dist starts at
	 * Integer.MAX_VALUE to mean "not reached yet".
	 */
	public class PathNode
	{
        OrgNode pathObj;
        TreeNode treeNode;
		int dist = Integer.MAX_VALUE;

        public PathNode()
        {
        }

        public PathNode(OrgNode pathObj)
        {
            this();
            this.pathObj = pathObj;
            treeNode = new TreeNode(this.pathObj);
        }

        public int getDist()
        {
            return dist;
        }

        public void setDist(int dist)
        {
            this.dist = dist;
        }

		public OrgNode getPathObj()
		{
			return pathObj;
		}

        public String getName()
            throws Exception
        {
            return pathObj.getName();
        }

        public TreeNode getTreeNode()
        {
            return treeNode;
        }
	}

	/**
	 * Ordering predicate for the priority queue: compares PathNodes by dist, so the queue is
	 * ordered by hop count.
	 */
	public class LeastPathDistance
		implements BinaryPredicate
	{
		// This guy takes two PathNode objects and returns true if
		// node1.dist > node2.dist, so the least distance is popped first.

		public boolean execute(Object a, Object b)
		{
			PathNode node1 = (PathNode)a;
			PathNode node2 = (PathNode)b;

			return node1.getDist() > node2.getDist();
		}
	}

	/**
	 * Expands nodes in order of hop count; each hop adds 1, so a node two links from startNode
	 * gets dist 2. Returns the tree path from the root to the first node whose name equals
	 * targetNode's, or a path holding only the root if the queue empties first.
	 */
	public TraversedPath getShortestPath(OrgNode startNode,
										 OrgNode targetNode,
									  	 ImpactPath path)
		throws Exception
	{
        /* in the priQ we keep track of the nodes we have discovered so far
         * so that we might go back to them once we are done with the node
         * we are currently trying to expand.
         *
         */
		PriorityQueue priQ = new PriorityQueue(new LeastPathDistance());

        /* the impact analyzer finds the objects impacted from a node along
         * the given path. so we cache an instance of it.
         */
		ImpactAnalyzer ia = ObjectRetriever.getImpactAnalyzer();

        /* keep track of all the names of nodes that we have used already
         */
		Vector visited = new Vector();

		PathNode currNode = new PathNode(startNode);
		currNode.setDist(0);
		priQ.push(currNode);
		// Names, not objects, are recorded, because every link creates a fresh PathNode; two nodes
		// with the same name count as one.
		visited.addElement(currNode.getName());

        TreeModel treeModel = new TreeModel(currNode.getTreeNode());
        TraversedPath treePath = new TraversedPath(treeModel.getRoot());

        while(!priQ.isEmpty())
        {
            currNode = (PathNode) priQ.pop();
            String name = currNode.getName();

            Debug.println("ShortestPath currNode; " + name);

            SizedEnumerationIfc links;

            // With an ImpactPath, neighbours are the impacted objects along that path, capped at
            // 99 objects and 99 paths; without one, every direct link counts.
            if(path != null)
            {
                links = ia.getImpactedObjects(
                    path,
                    currNode.getPathObj(),
                    99,
                    99);
            }
            else
                links = currNode.getPathObj().enumerateLinks(null);

			while(links.hasMoreElements())
			{
					OrgNode nextNode = (OrgNode)links.nextElement();
					String nextName = nextNode.getName();
					Debug.println("ShortestPath newNode; " + nextName);

					// Skips links back to a node of the same name so a node never becomes its own
					// child.
					if(!name.equals(nextName))
					{
							PathNode newNode  = new PathNode(nextNode);
							int dist = currNode.getDist();
							dist++;

							Debug.println("Distance: " + dist);

							// A PathNode is always new here with dist Integer.MAX_VALUE, so this
							// test always passes and the first branch is the one taken.
							if(newNode.getDist() > dist)
							{
									if(newNode.getDist() == Integer.MAX_VALUE)
									{
											newNode.setDist(dist);
                                            currNode.getTreeNode().add(newNode.getTreeNode());

											// The child is attached to the tree even when its name
											// was already visited; only the push into the queue is
											// suppressed.
											if(!visited.contains(newNode.getName()))
											{
												priQ.push(newNode);
												visited.addElement(newNode.getName());
											}
									}
									else
									{
											newNode.setDist(dist);
                                            currNode.getTreeNode().add(newNode.getTreeNode());

											currNode.setDist(dist);
											priQ.push(currNode);
									}
						}

						// The target test runs on every non-self link before it is queued, so the
						// search stops as soon as the target is first seen as a neighbour.
						if(nextName.equals(targetNode.getName()))
						{
                            javax.swing.tree.TreeNode[] tpath = treeModel.getPathToRoot(newNode.getTreeNode());
                            TraversedPath foundPath = new TraversedPath(tpath);

                            Debug.println("TREE PATH: " + foundPath.toString());
                            return foundPath;
						}
					}
				}
			}
            Debug.println("TREE PATH: " + treePath.toString());
            return treePath;
	}
}

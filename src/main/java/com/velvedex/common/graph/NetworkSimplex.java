/*
 * Ranks a DGLGraphModel in place. rank stores the model in the static field gm, which
 * createFeasibleTree reads, and then returns that same object. Since gm is static, every call
 * works on the model passed to the latest rank.
 */
package com.velvedex.common.graph;

public class NetworkSimplex {
    static DGLGraphModel	gm;

    public static DGLGraphModel rank(DGLGraphModel g) {
	gm = g;

	createFeasibleTree();

	leaveEdge();
	
	return gm;
    }

    public static void enterEdge() {
	
    }

    public static void exchangeEdges() {

    }

    public static boolean createFeasibleTree() {
	GraphEdge[] nonTreeGraphEdges = gm.getNonTreeGraphEdges();

	// Runs while the tight tree covers fewer nodes than the model holds and non-tree edges remain.
	// Each pass puts an edge's head at its tail's rank plus the edge's minimum length: tail rank 2
	// and minLength 1 give rank 3.
	for (int j = 0; (gm.tightTree() < gm.getNumNodes())
		&& (j < nonTreeGraphEdges.length); j++) {

	    int fromNodeRank = ((DGLGraphNode) nonTreeGraphEdges[j].getNodeFrom()).getRank();
	    
	    GraphNode gn = nonTreeGraphEdges[j].getNodeTo();
	    int minLength = ((DGLGraphEdge)nonTreeGraphEdges[j]).getMinLength();
	    gm.doRemoveGraphNode(gn); 
	    ((DGLGraphNode) gn).setRank(fromNodeRank + minLength);
	    gm.doAddGraphNode(gn);
	    
	    int slack = ((DGLGraphEdge)nonTreeGraphEdges[j]).getSlack();
	    

	    if (slack > 0)
	    {
		GraphNode[] gns = gm.getGraphNodes();
		
		// Shift every node's rank by the slack
		for (int l=0; l<gns.length; l++)
		{
		    gm.doRemoveGraphNode(gns[l]);
		    ((DGLGraphNode) gns[l]).setRank(((DGLGraphNode)gns[l]).getRank() + slack );
		    gm.doAddGraphNode(gns[l]);
		}
	    }

	    }
	

	// Cut values are computed once, after the loop, and before the feasibility check that decides
	// the result.
	gm.computeCutValues();
	
	if (gm.isFeasible()) return true;
	else return false;
    }
    
    public static GraphEdge leaveEdge()
    {
	return null;
    }

    public static GraphEdge enterEdge(GraphEdge gErj)
    {
	return null;
    }
	
    public static void exchangeEdge(GraphEdge e, GraphEdge f)
    {
    
    }
    
    public static void normalizeGraph()
    {
    	
    }
    public static void balanceGraph()
    {
    	
    }
}

package com.velvedex.response.common;

import com.velvedex.common.util.IntHashtable;
import com.velvedex.common.util.SizedEnumeration;
import com.velvedex.common.util.SizedEnumerationIfc;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Implements a graph data structure using adjacency lists.  Edges may be
 * directed or undirected and may carry a cost.
 */

public class Graph implements Serializable {    
    /**
     * Vertices are numbered in insertion order; objects maps number to vertex and objectsNameToNum
     * maps the vertex's toString key to number.
     */
    IntHashtable objects;
    Hashtable objectsNameToNum;
    Vector adjacency;
    Hashtable adjacencyInfo;
    int adjCtr = 0;
    
    public Graph() {
        objects = new IntHashtable();
        objectsNameToNum = new Hashtable();
        adjacency = new Vector();    
        adjacencyInfo = new Hashtable();
    }    
    
    /**
     * Not the most efficient implementation of this.
     */
    public String getKey(Object object) {
        // Vertex identity is by toString, so two distinct objects with the same string count as
        // one vertex.
        return object.toString();
    }

    /**
     * Subclasses sometimes care about iterating the nodes in the graph.
     */
    public SizedEnumerationIfc enumerateObjects() {
        return new SizedEnumeration(objects.elements(), objects.size());
    }

    
    /**
     * Number of nodes in the graph.
     */
    public int size() {
        return objects.size();
    }
        
    /**
     * Adds an object to the set of vertices.
     */
    public void addObject(Object obj) {        
        // Adding an already present key does nothing and keeps its first number.
        if ( ! contains(obj)) {
            objects.put(adjCtr,obj);
            objectsNameToNum.put(getKey(obj),new Integer(adjCtr++));    
            adjacency.addElement(new Vector());
        } 
    }
    
    /**
     * Returns the object at the specified offset.
     */
    public Object getObject(int n) {
        return objects.get(n);
    }
    
    /**
     * Determines whether a given object exists as a vertex.
     */
    public boolean contains(Object obj) {
        return objectsNameToNum.containsKey(getKey(obj));
    }
    
    /**
     * Determines whether a specified vertex has the object passed in
     * in its adjacency list.
     */
    public boolean containsAdjacency(Object obj1, Object obj2) {
        // Looks up keys built from toString, matching the keys stored by addAdjacency.
        return adjacencyInfo.containsKey(
            obj1 + ":" + 
            obj2);
    }
    
    /**
     * Placed in a vector that represents a list of adjacent vertices.
     */
    class Adjacency implements Serializable {
        int num = -1;    
        boolean undirected = true;
        String cost = null;
        Adjacency(int num, boolean undirected, String cost) {
            this.num = num;
            this.undirected = undirected;
            this.cost = cost;
        }

        public int getAdjNum() {
            return num;
        }
        
        public String getAdjCost() {
            return cost;
        }
        
        public boolean isUndirected() {
            return undirected;
        }
        
        public boolean equals(Object obj) {
            // Two adjacencies are equal when they point at the same vertex, whatever their
            // direction or cost, so a second edge to the same target is ignored.
            return ((Adjacency)obj).getAdjNum() == num;    
        }
    }

    /**
     * The default addAdjacency method.  Inserts an undirected link between
     * its arguments.
     */
    public void addAdjacency(Object obj1, Object obj2) {                
        addAdjacency(obj1, obj2, true, null);
    }    
    
    /**
     * Sometimes in digraphs it's necessary to specify directedness.
     */
    public void addAdjacency(Object obj1, Object obj2, boolean undirected) {
        addAdjacency(obj1, obj2, undirected, null);
    }

    /**
     * Adds a cost to an edge.
     */
    public void addAdjacency(Object obj1, Object obj2, boolean undirected, String s) {
        
        
        // Both endpoints must already be vertices; otherwise the index is -1 and elementAt throws.
        int obj1Num = getObjectIndex(obj1);
        int obj2Num = getObjectIndex(obj2);
        
        Adjacency a1, a2;
        
        Vector v1 = (Vector)adjacency.elementAt(obj1Num);
        Vector v2 = (Vector)adjacency.elementAt(obj2Num);
        
        a1 = new Adjacency(obj2Num, undirected, s);
        
        /*
         * The reverse entry in obj2's adjacency list is only stored for
         * undirected edges.
         */
        if ( ! undirected) {
            // For a directed edge the reverse entry is created with undirected set to true but is
            // never stored.
            a2 = new Adjacency(obj1Num, !undirected, s);    
        } else {
            a2 = new Adjacency(obj1Num, undirected, s);
        }
        
        if ( ! v1.contains(a1)) {
            v1.addElement(a1);
            adjacency.setElementAt(v1,obj1Num);
        }

        // Only undirected edges are recorded in adjacencyInfo, under both "a:b" and "b:a".
        if (undirected) {
            if ( ! v2.contains(a2)) {
                v2.addElement(a2);
                adjacency.setElementAt(v2,obj2Num);
            }
            adjacencyInfo.put(obj1 + ":" + obj2, a1);
            adjacencyInfo.put(obj2 + ":" + obj1, a2);
        }
    }
    
    
    /**
     * Returns the objects in the adjacency list.
     */
    public Object[] getObjectsFromVector(Vector adjVector) {
        // Each entry is resolved through its vertex number, so the result is in the order the
        // edges were added.
        Object returnee[] = new Object[adjVector.size()];
        Enumeration en = adjVector.elements();
        int ctr=0;
        int num;
        while (en.hasMoreElements()) {
            num = ((Adjacency)en.nextElement()).getAdjNum();
            returnee[ctr++] = objects.get(num);
        }
        return returnee;
    }

    public boolean[] getUndirectedVector(Vector adjVector) {
        boolean returnee[] = new boolean[adjVector.size()];
        Enumeration en = adjVector.elements();
        int ctr=0;
        while (en.hasMoreElements()) {
            returnee[ctr++] = ((Adjacency)en.nextElement()).isUndirected();
        }
        return returnee;
    }
    
    public String[] getCostsVector(Vector adjVector) {
        String[] returnee = new String[adjVector.size()];
        Enumeration en = adjVector.elements();
        int ctr=0;
        while (en.hasMoreElements()) {
            returnee[ctr++] = ((Adjacency)en.nextElement()).getAdjCost();
        }
        return returnee;
        
    }

    /**
     * Returns the adjacency list of the given object, or null if it is not
     * in the graph.
     */
    public Vector getAdjacencyVector(Object obj) {
        // A vertex not in the graph gives null, which makes the getAdjacent* methods below throw
        // NullPointerException.
        if ( ! contains(obj)) {
            return null;
        }
        int offset = getObjectIndex(obj);
        return (Vector)adjacency.elementAt(offset);
    }
        

    /**
     * Returns the list of objects adjacent to the one passed in. Performs a 
     * reverse lookup from the object name to its offset, then a quick lookup of
     * the adjacency lists to get the list of adjacent offsets, and finally the
     * inverse lookup to get the objects at those offsets.
     */
    public Object[] getAdjacentObjects(Object obj) {
        return getObjectsFromVector(getAdjacencyVector(obj));        
    }
    
    public String[] getAdjacentCosts(Object obj) {
        return getCostsVector(getAdjacencyVector(obj));
    }
    
    public boolean[] getEdgeUndirected(Object obj) {
        return getUndirectedVector(getAdjacencyVector(obj));        
    }

    public int getObjectIndex(Object obj) {
        
        // Returns -1 for an object whose key is not a vertex.
        if (objectsNameToNum.containsKey(getKey(obj))) {
            return ((Integer)objectsNameToNum.get(getKey(obj))).intValue();    
        }
        return -1;
    }
}

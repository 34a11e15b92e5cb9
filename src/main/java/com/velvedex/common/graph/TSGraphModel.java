/*
 * Keeps a TS drawing graph in step with the inherited node and edge tables and lays it out. Nodes
 * are registered by graphable key, each getting a new drawing node; edges look up their end nodes
 * by key, so nodes must be added first. Layout settings are read from server.props on
 * construction; public setters only store new values, and layout() writes them to the graph as
 * tailor properties for the current style before the local layout proxy runs.
 */
package com.velvedex.common.graph;

import com.velvedex.response.dblayer.ConfigRepository;
import com.tomsawyer.graph.TSDEdge;
import com.tomsawyer.graph.TSDGraph;
import com.tomsawyer.graph.TSDNode;
import com.tomsawyer.graph.TSGraph;
import com.tomsawyer.graph.TSGraphObject;
import com.tomsawyer.jnilayout.TSHGraphTailor;
import com.tomsawyer.jnilayout.TSOGraphTailor;
import com.tomsawyer.layout.TSLayoutServer;
import com.tomsawyer.layout.glt1.property.TSCClusterByIPAddressProperty;
import com.tomsawyer.layout.glt4.property.TSBooleanLayoutProperty;
import com.tomsawyer.layout.glt4.property.TSIntLayoutProperty;
import com.tomsawyer.layout.glt4.property.hierarchical.TSConstantLevelSpacingProperty;
import com.tomsawyer.layout.glt4.property.hierarchical.TSConstantNodeSpacingProperty;
import com.tomsawyer.layout.glt4.property.hierarchical.TSMergeEdgeChannelsProperty;
import com.tomsawyer.layout.glt4.property.hierarchical.TSOrthogonalRoutingProperty;
import com.tomsawyer.layout.glt4.property.hierarchical.TSPortSharingMaximizationProperty;
import com.tomsawyer.layout.glt4.property.hierarchical.TSProportionalNodeSpacingProperty;
import com.tomsawyer.layout.glt4.property.hierarchical.TSStaggerEndNodesByProperty;
import com.tomsawyer.layout.glt4.property.hierarchical.TSStaggerEndNodesProperty;
import com.tomsawyer.layout.glt4.property.hierarchical.TSVariableLevelSpacingProperty;
import com.tomsawyer.layout.glt4.property.orthogonal.TSKeepNodeSizesProperty;
import com.tomsawyer.layout.glt4.property.symmetric.TSNodeSpacingProperty;
import com.tomsawyer.util.TSConstRect;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.Writer;
import java.util.Enumeration;

public class TSGraphModel extends DefaultGraphModel {

    TSDGraph dGraph; // The graph used by Tom Sawyer Graph library.

    /**
     * layout() compares the current style with these exact lowercase strings; a style matching
     * none of them gets only the general settings.
     */
    public final static String HIERARCHICAL = "hierarchical";
    public final static String SYMMETRIC = "symmetric";
    public final static String ORTHOGONAL = "orthogonal";
    public final static String CIRCULAR = "circular";

    // Non-user configurable parameters
    boolean allNodesDefaultSize = ConfigRepository.getBooleanProperty("server.props", "graph.setnodestodefaultsize", true);

    // Configurable (all layout algorithms)
    int nodeWidth =
            ConfigRepository.getIntegerProperty("server.props", "graph.nodewidth", 64);
    /**
     * Like each configured field here, read from server.props on every construction with the last
     * argument as fallback; nodeWidth and nodeHeight apply only while allNodesDefaultSize is true.
     */
    int nodeHeight =
            ConfigRepository.getIntegerProperty("server.props", "graph.nodeheight", 64);
    boolean occlude =
            ConfigRepository.getBooleanProperty("server.props", "graph.occlude", false);
    boolean usePorts =
            ConfigRepository.getBooleanProperty("server.props", "graph.portuse", false);

    // Configurable (hierarchical layout algorithm)
    boolean hUndirected =
            ConfigRepository.getBooleanProperty("server.props", "graph.hundirected", true);
    /**
     * setHOrientation acts only on top_to_bottom, bottom_to_top, left_to_right and right_to_left;
     * any other text sends no orientation.
     */
    String hOrientation =
            ConfigRepository.getProperty("server.props", "graph.horientation", "top_to_bottom");
    boolean hOcclude =
            ConfigRepository.getBooleanProperty("server.props", "graph.hocclude", false);
    boolean hOccludeCenter =
            ConfigRepository.getBooleanProperty("server.props", "graph.hoccludecenter", false);
    boolean hOrthoLinesEnabled =
            ConfigRepository.getBooleanProperty("server.props", "graph.hortholines", false);
    boolean hOrthoPortSharingEnabled =
            ConfigRepository.getBooleanProperty("server.props", "graph.hortholinesportshare", true);
    boolean hOrthoChannelMergeEnabled =
            ConfigRepository.getBooleanProperty("server.props", "graph.horthochannelmerge", false);
    int hHoriNodeSep =
            ConfigRepository.getIntegerProperty("server.props", "graph.hhorizontalnodeseparation", 24);
    int hVertNodeSep =
            ConfigRepository.getIntegerProperty("server.props", "graph.hverticalnodeseparation", 24);
    /**
     * Written as the proportional node spacing on each hierarchical layout.
     */
    int hHoriNodeFramePercent =
            ConfigRepository.getIntegerProperty("server.props", "graph.hhorizontalnodeframepercent", 200);
    int hVertNodeFramePercent =
            ConfigRepository.getIntegerProperty("server.props", "graph.hverticalnodeframepercent", 60);
    boolean hStaggerLines =
            ConfigRepository.getBooleanProperty("server.props", "graph.hstaggerlines", true);
    /**
     * Has no public setter and is applied, as the stagger amount, only while hStaggerLines is
     * true.
     */
    int hStaggerLinesByPercent =
            ConfigRepository.getIntegerProperty("server.props", "graph.hstaggerlinesbypercent", 20);

    // Configurable (symmetric layout algorithm)
    double sSpringConstant =
            Double.valueOf(ConfigRepository.getProperty("server.props", "graph.sspringconstant", "1.0")).doubleValue();
    /**
     * The spring constant above is parsed with Double.valueOf, so a non-numeric property makes
     * construction throw NumberFormatException.
     */
    int sNodeSep =
            ConfigRepository.getIntegerProperty("server.props", "graph.snodeseparation", 50);

    // Configurable (orthogonal layout algorithm)
    boolean oKeepNodeSizes =
            ConfigRepository.getBooleanProperty("server.props", "graph.okeepnodesizes", false);



    // Configurable (circular layout algorithm)
    boolean cClusterByIp =
            ConfigRepository.getBooleanProperty("server.props", "graph.cclusterbyip", true);

    // Layout style (hierarchical, symmetric, orthogonal, circular)
    String defaultLayoutStyle = HIERARCHICAL;

    static boolean init = false;

    /**
     * Created on the first layout() call and kept; getDGraph() returns null until then.
     */
    TSLayoutServer layoutServer = null;

    // ------------------------------------------------------------------------

    public TSGraphModel() {
        super();
        // A new graph starts with the hierarchical style.
        dGraph = new TSDGraph();

        setLayoutStyle(defaultLayoutStyle);
    }

    public TSGraphModel(TSDGraph g) {
        super();
        // The supplied graph's layout style is overwritten with hierarchical.
        dGraph = g;
        setLayoutStyle(defaultLayoutStyle);
    }

    public void setTSGraph(TSDGraph g) {
        // Only the graph reference changes; the node and edge tables and the layout style stay as
        // they were.
        dGraph = g;
    }

    private TSDGraph getTSGraph() {
        return dGraph;
    }

    @Override
    public Object getGraph() {
        return (Object) getTSGraph();
    }

    public com.tomsawyer.jnilayout.TSDGraph getDGraph() {
        // The proxy's graph is the jnilayout TSDGraph, a different type from dGraph; the cast
        // relies on layoutServer being the NCILocalLayoutProxy made in layout().
        if (layoutServer != null)
            return ((NCILocalLayoutProxy) layoutServer).getDGraph();
        else
            return null;
    }

    @Override
    public Rectangle getBounds() {
        TSConstRect r = getTSGraph().getFrameBounds();
        // The frame's bottom coordinate becomes the rectangle's y, and all four values are
        // truncated to int.
        return new Rectangle((int) (r.getLeft()),
                (int) (r.getBottom()),
                (int) (r.getWidth()),
                (int) (r.getHeight()));
    }

    @Override
    public void setLayoutStyle(String lStyle) {
        // Sets both the inherited layoutStyle field and the drawing graph's own style.
        layoutStyle = lStyle;
        getTSGraph().setLayoutStyle(lStyle);
    }

    @Override
    public String[] getLayoutStyles() {
        String[] styles = {"HIERARCHICAL", "SYMMETRIC", "ORTHOGONAL", "CIRCULAR"};
        return styles;
    }

    // When true, every added node is resized to nodeWidth x nodeHeight
    public boolean setAllNodesToDefaultSize() {
        return allNodesDefaultSize;
    }

    @Override
    public void addGraphNode(GraphNode gn) throws Exception {
        String key = gn.getGraphableKey();
        // Each call adds a fresh drawing node; gn must be a TSGraphNode for the cast below.
        TSDNode n = (TSDNode) ((TSGraph) getTSGraph()).addNode();

        TSGraphNode surNodeObj = (TSGraphNode) gn;
        if (setAllNodesToDefaultSize())
            surNodeObj.setNodeSize(new Dimension(nodeWidth, nodeHeight));

        // A repeated key later replaces the table entry, while the drawing node made for the
        // earlier one stays in the graph.
        surNodeObj.setTSNode(n);

        // Add entry; retrieved when edges are added
        nodes.put(key, surNodeObj);
    }

    @Override
    public void addGraphNodes(GraphNode[] gna) throws Exception {
        for (int i = 0; i < gna.length; i++)
            addGraphNode(gna[i]);
    }

    @Override
    public void addGraphEdge(GraphEdge ge) throws Exception {
        // Endpoints are swapped for the registered nodes with the same keys, so an edge built from
        // fresh TSGraphNodes, e.g. by TSGraphEdge(Graphable, Graphable), connects to the drawing
        // nodes made in addGraphNode; an unregistered key leaves the edge's own node in place.
        GraphNode nodeFrom = ge.getNodeFrom();
        GraphNode nodeTo = ge.getNodeTo();
        String edgeKey = ((TSGraphEdge) ge).getGraphableKey();

        // Retrieve old from node
        String fromNodeKey = ((TSGraphNode) nodeFrom).getGraphableKey();
        if (nodes.containsKey(fromNodeKey)) {
            nodeFrom = (GraphNode) nodes.get(fromNodeKey);
            ge.setNodeFrom(nodeFrom);
        }

        // Retrieve old to node
        String toNodeKey = ((TSGraphNode) nodeTo).getGraphableKey();
        if (nodes.containsKey(toNodeKey)) {
            nodeTo = (GraphNode) nodes.get(toNodeKey);
            ge.setNodeTo(nodeTo);
        }

        // Add new TS edge, to TS graph, between old nodes
        TSDEdge e = (TSDEdge) ((TSGraph) getTSGraph()).addEdge(((TSGraphNode) nodeFrom).getTSNode(),
                ((TSGraphNode) nodeTo).getTSNode());

        ((TSGraphNode) nodeFrom).incrementPortOut();
        ((TSGraphNode) nodeTo).incrementPortIn();
        ((TSGraphEdge) ge).setTSEdge(e);
        ((TSGraphNode) nodeFrom).addOutEdge(ge);
        ((TSGraphNode) nodeTo).addInEdge(ge);

        // Port counters, the label and tag from setTSEdge and both nodes' edge lists are updated
        // before storing; a repeated key replaces the entry and leaves the earlier drawing edge in
        // the graph.
        edges.put(edgeKey, ge);
    }

    @Override
    public void addGraphEdges(GraphEdge[] gea) throws Exception {
        for (int i = 0; i < gea.length; i++)
            addGraphEdge(gea[i]);
    }

    @Override
    public void addGraphNodesAndEdges(GraphNode[] gna, GraphEdge[] gea) throws Exception {
        // Nodes go in before edges so edge endpoints resolve by key; a null array is skipped.
        if (gna != null)
            addGraphNodes(gna);

        if (gea != null)
            addGraphEdges(gea);
    }

    @Override
    public void removeGraphNode(GraphNode gn) throws Exception {
        // Only a key found in the table removes a drawing node; edges touching the node stay in
        // the edge table.
        String key = gn.getGraphableKey();

        // The table entry is removed together with its drawing node.
        Object stored = nodes.remove(key);
        if (stored != null)
            ((TSGraph) getTSGraph()).remove(((TSGraphNode) stored).getTSNode());
    }

    @Override
    public void removeAllGraphNodes() throws Exception {
        Enumeration nodesEen = nodes.elements();
        while (nodesEen.hasMoreElements()) {
            removeGraphNode(((GraphNode) nodesEen.nextElement()));
        }
    }

    // Only removes the edge from the model's table, not from the TS graph
    @Override
    public void removeGraphEdge(GraphEdge ge) throws Exception {
        edges.remove(((TSGraphEdge) ge).getGraphableKey());
    }

    @Override
    public void removeAllGraphEdges() throws Exception {
        // Empties the edge table only; as removeGraphEdge does, the drawing edges stay in the
        // graph.
        Enumeration edgesEen = edges.elements();
        while (edgesEen.hasMoreElements())
            removeGraphEdge(((GraphEdge) edgesEen.nextElement()));
    }

    public void setNumPorts() {
        // Every node from getGraphNodes() must be a TSGraphNode for this cast.
        GraphNode[] nas = getGraphNodes();
        for (int i = 0; i < nas.length; i++)
            ((TSGraphNode) nas[i]).setNumPorts();
    }

    // >>>> Some general layout parameter setting methods

    public void setOcclude(boolean b) {
        // Public setters like this one only store a value; the private no-argument method of the
        // same name applies it during layout(), so changes take effect on the next layout() call.
        occlude = b;
    }

    private void setOcclude() {
    }

    public void setPortUse(boolean b) {
        usePorts = b;
    }

    // Layout style 1 is hierarchical, 5 is orthogonal
    private void setPortUse() {
        // getDGraph() is non-null here only because layout() creates the proxy first; other style
        // codes leave port use unset, and a missing tailor is skipped.
        int lStyle = getDGraph().layoutStyle();
        if (lStyle == 1) {
            TSHGraphTailor t = getDGraph().hTailor();
            if (t != null)
                t.usePorts(usePorts);
        } else if (lStyle == 5) {
            TSOGraphTailor t = getDGraph().oTailor();
            if (t != null)
                t.usePorts(usePorts);
        }
    }

    // >>>> Hierarchical layout 'setter' methods

    public void setHUndirected(boolean b) {
        hUndirected = b;
    }

    private void setHUndirected() {
    }

    public void setHOrientation(String s) {
        hOrientation = s;
    }

    private void setHOrientation() {
        // Maps each orientation string to the tailor's level-orientation code, e.g. left_to_right
        // gives 0; unmatched text sends nothing.
        if (hOrientation.equals("top_to_bottom"))
            getDGraph().hTailor().levelOrientation(3);
        else if (hOrientation.equals("bottom_to_top"))
            getDGraph().hTailor().levelOrientation(1);
        else if (hOrientation.equals("left_to_right"))
            getDGraph().hTailor().levelOrientation(0);
        else if (hOrientation.equals("right_to_left"))
            getDGraph().hTailor().levelOrientation(2);
    }

    public void setHStaggerLines(boolean b) {
        hStaggerLines = b;
    }

    private void setHStaggerLines() {
        // When staggering is off neither property is written; when on, staggering is enabled and
        // its amount set, 20 by default.
        if (hStaggerLines) {
            TSBooleanLayoutProperty sl = new TSStaggerEndNodesProperty();
            sl.setCurrentValue(true);
            ((TSGraphObject) getTSGraph()).setTailorProperty(sl);

            TSIntLayoutProperty slp = new TSStaggerEndNodesByProperty();
            slp.setCurrentValue(hStaggerLinesByPercent);
            ((TSGraphObject) getTSGraph()).setTailorProperty(slp);
        }
    }

    public void setHOrthoLines(boolean ol, boolean ops, boolean ocm) {
        hOrthoLinesEnabled = ol;
        hOrthoPortSharingEnabled = ops;
        hOrthoChannelMergeEnabled = ocm;

    }

    private void setHOrthoLines() {
        // Routing and channel merging are written with their current values every time, while
        // port-sharing maximization is written only when enabled.
        com.tomsawyer.layout.glt4.property.TSBooleanLayoutProperty b = new TSOrthogonalRoutingProperty();
        b.setCurrentValue(hOrthoLinesEnabled);
        ((TSGraphObject) getTSGraph()).setTailorProperty(b);

        TSBooleanLayoutProperty bcm = new TSMergeEdgeChannelsProperty();
        bcm.setCurrentValue(hOrthoChannelMergeEnabled);
        ((TSGraphObject) getTSGraph()).setTailorProperty(bcm);

        if (hOrthoPortSharingEnabled) {
            com.tomsawyer.layout.glt4.property.TSBooleanLayoutProperty bops =
                    new TSPortSharingMaximizationProperty();
            bops.setCurrentValue(true);
            ((TSGraphObject) getTSGraph()).setTailorProperty(bops);
        }


    }

    public void setHOcclude(boolean b, boolean occludeCenter) {
        hOcclude = b;
        hOccludeCenter = occludeCenter;
    }

    private void setHOcclude() {
    }

    public void setHNodeSeparation(int horiNodeSep, int vertNodeSep) {
        hHoriNodeSep = horiNodeSep;
        hVertNodeSep = vertNodeSep;
    }

    private void setHNodeSeparation() {
        // The horizontal value becomes the constant node spacing and the vertical value the
        // constant level spacing, both 24 by default.
        TSIntLayoutProperty hns = new TSConstantNodeSpacingProperty();
        hns.setCurrentValue(hHoriNodeSep);
        ((TSGraphObject) getTSGraph()).setTailorProperty(hns);

        TSIntLayoutProperty lns = new TSConstantLevelSpacingProperty();
        lns.setCurrentValue(hVertNodeSep);
        ((TSGraphObject) getTSGraph()).setTailorProperty(lns);
    }

    public void setHNodeSeparationPercent(int horiNodeFramePercent, int vertNodeFramePercent) {
        hHoriNodeFramePercent = horiNodeFramePercent;
        hVertNodeFramePercent = vertNodeFramePercent;
    }

    private void setHNodeSeparationPercent() {
        // The horizontal percent becomes the proportional node spacing, and variable level spacing
        // is switched on in every hierarchical layout.
        TSIntLayoutProperty hnsp = new TSProportionalNodeSpacingProperty();
        hnsp.setCurrentValue(hHoriNodeFramePercent);
        ((TSGraphObject) getTSGraph()).setTailorProperty(hnsp);

        TSBooleanLayoutProperty lnsp = new TSVariableLevelSpacingProperty();
        lnsp.setCurrentValue(true);
        ((TSGraphObject) getTSGraph()).setTailorProperty(lnsp);
    }

    // >>>> Symmetric layout 'setter' methods

    public void setSSpringConstant(double sc) {
        sSpringConstant = sc;
    }

    private void setSSpringConstant() {
    }

    public void setSNodeSeparation(int realNodeSep) {
        sNodeSep = realNodeSep;
    }

    private void setSNodeSeparation() {
        // Node spacing for the symmetric layout, 50 by default.
        TSIntLayoutProperty scp = new TSNodeSpacingProperty();
        scp.setCurrentValue(sNodeSep);
        ((TSGraphObject) getTSGraph()).setTailorProperty(scp);
    }

    // >>>> Orthogonal layout 'setter' methods

    public void setOKeepNodeSizes(boolean b) {
        oKeepNodeSizes = b;
    }

    private void setOKeepNodeSizes() {
        // Written with the current value, so false is sent as well.
        TSBooleanLayoutProperty knsp = new TSKeepNodeSizesProperty();
        knsp.setCurrentValue(oKeepNodeSizes);
        ((TSGraphObject) getTSGraph()).setTailorProperty(knsp);
    }

    // >>>> Circular layout 'setter' methods

    public void setCClusterByIp(boolean b) {
        cClusterByIp = b;
    }

    private void setCClusterByIp() {
        // This property comes from the glt1 package, whose boolean property type differs from the
        // glt4 one imported above, hence the full name.
        com.tomsawyer.layout.glt1.property.TSBooleanLayoutProperty cipp =
                new TSCClusterByIPAddressProperty();
        cipp.setCurrentValue(cClusterByIp);
        ((TSGraphObject) getTSGraph()).setTailorProperty(cipp);
    }

    // >>>> The most important method

    @Override
    public void layout() throws Exception {
        // The proxy must exist before setPortUse(), which reads its graph through getDGraph().
        if (layoutServer == null)
            layoutServer = new NCILocalLayoutProxy();

        clearGraphNodesAndEdges();

        // General settings are applied for every style, then only the branch matching the current
        // style string.
        setOcclude();
        setPortUse();

        // Layout specific parameter
        if (getLayoutStyle().equals(HIERARCHICAL)) {
            setHUndirected();
            setHOrientation();

            setHOcclude();
            setHOrthoLines();

            setHNodeSeparation();
            setHNodeSeparationPercent();
            setHStaggerLines();
        } else if (getLayoutStyle().equals(SYMMETRIC)) {
            setSSpringConstant();
            setSNodeSeparation();
        } else if (getLayoutStyle().equals(ORTHOGONAL))
            setOKeepNodeSizes();
        else if (getLayoutStyle().equals(CIRCULAR))
            setCClusterByIp();

        // Runs the proxy's layout on the drawing graph once all properties are written.
        layoutServer.layout(getTSGraph());
    }

    public void saveGraph(String fileName, String layoutFileName) throws Exception {
        // Writes the drawing graph in its own format to layoutFileName, replacing any existing
        // file, after printing a warning to standard output.
        System.out.println("***** WARNING: SAVING GRAPH: " + layoutFileName);
        Writer w = null;
        int f = 1;

        w = new BufferedWriter(new FileWriter(layoutFileName));
        dGraph.writeGraphFormat(w, true);
        w.close();
    }

}

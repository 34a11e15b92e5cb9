package com.tomsawyer.layout.glt4;

import com.tomsawyer.graph.TSDEdge;
import com.tomsawyer.graph.TSDNode;
import com.tomsawyer.graph.TSEdgeLabel;
import com.tomsawyer.graph.TSGraphObject;
import com.tomsawyer.layout.TSLayoutServer;
import com.tomsawyer.util.TSProperty;
import java.util.ArrayDeque;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Tom Sawyer's in-process layout proxy. It hands the drawing graph's tailor properties
 * to a layout graph through the on...Property hooks, then does a plain placement: hierarchical
 * style puts nodes on levels (the desired level, else breadth-first depth from the nodes without
 * in-edges) in the tailor's orientation (level 0 first); any other style puts them on a circle. Edges become
 * straight segments.
 */
public class TSLocalLayoutProxy extends TSLayoutServer {
    final com.tomsawyer.jnilayout.TSDGraph dGraph = new com.tomsawyer.jnilayout.TSDGraph();

    public com.tomsawyer.jnilayout.TSDGraph getDGraph() {
        return dGraph;
    }

    /** Keeps the setting on the layout graph under the property's name. */
    public void onGraphProperty(com.tomsawyer.jnilayout.TSDGraph graph, TSProperty property) {
        graph.settings.put(property.getName(), property.getValue());
    }

    public void onNodeProperty(com.tomsawyer.jnilayout.TSDNode node, TSProperty property) {
    }

    public void onEdgeLabelProperty(com.tomsawyer.jnilayout.TSEdgeLabel label, TSProperty property) {
    }

    private static void feed(TSGraphObject o, java.util.function.Consumer<TSProperty> to) {
        for (Iterator it = o.getTailorProperties().entrySet().iterator(); it.hasNext(); ) {
            Map.Entry e = (Map.Entry) it.next();
            to.accept(new TSProperty((String) e.getKey(), e.getValue()));
        }
    }

    private int setting(String name, int def) {
        Object v = dGraph.settings.get(name);
        try {
            return v == null ? def : Integer.parseInt(v.toString());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public void layout(com.tomsawyer.graph.TSDGraph g) {
        String style = String.valueOf(g.getLayoutStyle()).toLowerCase();
        dGraph.layoutStyle(style.equals("circular") ? 2 : style.equals("symmetric") ? 4 : style.equals("orthogonal") ? 5 : 1);
        feed(g, p -> onGraphProperty(dGraph, p));
        List nodes = g.nodes();
        int n = nodes.size();
        com.tomsawyer.jnilayout.TSDNode[] ln = new com.tomsawyer.jnilayout.TSDNode[n];
        double size = 0;
        for (int i = 0; i < n; i++) {
            com.tomsawyer.jnilayout.TSDNode l = ln[i] = new com.tomsawyer.jnilayout.TSDNode();
            TSDNode d = (TSDNode) nodes.get(i);
            feed(d, p -> onNodeProperty(l, p));
            size = Math.max(size, Math.max(d.getWidth(), d.getHeight()));
        }
        for (Iterator it = g.edges().iterator(); it.hasNext(); )
            for (Iterator ls = ((TSDEdge) it.next()).labels().iterator(); ls.hasNext(); ) {
                com.tomsawyer.jnilayout.TSEdgeLabel l = new com.tomsawyer.jnilayout.TSEdgeLabel();
                feed((TSEdgeLabel) ls.next(), p -> onEdgeLabelProperty(l, p));
            }
        if (dGraph.layoutStyle() == 1) {
            int[] level = levels(g, ln);
            int[] slot = new int[n + 1];
            double dx = size + setting("constantNodeSpacing", 24), dy = size + setting("constantLevelSpacing", 24);
            int o = dGraph.hTailor().levelOrientation();
            for (int i = 0; i < n; i++) {
                double x = slot[Math.min(level[i], n)]++ * dx, y = level[i] * dy;
                double[] c = o == 1 ? new double[] {x, -y} : o == 0 ? new double[] {y, x} : o == 2 ? new double[] {-y, x} : new double[] {x, y};
                ((TSDNode) nodes.get(i)).setCenter(c[0], c[1]);
            }
        } else {
            double r = n < 2 ? 0 : n * (size + setting("nodeSpacing", 50)) / (2 * Math.PI);
            for (int i = 0; i < n; i++)
                ((TSDNode) nodes.get(i)).setCenter(r * Math.cos(2 * Math.PI * i / n), r * Math.sin(2 * Math.PI * i / n));
        }
        for (Iterator it = g.edges().iterator(); it.hasNext(); ) ((TSDEdge) it.next()).straighten();
    }

    /** Desired level where set, else breadth-first depth from the nodes that no edge enters. */
    private static int[] levels(com.tomsawyer.graph.TSDGraph g, com.tomsawyer.jnilayout.TSDNode[] ln) {
        List nodes = g.nodes();
        int n = ln.length;
        int[] level = new int[n];
        boolean[] entered = new boolean[n];
        java.util.ArrayList[] out = new java.util.ArrayList[n];
        for (int i = 0; i < n; i++) { out[i] = new java.util.ArrayList(); level[i] = -1; }
        for (Iterator it = g.edges().iterator(); it.hasNext(); ) {
            TSDEdge e = (TSDEdge) it.next();
            int s = nodes.indexOf(e.getSourceNode()), t = nodes.indexOf(e.getTargetNode());
            if (s >= 0 && t >= 0 && s != t) { out[s].add(t); entered[t] = true; }
        }
        ArrayDeque<Integer> q = new ArrayDeque<>();
        for (int pass = 0; pass < 2; pass++)
            for (int i = 0; i < n; i++) {
                if (level[i] >= 0 || (pass == 0 && entered[i])) continue;
                level[i] = 0;
                for (q.add(i); !q.isEmpty(); ) {
                    int s = q.poll();
                    for (Object t : out[s]) if (level[(Integer) t] < 0) { level[(Integer) t] = level[s] + 1; q.add((Integer) t); }
                }
            }
        for (int i = 0; i < n; i++) if (ln[i].desiredLevelNumber() >= 0) level[i] = ln[i].desiredLevelNumber();
        return level;
    }
}

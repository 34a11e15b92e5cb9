package com.tomsawyer.graph;

import com.tomsawyer.util.TSConstRect;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.Iterator;
import java.util.Map;

/**
 * Stand-in for Tom Sawyer's drawing graph TSDGraph: a layout style, frame bounds, and a plain text
 * "graph format" that writeGraphFormat writes and readGraphFormat reads back: one line per graph,
 * node, edge or label (G, N x y w h, E from to, L), each followed by its tag (T) and, if asked,
 * its tailor properties (P name value); fields are tab separated and escaped.
 */
public class TSDGraph extends TSGraph {
    String layoutStyle = "hierarchical";

    public void setLayoutStyle(String style) {
        layoutStyle = style;
    }

    public String getLayoutStyle() {
        return layoutStyle;
    }

    /** Smallest rectangle around all nodes (empty at the origin when there are none). */
    public TSConstRect getFrameBounds() {
        if (nodes.isEmpty()) return new TSConstRect(0, 0, 0, 0);
        double l = Double.MAX_VALUE, b = Double.MAX_VALUE, r = -Double.MAX_VALUE, t = -Double.MAX_VALUE;
        for (Iterator it = nodes.iterator(); it.hasNext(); ) {
            TSGNode n = (TSGNode) it.next();
            l = Math.min(l, n.getLeft()); b = Math.min(b, n.getBottom());
            r = Math.max(r, n.getRight()); t = Math.max(t, n.getTop());
        }
        return new TSConstRect(l, b, r, t);
    }

    public void writeGraphFormat(Writer w, boolean withTailoring) throws IOException {
        line(w, this, withTailoring, "G", layoutStyle);
        for (Iterator it = nodes.iterator(); it.hasNext(); ) {
            TSDNode n = (TSDNode) it.next();
            line(w, n, withTailoring, "N", "" + n.cx, "" + n.cy, "" + n.width, "" + n.height);
        }
        for (Iterator it = edges.iterator(); it.hasNext(); ) {
            TSDEdge e = (TSDEdge) it.next();
            line(w, e, withTailoring, "E", "" + nodes.indexOf(e.source), "" + nodes.indexOf(e.target));
            for (Iterator l = e.labels.iterator(); l.hasNext(); ) {
                TSEdgeLabel lb = (TSEdgeLabel) l.next();
                line(w, lb, withTailoring, "L", lb.text);
            }
        }
        w.flush();
    }

    private static void line(Writer w, TSGraphObject o, boolean props, String... f) throws IOException {
        for (int i = 0; i < f.length; i++) w.write((i > 0 ? "\t" : "") + esc(f[i]));
        w.write("\n");
        if (o.tag != null) w.write("T\t" + esc(o.tag.toString()) + "\n");
        if (props)
            for (Iterator it = o.props.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry e = (Map.Entry) it.next();
                if (e.getValue() != null) w.write("P\t" + esc((String) e.getKey()) + "\t" + esc(e.getValue().toString()) + "\n");
            }
    }

    private static String esc(String s) {
        return s.replace("\\", "\\\\").replace("\t", "\\t").replace("\n", "\\n").replace("\r", "\\r");
    }

    private static String unesc(String s) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\' && i + 1 < s.length()) {
                c = s.charAt(++i);
                c = c == 't' ? '\t' : c == 'n' ? '\n' : c == 'r' ? '\r' : c;
            }
            b.append(c);
        }
        return b.toString();
    }

    /** Replaces this graph's contents with a graph written by writeGraphFormat. */
    public void readGraphFormat(Reader r) throws IOException {
        nodes.clear();
        edges.clear();
        props.clear();
        tag = null;
        BufferedReader in = new BufferedReader(r);
        TSGraphObject cur = this;
        TSDEdge edge = null;
        for (String s; (s = in.readLine()) != null; ) {
            if (s.length() == 0) continue;
            String[] f = s.split("\t", -1);
            for (int i = 0; i < f.length; i++) f[i] = unesc(f[i]);
            try {
                switch (f[0]) {
                case "G": cur = this; layoutStyle = f[1]; break;
                case "N":
                    TSDNode n = (TSDNode) addNode();
                    n.setCenter(Double.parseDouble(f[1]), Double.parseDouble(f[2]));
                    n.setWidth(Double.parseDouble(f[3]));
                    n.setHeight(Double.parseDouble(f[4]));
                    cur = n;
                    break;
                case "E":
                    cur = edge = addEdge((TSDNode) nodes.get(Integer.parseInt(f[1])), (TSDNode) nodes.get(Integer.parseInt(f[2])));
                    break;
                case "L": TSEdgeLabel l = edge.addLabel(); l.setText(f[1]); cur = l; break;
                case "T": cur.tag = f[1]; break;
                case "P": cur.props.put(f[1], f[2]); break;
                default: throw new IOException("unknown graph format line: " + s);
                }
            } catch (RuntimeException e) {
                throw new IOException("bad graph format line: " + s, e);
            }
        }
    }
}

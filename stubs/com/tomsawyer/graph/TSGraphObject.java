package com.tomsawyer.graph;

import com.tomsawyer.util.TSProperty;
import java.util.LinkedHashMap;

/** Stand-in for Tom Sawyer's TSGraphObject: a graph, node, edge or label with a tag and named tailor properties. */
public abstract class TSGraphObject implements java.io.Serializable {
    Object tag;
    final LinkedHashMap props = new LinkedHashMap();

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }

    public void setTailorProperty(String name, Object value) {
        props.put(name, value);
    }

    public void setTailorProperty(TSProperty p) {
        props.put(p.getName(), p.getValue());
    }

    public Object getTailorPropertyValue(String name) {
        return props.get(name);
    }

    /** The tailor properties, in the order they were first set (used by the layout proxy). */
    public java.util.Map getTailorProperties() {
        return props;
    }
}

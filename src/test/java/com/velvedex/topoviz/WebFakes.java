package com.velvedex.topoviz;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.digester.Digester;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.config.ConfigRuleSet;
import org.apache.struts.config.ModuleConfig;
import org.apache.struts.config.impl.ModuleConfigImpl;

/**
 * Test requests, sessions and responses for calling the web app's servlets and actions directly,
 * and the action mappings of its struts-config.xml.
 */
public class WebFakes {
    /**
     * Each instance holds one set of request attributes, session attributes, parameters and
     * response output, shared by every fake it makes.
     */
    public final Map<String, Object> attributes = new HashMap<>();
    public final Map<String, Object> sessionAttributes = new HashMap<>();
    public final Map<String, String> params = new HashMap<>();
    public final StringWriter out = new StringWriter();

    /**
     * Attribute methods go to attrs. Other methods named in values return that value whatever
     * their arguments.
     */
    private static Object fake(Class<?> type, Map<String, Object> attrs, Map<String, Object> values) {
        return Proxy.newProxyInstance(WebFakes.class.getClassLoader(), new Class<?>[] {type}, (p, m, a) -> {
            String n = m.getName();
            if (n.equals("getAttribute")) return attrs.get(a[0]);
            if (n.equals("setAttribute")) return attrs.put((String) a[0], a[1]);
            if (n.equals("removeAttribute")) return attrs.remove(a[0]);
            if (n.equals("getAttributeNames")) return Collections.enumeration(attrs.keySet());
            if (values.containsKey(n)) return values.get(n);
            Class<?> r = m.getReturnType();
            // Any other method returns false, 0 or 0L for those return types, otherwise null. A
            // null for any other primitive return type fails with a NullPointerException when
            // unboxed.
            return r == boolean.class ? (Object) Boolean.FALSE : r == int.class ? (Object) 0 : r == long.class ? (Object) 0L : null;
        });
    }

    public HttpSession session() {
        // Each call makes a new proxy, but all of them share sessionAttributes, so session state
        // carries across requests.
        return (HttpSession) fake(HttpSession.class, sessionAttributes, Map.of("getId", "test-session"));
    }

    public HttpServletRequest request() {
        HttpSession s = session();
        HttpServletRequest r = (HttpServletRequest) Proxy.newProxyInstance(WebFakes.class.getClassLoader(),
            new Class<?>[] {HttpServletRequest.class}, (p, m, a) -> {
                switch (m.getName()) {
                case "getParameter": return params.get(a[0]);
                // Each parameter holds one value only.
                case "getParameterValues": return params.containsKey(a[0]) ? new String[] {params.get(a[0])} : null;
                case "getSession": return s;
                case "getContextPath": return "/topoviz";
                case "getRequestURL": return new StringBuffer("http://127.0.0.1:1/topoviz/netview/NetViewTree");
                // Everything else goes to an attribute fake over the shared attributes, so request
                // attributes also persist between requests from this instance.
                default: return m.invoke(fake(HttpServletRequest.class, attributes, Map.of()), a);
                }
            });
        return r;
    }

    public HttpServletResponse response() {
        // The PrintWriter is made once per response() call, so one response always returns the
        // same writer into out.
        return (HttpServletResponse) fake(HttpServletResponse.class, new HashMap<>(), Map.of("getWriter", new PrintWriter(out)));
    }

    public static ServletContext servletContext() {
        // Each call gets a fresh, empty attribute map, so context attributes do not carry between
        // calls.
        return (ServletContext) fake(ServletContext.class, new HashMap<>(), Map.of());
    }

    /**
     * The config is parsed once per JVM. Both accessors are synchronized so that only one thread
     * builds it.
     */
    private static ModuleConfig s_Config;

    /** The action mapping of the path, as src/main/webapp/topoviz/WEB-INF/struts-config.xml declares it. */
    public static synchronized ActionMapping mapping(String path) throws Exception {
        return (ActionMapping) config().findActionConfig(path);
    }

    public static synchronized ModuleConfig config() throws Exception {
        if (s_Config == null) {
            s_Config = new ModuleConfigImpl("");
            Digester d = new Digester();
            // The public DTD id is mapped to the copy inside the Struts jar, so parsing does not
            // fetch it.
            d.register("-//Apache Software Foundation//DTD Struts Configuration 1.2//EN",
                ActionMapping.class.getResource("/org/apache/struts/resources/struts-config_1_2.dtd").toString());
            // The config is the root object, and the ConfigRuleSet rules add the parsed mappings
            // to it.
            d.push(s_Config);
            d.addRuleSet(new ConfigRuleSet());
            // The path is relative, so tests must run from the project root.
            d.parse(new File("src/main/webapp/topoviz/WEB-INF/struts-config.xml"));
            // Freezing makes the shared config read-only once it is parsed.
            s_Config.freeze();
        }
        return s_Config;
    }
}

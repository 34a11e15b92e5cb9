package org.openorb.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import org.omg.CORBA.ORB;
import org.omg.CosNaming.Binding;
import org.omg.CosNaming.BindingHolder;
import org.omg.CosNaming.BindingIteratorHelper;
import org.omg.CosNaming.BindingIteratorHolder;
import org.omg.CosNaming.BindingIteratorPOA;
import org.omg.CosNaming.BindingListHolder;
import org.omg.CosNaming.BindingType;
import org.omg.CosNaming.NameComponent;
import org.omg.CosNaming.NamingContext;
import org.omg.CosNaming.NamingContextExt;
import org.omg.CosNaming.NamingContextExtHelper;
import org.omg.CosNaming.NamingContextExtPOA;
import org.omg.CosNaming.NamingContextHelper;
import org.omg.CosNaming.NamingContextExtPackage.InvalidAddress;
import org.omg.CosNaming.NamingContextPackage.AlreadyBound;
import org.omg.CosNaming.NamingContextPackage.CannotProceed;
import org.omg.CosNaming.NamingContextPackage.InvalidName;
import org.omg.CosNaming.NamingContextPackage.NotEmpty;
import org.omg.CosNaming.NamingContextPackage.NotFound;
import org.omg.CosNaming.NamingContextPackage.NotFoundReason;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;
import org.omg.PortableServer.Servant;

/**
 * Stand-in for OpenORB's MapNamingContext: an in-memory CosNaming context whose bindings are kept
 * in a java.util.Map; sub-contexts are further MapNamingContexts on the same POA (the root POA
 * unless one is given). bindCorbaloc publishes the context as the ORB's "NameService" object key.
 */
public class MapNamingContext extends NamingContextExtPOA {
    private final ORB orb;
    private final POA poa;
    private final LinkedHashMap<String, Binding> names = new LinkedHashMap<>();
    private final LinkedHashMap<String, org.omg.CORBA.Object> objects = new LinkedHashMap<>();
    private NamingContextExt ref;

    public MapNamingContext(ORB orb, POA poa) {
        this.orb = orb;
        this.poa = poa;
    }

    private POA poa() {
        try {
            return poa != null ? poa : POAHelper.narrow(orb.resolve_initial_references("RootPOA"));
        } catch (org.omg.CORBA.ORBPackage.InvalidName e) {
            throw new org.omg.CORBA.INTERNAL(e.toString());
        }
    }

    private org.omg.CORBA.Object activate(Servant s) {
        try {
            return poa().servant_to_reference(s);
        } catch (org.omg.PortableServer.POAPackage.ServantNotActive | org.omg.PortableServer.POAPackage.WrongPolicy e) {
            throw new org.omg.CORBA.INTERNAL(e.toString());
        }
    }

    private void deactivate(Servant s) {
        try {
            poa().deactivate_object(poa().servant_to_id(s));
        } catch (org.omg.CORBA.UserException e) {
            // not active: nothing to do
        }
    }

    /** This context's object reference, activating it on first use. */
    public synchronized NamingContextExt getRootCtxt() {
        if (ref == null) ref = NamingContextExtHelper.narrow(activate(this));
        return ref;
    }

    /**
     * Makes the context reachable as corbaloc::host:port/NameService and returns that URL (the
     * IOR when the ORB has no fixed port).
     */
    public String bindCorbaloc() {
        NamingContextExt r = getRootCtxt();
        if (!(orb instanceof org.jacorb.orb.ORB)) return orb.object_to_string(r);
        org.jacorb.orb.ORB jorb = (org.jacorb.orb.ORB) orb;
        jorb.addObjectKey("NameService", r);
        String port = jorb.getConfiguration().getAttribute("OAPort", "");
        if (port.length() == 0) return orb.object_to_string(r);
        String host = jorb.getConfiguration().getAttribute("OAIAddr", "");
        try {
            if (host.length() == 0) host = java.net.InetAddress.getLocalHost().getHostName();
        } catch (java.io.IOException e) {
            host = "localhost";
        }
        return "corbaloc::" + host + ":" + port + "/NameService";
    }

    private static String key(NameComponent c) {
        return c.id + "\0" + c.kind;
    }

    private static NameComponent[] rest(NameComponent[] n) {
        return Arrays.copyOfRange(n, 1, n.length);
    }

    /** The context bound to the first component, for a name of two or more components. */
    private NamingContext next(NameComponent[] n) throws NotFound {
        synchronized (names) {
            Binding b = names.get(key(n[0]));
            if (b == null) throw new NotFound(NotFoundReason.missing_node, n);
            if (b.binding_type != BindingType.ncontext) throw new NotFound(NotFoundReason.not_context, n);
            return NamingContextHelper.narrow(objects.get(key(n[0])));
        }
    }

    private void put(NameComponent[] n, org.omg.CORBA.Object o, boolean context, boolean replace)
        throws NotFound, CannotProceed, InvalidName, AlreadyBound {
        if (n == null || n.length == 0) throw new InvalidName();
        if (n.length > 1) {
            NamingContext c = next(n);
            if (context && replace) c.rebind_context(rest(n), NamingContextHelper.narrow(o));
            else if (context) c.bind_context(rest(n), NamingContextHelper.narrow(o));
            else if (replace) c.rebind(rest(n), o);
            else c.bind(rest(n), o);
            return;
        }
        synchronized (names) {
            Binding old = names.get(key(n[0]));
            if (old != null && !replace) throw new AlreadyBound();
            if (old != null && (old.binding_type == BindingType.ncontext) != context)
                throw new NotFound(context ? NotFoundReason.not_context : NotFoundReason.not_object, n);
            names.put(key(n[0]), new Binding(new NameComponent[] {n[0]}, context ? BindingType.ncontext : BindingType.nobject));
            objects.put(key(n[0]), o);
        }
    }

    public void bind(NameComponent[] n, org.omg.CORBA.Object o) throws NotFound, CannotProceed, InvalidName, AlreadyBound {
        put(n, o, false, false);
    }

    public void bind_context(NameComponent[] n, NamingContext c) throws NotFound, CannotProceed, InvalidName, AlreadyBound {
        put(n, c, true, false);
    }

    public void rebind(NameComponent[] n, org.omg.CORBA.Object o) throws NotFound, CannotProceed, InvalidName {
        try {
            put(n, o, false, true);
        } catch (AlreadyBound e) {
            throw new IllegalStateException(e);
        }
    }

    public void rebind_context(NameComponent[] n, NamingContext c) throws NotFound, CannotProceed, InvalidName {
        try {
            put(n, c, true, true);
        } catch (AlreadyBound e) {
            throw new IllegalStateException(e);
        }
    }

    public org.omg.CORBA.Object resolve(NameComponent[] n) throws NotFound, CannotProceed, InvalidName {
        if (n == null || n.length == 0) throw new InvalidName();
        if (n.length > 1) return next(n).resolve(rest(n));
        synchronized (names) {
            if (!names.containsKey(key(n[0]))) throw new NotFound(NotFoundReason.missing_node, n);
            return objects.get(key(n[0]));
        }
    }

    public void unbind(NameComponent[] n) throws NotFound, CannotProceed, InvalidName {
        if (n == null || n.length == 0) throw new InvalidName();
        if (n.length > 1) {
            next(n).unbind(rest(n));
            return;
        }
        synchronized (names) {
            if (names.remove(key(n[0])) == null) throw new NotFound(NotFoundReason.missing_node, n);
            objects.remove(key(n[0]));
        }
    }

    public NamingContext new_context() {
        return new MapNamingContext(orb, poa).getRootCtxt();
    }

    public NamingContext bind_new_context(NameComponent[] n) throws NotFound, AlreadyBound, CannotProceed, InvalidName {
        NamingContext c = new_context();
        bind_context(n, c);
        return c;
    }

    public void destroy() throws NotEmpty {
        synchronized (names) {
            if (!names.isEmpty()) throw new NotEmpty();
        }
        deactivate(this);
    }

    public void list(int howMany, BindingListHolder bl, BindingIteratorHolder bi) {
        ArrayList<Binding> all;
        synchronized (names) {
            all = new ArrayList<>(names.values());
        }
        int k = Math.min(Math.max(howMany, 0), all.size());
        bl.value = all.subList(0, k).toArray(new Binding[0]);
        bi.value = k == all.size() ? null : BindingIteratorHelper.narrow(activate(new Iter(new ArrayList<>(all.subList(k, all.size())))));
    }

    /** Hands out the bindings that did not fit into a list() reply. */
    private class Iter extends BindingIteratorPOA {
        final List<Binding> left;

        Iter(List<Binding> left) {
            this.left = left;
        }

        public synchronized boolean next_one(BindingHolder b) {
            b.value = left.isEmpty() ? new Binding(new NameComponent[0], BindingType.nobject) : left.remove(0);
            return b.value.binding_name.length > 0;
        }

        public synchronized boolean next_n(int n, BindingListHolder bl) {
            List<Binding> some = left.subList(0, Math.min(Math.max(n, 0), left.size()));
            bl.value = some.toArray(new Binding[0]);
            some.clear();
            return bl.value.length > 0;
        }

        public void destroy() {
            deactivate(this);
        }
    }

    /** "id.kind/id.kind" with '/', '.' and '\' escaped by '\'. */
    public String to_string(NameComponent[] n) throws InvalidName {
        if (n == null || n.length == 0) throw new InvalidName();
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n.length; i++) {
            if (i > 0) b.append('/');
            b.append(n[i].id.replaceAll("([/.\\\\])", "\\\\$1"));
            if (n[i].kind.length() > 0 || n[i].id.length() == 0) b.append('.').append(n[i].kind.replaceAll("([/.\\\\])", "\\\\$1"));
        }
        return b.toString();
    }

    public NameComponent[] to_name(String s) throws InvalidName {
        if (s == null || s.length() == 0) throw new InvalidName();
        ArrayList<NameComponent> out = new ArrayList<>();
        StringBuilder id = new StringBuilder(), kind = null;
        for (int i = 0; i <= s.length(); i++) {
            char c = i < s.length() ? s.charAt(i) : '/';
            StringBuilder cur = kind != null ? kind : id;
            if (c == '\\' && i + 1 < s.length()) cur.append(s.charAt(++i));
            else if (c == '.' && kind == null) kind = new StringBuilder();
            else if (c == '/') {
                if (id.length() == 0 && (kind == null || kind.length() == 0)) throw new InvalidName();
                out.add(new NameComponent(id.toString(), kind == null ? "" : kind.toString()));
                id = new StringBuilder();
                kind = null;
            } else if (c == '.') throw new InvalidName();
            else cur.append(c);
        }
        return out.toArray(new NameComponent[0]);
    }

    public String to_url(String addr, String sn) throws InvalidAddress, InvalidName {
        if (addr == null || addr.length() == 0) throw new InvalidAddress();
        if (sn == null || sn.length() == 0) throw new InvalidName();
        StringBuilder b = new StringBuilder("corbaname:").append(addr).append('#');
        for (byte c : sn.getBytes(java.nio.charset.StandardCharsets.UTF_8)) {
            if (Character.isLetterOrDigit(c) || ";/:?@&=+$,-_.!~*'()".indexOf(c) >= 0) b.append((char) c);
            else b.append(String.format("%%%02X", c & 0xff));
        }
        return b.toString();
    }

    public org.omg.CORBA.Object resolve_str(String s) throws NotFound, CannotProceed, InvalidName {
        return resolve(to_name(s));
    }
}

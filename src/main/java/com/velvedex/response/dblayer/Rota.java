/*
 * Keeps an ordered list of RotaMember entries, each tying an org node to on-call time ranges, and
 * finds who is on call at a time by scanning that list and asking each entry coversTime. addMember
 * and removeMember report changes to subscribers through a BasicPublisher. acceptMemento rebuilds
 * the list from a RotaMemento, drops dynamic links and writes the rota to file. The dynamic-link
 * methods merge the base node's results with the member org nodes. Script-style variable access
 * exposes members and counts through getVar and the nested MembersVGManipulator, which can also
 * add members.
 */
package com.velvedex.response.dblayer;

import com.velvedex.common.util.BasicPublisher;
import com.velvedex.common.util.CompositeEnumeration;
import com.velvedex.common.util.Debug;
import com.velvedex.common.util.Null;
import com.velvedex.common.util.SizedEnumeration;
import com.velvedex.common.util.SizedEnumerationIfc;
import com.velvedex.common.util.Subscriber;
import com.velvedex.common.util.Utils;
import com.velvedex.common.util.VarGetSettable;
import com.velvedex.response.common.FilteredVarGettableSizedEnumerator;
import com.velvedex.response.common.OrgNodeIdentifier;
import com.velvedex.response.common.RespError;
import com.velvedex.response.common.RespException;
import com.velvedex.response.common.Saveable;
import com.velvedex.response.common.TypeFilteredEnumerator;
import com.velvedex.response.common.Util;
import com.velvedex.response.common.VarGettableEnumeration;
import com.velvedex.response.memento.Memento;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class Rota extends InternalOrgNode implements Saveable {
    /**
     * Ordered list of RotaMember objects; this order sets the index used by getMember,
     * removeMember and getIndexOf and the count in getNthMemberForTime.
     */
    Vector rotaMembers = new Vector();
    /**
     * Being transient, it is not serialised and can be null after deserialisation, which is why
     * addSubscriber and notifySubscribers test it for null.
     */
    protected transient BasicPublisher pub = new BasicPublisher();
    String desc;

    /**
     * ADD and DELETE are wrapped in an Integer and passed as the data argument by addMember and
     * removeMember.
     */
    public final static int ADD = 10; // a rotaMember has been added
    public final static int DELETE = 20; // a rotaMember has been deleted
    public final static int CHANGE = 30;

    public Rota() throws RespException {
        super();
    }

    /**
     * Base fields come from populateCopy, then each member is copied with RotaMember.getCopy, so
     * the new rota holds new RotaMember objects with their own time-range copies. Those copies
     * still share the member identifiers.
     */
    public OrgNode getCopy() throws Exception {
        Rota newOrgNode = new Rota();
        populateCopy(newOrgNode);
        newOrgNode.setDesc(getDesc());

        Enumeration e = this.enumerateMembers();
        while (e.hasMoreElements()) {
            RotaMember rmOrig = (RotaMember) e.nextElement();
            newOrgNode.addMember( (RotaMember) rmOrig.getCopy());
        }
        return newOrgNode;
    }

    public String getMementoClassName() {
        return "com.velvedex.response.memento.RotaMemento";
    }

    public Memento getMemento(Hashtable alreadyProcessed) throws Exception {
        return new com.velvedex.response.memento.RotaMemento(this, alreadyProcessed);
    }

    public Memento getMemento() throws Exception {
        return new com.velvedex.response.memento.RotaMemento(this);
    }

    /**
     * Base memento state is applied first, then name and description, then the member list is
     * replaced. removeAllMembers sends no DELETE notices, but each addMember below sends an ADD
     * notice.
     */
    public void acceptMemento(Memento m) throws Exception {
        super.acceptMemento(m);
        com.velvedex.response.memento.RotaMemento rotaMem = (com.velvedex.response.memento.RotaMemento) m;

        this.setName(rotaMem.getName());
        this.setDesc(rotaMem.getDesc());
        this.removeAllMembers();
        com.velvedex.response.memento.RotaMemberMemento[] orgRm = rotaMem.getMembers();
        for (int i = 0; i < orgRm.length; i++) {
            addMember(new RotaMember(orgRm[i]));
        }

        // We need to get rid of all dynamic links that may have been set up to this Rota as
        // a result of the rota members being searchable
        Enumeration e = enumerateDynamicLinks(null);
        // The enumeration also yields the member org nodes, because enumerateDynamicLinks is
        // overridden below.
        while (e.hasMoreElements()) {
            OrgNode on = (OrgNode) e.nextElement();
            unlinkNode(on.getOrgNodeIdentifier());

        }
        // The rebuilt state is saved only after the links are removed.
        this.writeToFile();

    }

    public void addSubscriber(Subscriber s) {
        // Creates the publisher again if it is null, for example after deserialisation.
        if (pub == null) {
            pub = new BasicPublisher();
        }
        pub.addSubscriber(s);
    }

    public void removeSubscriber(Subscriber s) {
        pub.removeSubscriber(s);
    }

    public void removeAllSubscribers() {
        pub.removeAllSubscribers();
    }

    /**
     * The Rota notifies all interested parties when
     * a RotaMember is added or deleted.
     * The "subject" is a reference to the RotaMember being added or deleted.
     * The "data" object is an integer with the value of Rota.ADD or Rota.DELETE
     */
    public void notifySubscribers(Object subject, Object data) {
        // Without a publisher no one can be subscribed, so nothing is sent.
        if (pub != null) {
            pub.notifySubscribers(subject, data);
        }
    }

    public void setDesc(String s) {
        desc = s;
    }

    public String getDesc() {
        return desc;
    }

    public String toString() {
        return getName();
    }

    /*
     * Just uses a linear search.
     *
     * Returns the nth member that is on call at the given time.
     * return null if there is no member that's on call
     */
    public RotaMember getNthMemberForTime(Calendar time, int n) {
        // n is zero-based and counts only members on call. Example: members A (off), B (on), C
        // (on) with n = 1: B matches while the count is 0, so the count becomes 1, and C is
        // returned.
        Enumeration e = this.enumerateMembers();
        RotaMember returnMember = null;
        int nthMember = 0;
        while (e.hasMoreElements()) {
            RotaMember rm = (RotaMember) e.nextElement();
            if (rm.coversTime(time)) {
                if (n == nthMember) {
                    return rm;
                }
                else {
                    nthMember++;
                }
            }
        }
        return null;
    }

    /**
     * Return an Enumeration of all the RotaMember(s) who are scheduled to be on call
     * at the present time. Returns an empty Enumerator if there is no one.
     */
    public SizedEnumerationIfc enumerateMembersOnCall() throws Exception {
        // Uses the clock at call time. The result is a separate Vector, so later changes to the
        // rota do not show in it.
        Calendar now = Calendar.getInstance();
        Vector returnV = new Vector();
        Enumeration e = this.enumerateMembers();
        RotaMember rm = null;

        while (e.hasMoreElements()) {
            rm = (RotaMember) e.nextElement();
            if (rm.coversTime(now)) {
                returnV.addElement(rm);
            }
        }
        return Util.getSizedVectorEnumeration(returnV);
    }

    public RotaMember addNewMember(OrgNodeIdentifier orgIden) throws Exception {
        // Resolves the identifier to its node, and then wraps that node in a new RotaMember whose
        // CompositeTimeRange has no ranges added here.
        RotaMember rm = new RotaMember(orgIden.getOrgNode());
        addMember(rm);
        return rm;
    }

    public void addMember(RotaMember member) {
        // There is no duplicate check, so the same RotaMember can be listed twice.
        rotaMembers.addElement(member);
        this.notifySubscribers(member, new Integer(ADD));
    }

    public void removeMember(int index) {
        // Subscribers are told before removal, so the element still sits at index. A bad index
        // throws from elementAt before anything changes.
        this.notifySubscribers(rotaMembers.elementAt(index), new Integer(DELETE));
        rotaMembers.removeElementAt(index);
    }

    public void removeAllMembers() {
        // Unlike removeMember, sends no DELETE notices.
        rotaMembers.removeAllElements();
    }

    public RotaMember getMember(int index) {
        return (RotaMember) rotaMembers.elementAt(index);
    }

    public int getIndexOf(RotaMember member) {
        // Vector.indexOf compares with equals and returns -1 when the member is absent.
        return rotaMembers.indexOf(member);
    }

    public SizedEnumeration enumerateMembers() {
        // Wraps the live Vector's enumeration. The size is taken when this method is called.
        return new SizedEnumeration(rotaMembers.elements(), rotaMembers.size());
    }

    /**
     * Return an Enumeration of OrgNode(s) - not RotaMember(s) - that
     * are members of this Rota.
     */
    public SizedEnumerationIfc enumerateMemberOrgNodes() {
        // Adapts the member enumeration lazily: each nextElement resolves one identifier through
        // getMember. A member with no identifier yields null, and a failed lookup is rethrown as
        // the unchecked RespError.
        final SizedEnumeration membersE = enumerateMembers();

        return new SizedEnumerationIfc() {
            RotaMember rm;

            public int size() {
                return membersE.size();
            }

            public boolean hasMoreElements() {
                return membersE.hasMoreElements();
            }

            public Object nextElement() {
                rm = (RotaMember) membersE.nextElement();
                try {
                    return rm.getMember();
                }
                catch (Exception e) {
                    throw new RespError(e);
                }
            }
        };
    }

    public int getNumMembers() {
        return rotaMembers.size();
    }

    protected SizedEnumerationIfc enumerateDynamicLinks(String varName) throws Exception {
        // The base node's links come first, followed by every member org node.
        SizedEnumerationIfc superE = super.enumerateDynamicLinks(varName);
        SizedEnumerationIfc orgNodesE = enumerateMemberOrgNodes();
        CompositeEnumeration ce = new CompositeEnumeration(superE);
        ce.add(orgNodesE);
        return ce;
    }

    public SizedEnumerationIfc enumerateLinksOfType(String typeName, String varName) throws Exception {
        // Member nodes are filtered by type name, copied into a Vector to get a size, and then
        // filtered by varName. They are appended after the base node's links of that type.
        SizedEnumerationIfc superLOTE = super.enumerateLinksOfType(typeName, varName);

        CompositeEnumeration ce = new CompositeEnumeration(superLOTE);
        Enumeration allMemberE = enumerateMemberOrgNodes();
        TypeFilteredEnumerator memberTFE = new TypeFilteredEnumerator(allMemberE, typeName);
        Vector v = Util.enumerationToVector(memberTFE);
        SizedEnumerationIfc memberSE = Util.getSizedVectorEnumeration(v);
        FilteredVarGettableSizedEnumerator memberLOTE = new FilteredVarGettableSizedEnumerator(memberSE, varName);
        ce.add(memberLOTE);
        return ce;
    }

    /**
     * Dealing with the dynamic links of a rota here is more complicated since we must
     * also consider the dynamic links of the objects that are members of this Rota.
     */
    protected SizedEnumerationIfc enumerateDynamicLinkTypes() throws Exception {
        // Collects the base link type names, then adds each member node's type name once.
        // Vector.contains compares strings with equals.
        SizedEnumerationIfc superLinkTypesE = super.enumerateDynamicLinkTypes();
        Vector returnV = Util.enumerationToVector(superLinkTypesE);
        Enumeration memberOrgNodesE = enumerateMemberOrgNodes();
        OrgNode oN = null;
        while (memberOrgNodesE.hasMoreElements()) {
            oN = (OrgNode) memberOrgNodesE.nextElement();
            String orgNodeStr = "" + oN.getType().getName();
            if (!returnV.contains(orgNodeStr)) {
                returnV.addElement(orgNodeStr);
            }
        }
        return Util.getSizedVectorEnumeration(returnV);
    }

    /**
     * A non-static inner class, so it reads the enclosing rota's members. getVar returns it for
     * "members" (all) and "membersOnCall" (on call only).
     */
    class MembersVGManipulator implements VarGetSettable {

        VarGettableEnumeration vge = null;
        boolean onCallOnly = false;

        public MembersVGManipulator(boolean onCallOnly) {
            this.onCallOnly = onCallOnly;
        }

        VarGettableEnumeration getEnum() throws Exception {
            // The enumeration is built on first use and cached. The on-call set is therefore fixed
            // at that moment, and later calls reuse the same enumeration.
            if (vge == null) {
                if (onCallOnly) {
                    vge = new VarGettableEnumeration(enumerateMembersOnCall());
                }
                else {
                    vge = new VarGettableEnumeration(enumerateMembers());
                }
            }
            return vge;
        }

        public Object getVar(String varName) throws Exception {
            return getEnum().getVar(varName);
        }

        public String toString() {
            String s = null;
            try {
                s = "" + getEnum();
            }
            catch (Exception ex) {
                throw new RespError(ex);
            }
            return s;
        }

        // get SQL type to be used when searching the DB
        public int getSQLType(String varName) throws Exception {
            // Gives 0 for every name.
            return 0;
        }

        public Enumeration enumerateVarNames() throws Exception {
            // Offers the member enumeration's names plus "add" and "remove".
            CompositeEnumeration ce = new CompositeEnumeration(getEnum().enumerateSizedVarNames());
            ce.add(Utils.enumerateArray(new String[] {
                           "add", "remove"}));

            return ce;
        }

        public void setVar(String varName, Object value) throws Exception {
            // Acts only on a name equal to ADD, ignoring case. Other names change nothing.
            if (varName.toUpperCase().equals("ADD")) {
                if (value instanceof RotaMember) {
                    RotaMember rM = (RotaMember) value;
                    addMember(rM);
                }
                else {
                    if (value instanceof String) {
                        // A string is read as an external reference and resolved to its org node.
                        OrgNode newM = OrgNodeIdentifier.getFromExternalReference("" + value).getOrgNode();
                        // Is this a RotaMember (which means that the time ranges are set separately)?
                        // Or is this a plain OrgNode?
                        if (newM instanceof RotaMember) {
                            RotaMember rotaMember = null;
                            try {
                                rotaMember = (RotaMember) newM;
                            }
                            catch (ClassCastException re) {
                                throw new RespException("Attempt to add an OrgNode which is not a RotaMember to a Rota.  Object was: " +
                                        newM + " of type " + newM.getClass().getName());
                            }
                            addMember(rotaMember);
                        }

                        else {
                            // Not a RotaMember, but an OrgNode: wrap it in a new RotaMember.
                            RotaMember rM = new RotaMember();
                            rM.setMember(newM);
                            addMember(rM);
                        }
                    }
                    else {
                        // Any value that is neither a RotaMember nor a String is rejected with a
                        // RespException.
                        throw new RespException("Attempt to add an Object which is not a RotaMember to a Rota.  Object was: " +
                                value + " of type " + value.getClass().getName());
                    }
                }
            }
        }

        public void setVar(String varName, Object value, boolean overrideReadOnly) throws Exception {
            // overrideReadOnly has no effect here.
            setVar(varName, value);
        }
    }

    public Object getVar(String varName) throws Exception {
        // Base-class variables take precedence. Rota names are tried, ignoring case, only when the
        // base returns null, and unknown names give Null.theNull rather than null.
        Object returnObj = super.getVar(varName);
        if (returnObj != null) {
            return returnObj;
        }
        else {
            if (varName.toUpperCase().equals("MEMBERS")) {

                return new MembersVGManipulator(false);

            }
            if (varName.toUpperCase().equals("NUMMEMBERS")) {
                SizedEnumerationIfc e = enumerateMembers();
                // Counts every member, whatever its time ranges.
                return new Integer(e.size());
            }
            if (varName.toUpperCase().equals("MEMBERSONCALL")) {
                return new MembersVGManipulator(true);
            }
            if (varName.toUpperCase().equals("NUMMEMBERSONCALL")) {
                // Counts the members on call at this moment.
                SizedEnumerationIfc e = enumerateMembersOnCall();
                return new Integer(e.size());

            }

            return Null.theNull;
        }
    }

    public Enumeration enumerateVarNames() throws Exception {
        return enumerateSizedVarNames();

    }

    public SizedEnumerationIfc enumerateSizedVarNames() throws Exception {
        // Adds the four names that getVar handles to the base names.
        CompositeEnumeration returnE = new CompositeEnumeration(super.enumerateSizedVarNames());
        returnE.add(Utils.enumerateArray(new String[] {
                           "members", "numMembers",
                           "membersOnCall", "numMembersOnCall",
        }));
        return returnE;
    }

    public Object getField(Field f) throws Exception {
        // Reads the field by reflection from this object.
        return f.get(this);
    }

    public void setField(Field f, Object value) throws Exception {
        String fieldName = f.getName();
        // Each restored member's identifier is verified. Members that fail are logged and dropped,
        // so the list can end up shorter than value. value must be a Vector of RotaMember.
        if (fieldName.equals("rotaMembers")) {
            Enumeration e = ((Vector) value).elements();
            Vector resolvedMembers = new Vector();
            while (e.hasMoreElements()) {
                RotaMember rm = (RotaMember) e.nextElement();
                OrgNodeIdentifier oNIden = rm.getMemberIdentifier();
                try {
                    oNIden.verify();
                    rm.setMemberIdentifier(oNIden);
                    resolvedMembers.addElement(rm);
                }
                catch (Exception ex) {
                    Debug.println("Rota: could not resolve rota member: " + oNIden);
                    Debug.printStackTrace(ex);
                }
            }
            rotaMembers = resolvedMembers;
        }
        else {
            // Every other field is handled by the base class.
            super.setField(f, value);
        }
    }
}

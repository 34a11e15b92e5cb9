/*
 * Ties one org node, kept as an OrgNodeIdentifier and looked up on each use, to a
 * CompositeTimeRange of on-call periods. coversTime points the time range at the looked-up node
 * and tests a moment against it. State comes back through mementos or reflective setField. getVar
 * and setVar send "themember" to the member and every other name to the time range. Copies share
 * the identifier but get their own time range.
 */
package com.velvedex.response.dblayer;

import com.velvedex.common.util.CompositeEnumeration;
import com.velvedex.common.util.Debug;
import com.velvedex.common.util.SizedEnumerationIfc;
import com.velvedex.common.util.Utils;
import com.velvedex.common.util.VarGetSettable;
import com.velvedex.response.common.OrgNodeIdentifier;
import com.velvedex.response.common.RespException;
import com.velvedex.response.common.Saveable;
import com.velvedex.response.memento.Memento;
import com.velvedex.response.memento.RotaMemberMemento;
import com.velvedex.response.timerange.CompositeTimeRange;
import com.velvedex.response.timerange.Schedulable;
import com.velvedex.response.timerange.TimeRange;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Enumeration;

/*
 * Basic class that identifies that a particular OrgNode is a member of a Rota,
 * together with the time ranges during which that member is on call.
 */

public class RotaMember extends InternalOrgNode implements Saveable,
		VarGetSettable, Schedulable {

	/**
	 * An identifier rather than a node. Null means no member, which getName reports as "No
	 * member".
	 */
	OrgNodeIdentifier member;
	CompositeTimeRange compositeTimeRange = new CompositeTimeRange();

	public RotaMember() throws Exception {
		// Registers this object as the range's schedulable object. acceptMemento resets this, but
		// coversTime changes it.
		compositeTimeRange.setSchedulableObject(this);
	}

	public OrgNode getCopy() throws Exception {
		RotaMember newOrgNode = new RotaMember();
		// The identifier reference is shared, while the time range is copied through getCopy.
		newOrgNode.setMemberIdentifier(this.getMemberIdentifier());
		newOrgNode.setCompositeTimeRange( (CompositeTimeRange) (this.
				getCompositeTimeRange().getCopy()));
		return newOrgNode;
	}

	public RotaMember(OrgNode member) throws Exception {
		this();
		// The member must not be null, because setMember calls getOrgNodeIdentifier on it.
		setMember(member);
	}

	public RotaMember(RotaMemberMemento memento) throws Exception {
		this();
		acceptMemento(memento);
	}

	public Memento getMemento() throws Exception {
		return new RotaMemberMemento(this);
	}

	public String getMementoClassName() {
		return "com.velvedex.response.memento.RotaMemberMemento";
	}

	public void acceptMemento(Memento m) throws Exception {
		RotaMemberMemento rotaMemberMem = (RotaMemberMemento) m;
		OrgNodeIdentifier orgNodeIden = rotaMemberMem.getMember();
		// A memento without a member leaves the current identifier unchanged.
		if (orgNodeIden != null) {
			setMember(orgNodeIden.getOrgNode());
		}
		// compositeTimeRange can be null after setCompositeTimeRange(null) or a reflective
		// setField. In that case it is built from the memento.
		if (compositeTimeRange == null) {
			compositeTimeRange = new CompositeTimeRange(rotaMemberMem.
					getCompositeTimeRangeMemento());
		}
		else {
			compositeTimeRange.acceptMemento(rotaMemberMem.
					getCompositeTimeRangeMemento());
		}
		compositeTimeRange.setSchedulableObject(this);
	}

	public void setMemberIdentifier(OrgNodeIdentifier member) {
		this.member = member;
	}

	public OrgNodeIdentifier getMemberIdentifier() {
		return member;
	}

	public void setMember(OrgNode member) throws Exception {
		// Only the identifier is kept, so later lookups go through the identifier again.
		this.member = member.getOrgNodeIdentifier();
	}

	/**
	 * WARNING !! If you're not careful, you can end up with a circular Rota
	 */
	public OrgNode getMember() throws Exception {
		if (member == null) {
			return null;
		}
		// Looked up on every call, not cached.
		return member.getOrgNode();
	}

	public String getName() {
		if (member == null) {
			return "No member";
		}
		return member.getName();
	}

	public String getImageName() {
		return null;

	}

	public CompositeTimeRange getCompositeTimeRange() {
		return compositeTimeRange;
	}

	public void setCompositeTimeRange(CompositeTimeRange compositeTimeRange) {
		this.compositeTimeRange = compositeTimeRange;
	}

	public void addTimeRange(TimeRange tR) {
		compositeTimeRange.addTimeRange(tR);
	}

	public void removeTimeRange(TimeRange tR) {
		compositeTimeRange.removeTimeRange(tR);
	}

	public void removeAllTimeRanges() {
		compositeTimeRange.removeAllTimeRanges();
	}

	public SizedEnumerationIfc enumerateTimeRanges() {
		return compositeTimeRange.enumerateTimeRanges();
	}

	public boolean coversTime(Calendar time) {
		try {
			// Before the test, points the range's schedulable object at the looked-up member node
			// instead of this. If the lookup fails, the error is logged and the time counts as not
			// covered.
			compositeTimeRange.setSchedulableObject(getMember());
		}
		catch (Exception e) {
			Debug.printStackTrace(e);
			return false;
		}
		// The Calendar is converted to a Date for the range check.
		return compositeTimeRange.isInRange(time.getTime());
	}

	/**
	 * Return the Time Range to be set for this member.
	 */
	public TimeRange getTimeRange() {
		Schedulable s = null;

		try {
		  // A member that is not Schedulable makes this cast throw. The catch below logs it with s
		  // still null, and the method returns null.
		  s = (Schedulable) getMember();
		  if (s == null) return null;
		  // If the member is Schedulable, just return its time range
		  if (s instanceof Schedulable){
		    return s.getTimeRange();
		  }
		}
		catch (Exception e) {
			Debug.println("RotaMember could not get its member: " + s);
			Debug.printStackTrace(e);
		}
		return null;
	}

	public TimeRange getTimeRangeAt(int index) {
		return compositeTimeRange.getTimeRangeAt(index);
	}

	public int getNumTimeRanges() {
		return compositeTimeRange.getNumTimeRanges();
	}

	public TimeRange[] getTimeRanges() {
		return compositeTimeRange.getTimeRanges();
	}

	public String toString() {
		StringBuffer sB = new StringBuffer();
		try {
			// With no member, getMember returns null and the call throws. The catch then appends
			// "Cannot get name of member" instead of a name.
			sB.append(getMember().getName());
		}
		catch (Exception e) {
			Debug.printStackTrace(e);
			sB.append("Cannot get name of member");
		}
		// The shift count is the number of time ranges in the composite.
		sB.append(" Shifts=" + Integer.toString(getNumTimeRanges()));
		return new String(sB);
	}

	public Object getField(Field f) throws Exception {
		return f.get(this);
	}

	public void setField(Field f, Object value) throws Exception {
		f.set(this, value);
	}

	public Object getVar(String varName) throws Exception {
		// The name is compared ignoring case.
		if (varName.toUpperCase().equals("THEMEMBER")) {
			return getMember();
		}
		else {
			return getCompositeTimeRange().getVar(varName);
		}
	}

	public void setVar(String varName, Object value) throws Exception {
		if (varName.toUpperCase().equals("THEMEMBER")) {
			OrgNode newM = null;
			// A string is read as an external reference. Any other value is cast to OrgNode, and a
			// failed cast becomes a RespException.
			if (value instanceof String) {
				newM = OrgNodeIdentifier.getFromExternalReference("" + value).
					getOrgNode();
			}
			else {
				try {
					newM = (OrgNode) value;
				}
				catch (ClassCastException re) {
					throw new RespException(
							"Attempt to set themember of RotaMember to an Object which is not an OrgNode.");
				}
			}
			setMember(newM);
		}
		else {
			// Every other name is applied to the time range first and then to the base class.
			getCompositeTimeRange().setVar(varName, value);
			super.setVar(varName, value);
		}
	}

	public Enumeration enumerateVarNames() {
		return enumerateSizedVarNames();
	}

	public SizedEnumerationIfc enumerateSizedVarNames() {
		String[] names = {
				"theMember"};
		CompositeEnumeration returnE = new CompositeEnumeration(Utils.
				enumerateArray(names));
		try {
			// If the time-range names cannot be fetched, the error is logged and only "theMember"
			// is returned.
			returnE.add(getCompositeTimeRange().enumerateSizedVarNames());
		}
		catch (Exception e) {
			Debug.println("RotaMember couldnt get composite time range: ");
			Debug.printStackTrace(e);
		}
		return returnE;
	}

	public int getSQLType(String attributeName) throws Exception {
		// Works out the SQL type for this object and attribute through Utils.
		return Utils.getSQLType(this, attributeName);
	}
}

/*
 * Client-side copy of one rota member: the identifier of the org node serving on the rota plus a
 * composite set of time ranges, its shifts. It can be built empty, from an identifier, or from a
 * database RotaMember whose time ranges are taken from a copy into a fresh memento. All time-range
 * queries and edits are passed to the composite memento, which the no-argument constructor creates
 * before any other constructor body runs.
 */
package com.velvedex.response.memento;

import com.velvedex.common.editor.UIFactory;
import com.velvedex.common.util.SizedEnumerationIfc;
import com.velvedex.response.client.RotaMemberMementoUIFactory;
import com.velvedex.response.common.DebugIfc;
import com.velvedex.response.common.OrgNodeIdentifier;
import com.velvedex.response.dblayer.OrgNode;
import com.velvedex.response.dblayer.RotaMember;
import com.velvedex.response.timerange.CompositeTimeRangeMemento;
import com.velvedex.response.timerange.TimeRange;

import java.io.Serializable;
import java.util.Calendar;

public class RotaMemberMemento extends InternalOrgNodeMemento implements Serializable, DebugIfc
{
    static final long serialVersionUID = -9122000590564930446L;

    private OrgNodeIdentifier member;

    private CompositeTimeRangeMemento compositeTimeRangeMemento;
  
    /**
     * Both other constructors chain here so the time-range memento exists before anything else
     * runs.
     */
    public RotaMemberMemento()
    throws Exception
    {
        compositeTimeRangeMemento = new CompositeTimeRangeMemento();
    }

    public RotaMemberMemento( OrgNodeIdentifier member  )
    throws Exception
    {
        this();
        setMember( member );
    }


    public RotaMemberMemento(RotaMember rm)
    throws Exception
    {
        this();
        // A member with no org node leaves member null.
        OrgNode on = rm.getMember();
        if( on != null )
            setMember( on.getOrgNodeIdentifier() );
        
        // Replaces the empty composite with the memento of getCopy() of the member's composite
        // range rather than of the range itself.
        compositeTimeRangeMemento = (CompositeTimeRangeMemento)rm.getCompositeTimeRange().getCopy().getMemento();
    }

    public CompositeTimeRangeMemento getCompositeTimeRangeMemento()
    {
        return compositeTimeRangeMemento;
    }

    public void setMember(OrgNodeIdentifier member)
    {
        this.member = member;
    }

    public OrgNodeIdentifier getMember()
    {
        return member;
    }
    
    /**
     * Reads the name from the member identifier; toString checks member for null before calling
     * this.
     */
    public String getName() { return getMember().getName(); }

    /**
     * Returns null when no member is set.
     */
    public String getImageName() {
       if( member == null )
         return null;
       else
         return member.getImageName();
    }



    public void addTimeRange(TimeRange timeRange)
    {
        compositeTimeRangeMemento.addTimeRange(timeRange);
    }

    public void removeTimeRange(TimeRange timeRange)
    {
        compositeTimeRangeMemento.removeTimeRange(timeRange);
    }

    public void removeAllTimeRanges()
    {
        compositeTimeRangeMemento.removeAllTimeRanges();
    }

    public SizedEnumerationIfc enumerateTimeRanges()
    {
      return( compositeTimeRangeMemento.enumerateTimeRanges() );
    }

    /**
     * Converts the calendar to a Date and asks the composite whether that instant is in range.
     */
    public boolean coversTime(Calendar cal)
    {
      return(compositeTimeRangeMemento.isInRange(cal.getTime()));
    }

    public TimeRange getTimeRangeAt(int index)
    {
      return(compositeTimeRangeMemento.getTimeRangeAt(index));
    }

    public int getNumTimeRanges()
    {
      return(compositeTimeRangeMemento.getNumTimeRanges());
    }

    public TimeRange[] getTimeRanges()
    {
      return(compositeTimeRangeMemento.getTimeRanges());
    }

    /**
     * Shows the member name, the shift count and, when there is a shift, the first range; with two
     * shifts it prints the name, Shifts=2 and the first range.
     */
    public String toString()
    {
      StringBuffer buffer = new StringBuffer();
      
      buffer.append(member == null ? "null" : getName());
      buffer.append("    Shifts="+Integer.toString(getNumTimeRanges()));
      if(getNumTimeRanges() != 0)
        buffer.append("   "+getTimeRangeAt(0).toString());

      return(new String(buffer));
    }
    
    public String getShiftsString() {
      return(compositeTimeRangeMemento.getShiftsString());
    }

    /**
     * A new UI factory is created on each call.
     */
    public UIFactory getUIFactory() {
        return(new RotaMemberMementoUIFactory());
    }
}

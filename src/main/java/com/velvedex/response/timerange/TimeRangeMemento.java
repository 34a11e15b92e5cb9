/*
 * Abstract base for time-range mementos that adds blackout and whiteout flags to the org-node
 * memento and leaves the range test and text to subclasses. isInBlackout and isInWhiteout return
 * the subclass's isInRange result only when the matching flag is set, and toString prefixes the
 * subclass text with "+ " for whiteout or "- " for blackout, whiteout winning when both are set.
 * The time-zone name accessors hold nothing: the getter returns null and the setter ignores its
 * argument.
 */
package com.velvedex.response.timerange;

import com.velvedex.response.common.OrgNodeIdentifier;
import com.velvedex.response.memento.InternalOrgNodeMemento;
import com.velvedex.response.memento.Memento;

import java.util.Date;

public abstract class TimeRangeMemento extends InternalOrgNodeMemento implements Memento, TimeRange
{
        protected OrgNodeIdentifier mementoOrgNodeIdentifier;

        static final String TYPENAME = "Schedule";

        boolean blackout = false;

        boolean whiteout = false;

        public TimeRangeMemento()
        {
        }

        public String getTimeZoneName()
        {
                return null;
        }

        public void setTimeZoneName(String s)
        {
        }

        /**
         * Copies the blackout and whiteout flags and the type identifier from the org node after
         * the parent constructor has taken its part.
         */
        public TimeRangeMemento(TimeRangeOrgNode org) throws Exception
        {
                super(org);
                this.setBlackout(org.isBlackout());
                this.setWhiteout(org.isWhiteout());
                this.setTypeIdentifier(org.getTypeIdentifier());
        }

        public abstract boolean isInRange(java.util.Date start);

        public boolean isInBlackout(Date d)
        {
                if ( isBlackout() )
                {
                        return isInRange(d);
                }
                return false;
        }

        public boolean isInWhiteout(Date d)
        {
                if ( isWhiteout() )
                {
                        return isInRange(d);
                }
                return false;
        }

        public boolean isWhiteout()
        {
                return whiteout;
        }

        public void setWhiteout(boolean whiteout)
        {
                this.whiteout = whiteout;
        }

        public boolean isBlackout()
        {
                return blackout;
        }

        public void setBlackout(boolean val)
        {
                blackout = val;
        }

        public OrgNodeIdentifier getMementoOrgNodeIdentifier()
        {
                return mementoOrgNodeIdentifier;
        }

        void setMementoOrgNodeIdentifier(OrgNodeIdentifier val)
        {
                mementoOrgNodeIdentifier = val;
        }

        public String getTypeName()
        {
                return TYPENAME;
        }

        public int getTypeNum()
        {
                return getTypeIdentifier().getTypeNum();
        }

        public boolean equals(Object obj)
        {
                if ( obj instanceof TimeRange )
                {
                        TimeRange other = (TimeRange) obj;
                        // The string comparison already covers the text and the prefix; the direct
                        // flag checks also tell apart a range with both flags set from one with
                        // whiteout only, which print alike.
                        return (toString().equals("" + obj) && other.isBlackout() == isBlackout() && other.isWhiteout() == isWhiteout());
                }
                return false;
        }

        public String toString()
        {
                if ( isWhiteout() )
                {
                        return "+ " + getText();
                }
                else if ( isBlackout() )
                {
                        return "- " + getText();
                }
                else
                {
                        return getText();
                }

        }

        public abstract TimeRange getTimeRangeCopy() throws Exception;

        public abstract String getText();

        public abstract void acceptMemento(Memento memento) throws Exception;

        public abstract Memento getMemento() throws Exception;

}

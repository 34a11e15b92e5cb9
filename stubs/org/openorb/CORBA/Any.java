package org.openorb.CORBA;

/**
 * Stand-in for OpenORB's Any. No ORB in this build makes one (JacORB stands behind the
 * org.openorb.CORBA.ORB name), so the callers' "instanceof org.openorb.CORBA.Any" branches are
 * never taken; the streamable hooks they use are org.omg.CORBA.Any's own.
 */
public abstract class Any extends org.omg.CORBA.Any {
}

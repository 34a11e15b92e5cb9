/*
 * Stands in for a CORBA object reference that has no ORB behind it. Every query answers from a
 * constant: type and equivalence checks always pass, the hash is always 0, request and policy
 * factories give null, and calls that would hand back a reference return this same instance. No
 * state is kept, so one instance can be shared by any number of callers.
 */
package com.velvedex.response.corbadsa;

public class FakeCORBAObject implements org.omg.CORBA.Object {

  public boolean _is_a(String _string) {
    return true;
  }

  public boolean _is_equivalent(org.omg.CORBA.Object _object) {
    return true;
  }

  /**
   * Reports true, so a caller that checks liveness sees this object as gone even though the other
   * queries still answer.
   */
  public boolean _non_existent() {
    return true;
  }

  /**
   * The bound argument is ignored; 0 lies inside any range from 0 up to a non-negative bound a
   * caller can pass.
   */
  public int _hash(int _int) {
    return 0;
  }

  public org.omg.CORBA.Object _duplicate() {
    return this;
  }

  /**
   * Nothing is held, so nothing is released, and _duplicate and _release can be called in any
   * number and order.
   */
  public void _release() {

  }

  public org.omg.CORBA.Object _get_interface_def() {
    return this;

  }

  public org.omg.CORBA.Request _request(String _string) {
    return null;

  }

  public org.omg.CORBA.Request _create_request(
    org.omg.CORBA.Context _context, String _string, org.omg.CORBA.NVList _nvlist,
    org.omg.CORBA.NamedValue _namedvalue) {
    return null;

  }

  public org.omg.CORBA.Request _create_request(
    org.omg.CORBA.Context _context, String _string, org.omg.CORBA.NVList _nvlist,
    org.omg.CORBA.NamedValue _namedvalue,
    org.omg.CORBA.ExceptionList _exceptionlist,
    org.omg.CORBA.ContextList _contextlist) {
    return null;

  }

  public org.omg.CORBA.Policy _get_policy(int _int) {
    return null;

  }

  public org.omg.CORBA.DomainManager[] _get_domain_managers() {
    return null;

  }

  public org.omg.CORBA.Object _set_policy_override(org.omg.CORBA.Policy[] _policyarray, org.omg.CORBA.SetOverrideType _setoverridetype) {
    return this;

  }

  /**
   * The later members of org.omg.CORBA.Object: like the ones above, no interface, repository id,
   * component or ORB behind it, the overrides come back as this same object, and a direct call
   * needs no connection, so it is always valid.
   */
  public org.omg.CORBA.InterfaceDef _get_interface() {
    return null;
  }

  public String _repository_id() {
    return null;
  }

  public org.omg.CORBA.Object _set_policy_overrides(org.omg.CORBA.Policy[] _policyarray, org.omg.CORBA.SetOverrideType _setoverridetype) {
    return this;
  }

  public org.omg.CORBA.Policy _get_client_policy(int _int) {
    return null;
  }

  public org.omg.CORBA.Policy[] _get_policy_overrides(int[] _types) {
    // Gives an empty array rather than null, so a caller can loop over the result without a null
    // check.
    return new org.omg.CORBA.Policy[0];
  }

  public boolean _validate_connection(org.omg.CORBA.PolicyListHolder _holder) {
    return true;
  }

  public org.omg.CORBA.Object _get_component() {
    return null;
  }

  public org.omg.CORBA.ORB _get_orb() {
    return null;
  }

  public Object _deref() {
    return this;

  }

}

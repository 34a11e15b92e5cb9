package com.velvedex.response.common;

/**
 * Problem of a dynamic (data source backed) OrgNode or of its bag.
 */
public class DynamicOrgNodeException extends RespException {
	/**
	 * Carries only a message, with no cause attached.
	 */
	public DynamicOrgNodeException(String msg) {
		super(msg);
	}
}

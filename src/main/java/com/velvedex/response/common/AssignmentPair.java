package com.velvedex.response.common;

/**
 * A variable name and the value to assign to it, as in "Severity = 5".
 */
public class AssignmentPair {
	private String varName;
	private Object value;

	public AssignmentPair(String varName, Object value) {
		this.varName = varName;
		this.value = value;
	}

	public String getVarName() {
		return varName;
	}

	public Object getValue() {
		return value;
	}

	/**
	 * A null value prints as "Severity = null".
	 */
	public String toString() {
		return varName + " = " + value;
	}
}

/*
 * Exception type that only passes its message up to DynamicOrgNodeException.
 */
package com.velvedex.response.common;

public class JNDIOrgNodeException extends DynamicOrgNodeException {
	public JNDIOrgNodeException(String message){
		super(message);
	}

}

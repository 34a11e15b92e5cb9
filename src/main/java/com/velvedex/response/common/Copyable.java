package com.velvedex.response.common;

/**
 * An object that can hand out an independent copy of itself.
 */
public interface Copyable {
	/**
	 * Changes to the copy must not reach the original, nor the reverse.
	 */
	Object getCopy();
}

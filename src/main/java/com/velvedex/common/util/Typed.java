package com.velvedex.common.util;

/**
 * This interface is for things that store one of
 * date, numeric or alphanumeric.
 */
public interface Typed
{
	/**
	 * Each implementation reports which of the three kinds of value it holds.
	 */
	public boolean isNumeric();
	public boolean isInteger();
	public boolean isDate();
}

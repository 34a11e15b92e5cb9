/*
 * Wraps an integer severity code as a Number and maps it to a display name and a color through two
 * parallel arrays indexed by the code. toString and toColor fall back to the bare number or to
 * black when the code has no entry.
 */
package com.velvedex.common.netcool;

import java.awt.Color;
import java.io.Serializable;

/**
 * Represents Netcool fault severities. Primarily, they are used to enumerate
 * the various levels of faults.
 */
public final class FaultSeverity extends Number implements Serializable {
	static final long serialVersionUID = 1311768467463790320L;

	// internal version number (starts at 1)
	private static final int currentVersion = 1;

	// version of this instance
	private int version = 1;

	/**
	 * Codes 0 through 5 are indices into stringValues and colorValues, so the constants and both
	 * arrays must stay in the same order.
	 */
	public static final int CLEAR = 0;

	public static final int INDETERMINATE = 1;

	public static final int WARNING = 2;

	public static final int MINOR = 3;

	public static final int MAJOR = 4;

	public static final int CRITICAL = 5;

	public static final String stringValues[] = { "Clear", "Indeterminate",
			"Warning", "Minor", "Major", "Critical" };

	public static final Color colorValues[] = { Color.green,
			new Color(180, 55, 240), new Color(100, 185, 255), Color.yellow,
			new Color(255, 180, 40), Color.red };

	/**
	 * Matching is exact and case-sensitive: "Major" gives Color(255, 180, 40), while "major" gives
	 * black.
	 */
	public static Color stringToColor(String string) {
		for (int i = 0; i < stringValues.length; i++) {
			if (stringValues[i].equals(string)) {
				return colorValues[i];
			}
		}
		return Color.black;
	}

	Integer value;

	public FaultSeverity(int value) {
		this.value = new Integer(value);
	}

	public String toString() {
		int ival = value.intValue();
		// Codes outside 0..5 print as the bare number, so 7 gives "7".
		if (ival < 0 || ival >= stringValues.length) {
			return value.toString();
		}
		return stringValues[ival];
	}

	public Color toColor() {
		int ival = value.intValue();
		if (ival < 0 || ival >= colorValues.length) {
			return Color.black;
		}
		return colorValues[ival];
	}

	/*
	 * Methods to implement Number
	 */

	public byte byteValue() {
		return value.byteValue();
	}

	public double doubleValue() {
		return value.doubleValue();
	}

	public float floatValue() {
		return value.floatValue();
	}

	public int intValue() {
		return value.intValue();
	}

	public long longValue() {
		return value.longValue();
	}

	public short shortValue() {
		return value.shortValue();
	}

	public int hashCode() {
		return value.hashCode();
	}

	/**
	 * Equality and hashCode both rest only on the wrapped value, so any two instances holding 3
	 * are equal and hash alike.
	 */
	public boolean equals(Object obj) {
		if (obj == null || !(obj instanceof FaultSeverity)) {
			return false;
		}
		return ((FaultSeverity) obj).value.equals(this.value);
	}
}

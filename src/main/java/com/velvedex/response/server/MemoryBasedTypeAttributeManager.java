/*
 * Holds type attributes in an in-memory Hashtable, where each setter stores a value under its key
 * and the matching getter reads it back from that same table, so values last only as long as this
 * object.
 */
package com.velvedex.response.server;

import java.util.Hashtable;

public class MemoryBasedTypeAttributeManager extends TypeAttributeManager {
	private Hashtable attrValues = new Hashtable();

	public MemoryBasedTypeAttributeManager() {
		// Gives the inherited locally defined table its own empty Hashtable; both constructors do
		// this.
		locallyDefinedAttrValues = new Hashtable();
	}

	public MemoryBasedTypeAttributeManager(String name) {
		super(name);
		locallyDefinedAttrValues = new Hashtable();
	}

	public String getAttribute(String key) {
		Object val = attrValues.get(key);
		return (val == null ? null : val.toString());
	}

	public void setAttribute(String key, Object value) {
		if (value != null) {
			attrValues.put(key, value);
		} else {
			// A null value is stored as the empty string, so getAttribute returns null only for a
			// key that was never set or was removed.
			attrValues.put(key, "");
		}
	}

	public int getIntAttribute(String key) {
		// The key must already hold an Integer, as stored by setIntAttribute; otherwise the cast
		// or the unboxing throws.
		return ((Integer) attrValues.get(key)).intValue();
	}

	public void setIntAttribute(String key, int value) {
		attrValues.put(key, new Integer(value));
	}

	public boolean getBooleanAttribute(String key) {
		Boolean b = (Boolean) attrValues.get(key);
		return b.booleanValue();
	}

	public void setBooleanAttribute(String key, boolean value) {
		attrValues.put(key, new Boolean(value));
	}

	public String[] getStringArrayAttribute(String key, String delim) {
		// Arrays are kept under the key plus the delimiter, e.g. key "roles" with delim "," is
		// stored as "roles,", separate from a plain "roles" attribute.
		Object val = attrValues.get(key + delim);
		if (val == null || val instanceof String[]) {
			return (String[]) val;
		}
		Object[] arr = (Object[]) val;
		String[] result = new String[arr.length];
		for (int i = 0; i < arr.length; i++) {
			result[i] = (arr[i] == null ? null : arr[i].toString());
		}
		return result;
	}

	public void setStringArrayAttribute(String key, Object[] value,
			String delim) {
		attrValues.put(key + delim, value);
	}

	public void removeAttribute(String key) {
		if (attrValues.containsKey(key)) {
			attrValues.remove(key);
		}
	}

	public void invalidateCache() {
	}

	public boolean isServerSide() {
		return false;
	}

}

/*
 * Serializable Vector whose getList() returns the list itself, not a copy, so changes through
 * either reference are shared.
 */
package com.velvedex.precision.common.bean;

import java.io.Serializable;
import java.util.Collection;
import java.util.Vector;

public class ListBean extends Vector implements Serializable {

	public ListBean() {
		super();
	}

	public Collection getList() {
		return this;
	}

}

/*
 * Defines the drag-and-drop flavor for OrgNodeMemento. Every constructor ignores its arguments and
 * builds a flavor with OrgNodeMemento as its representation class and "Organizational Node" as its
 * name, which is exactly what OrgNodeMemento.isDataFlavorSupported checks.
 */
package com.velvedex.response.memento;

import java.awt.datatransfer.DataFlavor;

public class OrgNodeMementoDataFlavor extends DataFlavor {
	/**
	 * Looked up on the first construction and reused afterwards; a missing class raises
	 * NoClassDefFoundError from loadClass.
	 */
	static Class orgNodeMementoClass;

	public OrgNodeMementoDataFlavor() {
		super((orgNodeMementoClass == null ? (orgNodeMementoClass = loadClass("com.velvedex.response.memento.OrgNodeMemento")) : orgNodeMementoClass), "Organizational Node");
	}
	

	public OrgNodeMementoDataFlavor(Class class1, String s) {
		super((orgNodeMementoClass == null ? (orgNodeMementoClass = loadClass("com.velvedex.response.memento.OrgNodeMemento")) : orgNodeMementoClass), "Organizational Node");
	}

	public OrgNodeMementoDataFlavor(String s, String s1) {
		super((orgNodeMementoClass == null ? (orgNodeMementoClass = loadClass("com.velvedex.response.memento.OrgNodeMemento")) : orgNodeMementoClass), "Organizational Node");
	}

	static Class loadClass(String className) {
		Class someClass = null;
		try {
			someClass = Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
		return someClass;
	}
}

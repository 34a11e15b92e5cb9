/*
 * Keeps a set of TypeMemento objects keyed by type name in a Hashtable, so adding a memento whose
 * name is already present replaces the earlier one. The array and string views all walk the same
 * enumeration, whose order is the Hashtable's internal order rather than insertion order, and they
 * size their arrays from the current count.
 */
package com.velvedex.response.memento;

import com.velvedex.common.editor.UIFactory;
import com.velvedex.response.common.DebugIfc;
import com.velvedex.response.common.TypeIdentifier;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Contains a Hashtable of TypeMemento.
 */
public class TypeListMemento implements Memento, Serializable, DebugIfc {
	static final long serialVersionUID = -9122000590564930446L;
	private Hashtable fieldList = new Hashtable();

	public String getName() {
		return "TypeListMemento";
	}

	public String getImageName() {
		return "pinkorb.gif";
	}

	public boolean addTypeMemento(TypeMemento tm)
	{
		// Keyed on getName() at insertion time, so a memento renamed later stays under its old
		// key, and a null name makes Hashtable throw NullPointerException.
		fieldList.put(tm.getName(), tm);
		return true;
	}

	public Enumeration enumerateTypeMementos()
	{
		return fieldList.elements();
	}

	public String [] getTypeListNames()
	{
		Enumeration e = enumerateTypeMementos();
		
		String[] result = new String[getNumTypeMementos()];
		int i = 0; 
		while(e.hasMoreElements()) {
			result[i++] = ((TypeMemento)e.nextElement()).getName();
		}
		
		return result;
	}

	public TypeMemento [] getTypeMementos()
	{
		Enumeration e = enumerateTypeMementos();
		
		TypeMemento [] result = new TypeMemento[getNumTypeMementos()];
		int i = 0;
		while(e.hasMoreElements()) {
			result[i++] = ((TypeMemento)e.nextElement());
		}
		
		return result;
	}

	public int getNumTypeMementos()
	{
		return fieldList.size();
	}

	public void removeTypeMemento(TypeMemento tm)
	{
		fieldList.remove(tm.getName());
	}

	public void removeAllTypes()
	{
		fieldList.clear();
	}

	public TypeIdentifier getFirstTypeIdentifier()
		throws Exception
	{
		// On an empty list nextElement throws NoSuchElementException; with several types, which
		// one comes first depends on Hashtable ordering.
		String typeName = (String)fieldList.keys().nextElement();
		return new TypeIdentifier(typeName);
	}

	public TypeMemento getNamedTypeMemento(String typeName)
	{
		return (TypeMemento)fieldList.get(typeName);
	}

	public String toString() {
		Enumeration e = enumerateTypeMementos();
		StringBuffer result = new StringBuffer();
		
		while(e.hasMoreElements()) {
			TypeMemento t = (TypeMemento)e.nextElement();
			// Names are joined with no separator, so types "A" and "B" print as "AB" or "BA".
			result.append(t.getName());
		}
		return new String(result);
	}

	public UIFactory getUIFactory() { return null; }
}

/*
 * A growable, array-backed list of CRivVarBind bindings that keeps a second array, nameAtomData,
 * in step with elementData, so that index i also holds the name atom of binding i. Only the first
 * elementCount slots of either array are in use. Most mutators shift, grow or clear both arrays
 * together, and elementCount is changed only after the slots are written. Lookups by name compare
 * the query atom with raLex against the atom recorded when the binding was stored. They do not
 * call getRVBName again. Most methods lock the list instance, and the private growth helper relies
 * on its callers holding that lock.
 */
package com.sysavia.riv_web.vertigo;

import java.util.Enumeration;
import java.util.NoSuchElementException;

public class CRivVarBindList implements java.lang.Cloneable,
			java.io.Serializable
{
	/**
	 * Slots 0 to elementCount-1 are live. Slots past that stay null.
	 */
	protected CRivVarBind[] elementData;
	/**
	 * Always the same length as elementData. Slot i holds the name recorded for elementData[i]
	 * when it was stored.
	 */
	protected CRivAtom[] nameAtomData;
	protected int	elementCount;
	/**
	 * A value of zero or less makes the capacity double on each growth instead of rising by a
	 * fixed step.
	 */
	protected int	capacityIncrement;
 private static final long serialVersionUID = -2767605614048989439L;
	public
	CRivVarBindList(int initialCapacity, int capacityIncrement)
	{
		super();
		// A negative capacity is rejected. Zero is allowed, because growth falls back to the
		// requested minimum when doubling zero gives zero.
		if (initialCapacity<0)
			throw new IllegalArgumentException("Illegal Capacity: "+
							   initialCapacity);
		this.elementData = new CRivVarBind[initialCapacity];
   		this.nameAtomData = new CRivAtom[initialCapacity];
		this.capacityIncrement = capacityIncrement;
	}
	public
	CRivVarBindList(int initialCapacity)
	{
		// An increment of 0 selects doubling.
		this(initialCapacity, 0);
	}
	public
	CRivVarBindList()
	{
		this(10);
	}
	public synchronized
	void
	rvblCopyInto(CRivVarBind[] anArray)
	{
		// Only the bindings are copied, not the name atoms. anArray must hold at least
		// elementCount slots, or arraycopy throws.
		System.arraycopy(elementData, 0, anArray, 0, elementCount);
	}
	public synchronized
	void
	rvblTrimToSize()
	{
		int oldCapacity = elementData.length;
        CRivVarBind[] oldData;
        CRivAtom[] oldAtomData;

		// Both arrays shrink to exactly elementCount, so the next add has to grow them again.
		if (elementCount < oldCapacity)
		{
 			oldData = elementData;
 			oldAtomData = nameAtomData;
			elementData = new CRivVarBind[elementCount];
            nameAtomData = new CRivAtom[elementCount];
			System.arraycopy(oldData, 0, elementData, 0, elementCount);
			System.arraycopy(oldAtomData, 0, nameAtomData, 0, elementCount);
		}
	}
	public synchronized
	void
	rvblEnsureCapacity(int minCapacity)
	{
		rvblEnsureCapacityHelper(minCapacity);
	}
	/**
	 * Takes no lock itself, so it is only called from methods that already hold the list's lock.
	 * Example: with capacity 10 and increment 0, a minimum of 11 gives 20; with increment 5 it
	 * gives 15; a minimum of 40 gives 40, since the step is too small.
	 */
	private
	void
	rvblEnsureCapacityHelper(int minCapacity)
	{
		int oldCapacity = elementData.length;
        CRivVarBind[] oldData;
        CRivAtom[] oldAtomData;

		if (minCapacity > oldCapacity)
		{
			int newCapacity = (capacityIncrement>0) ?
				(oldCapacity+capacityIncrement) : (oldCapacity * 2);
			if (newCapacity < minCapacity)
				newCapacity = minCapacity;
			oldData = elementData;
			oldAtomData = nameAtomData;
			elementData = new CRivVarBind[newCapacity];
			nameAtomData = new CRivAtom[newCapacity];
			System.arraycopy(oldData, 0, elementData, 0, elementCount);
			System.arraycopy(oldAtomData, 0, nameAtomData, 0, elementCount);
		}
	}
	public synchronized
	void
	setRVBLSize(int newSize)
	{
		// Growing leaves the new slots null but counts them as live. Shrinking nulls the dropped
		// slots in both arrays. A negative size throws on the first array access, before
		// elementCount changes.
		if (newSize > elementCount)
			rvblEnsureCapacityHelper(newSize);
		else
		{
			for (int i = newSize ; i < elementCount ; i++)
			{
				elementData[i] = null;
				nameAtomData[i] = null;
			}
		}
		elementCount = newSize;
	}
	public
	int
	getRVBLCapacity()
	{
		return elementData.length;
	}
	public
	int
	getRVBLSize()
	{
		return elementCount;
	}
	public
	boolean
	isRVBLEmpty()
	{
		return elementCount == 0;
	}
	public
	Enumeration
	getRVBLElements()
	{
		// The enumeration reads the live list, not a snapshot, so changes made during iteration
		// are seen.
		return new Enumeration()
			{
				int count = 0;
				public
				boolean
				hasMoreElements()
				{
					return count < elementCount;
				}
				public
				Object
				nextElement()
				{
					// The bound is rechecked under the lock, so if the list shrank after
					// hasMoreElements returned true, this throws NoSuchElementException instead of
					// returning a stale slot.
					synchronized (CRivVarBindList.this) {
						if (count < elementCount)
						{
							return elementData[count++];
						}
					}
					throw new NoSuchElementException("CRivVarBindList Enumeration");
				}
			};
	}
	public boolean
	rvblContains(CRivVarBind elem)
	{
		return getRVBLIndexOf(elem, 0) >= 0;
	}
	public
	int
	getRVBLIndexOf(CRivVarBind elem)
	{
		return getRVBLIndexOf(elem, 0);
	}
	public synchronized
	int
	getRVBLIndexOf(CRivVarBind elem, int index)
	{
		// Null slots can only come from setRVBLSize growth or a clone of such a list, because
		// every add path calls getRVBName on the new binding. A start index at or past
		// elementCount returns -1.
		if (elem == null)
		{
			for (int i = index ; i < elementCount ; i++)
				if (elementData[i]==null)
					return i;
		}
		else
		{
			for (int i = index ; i < elementCount ; i++)
				if (elem.equals(elementData[i]))
					return i;
		}
		return -1;
	}
	public
	int
	getRVBLLastIndexOf(CRivVarBind elem)
	{
		// An empty list passes -1, so the loop does not run and -1 is returned.
		return getRVBLLastIndexOf(elem, elementCount-1);
	}
	public synchronized
	int
	getRVBLLastIndexOf(CRivVarBind elem, int index)
	{
		if (elem == null)
		{
			for (int i = index; i >= 0; i--)
				if (elementData[i]==null)
					return i;
		}
		else
		{
			for (int i = index; i >= 0; i--)
				if (elem.equals(elementData[i]))
					return i;
		}
		return -1;
	}
	public synchronized
	CRivVarBind
	getRVBLElementAt(int index)
	{
		// Only the upper bound is checked here. A negative index fails on the array read and is
		// rethrown with a "< 0" message.
		if (index >= elementCount)
		{
			throw new ArrayIndexOutOfBoundsException(index + " >= " +
								 elementCount);
		}
		try {
			return elementData[index];
		} catch (ArrayIndexOutOfBoundsException e) {
			throw new ArrayIndexOutOfBoundsException(index + " < 0");
		}
	}
	public synchronized
	CRivVarBind
	getRVBLFirstElement()
	{
		if (elementCount == 0)
		{
			throw new NoSuchElementException();
		}
		return elementData[0];
	}
	public synchronized
	CRivVarBind
	getRVBLLastElement()
	{
		if (elementCount == 0)
		{
			throw new NoSuchElementException();
		}
		return elementData[elementCount - 1];
	}
	public synchronized
	void
	setRVBLElementAt(CRivVarBind obj, int index)
	{
		if (index >= elementCount)
		{
			throw new ArrayIndexOutOfBoundsException(index + " >= " +
								 elementCount);
		}
		// obj must be non-null, because its name is read for the parallel array.
		elementData[index] = obj;
   	    nameAtomData[index] = obj.getRVBName();
	}
	public synchronized
	void
	rvblRemoveElementAt(int index)
	{
		if (index >= elementCount)
		{
			throw new ArrayIndexOutOfBoundsException(index + " >= " +
								 elementCount);
		}
		else if (index < 0)
		{
			throw new ArrayIndexOutOfBoundsException(index);
		}
		// j counts the elements after index. With 5 elements and index 1, j is 3, and slots 2..4
		// move down to 1..3 before the old last slot is cleared.
		int j = elementCount - index - 1;
		if (j > 0)
		{
			System.arraycopy(elementData, index + 1, elementData, index, j);
			System.arraycopy(nameAtomData, index + 1, nameAtomData, index, j);
		}
		elementCount--;
		elementData[elementCount] = null; /* to let gc do its work */
		nameAtomData[elementCount] = null;
	}
	public synchronized
	void
	rvblInsertElementAt(CRivVarBind obj, int index)
	{
		// An index equal to elementCount appends. A negative index passes this check but fails in
		// arraycopy.
		if (index >= elementCount + 1)
		{
			throw new ArrayIndexOutOfBoundsException(index + " > " +
								 elementCount);
		}
		rvblEnsureCapacityHelper(elementCount + 1);
		// Both arrays shift right by one from index so that the slot is free in each of them.
		System.arraycopy(elementData, index, elementData, index + 1,
						 elementCount - index);
		elementData[index] = obj;
		System.arraycopy(nameAtomData, index, nameAtomData, index + 1,
						 elementCount - index);
		nameAtomData[index] = obj.getRVBName();
		elementCount++;
	}
	public synchronized
	void
	rvblAddElement(CRivVarBind obj)
	{
		rvblEnsureCapacityHelper(elementCount + 1);
		elementData[elementCount] = obj;
		nameAtomData[elementCount++] = obj.getRVBName();
	}
	public CRivVarBind rvblPut(CRivAtom rn, CRivAtom rv)
	{
		/* Note: This method appends without checking for an existing
		 * binding of the same name.
		 */
		CRivVarBind vb = new CRivVarBind (rn, rv);
		// Because duplicates are allowed, name lookups return the earliest binding, which shadows
		// any later put of the same name.
		rvblAddElement( vb );
		return (vb);
	}
	public synchronized
	CRivVarBind
	setRVBLValueOf(CRivAtom name, CRivAtom value)
	{
		CRivVarBind vb;
		// Only the first binding whose name matches is changed, in place. If none matches, nothing
		// is added and null is returned.
		vb = getRVBLVarBind (name);

		if (vb != null)
		{
			vb.setRVBValue(value);
		}

		return (vb);
	}
	public synchronized
	boolean
	rvblRemoveElement(CRivVarBind obj)
	{
		int i = getRVBLIndexOf(obj);
		if (i >= 0)
		{
			rvblRemoveElementAt(i);
			return true;
		}
		return false;
	}
	public synchronized
	void
	rvblRemoveAllElements()
	{
		// The capacity is kept. Only the live slots are cleared.
		for (int i = 0; i < elementCount; i++)
		{
			elementData[i] = null;
			nameAtomData[i] = null;
		}
		elementCount = 0;
	}
	public synchronized
	Object
	clone()
	{
		try {
			// Both arrays are copied at exactly elementCount slots, so the clone's capacity equals
			// its size. The binding objects are shared, not duplicated.
			CRivVarBindList v = (CRivVarBindList) super.clone();
			v.elementData = new CRivVarBind[elementCount];
			System.arraycopy(elementData, 0, v.elementData, 0, elementCount);
           	v.nameAtomData = new CRivAtom[elementCount];
           	System.arraycopy(nameAtomData, 0, v.nameAtomData, 0, elementCount);
			return v;
		} catch (CloneNotSupportedException e) {
			// this shouldn't happen, since we are Cloneable
			throw new InternalError();
		}
	}
	public synchronized
	CRivVarBind[]
	rvblToArray()
	{
		CRivVarBind[] newData = new CRivVarBind[elementCount];
		System.arraycopy(elementData, 0, newData, 0, elementCount);
		return newData;
	}
	public synchronized
	CRivVarBind[]
	rvblToArray(CRivVarBind[] a)
	{
		// The caller's array is reused when it is big enough. Otherwise a new array of the same
		// runtime component type is made.
		if (a.length < elementCount)
		{
			a = (CRivVarBind[])
				java.lang.reflect.Array.newInstance(
									a.getClass().getComponentType(),
									elementCount);
		}
		System.arraycopy(elementData, 0, a, 0, elementCount);
		// When there is spare room, the slot just after the last element is set to null to mark
		// the end.
		if (a.length > elementCount)
			a[elementCount] = null;
		return a;
	}
	public synchronized
	CRivVarBind
	getRVBLVarBind(int index)
	{
		if (index >= elementCount)
			throw new ArrayIndexOutOfBoundsException(index);
		return elementData[index];
	}

	/**
	 * With a null name, the first slot whose recorded name is null matches. Otherwise the first
	 * slot for which raLex returns 0 matches.
	 */
	public synchronized
	CRivVarBind
	getRVBLVarBind(CRivAtom name)
	{
		if (name == null)
		{
			for (int i = 0; i < elementCount; i++)
			{
				if (nameAtomData[i]  == null)
				{
					return elementData[i];
				}
			}
		}
		else
		{
			for (int i = 0; i < elementCount; i++)
			{
				if (name.raLex(nameAtomData[i]) == 0)
				{
					return elementData[i];
				}
			}
		}
		return (null);
	}
	public synchronized
	CRivVarBind
	getRVBLVarBind(String name)
	{
		if (name == null)
		{
			return getRVBLVarBind ((CRivAtom) null);
		}
		else
		{
			// A String name is wrapped in a new CRivAtom and compared the same way.
			return getRVBLVarBind (new CRivAtom(name));
		}
	}
	public synchronized
	CRivAtom
	getRVBLValue(CRivAtom name)
	{
		// The search is the same as in getRVBLVarBind, but the match's value is returned. null
		// means that no name matched.
		if (name == null)
		{
			
			for (int i = 0; i < elementCount; i++)
			{
				if (nameAtomData[i] == null)
				{
					return (elementData[i].getRVBValue());
				}
			}	
		}
		else
		{
			for (int i = 0; i < elementCount; i++)
			{
				if (name.raLex(nameAtomData[i]) == 0)
				{
					return(elementData[i].getRVBValue());
				}
			}
		}		
		return (null);
	}
	public synchronized
	CRivAtom
	getRVBLValue(String name)
	{
		if (name == null)
		{
			return getRVBLValue((CRivAtom) null); 
		}
		else
		{
			return getRVBLValue(new CRivAtom(name));
		}
	}
	/**
	 * The argument order is index first, the reverse of setRVBLElementAt, and the replaced binding
	 * is returned.
	 */
	public synchronized
	CRivVarBind
	setRVBLVarBindAt(int index, CRivVarBind element)
	{
		if (index >= elementCount)
			throw new ArrayIndexOutOfBoundsException(index);
		CRivVarBind oldValue = elementData[index];
		elementData[index] = element;
		CRivAtom name = nameAtomData[index];
		nameAtomData[index] = element.getRVBName();
		return oldValue;
	}
	public synchronized
	boolean
	rvblAdd(CRivVarBind e)
	{
		rvblEnsureCapacityHelper(elementCount + 1);
		elementData[elementCount] = e;
		nameAtomData[elementCount++] = e.getRVBName();
		// Always returns true.
		return true;
	}
	public boolean
	rvblRemove(CRivVarBind o)
	{
		return rvblRemoveElement(o);
	}
	public void
	rvblAdd(int index, CRivVarBind element)
	{
		rvblInsertElementAt(element, index);
	}
	public synchronized
	CRivVarBind
	rvblRemove(int index)
	{
		// A negative index fails on the array read below rather than on this check.
		if (index >= elementCount)
			throw new ArrayIndexOutOfBoundsException(index);
		CRivVarBind oldValue = elementData[index];
		CRivAtom oldAtom = nameAtomData[index];
		int numMoved = elementCount - index - 1;
		if (numMoved > 0)
		{
			System.arraycopy(elementData, index+1, elementData, index,
							 numMoved);
			System.arraycopy(nameAtomData, index + 1, nameAtomData, index, 
                             numMoved);
		}
		elementData[--elementCount] = null; // Let gc do its work
		nameAtomData[elementCount] = null;
		return oldValue;
	}
	public void
	rvblClear()
	{
		rvblRemoveAllElements();
	}
	public synchronized
	boolean
	rvblContainsAll(CRivVarBindList c)
	{
		int i;
		// Each element of c only needs one match anywhere in this list, so counts are not
		// compared: {a} contains all of {a, a}.
		for (i = 0; i < c.getRVBLSize(); i++)
			if (getRVBLIndexOf(c.getRVBLElementAt(i)) < 0)
				return false;
		return true;
	}
	public synchronized
	boolean
	rvblAddAll(CRivVarBindList c)
	{
		// The size of c is read before anything is appended. Each appended binding has its name
		// recorded, and the call returns true only when c was non-empty.
		int numNew = c.getRVBLSize();
		rvblEnsureCapacityHelper(elementCount + numNew);
		int i;
		for (i = 0; i < numNew; i++)
       	{
			elementData[elementCount] = c.getRVBLElementAt(i);
			nameAtomData[elementCount++] = c.getRVBLElementAt(i).getRVBName();
		}
		return (numNew != 0);
	}
	public synchronized
	boolean
	rvblRemoveAll(CRivVarBindList c)
	{
		// removes the first occurrence of each element of c
		boolean changed = false;
		// Each element of c removes at most one match. With this = {a, a} and c = {a}, one a is
		// left.
		for (int i = 0; i < c.getRVBLSize(); i++)
		{
			int index = getRVBLIndexOf(c.getRVBLElementAt(i));
			if (index >= 0)
			{
				rvblRemoveElementAt(index);
				changed = true;
			}
		}
		return changed;
	}
	public synchronized
	boolean
	rvblRetainAll(CRivVarBindList c)
	{
		boolean changed = false;
		// Walking backward means that a removal only shifts slots that have already been visited.
		for (int i = getRVBLSize() - 1; i >= 0; i--)
		{
			if (c.getRVBLIndexOf(getRVBLElementAt(i)) < 0)
			{
				rvblRemoveElementAt(i);
				changed = true;
			}
		}
		return changed;
	}
	public synchronized
	boolean
	rvblAddAll(int index, CRivVarBindList c)
	{
		if (index < 0 || index > elementCount)
			throw new ArrayIndexOutOfBoundsException(index);
		int numNew = c.getRVBLSize();
		rvblEnsureCapacityHelper(elementCount + numNew);
		// The tail is moved up by numNew to open a gap. With 3 elements, index 1 and numNew 2,
		// slots 1..2 move to 3..4 and the gap 1..2 is filled from c.
		int numMoved = elementCount - index;
		if (numMoved > 0)
		{
			System.arraycopy(elementData, index, elementData, index + numNew,
							 numMoved);
			System.arraycopy(nameAtomData, index, nameAtomData, index + numNew,
							 numMoved);
		}
		int i;
		for (i = 0; i < numNew; i++)
		{
			elementData[index] = c.getRVBLElementAt(i);
			nameAtomData[index++] = c.getRVBLElementAt(i).getRVBName();
		}
		elementCount += numNew;
		return (numNew != 0);
	}
	public boolean
	equals(Object o)
	{
		
		if (o == null) return false;
		if (o instanceof CRivVarBindList)
		{
			CRivVarBindList other = (CRivVarBindList) o ;
			// Two lists are equal when their string forms match, that is, the same element strings
			// in the same order.
			return (this.toString().equals(other.toString())) ;
		} 
		else
		{
			return false ;
		}
	}
	public synchronized
	String
	toString()
	{
		String returnString = new String();

		// The format is "{a, b}", and an empty list gives "{}".
		returnString = returnString + "{";

		for (int i=0; i<this.getRVBLSize(); i++)
		{
			returnString = returnString +
				this.getRVBLElementAt(i).toString();
			if (i<this.getRVBLSize()-1)
			{
				returnString = returnString + ", ";
			}
		}
		returnString = returnString + "}";

		return (returnString);
	}

/**
 * Removes from this List all of the elements whose index is between
 * fromIndex, inclusive and toIndex, exclusive.  Shifts any succeeding
 * elements to the left (reduces their index).
 * This call shortens the list by (toIndex - fromIndex) elements.
 * (If toIndex==fromIndex, this operation has no effect.)
 */
	protected
	void
	rvblRemoveRange(int fromIndex, int toIndex){
    	// Unlike the public mutators, this takes no lock and checks no bounds. numMoved is the
    	// number of elements after the range.
    	int numMoved = elementCount  - toIndex;
    	System.arraycopy(elementData, toIndex, elementData, fromIndex,
						numMoved);
    	System.arraycopy(nameAtomData, toIndex, nameAtomData, fromIndex,
						numMoved);

	    //Let gc do its work
	    int newElementCount  = elementCount - (toIndex-fromIndex);
	    // Example: with 6 elements and a range of 1 to 3, slots 3..5 move to 1..3, the count drops
	    // to 4, and slots 5 and 4 are cleared.
	    while (elementCount != newElementCount)
	    {
	        elementData[--elementCount] = null;
		    nameAtomData[elementCount] = null;
	    }
	}
}

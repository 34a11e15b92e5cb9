package com.velvedex.common.util;

import java.util.Enumeration;

/**
 * Stack does not permit working from both ends very easily. This class alows you to create a queue which perfoms well from the front and the back. Maybe it isn't as fast as it could be but it
 * shouldn't be horrific. It is not thread safe.
 */

public class UnsynchronizedQueue
{

	/**
	 * Live elements occupy elementData[firstIndex..lastIndex], with num equal to lastIndex -
	 * firstIndex + 1.
	 */
	protected Object[] elementData;
	protected int firstIndex = 0;
	protected int lastIndex = -1;
	protected int num = 0;
	protected int initialSize = 100;

	static final int DEFAULT_CAPACITY = 500;

	public UnsynchronizedQueue()
	{
		this( DEFAULT_CAPACITY );
	}
	public UnsynchronizedQueue( int initialSize )
	{
		elementData = new Object[initialSize];
		this.initialSize = initialSize;
	}

	public boolean replace( Object o, Object replacement )
	{
		boolean result = false;
		// Compares by identity, not equals, and replaces only the first match.
		for( int i = firstIndex;result == false && i <= lastIndex;i++ )
		{
			if( elementData[i] == o )
			{
				elementData[i] = replacement;
				result = true;
			}
		}
		return result;

	}

	// Need to reorder the queue so it is in the correct order in the array
	// and has no white space between its elements.
	// If it is full then make it twice as big
	private void reOrder()
	{
		Object[] oldData = elementData;
		int tmpLast = lastIndex;
		int tmpFirst = firstIndex;
		int tmpNum = num;
		// Space freed at the front by getFront is reclaimed by compacting first; the array doubles
		// only when it is truly full.
		if( num + 1 > elementData.length )
			elementData = new Object[oldData.length*2];
		else
			elementData = new Object[oldData.length];

		System.arraycopy( oldData, tmpFirst, elementData, 0, tmpNum );
		firstIndex = 0;
		lastIndex = tmpNum -1;
		num = tmpNum;
	}


	public Object addBack( Object o )
	{
		// Compacts or grows when the back slot is used, even if there is free space at the front.
		if( lastIndex >= ( elementData.length - 1 ) )
		{
			reOrder();
		}

		elementData[ ++lastIndex ] = o;
		num++;
		return o;
	}

	public Object getFront()
	{
		// An empty queue returns null, so a stored null cannot be told apart from empty.
		if( isEmpty() == false )
		{
			Object o = peekFront();
			elementData[ firstIndex ] = null;
			firstIndex++;
			num--;
			return o;
		}
		return null;
	}



	public Object addFront( Object o )
	{
		if( firstIndex > 0 )
		{
			elementData[ --firstIndex ] = o;
		}
		else
		{
			// there is no more space in front of the first element
			int currentNum = size();
			reOrder();
			// sys array copy
			System.arraycopy( elementData, 0, elementData, 1, currentNum );
			// set the first element to be the object passed in and
			// change the first and last
			elementData[ 0 ] = o;
			firstIndex = 0;
			lastIndex++;
		}
		num++;

		return o;
	}



	/**
	 * On an empty queue this returns null.
	 */
	public Object peekFront()
	{
		if( isEmpty() )
			return null;

		return elementData[ firstIndex ];
	}

	public Object peekEnd()
	{
		if( size() > 0 )
			return elementData[ lastIndex ];

		return null;
	}

	/**
	 * Matches by identity; returns -1 when absent.
	 */
	private int indexOf( Object o )
	{
		int i = firstIndex;
		boolean found = false;
		while( found == false && i <= lastIndex )
		{
			if( elementData[i] == o )
				found = true;
			else
				i++;
		}
		if( found == false )
			i = -1;
		return i;
	}

	public boolean removeElement( Object o )
	{
		int index = indexOf( o );
		if( index != -1 )
		{
			// need to move the data over to fill the space left

			System.arraycopy( elementData, index + 1, elementData, index, lastIndex - index );
			elementData[ lastIndex ] = null;
			lastIndex--;
			num--;
			return true;
		}
		return false;
	}

	public int size()
	{
		return num;
	}

	public boolean contains( Object o )
	{
		boolean found = false;
		if( indexOf( o ) != -1 )
			found = true;

		return found;

	}

	public boolean isEmpty()
	{
		return num == 0 ? true : false;
	}

	/**
	 * Iterates over a copy taken at creation, so later changes to the queue are not seen.
	 */
	class QueueEnumerator implements Enumeration
	{
		Object[] queueCopy;
		int pos;
		int last;

		QueueEnumerator()
		{
			pos = firstIndex;
			queueCopy = new Object[ elementData.length ];
			System.arraycopy( elementData, 0, queueCopy, 0, elementData.length );
			last = lastIndex;
		}

		public boolean hasMoreElements()
		{
			return pos <= last;

		}

		public Object nextElement()
		{
			return queueCopy[ pos++ ];
		}
	}

	public void removeAllElements()
	{
		// Also shrinks the array back to the size given at construction.
		elementData = new Object[ initialSize ];
		firstIndex = 0;
		lastIndex = -1;
		num = 0;

	}

	public Enumeration elements()
	{
		return new QueueEnumerator();
	}

}

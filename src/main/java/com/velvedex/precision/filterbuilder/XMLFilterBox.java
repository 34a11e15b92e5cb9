package com.velvedex.precision.filterbuilder;

import java.io.Serializable;
import java.util.TreeMap;

/**
 * The class <code>XMLFilterBox</code> represent a filter box as
 * an arbitrary collection of named filter objects.
 *
 */
public final class XMLFilterBox implements FilterBox, Serializable {

	private String m_BoxName;
	/**
	 * Keyed by filter name; the TreeMap keeps getFilters sorted by name and allows one filter per
	 * name.
	 */
	private TreeMap m_FilterMap;

	/**
	 * Creates a new <code>XMLFilterBox</code> instance.
	 *
	 */
	public XMLFilterBox(String boxname) {
		m_BoxName= boxname;
		m_FilterMap= new TreeMap();
	}

	/**
	 * Creates a new <code>XMLFilterBox</code> instance.
	 *
	 */
	public XMLFilterBox() {
		this((String)null);
	}

	/**
	 * Gets the name of filter box
	 *
	 * @return Name of filter box
	 */
	public String getBoxname() {
		return m_BoxName;
	}

	/**
	 * Gets the list of filters associated with the filter box
	 *
	 * @return Filter[]
	 */
	public Filter[] getFilters() {
		XMLFilter[] buttons;

		// toArray is used under the map lock so that the array length matches the size captured
		// with it.
		synchronized (m_FilterMap) {
			buttons= new XMLFilter[m_FilterMap.size()];
			buttons= (XMLFilter[])m_FilterMap.values().toArray(buttons);
		}
		return buttons;
	}

	/**
	 * Gets the filter from the filter box with the associated filtername
	 *
	 * @param filtername Name of filter
	 *
	 * @return Filter
	 */
	public Filter getFilter(String filtername) {
		Filter filter= null;
		synchronized (m_FilterMap) {
			filter= (Filter)m_FilterMap.get(filtername);
		}
		return filter;
	}

	/**
	 * Creates and returns a new filter
	 * @param filtername Name of filter to be used
	 *
	 * @return Filter
	 */
	public Filter createFilter(String filtername) {
		XMLFilter filter;

		// The duplicate check and the put share one lock so that two creates with the same name
		// cannot both succeed.
		synchronized (m_FilterMap) {
			if (m_FilterMap.get(filtername) != null) {
				throw new IllegalArgumentException("Duplicate filter name '" + filtername + "'");
			}

			filter= new XMLFilter(this, filtername);

			synchronized (m_FilterMap) {
				m_FilterMap.put(filtername, filter);
            }
		}
		return filter;
	}

	/**
	 * Clears the filter box of all filters
	 *
	 */
	public void clear() {
		// Unlike the other methods, clear does not lock the map.
		m_FilterMap.clear();
	}

	/**
	 * Removes filter from filter box.
	 * @param filter Filter to be removed
	 *
	 */
	public void removeFilter(Filter filter) {
		// Only filters created by this box may be removed; the identity check compares owner
		// references, not names.
		if(this != filter.getFilterBox()) {
			throw new IllegalArgumentException("Filter not associated with this user");
		}

		synchronized (m_FilterMap) {
			m_FilterMap.remove(filter.getFiltername());
		}
	}

	/**
	 * Provide a string version of XMLFilterBox instance.
	 *
	 * @return FilterBox class as a string
	 */
	public String toString() {
		StringBuffer buffer= new StringBuffer();
		buffer.append("XMLFilterBox[");
		buffer.append("name=");
		buffer.append(m_BoxName);
		buffer.append("]");
		return buffer.toString();
	}
}

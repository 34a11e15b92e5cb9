/*
 * A named set of Filters, listed, found or created by name, removed singly or cleared.
 */
package com.velvedex.precision.filterbuilder;

public interface FilterBox {

  public String getBoxname();

  public Filter[] getFilters();

  public Filter getFilter(String filtername);

  public Filter createFilter(String filtername);

  public void clear();

  public void removeFilter(Filter filter);
}

package com.velvedex.ncw.datasource.config;

/**
 * Holds a user's filter text and an enabled flag that only counts when the text is non-empty.
 */
public class NCWOSUserFilter
{
    protected String _filter = "";
    protected boolean _filterEnabled = false;

    public NCWOSUserFilter()
    {
        super();
    }

    /**
     * @return the  filter
     */
    public String getFilter()
    {
        return _filter;
    }

    /**
     * Use this method to set the filter associated with this user.
     * @param filter Sets the filter for the user.
     * @exception NullPointerException when filter is null.
     */
    public void setFilter(String filter)
        throws NullPointerException
    {
        // Null is rejected, so the null check in filterEnabled() only guards subclasses writing
        // the field directly.
        if (filter == null)
            throw new NullPointerException();

        _filter = filter;
    }

    /**
     * Returns true if this user has a defined filter and the filter is enabled.
     * @return boolean if filter is enabled for this user.
     */
    public boolean filterEnabled()
    {
        boolean enabled = false;

        if (_filter != null)
        {
            // An empty filter is never reported as enabled, even when the flag is set.
            if (!"".equals(_filter))
            {
                enabled = _filterEnabled;
            }
        }

        return enabled;
    }

    /**
     * Sets whether this filter is active or not.
     * @param enabled boolean to put the filter in it's enabled state.
     */
    public void setFilterEnabled(boolean enabled)
    {
        _filterEnabled = enabled;
    }
}

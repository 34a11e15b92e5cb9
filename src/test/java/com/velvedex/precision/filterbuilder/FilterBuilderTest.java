package com.velvedex.precision.filterbuilder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.velvedex.precision.common.ConnectionPool;
import com.velvedex.topoviz.WebFakes;
import com.velvedex.topoviz.action.FilterBuilderAction;

import org.junit.Test;

/** A filter built, saved and read back through the filter builder actions. Needs the MariaDB "ncp" database. */
public class FilterBuilderTest {

    @Test
    public void savedFilterIsReadBack() throws Exception {
        ConnectionPool.initialise();
        WebFakes web = new WebFakes();
        FilterForm form = openOnViews(web);

        form.setMatch("all");
        form.setFields(new String[] {"name", "parent"});
        form.setComparators(new String[] {"like", ">"});
        form.setValues(new String[] {"'core%'", "3"});
        FilterForm read = saveAndReadBack(web, form);
        assertEquals("name like 'core%' and parent > 3", read.getSql());
        assertEquals("all", read.getMatch());
        assertArrayEquals(new String[] {"name", "parent"}, read.getFields());
    }

    /** Basic-mode values with an apostrophe, inside or in front, are each saved as one quoted literal. */
    @Test
    public void valuesWithApostrophesAreSavedAsLiterals() throws Exception {
        ConnectionPool.initialise();
        WebFakes web = new WebFakes();
        FilterForm form = openOnViews(web);

        form.setMatch("any");
        form.setFields(new String[] {"name", "name"});
        form.setComparators(new String[] {"=", "="});
        form.setValues(new String[] {"O'Brien", "'70s"});
        FilterForm read = saveAndReadBack(web, form);
        assertArrayEquals(new String[] {"O'Brien", "'70s"}, form.getDisplayValues());
        assertEquals("name = 'O''Brien' or name = '''70s'", read.getSql());
    }

    /** The filter builder opened on the views table of the ncp domain. */
    private static FilterForm openOnViews(WebFakes web) throws Exception {
        web.params.put("domain", "ncp");
        web.params.put("table", "views");
        web.params.put("filter", "");
        FilterForm form = new FilterForm();
        new FilterBuilderAction().execute(WebFakes.mapping("/netview/FilterBuilder"), form, web.request(), web.response());
        return form;
    }

    /** Saves the form as NetworkViewFilter and reads the saved filter back into a new form. */
    private static FilterForm saveAndReadBack(WebFakes web, FilterForm form) throws Exception {
        web.params.put("filtername", "NetworkViewFilter");
        assertEquals("/pages/filter.jsp",
            new SaveFilterAction().execute(WebFakes.mapping("/filterbuilder/SaveFilter"), form, web.request(), web.response()).getPath());
        FilterForm read = new FilterForm();
        web.params.put("selectedfilter", "NetworkViewFilter");
        new EditFilterAction().execute(WebFakes.mapping("/filterbuilder/EditFilter"), read, web.request(), web.response());
        return read;
    }
}

/*
 * Wraps a Filter that carries both the holder's name and its filter clause. getName and getKey
 * read the filter's name, and setName writes it to the filter and to the inherited key.
 */
package com.velvedex.response.memento;

import com.velvedex.common.editor.UIFactory;
import com.velvedex.common.netcool.Filter;
import com.velvedex.response.client.FilterHolderMementoUIFactory;
import com.velvedex.response.common.RespException;
import com.velvedex.response.dblayer.FilterHolder;
import com.velvedex.response.dblayer.OrgNode;
import com.velvedex.response.javacc.VMEParser;

public class FilterHolderMemento

	extends			   InternalOrgNodeMemento {

    Filter filter;

    public FilterHolderMemento(OrgNode orgNode)
	    throws Exception {
	super(orgNode);
	FilterHolder sa = (FilterHolder)orgNode;
	// The node's key becomes the filter's name and its filter string becomes the clause.
	filter = new Filter(sa.getKey(), sa.getFilterString());
    }

    public FilterHolderMemento()
	    throws RespException {
	filter = new Filter("", "");
    }

    public String getFilterString() {

	return this.filter.getClause();
    }

    public void setFilterString(String s)
	throws Exception {
        // Verification runs first, so an expression the parser rejects throws and leaves the
        // clause unchanged.
        VMEParser.verifyExpression(s);
        filter.setClause(s);
    }

    public Filter getFilter() {
	return this.filter;
    }

    public void setFilter(Filter f) {
	this.filter = f;
    }

  public String getKey() {
        return filter.getName();
    }

    public String
		    getName() {
	return this.filter.getName();
    }

    public void
		    setName(String aName) {
	this.filter.setName(aName);
	// Keeps the inherited key in step with the filter name.
	setKey(aName);
    }

    public UIFactory
		    getUIFactory() {

	return new FilterHolderMementoUIFactory();
    }


}

/*
 * Captures an HtmlDocument's URL, name and description as a memento. The accessors read and write
 * the two local fields, toString returns the name, and each getUIFactory call supplies a new
 * HtmlDocumentMementoUIFactory.
 */
package com.velvedex.response.memento;

import com.velvedex.common.editor.UIFactory;
import com.velvedex.response.client.HtmlDocumentMementoUIFactory;
import com.velvedex.response.common.DebugIfc;
import com.velvedex.response.dblayer.HtmlDocument;

import java.io.Serializable;

public class HtmlDocumentMemento

	extends			   InternalOrgNodeMemento

	implements			   Memento, Serializable, DebugIfc {
	static final long serialVersionUID = -9122000590564930446L;

    private String url;
    private String desc;

    public HtmlDocumentMemento(HtmlDocument file)
	    throws Exception {
	super(file);
	setURL(file.getURL());
	setName(file.getName());
	setDesc(file.getDesc());
    }

    /**
     * The URL starts as a blank string and desc stays null.
     */
    public HtmlDocumentMemento() {
	this.url = "";
    }

    public void setDesc(String value) {
	this.desc = value;
    }

    public String getDesc() {
	return this.desc;
    }

    public String getURL() {
	return this.url;
    }

    public void setURL(String url) {
	this.url = url;
    }

    /**
     * Whatever string is passed becomes the URL, as with setURL.
     */
    public void setValue(String className) {
	setURL(className);
    }

    /**
     * The toString method.
     *
     * @return The String representation of the object
     */
    public String toString() {
	return getName();
    }

    public UIFactory
		    getUIFactory() {
	return new HtmlDocumentMementoUIFactory();
    }
}

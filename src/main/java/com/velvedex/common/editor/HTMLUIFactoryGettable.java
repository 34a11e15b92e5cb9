/*
 * Gives access to an object's HTML UI factory; creating it may throw.
 */
package com.velvedex.common.editor;

public interface HTMLUIFactoryGettable {
    public HTMLUIFactory getHTMLUIFactory() throws Exception;
}

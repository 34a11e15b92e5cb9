/*
 * Gives the key for looking up help for a component; the implementations shown may return null.
 */
package com.velvedex.common.editor;

public abstract interface HelpMap {
    public abstract String getHelpMap();
}

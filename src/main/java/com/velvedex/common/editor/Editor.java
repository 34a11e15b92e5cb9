/*
 * A viewer that also supplies a help-map key and has a read step, which may throw.
 */
package com.velvedex.common.editor;

public abstract interface Editor
        extends Viewer, HelpMap {
    public abstract void read() throws Exception;

}

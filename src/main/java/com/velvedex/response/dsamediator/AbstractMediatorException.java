/*
 * Checked exception base for the mediator layer, built from a message string alone.
 */
package com.velvedex.response.dsamediator;

public class AbstractMediatorException extends Exception {

    public AbstractMediatorException(String errmsg) {
        super(errmsg);
    }
}

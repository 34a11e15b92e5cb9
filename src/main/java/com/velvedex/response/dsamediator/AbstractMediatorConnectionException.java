/*
 * Subtype of AbstractMediatorException that adds nothing beyond the message constructor.
 */
package com.velvedex.response.dsamediator;

public class AbstractMediatorConnectionException extends AbstractMediatorException {
    public AbstractMediatorConnectionException(String errmsg) {
        super(errmsg);
    }
}

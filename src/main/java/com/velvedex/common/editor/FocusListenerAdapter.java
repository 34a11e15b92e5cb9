/*
 * FocusListener with empty handlers, for subclasses that need only one of the two callbacks.
 */
package com.velvedex.common.editor;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

public class FocusListenerAdapter
        implements FocusListener {

    public void focusGained(FocusEvent evt) {

    }
    public void focusLost(FocusEvent evt) {

    }
}

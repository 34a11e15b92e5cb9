/*
 * Contract for a text holder that exposes its AWT component and allows its text to be replaced or
 * appended to.
 */
package com.velvedex.common.editor;

import java.awt.Component;

public interface ComponentGettableStringAppendable {
    public String getText();
    public Component getComponent();
    public void append(String s);
    public void setText(String s);
}

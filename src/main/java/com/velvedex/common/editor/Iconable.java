/*
 * Combines a name with an image name for objects that can be shown with an icon.
 */
package com.velvedex.common.editor;

public abstract interface Iconable
        extends Nameable, ImageNameable {

}

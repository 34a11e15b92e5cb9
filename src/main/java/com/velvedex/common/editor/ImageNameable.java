/*
 * Gives the name of an object's image; looking it up may throw.
 */
package com.velvedex.common.editor;

public interface ImageNameable {
    public String getImageName() throws Exception;
}

/*
 * An object that has a name and an image name and can supply its HTML UI factory.
 */
package com.velvedex.common.editor;

public interface HTMLUIable extends Iconable, HTMLUIFactoryGettable {

}

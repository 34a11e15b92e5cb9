/*
 * Joins Iconable and UIFactoryGettable into one type, adding no methods.
 */
package com.velvedex.common.editor;

public interface UIable extends Iconable, UIFactoryGettable
{
}

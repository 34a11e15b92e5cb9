/*
 * Combines the read and write variable contracts into one type, adding no methods.
 */
package com.velvedex.common.util;

public interface VarGetSettable extends VarSettable, VarGettable
{
}

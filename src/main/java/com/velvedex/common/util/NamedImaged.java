/*
 * Combines Named with Imaged and adds no members of its own.
 */
package com.velvedex.common.util;

public interface NamedImaged extends Named, Imaged {
}

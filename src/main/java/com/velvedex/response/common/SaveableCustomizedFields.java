/*
 * Extends Saveable with getSaveableFields, which returns reflected Field objects and may throw
 * NoSuchFieldException.
 */
package com.velvedex.response.common;

import java.lang.reflect.Field;

public interface SaveableCustomizedFields extends Saveable
{
    public Field[] getSaveableFields()
        throws NoSuchFieldException;

}

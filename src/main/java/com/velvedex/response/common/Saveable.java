package com.velvedex.response.common;

import java.lang.reflect.Field;

/**
 * Implemented by objects that SaveableObjectWriter and SaveableObjectReader save and load through
 * the callbacks below.
 */
public interface Saveable
{
    /**
     *
     *  Callback used by the SaveableObjectWriter to save this object
     */
    public void save( com.velvedex.response.common.SaveableObjectWriter sow )
        throws Exception;

    /**
     *
     *  Callback used by the SaveableObjectReader to load data into this
     *  object
     */
    public void load( com.velvedex.response.common.SaveableObjectReader sor )
        throws Exception;


    public Object getField( Field field )
        throws Exception;

    public void setField( Field field, Object value )
        throws Exception;
}

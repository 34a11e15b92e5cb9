/*
 * Holds the name, type code, type name, direction and value of one stored procedure parameter.
 * When the type name is exactly "VARRAY", the constructor unpacks a VarList with "type" and
 * "elements" vars into an upper-cased object type and the bare elements. In that case
 * setParameterValue wraps the new value back into such a VarList. Both checks call equals on
 * parameterTypeName, so after the no-arg constructor setParameterTypeName must come before
 * setParameterValue.
 */
package com.velvedex.response.dblayer;

import java.sql.SQLException;

public class StoredProcedureParameter {
    private String parameterName;
    private int parameterType;
    private String parameterTypeName;
    private int parameterDirection;
    private String parameterObjectType;
    private Object parameterValue;

    public StoredProcedureParameter () {
    }

    public StoredProcedureParameter(String name, int type, String typeName, int direction, Object value )
                                    throws SQLException
    {
        this.parameterName = name;
        this.parameterType = type;
        this.parameterTypeName = typeName;
        this.parameterDirection = direction;

        this.parameterValue = value;

        // The match is case-sensitive, so "varray" takes the else branch. A null typeName throws
        // NullPointerException.
        if(parameterTypeName.equals("VARRAY"))
        {
            // For VARRAY the value must be a VarList, or the cast throws ClassCastException.
            VarList vList = (VarList)(value);
            String objectType = (String)vList.getVar("type");
            if((objectType == null))
            {
                throw new SQLException("Base type of an array is not provided");
            }
            // For example, "number" is stored as "NUMBER".
            parameterObjectType = objectType.toUpperCase();

            // This replaces the value assigned above with only the elements.
            this.parameterValue = vList.getVar("elements");

        }
        else
        {
            this.parameterValue = value;
        }
    }

    public String getParameterName() {
        return parameterName;
    }

    public void setParameterName(String parameterName) {
        this.parameterName = parameterName;
    }

    public int getParameterType() {
        return parameterType;
    }

    public void setParameterType(int parameterType) {
        this.parameterType = parameterType;
    }

    public String getParameterTypeName() {
        return parameterTypeName;
    }

    public void setParameterTypeName(String parameterTypeName) {
        this.parameterTypeName = parameterTypeName;
    }

    public int getParameterDirection() {
        return parameterDirection;
    }

    public void setParameterDirection(int parameterDirection) {
        this.parameterDirection = parameterDirection;
    }

    public String getParameterObjectType() {
        return parameterObjectType;
    }

    public void setParameterObjectType(String parameterObjectType) {
        this.parameterObjectType = parameterObjectType;
    }

    public Object getParameterValue() {
        return parameterValue;
    }

    public void setParameterValue(Object parameterValue) {
       VarList vList = new VarList();
       // The wrapper uses whatever parameterObjectType currently holds, which is null after the
       // no-arg constructor.
       if(parameterTypeName.equals("VARRAY"))
       {
          vList.setVar("type", parameterObjectType);
          vList.setVar("elements", parameterValue);
          // After this call the getter returns the VarList wrapper, whereas the constructor leaves
          // just the elements.
          this.parameterValue = vList;
       }
       else
       {
         this.parameterValue = parameterValue;
       }

    }

    

}

package com.velvedex.response.common;

/**
   Use this interface to indicate that the implementing Object can be unambiguously converted
   into a String subset and reconstructed or duplicated from an example String set.
**/
public interface StringStorable {
    /**
     * Must give a form that reconstructFromExternalString can read back.
     */
    public String getStringRep();
    public void reconstructFromExternalString(String s) throws Exception;
}

package com.velvedex.response.common;

/**
   Use this interface to indicate that the implementing class can be unambiguously converted into a String subset
   and reconstructed from an example String subset.
   It further suggests that the implementing class is a <i>set</i> of items that can be enumerated or traversed.
**/
public interface StringStorableSet extends StringStorable {

    /**
        Giving the String subset representing an set item, reconstruct this item.
    **/
    public void parseUnit(String unitRep);

    /**
       Should return an empty string for one not in a hierarchy
    **/
	public String getUnitBeginDelimiter();

	/**
       Should return an empty string for one not in a hierarchy
    **/
	public String getUnitEndDelimiter();
}

/*
 * Adds nothing to CIHashtable; its main only puts two keys and prints lookups of them in other
 * letter cases, showing how keys match.
 */
package com.velvedex.common.util;

import com.velvedex.common.HTTPClient.CIHashtable;

public class UpperCaseHashtable extends CIHashtable
{
	/**
	 * Test the functionality of this class
	 */
	public static final void main( String args[] )
	{
		CIHashtable hash = new UpperCaseHashtable();

		hash.put( "bah", "dooble" );
		hash.put( "HooH", "doobled" );

		System.out.println( hash.get( "bah" ) );
		System.out.println( hash.get( "BAH" ) );
		System.out.println( hash.get( "hooh" ) );
	}
}

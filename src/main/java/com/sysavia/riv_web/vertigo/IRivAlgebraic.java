/*
 * Defines four int codes, 0 to 3, named AND, OR, NOT and no-op.
 */
package com.sysavia.riv_web.vertigo;

/************************************************************************
 *
 * ALGEBRAIC CONSTANTS
 */

public interface IRivAlgebraic
{
	int	RA_AND						= 0 ;
	int	RA_OR						= 1 ;
	int	RA_NOT						= 2 ;
	int	RA_NO_OP					= 3 ;
}

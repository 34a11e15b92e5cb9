package com.sysavia.riv_web.vertigo;

/************************************************************************
 *
 * DATA TYPE CODES
 *
 * The classes that implement this interface use the codes as numbers:
 * 0 int, 1 long, 2 String, 3 float, 4 byte[], 5 ASN.1 address,
 * 6 list (Vector), 7 object (CRivVarBindList), 8 empty (see CRivAtom).
 */
public interface IRivDataType
{
}

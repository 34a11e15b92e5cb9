package com.sysavia.riv_web.vertigo;

/************************************************************************
 *
 * QUERY OPERATOR CODES
 *
 * The classes that implement this interface use the codes as numbers:
 * 0 =, 1 &lt;&gt;, 2 &lt;, 3 &lt;=, 4 &gt;, 5 &gt;=, 6 In, 7 Not In, 8 Like, 9 Not Like,
 * 10 Exists, 11 Between, 12 Not Between, 13 Is Null, 14 Is Not Null, 15 None
 * (see CRivFilterParser.rfpOperatorToString).
 */
public interface IRivOper
{
}

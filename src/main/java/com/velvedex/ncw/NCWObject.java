/*
 * Contract for objects that can describe themselves as a report when given a request.
 */
package com.velvedex.ncw;

public interface NCWObject
{
	NCWReport getReport(NCWReportRequest requ);

}

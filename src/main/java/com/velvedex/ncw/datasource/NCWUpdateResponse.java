/*
 * Holds the status of an update; getReport returns null.
 */
package com.velvedex.ncw.datasource;

import com.velvedex.ncw.NCWObject;
import com.velvedex.ncw.NCWReport;
import com.velvedex.ncw.NCWReportRequest;

public class NCWUpdateResponse
implements NCWObject {
/**
 * 2 is the unset state, since setStatus only accepts 0 or 1.
 */
protected int _status = 2;

public NCWUpdateResponse() {
}

public NCWUpdateResponse(int status) {
    setStatus(status);
}

public NCWReport getReport(NCWReportRequest request) {
    return null;
}

public int getStatus() {
    return _status;
}

public void setStatus(int status)
throws IllegalArgumentException {

    if ( (status == 0) ||
         (status == 1)
       )
         _status = status;
    else
        throw new IllegalArgumentException();
}
}

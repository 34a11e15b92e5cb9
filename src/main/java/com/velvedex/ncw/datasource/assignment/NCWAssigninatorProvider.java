package com.velvedex.ncw.datasource.assignment;

import java.util.List;

/**
 * Supplies the read servers an assigninator chooses from.
 */
public interface NCWAssigninatorProvider
{

    /**
     * @return List of the read servers
     */
    List getReadServerList();
}

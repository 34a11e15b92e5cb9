package com.velvedex.common.datasource;

/**
 * One unit of work that the transaction manager commits, rolls back or undoes in list order.
 */
public interface ImpactTransactionIfc {
    public void commit()
        throws Exception;

    public void rollback(); // abandon changes

    /**
     * Called only on units whose commit already succeeded.
     */
    public void undo(); // reverts a commit when a later commit in the transaction fails
}

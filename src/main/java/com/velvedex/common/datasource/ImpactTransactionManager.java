/*
 * Groups units of work per thread into all-or-nothing transactions. The shared map ties each
 * thread to a list of ImpactTransactionIfc items: startTransaction creates the empty list,
 * addImpactTransactionForThread appends to it, and commit runs a TransBlock and then commits the
 * items in the order added. If one commit fails, items already committed are undone and the rest
 * rolled back; each ending path removes the thread's entry, so isInTransaction turns false and a
 * new transaction can start. Each thread touches only its own list, keyed by
 * Thread.currentThread().
 */
package com.velvedex.common.datasource;

import com.velvedex.common.util.Debug;
import com.velvedex.common.util.NetcoolException;
import com.velvedex.common.util.TransBlock;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ImpactTransactionManager {
    /**
     * Synchronized map shared by all threads.
     */
    private static Map threadsInTransactions = Collections.synchronizedMap(new HashMap());

    public static void startTransaction( ) throws NetcoolException {
        // Nesting is not supported: a second start on the same thread fails until commit or
        // rollback ends the first.
        if (isInTransaction()) {
            throw new NetcoolException("Current thread " + Thread.currentThread() + " is already in a transaction.");
        } else {
            threadsInTransactions.put(Thread.currentThread(), new ArrayList());
        }
    }

    /**
     * Any Throwable from the block or the commit is rethrown as a NetcoolException carrying only
     * its message. If the block itself fails, the entry is just removed, so items queued so far
     * get neither commit nor rollback.
     */
    public static void commit( final TransBlock transBlock) throws NetcoolException {
        try {
            transBlock.doit();
            commitTransaction();
        } catch (Throwable e) {
            Debug.println("ImpactTransactionManager: exception executing transblock." +
                            " Removing thread " + Thread.currentThread() +
                            " from transaction");
            threadsInTransactions.remove(Thread.currentThread());
            Debug.printStackTrace( e);
            throw new NetcoolException(e.getMessage());
        }
    }

    private static void commitTransaction() throws NetcoolException {
        List transactionList = (List) threadsInTransactions.get(Thread.currentThread());
        if ( transactionList == null ){
            throw new NetcoolException("No transaction to commit for thread "+Thread.currentThread() + ".");
        }
        List alreadyCommittedList = new ArrayList();
        Iterator itt = transactionList.iterator();

        ImpactTransactionIfc current = null;
        while (itt.hasNext()){
            current = (ImpactTransactionIfc) itt.next();
            // Each item leaves the list before its commit, so a failing item ends up in neither
            // list and gets neither undo nor rollback. With A, B, C and B failing: A is undone, C
            // rolled back, B left as it is.
            itt.remove();
            try {
                current.commit();
                alreadyCommittedList.add( current );
            } catch (Throwable e){
                Debug.println("Exception while executing transaction: "+e.getMessage()+"."+
                  "  Attempting to undo previously committed "+
                  "transactions and rollback/abort rest of transactions.");
                Debug.printStackTrace( e);

                // Undo runs in commit order, not in reverse.
                Iterator alreadyCommittedItt = alreadyCommittedList.iterator();
                while( alreadyCommittedItt.hasNext() ){
                    ImpactTransactionIfc committed = (ImpactTransactionIfc) alreadyCommittedItt.next();
                    committed.undo();
                }
                // rollback empties the same list through a second iterator, after which the
                // failure is rethrown.
                rollback();
                throw new NetcoolException(e.getMessage());
            }
        }
        threadsInTransactions.remove(Thread.currentThread());
    }

    public static void rollback( ) throws NetcoolException {
        List transactionList = (List) threadsInTransactions.get(Thread.currentThread());
        if ( transactionList == null ){
            throw new NetcoolException("No transaction to rollback for thread "+Thread.currentThread() + ".");
        }
        Iterator itt = transactionList.iterator();
        ImpactTransactionIfc current = null;
        while (itt.hasNext()){
            current = (ImpactTransactionIfc) itt.next();
            itt.remove();
            current.rollback();
        }
        threadsInTransactions.remove(Thread.currentThread());
    }

    public static boolean isInTransaction() {
        return threadsInTransactions.get(Thread.currentThread()) != null;
    }

    public static void addImpactTransactionForThread( ImpactTransactionIfc impactTransaction)
                    throws NetcoolException {
        List transactionList = (List) threadsInTransactions.get(Thread.currentThread());
        if (transactionList == null) {
            throw new NetcoolException("Attempt to add transaction for thread when no " +
                  "transaction is in progress for thread " + Thread.currentThread() +".");
        } else {
            transactionList.add( impactTransaction);
        }
    }

}

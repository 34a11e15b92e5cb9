/*
 * Blocks producers in addBack while the size limit is reached and consumers in getFront while the
 * queue is empty, with one monitor for each side. A maxSize of -1, the default, means no limit.
 */
package com.velvedex.common.util;

public class ConsumerQueue extends Queue
  {
    int maxSize = -1;
    Object consumerMutex = new Object ();

    Object producerMutex = new Object ();

    public ConsumerQueue (int maxSize)
      {
        this.maxSize = maxSize;
      }

    public ConsumerQueue ()
      {
        this (-1);
      }

    public Object addBack (Object item)
      {
        synchronized (producerMutex)
          {
            // Rechecked after each wake-up, as another producer may have taken the room first.
            while (maxSize != -1 && size () >= maxSize)
              {
                try
                  {
                    producerMutex.wait ();
                  }
                catch (Exception e) {}
              }
            super.addBack (item);
          }

        // Taken only after the producer monitor is released, so no thread holds both; one waiting
        // consumer wakes per item.
        synchronized (consumerMutex)
          {
            consumerMutex.notify ();
          }

        return item;
      }

    public Object getFront ()
      {
        Object retval = null;

        synchronized (consumerMutex)
          {
            while (isEmpty ())
              {
                try
                  {
                    consumerMutex.wait ();
                  }
                catch (Exception e) {}
              }

            retval = super.getFront ();
          }

        synchronized (producerMutex)
          {
            producerMutex.notify ();
          }

        return retval;
      }
  }

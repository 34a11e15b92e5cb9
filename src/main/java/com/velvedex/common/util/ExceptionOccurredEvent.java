/*
 * A serializable event that pairs a Throwable with its source object, so it can travel as an
 * argument to remote ExceptionListener calls.
 */
package com.velvedex.common.util;

import java.io.Serializable;

public class ExceptionOccurredEvent implements Serializable
{
   Throwable theException;
   Object source;

   public ExceptionOccurredEvent (Throwable e, Object source)
   {
      theException = e;
      this.source = source;
   }

   public Throwable getException ()
   {
      return theException;
   }

   public Object getSource ()
   {
      return source;
   }
}

/*
 * Declares form validation, given both as a flag and as a throwing check, plus management of the
 * form's subscribers.
 */
package com.velvedex.common.util;

public interface FormCheckable
{
   boolean isFormOk ();

   void checkForm ()
      throws Exception;

   void addFormSubscriber (Subscriber s);

   void removeFormSubscriber (Subscriber s);

   void removeAllSubscribers ();
}

/*
 * Receives each add, remove and replace of an HttpSession attribute and tests the event's name
 * against "filterbox", the key under which EditFilterAction looks up its XMLFilterBox.
 */
package com.velvedex.precision.filterbuilder;

import javax.servlet.http.HttpSessionAttributeListener;
import javax.servlet.http.HttpSessionBindingEvent;

public class DiscoFilterBoxListener implements HttpSessionAttributeListener {

  public void attributeAdded(HttpSessionBindingEvent event) {
    if (event.getName().equals("filterbox")) {
    }
  }

  public void attributeRemoved(HttpSessionBindingEvent event) {
    if (event.getName().equals("filterbox")) {}
  }

  public void attributeReplaced(HttpSessionBindingEvent event) {
    if (event.getName().equals("filterbox")) {}
  }


}

/*
 * Represents a directory entry fetched through its JNDIOrgNodeBag's DirContext, using the node's
 * key as the entry name. populate fetches the Attributes once and caches them, marks the node
 * populated with a timestamp and registers it in the bag's cache. lookupName and
 * enumerateAttributeNames call populate first; getAttribute does not, and it returns null until
 * attributes are present. Nothing is written back: setAttribute does nothing and internalSetVar
 * only clears the populated flag through update.
 */
package com.velvedex.response.dblayer;

import com.velvedex.common.util.Debug;
import com.velvedex.common.util.SizedEnumeration;
import com.velvedex.common.util.SizedEnumerationIfc;
import com.velvedex.response.common.DebugIfc;
import com.velvedex.response.common.DynamicOrgNodeException;
import com.velvedex.response.common.JNDIOrgNodeException;
import com.velvedex.response.common.JNDIOrgNodeIdentifier;
import com.velvedex.response.common.OrgNodeIdentifier;
import com.velvedex.response.memento.JNDIOrgNodeMemento;
import com.velvedex.response.memento.Memento;
import com.velvedex.response.memento.UnreadableMemento;
import com.velvedex.response.server.ServiceManager;

import java.util.Date;

import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;

public class JNDIOrgNode extends DynamicOrgNode implements DebugIfc {

   /**
    * Stays null until populate or setAttributes sets it; once set, populate does not fetch again.
    */
   private Attributes attribs = null;


   public String getOrgNodeBagClassName() {
      return "com.velvedex.response.dblayer.JNDIOrgNodeBag";
   }

   public String getMementoClassName() {
      return "com.velvedex.response.memento.JNDIOrgNodeMemento";
   }


   public String getTypeCustomizationClassName() {
      return "com.velvedex.response.dblayer.JNDIOrgNodeBagCustomization";
   }

   public void setAttributes(Attributes attribs) {
      this.attribs = attribs;
   }


   private JNDIOrgNodeBag getJNDIOrgNodeBag() throws DynamicOrgNodeException {
      return (JNDIOrgNodeBag)getDynamicOrgNodeBag();
   }


   /**
    * Returns one value of the bag's display-name attribute as a string, or a "Could not get"
    * message naming the field when the entry lacks it.
    */
   protected String lookupName() throws Exception {
      populate();	// sets attribs

      JNDIOrgNodeBag jndiOrgNodeBag = getJNDIOrgNodeBag();
      Attribute at  = attribs.get(jndiOrgNodeBag.getDisplayNameField());
      if (at != null)
         return "" + at.get();
      return "Could not get " + jndiOrgNodeBag.getDisplayNameField();
   }



   /**
    * Requires a key; it only clears populated, and attribs stays cached, so the next populate does
    * not reread the directory.
    */
   protected void update(String attribute, Object value) throws Exception {
      if (getKey() == null) {
         String s = "Attempt to update JNDI OrgNode with no key set.";
         throw new JNDIOrgNodeException(s);
      }
      populated = false;
   }




   /**
    * Even when attribs is already cached, each call refreshes the flag and the date and puts the
    * node in the bag cache again.
    */
   protected void populate() throws Exception {
      if (attribs == null) {
         if (getKey() == null) {
            String s = "Attempt to retrieve JNDI OrgNode with no key set.";
            throw new JNDIOrgNodeException(s);
         }

         attribs = getJNDIOrgNodeBag().getDirContext().getAttributes(getKey());
      }
      populated = true;
      populateDate = new Date();

      getDynamicOrgNodeBag().putInCache(this);
   }



   public Memento getMemento() throws Exception {
      Memento memento = null;
      try {
         memento = new JNDIOrgNodeMemento(this);
      } catch (Throwable e) {
         String msg = "DynamicOrgNode could not get memento for JNDIOrgNode: " + e.getMessage();
         Debug.log(msg);
         ServiceManager.logMessage("ActionTreeLogger", msg);
         Debug.printStackTrace(e);
         memento = new UnreadableMemento("Could not access data from server.  Please check error log.");
      }
      return memento;
   }


   protected Object getAttribute(String name) throws Exception {
      if (attribs == null)
         return null;
      Attribute a = attribs.get(name);
      if (a == null)
         return null;
      // Attribute.get returns a single value, so extra values of a multi-valued attribute are not
      // returned.
      return a.get();
   }


   public Object getPossiblyComputedValue(Object v) {
      return v;
   }


   protected void setAttribute(String attributeName, Object value) throws Exception {
      // directory attributes are not written back
   }


   public void internalSetVar(String varName, Object value) throws Exception {
      update(varName, value);
   }


   public SizedEnumerationIfc enumerateAttributeNames() throws Exception {
      // populate runs first so attribs is set before getIDs is called.
      populate();
      return new SizedEnumeration(attribs.getIDs());
   }


   public OrgNodeIdentifier getOrgNodeIdentifier() throws Exception {
      return new JNDIOrgNodeIdentifier(this);
   }


}

/*
 * Checked exception that carries an integer error id along with its message. The class also holds
 * matching id and message constants: generic ones below 100 and tree-component ones from 100 up.
 * Callers can pass an id and its message together to the two-argument constructor.
 */
package com.velvedex.common.htmlcomponents;

/**
 * 
 * Application specific exception carrying a numeric error id.
 *
 */

public class NCException extends Exception {

   /**
    * ErrorId reserved fully for generic errors
    */
   public static final int ERRID_UNKNOWN    = 0;
   public static final int ERRID_NULL_PARAM = 1;

   /**
    * ErrorId reserved for tree component specific exceptions
    */
   public static final int ERRID_TREE_POPULATOR_NULL  = 100;
   /**
    * Tree-component ids run in a block from 100, each paired with the ERRMSG_TREE_ message of the
    * same suffix.
    */
   public static final int ERRID_TREE_TREE_NULL       = 101;
   public static final int ERRID_TREE_ROOT_NULL       = 102;
   public static final int ERRID_TREE_COLMETADATA     = 103;
   public static final int ERRID_TREE_NUMSTATS        = 104;

   /**
    * Default generic exception messages
    */
   public static final String ERRMSG_UNKNOWN_ERROR      = "An unknown eerror was encountered";
   public static final String ERRMSG_NULL_PARAM         = "Null parameter passed to method";
   public static final String ERRMSG_TREE_POPULATOR_NULL = "TreePopulator MUST be registered with NCTreeComponent";
   public static final String ERRMSG_TREE_TREE_NULL      = "TreeIfc object is null and that's really BAD!";
   public static final String ERRMSG_TREE_ROOT_NULL      = "TreeNodeIfc root object is null and that's really BAD!";
   public static final String ERRMSG_TREE_COLMETADATA    = "Number of col headings and widths must equal number of additional cols!";
   public static final String ERRMSG_TREE_NUMSTATS       = "Must have specified at least one status!";

   /**
    * Stays 0, the value of ERRID_UNKNOWN, unless the two-argument constructor is used.
    */
   private int errorId = 0;

   public NCException() {
      super();
   }

   public NCException( Exception e )
   {
      // Only the message is taken; the given exception is not kept as the cause, and a null
      // argument throws NullPointerException here.
      super(e.getMessage());
   }

   public NCException(String messsage) {
      super(messsage);
   }

   /**
    * Only constructor that sets errorId; all the others leave it at 0.
    */
   public NCException(String messsage, int errorId) {
      super(messsage);
      this.errorId = errorId;
   }

   public int getErrorId()
   {
      return errorId;
   }

}

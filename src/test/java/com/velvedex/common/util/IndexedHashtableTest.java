package com.velvedex.common.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class IndexedHashtableTest
{
   @Test
   public void keepsInsertionOrderAndStaysInLineAfterRemove ()
   {
      IndexedHashtable table = new IndexedHashtable ();
      table.put ("a", "same");
      table.put ("b", "other");
      table.put ("c", "same");
      // Putting an existing key replaces its value in place: "b" keeps index 1 rather than moving
      // to the end.
      table.put ("b", "changed");
      assertEquals (1, table.indexOfKey ("b"));
      assertEquals ("changed", table.elementAt (1));

      // c has the same value as a, so removing c by key must leave a's entry and index untouched.
      table.remove ("c");
      assertEquals (2, table.size ());
      assertEquals ("a", table.keyAt (0));
      assertEquals ("same", table.elementAt (0));
      assertEquals ("b", table.keyAt (1));
      assertEquals ("changed", table.elementAt (1));
   }
}

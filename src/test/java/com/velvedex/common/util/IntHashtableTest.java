package com.velvedex.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class IntHashtableTest
{
    @Test
    public void putGetRemoveByInt()
    {
        IntHashtable table = new IntHashtable();
        table.put(7, "seven");
        // Negative keys are stored like any other int.
        table.put(-3, "minus three");
        assertEquals("seven", table.get(7));
        // A boxed Integer finds the same entry as the primitive int key.
        assertEquals("seven", table.get(Integer.valueOf(7)));
        assertTrue(table.containsKey(-3));
        assertEquals("minus three", table.remove(-3));
        assertFalse(table.containsKey(-3));
        assertNull(table.get(8));
        // Only key 7 remains; the failed lookup of 8 added nothing.
        assertEquals(1, table.size());
    }
}

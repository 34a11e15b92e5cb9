package com.velvedex.response.common;

import static org.junit.Assert.assertEquals;

import java.util.Hashtable;

import org.junit.Test;

public class UtilTest {
	/** An object kept as a string reads back whole (the serialized bytes begin with 0xAC 0xED). */
	@Test
	public void objectKeptAsAStringReadsBack() throws Exception {
		Hashtable h = new Hashtable();
		h.put("Node", "Router r1");
		h.put("Severity", Integer.valueOf(5));

		assertEquals(h, Util.getObjectFromString(Util.getStringForObject(h)));
	}
}

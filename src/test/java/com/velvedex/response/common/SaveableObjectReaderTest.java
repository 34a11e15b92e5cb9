package com.velvedex.response.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.Vector;

import org.junit.Test;

public class SaveableObjectReaderTest {
	/** An action node identifier written before a repeated object leaves the repeat pointing at that object. */
	@Test
	public void aRepeatAfterAnActionNodeIdentifierReadsBackAsTheRepeatedObject() throws Exception {
		ActionNodeIdentifier ani = new ActionNodeIdentifier();
		ani.setFromKey("EnrichEvents", 7, "EnrichEvents", "com.velvedex.response.dblayer.ActionNode");
		TypeIdentifier type = new TypeIdentifier("Event", 3);
		Vector v = new Vector();
		v.addElement(ani);
		v.addElement(type);
		v.addElement(type);

		StringWriter out = new StringWriter();
		SaveableObjectWriter writer = new SaveableObjectWriter(out);
		writer.saveToStream(v);
		writer.flush();
		Vector back = (Vector) new SaveableObjectReader(new StringReader(out.toString())).loadFromStream();

		assertEquals(3, back.size());
		assertTrue(back.elementAt(0) instanceof ActionNodeIdentifier);
		assertTrue(back.elementAt(2) instanceof TypeIdentifier);
		assertEquals(type, back.elementAt(2));
	}
}

package com.velvedex.response.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ActionNodeIdentifierTest {
	/** An action node's external reference reads back as an equal ActionNodeIdentifier. */
	@Test
	public void externalReferenceRoundTrip() throws Exception {
		ActionNodeIdentifier ani = new ActionNodeIdentifier();
		ani.setFromKey("EnrichEvents", 7, "EnrichEvents", "com.velvedex.response.dblayer.ActionNode");

		// The static parser must return the matching subclass, with name, type number and class
		// name preserved.
		OrgNodeIdentifier back = OrgNodeIdentifier.getFromExternalReference(ani.getExternalReference());

		assertTrue(back instanceof ActionNodeIdentifier);
		assertEquals(ani, back);
		assertEquals("EnrichEvents", back.getName());
		assertEquals(7, back.getTypeNum());
		assertEquals("com.velvedex.response.dblayer.ActionNode", back.getOrgNodeClassName());
	}
}

package com.velvedex.response.dblayer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import com.velvedex.response.common.SaveableObjectReader;
import com.velvedex.response.common.SaveableObjectWriter;

import java.io.StringReader;
import java.io.StringWriter;

import org.junit.Test;

public class UserParametersTest {
	/** A policy's user parameters keep their aliases and native flags through the saveable writer and reader. */
	@Test
	public void aliasesAndNativeFlagsSurviveASaveAndLoad() throws Exception {
		UserParameters up = new UserParametersWithDefaults();
		up.addParameter("Node", "Node", "the node", UserParameters.STRING_TYPE, "NodeAlias", true);
		up.addParameter("Count", "Count", "a count", UserParameters.INTEGER_TYPE, "CountAlias", false);

		StringWriter out = new StringWriter();
		SaveableObjectWriter writer = new SaveableObjectWriter(out);
		writer.saveToStream(up);
		writer.flush();
		Object back = new SaveableObjectReader(new StringReader(out.toString())).loadFromStream();

		assertTrue(back instanceof UserParametersWithDefaults);
		UserParameters loaded = (UserParameters) back;
		assertArrayEquals(new String[] { "NodeAlias", "CountAlias" }, loaded.getUserParameterAliases());
		assertArrayEquals(new String[] { "Node" }, loaded.getUserParameterNativeParameterNames());
	}
}

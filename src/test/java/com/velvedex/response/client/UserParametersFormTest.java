package com.velvedex.response.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.velvedex.common.awt.NCLabel;
import com.velvedex.common.editor.LinePanel;
import com.velvedex.response.dblayer.UserParameters;
import com.velvedex.response.dblayer.UserParametersWithDefaults;

import java.util.Collections;
import java.util.List;

import org.junit.Test;

/** A data type's fields shown as a form: typed values by alias, defaults, choices. */
public class UserParametersFormTest {

  @Test
  public void readsAndWritesVarsByAliasInTheirTypes() throws Exception {
    UserParametersWithDefaults up = new UserParametersWithDefaults();
    up.setUserParameterNames(new String[] {"COUNT", "NAME", "LEVEL", "URGENT"});
    up.setUserParameterDisplayNames(new String[] {"Count", "Name", "Level", "Urgent"});
    up.setUserParameterDescriptions(new String[] {"", "", "", ""});
    up.setUserParameterAliases(new String[] {"Count", "Name", "Level", "Urgent"});
    up.setUserParameterTypes(new int[] {UserParameters.INTEGER_TYPE, UserParameters.STRING_TYPE,
        UserParameters.CHOICE_TYPE, UserParameters.BOOLEAN_TYPE});
    // All false: none of the four parameters is native.
    up.setUserParameterNativeParameters(new boolean[4]);
    // Defaults and their reads: "2 + 3" reads as the integer 5, "" reads as null, a choice without
    // a default takes its first choice 'Low', and a boolean without one reads false.
    up.setDefaults(new String[] {"2 + 3", "", null, null});
    up.setChoiceLists(new String[] {null, null, "{'Low', 'High'}", null});

    LinePanel panel = new LinePanel();
    // A label the panel holds before the form is attached. The form must keep it.
    panel.add(new NCLabel("Key:"), true);
    UserParametersForm form = new UserParametersForm(panel);
    form.setCurrentObject(up);

    List names = Collections.list(form.enumerateVarNames());
    assertEquals(java.util.Arrays.asList("Count", "Name", "Level", "Urgent"), names);
    assertEquals(Integer.valueOf(5), form.getVar("Count"));
    assertNull(form.getVar("Name"));
    assertEquals("Low", form.getVar("Level"));
    assertEquals(Boolean.FALSE, form.getVar("Urgent"));
    assertFalse(form.hasButtons());

    form.setVar("Count", Integer.valueOf(12));
    form.setVar("Name", "router1");
    form.setVar("Level", "High");
    form.setVar("Urgent", Boolean.TRUE);
    assertEquals(Integer.valueOf(12), form.getVar("Count"));
    assertEquals("router1", form.getVar("Name"));
    assertEquals("High", form.getVar("Level"));
    assertEquals(Boolean.TRUE, form.getVar("Urgent"));
    // Two components per parameter: 1 label plus 4 × 2 rows.
    assertEquals(1 + 8, panel.getComponentCount());

    // a new parameter set replaces the form's rows, not the panel's own label
    UserParameters one = new UserParameters();
    one.addParameter("HOST", "Host", "", UserParameters.STRING_TYPE, "Host", false);
    form.setCurrentObject(one);
    // One parameter gives 1 + 2. Count is no longer a var and reads null.
    assertEquals(1 + 2, panel.getComponentCount());
    assertNull(form.getVar("Count"));
  }
}

package com.velvedex.common.netcool.filterbuilder.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.velvedex.common.netcool.Field;
import com.velvedex.common.netcool.FieldIfc;
import java.text.ParseException;
import org.junit.Test;

public class FilterBuilderParserTest {
  static final FieldIfc[] FIELDS = {Field.severity, Field.node};

  @Test
  public void parsesFilterIntoTree() throws Exception {
    String f = "Severity > 3 and not (Node like 'abc' or Node in ('x', 'y'))";
    // Every comparison is parenthesised, and the "in" list is printed without spaces after its
    // commas.
    assertEquals("( ( Severity > 3 ) and ( not ( ( Node like 'abc' ) or ( Node in ('x','y') ) ) ) )",
        new FilterBuilderParser(null, f).parse(FIELDS).getPrintableForm());
  }

  @Test
  public void keepsAQuoteInsideAValue() throws Exception {
    // The doubled quote inside the value is kept doubled in the printed form.
    assertEquals("( Node = 'it''s' )",
        new FilterBuilderParser(null, "Node = 'it''s'").parse(FIELDS).getPrintableForm());
  }

  @Test
  public void rejectsBadFilter() {
    try {
      new FilterBuilderParser(null, "Severity > and Node = 'a'").parse(FIELDS);
      fail("accepted a filter with a missing value");
    } catch (ParseException e) {
      // Offset 11 is where "and" stands in place of the missing value: Severity is 0 to 7, > is 9.
      assertEquals(11, e.getErrorOffset());
    }
  }
}

package com.velvedex.response.javacc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.velvedex.common.util.VarGetSettable;

import java.util.Enumeration;
import java.util.Hashtable;

import org.junit.Test;

/** Policy expressions through VMEParser's static API. */
public class VMEParserTest {

  /** A context backed by a Hashtable. */
  static class Vars extends Hashtable implements VarGetSettable {
    /**
     * Hashtable.get gives null for a name that was never set, so an unset variable reads as null.
     */
    public Object getVar(String id) { return get(id); }
    /**
     * Every name reports type 0, whether it is set or not.
     */
    public int getSQLType(String id) { return 0; }
    public Enumeration enumerateVarNames() { return keys(); }
    public void setVar(String id, Object value) { put(id, value); }
    /**
     * The puttype flag is ignored, so both setVar forms store the value the same way.
     */
    public void setVar(String id, Object value, boolean puttype) { put(id, value); }
  }

  private Vars event() {
    Vars event = new Vars();
    event.put("Node", "host1");
    event.put("Summary", "link down on eth0");
    event.put("Severity", Integer.valueOf(5));
    Vars context = new Vars();
    context.put("EventContainer", event);
    return context;
  }

  @Test
  public void plusAddsNumbersJoinsStringsAndAppendsToArrays() throws Exception {
    Vars ctx = event();
    // Integer plus Integer stays an Integer: 2 + 5 = 7.
    assertEquals(Integer.valueOf(7), VMEParser.parseExpression("2 + @Severity", ctx));
    // operators apply left to right: (1.5 + 2) * 2
    assertEquals(Float.valueOf(7f), VMEParser.parseExpression("1.5 + 2 * 2", ctx));
    assertEquals("host1:5", VMEParser.parseExpression("@Node + \":\" + @Severity", ctx));
    // Adding a scalar to an array gives an array with the scalar appended: {1, 2} + 'x' becomes
    // {1, 2, "x"}.
    assertArrayEquals(new Object[] {1, 2, "x"}, (Object[]) VMEParser.parseExpression("{1, 2} + 'x'", ctx));
  }

  @Test
  public void conditionsWithAndOrLike() throws Exception {
    Vars ctx = event();
    assertTrue(VMEParser.testExpression("(@Severity > 3) AND (@Summary LIKE '.*down.*')", ctx));
    assertFalse(VMEParser.testExpression("(@Node = 'host2') OR (@Summary like '.*up.*')", ctx));
    assertTrue(VMEParser.testExpression("@Node IN ('host1', 'host3')", ctx));
  }

  @Test
  public void assignmentsIntoTheHolder() throws Exception {
    Vars holder = event();
    // The holder is passed as both arguments, so a name set by one statement is read by the next:
    // 5 - 1 = 4, 'sev ' + 4 = "sev 4", and 4 >= 4 picks 'high'.
    VMEParser.assignmentExpression("Count = @Severity - 1; Label = 'sev ' + Count; "
        + "if (Count >= 4) { Level = 'high'; } else { Level = 'low'; } "
        + "i = 0; while (i < 3) { i = i + 1; }", holder, holder);
    assertEquals(Integer.valueOf(4), holder.get("Count"));
    assertEquals("sev 4", holder.get("Label"));
    assertEquals("high", holder.get("Level"));
    assertEquals(Integer.valueOf(3), holder.get("i"));
    // A dotted target writes into the nested event and does not create a new top-level name.
    VMEParser.assignmentExpression("EventContainer.Severity = 1;", holder, holder);
    assertEquals(Integer.valueOf(1), ((Vars) holder.get("EventContainer")).get("Severity"));
  }

  @Test
  public void syntaxErrorsAreParseExceptions() throws Exception {
    try {
      VMEParser.assignmentExpression("x = (1 + ;", new Vars(), event());
      fail();
    } catch (ParseException e) {
      // Columns count from 1; the ';' in "x = (1 + ;" is column 10.
      assertTrue(e.getMessage(), e.getMessage().startsWith("Encountered \";\" at line 1, column 10."));
    }
    try {
      VMEParser.verifyExpression("x = 1 # 2;");
      fail();
    } catch (ParseException e) {
      // The '#' in "x = 1 # 2;" is column 7. It fails as a lexical error, not as an unexpected
      // token.
      assertTrue(e.getMessage(), e.getMessage().startsWith("Lexical error at line 1, column 7."));
    }
    // No context is passed here. The result maps the name assigned from a literal to that
    // literal's value.
    assertEquals("a", VMEParser.verifyExpression("x = 'a'; EventContainer.Node = x;").getFromHash("x"));
  }

  @Test
  public void whileBodyKeepsTheGapsBetweenWords() throws Exception {
    Vars holder = event();
    // Of i = 0, 1, 2, only 1 is in (1, 5), so n must end at 1.
    VMEParser.assignmentExpression("i = 0; n = 0; while (i < 3) { if (i IN (1, 5)) { n = n + 1; } i = i + 1; }",
        holder, holder);
    assertEquals(Integer.valueOf(1), holder.get("n"));
  }

  @Test
  public void twoNewEventsAreNotEqual() throws Exception {
    Vars holder = event();
    // The two events differ only in Node. The '=' test must therefore see them as unequal and
    // choose 'no'.
    VMEParser.assignmentExpression("a = NewEvent('EventBroker'); a.Node = 'x'; b = NewEvent('EventBroker'); b.Node = 'y'; "
        + "if (a = b) { Same = 'yes'; } else { Same = 'no'; }", holder, holder);
    assertEquals("no", holder.get("Same"));
  }

  @Test
  public void newEventKeepsItsBrokerWhenSerialized() throws Exception {
    // The broker name given to NewEvent must survive a Java serialization round trip.
    Object event = VMEParser.parseExpression("NewEvent('EventBroker2')", event());
    java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
    new java.io.ObjectOutputStream(bytes).writeObject(event);
    Object copy = new java.io.ObjectInputStream(new java.io.ByteArrayInputStream(bytes.toByteArray())).readObject();
    assertEquals("EventBroker2", ((com.velvedex.response.trigger.EventContainer) copy).getEventBrokerName());
  }
}

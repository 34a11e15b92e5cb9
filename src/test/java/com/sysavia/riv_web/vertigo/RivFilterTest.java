package com.sysavia.riv_web.vertigo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class RivFilterTest
{
    @Test
    public void parsesAFilterAndReportsABadOneWithItsPosition() throws Exception
    {
        CRivFilterParser parser = new CRivFilterParser();
        // The filter mixes "and"/"AND", "In" and a double-quoted value. The printed form
        // normalises these to And/Or/Not and single quotes.
        CRivFilter filter = parser.rfpParse(
            "m_Name = 'abc' and not (m_Count >= 5 or m_Ratio < 1.5) AND x In (\"a\", 'b')");
        assertEquals("(m_Name = 'abc' And (( Not (m_Count >= 5 Or m_Ratio < 1.5)) And x In ('a','b')))",
                     filter.toString());

        CRivRecord rec = new CRivRecord();
        rec.rrAddValue(new CRivAtom("m_Name"), new CRivAtom("abc"));
        rec.rrAddValue(new CRivAtom("m_Count"), new CRivAtom(3));
        // The record holds m_Count 3, and 3 < 5, so the filter is true.
        assertTrue(parser.rfpParse("m_Name = 'abc' AND m_Count < 5").rfEvalFilter(rec));

        try {
            parser.rfpParse("m_Name = 'abc' and\n m_Count 5");
            fail("bad filter parsed");
        } catch (ParseException e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith("Encountered \"5\" at line 2, column 10."));
        }
        try {
            parser.rfpParse("m_Name = 'abc");
            fail("unclosed string parsed");
        } catch (ParseException e) {
            // Column 10 is the opening quote of the unclosed 'abc.
            assertTrue(e.getMessage(), e.getMessage().startsWith("Lexical error at line 1, column 10."));
        }
    }

    @Test
    public void aFieldTheRecordLacksIsFalseAndTheOtherSideDecides() throws Exception
    {
        CRivRecord rec = new CRivRecord();
        rec.rrAddValue(new CRivAtom("m_Name"), new CRivAtom("abc"));
        // m_Count is absent, so "m_Count > 2" is false and m_Name = 'abc' makes the or true.
        assertTrue(new CRivFilterParser().rfpParse("m_Count > 2 or m_Name = 'abc'").rfEvalFilter(rec));
    }
}

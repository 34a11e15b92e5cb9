package com.velvedex.common.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class JcryptTest
{
    /** Expected values are those of the C library's crypt(3). */
    @Test
    public void matchesUnixCrypt()
    {
        // The first argument is the two-character salt, which also begins the 13-character result.
        assertEquals("abJnggxhB/yWI", jcrypt.crypt("ab", "password"));
        // only the first 8 characters count
        assertEquals("ZzB6eMPDY2lRE", jcrypt.crypt("Zz", "longerthan8chars"));
        assertEquals("ZzB6eMPDY2lRE", jcrypt.crypt("Zz", "longerth"));
        // mcrypt takes only the text; its expected result still begins with ab.
        assertEquals("abALMceyWBfKo", jcrypt.mcrypt("abc!"));
    }
}

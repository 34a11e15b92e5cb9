package com.velvedex.common.util;

/**
 * Formats numbers into fields of a minimum width, right-justified with spaces unless flags say
 * otherwise.
 */
public class Fmt
{
    /** Flag: pad with zeros instead of spaces. */
    public static final int ZF = 1;
    /** Flag: left-justify (pad on the right). */
    public static final int LJ = 2;
    /** Flag: hexadecimal. */
    public static final int HX = 4;
    /** Flag: octal. */
    public static final int OC = 8;

    public static String fmt(long num, int minWidth)
    {
        return fmt(num, minWidth, 0);
    }

    /** Bytes print as unsigned (0..ff) in hexadecimal and octal. */
    public static String fmt(byte num, int minWidth, int flags)
    {
        // -1 as a byte prints as ff in hexadecimal, not as -1.
        return fmt((flags & (HX | OC)) != 0 ? num & 0xff : num, minWidth, flags);
    }

    public static String fmt(long num, int minWidth, int flags)
    {
        // HX wins over OC when both are set.
        int radix = (flags & HX) != 0 ? 16 : (flags & OC) != 0 ? 8 : 10;
        // Negative numbers keep a minus sign in every radix rather than two's complement.
        String s = radix == 10 ? Long.toString(num) : Long.toString(num, radix);
        StringBuffer pad = new StringBuffer();
        for (int i = s.length(); i < minWidth; i++)
            pad.append((flags & ZF) != 0 ? '0' : ' ');
        // LJ is checked first, so with ZF too the zeros go on the right.
        if ((flags & LJ) != 0)
            return s + pad;
        if ((flags & ZF) != 0 && num < 0)
            return "-" + pad + s.substring(1);
        return pad + s;
    }
}

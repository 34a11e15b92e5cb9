package com.velvedex.common.util;

/**
 * The traditional Unix crypt(3): DES keyed with the first 8 characters of the text (7 bits each)
 * encrypts a zero block 25 times, with the 12-bit salt swapping entries of the E expansion. The
 * result is the two salt characters and 11 characters of the 64 output bits, both in the
 * alphabet "./0-9A-Za-z".
 */
public class jcrypt
{
    static final String ALPHABET = "./0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";

    static final int[] IP = {58, 50, 42, 34, 26, 18, 10, 2, 60, 52, 44, 36, 28, 20, 12, 4,
        62, 54, 46, 38, 30, 22, 14, 6, 64, 56, 48, 40, 32, 24, 16, 8,
        57, 49, 41, 33, 25, 17, 9, 1, 59, 51, 43, 35, 27, 19, 11, 3,
        61, 53, 45, 37, 29, 21, 13, 5, 63, 55, 47, 39, 31, 23, 15, 7};
    static final int[] FP = {40, 8, 48, 16, 56, 24, 64, 32, 39, 7, 47, 15, 55, 23, 63, 31,
        38, 6, 46, 14, 54, 22, 62, 30, 37, 5, 45, 13, 53, 21, 61, 29,
        36, 4, 44, 12, 52, 20, 60, 28, 35, 3, 43, 11, 51, 19, 59, 27,
        34, 2, 42, 10, 50, 18, 58, 26, 33, 1, 41, 9, 49, 17, 57, 25};
    static final int[] E = {32, 1, 2, 3, 4, 5, 4, 5, 6, 7, 8, 9, 8, 9, 10, 11, 12, 13,
        12, 13, 14, 15, 16, 17, 16, 17, 18, 19, 20, 21, 20, 21, 22, 23, 24, 25,
        24, 25, 26, 27, 28, 29, 28, 29, 30, 31, 32, 1};
    static final int[] P = {16, 7, 20, 21, 29, 12, 28, 17, 1, 15, 23, 26, 5, 18, 31, 10,
        2, 8, 24, 14, 32, 27, 3, 9, 19, 13, 30, 6, 22, 11, 4, 25};
    static final int[] PC1 = {57, 49, 41, 33, 25, 17, 9, 1, 58, 50, 42, 34, 26, 18,
        10, 2, 59, 51, 43, 35, 27, 19, 11, 3, 60, 52, 44, 36,
        63, 55, 47, 39, 31, 23, 15, 7, 62, 54, 46, 38, 30, 22,
        14, 6, 61, 53, 45, 37, 29, 21, 13, 5, 28, 20, 12, 4};
    static final int[] PC2 = {14, 17, 11, 24, 1, 5, 3, 28, 15, 6, 21, 10,
        23, 19, 12, 4, 26, 8, 16, 7, 27, 20, 13, 2,
        41, 52, 31, 37, 47, 55, 30, 40, 51, 45, 33, 48,
        44, 49, 39, 56, 34, 53, 46, 42, 50, 36, 29, 32};
    static final int[] SHIFTS = {1, 1, 2, 2, 2, 2, 2, 2, 1, 2, 2, 2, 2, 2, 2, 1};
    /** The eight S-boxes, 4 rows of 16 hex digits each. */
    static final String S =
        "E4D12FB83A6C5907" + "0F74E2D1A6CB9538" + "41E8D62BFC973A50" + "FC8249175B3EA06D" +
        "F18E6B34972DC05A" + "3D47F28EC01A69B5" + "0E7BA4D158C6932F" + "D8A13F42B67C05E9" +
        "A09E63F51DC7B428" + "D709346A285ECBF1" + "D6498F30B12C5AE7" + "1AD069874FE3B52C" +
        "7DE3069A1285BC4F" + "D8B56F03472C1AE9" + "A690CB7DF13E5284" + "3F06A1D8945BC72E" +
        "2C417AB6853FD0E9" + "EB2C47D150FA3986" + "421BAD78F9C5630E" + "B8C71E2D6F09A453" +
        "C1AF92680D34E75B" + "AF427C9561DE0B38" + "9EF528C3704A1DB6" + "432C95FABE17608D" +
        "4B2EF08D3C975A61" + "D0B7491AE35C2F86" + "14BDC37EAF680592" + "6BD814A7950FE23C" +
        "D2846FB1A93E50C7" + "1FD8A374C56B0E92" + "7B419CE206ADF358" + "21E74A8DFC90356B";

    /** crypt(3) of the text with its own first two characters as the salt. */
    public static String mcrypt(String text)
    {
        // A text shorter than two characters is padded with '.', so "a" uses salt "a.".
        return crypt((text + "..").substring(0, 2), text);
    }

    /** crypt(3) of original with the first two characters of salt. */
    public static String crypt(String salt, String original)
    {
        // Only the first two characters count; a missing one is '.'.
        salt = (salt + "..").substring(0, 2);
        int[] key = new int[64];
        // Characters after the eighth are ignored. Each key byte takes the low 7 bits of its
        // character, and its last bit stays 0.
        for (int i = 0; i < 8 && i < original.length(); i++)
            for (int j = 0; j < 7; j++)
                key[8 * i + j] = (original.charAt(i) >> (6 - j)) & 1;
        // key schedule: PC1 into C and D, shifted left before each round's PC2
        int[] cd = permute(key, PC1);
        int[][] ks = new int[16][];
        for (int r = 0; r < 16; r++)
        {
            for (int s = 0; s < SHIFTS[r]; s++)
            {
                // Rotates C (cd[0..27]) and D (cd[28..55]) each left by one place.
                int c0 = cd[0], d0 = cd[28];
                System.arraycopy(cd, 1, cd, 0, 27);
                System.arraycopy(cd, 29, cd, 28, 27);
                cd[27] = c0;
                cd[55] = d0;
            }
            ks[r] = permute(cd, PC2);
        }
        // each set salt bit swaps an E entry of the left half with its partner 24 places on
        int[] e = E.clone();
        for (int i = 0; i < 2; i++)
        {
            int c = salt.charAt(i);
            // Maps the alphabet to 0..63: '.' to 0, '0' to 2, 'A' to 12 and 'a' to 38.
            c = (c > 'Z' ? c - 6 : c);
            c = (c > '9' ? c - 7 : c) - '.';
            // Bit j of the salt value swaps entry 6*i+j of E.
            for (int j = 0; j < 6; j++)
                if (((c >> j) & 1) != 0)
                {
                    int t = e[6 * i + j];
                    e[6 * i + j] = e[6 * i + j + 24];
                    e[6 * i + j + 24] = t;
                }
        }
        // 66 entries, not 64, so the eleventh output character reads two extra zero bits.
        int[] block = new int[66];
        for (int n = 0; n < 25; n++)
            System.arraycopy(des(block, ks, e), 0, block, 0, 64);
        StringBuffer out = new StringBuffer(salt);
        // 11 characters of 6 bits use bits 0..65; bits 64 and 65 are always 0.
        for (int i = 0; i < 11; i++)
        {
            int c = 0;
            for (int j = 0; j < 6; j++)
                c = (c << 1) | block[6 * i + j];
            out.append(ALPHABET.charAt(c));
        }
        return out.toString();
    }

    /** Picks bits of in by the 1-based positions in table. */
    static int[] permute(int[] in, int[] table)
    {
        // The output is as long as the table, so PC1 gives 56 bits and PC2 gives 48.
        int[] out = new int[table.length];
        for (int i = 0; i < table.length; i++)
            out[i] = in[table[i] - 1];
        return out;
    }

    /** One DES encryption of the first 64 bits of in, with the expansion table e. */
    static int[] des(int[] in, int[][] ks, int[] e)
    {
        // lr[0..31] is the left half and lr[32..63] the right.
        int[] lr = permute(in, IP);
        for (int r = 0; r < 16; r++)
        {
            int[] x = new int[48];
            for (int i = 0; i < 48; i++)
                x[i] = lr[32 + e[i] - 1] ^ ks[r][i];
            int[] f = new int[32];
            for (int b = 0; b < 8; b++)
            {
                // The outer two bits of each 6-bit group select the row, and the middle four
                // select the column.
                int row = (x[6 * b] << 1) | x[6 * b + 5];
                int col = (x[6 * b + 1] << 3) | (x[6 * b + 2] << 2) | (x[6 * b + 3] << 1) | x[6 * b + 4];
                // Each S-box takes 64 digits of S and each row 16.
                int v = Character.digit(S.charAt(64 * b + 16 * row + col), 16);
                for (int j = 0; j < 4; j++)
                    f[4 * b + j] = (v >> (3 - j)) & 1;
            }
            int[] pf = permute(f, P);
            // The new left half is the old right half; the new right half is the old left half xor
            // f.
            for (int i = 0; i < 32; i++)
            {
                int t = lr[32 + i];
                lr[32 + i] = lr[i] ^ pf[i];
                lr[i] = t;
            }
        }
        // the output block is R16 L16
        int[] rl = new int[64];
        System.arraycopy(lr, 32, rl, 0, 32);
        System.arraycopy(lr, 0, rl, 32, 32);
        return permute(rl, FP);
    }
}

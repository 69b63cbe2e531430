/*
 * Maps each char of a string on its own. ASCII chars pass through unchanged. Other chars are
 * encoded in GB2312, and if that gives two bytes, the code is looked up in a table of ranges to
 * get an upper-case letter. Chars that cannot be encoded, give some other byte count or fall
 * outside every range are kept, so the output has the same length as the input.
 */
package com.pelbevan.crmcaller.base.widget.indexlistview;

import java.nio.charset.Charset;

/**
 * 汉字转拼音首字母：按 GB2312 一级汉字（按拼音排序）的区位码分界查出每个汉字的首字母，
 * 其它字符原样保留。例如 "张三abc" -> "ZSabc"
 */
public class Cn2Spell {

    // 23 个声母首字母（没有 I、U、V）在 GB2312 中开始的编码，最后一个为一级汉字结束
    private static final int[] BOUNDARIES = {
            0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1, 0xB9FE, 0xBBF7,
            0xBFA6, 0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6,
            0xCBFA, 0xCDDA, 0xCEF4, 0xD1B9, 0xD4D1, 0xD7FA};
    /**
     * Letter i covers codes from BOUNDARIES[i] up to but not including BOUNDARIES[i + 1].
     * BOUNDARIES has one more entry than LETTERS, so i + 1 stays in bounds.
     */
    private static final char[] LETTERS = "ABCDEFGHJKLMNOPQRSTWXYZ".toCharArray();

    /**
     * Charset looked up on first use and cached; if it is unsupported, the lookup throws a
     * RuntimeException, which the catch below turns into returning the char.
     */
    private static Charset sGb2312;

    private Cn2Spell() {
    }

    public static String getPinYin(String str) {
        if (str == null) {
            // Null input gives an empty string instead of an exception.
            return "";
        }
        StringBuilder sb = new StringBuilder(str.length());
        for (int i = 0; i < str.length(); i++) {
            sb.append(firstLetter(str.charAt(i)));
        }
        return sb.toString();
    }

    private static char firstLetter(char c) {
        if (c < 0x80) {
            return c;
        }
        byte[] bytes;
        try {
            if (sGb2312 == null) {
                sGb2312 = Charset.forName("GB2312");
            }
            bytes = String.valueOf(c).getBytes(sGb2312);
        } catch (RuntimeException e) {
            return c;
        }
        if (bytes.length != 2) {
            return c;
        }
        // Joins the two bytes big-endian into one code; masking with 0xFF stops negative bytes
        // from sign-extending.
        int code = ((bytes[0] & 0xFF) << 8) | (bytes[1] & 0xFF);
        for (int i = 0; i < LETTERS.length; i++) {
            // A code equal to BOUNDARIES[0] gives 'A'. Codes at or above the last boundary match
            // no range.
            if (code >= BOUNDARIES[i] && code < BOUNDARIES[i + 1]) {
                return LETTERS[i];
            }
        }
        return c;
    }
}

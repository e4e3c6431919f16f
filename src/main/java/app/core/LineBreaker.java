/*
 * Breaks text into display lines for fonts whose per-character metrics initTables loads into one
 * IntHashMap per font. wrapText normalizes CRLF and splits at line breaks; when wrapping, it
 * repeatedly calls findBreak on each paragraph. findBreak measures with measureFrom, walks back
 * for a break by character class, and falls back to splitSegment when a run has no break point.
 * Wrapped results are cached in a static table that is cleared once it holds 50 entries. All state
 * is static, and initTables must have run before any measuring call.
 */
package app.core;

import java.util.Vector;
import platforms.engine.ResourceManager;

public final class LineBreaker {
    private static IntHashMap[] fontTables = null;
    // cache of wrapped paragraphs, keyed by font, text hash and width
    private static final IntHashMap emptyTable = new IntHashMap();

    /**
     * Returns the smallest index at or after fromIndex of any listed char, or -1 if none is found.
     * For "a,b;c" with ',' and ';' from index 0, the result is 1. An empty char array always gives
     * -1.
     */
    public static int indexOfAny(String str, int fromIndex, char[] ch) {
        int minIndex = Integer.MAX_VALUE;
        for (int i = 0; i < ch.length; i++) {
            int ind = str.indexOf(ch[i], fromIndex);
            if (ind < minIndex && ind != -1) {
                minIndex = ind;
            }
        }
        if (minIndex == Integer.MAX_VALUE) {
            return -1;
        }
        return minIndex;
    }

    /**
     * Works from the metrics stored under key 105, calling them x, y and z for values 0 to 2. It
     * returns 0 when width ≤ z+x, 1 when width ≤ 2x+y+z, and otherwise ((width-limit)/z + 3)/2.
     * With {1,2,6} and width 40, limit is 10 and the result is (5+3)/2 = 4, so wrapText fits lines
     * to 36. The font's table must hold that entry.
     */
    private static final int measureUpTo(short font, int width) {
        int[] values = (int[]) fontTables[font].get(105);
        int advance = values[2] + values[0];
        if (width <= advance) {
            return 0;
        }
        int limit = values[0] + values[1] + advance;
        return width <= limit ? 1 : (((width - limit) / values[2]) + 2 + 1) / 2;
    }

    /**
     * Measures from start to the end of text. The first char adds values[2]+values[0], the last
     * adds values[1]+values[0], and each char in between adds only values[2]; chars missing from
     * the table add nothing. For "ab" with a={1,2,6} and b={1,3,5} the width is 7+4 = 11, while a
     * lone "a" gives 7.
     */
    private static final int measureFrom(short font, String text, int start) {
        int totalWidth = 0;
        IntHashMap fontTable = fontTables[font];
        int length = text.length() - start;
        if (length == 0) {
            return 0;
        }
        int[] advances = (int[]) fontTable.get(text.charAt(start));
        if (advances != null) {
            totalWidth = 0 + advances[2] + advances[0];
        }
        if (length > 1) {
            int[] advances2 = (int[]) fontTable.get(text.charAt((start + length) - 1));
            if (advances2 != null) {
                totalWidth += advances2[1] + advances2[0];
            }
        }
        for (int i = start + 1; i < (start + length) - 1; i++) {
            int[] advances3 = (int[]) fontTable.get(text.charAt(i));
            if (advances3 != null) {
                totalWidth += advances3[2];
            }
        }
        return totalWidth;
    }

    /**
     * Each row is {char code, m0, m1, m2}: the code becomes the key and the three metrics become
     * the value array.
     */
    private static final IntHashMap buildTable(int[][] container) {
        IntHashMap table = new IntHashMap();
        for (int i = 0; i < container.length; i++) {
            table.put(container[i][0], new int[]{container[i][1], container[i][2], container[i][3]});
        }
        return table;
    }

    /**
     * Replaces each CRLF pair with a single LF, and returns the input unchanged when it has none.
     * Lone CRs are left in place, and split then treats them as breaks too. For example,
     * "a\r\nb\r\n" becomes "a\nb\n".
     */
    public static final String normalizeNewlines(String str) {
        int pos = 0;
        int index = str.indexOf("\r\n");
        if (index != -1) {
            StringBuffer stringbuffer = new StringBuffer();
            while (index != -1) {
                if (pos < index) {
                    stringbuffer.append(str.substring(pos, index));
                }
                stringbuffer.append('\n');
                pos = index + 2;
                index = str.indexOf("\r\n", pos);
            }
            if (pos < str.length()) {
                stringbuffer.append(str.substring(pos));
            }
            str = stringbuffer.toString();
        }
        return str;
    }

    /**
     * Splits at every delimiter without merging runs, so the result always has at least one
     * element. "a\n\nb" gives "a", "", "b", and a trailing delimiter adds a final empty string.
     */
    public static Vector split(String str, char[] delims) {
        int pos = 0;
        int delimPos = indexOfAny(str, 0, delims);
        Vector strings = new Vector();
        while (delimPos != -1) {
            strings.addElement(str.substring(pos, delimPos));
            pos = delimPos + 1;
            delimPos = indexOfAny(str, pos, delims);
        }
        strings.addElement(str.substring(pos, str.length()));
        return strings;
    }

    public static Vector wrapText(short font, String text, int maxPixels, boolean wrap) {
        int cacheKey = 0;
        if (wrap) {
            cacheKey = FixedMath.fnvHash(FixedMath.fnvHash(FixedMath.fnvHash(font), text.hashCode()), maxPixels);
            if (emptyTable.containsKey(cacheKey)) {
                Vector cachedResult = (Vector) emptyTable.get(cacheKey);
                // A hit is used only if the text starts with the cached first line, so most
                // entries from a different text under the same key are rejected. The cached Vector
                // itself is returned, so later callers share that object.
                if (text.startsWith((String) cachedResult.elementAt(0))) {
                    return cachedResult;
                }
            }
        }
        // Without wrap, the text is only split at line breaks; only wrapped results are cached.
        Vector strings = split(normalizeNewlines(text), new char[]{'\n', '\r'});
        if (wrap) {
            Vector output = new Vector(strings.size());
            Object[] parts = new Object[2];
            // Lines are fitted to maxPixels minus measureUpTo's margin, not to maxPixels itself.
            int remainderPixels = maxPixels - measureUpTo(font, maxPixels);
            for (int idx = 0; idx < strings.size(); idx++) {
                String paragraph = (String) strings.elementAt(idx);
                // Empty paragraphs, including those produced by consecutive breaks, are kept as
                // empty lines.
                if (paragraph.length() == 0) {
                    output.addElement("");
                } else {
                    int paragraphPos = 0;
                    while (paragraphPos < paragraph.length()) {
                        findBreak(paragraph, paragraphPos, remainderPixels, font, parts);
                        output.addElement((String) parts[0]);
                        // Every branch of findBreak returns a position past paragraphPos, so this
                        // loop always ends.
                        paragraphPos = ((Integer) parts[1]).intValue();
                    }
                }
            }
            // The whole cache is dropped at 50 entries rather than evicting a single one.
            if (emptyTable.size() >= 50) {
                emptyTable.clear();
            }
            emptyTable.put(cacheKey, output);
            strings = output;
        }
        return strings;
    }

    /**
     * The font indices used by the other methods are positions in the array returned by
     * getTileLayers. Until this method runs, fontTables is null.
     */
    public static void initTables() {
        int[][][] container = ResourceManager.getTileLayers();
        fontTables = new IntHashMap[container.length];
        for (int i = 0; i < container.length; i++) {
            fontTables[i] = buildTable(container[i]);
        }
    }

    /**
     * Cuts a run of seqLength chars that contains no break point. result[1] is a count relative to
     * text, which findBreak converts back to a paragraph index. Class 3 never arrives here from
     * findBreak, because a class-3 char at pos is always taken as a break first.
     */
    private static final void splitSegment(int charClass, short font, String text, int seqLength, int maxPixels, Object[] result) {
        int remaining = seqLength;
        switch (charClass) {
            case 0:
                // hyphenate words that have to be cut
                String buffer = text.substring(0, remaining);
                // For class 0, chars are dropped from the end until the head plus a hyphen fits.
                while (measureFrom(font, buffer + "-", 0) > maxPixels && remaining > 0) {
                    remaining--;
                    buffer = text.substring(0, remaining);
                }
                // If not even one char plus a hyphen fits, one char is still taken so the caller
                // moves forward.
                if (remaining == 0) {
                    remaining++;
                    buffer = buffer + text.substring(0, remaining);
                }
                result[0] = buffer + "-";
                result[1] = new Integer(remaining);
                return;
            case 1:
            case 2:
                result[0] = text.substring(0, remaining);
                result[1] = new Integer(remaining);
                return;
            default:
                throw new IllegalArgumentException("Unknown char class: " + charClass);
        }
    }

    /**
     * Fills result with the next line and the index where the following line starts. If the rest
     * of the paragraph fits, it is taken whole. Otherwise the longest fitting prefix is found, and
     * the code walks back from its end looking for a break: first at class-3 whitespace or
     * punctuation, then at a change of class, then wherever canBreakAt allows.
     */
    private static final void findBreak(String paragraph, int pos, int maxPixels, short font, Object[] result) {
        int end;
        if (measureFrom(font, paragraph, pos) <= maxPixels) {
            result[0] = paragraph.substring(pos);
            result[1] = new Integer(paragraph.length());
            return;
        }
        int charsAdded = 1;
        // The whole remainder is known to be wider than maxPixels, so this loop stops before the
        // paragraph end. charsAdded ends one past the longest fitting prefix.
        while (measureFrom(font, paragraph.substring(pos, pos + charsAdded), 0) <= maxPixels) {
            charsAdded++;
        }
        // A single char wider than the limit still gets a line of its own.
        if (charsAdded == 1) {
            result[0] = paragraph.substring(pos, pos + 1);
            result[1] = new Integer(pos + 1);
            return;
        }
        // segEnd is the exclusive end of the longest fitting prefix. For example, pos 10 and
        // charsAdded 6 give 15, so the first check compares chars 14 and 15.
        int segEnd = (pos - 1) + charsAdded;
        int searchPos = segEnd;
        while (true) {
            if (searchPos <= pos) {
                int segStart = pos;
                splitSegment(charClass(paragraph.charAt(segStart)), font, paragraph.substring(segStart), segEnd - segStart, maxPixels, result);
                result[1] = new Integer(((Integer) result[1]).intValue() + segStart);
                return;
            }
            int charID = charClass(paragraph.charAt(searchPos - 1));
            int nextCharID = charClass(paragraph.charAt(searchPos));
            // A delimiter just before searchPos ends this line. Whitespace is left off the line,
            // but the next line still starts after it.
            if (charID == 3) {
                result[1] = new Integer(searchPos);
                if (isSpace(paragraph.charAt(searchPos - 1))) {
                    end = searchPos - 1;
                } else {
                    end = searchPos;
                }
                result[0] = paragraph.substring(pos, end);
                return;
            }
            // A delimiter at searchPos stays on this line unless it is whitespace, even though it
            // lies past the longest fitting prefix. The next line starts after it.
            if (nextCharID == 3) {
                result[1] = new Integer(searchPos + 1);
                if (isSpace(paragraph.charAt(searchPos))) {
                    end = searchPos;
                } else {
                    end = searchPos + 1;
                }
                result[0] = paragraph.substring(pos, end);
                return;
            }
            // A boundary between two different classes, such as letters followed by digits, counts
            // as a break.
            if (charID != nextCharID) {
                result[0] = paragraph.substring(pos, searchPos);
                result[1] = new Integer(searchPos);
                return;
            } else {
                // Within a single class, only class 1 may break between chars.
                if (canBreakAt(charID, paragraph, searchPos)) {
                    result[0] = paragraph.substring(pos, searchPos);
                    result[1] = new Integer(searchPos);
                    return;
                }
                searchPos--;
            }
        }
    }

    /**
     * Besides the listed code-point ranges, this also matches the dash, closing and opening sets
     * that canBreakAt uses, so ASCII brackets count as class 1.
     */
    private static final boolean isIdeographic(char c) {
        return (c >= '\u4e00' && c <= '\u9fff') || (c >= '\u3400' && c <= '\u4dbf') || (c >= '\uf900' && c <= '\ufaff')
                || (c >= '\u2e80' && c <= '\u2fdf') || (c >= '\u31c0' && c <= '\u31ef') || (c >= '\u3040' && c <= '\u30ff')
                || (c >= '\u31f0' && c <= '\u31ff') || (c >= '\uff00' && c <= '\uffef')
                || "\u2014\u2026\u2025\u3033\u3034\u3035".indexOf(c) != -1
                || ")]\uff5d\u3015\u3009\u300b\u300d\u300f\u3011\u3019\u3017\u301f\u201d\uff60\u00bb\u30fd\u30fe\u30fc\u30a1\u30a3\u30a5\u30a7\u30a9\u30c3\u30e3\u30e5\u30e7\u30ee\u30f5\u30f6\u3041\u3043\u3045\u3047\u3049\u3063\u3083\u3085\u3087\u308e\u3095\u3096\u31f0\u31f1\u31f2\u31f3\u31f4\u31f5\u31f6\u31f7\u31f8\u31f9\u31fa\u31fb\u31fc\u31fd\u31fe\u31ff\u3005\u303b\u2010\u30a0\u2013\u301c?!\u203c\u2047\u2048\u2049\u30fb\u3001:;,\u3002."
                .indexOf(c) != -1
                || "([\uff5b\u3014\u3008\u300a\u300c\u300e\u3010\u3018\u3016\u301d\u2018\u201c\uff5f\u00ab".indexOf(c) != -1;
    }

    private static final boolean canBreakAt(int charID, String paragraph, int pos) {
        switch (charID) {
            case 0:
            case 2:
                return false;
            case 1:
                char prevChar = paragraph.charAt(pos - 1);
                char nextChar = paragraph.charAt(pos);
                // No break is allowed between two chars from the dash and ellipsis set.
                if ("\u2014\u2026\u2025\u3033\u3034\u3035".indexOf(nextChar) != -1 && "\u2014\u2026\u2025\u3033\u3034\u3035".indexOf(prevChar) != -1) {
                    return false;
                }
                // no break after an opening bracket or before closing punctuation
                if ("([\uff5b\u3014\u3008\u300a\u300c\u300e\u3010\u3018\u3016\u301d\u2018\u201c\uff5f\u00ab".indexOf(prevChar) != -1) {
                    return false;
                }
                return ")]\uff5d\u3015\u3009\u300b\u300d\u300f\u3011\u3019\u3017\u301f\u201d\uff60\u00bb\u30fd\u30fe\u30fc\u30a1\u30a3\u30a5\u30a7\u30a9\u30c3\u30e3\u30e5\u30e7\u30ee\u30f5\u30f6\u3041\u3043\u3045\u3047\u3049\u3063\u3083\u3085\u3087\u308e\u3095\u3096\u31f0\u31f1\u31f2\u31f3\u31f4\u31f5\u31f6\u31f7\u31f8\u31f9\u31fa\u31fb\u31fc\u31fd\u31fe\u31ff\u3005\u303b\u2010\u30a0\u2013\u301c?!\u203c\u2047\u2048\u2049\u30fb\u3001:;,\u3002."
                        .indexOf(nextChar) == -1;
            default:
                throw new IllegalArgumentException("Unknown char class: " + charID);
        }
    }

    private static final boolean isSpace(char c) {
        return c == ' ' || c == '\t' || c == '\n' || c == '\r';
    }

    /**
     * Order matters here. Class 3 (whitespace and ,-.:;!?) is checked before isIdeographic, so
     * those ASCII marks never become class 1. ASCII letters and any other char from 127 up are
     * class 0; digits and the remaining ASCII symbols are class 2.
     */
    private static final int charClass(char c) {
        if (" \t,-.:;!?".indexOf(c) != -1) {
            return 3;
        }
        if (isIdeographic(c)) {
            return 1;
        }
        if (c >= 127 || (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z')) {
            return 0;
        }
        return 2;
    }
}

/*
 * Text helpers that split a path at '/', wrap text into lines that fit a pixel width measured by a
 * ScreenFont, and handle Arabic text. wrapText walks the text from break to break, remembering the
 * last space at which the line still fit and emitting a line once the next piece overflows. Words
 * too wide for any line go through breakWord. reverseWords uses isArabic, indexOfNonArabic and
 * indexOfArabicEnd to find each non-Arabic run, flips each run, then flips the whole string.
 */
package unnamed;

import java.util.Vector;

public final class StringUtil {

    private StringUtil() {}

    /**
     * Segments are cut at each '/' and an empty segment becomes null: "/a/b" gives [null, "a",
     * "b"] and "a//b" gives ["a", null, "b"]. A trailing '/' adds nothing, so "a/" gives ["a"].
     */
    public static String[] split(char delimiter, String source) {
        if (source == null || source.length() == 0)
            throw new IllegalArgumentException("string to explode might not empty");

        Vector segments = new Vector(0, 1);
        int cursor = 0;
        int index = 0;
        
        while (cursor < source.length()) {
            if (source.charAt(cursor) == '/') {
                if (cursor > index) {
                    // The cursor++ inside the substring call moves past the '/' once the segment
                    // has been cut at it.
                    segments.addElement(source.substring(index, cursor++));
                    index = cursor;
                } else {
                    segments.addElement(null);
                    cursor++;
                    index = cursor;
                }
            } else {
                cursor++;
            }
        }
        
        if (cursor > index) {
            segments.addElement(source.substring(index, cursor));
        }
        
        String[] result = new String[segments.size()];
        segments.copyInto(result);
        return result;
    }

    /**
     * Cuts a word into chunks that fit within maxWidth by dropping the last character once the
     * width is exceeded; a character wider than maxWidth is a chunk of its own. The last chunk is
     * added unmeasured.
     */
    private static Vector breakWord(String word, int maxWidth, ScreenFont font) {
        Vector chunks = new Vector();
        int pos = 0;
        int length = 0;
        char[] chars = word.toCharArray();

        // If "abcd" is the first prefix wider than maxWidth, "abc" is emitted and measuring
        // restarts at 'd' with length 0. An empty word skips the loop and returns an empty vector.
        while (pos + length < chars.length) {
            if (length > 0) {
                String sub = new String(chars, pos, length);
                int m = font.measureWidth(sub);
                
                // The length > 1 check keeps at least one character per chunk, so pos always
                // advances.
                if (m > maxWidth && length > 1) {
                    chunks.addElement(new String(chars, pos, length - 1));
                    pos += (length - 1);
                    length = 0;
                }
            }
            
            length++;
            if (pos + length == chars.length) {
                chunks.addElement(new String(chars, pos, length));
            }
        }

        return chunks;
    }

    /**
     * Returns a new vector of lines; null or empty text gives an empty vector, after the width and
     * font checks. Lines other than breakWord chunks were measured below width before being added.
     * For example, take width 100 and "aa bb cc", where "aa bb" measures 80 and "aa bb cc"
     * measures 120. The spaces at 2 and 5 each still fit and move lastBreak to 5. The tail
     * overflows, so "aa bb" is emitted, offset moves to 6, and the next pass adds "cc".
     */
    public static Vector wrapText(Vector output, String text, int width, ScreenFont font) {
        if (width <= 0)
            throw new IllegalArgumentException("StringUtil: width should more than zero");
        if (font == null)
            throw new IllegalArgumentException("StringUtil: font should not be null");
            
        Vector lines = new Vector();
        if (text == null || text.length() == 0) {
            return lines;
        }

        // offset is the start of the line being built; lastBreak is the latest space at which text
        // from offset still fit, or -1 when none is pending.
        boolean keepLooking = true;
        int offset = 0;
        int lastBreak = -1;

        while (keepLooking) {
            // Searching resumes after the pending break, so each pass tests one more word against
            // the same line start.
            int start = (lastBreak == -1) ? offset : (lastBreak + 1);
            int spaceIdx = text.indexOf(32, start);
            int nlIdx = text.indexOf('\n', start);
            int rIdx = text.indexOf('\r', start);

            // A "\r\n" pair is treated as a single break at the '\r'; a lone '\r' is not a break
            // and stays in the text.
            if (rIdx != -1 && nlIdx == rIdx + 1) {
                nlIdx = rIdx;
            }

            // With no break left, the tail is added whole if it fits. Otherwise it is chopped by
            // breakWord when no earlier space fit, or cut at the pending space, after which the
            // loop repeats on what follows.
            if (spaceIdx == -1 && nlIdx == -1) {
                if (offset < text.length()) {
                    String remaining = text.substring(offset);
                    if (font.measureWidth(remaining) < width) {
                        lines.addElement(remaining);
                    } else {
                        if (lastBreak == -1) {
                            Vector broken = breakWord(remaining, width, font);
                            for (int k = 0; k < broken.size(); k++) {
                                lines.addElement(broken.elementAt(k));
                            }
                        } else {
                            lines.addElement(text.substring(offset, lastBreak));
                            offset = lastBreak + 1;
                            lastBreak = -1;
                            // The continue keeps keepLooking true, so the text after lastBreak is
                            // tested again as a new line.
                            continue;
                        }
                    }
                }
                keepLooking = false;
            } else if ((spaceIdx != -1 && nlIdx != -1 && spaceIdx < nlIdx) || (spaceIdx != -1 && nlIdx == -1)) {
                String sub = text.substring(offset, spaceIdx);
                // The comparison is strict, so a piece exactly width wide counts as overflowing.
                if (font.measureWidth(sub) < width) {
                    lastBreak = spaceIdx;
                } else {
                    if (lastBreak == -1) {
                        Vector broken = breakWord(sub, width, font);
                        for (int k = 0; k < broken.size(); k++) {
                            lines.addElement(broken.elementAt(k));
                        }
                        // The over-wide word is emitted as chunks, and the next line starts after
                        // its space.
                        offset = spaceIdx + 1;
                    } else {
                        // The line is cut at the previous fitting space, and the current word is
                        // measured again on the next pass.
                        lines.addElement(text.substring(offset, lastBreak));
                        offset = lastBreak + 1;
                        lastBreak = -1;
                    }
                }
            } else {
                // A newline as the next break forces a line end, and offset skips one extra
                // character for "\r\n": in "ab\r\ncd" the line is "ab" and offset becomes 4, at
                // "cd".
                String sub = text.substring(offset, nlIdx);
                if (font.measureWidth(sub) < width) {
                    lines.addElement(sub);
                    offset = nlIdx + 1 + (rIdx == nlIdx ? 1 : 0);
                    lastBreak = -1;
                } else {
                    if (lastBreak == -1) {
                        Vector broken = breakWord(sub, width, font);
                        for (int k = 0; k < broken.size(); k++) {
                            lines.addElement(broken.elementAt(k));
                        }
                        offset = nlIdx + 1 + (rIdx == nlIdx ? 1 : 0);
                    } else {
                        lines.addElement(text.substring(offset, lastBreak));
                        offset = lastBreak + 1;
                        lastBreak = -1;
                    }
                }
            }
        }

        lines.trimToSize();
        return lines;
    }

    /**
     * Only code points U+FE7F to U+FEFE count here, a narrower set than isArabic accepts, so text
     * made only of characters from U+0600 to U+06FF returns false; null also returns false.
     */
    public static boolean containsArabic(String input) {
        if (input == null) return false;
        int len = input.length();
        for (int i = 0; i < len; i++) {
            char c = input.charAt(i);
            if (c > '\ufe7e' && c < '\ufeff') {
                return true;
            }
        }
        return false;
    }

    /**
     * Accepts U+0600 to U+06FF, U+FB50 to U+FBFF and U+FE79 to U+FEFC; spaces, ASCII digits and
     * Latin letters lie outside all three ranges.
     */
    private static boolean isArabic(char c) {
        if ((c >= 0x600 && c <= 0x6ff) || (c >= 0xfb50 && c <= 0xfbff) || (c >= 0xfe79 && c <= 0xfefc)) {
            return true;
        }
        return false;
    }

    /**
     * Returns the first index from startIndex whose character is outside isArabic and is not ' ',
     * or -1 if there is none. Other blanks such as '\n' or '\t' count as non-Arabic.
     */
    private static int indexOfNonArabic(char[] src, int startIndex) {
        int idx = -1;
        for (int i = startIndex; i < src.length; i++) {
            if (!isArabic(src[i]) && src[i] != ' ') {
                idx = i;
                break;
            }
        }
        return idx;
    }

    static {
        char[][] harfTable = {
            {'\u0630', '\ufeac', '\ufeab', '\ufeac', '\ufeab'},
            {'\u062f', '\ufeaa', '\ufea9', '\ufeaa', '\ufea9'},
            {'\u062c', '\ufe9e', '\ufe9f', '\ufea0', '\ufe9d'},
            {'\u062d', '\ufea2', '\ufea3', '\ufea4', '\ufea1'},
            {'\u062e', '\ufea6', '\ufea7', '\ufea8', '\ufea5'},
            {'\u0647', '\ufeea', '\ufeeb', '\ufeec', '\ufee9'},
            {'\u0639', '\ufeca', '\ufecb', '\ufecc', '\ufec9'},
            {'\u063a', '\ufece', '\ufecf', '\ufed0', '\ufecd'},
            {'\u0641', '\ufed2', '\ufed3', '\ufed4', '\ufed1'},
            {'\u0642', '\ufed6', '\ufed7', '\ufed8', '\ufed5'},
            {'\u062b', '\ufe9a', '\ufe9b', '\ufe9c', '\ufe99'},
            {'\u0635', '\ufeba', '\ufebb', '\ufebc', '\ufeb9'},
            {'\u0636', '\ufebe', '\ufebf', '\ufec0', '\ufebd'},
            {'\u0637', '\ufec2', '\ufec3', '\ufec4', '\ufec1'},
            {'\u0643', '\ufeda', '\ufedb', '\ufedc', '\ufed9'},
            {'\u0645', '\ufee2', '\ufee3', '\ufee4', '\ufee1'},
            {'\u0646', '\ufee6', '\ufee7', '\ufee8', '\ufee5'},
            {'\u062a', '\ufe96', '\ufe97', '\ufe98', '\ufe95'},
            {'\u0627', '\ufe8e', '\ufe8d', '\ufe8e', '\ufe8d'},
            {'\u0644', '\ufede', '\ufedf', '\ufee0', '\ufedd'},
            {'\u0628', '\ufe90', '\ufe91', '\ufe92', '\ufe8f'},
            {'\u064a', '\ufef2', '\ufef3', '\ufef4', '\ufef1'},
            {'\u0633', '\ufeb2', '\ufeb3', '\ufeb4', '\ufeb1'},
            {'\u0634', '\ufeb6', '\ufeb7', '\ufeb8', '\ufeb5'},
            {'\u0638', '\ufec6', '\ufec7', '\ufec8', '\ufec5'},
            {'\u0632', '\ufeb0', '\ufeaf', '\ufeb0', '\ufeaf'},
            {'\u0648', '\ufeee', '\ufeed', '\ufeee', '\ufeed'},
            {'\u0629', '\ufe94', '\ufe93', '\ufe93', '\ufe93'},
            {'\u0649', '\ufef0', '\ufeef', '\ufef0', '\ufeef'},
            {'\u0631', '\ufeae', '\ufead', '\ufeae', '\ufead'},
            {'\u0624', '\ufe86', '\ufe85', '\ufe86', '\ufe85'},
            {'\u0621', '\ufe80', '\ufe80', '\ufe80', '\ufe80'},
            {'\u0626', '\ufe8a', '\ufe8b', '\ufe8c', '\ufe89'},
            {'\u0623', '\ufe84', '\ufe83', '\ufe84', '\ufe83'},
            {'\u0622', '\ufe82', '\ufe81', '\ufe82', '\ufe81'},
            {'\u0625', '\ufe88', '\ufe87', '\ufe88', '\ufe87'}
        };
    }

    /**
     * Finds where a non-Arabic run starting at startIndex ends: at the first Arabic character, or
     * at a blank at startIndex or startIndex + 1. Returns src.length when nothing ends the run.
     */
    private static int indexOfArabicEnd(char[] src, int startIndex) {
        int idx = -1;
        for (int i = startIndex; i < src.length; i++) {
            if (src[i] <= ' ') {
                if (i - startIndex > 1) {
                    int nonArabic = indexOfNonArabic(src, i);
                    int arabic = -1;
                    // first Arabic character at or after i
                    for(int k = i; k < src.length; k++) {
                        if(isArabic(src[k])) {
                            arabic = k;
                            break;
                        }
                    }

                    // A blank two or more positions in ends the run only when indexOfNonArabic
                    // from the blank is smaller than the next Arabic index, with -1 meaning none.
                    // So in "ab cd", with no Arabic after it, the blank at 2 stays in the run (3 <
                    // -1 fails) and the run reaches the end.
                    if (nonArabic < arabic) {
                        int prevNonArabic = -1;
                        // last non-Arabic character at or before i
                        for(int k = i; k > 0; k--) {
                            if (!isArabic(src[k])) {
                                prevNonArabic = k;
                                break;
                            }
                        }
                        idx = prevNonArabic;
                        break;
                    }
                } else {
                    idx = i;
                    break;
                }
            } else if (isArabic(src[i])) {
                idx = i;
                break;
            }
        }
        return (idx == -1) ? src.length : idx;
    }

    /**
     * Reverses the string's character order except inside each non-Arabic run. Each run is
     * reversed in place first, so the final whole-buffer reverse puts it back in its own order.
     * Latin-only text therefore returns unchanged: "ab cd" is one run, becomes "dc ba", and the
     * final reverse gives "ab cd".
     */
    public static String reverseWords(String text) {
        char[] buffer = text.toCharArray();
        StringBuffer sb = new StringBuffer();
        
        for (int i = 0; i < buffer.length; i++) {
            int start = indexOfNonArabic(buffer, i);
            if (start != -1) {
                int end = indexOfArabicEnd(buffer, start);
                // sb is reused for every run, so it is cleared first.
                sb.delete(0, sb.length());
                sb.append(buffer, start, end - start).reverse();
                char[] rev = sb.toString().toCharArray();
                for (int k = 0; k < rev.length; k++) {
                    buffer[start + k] = rev[k];
                }
                // Setting i = end, followed by the loop's i++, resumes the search one past the
                // character that ended the run.
                i = end;
            }
        }
        return (new StringBuffer(new String(buffer, 0, buffer.length))).reverse().toString();
    }
}

/*
 * Pins the edge cases of the static StringUtil helpers with literal inputs. It covers splitting on
 * multi-character separators, joining arrays and Hashtables, replacement, character encoding,
 * truncating and padding, and the IsSomething/IsNothing checks. No state is shared between the
 * tests.
 */
package com.welveto.wt.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.Test;

public class StringUtilTest {
    @Test
    public void splitsOnSeparatorsOfAnyLength() {
        // The whole "||" acts as one separator, not as two single bars.
        assertArrayEquals(new String[] {"a", "b"}, StringUtil.GetArrayFromStr("a||b", "||"));
        // Four colons are two "::" separators with nothing between them, giving an empty middle
        // element.
        assertArrayEquals(new String[] {"a", "", "b"}, StringUtil.GetArrayFromString("a::::b", "::"));
        // With a count of 3 the array has exactly three slots; the trailing separator yields no
        // third token, so the last slot stays null.
        assertArrayEquals(new String[] {"a", "b", null}, StringUtil.GetArrayFromString("a<>b<>", "<>", 3));
        // An empty field between commas is kept, but a trailing comma adds no empty last element,
        // as the next line shows.
        assertArrayEquals(new String[] {"a", "", "b"}, StringUtil.GetArrayFromStr("a,,b", ","));
        assertArrayEquals(new String[] {"a", "b"}, StringUtil.GetArrayFromStr("a,b,", ","));
        // Empty input gives null, while blank input gives an empty array.
        assertNull(StringUtil.GetArrayFromStr("", ","));
        assertEquals(0, StringUtil.GetArrayFromString("  ", ",").length);
        assertNull(StringUtil.GetArrayFromString(null, ",", 2));
        // Here each character of ",;" splits on its own and empty fields are dropped: "a,,b;c"
        // gives a, b, c.
        assertEquals(Arrays.asList("a", "b", "c"), StringUtil.GetArrayListFromStr("a,,b;c", ",;"));
    }

    @Test
    public void joinsEveryElementAfterTheFirstWithTheSeparator() {
        // The separator goes before every element after the first, even when the first is empty:
        // "" and "a" give ",a".
        assertEquals(",a", StringUtil.GetStringFromArray(new String[] {"", "a"}, ","));
        assertEquals("a,,b", StringUtil.GetStringFromArray(new String[] {"a", "", "b"}, ","));
        // A null array joins to the empty string, not null.
        assertEquals("", StringUtil.GetStringFromArray(null, ","));
        assertArrayEquals(new String[] {"a", "b", "c"}, StringUtil.Join(new String[] {"a"}, new String[] {"b", "c"}));
        Hashtable one = new Hashtable();
        one.put("k", "1");
        Hashtable two = new Hashtable();
        two.put("k", "2");
        two.put("j", "3");
        // The Hashtable Join copies the second table into the first and returns that same object:
        // k is overwritten with 2 and j is added, so the size is 2.
        assertSame(one, StringUtil.Join(one, two));
        assertEquals(2, one.size());
        assertEquals("2", one.get("k"));
        assertArrayEquals(new String[] {"x"}, StringUtil.ConvertVectorToArray(new Vector(Arrays.asList("x"))));
    }

    @Test
    public void replacesAndSubstitutesCharacters() {
        // Matching runs left to right without overlap: "aaa" contains "aa" once, leaving "ba".
        assertEquals("ba", StringUtil.Replace("aaa", "aa", "b"));
        try {
            StringUtil.Replace(null, "a", "b");
            fail();
        } catch (IllegalArgumentException e) {
        }
        assertEquals("|()«»£+", StringUtil.Encode("&#*^%$ "));
        assertEquals("&#*^%$ ", StringUtil.Decode("|()«»£+"));
        // The round trip isn't the identity for '+': Decode turns it into a space, so "a+b" comes
        // back as "a b".
        assertEquals("a b", StringUtil.Decode(StringUtil.Encode("a+b")));
        // Accented vowels lose their accents and ñ becomes n, in both cases.
        assertEquals("aeiouAEIOUunUN", StringUtil.GetPrintableText("áèíóúÁÈÍÓÚüñÜÑ"));
        assertNull(StringUtil.GetPrintableText(null));
    }

    @Test
    public void cutsPadsAndChops() throws Exception {
        // A longer string is cut to 3 characters and gets "..." appended; a shorter one passes
        // unchanged, and null gives "".
        assertEquals("abc...", StringUtil.TruncString("abcdef", 3));
        assertEquals("ab", StringUtil.TruncString("ab", 3));
        assertEquals("", StringUtil.TruncString(null, 3));
        // When the string is shorter than the count, as with "a" and 2, it comes back whole.
        assertEquals("ab", StringUtil.Chop("abcd", 2));
        assertEquals("a", StringUtil.Chop("a", 2));
        // The suffix is removed only when the string ends with it.
        assertEquals("ab", StringUtil.Chop("abxy", "xy"));
        assertEquals("abx", StringUtil.Chop("abx", "xy"));
        // true pads on the left and false on the right, up to width 5.
        assertEquals("00042", StringUtil.FillField("42", 5, '0', true));
        assertEquals("42   ", StringUtil.FillField("42", 5, ' ', false));
        try {
            // A value wider than the field throws instead of being cut.
            StringUtil.FillField("123456", 5, '0', true);
            fail();
        } catch (Exception e) {
            assertEquals("Error: el valor [123456] es mayor al tamaño máximo [5]", e.getMessage());
        }
        assertEquals("Hola", StringUtil.Capitalize("hola"));
        assertEquals("StringUtil", StringUtil.GetShortName(StringUtil.class));
        assertTrue(StringUtil.StackTraceToString(new Exception("traza")).startsWith("java.lang.Exception: traza"));
    }

    @Test
    public void somethingIsNotBlankNorNull() {
        // "null" counts as nothing only when it is the whole string; with spaces around it, it
        // counts as something.
        assertTrue(StringUtil.IsSomething(" null "));
        assertFalse(StringUtil.IsSomething("null"));
        assertFalse(StringUtil.IsSomething(" "));
        assertTrue(StringUtil.IsNothing(null));
        assertFalse(StringUtil.IsNothing("x"));
    }
}

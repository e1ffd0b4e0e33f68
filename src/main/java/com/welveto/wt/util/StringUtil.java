/*
 * Static string helpers: search-and-replace, splitting and joining with a separator, character
 * substitution, accent removal, padding, truncation and stack-trace capture. The split methods
 * share one scheme: a separator is appended when the text lacks a trailing one, then each indexOf
 * match closes one token, so empty tokens between separators are kept. The methods hold no state
 * and, except Join for Hashtable, return new values rather than changing their arguments.
 */
package com.welveto.wt.util;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class StringUtil {

    /**
     * Copies the text between matches and appends newText in place of each match, moving past it
     * so replaced text is never searched again. E.g. ("a.b.", ".", "-"): matches at 1 and 3 give
     * "a-b-", then the search from 4 finds none, appends the empty rest and stops.
     */
    public static String Replace(String source, String oldText, String newText) {
        if ((source == null) || (oldText == null) || (newText == null)) {
            throw new IllegalArgumentException("Arguments must not be used");
        }

        StringBuffer buffer = new StringBuffer();
        int lastPosition = 0;
        int next = 0;

        do {
            next = source.indexOf(oldText, lastPosition);

            // Copy up to the next match, or to the end when no match is left
            int end = next;
            if (end < 0) {
                end = source.length();
            }

            buffer.append(source.substring(lastPosition, end));

            // A found match always starts before the end, so this separates the match case from
            // the no-match case, where end was set to the length and next is still -1, ending the
            // loop.
            if (end < source.length()) {
                buffer.append(newText);
                next += oldText.length();
            }

            lastPosition = next;

        } while (lastPosition >= 0);

        return buffer.toString();
    }

    /**
     * Every element must be a String, or the cast throws ClassCastException.
     */
    public static String[] ConvertVectorToArray(Vector aVector) {
        String[] array = new String[aVector.size()];
        for (int i = 0; i < array.length; i++) {
            array[i] = (String) aVector.elementAt(i);
        }
        return array;
    }

    // Reverses the character substitution done by Encode
    public static String Decode(String key) {
        // The round trip holds only when the input to Encode held none of the substitute
        // characters: Encode leaves a '+' as it is, and Decode then turns it into a space.
        String newKey = "";

        for (int i = 0; i < key.length(); i++) {
            if (key.charAt(i) == '|') {
                newKey += "&";
            } else if (key.charAt(i) == '(') {
                newKey += "#";
            } else if (key.charAt(i) == ')') {
                newKey += "*";
            } else if (key.charAt(i) == '«') {
                newKey += "^";
            } else if (key.charAt(i) == '»') {
                newKey += "%";
            } else if (key.charAt(i) == '£') {
                newKey += "$";
            } else if (key.charAt(i) == '+') {
                newKey += " ";
            } else {

                newKey += key.charAt(i);
            }

        }

        return newKey;
    }

    // Replaces special characters with substitutes; see Decode
    public static String Encode(String key) {
        // E.g. "a&b c" becomes "a|b+c".
        String newKey = "";

        for (int i = 0; i < key.length(); i++) {
            if (key.charAt(i) == '&') {
                newKey += "|";
            } else if (key.charAt(i) == '#') {
                newKey += "(";
            } else if (key.charAt(i) == '*') {
                newKey += ")";
            } else if (key.charAt(i) == '^') {
                newKey += "«";
            } else if (key.charAt(i) == '%') {
                newKey += "»";
            } else if (key.charAt(i) == '$') {
                newKey += "£";
            } else if (key.charAt(i) == ' ') {
                newKey += "+";
            } else {

                newKey += key.charAt(i);
            }

        }

        return newKey;
    }

    /**
     * A null or empty string gives null. "a,,b" gives [a, "", b], while "a,b," gives [a, b] with
     * no trailing empty token.
     */
    public static String[] GetArrayFromStr(String aString, String tokenKey) {
        if (aString == null || aString.length() == 0) {
            return null;
        }

        String[] tokenArray = null;
        String token = null;
        Vector tokens = new Vector();
        int start = 0;
        int end = 0;


        // Appending the separator when absent lets the loop close the last token; a text that
        // already ends with it gets nothing added, which is why a trailing empty token is dropped.
        if (!aString.endsWith(tokenKey)) {
            aString += tokenKey;
        }

        // Each match closes the token from start; start then moves past the whole separator, so
        // multi-character separators work, e.g. "a::b" with "::" gives [a, b].
        while ((end = aString.indexOf(tokenKey, start)) != -1) {
            token = aString.substring(start, end);
            start = end + tokenKey.length();
            tokens.addElement(token);
        }

        tokenArray = new String[tokens.size()];
        tokens.copyInto(tokenArray);

        return tokenArray;
    }

    public static String[] GetArrayFromString(String aString, String tokenKey) {
        if (aString == null) {
            return null;
        }

        // Unlike GetArrayFromStr, only null gives null here; an empty or blank text such as "  "
        // gives an empty array instead of being split.
        if (aString.trim().length() == 0) {
            return new String[0];
        }

        String[] tokenArray = null;
        String token = null;
        Vector tokens = new Vector();
        int start = 0;
        int end = 0;


        if (!aString.endsWith(tokenKey)) {
            aString += tokenKey;
        }

        while ((end = aString.indexOf(tokenKey, start)) != -1) {
            token = aString.substring(start, end);
            start = end + tokenKey.length();
            tokens.addElement(token);
        }

        tokenArray = new String[tokens.size()];
        tokens.copyInto(tokenArray);

        return tokenArray;
    }

    /**
     * Every element after the first adds a separator: ["", "a"] gives ",a", and ["a", "", "b"]
     * gives "a,,b".
     */
    public static String GetStringFromArray(String[] arrayString, String tokenKey) {
        if (arrayString == null || arrayString.length == 0) {
            return new String();
        }

        String returnString = new String();

        int length = arrayString.length;
        for (int i = 0; i < length; i++) {
            // The first element is taken as is, so a single-element array returns that element
            // itself.
            if (i == 0)
                returnString = arrayString[i];
            else
                returnString = returnString + tokenKey + arrayString[i];
        }

        return returnString;
    }

    /**
     * Splits as the two-argument version but returns at least size slots, the extra ones null:
     * "a,b" with size 4 gives [a, b, null, null], while five tokens with size 4 give all five.
     */
    public static String[] GetArrayFromString(String aString,
                                              String tokenKey, int size) {
        if (aString == null) {
            return null;
        }


        String[] tokenArray = null;
        String token = null;
        Vector tokens = new Vector();
        int start = 0;
        int end = 0;
        int realSize;


        if (!aString.endsWith(tokenKey)) {
            aString += tokenKey;
        }

        while ((end = aString.indexOf(tokenKey, start)) != -1) {
            token = aString.substring(start, end);
            start = end + tokenKey.length();
            tokens.addElement(token);
        }

        // copyInto needs the array to hold every token, so size only ever enlarges the result,
        // never truncates it.
        if (tokens.size() > size) {
            realSize = tokens.size();
        } else {
            realSize = size;
        }


        tokenArray = new String[realSize];
        tokens.copyInto(tokenArray);

        return tokenArray;
    }

    /**
     * Maps the accented vowels and n with tilde listed below to plain ASCII letters, keeping case;
     * every other character, including other accents, passes through unchanged. null gives null.
     */
    public static String GetPrintableText(String text) {
        if (text == null) {
            return null;
        }

        int total = text.length();
        String newText = "";

        for (int i = 0; i < total; i++) {
            char c = text.charAt(i);
            switch (c) {
                case '\u00E1':
                    c = 'a';
                    break;
                case '\u00E9':
                    c = 'e';
                    break;
                case '\u00ED':
                    c = 'i';
                    break;
                case '\u00F3':
                    c = 'o';
                    break;
                case '\u00FA':
                    c = 'u';
                    break;
                case '\u00E0':
                    c = 'a';
                    break;
                case '\u00E8':
                    c = 'e';
                    break;
                case '\u00EC':
                    c = 'i';
                    break;
                case '\u00F2':
                    c = 'o';
                    break;
                case '\u00F9':
                    c = 'u';
                    break;
                case '\u00FC':
                    c = 'u';
                    break;
                case '\u00DC':
                    c = 'U';
                    break;
                case '\u00C1':
                    c = 'A';
                    break;
                case '\u00C9':
                    c = 'E';
                    break;
                case '\u00CD':
                    c = 'I';
                    break;
                case '\u00D3':
                    c = 'O';
                    break;
                case '\u00DA':
                    c = 'U';
                    break;
                case '\u00C0':
                    c = 'A';
                    break;
                case '\u00C8':
                    c = 'E';
                    break;
                case '\u00CC':
                    c = 'I';
                    break;
                case '\u00D2':
                    c = 'O';
                    break;
                case '\u00D9':
                    c = 'U';
                    break;
                case '\u00F1':
                    c = 'n';
                    break;
                case '\u00D1':
                    c = 'N';
                    break;
            }
            newText += c;
        }
        return newText;
    }

    /**
     * Copies one then two into a new array of the combined length; i carries on from the first
     * loop so the elements of two follow directly.
     */
    public static String[] Join(String[] one, String[] two) {
        int oneLength = one.length;
        int twoLength = two.length;
        String[] joinArray = new String[oneLength + twoLength];

        int i, j;
        for (i = 0; i < oneLength; i++) {
            joinArray[i] = one[i];
        }

        for (j = 0; j < twoLength; j++) {
            joinArray[i++] = two[j];
        }

        return joinArray;
    }

    /**
     * Changes and returns one itself: every entry of two is copied in, replacing one's value on
     * equal keys. Keys of two must be Strings, or the cast throws ClassCastException.
     */
    public static Hashtable Join(Hashtable one, Hashtable two) {
        Enumeration keys = two.keys();

        while (keys.hasMoreElements()) {
            String key = (String) keys.nextElement();
            one.put(key, two.get(key));
        }

        return one;
    }


    /**
     * null gives ""; a longer text is cut to total characters and "..." is added, so ("abcdef", 3)
     * gives "abc...", three characters longer than total.
     */
    public static String TruncString(String str, int total) {
        String result = str;

        if (str == null) {
            result = "";
        } else {
            if (str.length() > total) {
                result = StringUtil.MaxCharString(str, total) + "...";
            }
        }

        return result;
    }


    /**
     * null stays null, unlike TruncString, and text no longer than total comes back unchanged.
     */
    public static String MaxCharString(String str,
                                       int total) {
        String result = str;

        if (str != null) {
            if (str.length() > total) {
                result = str.substring(0, total);
            }
        }

        return result;
    }


    /**
     * Removes the last total characters when the text has at least that many: ("abcdef", 2) gives
     * "abcd", ("ab", 2) gives "", and a shorter text is returned unchanged.
     */
    public static String Chop(String str, int total) {
        String result = str;

        if (str != null && str.length() >= total) {
            result = str.substring(0, str.length() - total);
        }

        return result;
    }

    /**
     * Removes one occurrence of the suffix x only when the text ends with it: ("a.txt.txt",
     * ".txt") gives "a.txt".
     */
    public static String Chop(String str, String x) {
        String result = str;

        if (str != null && str.endsWith(x)) {
            result = str.substring(0, str.length() - x.length());
        }

        return result;
    }


    /**
     * Pads value with aChar up to maxLength, on the left when isRigthOriented is true and on the
     * right otherwise, e.g. ("42", 5, '0', true) gives "00042"; a value longer than maxLength
     * throws.
     */
    public static String FillField(String value, int maxLength, char aChar, boolean isRigthOriented) throws Exception {
        String result = "";
        int len;

        len = value.length();

        if (len > maxLength) {
            throw new Exception("Error: el valor [" + value + "] es mayor al tama\u00f1o m\u00e1ximo [" + maxLength + "]");
        }

        if (len == maxLength) {
            result = value;
        } else {
            int dif = maxLength - len;
            if (isRigthOriented) {
                result = StringUtil.GetChars(dif, aChar) + value;
            } else {
                result = value + StringUtil.GetChars(dif, aChar);
            }
        }

        return result;

    }



    public static String GetChars(int total, char aChar) {
        String sp = "";

        for (int i = 0; i < total; i++) {
            sp += aChar;
        }

        return sp;
    }

    /**
     * Keeps the text after the last dot of the binary name, so a nested class keeps its outer
     * name, as in Outer$Inner.
     */
    public static String GetShortName(Class clazz) {
        String name = clazz.getName();
        int dot = name.lastIndexOf('.');
        if (dot >= 0) {
            name = name.substring(dot + 1);
        }
        return name;
    }

    /**
     * The trace is printed into memory and turned into a String with the platform default charset;
     * for an Exception argument this overload is chosen over the Throwable one, with the same
     * result.
     */
    public static String StackTraceToString(Exception e) {
        ByteArrayOutputStream bArray = new ByteArrayOutputStream();
        PrintStream pStream = new PrintStream(bArray);
        e.printStackTrace(pStream);
        return new String(bArray.toByteArray());
    }

    public static String StackTraceToString(java.lang.Throwable e) {
        ByteArrayOutputStream bArray = new ByteArrayOutputStream();
        PrintStream pStream = new PrintStream(bArray);
        e.printStackTrace(pStream);
        return new String(bArray.toByteArray());
    }

    /**
     * value must be non-empty and non-null: charAt(0) throws on "" and null throws
     * NullPointerException. Only a lowercase first letter changes.
     */
    public static String Capitalize(String value) {
        char character = value.charAt(0);
        if (Character.isLowerCase(character)) {
            return Character.toUpperCase(character) + value.substring(1);
        } else {
            return value;
        }
    }

    /**
     * The literal text "null" counts as no value, but only as an exact match: " null " counts as
     * something.
     */
    public static boolean IsSomething(String value) {
        return value != null && value.trim().length() > 0 && !"null".equals(value);
    }

    public static boolean IsNothing(String value) {
        return value == null || value.trim().length() == 0 || "null".equals(value);
    }

    /**
     * StringTokenizer treats tokenKey as a set of single delimiter characters and skips empty
     * tokens, so "a,,b" with "," gives [a, b], unlike GetArrayFromStr; an empty text gives an
     * empty list.
     */
    public static ArrayList GetArrayListFromStr(String aString, String tokenKey) {
        if (aString == null) {
            return null;
        }

        StringTokenizer tokens = new StringTokenizer(aString, tokenKey);
        ArrayList result = new ArrayList();
        while (tokens.hasMoreTokens()) {
            String tk = tokens.nextToken();
            result.add(tk);
        }

        return result;
    }

}

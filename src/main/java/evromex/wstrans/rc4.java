package evromex.wstrans;

/**
 * RC4 as the gateway protocol uses it: one char per byte.
 */
public class rc4 {

    /**
     * Enciphers text with the RC4 key stream of key; the same call deciphers.
     */
    public String Salaa(String text, String key) {
        int[] s = new int[256];
        for (int i = 0; i < 256; i++) {
            s[i] = i;
        }
        for (int i = 0, j = 0; i < 256; i++) {
            j = (j + s[i] + (key.charAt(i % key.length()) & 0xFF)) & 0xFF;
            int t = s[i]; s[i] = s[j]; s[j] = t;
        }
        StringBuffer out = new StringBuffer();
        for (int n = 0, i = 0, j = 0; n < text.length(); n++) {
            i = (i + 1) & 0xFF;
            j = (j + s[i]) & 0xFF;
            int t = s[i]; s[i] = s[j]; s[j] = t;
            out.append((char) ((text.charAt(n) ^ s[(s[i] + s[j]) & 0xFF]) & 0xFF));
        }
        return out.toString();
    }

    /**
     * Two hex digits per char.
     */
    public String StringToHexString(String s) {
        StringBuffer hex = new StringBuffer();
        for (int i = 0; i < s.length(); i++) {
            hex.append(String.format("%02X", s.charAt(i) & 0xFF));
        }
        return hex.toString();
    }
}

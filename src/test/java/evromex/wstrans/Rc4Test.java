/*
 * Checks that rc4.Salaa produces a fixed hex output, and that applying Salaa again with the same
 * key restores the plaintext.
 */
package evromex.wstrans;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class Rc4Test {
    @Test
    public void enciphersThePublishedVector() {
        rc4 cipher = new rc4();
        assertEquals("BBF316E8D940AF0AD3", cipher.StringToHexString(cipher.Salaa("Plaintext", "Key")));
        assertEquals("Plaintext", cipher.Salaa(cipher.Salaa("Plaintext", "Key"), "Key"));
    }
}

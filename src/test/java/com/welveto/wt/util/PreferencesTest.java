/*
 * Exercises Preferences and WTPreferences against real property files and in-memory Properties. It
 * covers loading on the first read, typed getters with defaults, a SystemException for a missing
 * file, the timeouts WTPreferences derives, and reloading with forceInitialize. The WTPreferences
 * tests share the static DEFAULT instance and its static fields. So each test resets or
 * re-initializes DEFAULT before asserting, and the reload test saves and restores the file at
 * INIT_FILE_NAME around its writes.
 */
package com.welveto.wt.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.Test;

import com.welveto.wt.genet.SystemException;

public class PreferencesTest {
    @Test
    public void preferencesLoadTheFileOnFirstRead() throws Exception {
        File file = File.createTempFile("prefs", ".properties");
        file.deleteOnExit();
        // c holds an escaped space followed by x, which the test expects to give the default 'z',
        // unlike the one-letter m; bad holds text that is no number.
        FileUtil.WriteFile(file.getPath(), "c=\\ x\nm=M\nd=TRUE\ni=12\nl=9000000000\nf=2.5\ns=texto\nbad=x\n");
        // Constructing the anonymous subclass reads nothing; the file is loaded only by the get on
        // the next lines.
        Preferences prefs = new Preferences(file.getPath()) {};
        assertFalse(prefs.isInitialized());
        assertEquals("texto", prefs.get("s"));
        assertTrue(prefs.isInitialized());
        assertEquals('z', prefs.get("c", 'z'));
        assertEquals('M', prefs.get("m", 'z'));
        // The stored TRUE is expected to read as false rather than fall back to the default true.
        assertFalse(prefs.get("d", true));
        assertTrue(prefs.get("none", true));
        assertEquals(12, prefs.get("i", 0));
        // Without a default, getInt gives 0 for an absent key.
        assertEquals(0, prefs.getInt("none"));
        assertEquals(9000000000L, prefs.get("l", 0L));
        assertEquals(2.5, prefs.get("f", 0.0), 0);
        assertEquals("def", prefs.get("none", "def"));
        try {
            // Text that isn't a number throws NumberFormatException instead of returning the
            // default.
            prefs.get("bad", 0);
            fail();
        } catch (NumberFormatException e) {
        }
    }

    @Test
    public void aMissingFileIsASystemExceptionAndLeavesTheDefaults() throws Exception {
        Preferences missing = new Preferences("/nonexistent/wt.properties") {};
        try {
            missing.initialize();
            fail();
        } catch (SystemException e) {
            assertTrue(e.getMessage().contains("Unable to initialize"));
            assertTrue(e.getMessage().contains("/nonexistent/wt.properties"));
        }
        // After the failed load, reads still answer with the caller's default instead of throwing.
        assertEquals("def", missing.get("none", "def"));
    }

    @Test
    public void wtPreferencesTimeoutsFollowTheirMinutes() throws Exception {
        Properties settings = new Properties();
        settings.setProperty("reservation.time.int", "5");
        settings.setProperty("pay.time.int", "1");
        settings.setProperty("pay.time", "42");
        settings.setProperty("type.mode", "N");
        // DEFAULT is reset first, so that this initialize applies these settings even if another
        // test has already initialized it.
        WTPreferences.DEFAULT.markAsNotInitialized();
        WTPreferences.DEFAULT.initialize(settings);
        // 5 minutes in reservation.time.int gives 5 × 60 × 1000 = 300000 ms.
        assertEquals(300000, WTPreferences.RESERVATION_TIME);
        // When pay.time is present it wins: 42, not the 60000 ms that pay.time.int would give.
        assertEquals(42, WTPreferences.PAY_TIME);
        // REGISTRATION_TIME isn't set here, so it keeps 600000 ms, which is 10 minutes.
        assertEquals(600000.0, WTPreferences.REGISTRATION_TIME, 0);
        assertEquals('N', WTPreferences.TYPE_MODE);
        assertEquals("", WTPreferences.SW_AMEX);
        assertEquals("5", WTPreferences.DEFAULT.get("reservation.time.int"));
    }

    @Test
    public void forceInitializeReadsTheFileAgain() throws Exception {
        File file = new File(WTPreferences.INIT_FILE_NAME);
        // Whatever file already exists is kept so the finally block can put it back.
        byte[] saved = file.exists() ? Files.readAllBytes(file.toPath()) : null;
        file.getParentFile().mkdirs();
        try {
            // This marks DEFAULT as initialized, so the values read below must come from
            // forceInitialize.
            WTPreferences.DEFAULT.initialize(new Properties());
            FileUtil.WriteFile(file.getPath(), "range.size=77\n");
            WTPreferences.DEFAULT.forceInitialize();
            assertEquals(77, WTPreferences.RANGE_SIZE);
            // Rewriting the file and forcing again shows that a second call reloads the file
            // instead of keeping 77.
            FileUtil.WriteFile(file.getPath(), "range.size=78\n");
            WTPreferences.DEFAULT.forceInitialize();
            assertEquals(78, WTPreferences.RANGE_SIZE);
        } finally {
            if (saved != null)
                FileUtil.WriteFile(file.getPath(), saved);
            else
                file.delete();
        }
    }
}

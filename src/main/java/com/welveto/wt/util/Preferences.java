/*
 * Gives typed read access to a properties file that is loaded lazily, with each getter falling
 * back to a caller default when a key is absent. Every getter goes through get(String), which
 * calls checkInitialized; on the first read, or after markAsNotInitialized, that loads the file
 * named at construction. A failed load is only reported through Trace.Warning, so the getter still
 * returns its default. Subclasses can override afterInitialize to derive state once values are in
 * place.
 */
package com.welveto.wt.util;

import com.welveto.wt.genet.SystemException;

import java.io.FileInputStream;
import java.util.Properties;

public abstract class Preferences {

    private boolean initialized = false;

    private String initFileName;

    // Empty until a file is loaded, so that a failed load leaves every getter on its default.
    protected Properties properties = new Properties();

    public Preferences(String fileName) {

        this.initFileName = fileName;
    }

    public boolean isInitialized() {
        return initialized;
    }

    protected String getInitFileName() {
        return initFileName;
    }

    public String get(String property) {
        checkInitialized();

        return properties.getProperty(property);

    }

    public int getInt(String key) {
        return get(key, 0);
    }

    /**
     * A missing key, an empty value or one whose first character is a space all give defaultValue;
     * otherwise only the first character counts, so "yes" gives 'y'.
     */
    public char get(String property, char defaultValue) {
        char value = ' ';
        String v = get(property);

        if (v != null) {
            if (v.length() > 0) {
                value = v.charAt(0);
            }
        }

        return value == ' ' ? defaultValue : value;
    }

    public String get(String property, String defaultValue) {
        String value = get(property);
        return value == null ? defaultValue : value;
    }

    /**
     * Only the exact text "true" yields true; "TRUE" or "yes" yield false, and only a missing key
     * yields defaultValue.
     */
    public boolean get(String property, boolean defaultValue) {
        String value = get(property);
        return value == null ? defaultValue : "true".equals(value);
    }

    /**
     * A present value that is not a valid int makes Integer.parseInt throw NumberFormatException;
     * the default covers only a missing key.
     */
    public int get(String property, int defaultValue) {
        String number = get(property);
        return number == null ? defaultValue : Integer.parseInt(number);
    }

    public long get(String property, long defaultValue) {
        String number = get(property);
        return number == null ? defaultValue : Long.parseLong(number);
    }

    public double get(String property, double defaultValue) {
        String number = get(property);
        return number == null ? defaultValue : Double.parseDouble(number);
    }

    public void initialize() throws SystemException {
        if (isInitialized()) {
            Trace.Out("[" + getClass().getName() + "]: Could not initialize because already initialized!");
            return;
        }
        initialize(initFileName);
    }

    /**
     * Any failure opening or reading the file, or thrown by afterInitialize, is wrapped in a
     * SystemException naming the concrete class.
     */
    public void initialize(String fileName) throws SystemException {

        if (isInitialized()) {
            Trace.Out("[" + getClass().getName() + "]: Could not initialize because already initialized!");
            return;
        }

        if (fileName == null) {
            fileName = initFileName;
        }

        try {
            Properties properties = new Properties();

            try (FileInputStream in = new FileInputStream(fileName)) {
                properties.load(in);
            }

            initialize(properties);
        } catch (Exception e) {
            throw new SystemException("Unable to initialize '" + getClass().getName() + "'", e);
        }

    }

    public void initialize(Properties properties) throws SystemException {
        if (isInitialized()) {
            Trace.Out("[" + getClass().getName() + "]: Could not initialize because already initialized!");
            return;
        }

        Trace.Debug("Properties original");
        Trace.Debug(properties);

        // The loaded set becomes the defaults of a new Properties rather than its entries, so
        // getProperty still finds every key through the defaults chain.
        this.properties = new java.util.Properties(properties);

        Trace.Debug("Properties de Preferences");
        Trace.Debug(this.properties);

        // The flag is set before afterInitialize, so the hook can call the getters without
        // checkInitialized starting another load.
        initialized = true;
        afterInitialize();
    }

    /**
     * Keeps the current values; the next getter call reloads from the file name given at
     * construction.
     */
    public void markAsNotInitialized() {
        initialized = false;
    }

    protected void afterInitialize() throws SystemException {
    }

    /**
     * Because the flag stays false after a failure, every later getter call tries the load again.
     */
    protected void checkInitialized() {
        try {
            if (!isInitialized()) {
                initialize();
            }
        } catch (Exception e) {
            Trace.Warning("[" + getClass().getName() + "]: WARNING!! Could not load preferences! Properties will be used with default values!");
            Trace.Warning("[" + getClass().getName() + "]: " + e.toString());
        }
    }

    protected Properties getProperties() {
        return properties;
    }

}

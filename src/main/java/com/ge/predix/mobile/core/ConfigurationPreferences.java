package com.ge.predix.mobile.core;

/**
 * The app's preferences store, the destination of settings whose ConfigurationLocation is
 * PREFERENCES. The app hands it in.
 */
public interface ConfigurationPreferences {
    /**
     * @return The value stored under key, or null if none is.
     */
    String getString(String key);

    void putString(String key, String value);
}

package com.ge.predix.mobile.logging;

public class PredixSDKLogger {
    /**
     * Null until set, so trace is silent by default.
     */
    private static String loggingLevel = null;

    public static void setLoggingLevel(String level) {
        loggingLevel = level;
    }

    /**
     * Trace is the finest level: writes tag and message as one line to standard error only while
     * the level is "trace", case ignored.
     */
    public static void trace(String tag, String message) {
        if("trace".equalsIgnoreCase(loggingLevel)) {
            System.err.println(tag + message);
        }
    }
}

/*
 * Publishes fixed build identifiers as public string constants.
 */
package com.ge.predix.mobile.core;

public final class Version {
    private static final String buildnumber = "557";
    private static final String version = "1.4";
    private static final String commit = "c5c7ac15c07b8cbc923295345427e8507108fe80";

    public static final String Version = version;
    /**
     * Joins version and build number with a dot, giving "1.4.557".
     */
    public static final String BuildVersion = Version + "." + buildnumber;
    public static final String Commit = commit;
}

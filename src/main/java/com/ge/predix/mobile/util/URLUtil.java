package com.ge.predix.mobile.util;

import com.ge.predix.mobile.logging.PredixSDKLogger;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

public class URLUtil {
    /**
     * Ensures that the given url has no trailing slashes.
     * (i.e. removes any trailing '/' characters repetitively)
     *
     * @param url
     *         The url to normalize.
     *
     * @return The normalized URL, or null if specified url argument is null.
     */
    public static String normalizeURL(String url) {
        while(null != url && url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }

        return url;
    }

    /**
     * Compares that the specified endpoints are the same endpoints,
     * accounting for trailing slashes in the routes.
     *
     * @param actual
     *         The actual endpoint used
     * @param expected
     *         The expected endpoint
     *
     * @return Whether or not the endpoints match.
     */
    public static boolean urlsAreEqual(String actual, String expected) {
        // actual must not be null. A null expected only makes the result false.
        return normalizeURL(actual).equals(normalizeURL(expected));
    }

    /**
     * Checks if the given URI is a valid URL
     *
     * @param uriStr
     *         The URL as a String
     *
     * @return Whether or not the URL is a valid URL
     */
    public static boolean isValidURI(String uriStr) {
        try {
            // Only parsing by java.net.URL is checked, and the host is never contacted. A known
            // protocol is required, so a bare path such as "/pg/data" is reported invalid.
            new URL(uriStr);
        }
        catch(MalformedURLException mue) {
            return false;
        }
        return true;
    }

    /**
     * Ensures that the given String has a file separator at end of string.
     */
    public static String addSeperatorAtTheEnd(String path) {
        // path must be non-null and non-empty. An empty string throws
        // StringIndexOutOfBoundsException here.
        final char endChar = path.charAt(path.length() - 1);
        if (endChar != File.separatorChar) {
            PredixSDKLogger.trace("URLUtil: ", "Adding separator at the end of path as it was missing.");
            return path + File.separator;
        } else return path;
    }
}

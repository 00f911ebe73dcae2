/*
 * Checks the URL helpers: trailing-slash removal, comparison that ignores trailing slashes, the
 * need for a protocol in a valid URI, and adding the platform's file separator to a folder path.
 */
package com.ge.predix.mobile.util;

import org.junit.Test;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class URLUtilTest {

    @Test
    public void normalizeURLRemovesEveryTrailingSlash() {
        // Every trailing slash is removed, not just the last one.
        assertEquals("https://sync.example.com/pg", URLUtil.normalizeURL("https://sync.example.com/pg///"));
        // Null passes through as null.
        assertNull(URLUtil.normalizeURL(null));
    }

    @Test
    public void urlsAreEqualIgnoresTrailingSlashes() {
        assertTrue(URLUtil.urlsAreEqual("https://sync.example.com/", "https://sync.example.com"));
        assertFalse(URLUtil.urlsAreEqual("https://sync.example.com/a", "https://sync.example.com/b"));
    }

    @Test
    public void isValidURIRequiresAProtocol() {
        assertTrue(URLUtil.isValidURI("https://sync.example.com/pg/data"));
        // A bare path without a scheme is rejected.
        assertFalse(URLUtil.isValidURI("/pg/data"));
    }

    @Test
    public void addSeperatorAtTheEndAddsItOnlyWhenMissing() {
        // File.separator keeps the expected value correct on every platform.
        assertEquals("assets" + File.separator, URLUtil.addSeperatorAtTheEnd("assets"));
        assertEquals("assets" + File.separator, URLUtil.addSeperatorAtTheEnd("assets" + File.separator));
    }
}

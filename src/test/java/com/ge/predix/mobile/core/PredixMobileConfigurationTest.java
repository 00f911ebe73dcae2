/*
 * Checks how PredixMobileConfiguration loads config.properties, which value wins between the
 * preferences and the file, what rows the two default views emit, and how the view, channel and
 * filter helpers treat null and duplicate input. The configuration lives in static fields, so each
 * test writes its file into a temporary folder and the After method puts every touched field back
 * before the next test.
 */
package com.ge.predix.mobile.core;

import com.ge.predix.mobile.logging.PredixSDKLogger;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class PredixMobileConfigurationTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void resetStaticFields() {
        PredixMobileConfiguration.baseAssetFolderPath = null;
        PredixMobileConfiguration.ConfigurationPreferencesProvider = null;
        PredixMobileConfiguration.dataViewDefinitions = null;
        // The channel set and filter map are cleared rather than replaced, so tests share the same
        // collection objects.
        PredixMobileConfiguration.defaultPullReplicationChannels.clear();
        PredixMobileConfiguration.pushReplicationFilterDefinitions.clear();
        PredixMobileConfiguration.isHybridUIDBEnabled = false;
        PredixMobileConfiguration.isHybridUIUpdatesAllowed = true;
        PredixMobileConfiguration.setServerEndpoint("");
        // A null level makes trace print nothing again.
        PredixSDKLogger.setLoggingLevel(null);
    }

    /**
     * The file name must be config.properties, because loading looks for exactly that name in the
     * base folder.
     */
    private void writeConfiguration(String... lines) throws IOException {
        Files.write(new File(folder.getRoot(), "config.properties").toPath(), Arrays.asList(lines));
        PredixMobileConfiguration.baseAssetFolderPath = folder.getRoot().getPath();
    }

    /**
     * Captures what one trace call writes to standard error, which is empty unless the level is
     * trace.
     */
    private static String traceOutput() {
        PrintStream standardError = System.err;
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        System.setErr(new PrintStream(output, true));
        try {
            PredixSDKLogger.trace("tag: ", "message");
        }
        finally {
            // Restored in finally so a failing call cannot leave standard error redirected for
            // later tests.
            System.setErr(standardError);
        }
        return output.toString();
    }

    @Test
    public void loadConfigurationAppliesTheFileAndAppendsTheDefaultViews() throws IOException {
        // The endpoint ends in two slashes and the level is upper case, to show both are
        // tolerated.
        writeConfiguration("server_hostname=https://sync.example.com//", "hybrid_ui_enabled=true",
                "hybrid_ui_allow_updates=false", "logging_level=TRACE");
        // Before loading, the level is still null, so trace is silent.
        assertEquals("", traceOutput());

        PredixMobileConfiguration.loadConfiguration();

        // Both trailing slashes are removed when the endpoint is set.
        assertEquals("https://sync.example.com", PredixMobileConfiguration.getServerEndpoint());
        assertTrue(PredixMobileConfiguration.isHybridUIDBEnabled);
        assertFalse(PredixMobileConfiguration.isHybridUIUpdatesAllowed);
        // The level "TRACE" matches because trace compares it ignoring case.
        assertEquals("tag: message" + System.lineSeparator(), traceOutput());
        List<String> viewNames = new ArrayList<>();
        for(DBViewDefinition view : PredixMobileConfiguration.dataViewDefinitions) {
            viewNames.add(view.getViewName());
        }
        // Loading appends the type view first, then the command view.
        assertEquals(Arrays.asList("views/type", "views/relatedCommandDocuments"), viewNames);
    }

    @Test
    public void loadConfigurationKeepsStoredPreferencesAndStoresMissingOnes() throws IOException {
        final Map<String, String> store = new HashMap<>();
        // The stored endpoint carries one trailing slash, which setting the endpoint strips.
        store.put("server_hostname", "https://saved.example.com/");
        PredixMobileConfiguration.ConfigurationPreferencesProvider = new ConfigurationPreferences() {
            @Override
            public String getString(String key) {
                return store.get(key);
            }

            @Override
            public void putString(String key, String value) {
                store.put(key, value);
            }
        };
        writeConfiguration("server_hostname=https://file.example.com", "logging_level=debug", "hybrid_ui_enabled=true");

        PredixMobileConfiguration.loadConfiguration();

        // The stored value wins over the file, because a PREFERENCES setting is copied from the
        // file only when the store returns null for it.
        assertEquals("https://saved.example.com", PredixMobileConfiguration.getServerEndpoint());
        assertEquals("debug", store.get("logging_level"));
        // This setting is never stored, so it is read straight from the file rather than through
        // the preferences, yet it still takes effect.
        assertFalse(store.containsKey("hybrid_ui_enabled"));
        assertTrue(PredixMobileConfiguration.isHybridUIDBEnabled);
    }

    @Test
    public void loadConfigurationThrowsNamingAMissingFile() {
        PredixMobileConfiguration.baseAssetFolderPath = folder.getRoot().getPath();
        try {
            PredixMobileConfiguration.loadConfiguration();
            fail("a missing config.properties must throw");
        }
        catch(RuntimeException e) {
            // The loader wraps the IOException in an IllegalStateException whose message holds the
            // full path, so the file name appears in it.
            assertTrue(e.getMessage().contains("config.properties"));
        }
    }

    /**
     * Takes alternating keys and values: an odd count fails with an
     * ArrayIndexOutOfBoundsException, and a key that is not a String fails the cast.
     */
    private static Map<String, Object> document(Object... keysAndValues) {
        Map<String, Object> document = new HashMap<>();
        for(int i = 0; i < keysAndValues.length; i += 2) {
            document.put((String)keysAndValues[i], keysAndValues[i + 1]);
        }
        return document;
    }

    private static List<String> rows(String viewName, Map<String, Object> document) {
        final List<String> rows = new ArrayList<>();
        // The loop returns at the first view with the wanted name, so only that one view's rows
        // are collected even if the list holds repeats.
        PredixMobileConfiguration.addDefaultViewDefinition();
        for(DBViewDefinition view : PredixMobileConfiguration.dataViewDefinitions) {
            if(view.getViewName().equals(viewName)) {
                view.mapFunction(document, (key, value) -> rows.add(key + " -> " + value));
                return rows;
            }
        }
        throw new AssertionError("no view " + viewName);
    }

    @Test
    public void typeViewEmitsTypeToIdForTypedDocumentsNotDeleted() {
        assertEquals(Collections.singletonList("asset -> a1"), rows("views/type", document("_id", "a1", "type", "asset")));
        // The same typed asset marked deleted gives no row.
        assertEquals(Collections.emptyList(), rows("views/type", document("_id", "a2", "type", "asset", "_deleted", true)));
        // A document without a type gives no row.
        assertEquals(Collections.emptyList(), rows("views/type", document("_id", "a3")));
    }

    @Test
    public void commandViewEmitsARowForEachTargetedDocument() {
        ArrayList<Object> targets = new ArrayList<Object>(Arrays.asList("a1", "a2"));
        // The upper-case type still matches, and each target id yields one row whose value is the
        // command id.
        assertEquals(Arrays.asList("a1 -> c1", "a2 -> c1"),
                rows("views/relatedCommandDocuments", document("_id", "c1", "type", "COMMAND", "targetedDocuments", targets)));
        // A null target list yields no rows and does not throw.
        assertEquals(Collections.emptyList(),
                rows("views/relatedCommandDocuments", document("_id", "c2", "type", "command", "targetedDocuments", null)));
    }

    @Test
    public void appendDataViewDefinitionCreatesTheListEvenForNull() {
        PredixMobileConfiguration.appendDataViewDefinition(null);
        // Appending null creates the empty list but adds nothing to it.
        assertEquals(Collections.emptyList(), PredixMobileConfiguration.dataViewDefinitions);

        PredixMobileConfiguration.addDefaultDocToCommandViewDefinition();
        assertEquals(1, PredixMobileConfiguration.dataViewDefinitions.size());
    }

    @Test
    public void replicationChannelsIgnoreNullAndDuplicates() {
        PredixMobileConfiguration.appendReplicationChannel("assets");
        PredixMobileConfiguration.appendReplicationChannel("assets");
        PredixMobileConfiguration.appendReplicationChannel(null);
        // Comparing against a singleton set shows the channels form a set, so the duplicate and
        // the null leave one entry.
        assertEquals(Collections.singleton("assets"), PredixMobileConfiguration.defaultPullReplicationChannels);

        PredixMobileConfiguration.removeReplicationChannel(null);
        // Removing null is ignored, and removing the one channel leaves the set empty.
        PredixMobileConfiguration.removeReplicationChannel("assets");
        assertTrue(PredixMobileConfiguration.defaultPullReplicationChannels.isEmpty());
    }

    @Test
    public void addNewFilterIgnoresANullNameButStoresANullFilter() {
        PushReplicationFilter filter = (document, parameters) -> true;
        PredixMobileConfiguration.addNewFilter(null, filter);
        assertTrue(PredixMobileConfiguration.pushReplicationFilterDefinitions.isEmpty());

        PredixMobileConfiguration.addNewFilter("mine", filter);
        // A null filter under an existing name replaces the stored filter, leaving the key mapped
        // to null.
        PredixMobileConfiguration.addNewFilter("mine", null);
        assertTrue(PredixMobileConfiguration.pushReplicationFilterDefinitions.containsKey("mine"));
        assertNull(PredixMobileConfiguration.pushReplicationFilterDefinitions.get("mine"));
    }
}

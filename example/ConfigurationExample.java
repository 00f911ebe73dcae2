/*
 * Loads the configuration from the folder given as the only argument, with a map as the
 * preferences store, and prints the resulting settings and stored preferences. It then builds
 * three sample documents (a plain asset, a deleted asset and a command that targets both) and runs
 * each document through each data view that loading installs, printing every emitted row.
 */
import com.ge.predix.mobile.core.ConfigurationPreferences;
import com.ge.predix.mobile.core.DBViewDefinition;
import com.ge.predix.mobile.core.PredixMobileConfiguration;
import com.ge.predix.mobile.core.Version;
import com.ge.predix.mobile.util.URLUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Plays the calling app: loads config.properties from the folder given as the one argument, then
 * runs the default data views over a few documents.
 */
public class ConfigurationExample {

    /**
     * The app's own preferences store, kept in a map.
     */
    static class MapPreferences implements ConfigurationPreferences {
        /**
         * A TreeMap iterates in key order, so the preferences printed below come out sorted by
         * key.
         */
        final Map<String, String> values = new TreeMap<>();

        @Override
        public String getString(String key) {
            // Returning null for an absent key is how the loader tells a setting has not been
            // stored yet.
            return values.get(key);
        }

        @Override
        public void putString(String key, String value) {
            values.put(key, value);
        }
    }

    public static void main(String[] args) {
        MapPreferences preferences = new MapPreferences();
        // A missing argument fails here with an ArrayIndexOutOfBoundsException, before anything is
        // loaded.
        PredixMobileConfiguration.baseAssetFolderPath = args[0];
        // The provider must be set before loading, because loading reads it to decide where
        // PREFERENCES settings go.
        PredixMobileConfiguration.ConfigurationPreferencesProvider = preferences;
        PredixMobileConfiguration.loadConfiguration();

        System.out.println("server endpoint: " + PredixMobileConfiguration.getServerEndpoint());
        System.out.println("hybrid UI enabled: " + PredixMobileConfiguration.isHybridUIDBEnabled);
        System.out.println("hybrid UI updates allowed: " + PredixMobileConfiguration.isHybridUIUpdatesAllowed);
        System.out.println("preferences: " + preferences.values);

        Map<String, Object> asset = document("asset-1", "asset");
        Map<String, Object> deleted = document("asset-2", "asset");
        // The type view emits nothing for a document marked deleted, so this asset gives no row
        // there.
        deleted.put("_deleted", true);
        Map<String, Object> command = document("command-1", "Command");
        // Each listed id becomes one row of the command view, keyed by the target id with the
        // command id as value.
        command.put("targetedDocuments", new ArrayList<Object>(Arrays.asList("asset-1", "asset-2")));
        List<Map<String, Object>> documents = Arrays.asList(asset, deleted, command);

        for(DBViewDefinition view : PredixMobileConfiguration.dataViewDefinitions) {
            for(Map<String, Object> document : documents) {
                view.mapFunction(document, (key, value) -> System.out.println(view.getViewName() + ": " + key + " -> " + value));
            }
        }

        // The separator is appended only when the path does not already end with one.
        System.out.println("asset folder: " + URLUtil.addSeperatorAtTheEnd(args[0]));
        System.out.println("version: " + Version.BuildVersion);
    }

    private static Map<String, Object> document(String id, String type) {
        Map<String, Object> document = new HashMap<>();
        document.put("_id", id);
        document.put("type", type);
        return document;
    }
}

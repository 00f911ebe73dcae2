package com.ge.predix.mobile.core;

import com.ge.predix.mobile.core.PredixMobileConfiguration.ConfigurationLocation;
import com.ge.predix.mobile.logging.PredixSDKLogger;
import com.ge.predix.mobile.util.URLUtil;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Reads config.properties from baseAssetFolderPath and applies its settings to
 * PredixMobileConfiguration.
 */
class CoreConfigurationLoader {

    static void loadConfiguration() {
        String path = URLUtil.addSeperatorAtTheEnd(PredixMobileConfiguration.baseAssetFolderPath)
                + PredixMobileConfiguration.configurationPropertiesFilename;
        Properties properties = new Properties();
        try(InputStream in = new FileInputStream(path)) {
            properties.load(in);
        }
        catch(IOException e) {
            throw new IllegalStateException("Unable to read configuration file " + path, e);
        }

        // These settings have no field here; reading them still stores them in the preferences
        // when that is their destination.
        readSetting(properties, PredixMobileConfiguration.wipeDBSetting, PredixMobileConfiguration.wipeSettingsConfigLocation);
        readSetting(properties, PredixMobileConfiguration.pmappDocumentNameKey, PredixMobileConfiguration.pmappDocumentNameConfigLocation);
        readSetting(properties, PredixMobileConfiguration.pmappDocumentVersionKey, PredixMobileConfiguration.pmappDocumentVersionConfigLocation);

        String hybridUIEnabled = readSetting(properties, PredixMobileConfiguration.hybridUIFlagKey, PredixMobileConfiguration.hybridUIFlagConfigLocation);
        if(null != hybridUIEnabled) {
            PredixMobileConfiguration.isHybridUIDBEnabled = Boolean.parseBoolean(hybridUIEnabled);
        }

        String hybridUIAllowUpdates = readSetting(properties, PredixMobileConfiguration.hybridUIAllowUpdatesKey, PredixMobileConfiguration.hybridUIAllowUpdatesConfigLocation);
        if(null != hybridUIAllowUpdates) {
            PredixMobileConfiguration.isHybridUIUpdatesAllowed = Boolean.parseBoolean(hybridUIAllowUpdates);
        }

        String loggingLevel = readSetting(properties, PredixMobileConfiguration.loggingLevelConfigKey, PredixMobileConfiguration.defaultLoggingLevelConfigLocation);
        if(null != loggingLevel) {
            PredixSDKLogger.setLoggingLevel(loggingLevel);
        }

        String serverEndpoint = readSetting(properties, PredixMobileConfiguration.serverEndpointConfigKey, PredixMobileConfiguration.serverEndpointConfigLocation);
        if(null != serverEndpoint) {
            PredixMobileConfiguration.setServerEndpoint(serverEndpoint);
        }
    }

    /**
     * Reads a setting from its destination. A PREFERENCES setting is first stored in the
     * preferences from the file, unless the preferences already hold it. With no preferences
     * provider set, every setting is read from the file.
     *
     * @return The setting's value, or null if it is found nowhere.
     */
    private static String readSetting(Properties properties, String key, ConfigurationLocation location) {
        ConfigurationPreferences preferences = PredixMobileConfiguration.ConfigurationPreferencesProvider;
        if(ConfigurationLocation.PREFERENCES != location || null == preferences) {
            return properties.getProperty(key);
        }

        if(null == preferences.getString(key) && properties.containsKey(key)) {
            preferences.putString(key, properties.getProperty(key));
        }
        return preferences.getString(key);
    }
}

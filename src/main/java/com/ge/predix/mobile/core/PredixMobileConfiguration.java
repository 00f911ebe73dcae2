package com.ge.predix.mobile.core;

import com.ge.predix.mobile.util.URLUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Process-wide settings held in static fields. A change here is seen by every caller, and nothing
 * in this class synchronizes access.
 */
public class PredixMobileConfiguration {

    /**
     * Destination for configuration data
     */
    public enum ConfigurationLocation {
        PROPERTIES,
        PREFERENCES
    }

    public static ConfigurationLocation wipeSettingsConfigLocation = ConfigurationLocation.PROPERTIES;
    public static ConfigurationLocation pmappDocumentNameConfigLocation = ConfigurationLocation.PROPERTIES;
    public static ConfigurationLocation pmappDocumentVersionConfigLocation = ConfigurationLocation.PROPERTIES;
    public static ConfigurationLocation hybridUIFlagConfigLocation = ConfigurationLocation.PROPERTIES;
    public static ConfigurationLocation hybridUIAllowUpdatesConfigLocation = ConfigurationLocation.PROPERTIES;
    public static ConfigurationLocation defaultLoggingLevelConfigLocation = ConfigurationLocation.PREFERENCES;
    public static ConfigurationLocation serverEndpointConfigLocation = ConfigurationLocation.PREFERENCES;

    public static String defaultDatabaseName = "pm";
    public static String defaultHybridUIDatabaseName = "hybridui";
    public static boolean isHybridUIDBEnabled = false;
    public static boolean isHybridUIUpdatesAllowed = true;

    public static String authenticationScheme = "gepredixgo";

    public static String authenticationGrantIndicator = "authorization_grant";

    public static String userSessionURLPath = "/pg/session/active";

    public static String loginURLPath = "/pg/session/create";

    public static String logoutURLPath = "/pg/session/logout";

    public static final String authorizeWithTokenURI = "/pg/session/create_by_token";

    public static String dataReplicationURLPath = "/pg/data";

    /**
     * Copies the value userSessionURLPath holds at class initialization. Assigning
     * userSessionURLPath later does not change this field.
     */
    public static String authorizationCheckURLPath = userSessionURLPath;
    public static Integer authorizationCheckAuthorizedStatusCode = 200;
    /**
     * Arrays.asList gives a fixed-size list. Set works, but add or remove throws
     * UnsupportedOperationException, so assign a new list to change its size.
     */
    public static List<Integer> authorizationCheckValidStatusCodes = Arrays.asList(200, 302);

    public static String userSessionUsernameKey = "name";

    public static String userSessionAuthenticatedKey = "ok";

    public static String userSessionDatabaseNameKey = "db";

    public static String pmAppDocumentWebAppNameKey = "starter";

    public static String pmAppDocumentOfflineAppNameKey = "offline";

    public static String pmAppDocumentDependenciesKey = "dependencies";

    public static String API_HOST = "pmapi";

    public static String seriousErrorDefaultMessage = "A serious error was encountered";

    public static int replicationFailureMaxRetryAttempts = 10; // The maximum number of times Predix Mobile will attempt to restart replication for a given database if replication fails.
    public static int replicationFailureRetryRecoveryTime = 300000;

    public static String seriousErrorPage = "SeriousError.html";

    public static String wwwFolderName = "www";

    public static String baseAssetFolderPath = null;


    /*
    Configuration Data
    */

    public static String loggingLevelConfigKey = "logging_level";

    public static String serverEndpointConfigKey = "server_hostname";

    public static String configurationPropertiesFilename = "config.properties";

    public static String secureStoragePropertiesFilename = "securestorage.properties";

    public static String configurationBundleName = "PMBundle";


    /*
      Additional Parameters
    */


    /**
     * List of all boot services that should be registered before the Predix Mobile Service.
     * Boot Services that are declared by Plugins are automatically discovered and don't
     * need to be added here. This variable allows apps to specify other services that
     * should be registered to ensure services become available during available bootstrapping phases
     *
     * The classes specified in this list must implement com.ge.predix.mobile.boot.extensibility.BaseBootService
     */
    public static List<Class> additionalBootServicesToRegister = null;

    /**
     * List of all of the default views that should be initialized for all couch databases
     */
    public static List<DBViewDefinition> dataViewDefinitions = null;

    /**
     * Set of all default channels that the data replication worker will immediately create a
     * pull replicator for in order to pull remote data locally.
     */
    public static Set<String> defaultPullReplicationChannels = new HashSet<String>();

    /**
     * Map of all default filters to be defined on all Couch databases.
     *
     * This map is defined as follows:
     *      Key -> The name of the filter to create (This is the same name that is used as the value of the _filter push replication parameter)
     *      Object -> A Push Replication filter that will be called on each document that is analyzed during push replication
     */
    public static Map<String,PushReplicationFilter> pushReplicationFilterDefinitions = new HashMap<String,PushReplicationFilter>();

    /**
     * The name of the default filter that should be applied to local push replication.
     */
    public static String defaultPushReplicationFilterName;

    /**
     * Parameters that should always be sent to the defaultPushReplicationFilterName.
     */
    public static Map<String, Object> defaultPushReplicationFilterParameters;

    /*
      Platform Specific Starting Configuration
    */

    public static String pmappDocumentNameKey = "pmapp_name";

    public static String wipeDBSetting = "wipeDBOnNewUser";

    public static String pmappDocumentVersionKey = "pmapp_version";

    public static String hybridUIFlagKey = "hybrid_ui_enabled";

    public static String hybridUIAllowUpdatesKey = "hybrid_ui_allow_updates";

    public static ConfigurationPreferences ConfigurationPreferencesProvider;

    public static BootRestartWorkflowTask additionalBootRestartWorkflow = null;

    /**
     * Starts as the empty string rather than null, so getServerEndpoint returns "" until an
     * endpoint is set.
     */
    private static String serverEndpoint = "";
    public static String getServerEndpoint() {
        return serverEndpoint;
    }
    static void setServerEndpoint(String endpoint) {
        serverEndpoint = URLUtil.normalizeURL(endpoint);
    }

    private static String oAuthEndpoint = null;
    public static String getOAuthEndpoint() {
        return oAuthEndpoint;
    }
    static void setOAuthEndpoint(String endpoint) {
        oAuthEndpoint = endpoint;
    }

    private static boolean allowBiometricAuthentication = false;

    public static void setAllowBiometricAuthentication(boolean state) {
        allowBiometricAuthentication = state;
    }
    public static boolean getAllowBiometricAuthentication() {
        return allowBiometricAuthentication;
    }


    /**
     * Appends the specified data view definition to the set of data view definitions that Predix
     * Mobile will always keep up to date for all local couch databases.
     * @param view
     *         The data view definition to append to the default data view definition set.
     */
    public static void appendDataViewDefinition(DBViewDefinition view) {
        // The list is created before the null check. After any call, even with a null view,
        // dataViewDefinitions is non-null.
        if(null == dataViewDefinitions) {
            dataViewDefinitions = new ArrayList<>();
        }

        if(null == view) {
            return;
        }

        dataViewDefinitions.add(view);
    }

    /**
     * Appends the specified channel to the default replication channel set.
     * @param channel
     *         The channel to add to the default replication channels list
     */
    public static void appendReplicationChannel(String channel) {
        // A null channel is ignored. Adding a channel already in the set leaves the set unchanged.
        if(null == channel) {
            return;
        }

        defaultPullReplicationChannels.add(channel);
    }

    /**
     * Removes the specified channel from the default replication channel set.
     * @param channel
     *         The channel to remove from the default replication channels list
     */
    public static void removeReplicationChannel(String channel) {
        // A null channel is ignored, and removing a channel not in the set does nothing.
        if(null == channel) {
            return;
        }

        defaultPullReplicationChannels.remove(channel);
    }

    /**
     * Adds a new push replication filter to the set of filter definitions.
     *
     * @param filterName
     *         The name of the filter
     * @param filter
     *         The push replication method to use for this filter
     */
    public static void addNewFilter(String filterName, PushReplicationFilter filter) {
        // A null name is ignored, but a null filter is still stored. A name already present has
        // its filter replaced.
        if(null == filterName) {
            return;
        }

        pushReplicationFilterDefinitions.put(filterName, filter);
    }

    /**
     * The default views are added only after the loader has run. Every call appends both default
     * views again, since appendDataViewDefinition does not check for duplicates.
     */
    public static void loadConfiguration() {
        CoreConfigurationLoader.loadConfiguration();

        //make default view definitions
        addDefaultViewDefinition();
    }

    /**
     * Adds all default views to configuration that will always be defined on any new or migrated database
     */
    public static void addDefaultViewDefinition() {
        addDefaultDocumentTypeViewDefinition();
        addDefaultDocToCommandViewDefinition();
    }

    private static void addDefaultDocumentTypeViewDefinition() {
        DBViewDefinition typeView = new DBViewDefinition() {
            @Override
            public void mapFunction(Map<String, Object> properties, DBViewEmitter emitter) {
                // Emits type -> _id for every typed document not marked deleted. A missing
                // _deleted counts as not deleted, and when present it must be a Boolean.
                if(    properties.containsKey("type")
                        && (    !properties.containsKey("_deleted")
                        ||  !( (Boolean)properties.get("_deleted") ))) {
                    String type = (String)properties.get("type");
                    String id = (String)properties.get("_id");
                    emitter.emit(type, id);
                }
            }

            @Override
            public String getViewName() {
                return "views/type";
            }

            @Override
            public String getViewVersion() {
                return "1.0"; //NOTE: Do not change this unless views definitions are actually modified
            }
        };
        PredixMobileConfiguration.appendDataViewDefinition(typeView);
    }

    public static void addDefaultDocToCommandViewDefinition() {
        DBViewDefinition commandView = new DBViewDefinition() {
            @Override
            public void mapFunction(Map<String, Object> document, DBViewEmitter emitter) {
                // The type match ignores case, so "Command" also qualifies. Each entry of
                // targetedDocuments becomes its own row, keyed by the targeted id with the
                // command's _id as value. A command listing three documents emits three rows, and
                // a null list emits none.
                String type = (String)document.get("type");
                if(type != null && type.equalsIgnoreCase("command") && document.containsKey("targetedDocuments")) {
                    @SuppressWarnings("unchecked")
                    ArrayList<Object> targetedDocuments = (ArrayList<Object>)document.get("targetedDocuments");

                    if(targetedDocuments != null) {
                        for(Object docID : targetedDocuments) {
                            emitter.emit(docID, document.get("_id"));
                        }
                    }
                }
            }

            @Override
            public String getViewName() {
                return "views/relatedCommandDocuments";
            }

            @Override
            public String getViewVersion() {
                return "1.0"; //NOTE: Do not change this unless views definitions are actually modified
            }
        };
        PredixMobileConfiguration.appendDataViewDefinition(commandView);
    }
}

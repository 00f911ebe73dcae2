package com.ge.predix.mobile.core;

import java.util.Map;

/**
 * A data view that Predix Mobile keeps up to date on every local couch database.
 */
public interface DBViewDefinition {
    /**
     * Called for each document of the database; emits the view's rows through the emitter.
     */
    void mapFunction(Map<String, Object> document, DBViewEmitter emitter);

    String getViewName();

    String getViewVersion();
}

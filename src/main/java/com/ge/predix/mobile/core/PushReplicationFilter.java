package com.ge.predix.mobile.core;

import java.util.Map;

/**
 * Called on each document analyzed during push replication. The app hands it in.
 */
public interface PushReplicationFilter {
    /**
     * @param document
     *         The document being pushed
     * @param parameters
     *         The filter parameters sent with the push replication
     *
     * @return Whether or not the document is pushed.
     */
    boolean filter(Map<String, Object> document, Map<String, Object> parameters);
}

package com.ge.predix.mobile.core;

/**
 * Receives the rows a view's map function emits. The database that runs the views hands it in.
 */
public interface DBViewEmitter {
    void emit(Object key, Object value);
}

// Stand-in for the Firebase Realtime Database client: the database server cannot be had here, so
// this client reads a node over HTTP as "<firebase_database_url>/<path>.json" and hands the JSON
// to the listener as snapshots.
package com.google.firebase.database;

import java.util.Map;

/**
 * The value of one node as the JSON held it: String, Long, Double, Boolean, Map, List, or null
 * when the node is absent.
 */
public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    /** The child node of that name; its value is null when there is no such child. */
    public DataSnapshot child(String name) {
        // The name is looked up as one key, so "a/b" finds nothing here, while Firebase's
        // DataSnapshot.child walks each segment of a slash-separated path.
        Object childValue = null;
        if (value instanceof Map) {
            childValue = ((Map<?, ?>) value).get(name);
        }
        return new DataSnapshot(childValue);
    }

    public Object getValue() {
        return value;
    }
}

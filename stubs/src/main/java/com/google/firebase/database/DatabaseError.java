// Stand-in for the Firebase Realtime Database client: the database server cannot be had here, so
// this client reads a node over HTTP as "<firebase_database_url>/<path>.json" and hands the JSON
// to the listener as snapshots.
package com.google.firebase.database;

/**
 * Why a read failed: the server could not be reached, answered with an HTTP error, or sent
 * something that is not JSON.
 */
public class DatabaseError {
    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "DatabaseError: " + message;
    }
}

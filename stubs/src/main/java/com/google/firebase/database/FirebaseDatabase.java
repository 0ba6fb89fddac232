// Stand-in for the Firebase Realtime Database client: the database server cannot be had here, so
// this client reads a node over HTTP as "<firebase_database_url>/<path>.json" and hands the JSON
// to the listener as snapshots.
package com.google.firebase.database;

import android.content.Context;

import com.google.firebase.provider.FirebaseInitProvider;

/**
 * Entry point. The database URL is the string resource firebase_database_url.
 */
public class FirebaseDatabase {
    private static FirebaseDatabase instance;

    private final String url;

    private FirebaseDatabase(String url) {
        this.url = url;
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            Context context = FirebaseInitProvider.getApplicationContext();
            if (context == null) {
                throw new IllegalStateException("FirebaseInitProvider is not registered in the manifest");
            }
            int id = context.getResources().getIdentifier("firebase_database_url", "string", context.getPackageName());
            if (id == 0) {
                throw new IllegalStateException("The string resource firebase_database_url is missing");
            }
            instance = new FirebaseDatabase(context.getString(id));
        }
        return instance;
    }

    /** The node at that path, e.g. "SS_007_Video". */
    public DatabaseReference getReference(String path) {
        // The path is used as given, while the Firebase client throws DatabaseException for a path
        // holding '.', '#', '$', '[' or ']'.
        return new DatabaseReference(url, path);
    }
}

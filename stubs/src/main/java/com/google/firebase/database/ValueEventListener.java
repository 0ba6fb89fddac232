// Stand-in for the Firebase Realtime Database client: the database server cannot be had here, so
// this client reads a node over HTTP as "<firebase_database_url>/<path>.json" and hands the JSON
// to the listener as snapshots.
package com.google.firebase.database;

/**
 * Receives the result of a read, on the main thread.
 */
public interface ValueEventListener {
    void onDataChange(DataSnapshot dataSnapshot);

    void onCancelled(DatabaseError databaseError);
}

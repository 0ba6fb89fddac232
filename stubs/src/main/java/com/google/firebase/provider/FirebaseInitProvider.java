// Stand-in for Firebase's start-up provider: it runs before any activity and keeps the application
// Context for FirebaseDatabase.getInstance(), which takes none.
package com.google.firebase.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * Registered in the manifest (not exported), so the system creates it when the process starts.
 * It serves no data.
 */
public class FirebaseInitProvider extends ContentProvider {
    private static Context applicationContext;

    /** The application Context, or null when the provider is not registered in the manifest. */
    public static Context getApplicationContext() {
        return applicationContext;
    }

    @Override
    public boolean onCreate() {
        // Only the application Context is kept here, while Firebase's provider initializes the
        // default FirebaseApp at this point.
        applicationContext = getContext().getApplicationContext();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}

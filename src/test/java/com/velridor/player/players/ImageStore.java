/*
 * Serves the media store authority with an images table on top of MediaStoreProvider, so the app's
 * insert, write and publish steps for an image succeed in tests. An image insert takes the next id
 * from a counter and registers an in-memory output stream with Robolectric's resolver for the
 * returned URI. An update on an image URI reports one row without storing anything, and every
 * other URI goes to MediaStoreProvider.
 */
package com.velridor.player.players;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentUris;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.MediaStore;

import mediastore.MediaStoreProvider;

import org.robolectric.Robolectric;

import java.io.ByteArrayOutputStream;

/**
 * The media store stand-in with the images table the system's store also has, for the images the
 * app inserts (MediaStore.Images.Media.insertImage: insert, write, publish). Like the system's
 * store before Android 10, it takes an image only from an app that may write the storage.
 */
public class ImageStore extends MediaStoreProvider {
    /**
     * The last image id handed out; it starts at 0, so the first image gets id 1.
     */
    private int images;

    /** Registers it in place of the plain stand-in, over the external storage. */
    public static void register() {
        Robolectric.setupContentProvider(ImageStore.class, MediaStore.AUTHORITY);
    }

    private static boolean isImage(Uri uri) {
        return uri.getPath().contains("/images/");
    }

    /** A new image row; the picture written to it is kept in memory, where Robolectric's resolver takes it. */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (!isImage(uri)) {
            return super.insert(uri, values);
        }
        // Throws SecurityException when the caller lacks write permission, which is how
        // HomeDrawerTest gets a share with no image.
        getContext().enforceCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, "images are written to the storage");
        Uri image = ContentUris.withAppendedId(uri, ++images);
        // openOutputStream on the returned URI then yields this in-memory stream, so the picture's
        // bytes have somewhere to go.
        shadowOf(getContext().getContentResolver()).registerOutputStream(image, new ByteArrayOutputStream());
        return image;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Counts an image update as one row changed, so the publishing step after the write
        // reports success.
        return isImage(uri) ? 1 : super.update(uri, values, selection, selectionArgs);
    }
}

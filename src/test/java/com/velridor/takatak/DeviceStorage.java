package com.velridor.takatak;

import android.os.Environment;

import androidx.core.content.FileProvider;

import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

/** The storage of a device for one test: Download lies in the external storage root, as on a phone. */
public final class DeviceStorage {
    private DeviceStorage() {
    }

    /**
     * Lays the public folders into the external storage root and makes FileProvider forget the
     * roots an earlier test's storage folders gave it. Returns Download/<folder>.
     */
    public static File downloads(String folder) throws Exception {
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), folder);
    }
}

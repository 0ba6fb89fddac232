// Stand-in for the Firebase Realtime Database client: the database server cannot be had here, so
// this client reads a node over HTTP as "<firebase_database_url>/<path>.json" and hands the JSON
// to the listener as snapshots.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * One node of the database.
 */
public class DatabaseReference {
    private final String databaseUrl;
    private final String path;

    DatabaseReference(String databaseUrl, String path) {
        this.databaseUrl = databaseUrl;
        this.path = path;
    }

    /**
     * Reads the node once, off the main thread, and reports on the main thread: onDataChange with
     * the node's value (null when the node does not exist), or onCancelled when the server cannot
     * be reached, answers other than 200, or sends something that is not JSON.
     */
    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Every call makes a fresh HTTP GET with no cache or offline persistence,
                    // while the Firebase client can answer a single-value read from its local
                    // cache.
                    final Object value = toValue(new JSONTokener(get(databaseUrl + "/" + path + ".json")).nextValue());
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDataChange(new DataSnapshot(value));
                        }
                    });
                } catch (Exception e) {
                    // A network failure ends in onCancelled here, while the Firebase client keeps
                    // the listener waiting until it reconnects and calls onCancelled mainly when
                    // access is denied.
                    final DatabaseError error = new DatabaseError(e.toString());
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onCancelled(error);
                        }
                    });
                }
            }
        }).start();
    }

    private static String get(String address) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        try {
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " from " + address);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    /**
     * JSON to the value types of the real client: objects become Maps, arrays Lists, whole numbers
     * Long, other numbers Double, and JSON null becomes null.
     */
    private static Object toValue(Object json) throws JSONException {
        if (json == JSONObject.NULL) {
            return null;
        }
        if (json instanceof JSONObject) {
            JSONObject object = (JSONObject) json;
            Map<String, Object> map = new HashMap<>();
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, toValue(object.get(key)));
            }
            return map;
        }
        if (json instanceof JSONArray) {
            JSONArray array = (JSONArray) json;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(toValue(array.get(i)));
            }
            return list;
        }
        if (json instanceof Integer || json instanceof Long) {
            return ((Number) json).longValue();
        }
        if (json instanceof Number) {
            return ((Number) json).doubleValue();
        }
        return json;
    }
}

/*
 * Stand-in for the device's media store (the system's MediaStore provider), which cannot be had
 * under Robolectric. Registered under MediaStore.AUTHORITY, it answers the video table
 * (content://media/external/video/media and .../media/<id>): before each query it adds the .mp4
 * files found under its folder (by default the external storage directory) that it has not seen,
 * in the order of their dates, so ids follow the date added as on a device. Duration and
 * resolution are read from each file's own header (mvhd, tkhd), size and date from the file.
 * Rows are deleted when asked; files are neither deleted nor written. Thumbnails are not served.
 * Queries and deletes take turns, so a scan under way never adds back a row deleted meanwhile.
 */
package mediastore;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.MediaStore.Video.Media;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class MediaStoreProvider extends ContentProvider {
    private static final String TABLE = "video";

    private File root;
    private SQLiteDatabase db;

    /** Registers the media store for the files under root, as the system's provider is found. */
    public static MediaStoreProvider register(File root) {
        MediaStoreProvider provider = Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        provider.root = root;
        return provider;
    }

    @Override
    public boolean onCreate() {
        root = Environment.getExternalStorageDirectory();
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE " + TABLE + " (" + Media._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + Media.DATA + " TEXT UNIQUE, " + Media.DISPLAY_NAME + " TEXT, " + Media.TITLE + " TEXT, "
                + Media.ALBUM + " TEXT, " + Media.ARTIST + " TEXT, " + Media.BUCKET_DISPLAY_NAME + " TEXT, "
                + Media.MIME_TYPE + " TEXT, " + Media.SIZE + " INTEGER, " + Media.DURATION + " INTEGER, "
                + Media.WIDTH + " INTEGER, " + Media.HEIGHT + " INTEGER, " + Media.RESOLUTION + " TEXT, "
                + Media.DATE_ADDED + " INTEGER, " + Media.DATE_MODIFIED + " INTEGER)");
        return true;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        scan();
        if (isRow(uri)) {
            selection = DatabaseUtils.concatenateWhere(selection, Media._ID + " = " + ContentUris.parseId(uri));
        }
        // Every URI under the authority is answered from the one video table, whatever its volume
        // or media type, whereas the system's provider routes images, audio, files and each volume
        // to their own tables.
        return db.query(TABLE, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        if (isRow(uri)) {
            selection = DatabaseUtils.concatenateWhere(selection, Media._ID + " = " + ContentUris.parseId(uri));
        }
        return db.delete(TABLE, selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return isRow(uri) ? "vnd.android.cursor.item/video" : "vnd.android.cursor.dir/video";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Rows come only from the scan here; the system's media store accepts inserts and updates
        // from apps allowed to write them.
        throw new UnsupportedOperationException("the stand-in media store only scans its folder");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("the stand-in media store only scans its folder");
    }

    private static boolean isRow(Uri uri) {
        return uri.getLastPathSegment() != null && uri.getLastPathSegment().matches("\\d+");
    }

    /** Adds the files not yet known, oldest first, as the media scanner does. */
    private void scan() {
        List<File> files = new ArrayList<>();
        collect(root, files);
        files.sort(Comparator.comparingLong(File::lastModified).thenComparing(File::getPath));
        for (File file : files) {
            long[] info = probe(file);
            String name = file.getName();
            ContentValues values = new ContentValues();
            values.put(Media.DATA, file.getAbsolutePath());
            values.put(Media.DISPLAY_NAME, name);
            values.put(Media.TITLE, name.substring(0, name.lastIndexOf('.')));
            values.put(Media.ALBUM, file.getParentFile().getName());
            values.put(Media.BUCKET_DISPLAY_NAME, file.getParentFile().getName());
            values.put(Media.MIME_TYPE, "video/mp4");
            values.put(Media.SIZE, file.length());
            values.put(Media.DURATION, info[0]);
            values.put(Media.WIDTH, info[1]);
            values.put(Media.HEIGHT, info[2]);
            values.put(Media.RESOLUTION, info[1] + "x" + info[2]);
            // Both dates come from the file's last-modified time, whereas on a device the date
            // added is when the row was made.
            values.put(Media.DATE_ADDED, file.lastModified() / 1000);
            values.put(Media.DATE_MODIFIED, file.lastModified() / 1000);
            // A path already in the table is skipped, so a file changed after its first scan keeps
            // its old size, duration and dates, unlike the system's scanner, which updates the row
            // of a changed file.
            db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_IGNORE);
        }
    }

    private static void collect(File dir, List<File> files) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) return;
        for (File child : children) {
            if (child.isDirectory()) {
                collect(child, files);
            } else if (child.getName().toLowerCase().endsWith(".mp4")) {
                files.add(child);
            }
        }
    }

    /** {duration in ms, width, height} from the movie header and the first visual track header. */
    static long[] probe(File file) {
        long[] info = new long[3];
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            boxes(in, 0, in.length(), info);
        } catch (IOException e) {
            // A file that is not an mp4 keeps zeros, as the scanner leaves what it cannot read.
        }
        return info;
    }

    private static void boxes(RandomAccessFile in, long start, long end, long[] info) throws IOException {
        long at = start;
        while (at + 8 <= end) {
            in.seek(at);
            long size = in.readInt() & 0xffffffffL;
            byte[] type = new byte[4];
            in.readFully(type);
            String kind = new String(type, "ISO-8859-1");
            long header = 8;
            if (size == 1) {
                size = in.readLong();
                header = 16;
            } else if (size == 0) {
                size = end - at;
            }
            if (size < header) return;
            if (kind.equals("moov") || kind.equals("trak")) {
                boxes(in, at + header, at + size, info);
            } else if (kind.equals("mvhd")) {
                int version = in.readUnsignedByte();
                in.skipBytes(3 + (version == 1 ? 16 : 8));
                long timescale = in.readInt() & 0xffffffffL;
                long duration = version == 1 ? in.readLong() : in.readInt() & 0xffffffffL;
                info[0] = timescale == 0 ? 0 : duration * 1000 / timescale;
            } else if (kind.equals("tkhd") && info[1] == 0) {
                int version = in.readUnsignedByte();
                in.skipBytes(3 + (version == 1 ? 32 : 20) + 52);
                info[1] = in.readInt() >>> 16;
                info[2] = in.readInt() >>> 16;
            }
            at += size;
        }
    }
}

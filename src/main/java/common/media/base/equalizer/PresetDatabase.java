/*
 * Stores presets in one SQLite table, one row per preset with a unique name and five band columns,
 * and maps rows to EqualizerPreset objects and back. Callers load the list with getPresets, then
 * pass its objects to addPreset, renamePreset or deletePreset. These write to the database and
 * bring the object's id or name in line with its row.
 */
package common.media.base.equalizer;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's equalizer presets. Names are UNIQUE, so storing or renaming to a name already taken
 * throws SQLite's constraint exception, whose message starts with "UNIQUE".
 */
public class PresetDatabase extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "equalizer_presets.db";
    public static final int DATABASE_VERSION = 1;
    public static final String TABLE_PRESETS = "presets";
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_NAME = "name";
    /**
     * Index i is the column for band i. onCreate, getPresets and addPreset all pair bandN with
     * getBandNLevel through this array.
     */
    public static final String[] COLUMN_BANDS = {"band0", "band1", "band2", "band3", "band4"};

    public PresetDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_PRESETS + " ("
                + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COLUMN_NAME + " TEXT NOT NULL UNIQUE, "
                + COLUMN_BANDS[0] + " INTEGER NOT NULL, "
                + COLUMN_BANDS[1] + " INTEGER NOT NULL, "
                + COLUMN_BANDS[2] + " INTEGER NOT NULL, "
                + COLUMN_BANDS[3] + " INTEGER NOT NULL, "
                + COLUMN_BANDS[4] + " INTEGER NOT NULL)");
    }

    /**
     * SQLiteOpenHelper calls this only when DATABASE_VERSION is above the stored version, so while
     * it stays 1 this never runs.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * In the order they were stored, so index 0 is always the oldest preset. Never null.
     */
    public List<EqualizerPreset> getPresets() {
        List<EqualizerPreset> presets = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        // Ordered by _id. With AUTOINCREMENT, ids only grow and a deleted preset's id is not
        // reused, so later presets always sort after earlier ones.
        Cursor cursor = db.query(TABLE_PRESETS, null, null, null, null, null, COLUMN_ID);
        while (cursor.moveToNext()) {
            presets.add(new EqualizerPreset(
                    cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_ID)),
                    cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_NAME)),
                    cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_BANDS[0])),
                    cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_BANDS[1])),
                    cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_BANDS[2])),
                    cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_BANDS[3])),
                    cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_BANDS[4]))));
        }
        // Only the cursor is closed; the database object stays open and is owned by the helper.
        cursor.close();
        return presets;
    }

    /**
     * Throws android.database.SQLException when the name is taken.
     */
    public void addPreset(EqualizerPreset preset) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_NAME, preset.getName());
        values.put(COLUMN_BANDS[0], preset.getBand0Level());
        values.put(COLUMN_BANDS[1], preset.getBand1Level());
        values.put(COLUMN_BANDS[2], preset.getBand2Level());
        values.put(COLUMN_BANDS[3], preset.getBand3Level());
        values.put(COLUMN_BANDS[4], preset.getBand4Level());
        // insertOrThrow throws instead of returning -1, so id is assigned only on success. A
        // preset whose insert failed keeps its old id, for example -1.
        preset.id = getWritableDatabase().insertOrThrow(TABLE_PRESETS, null, values);
    }

    /**
     * update throws, unlike insert, so a taken name reaches the caller as an exception.
     */
    public void renamePreset(EqualizerPreset preset, String newName) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_NAME, newName);
        // Matches by id, so a preset never stored (id -1) updates no row; the name assignment
        // below still runs.
        getWritableDatabase().update(TABLE_PRESETS, values, COLUMN_ID + " = ?", new String[]{String.valueOf(preset.getId())});
        // Runs only after update returns, so when the name is taken the exception skips this line
        // and the object keeps the name its row still has.
        preset.name = newName;
    }

    public void deletePreset(EqualizerPreset preset) {
        // Removes the row only. The object and any list holding it are left as they were, so the
        // caller drops it from its own list.
        getWritableDatabase().delete(TABLE_PRESETS, COLUMN_ID + " = ?", new String[]{String.valueOf(preset.getId())});
    }
}

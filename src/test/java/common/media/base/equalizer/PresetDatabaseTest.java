/*
 * Tests PresetDatabase against its real SQLite storage under Robolectric: a taken name is refused
 * both when adding a preset and when renaming one. A failed rename leaves the preset object's name
 * unchanged, and a second PresetDatabase instance reads back only the two presets that were
 * stored, in the order they were added.
 */
package common.media.base.equalizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteConstraintException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PresetDatabaseTest {

    private static EqualizerPreset preset(String name) {
        // Presets made here differ only by name, so any refusal comes from the name.
        return new EqualizerPreset(-1, name, 300, 0, 0, 0, -300);
    }

    @Test
    public void takenNamesAreRefusedOnInsertAndRenameWithSqliteUniqueMessage() {
        PresetDatabase store = new PresetDatabase(RuntimeEnvironment.getApplication());
        store.addPreset(preset("Rock"));
        EqualizerPreset pop = preset("Pop");
        store.addPreset(pop);

        // The exception comes from SQLite itself, and its message starts with UNIQUE.
        SQLiteConstraintException insert = assertThrows(SQLiteConstraintException.class, () -> store.addPreset(preset("Rock")));
        assertTrue(insert.getMessage(), insert.getMessage().startsWith("UNIQUE"));
        SQLiteConstraintException rename = assertThrows(SQLiteConstraintException.class, () -> store.renamePreset(pop, "Rock"));
        assertTrue(rename.getMessage(), rename.getMessage().startsWith("UNIQUE"));

        // The failed rename left the in-memory preset unchanged.
        assertEquals("Pop", pop.getName());
        List<String> names = new ArrayList<>();
        // A new instance reads from storage, so the check does not depend on what the first
        // instance holds in memory.
        for (EqualizerPreset stored : new PresetDatabase(RuntimeEnvironment.getApplication()).getPresets()) {
            names.add(stored.getName());
        }
        // Rock appears only once, and Pop was not renamed in storage.
        assertEquals(Arrays.asList("Rock", "Pop"), names);
    }
}

/*
 * Holds one preset's values in memory: PresetDatabase builds these from rows and sets id on
 * insert, and PresetAdapter shows each one's name.
 */
package common.media.base.equalizer;

/**
 * One stored equalizer preset: a unique name and the levels of the five bands in millibels, the
 * unit of the player's getBandLevel and setBandLevel. id is the database row, -1 until stored.
 */
public class EqualizerPreset {
    /**
     * Written by PresetDatabase.addPreset with the new row id. renamePreset and deletePreset match
     * rows by it, so a preset still at -1 matches no row.
     */
    public long id;
    /**
     * Changed in place by renamePreset, and only after the update has returned.
     */
    public String name;
    public int band0Level, band1Level, band2Level, band3Level, band4Level;

    public EqualizerPreset(long id, String name, int band0Level, int band1Level, int band2Level, int band3Level, int band4Level) {
        this.id = id;
        this.name = name;
        this.band0Level = band0Level;
        this.band1Level = band1Level;
        this.band2Level = band2Level;
        this.band3Level = band3Level;
        this.band4Level = band4Level;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getBand0Level() {
        return band0Level;
    }

    public int getBand1Level() {
        return band1Level;
    }

    public int getBand2Level() {
        return band2Level;
    }

    public int getBand3Level() {
        return band3Level;
    }

    public int getBand4Level() {
        return band4Level;
    }
}

/*
 * Robolectric shadow for Equalizer that answers two parameter queries: the level range and a
 * band's level. The tests install it with @Config(shadows = DeviceEqualizer.class). Each query key
 * is decoded to its parameter id and answered with a native-order buffer of shorts from shorts();
 * any other id goes to ShadowEqualizer.
 */
package com.velridor.player.effects;

import android.media.audiofx.Equalizer;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEqualizer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Optional;

/**
 * The device's equalizer as the effect panel finds it: five bands at 0 mB within -1500..1500 mB.
 * Robolectric's equalizer shadow answers the band count but neither the level range nor the
 * level of a band not yet set, which the players read when they load the stored settings.
 */
@Implements(Equalizer.class)
public class DeviceEqualizer extends ShadowEqualizer {
    public static final short MIN_LEVEL = -1500;
    public static final short MAX_LEVEL = 1500;

    @Override
    protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer key) {
        // The parameter id is the first int of the key. It is read with the absolute getInt(0), so
        // the key's position is left unchanged, but calling order() does switch the buffer to
        // native order.
        int param = key.order(ByteOrder.nativeOrder()).getInt(0);
        if (param == Equalizer.PARAM_LEVEL_RANGE) {
            // The range is two shorts, minimum then maximum. A seek bar spanning it has 3000
            // steps, and 0 mB sits at progress 1500.
            return Optional.of(shorts(MIN_LEVEL, MAX_LEVEL));
        }
        if (param == Equalizer.PARAM_BAND_LEVEL) {
            // The band index in the key is not read, so every band reports 0 mB until it is set.
            return Optional.of(shorts((short) 0));
        }
        // Other parameters keep Robolectric's default answer.
        return super.getDefaultParameter(key);
    }

    private static ByteBuffer shorts(short... values) {
        // Each short takes two bytes, and the byte order must match the order the reader uses.
        ByteBuffer buffer = ByteBuffer.allocate(values.length * 2).order(ByteOrder.nativeOrder());
        for (short value : values) {
            buffer.putShort(value);
        }
        // Rewinding moves the position back to 0 after the puts, so the reader sees the values
        // from the start.
        buffer.rewind();
        return buffer;
    }
}

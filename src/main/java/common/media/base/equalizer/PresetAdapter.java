/*
 * Feeds a list of stored presets to a list view, inflating one equalizer_preset_item row per entry
 * and tinting the row whose name equals the host player's current preset name. Which player's
 * static field is read depends on the concrete class of the context passed in.
 */
package common.media.base.equalizer;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velridor.player.velridor_VideoPlayer2Activity;
import com.velridor.player.velridor_VideoPlayerActivity;
import com.videoplayer.hdmaxplayerall.saxvideoplayer.indiangirlsdancevideos.mivideos.hdvideoplayer.hotvideoplayer.saxvideos.hdmaxvideo.R;

import java.util.List;

/**
 * One row per preset, showing its name. The row whose name is the host player's current preset
 * is marked, so notifyDataSetChanged after a selection moves the mark.
 */
public class PresetAdapter extends BaseAdapter {
    public Context context;
    public List<EqualizerPreset> presets;

    public PresetAdapter(Context context, List<EqualizerPreset> presets) {
        this.context = context;
        this.presets = presets;
    }

    @Override
    public int getCount() {
        return presets.size();
    }

    @Override
    public Object getItem(int i) {
        return presets.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id; the presets' database ids are not used here.
        return i;
    }

    /**
     * Each player keeps its current preset name in its own static field.
     */
    public final String getCurrentPresetName() {
        // Any context that is not velridor_VideoPlayerActivity, including an application context,
        // reads velridor_VideoPlayer2Activity's field instead. A null current name equals no row,
        // so then nothing is marked.
        if (context instanceof velridor_VideoPlayerActivity) {
            return velridor_VideoPlayerActivity.selectedPresetName;
        }
        return velridor_VideoPlayer2Activity.currentPresetName;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.equalizer_preset_item, viewGroup, false);
        }
        TextView nameView = view.findViewById(R.id.preset_name);
        nameView.setText(presets.get(i).getName());

        // The current preset gets a grey background; the others stay transparent.
        String color = presets.get(i).getName().equals(getCurrentPresetName()) ? "#939393" : "#00000000";
        // Set on every bind, not only for the marked row, because a recycled view may still carry
        // the grey from the row it showed before.
        view.setBackgroundColor(Color.parseColor(color));
        return view;
    }
}

/*
 * Binds VideoItem objects to ListView rows showing name, duration, resolution and a MediaStore
 * thumbnail, with a gray background for selected items. It works on the caller's list in place.
 * The selection setters notify the view themselves, but removeVideos does not.
 */
package app.video.folders;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.videoplayer.hdmaxplayerall.saxvideoplayer.indiangirlsdancevideos.mivideos.hdvideoplayer.hotvideoplayer.saxvideos.hdmaxvideo.R;

import java.util.List;

public class VideoAdapter extends BaseAdapter {
    public List<VideoItem> videos;
    public Context context;

    public VideoAdapter(Context context, List<VideoItem> videos) {
        this.context = context;
        this.videos = videos;
    }

    /**
     * Each entry is removed with List.remove(Object), and one occurrence is removed per entry.
     * VideoItem keeps identity equality, so only the very same instances are found.
     */
    public void removeVideos(List<VideoItem> selectedVideos) {
        for (int i = 0; i < selectedVideos.size(); i++) {
            videos.remove(selectedVideos.get(i));
            Log.d("Check this out", "Removed");
        }
    }

    public void clearSelection() {
        for (int i = 0; i < getCount(); i++) {
            videos.get(i).setSelected(false);
        }
        this.notifyDataSetChanged();
    }

    /**
     * Sets the selection state of the video at the given position
     */
    public void setVideoSelected(int index, boolean selected) {
        // Notifying makes getView run again, so the row picks up its new background color.
        videos.get(index).setSelected(selected);
        this.notifyDataSetChanged();
    }

    /**
     * Fetches the micro-size thumbnail synchronously by MediaStore video id; inSampleSize 1 means
     * no further downsampling. getView calls this for every row on the UI thread, and a null
     * result clears the image view.
     */
    public final void loadThumbnail(long id, ImageView thumb) {
        ContentResolver resolver = context.getContentResolver();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        Bitmap bitmap = MediaStore.Video.Thumbnails.getThumbnail(resolver, id, MediaStore.Images.Thumbnails.MICRO_KIND, options);
        thumb.setImageBitmap(bitmap);
    }

    @Override
    public int getCount() {
        return videos.size();
    }

    @Override
    public Object getItem(int i) {
        return videos.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @SuppressLint("ResourceType")
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Each call inflates a new row instead of reusing the given view, so every row is rebuilt
        // and its thumbnail fetched again as it scrolls into view.
        view = LayoutInflater.from(context).inflate(R.layout.video_item, null);
        TextView nameView = view.findViewById(R.id.name);
        TextView durationView = view.findViewById(R.id.duration);
        TextView resolutionView = view.findViewById(R.id.resolution);
        ImageView thumbView = view.findViewById(R.id.thumb);
        LinearLayout linearLayout = view.findViewById(R.id.background);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            view.getBackground().setAlpha(0);
        } else {
            view.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
        }

        //if item is selected give it different color
        String color = videos.get(i).isSelected() ? "#939393" : "#ffffffff";

        linearLayout.setBackgroundColor(Color.parseColor(color));

        nameView.setText(videos.get(i).getName());
        // Duration and resolution are shown exactly as stored, since the item keeps them as
        // preformatted strings.
        durationView.setText(videos.get(i).getDuration());
        Log.e("gggggggg", "cvnbvn"+videos.get(i).getDuration());
        resolutionView.setText(videos.get(i).getResolution());
        loadThumbnail(videos.get(i).getId(), thumbView);
        return view;
    }
}

/*
 * Builds the home screen's video page and loads the device's videos off the UI thread through the
 * activity's loadVideos. It keeps a sorted, search-filtered copy in the static videoList, which
 * both the list adapter and the grid adapter display. onCreateView reads the saved sort and view
 * mode from the activity, wires the adapters and click handlers, and starts LoadVideosTask.
 * Sorting reorders allVideos; filtering rebuilds videoList from it, and both notify the two
 * adapters. The static fields belong to whichever instance ran onCreateView last.
 */
package app.video.folders;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.velridor.player.velridor_MainActivity;
import com.velridor.player.velridor_VideoPlayerActivity;
import com.velridor.player.views.NestedScrollingGridView;
import com.velridor.player.views.NestedScrollingListView;
import com.videoplayer.hdmaxplayerall.saxvideoplayer.indiangirlsdancevideos.mivideos.hdvideoplayer.hotvideoplayer.saxvideos.hdmaxvideo.R;

import app.video.data.FileSizeUtils;
import core.media.player.adapter.VideoItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * The "Videos" page of the home screen: every video on the device as a list or a grid, sorted and
 * filtered as the home screen's menu and search ask. A tap plays the video in
 * velridor_VideoPlayerActivity with the shown list as its play list; a long press opens the
 * video's options panel, which Back on the home screen closes.
 */
public class VideoListFragment extends Fragment {

    /**
     * Root of the page; the home screen fades it while the pager scrolls.
     */
    public View contentView;

    /**
     * Static, so the home screen's Back and player 1's delete reach them. They belong to the page
     * created last.
     */
    public static View optionsPanel;
    /**
     * The view now shown, list or grid; showListMode and showGridMode switch it, and the
     * long-press handler reads rows from it.
     */
    public static AbsListView videoListView;
    /**
     * Child index, within videoListView, of the row whose options panel is open. Back clears that
     * child's highlight.
     */
    public static int selectedPosition;
    /**
     * The rows shown, after sorting and filtering. Both adapters wrap this same list, and it is
     * handed to the player as its play list.
     */
    public static List<VideoItem> videoList;
    /**
     * Both are built over videoList in onCreateView, and showVideos notifies both whichever is
     * visible.
     */
    public static BaseAdapter listAdapter, gridAdapter;

    /**
     * Every loaded video, in the current sort order; videoList is filled from it.
     */
    public List<VideoItem> allVideos = new ArrayList<>();
    /**
     * Stored in lower case; the empty string matches every name, because every string contains it.
     */
    public String searchText = "";
    /**
     * Kept between loads, so a refresh applies the last chosen order again.
     */
    public int sortBy;
    public boolean sortAscending;

    public NestedScrollingListView listView;
    public NestedScrollingGridView gridView;
    public TextView optionsTitle;
    public TextView optionsDetails;

    /**
     * Set in onCreateView, before the task that reads it is started.
     */
    public velridor_MainActivity activity;

    public VideoListFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        contentView = inflater.inflate(R.layout.video_list_page, container, false);
        // The cast fails if any other activity hosts the fragment.
        activity = (velridor_MainActivity) getActivity();

        // The home screen restored these before its pages were built.
        sortBy = activity.sortMode;
        sortAscending = activity.sortAscending;

        optionsPanel = contentView.findViewById(R.id.video_options_panel);
        optionsTitle = contentView.findViewById(R.id.video_options_title);
        optionsDetails = contentView.findViewById(R.id.video_options_details);

        // A new list for each view; the static videoList and the two adapters built next all refer
        // to this same object.
        videoList = new ArrayList<>();
        listAdapter = new VideoRowAdapter(activity, videoList, R.layout.video_list_row);
        gridAdapter = new VideoRowAdapter(activity, videoList, R.layout.video_grid_row);

        listView = contentView.findViewById(R.id.video_list_view);
        gridView = contentView.findViewById(R.id.video_grid_view);
        listView.setAdapter(listAdapter);
        gridView.setAdapter(gridAdapter);
        // Each view gets its own listener objects, but they share the fragment's static state.
        listView.setOnItemClickListener(new VideoClickListener());
        gridView.setOnItemClickListener(new VideoClickListener());
        listView.setOnItemLongClickListener(new VideoLongClickListener());
        gridView.setOnItemLongClickListener(new VideoLongClickListener());

        // This sets videoListView as well as visibility, so it has to run before any long press.
        if (activity.isListModel) {
            showListMode();
        } else {
            showGridMode();
        }

        // The rows first fill when the task finishes; until then both views are empty.
        new LoadVideosTask().execute();

        return contentView;
    }

    public void refreshVideos() {
        // Each call reloads from the activity and applies the current sort and search when the
        // task completes.
        new LoadVideosTask().execute();
    }

    /**
     * Keeps the rows whose file name contains the text, ignoring case. An empty text shows all.
     */
    public void filterVideos(String query) {
        // Lower-casing with the same locale as showVideos makes the match ignore case.
        searchText = query.toLowerCase(Locale.getDefault());
        showVideos();
    }

    /**
     * sortBy is one of velridor_MainActivity's sortSize, sortDuration, sortName and sortDate.
     */
    public void sortVideos(int sortBy, boolean ascending) {
        this.sortBy = sortBy;
        this.sortAscending = ascending;
        // Sorts allVideos in place, so later filtering keeps this order without sorting again.
        Collections.sort(allVideos, new VideoComparator(sortBy, ascending));
        showVideos();
    }

    public void showListMode() {
        // Only visibility changes; both adapters stay bound and keep being notified.
        gridView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        videoListView = listView;
    }

    public void showGridMode() {
        listView.setVisibility(View.GONE);
        gridView.setVisibility(View.VISIBLE);
        videoListView = gridView;
    }

    /**
     * Refills videoList in place, so the adapters and a player holding the list see the change.
     */
    public final void showVideos() {
        // Clearing first means an item never appears twice after repeated calls.
        videoList.clear();
        for (int i = 0; i < allVideos.size(); i++) {
            // Both sides are lower-cased, so the search text clip keeps My_Clip.mp4.
            if (allVideos.get(i).getFileName().toLowerCase(Locale.getDefault()).contains(searchText)) {
                videoList.add(allVideos.get(i));
            }
        }
        listAdapter.notifyDataSetChanged();
        gridAdapter.notifyDataSetChanged();
    }

    /**
     * doInBackground runs on a worker thread and onPostExecute on the UI thread, where the views
     * are changed.
     */
    public class LoadVideosTask extends AsyncTask<Void, Void, List<VideoItem>> {

        @Override
        public List<VideoItem> doInBackground(Void... voids) {
            return activity.loadVideos();
        }

        @Override
        public void onPostExecute(List<VideoItem> videos) {
            // allVideos becomes the returned list object; sorting and filtering then rebuild
            // videoList from it.
            allVideos = videos;
            sortVideos(sortBy, sortAscending);
            super.onPostExecute(videos);
        }
    }

    /**
     * Orders by the one key chosen at construction; Collections.sort is stable, so equal items
     * keep their earlier relative order.
     */
    public static class VideoComparator implements Comparator<VideoItem> {
        public int sortBy;
        public boolean ascending;

        public VideoComparator(int sortBy, boolean ascending) {
            this.sortBy = sortBy;
            this.ascending = ascending;
        }

        @Override
        public int compare(VideoItem a, VideoItem b) {
            int result;
            if (sortBy == velridor_MainActivity.sortSize) {
                // Long.compare avoids the overflow that subtracting two large values could cause.
                result = Long.compare(a.getSize(), b.getSize());
            } else if (sortBy == velridor_MainActivity.sortDuration) {
                result = Long.compare(a.getDuration(), b.getDuration());
            } else if (sortBy == velridor_MainActivity.sortDate) {
                // MediaStore hands out ids in the order it adds files, so the id orders by date
                // added.
                result = Integer.compare(a.getId(), b.getId());
            } else {
                // Any other sortBy value, sortName included, falls back to file-name order that
                // ignores case.
                result = a.getFileName().compareToIgnoreCase(b.getFileName());
            }
            // Negating the result gives descending order for every key.
            return ascending ? result : -result;
        }
    }

    /**
     * Hands the shown list to the player through static fields, then starts the player.
     */
    public class VideoClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
            // position indexes videoList, the list the adapters display, so the tapped row and the
            // item always agree.
            VideoItem video = videoList.get(position);

            // The saved position is passed only when the same video is opened again; it is read
            // before saveHistory stores the new path.
            long historySeek = video.getPath().equals(activity.getHistoryPath()) ? activity.getHistorySeek() : 0L;
            activity.saveHistory(video.getPath(), video.getFileName());

            // The player steps through this list with previous, next and completion.
            velridor_MainActivity.videoItems = videoList;
            // Tells the player where in videoItems to start.
            velridor_MainActivity.currentIndex = position;
            velridor_MainActivity.isOpeningUrl = false;

            Intent intent = new Intent(activity, velridor_VideoPlayerActivity.class);
            // The receiving side looks up extras by exact key, so these key strings must stay as
            // they are.
            intent.putExtra("videoPath", video.getPath());
            intent.putExtra("fileName", video.getFileName());
            intent.putExtra("postion", position);
            intent.putExtra("videotype2", video.getMimeType());
            intent.putExtra("videoresolution2", video.getResolution());
            intent.putExtra("videoduration2", video.getDuration());
            intent.putExtra("videosize2", video.getSize());
            // 0 when a different video was played last.
            intent.putExtra("historySeek", historySeek);
            startActivity(intent);
        }
    }

    public class VideoLongClickListener implements AdapterView.OnItemLongClickListener {

        @Override
        public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long l) {
            // A panel already open for another row gives up its highlight first.
            if (optionsPanel.getVisibility() == View.VISIBLE) {
                // getChildAt takes a child index, not an adapter position, and returns null when
                // the index is past the visible children.
                View previous = videoListView.getChildAt(selectedPosition);
                if (previous != null) {
                    previous.setBackgroundColor(Color.TRANSPARENT);
                }
            }
            // For example, a press on adapter position 12 while position 9 is the first visible
            // row stores 3.
            selectedPosition = position - adapterView.getFirstVisiblePosition();
            view.setBackgroundColor(Color.parseColor("#939393"));

            VideoItem video = videoList.get(position);
            optionsTitle.setText(video.getFileName());
            // Duration is in milliseconds, divided by 1000 because formatElapsedTime takes
            // seconds: 125000 shows as 02:05.
            optionsDetails.setText(video.getPath() + "\n"
                    + video.getResolution() + "  |  "
                    + DateUtils.formatElapsedTime(video.getDuration() / 1000) + "  |  "
                    + FileSizeUtils.formatSize(video.getSize(), false));

            optionsPanel.setVisibility(View.VISIBLE);
            // The panel is made visible before its open animation starts, so the animation can be
            // seen.
            optionsPanel.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.options_panel_open));
            // Returning true consumes the press, so no click follows it.
            return true;
        }
    }

    /**
     * Rows of the list (video_list_row) and cells of the grid (video_grid_row). The grid cell has
     * no info line.
     */
    public static class VideoRowAdapter extends BaseAdapter {
        public Context context;
        public List<VideoItem> videos;
        public int layoutId;

        /**
         * videos is the shared videoList, so getCount follows every change that showVideos makes.
         */
        public VideoRowAdapter(Context context, List<VideoItem> videos, int layoutId) {
            this.context = context;
            this.videos = videos;
            this.layoutId = layoutId;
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

        /**
         * Runs on the UI thread for every row, like VideoAdapter's thumbnail lookup.
         */
        public final void loadThumbnail(long id, ImageView thumb) {
            ContentResolver resolver = context.getContentResolver();
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A sample size of 1 keeps the micro thumbnail at full size.
            options.inSampleSize = 1;
            // getThumbnail can block while it builds a thumbnail that does not exist yet.
            Bitmap bitmap = MediaStore.Video.Thumbnails.getThumbnail(resolver, id, MediaStore.Video.Thumbnails.MICRO_KIND, options);
            thumb.setImageBitmap(bitmap);
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A new row each time, so a highlight set by a long press never moves to another row.
            view = LayoutInflater.from(context).inflate(layoutId, viewGroup, false);
            TextView nameView = view.findViewById(R.id.video_row_name);
            TextView durationView = view.findViewById(R.id.video_row_duration);
            TextView infoView = view.findViewById(R.id.video_row_info);
            ImageView thumbView = view.findViewById(R.id.video_row_thumb);

            VideoItem video = videos.get(i);
            nameView.setText(video.getFileName());
            durationView.setText(DateUtils.formatElapsedTime(video.getDuration() / 1000));
            // Grid cells have no info view, so the lookup returns null there and this line is
            // skipped.
            if (infoView != null) {
                infoView.setText(video.getResolution() + "  |  " + FileSizeUtils.formatSize(video.getSize(), false));
            }
            // The MediaStore id selects the thumbnail.
            loadThumbnail(video.getId(), thumbView);
            return view;
        }
    }
}

/*
 * Lists the videos of one folder, or of every folder when the launching intent gives neither path
 * nor name, and lets the user play, share, delete or inspect them. onCreate reads the folder from
 * the extras and starts LoadVideosTask, which fills the static videoList off the main thread and
 * then builds the static adapter over it. A tap opens the player with the row's metadata and
 * records it as the last opened video. A long press starts a multi-select action mode whose
 * callback keeps selectedVideos in step with the checked rows.
 */
package com.velridor.player.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import app.video.data.FileSizeUtils;
import app.video.data.VideoLoader;
import core.moreapps.ads.helper.AdManager;
import app.video.folders.VideoAdapter;
import app.video.folders.VideoItem;
import app.video.player.util.FileProviderConfig;
import com.facebook.ads.NativeAdLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.velridor.player.velridor_VideoPlayer2Activity;
import com.velridor.player.velridor_MainActivity;
import com.videoplayer.hdmaxplayerall.saxvideoplayer.indiangirlsdancevideos.mivideos.hdvideoplayer.hotvideoplayer.saxvideos.hdmaxvideo.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoActivity extends AppCompatActivity {

    public ListView listView;

    /**
     * adapter, selectedVideos and videoList are static, so every VideoActivity instance shares
     * them; adapter stays null until LoadVideosTask has finished.
     */
    public static VideoAdapter adapter;
    public static List<VideoItem> selectedVideos = new ArrayList<>();
    public static List<VideoItem> videoList = new ArrayList<>();
    /**
     * Row last checked or unchecked, whichever came last.
     */
    public static int selectedPosition = 0;

    /**
     * Assigned only when the delete item is chosen, so DeleteVideosTask can finish the mode
     * afterwards; onPause ends a mode only once that has happened.
     */
    public ActionMode actionMode;

    public String folderName;
    public String folderPath;
    /**
     * prefs is opened in onCreate; editor is taken afresh from prefs on each saveHistory call.
     */
    public SharedPreferences prefs = null;
    public SharedPreferences.Editor editor;


    /**
     * Records the last opened video. The click handler compares historyPath with the tapped
     * video's path to decide whether to pass the saved seek. commit writes synchronously on the
     * calling thread.
     */
    public void saveHistory(String historyPath, String fileName) {
        editor = prefs.edit();
        editor.putString("historyPath", historyPath);
        editor.putString("fileName", fileName);
        editor.commit();
    }

    @Override
    @SuppressLint("NewApi")
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for every result whatever the request code, and warns with a toast when the app
        // still may not modify system settings.
        if (!Settings.System.canWrite(this)) {
            Toast.makeText(this, "This permission is required.", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onBackPressed() {
        // Ends the activity directly instead of using the default back handling.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView adds content, which is why
        // it precedes it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.fragment_folders);

        // The extras path and name pick the folder; without extras both stay null and
        // LoadVideosTask loads every video.
        Bundle extras = getIntent().getExtras();
        prefs = getSharedPreferences("video_player", Context.MODE_PRIVATE);
        if (extras != null) {
            folderPath = extras.getString("path");
            folderName = extras.getString("name");

        }

        listView = (ListView) findViewById(R.id.listview);


        LinearLayout view = (LinearLayout) findViewById(R.id.banner_containerf);
        AdManager.getInstance().showBanner(VideoActivity.this, view);


        if(folderName != null)
        {
            setTitle(folderName);
        }

        // The load starts before the listeners are set; the list has no adapter until
        // onPostExecute, so no rows exist to click or select before then.
        new LoadVideosTask().execute();
        listView.setOnItemClickListener(new VideoItemClickListener());
        // Modal multiple choice makes a long press start the action mode that
        // VideoSelectionCallback handles.
        listView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);
        listView.setMultiChoiceModeListener(new VideoSelectionCallback());
    }

    @Override
    public void onPause() {
        // Finishing the action mode runs onDestroyActionMode, which clears the adapter's
        // selection.
        if (actionMode != null)
            actionMode.finish();

        super.onPause();
    }

    @Override
    public void onResume() {

        // A null folderName means the all-videos list, so the generic title is shown; the title is
        // set again on each resume.
        if(folderName == null) {
            setTitle("All Videos");
        }
        else
        {
            setTitle(folderName);
        }

        super.onResume();
    }

    // Loads the videos of the selected folder, or all videos, in the background
    public class LoadVideosTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            VideoLoader videoRepo = new VideoLoader(VideoActivity.this);
             // All videos are loaded only when path and name are both null; otherwise folderPath
             // goes to loadFolder as it is, even when only the name was given.
             if(folderPath == null && folderName == null) {
                 videoList = videoRepo.loadAll();
              }
              else {
                 videoList = videoRepo.loadFolder(folderPath);
              }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs on the main thread, so the adapter and list view are touched here and never
            // from doInBackground.
            adapter = new VideoAdapter(VideoActivity.this, videoList);
            listView.setAdapter(adapter);
            super.onPostExecute(result);
        }
    }

    // Asynchronously deletes a set of videos
    public class DeleteVideosTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            // Files are deleted here. onPostExecute removes them from the adapter's data on the
            // main thread and redraws the list.
            new VideoLoader(VideoActivity.this).deleteVideos(selectedVideos);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // The same static selectedVideos that was deleted from disk is now removed from the
            // adapter's data; actionMode was set before this task could start, and finishing it
            // clears the selection through onDestroyActionMode.
            adapter.removeVideos(selectedVideos);
            adapter.notifyDataSetChanged();
            actionMode.finish();
            super.onPostExecute(result);
        }
    }

    /**
     * Handles video selections and de-selections
     * Updates the CAB according to the total selections
     */
    public class VideoSelectionCallback implements ListView.MultiChoiceModeListener {

        /**
         * Number of checked rows, used for the action mode title and reset on each new action
         * mode. Example: checking rows 2 and 5 and then unchecking 2 leaves 1 and the title "1
         * selected".
         */
        public int selectedCount = 0;

        @Override
        public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
            // Add or remove video from selected list
            List<VideoItem> selectedList = selectedVideos;
            // The item at the reported position is taken from the adapter, then added to or
            // removed from selectedVideos; List.remove drops the first equal element.
            Object item = adapter.getItem(position);
            if (checked) {
                ++selectedCount;
                selectedList.add((VideoItem) item);
                selectedPosition = position;
            } else {
                --selectedCount;
                selectedList.remove(item);
                selectedPosition = position;
            }

            // The adapter also gets the row's new checked state; onDestroyActionMode later resets
            // all of these with clearSelection.
            adapter.setVideoSelected(position, checked);
            mode.setTitle(selectedCount + " selected");
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // A new action mode starts with nothing selected, so the count and the shared list
            // left from an earlier mode are reset before the menu is inflated.
            selectedCount = 0;
            selectedVideos.clear();
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.menu_cab_videos, menu);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(final ActionMode mode, Menu menu) {
            // Returning false tells the framework the menu was not changed.
            return false;
        }

        @SuppressLint("WrongConstant")
        @Override
        public boolean onActionItemClicked(final ActionMode mode, MenuItem menuItem) {
            int itemId = menuItem.getItemId();
            if (itemId == R.id.sharesv) {
                // Shares the selected videos by their file paths:
                // one with ACTION_SEND, several with ACTION_SEND_MULTIPLE. The read-grant flag lets
                // the receiving app open the content URIs.
                ArrayList<Uri> uris = new ArrayList<>();
                for (VideoItem video : selectedVideos) {
                    // Each file path becomes a content URI through FileProvider, using the
                    // authority from FileProviderConfig.
                    uris.add(FileProvider.getUriForFile(VideoActivity.this, FileProviderConfig.AUTHORITY, new File(video.getFilePath())));
                }
                Uri cUri = uris.get(0);
                Log.e("ddgvb", "" + cUri);
                Intent shareIntent = new Intent();
                shareIntent.setAction(uris.size() > 1 ? Intent.ACTION_SEND_MULTIPLE : Intent.ACTION_SEND);
                if (uris.size() > 1) {
                    shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                } else {
                    shareIntent.putExtra(Intent.EXTRA_STREAM, cUri);
                }
                shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent.setType("*/*");
                startActivity(Intent.createChooser(shareIntent,"Share With"));

            }
            if (itemId == R.id.delete) {

                // Delete asks first in a custom dialog that also hosts a native ad; nothing is
                // removed until OK is pressed.
                final View view = LayoutInflater.from(VideoActivity.this).inflate(R.layout.dialog_box_delete, null);
                TextView message = view.findViewById(R.id.message);

                final TextView title_text = view.findViewById(R.id.title_text);


                title_text.setText(getResources().getString(R.string.delete_video));
                message.setText(getResources().getString(R.string.this_will_delete_video));

                final FrameLayout flPlaceHolder = view.findViewById(R.id.fl_adplaceholderd);
                Button btn_ok = view.findViewById(R.id.btn_ok);
                Button btn_cancel = view.findViewById(R.id.btn_cancel);

                final NativeAdLayout mNativeAdLayout = view.findViewById(R.id.native_ad_containerd);
                AdManager.getInstance().showNativeAd(VideoActivity.this, flPlaceHolder, mNativeAdLayout);

                final Dialog dialog = new Dialog(VideoActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(view);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                // The platform title divider is looked up by name; when no such view is found
                // divider is null and nothing is recolored.
                int id = dialog.getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
                View divider = dialog.findViewById(id);

                if (divider != null) {
                    divider.setBackgroundColor(android.graphics.Color.TRANSPARENT);
                }
                dialog.show();

                // Kept so DeleteVideosTask.onPostExecute can finish this mode once the files are
                // gone.
                actionMode = mode;

                btn_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog is dismissed right after the task starts, not when it
                        // finishes; deletion and the adapter update happen in DeleteVideosTask.
                        new DeleteVideosTask().execute();

                        dialog.dismiss();

                    }
                });

                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel only closes the dialog; the action mode and the selection stay as
                        // they were.
                        dialog.dismiss();
                    }
                });
            } else if (itemId == R.id.info) {

                View view;
                TextView size;
                FloatingActionButton btn_ok;
                String sizeText;

                // Exactly one selection shows full details from its VideoItem; any other count
                // shows how many are selected and their combined size.
                if (selectedVideos.size() == 1) {

                    view = LayoutInflater.from(VideoActivity.this).inflate(R.layout.dialog_box_details_video, null);

                    TextView title = view.findViewById(R.id.video_title);
                    TextView name = view.findViewById(R.id.video_name);
                    TextView path = view.findViewById(R.id.video_path);
                    TextView addedAt = view.findViewById(R.id.video_date_added);
                    TextView mimetype = view.findViewById(R.id.video_mime);
                    TextView resolution = view.findViewById(R.id.video_resolution);
                    TextView duration = view.findViewById(R.id.video_duration);
                    size = view.findViewById(R.id.video_size);
                    btn_ok = view.findViewById(R.id.btn_ok);
                    // Every field comes from the first selected item, and sizeText takes its
                    // getSize string unchanged.
                    if (selectedVideos.get(0) != null) {
                        title.setText(selectedVideos.get(0).getFileName());
                        name.setText(selectedVideos.get(0).getName());
                        path.setText(selectedVideos.get(0).getFilePath());
                        addedAt.setText(selectedVideos.get(0).getDateAdded());
                        mimetype.setText(selectedVideos.get(0).getMimeType());
                        resolution.setText(selectedVideos.get(0).getResolution());
                        duration.setText(selectedVideos.get(0).getDuration());
                        sizeText = selectedVideos.get(0).getSize();
                    }
                    else
                    {
                        Toast.makeText(VideoActivity.this, "Size " + selectedVideos.size(), Toast.LENGTH_SHORT).show();

                        final Dialog dialog = new Dialog(VideoActivity.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(view);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

                        int id = dialog.getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
                        View divider = dialog.findViewById(id);

                        if (divider != null) {
                            divider.setBackgroundColor(android.graphics.Color.TRANSPARENT);
                        }
                        dialog.show();

                        btn_ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                dialog.dismiss();

                            }
                        });

                        sizeText = null;
                    }

                } else {

                    view = LayoutInflater.from(VideoActivity.this).inflate(R.layout.dialog_box_details_multiple_video, null);

                    size = view.findViewById(R.id.video_size);
                    btn_ok = view.findViewById(R.id.btn_ok);

                    TextView totalSelectedVideos = view.findViewById(R.id.total_selected);

                    totalSelectedVideos.setText(selectedVideos.size() + "");

                    long totalSize = 0;


                    // Sizes are summed in bytes before formatting; for example 1,000 and 2,500
                    // bytes give a totalSize of 3,500 passed to formatSize.
                    for (VideoItem item : selectedVideos) {
                        totalSize += (item.getSizeBytes());

                    }
                    sizeText = FileSizeUtils.formatSize(totalSize, false);
                }

                size.setText(sizeText);

                // Built the same way as the delete dialog; its OK button only dismisses it.
                final Dialog dialog = new Dialog(VideoActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(view);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

                dialog.findViewById(dialog.getContext().getResources().getIdentifier("android:id/titleDivider", null, null));


                dialog.show();

                btn_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        dialog.dismiss();

                    }
                });
            }
            // No branch finishes the action mode here, so after share or info it stays open; only
            // DeleteVideosTask, onPause or the user ends it.
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            adapter.clearSelection(); // Clear selections
        }
    }

    public class VideoItemClickListener implements ListView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(VideoActivity.this, velridor_VideoPlayer2Activity.class);
            // The saved seek is passed only when the tapped video's path matches the stored
            // historyPath. That value is written by saveHistory from a video's getFilePath.
            if (videoList.get(position).getFilePath().equals(getSharedPreferences("video_player", Context.MODE_PRIVATE).getString("historyPath", ""))) {

                intent.putExtra("historySeek", getSharedPreferences("video_player", Context.MODE_PRIVATE).getLong("historySeek", 0));

            } else {
                intent.putExtra("historySeek", 0);
            }
            // Each extra is read from videoList at the tapped position, which matches the row
            // because the adapter was built over that same list.
            intent.putExtra("fileName", videoList.get(position).getFileName());
            intent.putExtra("videoPath", videoList.get(position).getFilePath());
            intent.putExtra("postion", position);
            // The tapped position is also published in static fields of velridor_MainActivity, and
            // isOpeningUrl is set to false there.
            velridor_MainActivity.currentVideoIndex = position;
            velridor_MainActivity.isOpeningUrl = false;
            intent.putExtra("videotype", videoList.get(position).getMimeType());
            intent.putExtra("videoresolution", videoList.get(position).getResolution());
            intent.putExtra("videoduration", videoList.get(position).getDuration());
            intent.putExtra("videosize", videoList.get(position).getSizeBytes());
            Log.e("gegvedgvsdgv", "sdgvgv11 " + videoList.get(position).getSizeBytes());
            intent.putExtra("videoaddedat", videoList.get(position).getDateAdded());

            // History is saved before the player starts, and commit writes it at once, so the next
            // tap on this video finds a matching historyPath.
            saveHistory(videoList.get(position).getFilePath(), videoList.get(position).getFileName());

            startActivity(intent);

        }
    }
}

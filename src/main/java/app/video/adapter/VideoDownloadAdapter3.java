/*
 * Backs a list of remote videos where each row has a download button and a share button for a URL
 * taken from the row's ValueHolderF. Both buttons derive a sanitized .mp4 file name and a target
 * path in the folder_name subfolder of the public Downloads directory. They store these, with the
 * URI, in shared fields that enqueueDownload and shareVideo read. Downloads go through the system
 * DownloadManager, and their ids are tracked in a list. A receiver registered in the constructor
 * handles each completion broadcast. A share click on an unsaved file starts a download and sets
 * pendingAction to 1, so the receiver shares the file once that download is saved.
 */
package app.video.adapter;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.github.clans.fab.FloatingActionButton;
import com.velridor.player.freetotokvideo.ui.velridor_SwipeVideoActivity;
import com.videoplayer.hdmaxplayerall.saxvideoplayer.indiangirlsdancevideos.mivideos.hdvideoplayer.hotvideoplayer.saxvideos.hdmaxvideo.R;

import app.model.ValueHolderF;
import app.video.player.util.Downloads;
import app.video.player.util.FileProviderConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoDownloadAdapter3 extends RecyclerView.Adapter<VideoDownloadAdapter3.DownloadViewHolder> {
    public String fileName;
    public DownloadManager downloadManager;
    /**
     * Id of the most recent enqueue; the receiver treats a completion as the pending share only
     * when it matches this.
     */
    public long downloadId;
    /**
     * Ids enqueued and not yet reported finished; when the list empties, one summary notification
     * is posted.
     */
    public ArrayList<Long> downloadIds = new ArrayList<>();
    public velridor_SwipeVideoActivity activity;
    public List<ValueHolderF> videos;
    /**
     * 0 means download only and 1 means a share is waiting on the latest download; the click
     * handlers set it and the receiver reads it.
     */
    public int pendingAction = 0;
    /**
     * Built once in the constructor and reused, shown while a share waits for its download.
     */
    public ProgressDialog progressDialog;
    public File savedFile;
    public Uri videoUri;

    public class DownloadViewHolder extends RecyclerView.ViewHolder {
        public FloatingActionButton sharedButton;
        public FloatingActionButton downloadButton;

        public DownloadViewHolder(View view) {
            super(view);
            this.sharedButton = (FloatingActionButton) view.findViewById(R.id.shared_layout);
            this.downloadButton = (FloatingActionButton) view.findViewById(R.id.download_layout);
        }
    }

    @SuppressLint("ResourceType")
    public VideoDownloadAdapter3(velridor_SwipeVideoActivity activity, List<ValueHolderF> list) {
        this.activity = activity;
        this.videos = list;
        this.downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        activity.registerReceiver(this.downloadReceiver, new IntentFilter("android.intent.action.DOWNLOAD_COMPLETE"));
        // show both builds and displays the indeterminate dialog; dismissing it at once leaves a
        // ready instance that the share click can show again.
        this.progressDialog = ProgressDialog.show(activity, "", "Please wait. Downloading... ", true);
        this.progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        this.progressDialog.dismiss();
    }

    @Override
    public DownloadViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_home_layout, null);
        // The row was inflated with a null root, so its layout params are lost; -1 is MATCH_PARENT
        // for both width and height, making each row fill the list.
        inflate.setLayoutParams(new RecyclerView.LayoutParams(-1, -1));
        return new DownloadViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(final DownloadViewHolder downloadViewHolder, int position) {
        // Holders are never returned to the pool, so each bound position keeps its own views and
        // listeners.
        downloadViewHolder.setIsRecyclable(false);
        try {
            // The row's URL is captured as final so both listeners below can use it.
            final String url = this.videos.get(position).getValue1();
            downloadViewHolder.downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VideoDownloadAdapter3.this.pendingAction = 0;
                    VideoDownloadAdapter3.this.videoUri = Uri.parse(url);
                    VideoDownloadAdapter3.this.fileName = url.substring(url.lastIndexOf('/') + 1);
                    VideoDownloadAdapter3.this.fileName = VideoDownloadAdapter3.this.fileName.replaceAll("\\W+", "");
                    VideoDownloadAdapter3.this.fileName = VideoDownloadAdapter3.this.fileName + ".mp4";
                    // Matches the destination enqueueDownload passes to DownloadManager, so the
                    // exists check decides whether this URL is downloaded again.
                    VideoDownloadAdapter3.this.savedFile = new File(Environment.getExternalStorageDirectory().toString() + "/" + Environment.DIRECTORY_DOWNLOADS + "/" + VideoDownloadAdapter3.this.activity.getString(R.string.folder_name) + "/" + VideoDownloadAdapter3.this.fileName);
                    if (VideoDownloadAdapter3.this.savedFile.exists()) {
                        Toast.makeText(VideoDownloadAdapter3.this.activity, "Already Downloaded", 0).show();
                    } else {
                        Toast.makeText(VideoDownloadAdapter3.this.activity, "Start Downloading", 0).show();
                        VideoDownloadAdapter3.this.enqueueDownload();
                    }
                }
            });
            downloadViewHolder.sharedButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VideoDownloadAdapter3.this.videoUri = Uri.parse(url);
                    VideoDownloadAdapter3.this.fileName = url.substring(url.lastIndexOf('/') + 1);
                    VideoDownloadAdapter3.this.fileName = VideoDownloadAdapter3.this.fileName.replaceAll("\\W+", "");
                    VideoDownloadAdapter3.this.fileName = VideoDownloadAdapter3.this.fileName + ".mp4";
                    VideoDownloadAdapter3.this.savedFile = new File(Environment.getExternalStorageDirectory().toString() + "/" + Environment.DIRECTORY_DOWNLOADS + "/" + VideoDownloadAdapter3.this.activity.getString(R.string.folder_name) + "/" + VideoDownloadAdapter3.this.fileName);
                    // An already saved file is shared at once, leaving pendingAction and the
                    // dialog untouched.
                    if (VideoDownloadAdapter3.this.savedFile.exists()) {
                        VideoDownloadAdapter3.this.shareVideo();
                        return;
                    }
                    VideoDownloadAdapter3.this.pendingAction = 1;
                    VideoDownloadAdapter3.this.enqueueDownload();
                    // The dialog stays up until the receiver sees the completion of this download.
                    VideoDownloadAdapter3.this.progressDialog.show();
                }
            });
        } catch (Exception e) {
        }
    }

    @Override
    public int getItemCount() {
        return this.videos.size();
    }

    public final void enqueueDownload() {
        DownloadManager.Request request = new DownloadManager.Request(this.videoUri);
        // 3 combines NETWORK_MOBILE (1) and NETWORK_WIFI (2), so either network may carry the
        // download; roaming is excluded on the next line.
        request.setAllowedNetworkTypes(3);
        request.setAllowedOverRoaming(false);
        request.setTitle("Video");
        request.setDescription("Downloading Video");
        request.setVisibleInDownloadsUi(true);
        // This path is relative to the public Downloads directory and gives the same file the
        // click handlers check through savedFile.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "/" + this.activity.getString(R.string.folder_name) + "/" + this.fileName);
        // enqueue returns the new id; it overwrites downloadId and is also added to the tracked
        // list.
        this.downloadId = this.downloadManager.enqueue(request);
        this.downloadIds.add(Long.valueOf(this.downloadId));
    }

    public final void shareVideo() {
        // The path is rebuilt from the current fileName rather than taken from savedFile.
        // getUriForFile throws IllegalArgumentException if no FileProvider path covers this
        // directory.
        Uri uri = FileProvider.getUriForFile(this.activity, FileProviderConfig.AUTHORITY, new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + Environment.DIRECTORY_DOWNLOADS + "/" + this.activity.getString(R.string.folder_name) + "/" + this.fileName));
        Intent intent = new Intent();
        intent.setAction("android.intent.action.SEND");
        intent.putExtra("android.intent.extra.STREAM", uri);
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setType("*/*");
        // Adds text with the app name and a store link built from the package name alongside the
        // file stream.
        intent.putExtra("android.intent.extra.TEXT", "Hey guys!, Explore this amazing " + this.activity.getString(R.string.app_name) + " App \nLink is given below:\nhttp://play.google.com/store/apps/details?id=" + this.activity.getPackageName());
        this.activity.startActivity(Intent.createChooser(intent, "Share With"));
    }

    public BroadcastReceiver downloadReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Falls back to -1 when the broadcast carries no id.
            long longExtra = intent.getLongExtra("extra_download_id", -1);
            // The broadcast also comes when a download fails or is cancelled.
            boolean saved = Downloads.succeeded(VideoDownloadAdapter3.this.downloadManager, longExtra);
            Toast.makeText(VideoDownloadAdapter3.this.activity, saved ? "Download Completed" : "Download Failed", 0).show();
            Log.e("IN", "" + longExtra);
            // Removes the id by value; an id that is not tracked leaves the list unchanged, so an
            // empty list posts the summary again on any later broadcast.
            VideoDownloadAdapter3.this.downloadIds.remove(Long.valueOf(longExtra));
            if (VideoDownloadAdapter3.this.downloadIds.isEmpty()) {
                androidx.core.app.NotificationCompat.Builder builder = new androidx.core.app.NotificationCompat.Builder(VideoDownloadAdapter3.this.activity, Downloads.channel(VideoDownloadAdapter3.this.activity));
                builder.setSmallIcon(R.mipmap.ic_launcher);
                builder.setContentTitle(VideoDownloadAdapter3.this.activity.getString(R.string.app_name));
                builder.setContentText("All Download completed");
                ((NotificationManager) VideoDownloadAdapter3.this.activity.getSystemService("notification")).notify(455, builder.build());
            }
            // a download started from the share button, the latest one, is shared once it is saved
            if (VideoDownloadAdapter3.this.pendingAction == 1 && longExtra == VideoDownloadAdapter3.this.downloadId) {
                // shareVideo uses the current fileName, so a click on another row before
                // completion changes which file is shared. A download-button click resets
                // pendingAction to 0 and cancels the share.
                VideoDownloadAdapter3.this.progressDialog.dismiss();
                if (saved) {
                    VideoDownloadAdapter3.this.shareVideo();
                }
            }
        }
    };

}

/*
 * Lists one row per ValueHolderB link, each with a download button and a share button that work
 * through the platform DownloadManager. Both buttons turn the link into a file name in the app's
 * folder under Downloads; download enqueues the file unless it exists, and share sends an existing
 * file or downloads it first with downloadState set to 1. enqueueDownload records each id in
 * downloadId and pendingIds, and the receiver registered in the constructor uses them on each
 * completion to show the result, post a summary notification once nothing is pending, and send a
 * waiting share.
 */
package app.video.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import com.videoplayer.hdmaxplayerall.saxvideoplayer.indiangirlsdancevideos.mivideos.hdvideoplayer.hotvideoplayer.saxvideos.hdmaxvideo.R;

import app.model.ValueHolderB;
import app.video.player.util.Downloads;
import app.video.player.util.FileProviderConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoDownloadAdapter2 extends RecyclerView.Adapter<VideoDownloadAdapter2.VideoDownloadViewHolder> {
    public Activity activity;
    /**
     * Used only for the exists check in the click handlers.
     */
    public File downloadFile;
    public DownloadManager downloadManager;
    public ProgressDialog progressDialog;
    /**
     * Set by each tap before startDownload, because enqueueDownload builds its request from it.
     */
    public Uri downloadUri;
    /**
     * Holds only the most recent download id; the receiver matches the share's download against
     * it.
     */
    public long downloadId;
    /**
     * Every enqueued id stays here until its DOWNLOAD_COMPLETE broadcast arrives.
     */
    public ArrayList<Long> pendingIds = new ArrayList();
    public String fileName;
    // 1 means the video is shared as soon as its download completes
    public int downloadState = 0;
    public BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            androidx.core.app.NotificationCompat.Builder builder;
            long id = intent.getLongExtra("extra_download_id", -1);
            // The broadcast also comes when a download fails or is cancelled.
            boolean saved = Downloads.succeeded(VideoDownloadAdapter2.this.downloadManager, id);
            Toast.makeText(VideoDownloadAdapter2.this.activity, saved ? "Download Completed" : "Download Failed", Toast.LENGTH_SHORT).show();
            // Removal is by value, so an id that was never added leaves the list unchanged.
            VideoDownloadAdapter2.this.pendingIds.remove(Long.valueOf(id));
            // The list empties once every queued download has ended. Notification id 455 replaces
            // any earlier notice.
            if (VideoDownloadAdapter2.this.pendingIds.isEmpty()) {
                builder = new androidx.core.app.NotificationCompat.Builder(VideoDownloadAdapter2.this.activity, Downloads.channel(VideoDownloadAdapter2.this.activity));
                builder.setSmallIcon(R.mipmap.ic_launcher);
                builder.setContentTitle(VideoDownloadAdapter2.this.activity.getString(R.string.app_name));
                builder.setContentText("All Download completed");
                ((NotificationManager) VideoDownloadAdapter2.this.activity.getSystemService(Context.NOTIFICATION_SERVICE)).notify(455, builder.build());
            }
            // State 1 was set by the share button, which started the latest download. When that one
            // ends the dialog it showed is closed here, and the file named by the current fileName
            // is shared if it was saved.
            if (VideoDownloadAdapter2.this.getDownloadState() == 1 && id == VideoDownloadAdapter2.this.downloadId) {
                VideoDownloadAdapter2.this.progressDialog.dismiss();
                if (saved) {
                    VideoDownloadAdapter2.this.shareVideo();
                }
            }
        }
    };


    public List<ValueHolderB> items = null;

 /**
  * The same holder is used for every row, and both buttons come from item_home_layout.
  */
 public class VideoDownloadViewHolder extends RecyclerView.ViewHolder {
        public FloatingActionButton downloadButton;
        public FloatingActionButton shareButton;

        public VideoDownloadViewHolder(View itemView) {
            super(itemView);
            shareButton = (FloatingActionButton) itemView.findViewById(R.id.shared_layout);
            downloadButton = (FloatingActionButton) itemView.findViewById(R.id.download_layout);
        }


    }

    @SuppressLint("ResourceType")
    public VideoDownloadAdapter2(Activity activity, List<ValueHolderB> values) {
        this.activity = activity;
        this.items = values;
        this.downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        this.activity.registerReceiver(this.downloadReceiver, new IntentFilter("android.intent.action.DOWNLOAD_COMPLETE"));
        // The dialog is shown and dismissed at once with a transparent window background, so that
        // later it only needs show.
        ProgressDialog show = ProgressDialog.show(this.activity, "", "Please wait. Downloading... ", true);
        this.progressDialog = show;
        show.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        this.progressDialog.dismiss();
    }

    @Override
    public VideoDownloadAdapter2.VideoDownloadViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_layout, null);
        // -1 is MATCH_PARENT for both sides, so each row fills the list's width and height.
        view.setLayoutParams(new RecyclerView.LayoutParams(-1, -1));
        return new VideoDownloadViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final VideoDownloadViewHolder holder, int position) {
        // Marks the holder as not recyclable, so the listeners set below stay with this position's
        // link.
        holder.setIsRecyclable(false);
        try {

            // Anything thrown here or while the listeners are set is swallowed by the empty catch,
            // leaving the row without working buttons.
            final String link = items.get(position).getValue1();

            holder.downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    {
                        // Back to 0, so a share still waiting on its download will not be sent
                        // when that download ends.
                        setDownloadState(0);
                        downloadUri = Uri.parse(link);
                        // Keeps the text after the last '/', or the whole link when there is none,
                        // then strips every non-word character: a/b/my-clip.mp4?x=1 becomes
                        // myclipmp4x1.mp4. Links that differ only in stripped characters point to
                        // the same file.
                        fileName = link.substring(link.lastIndexOf('/') + 1);
                        fileName = fileName.replaceAll("\\W+", "") + ".mp4";

                        // Must stay equal to the destination set in enqueueDownload for the exists
                        // check to find downloaded files.
                        String filePath = Environment.getExternalStorageDirectory().toString() +
                                "/" + Environment.DIRECTORY_DOWNLOADS + "/" + activity.getString(R.string.folder_name) + "/" + fileName;
                        downloadFile = new File(filePath);
                        if (downloadFile.exists()) {
                            Toast.makeText(activity, "Already Downloaded", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(activity, "Start Downloading", Toast.LENGTH_SHORT).show();
                            startDownload();
                        }
                    }
                }
            });

            holder.shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    downloadUri = Uri.parse(link);
                    fileName = link.substring(link.lastIndexOf('/') + 1);
                    fileName = fileName.replaceAll("\\W+", "") + ".mp4";

                    String filePath = Environment.getExternalStorageDirectory().toString() +
                            "/" + Environment.DIRECTORY_DOWNLOADS + "/" + activity.getString(R.string.folder_name) + "/" + fileName;
                    downloadFile = new File(filePath);
                    // An existing file is shared at once and downloadState is left untouched.
                    if (downloadFile.exists())
                    {
                        shareVideo();
                    }

                    else
                    {
                        // The state must be 1 before the download is enqueued, so that the
                        // receiver sees it when the completion arrives.
                        setDownloadState(1);
                        startDownload();
                        // The dialog stays open until the receiver sees this download end.
                        progressDialog.show();
                    }
                }
            });

        }catch (Exception e)
        {

        }

    }

    private void startDownload()
    {
        enqueueDownload();
    }
    private int setDownloadState(int state)
    {
        return downloadState=state;

    }
    private int getDownloadState()
    {
        return downloadState;
    }
    public final void enqueueDownload()
    {

        DownloadManager.Request request = new DownloadManager.Request(downloadUri);
        // Either mobile data or Wi-Fi may carry the download, but not while roaming.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        request.setAllowedOverRoaming(false);
        request.setTitle("Video");
        request.setDescription("Downloading Video");
        request.setVisibleInDownloadsUi(true);
        // The destination is the public Downloads folder plus folder_name and the current
        // fileName, the path the click handlers check.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "/" + activity.getString(R.string.folder_name) + "/" + fileName);
        // Each enqueue overwrites downloadId, while pendingIds keeps every id until its broadcast
        // arrives.
        downloadId = downloadManager.enqueue(request);
        Log.e("OUT",""+downloadId);
        pendingIds.add(Long.valueOf(downloadId));
    }
    /**
     * Shares the file named by the current fileName, so a caller must set fileName first. It is
     * offered as a FileProvider content URI with read permission granted to the chosen app, plus
     * text with a store link built from the package name.
     */
    public final void shareVideo() {
        String filePath =  fileName;
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() +
                "/" + Environment.DIRECTORY_DOWNLOADS + "/" + activity.getString(R.string.folder_name)+ "/" + filePath;
        File videoFile = new File(path);
        Uri videoURI = FileProvider.getUriForFile(activity, FileProviderConfig.AUTHORITY, videoFile);
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, videoURI);
        shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.setType("*/*");
        shareIntent.putExtra(Intent.EXTRA_TEXT,
                "Hey guys!, Explore this amazing " + activity.getString(R.string.app_name) + " App \n" +
                        "Link is given below:\n" +
                        "http://play.google.com/store/apps/details?id=" + activity.getPackageName());
        activity.startActivity(Intent.createChooser(shareIntent, "Share With"));
    }


    @Override
    public int getItemCount() {
        return items.size();
    }


}

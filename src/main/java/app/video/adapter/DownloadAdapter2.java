/*
 * Lists videos as rows with a download button and a share button, and saves each video to a folder
 * under the public Downloads directory through the system DownloadManager. Both click handlers
 * write the shared fields videoUri, fileName and videoFile, then call startDownload or shareVideo,
 * which read those fields. So the last click decides what is downloaded or shared. startDownload
 * records each enqueued id. downloadReceiver, registered in the constructor, clears finished ids,
 * posts a notice once none remain, and shares the file when a share click had to download it
 * first.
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

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.github.clans.fab.FloatingActionButton;
import com.velridor.player.freetotokvideo.ui.velridor_FirstVideoActivity;
import com.videoplayer.hdmaxplayerall.saxvideoplayer.indiangirlsdancevideos.mivideos.hdvideoplayer.hotvideoplayer.saxvideos.hdmaxvideo.R;

import app.model.ValueHolderC;
import app.video.player.util.Downloads;
import app.video.player.util.FileProviderConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadAdapter2 extends RecyclerView.Adapter<DownloadAdapter2.DownloadViewHolder> {


    /**
     * Fetched once in the constructor; startDownload enqueues through it and the receiver passes
     * it to Downloads.succeeded.
     */
    public DownloadManager downloadManager;
    /**
     * Shown by the share button while a download runs and dismissed by the receiver when that
     * download ends.
     */
    public ProgressDialog progressDialog;
    public velridor_FirstVideoActivity activity;
    public List<ValueHolderC> items;
    /**
     * These three fields describe the row clicked last; they are overwritten on every click, and
     * startDownload and shareVideo read fileName and videoUri rather than taking parameters.
     */
    public File videoFile;
    public String fileName;
    public Uri videoUri;
    /**
     * Holds the ids of the downloads startDownload enqueued that have not ended yet.
     */
    public ArrayList<Long> pendingDownloadIds = new ArrayList<>();
    /**
     * Id of the most recent enqueue only; the receiver compares broadcasts against it to decide
     * whether to share.
     */
    public long downloadId;
    // 1 when the finished download should be shared right away
    public int pendingAction = 0;


    /**
     * Registers downloadReceiver on the activity for ACTION_DOWNLOAD_COMPLETE, so completions are
     * handled for as long as the activity keeps that registration.
     */
    @SuppressLint("ResourceType")
    public DownloadAdapter2(velridor_FirstVideoActivity activity, List<ValueHolderC> items) {
        this.activity = activity;
        this.items = items;
        downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        activity.registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

        // Created, styled with a transparent window background and dismissed at once, so later
        // show() calls reuse the styled dialog.
        progressDialog = ProgressDialog.show(this.activity, "", "Please wait. Downloading... ", true);
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        progressDialog.dismiss();

    }

    @NonNull
    @Override
    public DownloadViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflated without a parent, so the layout params are set by hand on the next line.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_home_layout, null);
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT));
        return new DownloadViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DownloadViewHolder downloadViewHolder, int i) {
        // The holder is never reused, so the listeners set below stay bound to this row's url.
        downloadViewHolder.setIsRecyclable(false);
        // Any exception while reading the item or wiring listeners is swallowed, leaving the row
        // without click handling.
        try {
            final String url = items.get(i).getValue1();


            downloadViewHolder.downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cleared so a download started here does not make the receiver open the share
                    // sheet.
                    pendingAction = 0;
                    videoUri = Uri.parse(url);
                    // The file name is the last path segment with every run of non-word characters
                    // removed, plus ".mp4"; for example "clip-01.mp4" becomes "clip01mp4" and then
                    // "clip01mp4.mp4".
                    fileName = url.substring(url.lastIndexOf('/') + 1);
                    fileName = fileName.replaceAll("\\W+", "") + ".mp4";

                    // Must resolve to the same place startDownload passes to DownloadManager, or
                    // the exists check would never find a finished download.
                    String path = Environment.getExternalStorageDirectory().toString() + "/" + Environment.DIRECTORY_DOWNLOADS + "/" + activity.getString(R.string.folder_name) + "/" + fileName;
                    videoFile = new File(path);

                    if (videoFile.exists()) {
                        Toast.makeText(activity, "Already Downloaded", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(activity, "Start Downloading", Toast.LENGTH_SHORT).show();
                        startDownload();
                    }


                }
            });

            downloadViewHolder.sharedButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    videoUri = Uri.parse(url);
                    fileName = url.substring(url.lastIndexOf('/') + 1);
                    fileName = fileName.replaceAll("\\W+", "") + ".mp4";

                    String path = Environment.getExternalStorageDirectory().toString() + "/" + Environment.DIRECTORY_DOWNLOADS + "/" + activity.getString(R.string.folder_name) + "/" + fileName;
                    videoFile = new File(path);

                    if (videoFile.exists()) {
                        shareVideo();
                    } else {
                        // Set before enqueuing so the receiver sees it when this download ends;
                        // only the download button resets it to 0.
                        pendingAction = 1;
                        startDownload();
                        progressDialog.show();
                    }


                }
            });
        } catch (Exception ignored) {
        }

    }


    /**
     * Needs videoUri and fileName set beforehand. The request may use Wi-Fi or mobile data but not
     * roaming. The returned id is kept both as downloadId and in pendingDownloadIds.
     */
    public final void startDownload() {

        DownloadManager.Request request = new DownloadManager.Request(videoUri);
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        request.setAllowedOverRoaming(false);
        request.setTitle("Video");
        request.setDescription("Downloading Video");
        request.setVisibleInDownloadsUi(true);

        // Relative to the public Downloads directory, matching the path the click handlers check
        // and shareVideo opens.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS

                , "/" + activity.getString(R.string.folder_name) + "/" + fileName);

        downloadId = downloadManager.enqueue(request);
        pendingDownloadIds.add(downloadId);

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    //make Toast of downloadSuccess
    public BroadcastReceiver downloadReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Falls back to -1 when the extra is absent; that id matches nothing tracked.
            long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            // The broadcast also comes when a download fails or is cancelled.
            boolean saved = Downloads.succeeded(downloadManager, downloadId);
            Toast.makeText(activity, saved ? "Download Completed" : "Download Failed", Toast.LENGTH_SHORT).show();
            {
                Log.e("IN", "" + downloadId);
                // With a long argument this boxes to Long and calls remove(Object), so it removes
                // by value, not by index; an untracked id leaves the list unchanged.
                pendingDownloadIds.remove(downloadId);

                // Fires only once every tracked id is done. The fixed id 455 makes each notice
                // replace the previous one.
                if (pendingDownloadIds.isEmpty()) {
                    Log.e("INSIDE", "" + downloadId);
                    androidx.core.app.NotificationCompat.Builder mBuilder = new androidx.core.app.NotificationCompat.Builder(activity, Downloads.channel(activity));
                    mBuilder.setSmallIcon(R.mipmap.ic_launcher);
                    mBuilder.setContentTitle(activity.getString(R.string.app_name));
                    mBuilder.setContentText("All Download completed");
                    NotificationManager notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.notify(455, mBuilder.build());
                }

                // Only the latest enqueue counts. If share is clicked for A (id 10) and then B (id
                // 11), downloadId is 11, so A finishing does nothing here.
                if (pendingAction == 1 && downloadId == DownloadAdapter2.this.downloadId) {
                    progressDialog.dismiss();
                    // Shares whatever fileName holds now, which is the value set by the last
                    // click, if the download was saved.
                    if (saved) {
                        shareVideo();
                    }
                }

            }
        }
    };

    /**
     * Rebuilds the path from fileName and turns the file into a content URI through FileProvider
     * with FileProviderConfig.AUTHORITY. The read-permission flag lets the chosen app open it. The
     * text adds the app name and a store listing link ending in the package name.
     */
    public final void shareVideo() {
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + Environment.DIRECTORY_DOWNLOADS + "/" + activity.getString(R.string.folder_name) + "/" + fileName;
        File file = new File(path);
        Log.e("pathfile", "path1 " + path);

        Uri share_file = FileProvider.getUriForFile(activity, FileProviderConfig.AUTHORITY, file);
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, share_file);
        shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.setType("*/*");
        String title = "Hey guys!, Explore this amazing " + activity.getString(R.string.app_name) + " App \nLink is given below:" + "\nhttp://play.google.com/store/apps/details?id=";
        shareIntent.putExtra(Intent.EXTRA_TEXT, title + activity.getPackageName());
        activity.startActivity(Intent.createChooser(shareIntent, "Share With"));
    }

    /**
     * Looks up the share and download floating buttons once per inflated row.
     */
    public class DownloadViewHolder extends RecyclerView.ViewHolder {

        public FloatingActionButton sharedButton, downloadButton;

        public DownloadViewHolder(@NonNull View itemView) {
            super(itemView);

            sharedButton = itemView.findViewById(R.id.shared_layout);
            downloadButton = itemView.findViewById(R.id.download_layout);

        }
    }


}

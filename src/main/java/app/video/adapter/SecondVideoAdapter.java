/*
 * Shows one row per video link with a download button and a share button, backed by the platform
 * DownloadManager. A download tap derives a file name from the link and, unless that file already
 * exists in the app's folder under Downloads, enqueues it through enqueueDownload, which records
 * the id in downloadId and pendingIds. The receiver registered in the constructor handles each
 * completed download: it shows the result, drops the id, posts a summary notification once nothing
 * is pending, and finishes a waiting share. A share tap shares an existing file at once, or
 * downloads it with downloadState set to 1 so that the receiver shares it when it completes.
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
import com.velridor.player.freetotokvideo.ui.velridor_SecondVideoActivity;
import com.videoplayer.hdmaxplayerall.saxvideoplayer.indiangirlsdancevideos.mivideos.hdvideoplayer.hotvideoplayer.saxvideos.hdmaxvideo.R;

import app.model.ValueHolderG;
import app.video.player.util.Downloads;
import app.video.player.util.FileProviderConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for rows with a download button and a share button per video link. fileName,
 * downloadUri and downloadState are shared by all rows, so they always describe the most recent
 * click, whichever row it came from.
 */
public class SecondVideoAdapter  extends RecyclerView.Adapter<SecondVideoAdapter.SecondVideoViewHolder> {
    public velridor_SecondVideoActivity activity;
    public List<ValueHolderG> items = null;
    /**
     * Used only for the exists check in the click handlers.
     */
    public File downloadFile;
    public DownloadManager downloadManager;
    public ProgressDialog progressDialog;
    /**
     * Read by enqueueDownload, so a click handler must set it before calling startDownload.
     */
    public Uri downloadUri;
    /**
     * Holds only the id of the latest enqueued download; the receiver compares against it to find
     * the download a share is waiting for.
     */
    public long downloadId;
    /**
     * Ids enqueued but not yet reported by DOWNLOAD_COMPLETE, which the receiver removes one by
     * one.
     */
    public ArrayList<Long> pendingIds = new ArrayList();
    public String fileName;
    // 1 means the video is shared as soon as its download completes
    public int downloadState = 0;
    /**
     * Runs for each DOWNLOAD_COMPLETE broadcast this registration receives. The toast shows even
     * when the id is not in pendingIds, and tells whether the download was saved.
     */
    public BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            androidx.core.app.NotificationCompat.Builder builder;
            // -1 is the fallback when the broadcast carries no download id.
            long id = intent.getLongExtra("extra_download_id", -1);
            // The broadcast also comes when a download fails or is cancelled.
            boolean saved = Downloads.succeeded(SecondVideoAdapter.this.downloadManager, id);
            Toast.makeText(SecondVideoAdapter.this.activity, saved ? "Download Completed" : "Download Failed", Toast.LENGTH_SHORT).show();
            // Removal is by value; an id that is not in the list leaves it unchanged.
            SecondVideoAdapter.this.pendingIds.remove(Long.valueOf(id));
            // The list empties once every enqueued download has ended. The reused notification id
            // 455 makes each post replace the previous one.
            if (SecondVideoAdapter.this.pendingIds.isEmpty()) {
                Log.e("INSIDE", "" + id);
                builder = new androidx.core.app.NotificationCompat.Builder(SecondVideoAdapter.this.activity, Downloads.channel(SecondVideoAdapter.this.activity));
                builder.setSmallIcon(R.mipmap.ic_launcher);
                builder.setContentTitle(SecondVideoAdapter.this.activity.getString(R.string.app_name));
                builder.setContentText("All Download completed");
                ((NotificationManager) SecondVideoAdapter.this.activity.getSystemService(Context.NOTIFICATION_SERVICE)).notify(455, builder.build());
            }
            // Once the share's download, the latest one, has ended, shares the file named by the
            // current fileName if it was saved.
            if (SecondVideoAdapter.this.getDownloadState() == 1 && id == SecondVideoAdapter.this.downloadId) {
                SecondVideoAdapter.this.progressDialog.dismiss();
                if (saved) {
                    SecondVideoAdapter.this.shareVideo();
                }
            }
        }
    };


    /**
     * Registers downloadReceiver on the activity, so each adapter built this way gets its own
     * registration and handles DOWNLOAD_COMPLETE broadcasts on its own.
     */
    @SuppressLint("ResourceType")
    public SecondVideoAdapter(velridor_SecondVideoActivity activity, List<ValueHolderG> values) {
        this.activity = activity;
        this.items = values;
        this.downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        this.activity.registerReceiver(this.downloadReceiver, new IntentFilter("android.intent.action.DOWNLOAD_COMPLETE"));
        // The dialog is created, given a transparent window background and dismissed at once, so
        // the share handler only has to call show on it later.
        ProgressDialog show = ProgressDialog.show(this.activity, "", "Please wait. Downloading... ", true);
        this.progressDialog = show;
        show.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        this.progressDialog.dismiss();
    }

    @Override
    public SecondVideoAdapter.SecondVideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent and then given MATCH_PARENT (-1) for width and height, so each
        // row fills the list.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_layout, null);
        view.setLayoutParams(new RecyclerView.LayoutParams(-1, -1));
        return new SecondVideoAdapter.SecondVideoViewHolder(view);
    }
    public class SecondVideoViewHolder extends RecyclerView.ViewHolder {
        public FloatingActionButton downloadButton;
        public FloatingActionButton shareButton;

        public SecondVideoViewHolder(View itemView) {
            super(itemView);
            shareButton = (FloatingActionButton) itemView.findViewById(R.id.shared_layout);
            downloadButton = (FloatingActionButton) itemView.findViewById(R.id.download_layout);
        }
    }

    /**
     * Builds the path from the current fileName in the same folder enqueueDownload writes to, and
     * offers the file through a chooser as a FileProvider content URI. fileName must be set first.
     * FLAG_GRANT_READ_URI_PERMISSION lets the chosen app read the URI, and the extra text adds a
     * store link built from the package name.
     */
    public final void shareVideo() {
        String str = fileName;
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + Environment.DIRECTORY_DOWNLOADS + "/" + this.activity.getString(R.string.folder_name) + "/" + str;
        File file = new File(path);
        Uri videoURI = FileProvider.getUriForFile(this.activity, FileProviderConfig.AUTHORITY, file);
        Intent shareIntent = new Intent();
        shareIntent.setAction("android.intent.action.SEND");
        shareIntent.putExtra("android.intent.extra.STREAM", videoURI);
        shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.setType("*/*");
        shareIntent.putExtra("android.intent.extra.TEXT", "Hey guys!, Explore this amazing " + this.activity.getString(R.string.app_name) + " App \nLink is given below:\n" + "http://play.google.com/store/apps/details?id=" + this.activity.getPackageName());
        this.activity.startActivity(Intent.createChooser(shareIntent, "Share With"));
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(final SecondVideoAdapter.SecondVideoViewHolder holder, int position) {
        // Marks the holder as not recyclable, so the listeners set below stay with this position's
        // link.
        holder.setIsRecyclable(false);
        try {
            // An exception from the lookup or the listener setup is caught and leaves the row
            // without listeners; the click handlers run later, outside this try.
            final String link = this.items.get(position).getValue1();
            holder.downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Resetting to 0 turns a waiting share into a plain download: the receiver
                    // then shares nothing, even when the download the share started ends.
                    SecondVideoAdapter.this.setDownloadState(0);
                    SecondVideoAdapter.this.downloadUri = Uri.parse(link);
                    // 47 is the character code of '/', so the name starts after the last slash,
                    // and a link without one keeps the whole string. replaceAll then drops every
                    // character outside letters, digits and underscore: a/b/my-clip.mp4?x=1 gives
                    // my-clip.mp4?x=1 and then myclipmp4x1.mp4. Links that differ only in dropped
                    // characters map to the same file.
                    SecondVideoAdapter.this.fileName = link.substring(link.lastIndexOf(47) + 1);
                    SecondVideoAdapter.this.fileName = SecondVideoAdapter.this.fileName.replaceAll("\\W+", "") + ".mp4";
                    // Must match the destination in enqueueDownload, or the exists check misses
                    // files that were already downloaded.
                    String str = Environment.getExternalStorageDirectory().toString() + "/" + Environment.DIRECTORY_DOWNLOADS + "/" + SecondVideoAdapter.this.activity.getString(R.string.folder_name) + "/" + SecondVideoAdapter.this.fileName;
                    SecondVideoAdapter.this.downloadFile = new File(str);
                    // An existing file ends the tap here with a toast and nothing is enqueued.
                    if (SecondVideoAdapter.this.downloadFile.exists()) {
                        Toast.makeText(SecondVideoAdapter.this.activity, "Already Downloaded", 0).show();
                        return;
                    }
                    Toast.makeText(SecondVideoAdapter.this.activity, "Start Downloading", 0).show();
                    SecondVideoAdapter.this.startDownload();
                }
            });
            holder.shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The share path changes downloadState only when it must download; an existing
                    // file is shared at once and the state is left as it was.
                    SecondVideoAdapter.this.downloadUri = Uri.parse(link);
                    SecondVideoAdapter.this.fileName = link.substring(link.lastIndexOf(47) + 1);
                    SecondVideoAdapter.this.fileName = SecondVideoAdapter.this.fileName.replaceAll("\\W+", "") + ".mp4";
                    String str = Environment.getExternalStorageDirectory().toString() + "/" + Environment.DIRECTORY_DOWNLOADS + "/" + SecondVideoAdapter.this.activity.getString(R.string.folder_name) + "/" + SecondVideoAdapter.this.fileName;
                    SecondVideoAdapter.this.downloadFile = new File(str);
                    if (SecondVideoAdapter.this.downloadFile.exists()) {
                        SecondVideoAdapter.this.shareVideo();
                        return;
                    }
                    // The state is set before enqueueing, so the receiver already sees 1 when the
                    // completion arrives.
                    SecondVideoAdapter.this.setDownloadState(1);
                    SecondVideoAdapter.this.startDownload();
                    // The dialog stays up until the receiver sees this download end.
                    SecondVideoAdapter.this.progressDialog.show();
                }
            });
            return;
        } catch (Exception e) {
            return;
        }
    }

    private void startDownload() {
        enqueueDownload();
    }

    private int setDownloadState(int i) {
        return downloadState = i;

    }

    private int getDownloadState() {
        return downloadState;
    }

    public final void enqueueDownload() {
        DownloadManager.Request request = new DownloadManager.Request(downloadUri);
        // 3 is NETWORK_MOBILE | NETWORK_WIFI (1 | 2), allowing either network.
        request.setAllowedNetworkTypes(3);
        request.setAllowedOverRoaming(false);
        request.setTitle("Video");
        request.setDescription("Downloading Video");
        request.setVisibleInDownloadsUi(true);
        // Saves under the public Downloads folder, inside the folder named by folder_name, using
        // the current fileName.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "/" + activity.getString(R.string.folder_name) + "/" + fileName);
        // Each enqueue overwrites downloadId, while pendingIds keeps every id until its broadcast
        // arrives.
        downloadId = downloadManager.enqueue(request);
        pendingIds.add(Long.valueOf(downloadId));
    }
}

/*
 * Lists downloadable videos, and each row has a download button and a share button. A click
 * derives a file name from the row's URL and checks for that file in a folder under the public
 * Downloads directory. If the file is missing, the click enqueues it with DownloadManager. The
 * receiver registered in the constructor handles each completion broadcast. It shows a toast,
 * drops the id from downloadIds, and posts a notification once none are pending. If a share click
 * started the download, it also closes the dialog and shares the file. Clicks and the receiver
 * share fileName, downloadId and actionMode, so the latest click decides what is shared.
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

import app.model.ValueHolderD;

import app.video.player.util.Downloads;
import app.video.player.util.FileProviderConfig;

import com.github.clans.fab.FloatingActionButton;
import com.velridor.player.freetotokvideo.ui.velridor_FunnyVideoActivity;
import com.videoplayer.hdmaxplayerall.saxvideoplayer.indiangirlsdancevideos.mivideos.hdvideoplayer.hotvideoplayer.saxvideos.hdmaxvideo.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadAdapter3 extends RecyclerView.Adapter<DownloadAdapter3.ActionViewHolder> {

    public DownloadManager downloadManager;
    /**
     * Ids of downloads enqueued by this adapter that have not yet sent a completion broadcast.
     */
    public ArrayList<Long> downloadIds = new ArrayList<>();
    public velridor_FunnyVideoActivity activity;
    /**
     * Id of the most recent enqueue only; earlier ids remain in downloadIds.
     */
    public long downloadId;
    public Uri downloadUri;
    public List<ValueHolderD> items;
    public String fileName;
    public File file;
    public ProgressDialog progressDialog;
    // 1 when the running download was started in order to share the file afterwards
    public int actionMode = 0;
    public BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            // The broadcast also comes when a download fails or is cancelled.
            boolean saved = Downloads.succeeded(downloadManager, id);
            Toast.makeText(activity, saved ? "Download Completed" : "Download Failed", Toast.LENGTH_SHORT).show();
            Log.e("IN", "" + id);
            // id is a primitive long, so it boxes to Long and remove(Object) deletes the matching
            // value rather than treating id as an index; an unknown id leaves the list unchanged.
            downloadIds.remove(id);
            // The notification uses the fixed id 455, so each time the pending list empties the
            // new notification replaces the earlier one.
            if (downloadIds.isEmpty()) {
                Log.e("INSIDE", "" + id);
                androidx.core.app.NotificationCompat.Builder mBuilder = new androidx.core.app.NotificationCompat.Builder(activity, Downloads.channel(activity));
                mBuilder.setSmallIcon(R.mipmap.ic_launcher);
                mBuilder.setContentTitle(activity.getString(R.string.app_name));
                mBuilder.setContentText("All Download completed");
                NotificationManager mNotifyMgr = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
                mNotifyMgr.notify(455, mBuilder.build());
            }

            // actionMode 1 means a share click started the latest download, downloadId. When that
            // one ends the dialog closes, and the file named by fileName is shared if it was saved.
            if (actionMode == 1 && id == downloadId) {
                progressDialog.dismiss();
                if (saved) {
                    shareFile();
                }
            }
        }
    };

    @SuppressLint("ResourceType")
    public DownloadAdapter3(velridor_FunnyVideoActivity activity, List<ValueHolderD> items) {
        this.activity = activity;
        this.items = items;
        downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        activity.registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        // The dialog is created and styled once, then dismissed at once, so a share click only
        // needs to call show() on it.
        progressDialog = ProgressDialog.show(activity, "", "Please wait. Downloading... ", true);
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        progressDialog.dismiss();
    }

    @Override
    public ActionViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        View view;
        // Inflated without a parent, so the layout params are set by hand; -1 is MATCH_PARENT for
        // both width and height.
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_layout, null);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(-1, -1);
        view.setLayoutParams(params);
        return new ActionViewHolder(view);
    }


    /**
     * Rebuilds the same path the click handlers check and enqueueDownload writes to, from the
     * current fileName. FileProvider throws IllegalArgumentException if the path is outside the
     * roots configured for the authority.
     */
    public final void shareFile() {
        String toPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + Environment.DIRECTORY_DOWNLOADS + "/" + activity.getString(R.string.folder_name) + "/" + fileName;
        File file = new File(toPath);
        Uri u1 = FileProvider.getUriForFile(activity, FileProviderConfig.AUTHORITY, file);
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_STREAM, u1);
        // Lets the chosen receiving app read the content URI without storage permission.
        sendIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        sendIntent.setType("*/*");
        String app_share = "Hey guys!, Explore this amazing " + activity.getString(R.string.app_name) + " App \nLink is given below:\nhttp://play.google.com/store/apps/details?id=";
        sendIntent.putExtra(Intent.EXTRA_TEXT, app_share + activity.getPackageName());
        this.activity.startActivity(Intent.createChooser(sendIntent, "Share With"));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public final void enqueueDownload() {
        // Reads downloadUri and fileName, so the caller must set both first.
        DownloadManager.Request request = new DownloadManager.Request(downloadUri);
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE |
                DownloadManager.Request.NETWORK_WIFI);
        request.setAllowedOverRoaming(false);
        request.setTitle("Video");
        request.setDescription("Downloading Video");
        request.setVisibleInDownloadsUi(true);
        // Same destination as the existence checks, so a finished file is found on the next click
        // instead of being fetched again.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "/" + activity.getString(R.string.folder_name) + "/" + fileName);
        downloadId = downloadManager.enqueue(request);
        Log.e("OUT", "" + downloadId);
        downloadIds.add(downloadId);
    }


    @Override
    public void onBindViewHolder(ActionViewHolder holder, int position) {
        final String url;
        // Rows are never recycled, so each holder keeps the listeners bound to its own URL.
        holder.setIsRecyclable(false);
        try {
            url = this.items.get(position).getValue1();
            holder.downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Resets share mode, so a completed plain download does not open the share
                    // chooser.
                    actionMode = 0;
                    downloadUri = Uri.parse(url);
                    fileName = url.substring(url.lastIndexOf('/') + 1);
                    fileName = fileName.replaceAll("\\W+", "") + ".mp4";
                    String toPath = Environment.getExternalStorageDirectory().toString() + "/" + Environment.DIRECTORY_DOWNLOADS + "/" + activity.getString(R.string.folder_name) + "/" + fileName;
                    file = new File(toPath);
                    if (file.exists()) {
                        Toast.makeText(activity, "Already Downloaded", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(activity, "Start Downloading", Toast.LENGTH_SHORT).show();
                        enqueueDownload();
                    }

                }
            });
            holder.shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    downloadUri = Uri.parse(url);
                    fileName = url.substring(url.lastIndexOf('/') + 1);
                    fileName = fileName.replaceAll("\\W+", "") + ".mp4";
                    String toPath = Environment.getExternalStorageDirectory().toString() + "/" + Environment.DIRECTORY_DOWNLOADS + "/" + activity.getString(R.string.folder_name) + "/" + fileName;
                    file = new File(toPath);
                    if (file.exists()) {
                        shareFile();
                    } else {
                        // Set before enqueueing, so the receiver recognises this download as a
                        // share request when its broadcast arrives.
                        actionMode = 1;
                        enqueueDownload();
                        progressDialog.show();

                    }
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Binds the two floating buttons of a row; the rows hold no other state.
     */
    public class ActionViewHolder extends RecyclerView.ViewHolder {
        public FloatingActionButton shareButton;
        public FloatingActionButton downloadButton;

        public ActionViewHolder(View view) {
            super(view);
            this.shareButton = (FloatingActionButton) view.findViewById(R.id.shared_layout);
            this.downloadButton = (FloatingActionButton) view.findViewById(R.id.download_layout);
        }
    }
}

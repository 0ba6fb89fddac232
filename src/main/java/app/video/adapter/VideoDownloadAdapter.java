/*
 * Backs a full-page swipe list in which each page has a download button and a share button for the
 * video URL in getValue1. Both buttons derive a file name from the URL and check for it under the
 * public Downloads directory in the app's folder_name folder. Download enqueues a DownloadManager
 * request when the file is missing. Share sends the file at once if it exists; otherwise it marks
 * pendingAction 1, enqueues the download and shows a progress dialog. The receiver registered in
 * the constructor removes finished ids and posts a notification once none remain. For a pending
 * share, it also dismisses the dialog and shares the file if the download succeeded. Click
 * handlers overwrite the shared fields videoUri, fileName, outputFile, downloadId and
 * pendingAction, so the most recent click decides what enqueueDownload and shareDownloadedVideo
 * act on.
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

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.github.clans.fab.FloatingActionButton;
import com.velridor.player.freetotokvideo.ui.velridor_HotSwipeVideoActivity;
import com.videoplayer.hdmaxplayerall.saxvideoplayer.indiangirlsdancevideos.mivideos.hdvideoplayer.hotvideoplayer.saxvideos.hdmaxvideo.R;

import app.model.ValueHolderE;
import app.video.player.util.Downloads;
import app.video.player.util.FileProviderConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

// Download Video
public class VideoDownloadAdapter extends RecyclerView.Adapter<VideoDownloadAdapter.DownloadViewHolder> {
    public List<ValueHolderE> items;
    public Uri videoUri;
    /**
     * Holds the ids of downloads this adapter is waiting on.
     */
    public ArrayList<Long> downloadIds = new ArrayList();
    public DownloadManager downloadManager;
    /**
     * For a URL ending in /clip-01.mp4?x=1, the last segment has every non-word run removed and
     * .mp4 appended, giving clip01mp4x1.mp4.
     */
    public String fileName;
    public File outputFile;
    public ProgressDialog progressDialog;
    /**
     * Id of the most recently enqueued download; only this id can complete a pending share.
     */
    public long downloadId;
    // 1 when the video should be shared as soon as its download completes
    public int pendingAction = 0;
    public velridor_HotSwipeVideoActivity activity;

    public BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {


            // Missing extras yield -1, which matches no enqueued id.
            long iddownload = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            // The broadcast also comes when a download fails or is cancelled.
            boolean saved = Downloads.succeeded(downloadManager, iddownload);
            Toast.makeText(activity, saved ? "Download Completed" : "Download Failed", Toast.LENGTH_SHORT).show();

            Log.e("IN", "" + iddownload);
            // Removes by value, so an id not in the list, such as -1, leaves the list unchanged.
            downloadIds.remove(Long.valueOf(iddownload));


            // Fires whenever the list is empty after removal, including when an unrelated id
            // arrives with nothing outstanding; the fixed notification id 455 makes each post
            // replace the previous one.
            if (downloadIds.isEmpty()) {
                Log.e("INSIDE", "" + iddownload);
                NotificationCompat.Builder builder = new NotificationCompat.Builder(activity, Downloads.channel(activity));
                builder.setSmallIcon(R.mipmap.ic_launcher);

                builder.setContentTitle(activity.getString(R.string.app_name));

                builder.setContentText("All Download completed");
                NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
                manager.notify(455, builder.build());
            }
            // An earlier download finishing while a share is pending leaves the dialog showing
            // until the latest one completes.
            if (pendingAction == 1 && iddownload == downloadId) {
                progressDialog.dismiss();
                // A failed download only closes the dialog and does not share.
                if (saved) {
                    shareDownloadedVideo();
                }
            }
        }
    };


    @SuppressLint("ResourceType")
    public VideoDownloadAdapter(velridor_HotSwipeVideoActivity activity, List<ValueHolderE> items) {

        this.activity = activity;
        this.items = items;

        downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        activity.registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

        // The dialog is created and styled once, then hidden; share clicks reuse it with show().
        progressDialog = ProgressDialog.show(activity, "", "Please wait. Downloading... ", true);
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        progressDialog.dismiss();

    }

    @Override
    public VideoDownloadAdapter.DownloadViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;

        // Inflated without a root, so match-parent params are set explicitly to make each page
        // fill the list.
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_layout, null);
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT));
        return new DownloadViewHolder(view);

    }

    @Override
    public void onBindViewHolder(final DownloadViewHolder holder, final int position) {
        // Holders are never recycled, so every position keeps its own holder and listeners.
        holder.setIsRecyclable(false);

        try {

            final String url = items.get(position).getValue1();

             holder.downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Cleared so that completing a plain download does not trigger a share left
                    // over from an earlier click.
                    pendingAction = 0;
                    videoUri = Uri.parse(url);
                    fileName = url.substring(url.lastIndexOf('/') + 1);
                    fileName = fileName.replaceAll("\\W+", "") + ".mp4";

                    // Same location enqueueDownload writes to, so this existence check detects an
                    // earlier download of the same URL.
                    String outfile1 = Environment.getExternalStorageDirectory().toString() + "/" + Environment.DIRECTORY_DOWNLOADS + "/" + activity.getString(R.string.folder_name) + "/" + fileName;
                    outputFile = new File(outfile1);

                    if (!outputFile.exists()) {
                        Toast.makeText(activity, "Start Downloading", Toast.LENGTH_SHORT).show();
                        enqueueDownload();
                    } else {
                        Toast.makeText(activity, "Already Downloaded", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            holder.shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    videoUri = Uri.parse(url);
                    fileName = url.substring(url.lastIndexOf('/') + 1);
                    fileName = fileName.replaceAll("\\W+", "") + ".mp4";

                    String outfile1 = Environment.getExternalStorageDirectory().toString() + "/" + Environment.DIRECTORY_DOWNLOADS + "/" + activity.getString(R.string.folder_name) + "/" + fileName;

                    outputFile = new File(outfile1);
                    if (outputFile.exists()) {
                        shareDownloadedVideo();
                    } else {
                        // Set before enqueueing so the receiver already sees the pending share
                        // when the completion broadcast arrives.
                        pendingAction = 1;
                        enqueueDownload();
                        progressDialog.show();
                    }
                }
            });


        } catch (Exception e) {
        }

    }

    /**
     * Rebuilds the path from the fileName field, so it shares the file named by the latest click.
     */
    public final void shareDownloadedVideo() {
        String outfile1 = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + Environment.DIRECTORY_DOWNLOADS + "/" + activity.getString(R.string.folder_name) + "/" + fileName;

        File outputFile1 = new File(outfile1);

        // The content URI comes from the configured FileProvider authority, and the
        // read-permission flag lets the chosen app open it.
        Uri videoURI = FileProvider.getUriForFile(activity, FileProviderConfig.AUTHORITY, outputFile1);

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, videoURI);
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_TEXT, "Hey guys!, Explore this amazing " + activity.getString(R.string.app_name) + " App \n" + "Link is given below:\n" + "http://play.google.com/store/apps/details?id=" + activity.getPackageName());

        activity.startActivity(Intent.createChooser(intent, "Share With"));
    }


    public class DownloadViewHolder extends RecyclerView.ViewHolder {
        public FloatingActionButton downloadButton;
        public FloatingActionButton shareButton;

        public DownloadViewHolder(View v) {
            super(v);
            shareButton = (FloatingActionButton) v.findViewById(R.id.shared_layout);
            downloadButton = (FloatingActionButton) v.findViewById(R.id.download_layout);
        }
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }


    /**
     * Requests videoUri over Wi-Fi or mobile data but not while roaming, shows it in the system
     * downloads list, and records the id in both downloadId and downloadIds.
     */
    public final void enqueueDownload() {

        DownloadManager.Request request = new DownloadManager.Request(videoUri);
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        request.setAllowedOverRoaming(false);
        request.setTitle("Video");
        request.setDescription("Downloading Video");
        request.setVisibleInDownloadsUi(true);

        // The destination lies under the public Downloads directory in folder_name, matching the
        // path the click handlers check.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "/" + activity.getString(R.string.folder_name) + "/" + fileName);

        downloadId = downloadManager.enqueue(request);
        Log.e("OUT", "" + downloadId);

        // Added after enqueueing so the receiver can count outstanding downloads and detect when
        // the last one finishes.
        downloadIds.add(downloadId);
    }
}

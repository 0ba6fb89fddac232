/*
 * Binds a download button and a share button for each video row, and saves the row's video through
 * the system DownloadManager into a subfolder, named by the folder_name string, of the public
 * Downloads directory. Both click handlers derive the same file name from the row's URL and store
 * it in the shared fields downloadUri, fileName and file, which enqueueDownload and shareFile then
 * read, so a click must come before either call. Each enqueued id stays in pendingIds until the
 * completion receiver registered in the constructor removes it. A share tap on a file not yet
 * saved sets pendingAction to 1 and shows the progress dialog; the receiver then dismisses the
 * dialog and shares the file once it is saved.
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

import app.model.ValueHolderA;
import app.video.player.util.Downloads;
import app.video.player.util.FileProviderConfig;

import com.github.clans.fab.FloatingActionButton;
import com.velridor.player.freetotokvideo.ui.velridor_DanceVideoActivity;
import com.videoplayer.hdmaxplayerall.saxvideoplayer.indiangirlsdancevideos.mivideos.hdvideoplayer.hotvideoplayer.saxvideos.hdmaxvideo.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadAdapter extends RecyclerView.Adapter<DownloadAdapter.DownloadViewHolder> {

    public velridor_DanceVideoActivity activity;
    /**
     * Each item's getValue1() is read as the video URL for its row.
     */
    public List<ValueHolderA> items;
    public DownloadManager downloadManager;
    public BroadcastReceiver receiver;
    /**
     * Id of the most recent enqueue; each new download overwrites it, so the receiver's share step
     * reacts only to that download.
     */
    public long downloadId;
    /**
     * Holds the ids of the downloads not yet ended.
     */
    public ArrayList<Long> pendingIds = new ArrayList<>();
    public ProgressDialog progressDialog;
    /**
     * These three are written by whichever button was tapped last and read later by
     * enqueueDownload and shareFile; a second tap before a download ends replaces them.
     */
    public Uri downloadUri;
    public String fileName;
    public File file;
    /**
     * 0 after a download-button tap, 1 after a share tap that had to start a download; the
     * receiver shares only while it is 1.
     */
    public int pendingAction = 0;

    @SuppressLint("ResourceType")
    public DownloadAdapter(velridor_DanceVideoActivity activity, List<ValueHolderA> items) {
        this.activity = activity;
        this.items = items;

        downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        // Runs for each download-complete broadcast; the id extra falls back to -1 when it is
        // absent.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Drop the finished download from the pending list
                long myId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                // The toast is shown for every completion broadcast, which also comes when a
                // download fails or is cancelled.
                boolean saved = Downloads.succeeded(downloadManager, myId);
                Toast.makeText(activity, saved ? "Download Completed" : "Download Failed", Toast.LENGTH_SHORT).show();
                Log.e("IN", "" + myId);
                // A primitive long boxes to Long here, so ArrayList.remove(Object) is chosen and
                // the id is removed by value rather than used as an index; an id not in the list
                // leaves the list unchanged.
                pendingIds.remove(myId);
                // This fires when every enqueued download has ended. Notification id 455 is reused,
                // so each notification replaces the previous one.
                if (pendingIds.isEmpty()) {
                    Log.e("INSIDE", "" + myId);
                    androidx.core.app.NotificationCompat.Builder builder = new androidx.core.app.NotificationCompat.Builder(activity, Downloads.channel(activity));
                    builder.setSmallIcon(R.mipmap.ic_launcher);
                    builder.setContentTitle(activity.getString(R.string.app_name));
                    builder.setContentText("All Download completed");
                    NotificationManager notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.notify(455, builder.build());
                }

                // A download started from the share button, the latest, is shared once it is saved
                if (getPendingAction(DownloadAdapter.this) == 1 && myId == downloadId) {
                    // pendingAction stays 1 after sharing; only the download button sets it back
                    // to 0.
                    progressDialog.dismiss();
                    if (saved) {
                        shareVideo(DownloadAdapter.this);
                    }
                }
            }
        };
        // The receiver is registered once per adapter, so it is listening before any button can
        // enqueue a download.
        activity.registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

        // The dialog is built once and hidden at once, so the share handler can later call show()
        // and the receiver dismiss() on the same instance.
        progressDialog = ProgressDialog.show(activity, "", "Please wait. Downloading... ", true);
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        progressDialog.dismiss();


    }

    public static int getPendingAction(DownloadAdapter downloadAdapter) {
        return downloadAdapter.pendingAction;
    }

    /**
     * Returns the value just stored; for example, setPendingAction(a, 1) returns 1.
     */
    public static int setPendingAction(DownloadAdapter downloadAdapter, int i) {
        return downloadAdapter.pendingAction = i;
    }

    public static void startDownload(DownloadAdapter downloadAdapter) {
        downloadAdapter.enqueueDownload();
    }

    public static void shareVideo(DownloadAdapter downloadAdapter) {
        downloadAdapter.shareFile();
    }

    @Override
    public DownloadViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflating with a null parent drops the root's layout params, so the next line sets
        // full-width, full-height params explicitly.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_home_layout, null);
        v.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT));
        return new DownloadViewHolder(v);
    }

    public final void shareFile() {
        String applicationName = activity.getString(R.string.app_name);
        // Builds the same path the download is written to (external storage, Downloads,
        // folder_name, fileName), so the share finds the file only after it was saved under the
        // current fileName.
        String dirName = "/" + Environment.DIRECTORY_DOWNLOADS + "/" + activity.getString(R.string.folder_name) + "/" + fileName;
        String myPath = Environment.getExternalStorageDirectory().getAbsolutePath() + dirName;

        File imageFileToShare = new File(myPath);
        // FileProvider.getUriForFile throws IllegalArgumentException when the file lies outside
        // the provider's configured paths; the read-grant flag lets the chosen app open this
        // content URI.
        Uri photoURI = FileProvider.getUriForFile(activity, FileProviderConfig.AUTHORITY, imageFileToShare);

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, photoURI);
        shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.setType("*/*");
        // The text extra ends with a store link completed by this app's package name.
        String shareBody = "Hey guys!, Explore this amazing " + applicationName + " App \nLink is given below:\nhttp://play.google.com/store/apps/details?id=";

        shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody + activity.getPackageName());
        activity.startActivity(Intent.createChooser(shareIntent, "Share With"));


    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Requires downloadUri and fileName to be set by a click handler first. The download may run
     * over Wi-Fi or mobile data, but not while roaming.
     */
    public final void enqueueDownload() {
        DownloadManager.Request request = new DownloadManager.Request(downloadUri);
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        request.setAllowedOverRoaming(false);
        request.setTitle("Video");
        request.setDescription("Downloading Video");
        request.setVisibleInDownloadsUi(true);

        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "/" + activity.getString(R.string.folder_name) + "/" + fileName);
        downloadId = downloadManager.enqueue(request);
        // The id is recorded so the receiver can tell when all enqueued downloads have ended.
        pendingIds.add(downloadId);
    }

    @Override
    public void onBindViewHolder(DownloadViewHolder holder, int position) {
        // Holders are kept out of the recycle pool, so the listeners set here stay on their own
        // row's views.
        holder.setIsRecyclable(false);

        try {

            // The URL is captured at bind time, and both listeners read it when tapped.
            final String url = items.get(position).getValue1();
            holder.downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setPendingAction(DownloadAdapter.this, 0);

                    downloadUri = Uri.parse(url);
                    fileName = url.substring(url.lastIndexOf('/') + 1);
                    fileName = fileName.replaceAll("\\W+", "") + ".mp4";
                    String dirName = Environment.getExternalStorageDirectory().toString() + "/" + Environment.DIRECTORY_DOWNLOADS + "/" + activity.getString(R.string.folder_name) + "/" + fileName;

                    file = new File(dirName);


                    // Only the existence of the derived path decides; no download is enqueued when
                    // a file is already there.
                    if (file.exists()) {
                        Toast.makeText(activity, "Already Downloaded", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(activity, "Start Downloading", Toast.LENGTH_SHORT).show();
                        startDownload(DownloadAdapter.this);
                    }

                }
            });


            holder.shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    downloadUri = Uri.parse(url);
                    fileName = url.substring(url.lastIndexOf('/') + 1);
                    fileName = fileName.replaceAll("\\W+", "") + ".mp4";
                    String dirName = Environment.getExternalStorageDirectory().toString() + "/" + Environment.DIRECTORY_DOWNLOADS + "/" + activity.getString(R.string.folder_name) + "/" + fileName;
                    file = new File(dirName);

                    // An existing file is shared at once; otherwise sharing waits for the
                    // receiver.
                    if (file.exists()) {
                        shareVideo(DownloadAdapter.this);
                    } else {
                        // Set before enqueueing, so the receiver sees 1 when this download's
                        // broadcast arrives.
                        setPendingAction(DownloadAdapter.this, 1);

                        startDownload(DownloadAdapter.this);
                        progressDialog.show();

                    }

                }
            });
        } catch (Exception e) {
        }

    }


    public class DownloadViewHolder extends RecyclerView.ViewHolder {

        /**
         * Both buttons are looked up once per holder from the inflated item layout.
         */
        public FloatingActionButton shareButton, downloadButton;

        public DownloadViewHolder(View itemView) {
            super(itemView);

            shareButton = itemView.findViewById(R.id.shared_layout);
            downloadButton = itemView.findViewById(R.id.download_layout);
        }
    }
}

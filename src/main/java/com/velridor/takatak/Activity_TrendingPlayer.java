/*
 * Shows trending videos as a vertical, page-at-a-time RecyclerView and lets the user download,
 * share or send the video on the current page. onCreate takes the feed list, shuffles it, scrolls
 * to the requested position and installs a page listener whose callbacks are the only callers of
 * setupVideoAt and pauseVideoAt. The three action buttons turn the current item's URL into a file
 * name and either use the file already on disk or enqueue it with DownloadManager.
 * downloadReceiver then counts finished downloads and completes any share or send waiting on a
 * download id. Click handlers and the receiver share currentIndex, fileName, downloadId and the
 * pending ids through fields.
 */
package com.velridor.takatak;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import core.moreapps.ads.helper.AdManager;
import app.video.player.util.Downloads;
import app.video.player.util.FileProviderConfig;
import app.player.feed.data.TrendingFeed;
import app.player.feed.data.VideoItem;
import app.player.feed.view.pager.PageChangeListener;
import app.util.ActivityTransitionHelper;

import androidx.core.app.NotificationCompat;

import com.velridor.player.freetotokvideo.ui.MainActivity;
import com.velridor.player.freetotokvideo.ui.velridor_AlbumActivity;
import com.velridor.player.velridor_MainActivity;
import com.velridor.takatak.CustomView.viewpager.ViewPagerLayoutManager;
import com.videoplayer.hdmaxplayerall.saxvideoplayer.indiangirlsdancevideos.mivideos.hdvideoplayer.hotvideoplayer.saxvideos.hdmaxvideo.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class Activity_TrendingPlayer extends AppCompatActivity {

    /**
     * Static, and replaced in onCreate by TrendingFeed.videoItems. The adapter, the buttons and
     * currentIndex all index into this list.
     */
    public static ArrayList<VideoItem> videoList = new ArrayList<>();
    /**
     * Set to the last position bound by the adapter, which need not be the page on screen.
     */
    public static int currentPosition;

    /**
     * Id from the latest enqueue; the share and send handlers read it right after calling
     * startDownloadFor.
     */
    public long downloadId;
    public RecyclerView recyclerView;
    public ViewPagerLayoutManager layoutManager;
    public VideoPagerAdapter adapter;
    /**
     * Overwritten by every new view holder, so it refers to the last created item; onPause and
     * onResume use it.
     */
    public VideoView pagerVideoView;
    public MaterialProgressBar progressBar;
    public ImageView downloadButton, shareButton, whatsappButton;
    public LinearLayout soundImageLayout;
    public DownloadManager downloadManager;
    public Uri downloadUri;
    public File downloadedFile;
    /**
     * Set by each button click and read later by enqueueDownload, shareVideo and shareToWhatsapp,
     * so the last click decides which file they use.
     */
    public String fileName;
    public int currentIndex = 0;
    /**
     * Ids enqueued but not yet reported by the receiver; when it becomes empty, the summary
     * notification is posted.
     */
    public ArrayList<Long> pendingDownloadIds = new ArrayList<>();
    public LinearLayout localTab, downloadTab;
    public ImageView videoTab;
    public Intent intent;
    /**
     * Counts page changes to pace interstitial ads.
     */
    public int swipeCount = 0;


    @SuppressLint("ResourceType")
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secondpage);


        recyclerView = findViewById(R.id.recycler);
        AdManager.getInstance().loadAds(this);

        downloadManager = (DownloadManager)getSystemService(DOWNLOAD_SERVICE);
        // Registered for the whole activity lifetime and unregistered in onDestroy.
        registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

        // Created and dismissed at once so the dialog already exists for the share and send
        // handlers and for onDestroy's dismiss.
        progressDialog = ProgressDialog.show(Activity_TrendingPlayer.this, "", "Please wait. Downloading... ", true);
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        progressDialog.dismiss();
        layoutManager = new ViewPagerLayoutManager(getApplicationContext(), OrientationHelper.VERTICAL);
        adapter = new VideoPagerAdapter();
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        progressBar = findViewById(R.id.progress);
        shareButton = findViewById(R.id.img_Share);
        downloadButton = findViewById(R.id.img_Download);
        whatsappButton = findViewById(R.id.img_Whatsapp);
        soundImageLayout = findViewById(R.id.sound_image_layout);
        Animation rotateAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.clockwise_rotation);
        soundImageLayout.startAnimation(rotateAnimation);
        intent = getIntent();
        if (intent.hasExtra("islikevideo")) {
        }
        // This is the same list object as TrendingFeed.videoItems, so the shuffle below reorders
        // that list too. If the shuffle fails, the order is left as it was.
        videoList = TrendingFeed.videoItems;
        try {
            Collections.shuffle(videoList);
        } catch (Exception e) {
        }
        // Installs the page listener; setupVideoAt and pauseVideoAt run only through its
        // callbacks.
        initPager();
        try {
            // Defaults to 0 and indexes the list as it stands after the shuffle.
            int position = getIntent().getIntExtra("position", 0);
            recyclerView.scrollToPosition(position);
            currentIndex = position;
        } catch (Exception e) {
            e.printStackTrace();
        }

        localTab = findViewById(R.id.local);
        localTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent local = new Intent(Activity_TrendingPlayer.this, velridor_MainActivity.class);
                startActivity(local);
                ActivityTransitionHelper.apply(Activity_TrendingPlayer.this);
            }
        });

        videoTab = findViewById(R.id.video);
        videoTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent video = new Intent(Activity_TrendingPlayer.this, MainActivity.class);
                startActivity(video);
                ActivityTransitionHelper.apply(Activity_TrendingPlayer.this);
            }
        });

        downloadTab = findViewById(R.id.downloadvideo);
        downloadTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent download = new Intent(Activity_TrendingPlayer.this, velridor_AlbumActivity.class);
                startActivity(download);
                ActivityTransitionHelper.apply(Activity_TrendingPlayer.this);
            }
        });

        TrendingFeed.load(this);

    }

    /**
     * Needs downloadUri and fileName set first, which every button handler does before calling
     * this. The file goes to the public Downloads directory under the folder_name subfolder, over
     * Wi-Fi or mobile data but not while roaming. The returned id is kept both as downloadId and
     * in pendingDownloadIds.
     */
    public final void enqueueDownload() {
        DownloadManager.Request request = new DownloadManager.Request(downloadUri);
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        request.setAllowedOverRoaming(false);
        request.setTitle("Video");
        request.setDescription("Downloading Video");
        request.setVisibleInDownloadsUi(true);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "/"+getString(R.string.folder_name)+"/" + fileName);
        downloadId = downloadManager.enqueue(request);
        pendingDownloadIds.add(downloadId);
    }

    /* on video download complete */
    /** Ids of the downloads a share and a send wait for; -1 when none waits. */
    public long pendingShare = -1, pendingWhatsapp = -1;
    public BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra gives -1, which matches no pending id.
            Long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L);
            Log.e("IN", "" + downloadId);
            // Removes by value; an id not in the list leaves it as it was.
            pendingDownloadIds.remove(downloadId);
            // The broadcast also comes when a download fails or is cancelled.
            boolean arrived = Downloads.succeeded(downloadManager, downloadId);
            Toast.makeText(Activity_TrendingPlayer.this, arrived ? "Download Completed" : "Download Failed", Toast.LENGTH_SHORT).show();
            if (pendingDownloadIds.isEmpty()) {
                Log.e("INSIDE", "" + downloadId);
                // Always uses id 455, so each new summary notification replaces the one before.
                NotificationCompat.Builder builder = new NotificationCompat.Builder(Activity_TrendingPlayer.this, Downloads.channel(Activity_TrendingPlayer.this));
                builder.setSmallIcon(R.mipmap.ic_launcher);
                builder.setContentTitle(getString(R.string.app_name));
                builder.setContentText("All Download completed");
                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.notify(455, builder.build());
            }
            // Only the download a share or send waits for ends that wait, and only a file that
            // arrived is sent. Each id is cleared first so a later completion does not repeat it.
            if (pendingShare == downloadId) {
                pendingShare = -1;
                progressDialog.dismiss();
                if (arrived) launchShare(Activity_TrendingPlayer.this);
            }

            if (pendingWhatsapp == downloadId) {
                pendingWhatsapp = -1;
                progressDialog.dismiss();
                if (arrived) launchWhatsapp(Activity_TrendingPlayer.this);
            }



        }
    };

    /**
     * Page changes start the newly selected page, pause the released one and, every few changes,
     * show an ad.
     */
    public final void initPager() {
        layoutManager.setPageChangeListener(new PageChangeListener() {
             @Override
             public void onPageSelected(int position, boolean isNext) {
                 // Stays visible until the player's prepared or info callback hides it.
                 progressBar.setVisibility(View.VISIBLE);
                 setupVideoAt(0);
                 // Recorded after setup; the button listeners read currentIndex only when clicked,
                 // so they act on this page.
                 currentIndex = position;
                 swipeCount++;
                 // Show an ad on every seventh page change.
                 if (swipeCount % 7 == 0) {
                     // currentVideoView was just set by setupVideoAt above; it is paused for the
                     // ad and resumed in onComplete.
                     currentVideoView.pause();
                     AdManager.getInstance().showInterstitial(Activity_TrendingPlayer.this, new AdManager.AdCallback() {
                         @Override
                         public void onComplete() {
                             currentVideoView.start();
                         }
                     });
                 }
             }


            @Override
            public void onPageReleased(boolean isNext, int position) {
                // Moving forward pauses child 0, and moving back pauses child 1.
                int pos = 0;
                if (!isNext) {
                    pos = 1;
                }
                pauseVideoAt(pos);
            }

            @Override
            public void onInitComplete() {
                Log.e("ViewPagerActivity", "onInitComplete");
                // Starts the first page once the layout manager reports that it is ready.
                setupVideoAt(0);
            }
        });
    }

    /**
     * Static pass-throughs to the instance methods, called from the click handlers and
     * downloadReceiver.
     */
    public static void startDownloadFor(Activity_TrendingPlayer activity_TrendingPlayer) {
        activity_TrendingPlayer.enqueueDownload();
    }

    public static void launchShare(Activity_TrendingPlayer activity_TrendingPlayer) {
        activity_TrendingPlayer.shareVideo();
    }
    public static ProgressDialog getProgressDialog(Activity_TrendingPlayer activity_trendingPlayer) {
        return activity_trendingPlayer.progressDialog;
    }

    public static void launchWhatsapp(Activity_TrendingPlayer activity_TrendingPlayer) {
        activity_TrendingPlayer.shareToWhatsapp();
    }

    /**
     * The player last set up by setupVideoAt, for the ad callback and onDestroy. It stays null
     * until then, which the try in onDestroy absorbs.
     */
    public VideoView currentVideoView;
    /**
     * Shown while a share or send waits for its download, and dismissed by downloadReceiver or
     * onDestroy.
     */
    public ProgressDialog progressDialog ;
    /**
     * Works on RecyclerView child 0: starts its VideoView and hooks its thumbnail and play button.
     * The activity-wide download, share and send buttons get new listeners on each call, replacing
     * those from the previous page.
     */
    public void setupVideoAt(int index) {
        View view = recyclerView.getChildAt(0);
        currentVideoView = view.findViewById(R.id.video_view);
        final ImageView playButton = view.findViewById(R.id.img_play);
        final ImageView thumb = view.findViewById(R.id.img_thumb);
        currentVideoView.start();
        currentVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                try {
                    progressBar.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        // A one-element array lets the anonymous listener store the player, since captured locals
        // must be final.
        final MediaPlayer[] mp = new MediaPlayer[1];
        currentVideoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp_local, int what, int i1) {
                mp[0] = mp_local;
                // Loops the clip and fades the thumbnail out over 200 ms once the player reports
                // info; returning false leaves the info unhandled.
                mp[0].setLooping(true);
                thumb.animate().alpha(0).setDuration(200).start();
                try {
                    progressBar.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        });
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The play icon is shown while paused and hidden while playing.
                if (currentVideoView.isPlaying()) {
                    playButton.animate().alpha(1).start();
                    currentVideoView.pause();
                } else {
                    playButton.animate().alpha(0).start();
                    currentVideoView.start();
                }
            }
        });
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, ".../clip-01.mp4?x=1" gives "clip-01.mp4?x=1"; removing non-word
                // characters gives "clip01mp4x1", stored as "clip01mp4x1.mp4".
                String download_url = videoList.get(currentIndex).videoUrl;
                downloadUri = Uri.parse(download_url);
                fileName = download_url.substring(download_url.lastIndexOf('/') + 1);
                fileName = fileName.replaceAll("\\W+","") + ".mp4";
                // Same location enqueueDownload saves to, so an existing file is reused instead of
                // downloaded again.
                String target_filepath = Environment.getExternalStorageDirectory().toString() +
                        "/" + Environment.DIRECTORY_DOWNLOADS + "/" + getString(R.string.folder_name) + "/" + fileName;
                downloadedFile = new File(target_filepath);
                if (downloadedFile.exists()) {
                    Toast.makeText(Activity_TrendingPlayer.this, "Already Downloaded", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(Activity_TrendingPlayer.this, "Start Downloading", Toast.LENGTH_SHORT).show();
                    startDownloadFor(Activity_TrendingPlayer.this);
                }
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String download_url = videoList.get(currentIndex).videoUrl;
                downloadUri = Uri.parse(download_url);
                fileName = download_url.substring(download_url.lastIndexOf('/') + 1);
                fileName = fileName.replaceAll("\\W+","") + ".mp4";
                String target_filepath = Environment.getExternalStorageDirectory().toString() +
                        "/" + Environment.DIRECTORY_DOWNLOADS + "/" + getString(R.string.folder_name) + "/" + fileName;
                downloadedFile = new File(target_filepath);
                if (downloadedFile.exists()) {
                    launchShare(Activity_TrendingPlayer.this);
                } else {
                    // Deferred share: downloadReceiver sees this download's id, then dismisses the
                    // dialog and launches the share once this download completes.
                    startDownloadFor(Activity_TrendingPlayer.this);
                    // Must follow startDownloadFor so that downloadId already holds the new id the
                    // receiver will report.
                    pendingShare = downloadId;
                    getProgressDialog(Activity_TrendingPlayer.this).show();
                }
            }
        });

        whatsappButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String download_url = videoList.get(currentIndex).videoUrl;
                downloadUri = Uri.parse(download_url);
                fileName = download_url.substring(download_url.lastIndexOf('/') + 1);
                fileName = fileName.replaceAll("\\W+","")+".mp4";
                String target_filepath = Environment.getExternalStorageDirectory().toString() +
                        "/" + Environment.DIRECTORY_DOWNLOADS + "/" + getString(R.string.folder_name) + "/" + fileName;
                downloadedFile = new File(target_filepath);
                // Sends the file at once if it is on disk; otherwise the send waits on the
                // download, as the share does.
                if (downloadedFile.exists()) {
                    launchWhatsapp(Activity_TrendingPlayer.this);
                } else {
                    startDownloadFor(Activity_TrendingPlayer.this);
                    // Also set after the enqueue, so the receiver can match this download's id.
                    pendingWhatsapp = downloadId;
                    getProgressDialog(Activity_TrendingPlayer.this).show();
                }
            }


        });

    }

    /**
     * index is the RecyclerView child, 0 or 1 as chosen by onPageReleased. stopPlayback ends the
     * player, the thumbnail returns to full opacity and the play icon is hidden.
     */
    public void pauseVideoAt(int index) {
        View view = recyclerView.getChildAt(index);
        VideoView videoView = view.findViewById(R.id.video_view);
        ImageView thumb = view.findViewById(R.id.img_thumb);
        ImageView playButton = view.findViewById(R.id.img_play);
        videoView.stopPlayback();
        thumb.animate().alpha(1).start();
        playButton.animate().alpha(0).start();
    }

    /**
     * Binds one page per videoList item, so the item count follows that shared list.
     */
    public class VideoPagerAdapter extends RecyclerView.Adapter<VideoPagerAdapter.VideoViewHolder> {

        @Override
        public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new VideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_pager, parent, false));
        }

        @Override
        public void onBindViewHolder(VideoViewHolder holder, int position) {
            currentPosition = position;
            // Glide loads the thumbnail; the video source is set here, and setupVideoAt only
            // starts it.
            com.bumptech.glide.Glide.with(Activity_TrendingPlayer.this).load(videoList.get(position).thumbUrl).into(holder.thumbView);
            ((VideoView) holder.itemView.findViewById(R.id.video_view)).setVideoURI(Uri.parse(videoList.get(position).videoUrl));
        }

        @Override
        public int getItemCount() {
            return videoList.size();
        }

        public class VideoViewHolder extends RecyclerView.ViewHolder {

            public ImageView thumbView;
            public ImageView playButton;
            public RelativeLayout rootView;

            public VideoViewHolder(View itemView) {
                super(itemView);
                thumbView = itemView.findViewById(R.id.img_thumb);
                // Writes the activity's pagerVideoView, so the newest holder wins.
                pagerVideoView = itemView.findViewById(R.id.video_view);
                playButton = itemView.findViewById(R.id.img_play);
                rootView = itemView.findViewById(R.id.root_view);
            }
        }
    }

    @Override
    public void onDestroy() {
        // The unregister pairs with the registration in onCreate.
        super.onDestroy();
        unregisterReceiver(downloadReceiver);
        progressDialog.dismiss();
        try {
            // currentVideoView is null until a page is set up; any failure here is ignored.
            currentVideoView.stopPlayback();
        } catch (Exception e){
        }
    }

    /**
     * Rebuilds the path from the current fileName, wraps it in a FileProvider content URI with
     * read permission and opens a chooser. The attached text adds a store link built from the
     * app's package name.
     */
    public final void shareVideo() {
        String targetFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/"
                + Environment.DIRECTORY_DOWNLOADS + "/" + getString(R.string.folder_name) + "/" + fileName;
        File videoFileToSend = new File(targetFilePath);
        Uri uri = FileProvider.getUriForFile(this, FileProviderConfig.AUTHORITY, videoFileToSend);

        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_STREAM, uri);
        share.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        share.setType("*/*");
        share.putExtra(Intent.EXTRA_TEXT, "Hey guys!, Explore this amazing "+ getString(R.string.app_name) +" App \nLink is given below:\n" + "http://play.google.com/store/apps/details?id="
                + getPackageName());
        startActivity(Intent.createChooser(share, "Share With"));
    }

    /**
     * Same file and URI as shareVideo, but setPackage limits the targets to com.whatsapp and no
     * text is added.
     */
    public final void shareToWhatsapp() {
        String targetFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + Environment.DIRECTORY_DOWNLOADS +
                "/" + getString(R.string.folder_name) + "/" + fileName;
        File videoFileToSend = new File(targetFilePath);
        Uri uri = FileProvider.getUriForFile(this, FileProviderConfig.AUTHORITY, videoFileToSend);

        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_STREAM, uri);
        share.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        share.setPackage("com.whatsapp");
        share.setType("*/*");
        startActivity(Intent.createChooser(share, "Share With"));
    }

    @Override
    public void onPause() {
        super.onPause();
        // The try absorbs a null pagerVideoView when no holder exists yet.
        try {
            pagerVideoView.pause();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Hides the progress bar and resumes the last created player.
            progressBar.setVisibility(View.GONE);
            pagerVideoView.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

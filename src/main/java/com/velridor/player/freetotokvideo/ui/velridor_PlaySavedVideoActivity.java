/*
 * Plays one downloaded video from the app's folder in the Downloads directory and offers buttons
 * to share that file. initViews reads an index from the launch intent and lists the folder into
 * savedFiles. It turns the chosen file into a FileProvider content URI for both the VideoView and
 * every share intent. The generic share offers all matching receivers through a chooser. The other
 * three buttons first confirm that one particular app package is installed, and show a toast when
 * it is not.
 */
package com.velridor.player.freetotokvideo.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.core.content.FileProvider;

import core.moreapps.ads.helper.AdManager;
import app.video.player.util.FileProviderConfig;

import com.github.clans.fab.FloatingActionButton;
import com.videoplayer.hdmaxplayerall.saxvideoplayer.indiangirlsdancevideos.mivideos.hdvideoplayer.hotvideoplayer.saxvideos.hdmaxvideo.R;

import java.io.File;
import java.util.ArrayList;

public class velridor_PlaySavedVideoActivity extends Activity {
    public VideoView videoView;
    /**
     * Filled in listFiles order, which is not guaranteed to be sorted, so position names the
     * intended file only if the caller listed this folder in the same order.
     */
    public ArrayList<File> savedFiles = new ArrayList<>();
    /**
     * Index into savedFiles taken from the "pos" extra, 0 when absent; it must be below the number
     * of listed files.
     */
    public int position;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_play_saved_video);
        AdManager.getInstance().showBanner(this, (LinearLayout) findViewById(R.id.banner_containervideo));
        initViews();

    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, so whether
     * the lookup succeeds is the whole answer.
     */
    public final boolean isPackageInstalled(String packagename) {
        PackageManager pm = getPackageManager();
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean checkAppInstalled(velridor_PlaySavedVideoActivity activity, String packageName) {
        return activity.isPackageInstalled(packageName);
    }

    public void loadSavedFiles() {
        // The path is the external storage root, then the standard downloads directory, then the
        // folder_name string resource.
        String path = Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/" + Environment.DIRECTORY_DOWNLOADS + "/" + getString(R.string.folder_name);
        File directory = new File(path);
        File[] files = directory.listFiles();
        // Appends without clearing, so each call adds the whole folder once more.
        for (int i = 0; i < files.length; i++) {
            savedFiles.add(files[i]);
        }
    }

    public ImageView iv_close;

    public final void initViews() {
        position = getIntent().getIntExtra("pos", 0);
        iv_close = findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Must run before the URI below is built, because that step indexes savedFiles.
        loadSavedFiles();
        videoView = (VideoView) findViewById(R.id.simpleVideoView);
        FloatingActionButton iv_send = findViewById(R.id.iv_send);
        FloatingActionButton iv_whatsapp = findViewById(R.id.iv_whatsapp);
        FloatingActionButton iv_facebook = findViewById(R.id.iv_facebook);
        FloatingActionButton iv_insta = findViewById(R.id.iv_insta);

        // FileProvider maps only files under paths declared for this authority and throws
        // IllegalArgumentException for any other file.
        Uri uri = FileProvider.getUriForFile(velridor_PlaySavedVideoActivity.this,
                FileProviderConfig.AUTHORITY, savedFiles.get(position).getAbsoluteFile());
        videoView.setVideoURI(uri);
        videoView.canPause();
        videoView.canSeekForward();
        videoView.start();

        MediaController mediaController = new MediaController(this);

        // The MediaController, attached after start, gives on-screen pause and seek controls over
        // the same VideoView.
        videoView.setMediaController(mediaController);

        iv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = FileProvider.getUriForFile(velridor_PlaySavedVideoActivity.this,
                        FileProviderConfig.AUTHORITY, savedFiles.get(position));
                Intent share = new Intent();
                share.setAction(Intent.ACTION_SEND);
                share.putExtra(Intent.EXTRA_STREAM, uri);
                // setFlags replaces all flags. The read grant lets the receiving app open the
                // content URI without file access of its own.
                share.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // The wildcard type lets any app that accepts a stream appear in the chooser.
                share.setType("*/*");
                startActivity(Intent.createChooser(share, "Share With"));
            }
        });

        iv_whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Differs from the generic share only in the install check and setPackage, which
                // narrows the chooser to that one app.
                if (checkAppInstalled(velridor_PlaySavedVideoActivity.this, "com.whatsapp")) {
                    Uri uri = FileProvider.getUriForFile(velridor_PlaySavedVideoActivity.this,
                            FileProviderConfig.AUTHORITY, savedFiles.get(position));
                    Intent share = new Intent();
                    share.setAction(Intent.ACTION_SEND);
                    share.putExtra(Intent.EXTRA_STREAM, uri);
                    share.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    share.setPackage("com.whatsapp");
                    share.setType("*/*");
                    startActivity(Intent.createChooser(share, "Share With"));
                } else {
                    Toast.makeText(velridor_PlaySavedVideoActivity.this, "Whatsapp is not Install", Toast.LENGTH_SHORT).show();
                }
            }
        });

        iv_facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same flow as the button above, with a different package name for both the check
                // and the target.
                if (checkAppInstalled(velridor_PlaySavedVideoActivity.this, "com.facebook.katana")) {
                    Uri uri = FileProvider.getUriForFile(velridor_PlaySavedVideoActivity.this,
                            FileProviderConfig.AUTHORITY, savedFiles.get(position));
                    Intent share = new Intent();
                    share.setAction(Intent.ACTION_SEND);
                    share.putExtra(Intent.EXTRA_STREAM, uri);
                    share.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    share.setPackage("com.facebook.katana");
                    share.setType("*/*");
                    startActivity(Intent.createChooser(share, "Share With"));
                } else {
                    Toast.makeText(velridor_PlaySavedVideoActivity.this, "Facebook is not Install", Toast.LENGTH_SHORT).show();
                }
            }
        });

        iv_insta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow again; if the package lookup fails, the toast is the only result and
                // no intent is sent.
                if (checkAppInstalled(velridor_PlaySavedVideoActivity.this, "com.instagram.android")) {
                    Uri uri = FileProvider.getUriForFile(velridor_PlaySavedVideoActivity.this,
                            FileProviderConfig.AUTHORITY, savedFiles.get(position));
                    Intent share = new Intent();
                    share.setAction(Intent.ACTION_SEND);
                    share.putExtra(Intent.EXTRA_STREAM, uri);
                    share.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    share.setPackage("com.instagram.android");
                    share.setType("*/*");
                    startActivity(Intent.createChooser(share, "Share With"));
                } else {
                    Toast.makeText(velridor_PlaySavedVideoActivity.this, "Instagram is not Install", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}

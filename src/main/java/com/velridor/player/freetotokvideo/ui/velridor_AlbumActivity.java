/*
 * A hub screen that lists the files the app has saved and links to three other screens. onCreate
 * binds the video, trending and local buttons, each of which starts its activity and then applies
 * the shared transition. It then shows a banner and calls initViews, which wires the back button
 * and fills the grid through loadCreations. The grid gets an adapter only when the download folder
 * exists; otherwise it stays empty.
 */
package com.velridor.player.freetotokvideo.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.ActivityTransitionHelper;
import core.moreapps.ads.helper.AdManager;
import app.video.adapter.CreationAdapter;

import com.velridor.player.velridor_MainActivity;
import com.velridor.takatak.Activity_TrendingPlayer;
import com.videoplayer.hdmaxplayerall.saxvideoplayer.indiangirlsdancevideos.mivideos.hdvideoplayer.hotvideoplayer.saxvideos.hdmaxvideo.R;

import java.io.File;
import java.util.ArrayList;

public class velridor_AlbumActivity extends Activity {

    public ImageView backButton;
    public RecyclerView creationList;
    public LinearLayout dataLayout;
    public ImageView videoButton, trendingButton;
    public LinearLayout localButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_album);

        videoButton = findViewById(R.id.video);
        trendingButton = findViewById(R.id.ictatatak);

        trendingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(velridor_AlbumActivity.this, Activity_TrendingPlayer.class);
                startActivity(intent);
                ActivityTransitionHelper.apply(velridor_AlbumActivity.this);
            }
        });
        localButton = findViewById(R.id.local);


        localButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(velridor_AlbumActivity.this, velridor_MainActivity.class);
                startActivity(intent);
                ActivityTransitionHelper.apply(velridor_AlbumActivity.this);
            }
        });
        videoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(velridor_AlbumActivity.this, MainActivity.class);
                startActivity(intent);
                ActivityTransitionHelper.apply(velridor_AlbumActivity.this);
            }
        });
        // The banner is requested before the list is filled.
        AdManager.getInstance().showBanner(this,findViewById(R.id.banner_containerd));
        initViews();
    }

    public final void initViews() {
        backButton = findViewById(R.id.iv_back);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        dataLayout = findViewById(R.id.rl_data);
        creationList = findViewById(R.id.rv_mycreation);

        loadCreations();
    }

    /**
     * Lists every entry of the app's folder under the external Download directory. There is no
     * filter, so subfolders are listed along with files.
     */
    public void loadCreations() {
        ArrayList<File> list = new ArrayList<>();
        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + Environment.DIRECTORY_DOWNLOADS + "/" + getString(R.string.folder_name));

        // If the folder is missing, no layout manager or adapter is set, and the grid shows
        // nothing.
        if (dir.exists()) {
            File[] listFile = dir.listFiles();

            // listFiles() returns null when the folder cannot be read
            if (listFile != null) {
                // Entries keep the order listFiles returns, which is not guaranteed to be sorted.
                for (int i = 0, length = listFile.length; i < length; i++) {
                    list.add(listFile[i]);
                }
            }

            // A folder that exists but is empty or unreadable still gets an adapter, with an empty
            // list.
            CreationAdapter adapter = new CreationAdapter(this, list);
            // Files are shown in two columns.
            GridLayoutManager mLayoutManager = new GridLayoutManager(this, 2);

            creationList.setLayoutManager(mLayoutManager);
            creationList.setAdapter(adapter);
        }
    }

}

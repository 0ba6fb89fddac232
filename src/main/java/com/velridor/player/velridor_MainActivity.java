/*
 * Runs the app's home screen: a drawer, a toolbar with search, sort and layout toggles, and a
 * two-page pager holding a folder list and a video list. onCreate restores the sort order and the
 * list or grid choice from playerPreferences, asks for storage access, builds the views through
 * initTabTitles and initViews, starts ads and wires the shortcut buttons. The static pagerAdapter
 * is created in initViews and cleared in onDestroy; menus and callbacks reach the fragments by
 * index through it, so those paths need it set. Toolbar clicks change sortMode, sortAscending and
 * viewMode, then invalidate the menu so onPrepareOptionsMenu redraws titles and visibility, and
 * onDestroy writes those choices back. Playback goes to velridor_VideoPlayerActivity either from
 * the saved last-played history or from a URL typed into a dialog.
 */
package com.velridor.player;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import androidx.core.view.MenuItemCompat;

import core.moreapps.ads.helper.AdManager;
import core.media.player.adapter.TabPagerAdapter;
import core.media.player.adapter.VideoItem;
import app.video.folders.FolderListFragment;
import app.video.folders.VideoListFragment;
import app.sdk.SdkInitializer;
import app.util.ActivityTransitionHelper;

import com.facebook.ads.NativeAdLayout;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.velridor.player.MoreApp.ExitActivity;
import com.velridor.player.app.BaseActivity;
import com.velridor.player.freetotokvideo.ui.MainActivity;
import com.velridor.player.freetotokvideo.ui.velridor_AlbumActivity;
import com.velridor.takatak.Activity_TrendingPlayer;
import com.videoplayer.hdmaxplayerall.saxvideoplayer.indiangirlsdancevideos.mivideos.hdvideoplayer.hotvideoplayer.saxvideos.hdmaxvideo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Also serves as the drawer's item listener; initViews registers it with the NavigationView.
 */
public class velridor_MainActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener
{

    /**
     * Titles for the pager tabs, set by initTabTitles; index 0 is folders and 1 is videos, the
     * same order as fragments.
     */
    public String[] tabTitles;


    /**
     * Preference keys under which onDestroy saves and onCreate restores the layout choice, the
     * sort direction and the sort mode.
     */
    public static String listModelKey ="is_list_model", sortAscKey="is_sort_asc", sortByKey="sort_by";
    /**
     * Sort modes stored in sortMode and passed to sortVideos; onPrepareOptionsMenu switches on the
     * same literal values 0 to 3, so renumbering these needs that switch changed too.
     */
    public static int sortSize = 0, sortDuration = 1, sortName = 2, sortDate = 3;


    public Intent playIntent;

    public NavigationView navigationView;
    public Toolbar toolbar;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public FolderListFragment folderFragment = new FolderListFragment();
    public VideoListFragment videoFragment = new VideoListFragment();

    /**
     * Static so that getFragment and the menu handlers can reach the pages; it is null before
     * initViews runs and again after onDestroy, so any use in those windows throws
     * NullPointerException.
     */
    public static TabPagerAdapter pagerAdapter;
    public SharedPreferences.Editor historyEditor;



    public ImageView videoButton;
    public ImageView lastPlaysButton;
    public ImageView trendingButton;
    public LinearLayout downloadButton;





    /**
     * Set to true just before the interstitial that leads to a web URL opens. Every local play and
     * the end of a web video clear it.
     */
    public static boolean isOpeningUrl;



    /**
     * Pager pages in order; many calls cast pagerAdapter.getItem(1) to VideoListFragment and
     * getItem(0) to FolderListFragment, so this order must stay as it is.
     */
    public List<Fragment> fragments = new ArrayList<>();

    public static List<VideoItem> videoItems;
    public static List<VideoItem> playList;
    public static int currentIndex, currentVideoIndex;
    public static boolean playFromPath = false;



    public boolean isFolderTab = true;
    /**
     * Set through setPendingRefresh by the drawer's refresh item. onPageSelected consumes it, so
     * it takes effect only when the user next changes tab, and that change clears it whichever tab
     * is chosen.
     */
    public static boolean pendingRefresh = false;



    public DrawerLayout drawerLayout;


    /**
     * Returns the page at pos from the shared adapter; needs pagerAdapter to be set.
     */
    public static Fragment getFragment(int pos){
        return pagerAdapter.getItem(pos);
    }



    public static void setPendingRefresh(boolean refresh){
        pendingRefresh = refresh;
    }

    /**
     * Current sort direction. A repeated tap on the same sort item flips it; a tap on a different
     * sort item switches mode and resets it to ascending.
     */
    public boolean sortAscending = true;
    /**
     * Defaults to sortName; onCreate overwrites it with the saved value, whose default 2 is the
     * same mode.
     */
    public int sortMode = sortName;

    public static int pendingCount;



    /**
     * True for list layout, false for grid; switchToListMode and switchToGridMode keep it in step
     * with viewMode.
     */
    public boolean isListModel  = true;



    /**
     * 0 for list, 1 for grid; onPrepareOptionsMenu uses it to show only the toggle that leads to
     * the other layout.
     */
    public int viewMode = 0;







    /**
     * Name that saveHistory stored for the last played video; an empty string when nothing was
     * saved.
     */
    public final String getFileName() {
        return playerPreferences.getString("fileName", "");
    }


    /**
     * openLastPlayed treats the empty default as no history and starts nothing.
     */
    public String getHistoryPath() {
        return playerPreferences.getString("historyPath", "");
    }

    /**
     * Last playback position in milliseconds. No method here writes this key, so the value read is
     * whatever the preferences hold under it, or 0.
     */
    public final long getHistorySeek() {
        return playerPreferences.getLong("historySeek", 0L);
    }



    /**
     * Queries every video row in external MediaStore storage, ordered by title, and turns each row
     * into a VideoItem in cursor order. A null cursor gives an empty list. Each column is looked
     * up by name with getColumnIndexOrThrow, so a column missing from the result throws
     * IllegalArgumentException.
     */
    public List<VideoItem> loadVideos(){
        android.content.ContentResolver contentResolver = getContentResolver();
        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String sortOrder = MediaStore.Video.Media.TITLE;
        // A null projection fetches all columns, and a null selection keeps every row.
        Cursor cursor = contentResolver.query(uri, null, null, null, sortOrder);

        List<VideoItem> items = new ArrayList<>();
        if(cursor != null){
            while(cursor.moveToNext()){
                // id名
                int index = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
                // タイトル
                String title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE));
                // アルバム名
                String album = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.ALBUM));
                // 作者名
                String artist = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.ARTIST));

                // ファイル名
                String fileName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME));
                // MIME Type　
                String mimeType = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.MIME_TYPE));
                // 絶対パス
                String absolutePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                // 幅x高さ
                String width_height = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.RESOLUTION));
                // サイズ（バイト）
                long size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));
                // 再生時間
                long duration = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));

                // 情報をclassにまとめる
                VideoItem videoInformation = new VideoItem(index, title, album, artist, fileName, mimeType, absolutePath, width_height, size, duration);
                items.add(videoInformation);

            }
            // The items hold values read out of the cursor, so they stay usable after it closes
            // here.
            cursor.close();
        }
        return items;


    }




    /**
     * Must run before initViews, which passes tabTitles to the TabPagerAdapter.
     */
    public final void initTabTitles(){
        tabTitles = new String[]{
                getString(R.string.folders),  getString(R.string.videos)
        };

    }



    /**
     * Builds the drawer, toolbar, pager and tabs. It needs tabTitles from initTabTitles and
     * creates the static pagerAdapter; each call appends both fragments to fragments again.
     */
    @SuppressLint("ResourceAsColor")
    public final void initViews(){
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.toolbar_tilte));
        // -1 is the ARGB int 0xFFFFFFFF, opaque white.
        toolbar.setTitleTextColor(-1);
        // The cast assumes the toolbar's first child is its title TextView; if another view comes
        // first this throws ClassCastException.
        TextView titleTextView = (TextView)(toolbar.getChildAt(0));
        titleTextView.setTextSize(22);

        setSupportActionBar(toolbar);
        // menuItemListener handles the two layout toggles and the four sort items.
        toolbar.setOnMenuItemClickListener(menuItemListener);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        drawerLayout = (DrawerLayout)findViewById(R.id.drawer_layout);


        toolbar.setOverflowIcon(getResources().getDrawable(R.drawable.vdot));
        // Ties the drawer to the toolbar's home button; the two strings are the accessibility
        // descriptions for opening and closing.
        final androidx.appcompat.app.ActionBarDrawerToggle drawerToggle = new androidx.appcompat.app.ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.app_name,R.string.status_bar_notification_info_overflow){
            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
            }
        };

        drawerLayout.setDrawerListener(drawerToggle);
        // syncState matches the toggle icon to the drawer's current open or closed state;
        // setHomeAsUpIndicator below then sets the custom icon.
        drawerToggle.syncState();
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icondrwer);



        viewPager = (ViewPager)findViewById(R.id.activity_main_view_pager);


        fragments.add(folderFragment);
        fragments.add(videoFragment);




        // With only two pages, a limit of 2 keeps both fragments and their views alive, which
        // onPageScrolled relies on when it fades them.
        viewPager.setOffscreenPageLimit(2);
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, tabTitles);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);


        // Cross-fades the two pages during a swipe; on selection it updates the tab flag, redraws
        // the menu and runs any pending refresh.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener(){

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                // positionOffset runs from 0 to 1 while moving from page position toward the next
                // one. Example: at position 0 with offset 0.25, the folder view gets alpha 0.75
                // and the video view 0.25; when settled on page 1 the offset is 0, so the folder
                // view is transparent and the video view opaque.
                if(position==0){
                    View folderView = folderFragment.rootView;
                    // Skips fading until the folder fragment has built its rootView.
                    if(folderView!=null){
                        folderView.setAlpha(1-positionOffset);
                        videoFragment.contentView.setAlpha(positionOffset);
                    }
                }else if(position==1){
                    View folderView = folderFragment.rootView;
                    if(folderView!=null){
                        folderView.setAlpha(positionOffset);
                        videoFragment.contentView.setAlpha(1-positionOffset);
                    }
                }



            }

            @Override
            public void onPageScrollStateChanged(int position) {

            }

            @Override
            public void onPageSelected(int position) {

                // Both cases update isFolderTab before invalidating the menu, so
                // onPrepareOptionsMenu sees the new tab.
                switch (position){
                    case 0:
                        setFolderTab(true);
                        getWindow().invalidatePanelMenu(Window.FEATURE_OPTIONS_PANEL);
                        invalidateOptionsMenu();
                        if (pendingRefresh){
                            FolderListFragment folderListFragment = (FolderListFragment) pagerAdapter.getItem(0);
                            folderListFragment.refreshAdapter();

                        }
                        break;
                    case 1:
                        setFolderTab(false);
                        getWindow().invalidatePanelMenu(Window.FEATURE_OPTIONS_PANEL);
                        invalidateOptionsMenu();
                        if (pendingRefresh){
                            VideoListFragment videoListFragment = (VideoListFragment) pagerAdapter.getItem(1);
                            videoListFragment.refreshVideos();

                        }
                        break;

                }
                // Cleared after either tab, so one refresh request refreshes only the tab chosen
                // next.
                pendingRefresh = false;
            }
        });



        tabLayout = (TabLayout)findViewById(R.id.tablayout);
        // setupWithViewPager takes the tab labels from the adapter's page titles.
        tabLayout.setupWithViewPager(viewPager);




    }




    /**
     * Stores the path and name that openLastPlayed later reads; commit writes synchronously and
     * returns only after the write.
     */
    public void saveHistory(String newPath,String fileName) {
        historyEditor = playerPreferences.edit();
        historyEditor.putString("historyPath", newPath);
        historyEditor.putString("fileName", fileName);
        historyEditor.commit();
    }



    /**
     * Clears the static adapter so it does not outlive this activity, then saves sort direction,
     * sort mode and layout so the next onCreate restores them.
     */
    @Override
    public void onDestroy() {


                pagerAdapter = null;

        playerPreferences.edit().putBoolean(sortAscKey, sortAscending).commit();
        playerPreferences.edit().putInt(sortByKey, sortMode).commit();
        playerPreferences.edit().putBoolean(listModelKey, isListModel).commit();
        super.onDestroy();


    }





    /**
     * Order matters here. Preferences are read before setContentView and initViews, tab titles are
     * set before the views, and the ad calls and button lookups come after setContentView so their
     * views exist.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {



        super.onCreate(savedInstanceState);

        // Hides the status bar for this window.
        getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN, android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);


        sortAscending = playerPreferences.getBoolean(sortAscKey, true);
        // 2 is sortName; viewMode is then derived from isListModel, 0 for list and 1 for grid.
        sortMode = playerPreferences.getInt(sortByKey, 2);
        isListModel = playerPreferences.getBoolean(listModelKey, true);
        viewMode = isListModel ? 0 : 1;

        setContentView(R.layout.activity_main);


        String[] permissions = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Runtime permissions exist from API 23. The request is made when either storage
        // permission is missing, using request code 100.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
            requestPermissions(permissions, 100);
        }

        initTabTitles();
        initViews();
        // The init callback does nothing; ads are requested right after without waiting for it.
        SdkInitializer.initialize(new SdkInitializer.InitListener() {
            @Override
            public void onInitialized(boolean finished) {

            }
        });
        AdManager.getInstance().showBanner(velridor_MainActivity.this, (LinearLayout) findViewById(R.id.banner_containermain));
        AdManager.getInstance().loadAds(velridor_MainActivity.this);


        lastPlaysButton = (ImageView) findViewById(R.id.lastplays);
        // Fades the last-played button from transparent to opaque over one second, repeated 1000
        // times.
        AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(1000);
        animation.setRepeatCount(1000);
        animation.setRepeatMode(-1);
        lastPlaysButton.startAnimation(animation);

        lastPlaysButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {

                // Same path as the drawer's last-play item.
                openLastPlayed();

           }
        });

        trendingButton = (ImageView) findViewById(R.id.ictatatak);
        trendingButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {

                // Each shortcut starts its screen, then applies the shared transition from
                // ActivityTransitionHelper.
                Intent intent = new Intent(com.velridor.player.velridor_MainActivity.this, Activity_TrendingPlayer.class);
                startActivity(intent);
                ActivityTransitionHelper.apply(com.velridor.player.velridor_MainActivity.this);

            }
        });

        videoButton = (ImageView) findViewById(R.id.video);
        videoButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(com.velridor.player.velridor_MainActivity.this, com.velridor.player.freetotokvideo.ui.MainActivity.class);
                startActivity(intent);
                ActivityTransitionHelper.apply(com.velridor.player.velridor_MainActivity.this);

            }
        });


        downloadButton = (LinearLayout) findViewById(R.id.downloadvideo);

        downloadButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(velridor_MainActivity.this, velridor_AlbumActivity.class);
                startActivity(intent);
                ActivityTransitionHelper.apply(com.velridor.player.velridor_MainActivity.this);


            }
        });


    }




    /**
     * Inflates the menu and hooks the search field to the video list. change2 starts hidden;
     * onPrepareOptionsMenu then sets the real visibility of every toggle and sort item.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.file_menu, menu);
        menu.findItem(R.id.change2).setVisible(false);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.search));
        searchView.setQueryHint("Search");

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(final String searchString) {
                // Each keystroke filters the video page, whichever tab is showing; returning false
                // leaves default handling in place.
                VideoListFragment
                        videoListFragment = (VideoListFragment) pagerAdapter.getItem(1);
                    videoListFragment.filterVideos(searchString);
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String newText) {
                return false;
            }

        });
        searchView.setSubmitButtonEnabled(false);
        return true;
    }

    /**
     * Handles toolbar item clicks. The four sort cases share one rule; each then tells the video
     * page to re-sort and invalidates the menu so the direction label updates.
     */
    public Toolbar.OnMenuItemClickListener menuItemListener = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            VideoListFragment videoListFragment;
            int i = item.getItemId();
            switch (i) {
                case R.id.change:
                    switchToListMode();
                    break;
                case R.id.change2:
                    switchToGridMode();
                    break;
                case R.id.menu_sort_date:
                    // Example: when sorting by name ascending, a tap on date gives date ascending,
                    // and a second tap on date gives date descending.
                    if (sortMode == sortDate) {
                        sortAscending = !sortAscending;
                    } else {
                        sortMode = sortDate;
                        sortAscending = true;
                    }
                    videoListFragment = (VideoListFragment) pagerAdapter.getItem(1);

                    videoListFragment.sortVideos(sortDate, sortAscending);

                    getWindow().invalidatePanelMenu(Window.FEATURE_OPTIONS_PANEL);
                    invalidateOptionsMenu();
                    break;
                case R.id.menu_sort_duration:
                    if (sortMode == sortDuration) {
                        sortAscending = !sortAscending;
                    } else {
                        sortMode = sortDuration;
                        sortAscending = true;
                    }
                    videoListFragment = (VideoListFragment) pagerAdapter.getItem(1);

                    videoListFragment.sortVideos(sortDuration, sortAscending);

                    getWindow().invalidatePanelMenu(Window.FEATURE_OPTIONS_PANEL);
                    invalidateOptionsMenu();
                    break;
                case R.id.menu_sort_name:
                    if (sortMode == sortName) {
                        sortAscending = !sortAscending;
                    } else {
                        sortMode = sortName;
                        sortAscending = true;
                    }
                    videoListFragment = (VideoListFragment) pagerAdapter.getItem(1);

                    videoListFragment.sortVideos(sortName, sortAscending);

                    getWindow().invalidatePanelMenu(Window.FEATURE_OPTIONS_PANEL);
                    invalidateOptionsMenu();
                    break;
                case R.id.menu_sort_size:
                    if (sortMode == sortSize) {
                        sortAscending = !sortAscending;
                    } else {
                        sortMode = sortSize;
                        sortAscending = true;
                    }
                    videoListFragment = (VideoListFragment) pagerAdapter.getItem(1);

                    videoListFragment.sortVideos(sortSize, sortAscending);

                    getWindow().invalidatePanelMenu(Window.FEATURE_OPTIONS_PANEL);
                    invalidateOptionsMenu();
                    break;
                default:
                    break;
            }
            // Returns true for every item, including unknown ones, so all of them count as
            // handled.
            return true;
        }
    };


    /**
     * Updates both isListModel and viewMode, then redraws the menu so the grid toggle shows in
     * place of the list one.
     */
    public void switchToListMode(){
        isListModel = true;

        VideoListFragment videoListFragment = (VideoListFragment) pagerAdapter.getItem(1);
        videoListFragment.showListMode();
        viewMode = 0;

        getWindow().invalidatePanelMenu(Window.FEATURE_OPTIONS_PANEL);
        invalidateOptionsMenu();
    }

    /**
     * Mirror of switchToListMode: it sets grid state, and the list toggle becomes visible.
     */
    public void switchToGridMode() {
        isListModel = false;

        VideoListFragment videoListFragment = (VideoListFragment) pagerAdapter.getItem(1);
        videoListFragment.showGridMode();
        viewMode = 1;

        getWindow().invalidatePanelMenu(Window.FEATURE_OPTIONS_PANEL);
        invalidateOptionsMenu();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);


        if(this.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE){
            int orientation = this.getResources().getConfiguration().orientation;
        }


    }




    @Override
    public void onPause() {

        super.onPause();
    }

    /**
     * Invalidates the menu on every resume so titles and visibility are recomputed from current
     * state.
     */
    @Override
    public void onResume() {

        invalidateOptionsMenu();
        super.onResume();
    }




    /**
     * Back closes things in order: first the video list's options panel, then the drawer. Only
     * when neither is open does it open ExitActivity and finish.
     */
    @Override
    public void onBackPressed() {
        if (VideoListFragment.optionsPanel.getVisibility()==View.VISIBLE){
            try {
                // getChildAt gives null when the selected row is not among the visible children;
                // the catch absorbs the resulting exception so the panel still closes.
                VideoListFragment.videoListView.getChildAt(VideoListFragment.selectedPosition).setBackgroundColor(Color.TRANSPARENT);
            } catch (Exception e) {
            }
            VideoListFragment.optionsPanel.startAnimation(AnimationUtils.loadAnimation(this, R.anim.scal_up_rq));
            VideoListFragment.optionsPanel.setVisibility(View.GONE);
            return;
        }else if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            Intent exitIntent = new Intent(velridor_MainActivity.this, ExitActivity.class);
            // NO_HISTORY keeps ExitActivity off the back stack once the user leaves it.
            exitIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            startActivity(exitIntent);

            finish();
        }
    }

    /**
     * Rebuilds labels and visibility from sortMode, sortAscending, isFolderTab and viewMode. Only
     * the item for the current sort mode gets a direction suffix. For example, mode 2 ascending
     * labels the name item as the name string, two spaces, then the ascending string.
     */
    public boolean onPrepareOptionsMenu(Menu menu) {
        switch (this.sortMode) {
            case 0:
                if (this.sortAscending) {
                    menu.findItem(R.id.menu_sort_size).setTitle(getString(R.string.menu_sort_size) + "  " + getString(R.string.menu_sort_asc));
                } else {
                    menu.findItem(R.id.menu_sort_size).setTitle(getString(R.string.menu_sort_size) + "  " + getString(R.string.menu_sort_des));
                }
                break;
            case 1:
                if (this.sortAscending) {
                    menu.findItem(R.id.menu_sort_duration).setTitle(getString(R.string.menu_sort_duration) + "  " + getString(R.string.menu_sort_asc));
                } else {
                    menu.findItem(R.id.menu_sort_duration).setTitle(getString(R.string.menu_sort_duration) + "  " + getString(R.string.menu_sort_des));
                }
                break;
            case 2:
                if (this.sortAscending) {
                    menu.findItem(R.id.menu_sort_name).setTitle(getString(R.string.menu_sort_name) + "  " + getString(R.string.menu_sort_asc));
                } else {
                    menu.findItem(R.id.menu_sort_name).setTitle(getString(R.string.menu_sort_name) + "  " + getString(R.string.menu_sort_des));
                }
                break;
            case 3:
                if (this.sortAscending) {
                    menu.findItem(R.id.menu_sort_date).setTitle(getString(R.string.menu_sort_date) + "  " + getString(R.string.menu_sort_asc));
                } else {
                    menu.findItem(R.id.menu_sort_date).setTitle(getString(R.string.menu_sort_date) + "  " + getString(R.string.menu_sort_des));
                }
                break;
        }


        // The folder tab shows no search, layout toggle or sort items. The video tab shows search
        // and the toggle leading to the other layout, while the sort items keep the visibility
        // they were inflated with.
        if (this.isFolderTab) {
            menu.findItem(R.id.search).setVisible(false);
            menu.findItem(R.id.change2).setVisible(false);
            menu.findItem(R.id.change).setVisible(false);
            menu.findItem(R.id.menu_sort_size).setVisible(false);
            menu.findItem(R.id.menu_sort_duration).setVisible(false);
            menu.findItem(R.id.menu_sort_name).setVisible(false);
            menu.findItem(R.id.menu_sort_date).setVisible(false);
        }else{
            menu.findItem(R.id.search).setVisible(true);
            // viewMode 0 (list) shows change2, which switches to grid; 1 (grid) shows change,
            // which switches back to list.
            switch (viewMode) {
                case 0:
                    menu.findItem(R.id.change2).setVisible(true);
                    menu.findItem(R.id.change).setVisible(false);
                    break;
                case 1:
                    menu.findItem(R.id.change2).setVisible(false);
                    menu.findItem(R.id.change).setVisible(true);
                    break;
            }

        }
        return super.onPrepareOptionsMenu(menu);
    }

    public void setFolderTab(boolean folderTab) {
        isFolderTab = folderTab;
    }
    /**
     * Replays the video stored by saveHistory, starting slightly before the saved point; it does
     * nothing when no path is stored.
     */
    public void openLastPlayed(){
        String historyVideoPath = getHistoryPath();
        String videoFileName = getFileName();
        // Example: a saved 2500 ms becomes 0, and 10000 ms becomes 7000, because the check below
        // subtracts 3000 only when the result cannot go negative.
        long historySeek = getHistorySeek();
        // Resume a few seconds before the saved position
        if (historySeek < 3000L) {
            historySeek = 0L;
        } else {
            historySeek -= 3000L;
        }
        if (!"".equals(historyVideoPath)){
            playIntent = new Intent(velridor_MainActivity.this, velridor_VideoPlayerActivity.class);
            playIntent.putExtra("videoPath", historyVideoPath);
            playIntent.putExtra("historySeek", historySeek );
            playIntent.putExtra("fileName", videoFileName);
            // This is a local play, so the URL flag is cleared before the player starts.
            velridor_MainActivity.isOpeningUrl = false;

            startActivity(playIntent);



        }
    }


    /**
     * Drawer items. Each named item returns true at once; only the last branch, which opens the
     * privacy policy page, falls through to closeDrawer.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.nav_network) {
            showUrlDialog();
            return true;


        } else if (id == R.id.last_play) {
            openLastPlayed();
            return true;
        } else if (id == R.id.refresh) {
            // Only sets the flag; the refresh itself happens on the next tab change.
            velridor_MainActivity.setPendingRefresh(true);
            return true;

        } else if (id == R.id.moreapps) {
            // Opens the developer's store page, built from the account_name string.
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/developer?id=" + getString(R.string.account_name))));
            return true;
        } else if (id == R.id.shares) {
            Intent share = new Intent("android.intent.action.SEND");
            share.setType("image/jpeg");
            share.putExtra("android.intent.extra.TEXT", getResources().getString(R.string.app_name) + " Created By :market://details?id=com.videoplayer.hdmaxplayerall.saxvideoplayer.indiangirlsdancevideos.mivideos.hdvideoplayer.hotvideoplayer.saxvideos.hdmaxvideoplayer");
            // Inserts the banner bitmap into the shared image store on each share, then attaches
            // its Uri to the share intent. Without storage permission the insert throws or gives
            // null, and the text goes alone.
            String banner = null;
            try {
                banner = MediaStore.Images.Media.insertImage(getContentResolver(), BitmapFactory.decodeResource(getResources(), R.drawable.banner), null, null);
            } catch (SecurityException e) {
            }
            if (banner != null)
                share.putExtra(Intent.EXTRA_STREAM, Uri.parse(banner));
            startActivity(Intent.createChooser(share, "Share App"));
            return true;
        } else if (id == R.id.rate) {
            // Tries the store app's market scheme first; if no app handles it,
            // ActivityNotFoundException sends the same listing to the web page instead.
            try {
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.videoplayer.hdmaxplayerall.saxvideoplayer.indiangirlsdancevideos.mivideos.hdvideoplayer.hotvideoplayer.saxvideos.hdmaxvideoplayer")));
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=com.videoplayer.hdmaxplayerall.saxvideoplayer.indiangirlsdancevideos.mivideos.hdvideoplayer.hotvideoplayer.saxvideos.hdmaxvideoplayer")));
            }
            return true;
        } else {
            Intent browserIntent = new Intent("android.intent.action.VIEW");
            browserIntent.setData(Uri.parse("https://policy.example/privacypolicy/"));
            startActivity(browserIntent);
        }
        drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Shows a dialog for typing a video URL, with a native ad inside, and opens the keyboard
     * straight away. Confirming with text shows an interstitial and, when it completes, starts the
     * player on that URL from position 0. Confirming with no text closes the dialog and shows a
     * toast.
     */
    public final void showUrlDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(velridor_MainActivity.this);
        View dialogView = LayoutInflater.from(velridor_MainActivity.this).inflate(R.layout.dialog_setting_url, null);
        final TextView btnSure = (TextView) dialogView.findViewById(R.id.dialog_setting_url_btn_sure);
        final TextView btnCancel = (TextView) dialogView.findViewById(R.id.dialog_setting_url_btn_cancel);
        final EditText editText = (EditText) dialogView.findViewById(R.id.dialog_setting_url_edt);
        AdManager.getInstance().showNativeAd(this, (FrameLayout) dialogView.findViewById(R.id.fl_adplaceholderu), (NativeAdLayout) dialogView.findViewById(R.id.native_ad_containeru));

        builder.setView(dialogView);
        final AlertDialog dialog = builder.create();

        // Shown first so the EditText is in a visible window when focus and the keyboard are
        // requested.
        dialog.show();
        editText.requestFocus();
        final InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(velridor_MainActivity.this.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                InputMethodManager inputMethodManagers = (InputMethodManager) velridor_MainActivity.this.getSystemService("input_method");
                // Hides the keyboard before dismissing so it does not stay up over the activity.
                if (inputMethodManagers.isActive()) {
                    inputMethodManagers.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                }
                dialog.dismiss();
            }
        });
        btnSure.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                InputMethodManager inputMethodManagers = (InputMethodManager) velridor_MainActivity.this.getSystemService("input_method");
                if (inputMethodManagers.isActive()) {
                    inputMethodManagers.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                }
                final String url = editText.getText().toString();
                dialog.dismiss();
                // isOpeningUrl is set before the ad, so it is already true while the ad and then
                // the player run.
                if (!url.equals("")) {
                    velridor_MainActivity.isOpeningUrl = true;
                    AdManager.getInstance().showInterstitial(velridor_MainActivity.this, new AdManager.AdCallback() {
                        @Override
                        public void onComplete() {
                            Intent intent = new Intent(velridor_MainActivity.this, velridor_VideoPlayerActivity.class);
                            intent.putExtra("videoWebPath", url);
                            intent.putExtra("historySeek", 0);
                            velridor_MainActivity.this.startActivity(intent);
                        }
                    });
                    // Returning here skips the toast, which only empty input reaches.
                    return;

                }
                Toast.makeText(velridor_MainActivity.this, getString(R.string.please_input_url), Toast.LENGTH_LONG).show();
            }
        });
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The dialog width is 85 percent of the display width; for example, 1080 px gives 918. It
        // is set through the window attributes after show.
        double width = getWindowManager().getDefaultDisplay().getWidth();
        lp.width = (int) (width * 0.85d);
        dialogWindow.setAttributes(lp);
    }
}

/*
 * Shows MainActivity.trendingItems in a two-column grid through a VideoAdapter. onCreateView finds
 * rv_popular, shows an offline message when no network is connected, builds the adapter and
 * attaches it. It also sets up pull-to-refresh, which shuffles that shared list in place. The
 * adapter field is static, so every instance shares one adapter and each new view replaces it.
 */
package app.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.video.adapter.VideoAdapter;

import com.velridor.player.freetotokvideo.ui.MainActivity;
import com.videoplayer.hdmaxplayerall.saxvideoplayer.indiangirlsdancevideos.mivideos.hdvideoplayer.hotvideoplayer.saxvideos.hdmaxvideo.R;

import java.util.Collections;

public class PopularVideosFragment extends Fragment {

    public static VideoAdapter adapter;
    public TextView emptyText;
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;

    /**
     * Returns true only when an active network exists and is connected; getActiveNetworkInfo
     * returns null when there is no default network, and that gives false.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_popular, container, false);

        recyclerView = view.findViewById(R.id.rv_popular);
        emptyText = view.findViewById(R.id.nodataa);
        // This is checked once for each view that is created; the text does not change if
        // connectivity returns.
        if (!isNetworkAvailable(getContext())) {
            emptyText.setText("No Internet Connection Please Connect First");
        }
        // The cast throws ClassCastException unless getContext() returns an Activity.
        adapter = new VideoAdapter((Activity) getContext(), MainActivity.trendingItems);
        // Two spans per row, so items 0 and 1 fill the first row and items 2 and 3 the second.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(gridLayoutManager);

        try {
            recyclerView.setAdapter(adapter);
        } catch (Exception e) {
            // Visibility changes only when setAdapter throws; on success the text keeps the
            // visibility set in the layout.
            if (MainActivity.trendingItems == null) {
                emptyText.setVisibility(View.VISIBLE);
            } else {
                emptyText.setVisibility(View.GONE);
            }
        }
        refreshLayout = view.findViewById(R.id.swipe_video_list);
        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        // Pull-to-refresh shuffles the list and reattaches the adapter.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The shuffle changes the static trendingItems list itself rather than a local
                // copy.
                Collections.shuffle(MainActivity.trendingItems);
                refreshLayout.setRefreshing(false);
                recyclerView.setAdapter(adapter);
            }
        });

        return view;
    }

    @Override
    public void onDetach() {
        // Fragment requires this super call; if it is left out, the framework throws.
        super.onDetach();
    }
}

/*
 * Fetches the trending feed with Volley and refills the shared static list that the trending
 * player reads as its videoList. load queues a string request on a new request queue. The response
 * arrives on the main thread, where every entry of feed_list becomes a VideoItem with its video
 * and image URLs, and the player's adapter is told to redraw. The activity passed in must be an
 * Activity_TrendingPlayer, because the callback casts it to reach its adapter.
 */
package app.player.feed.data;

import android.app.Activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.velridor.player.MoreApp.MoreAppActivity;
import com.velridor.takatak.Activity_TrendingPlayer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Holds the trending feed shown by Activity_TrendingPlayer, which takes this list object as its
 * own videoList.
 */
public class TrendingFeed {

    /**
     * Never replaced, so the player's videoList stays the same object as this list.
     */
    public static ArrayList<VideoItem> videoItems = new ArrayList<>();

    /**
     * Loads the trending feed from MoreAppActivity.trendingUrl, fills videoItems with one VideoItem
     * per entry and refreshes the player's adapter. On an error nothing changes.
     */
    public static void load(final Activity activity) {
        StringRequest stringRequest = new StringRequest(MoreAppActivity.trendingUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // A body that is not a JSON object, or one without feed_list, throws
                            // here before the list is cleared, so the old entries stay.
                            JSONArray jsonArray = new JSONObject(response).getJSONArray("feed_list");
                            // A later visit loads the feed again: it replaces the entries, it does not repeat them.
                            videoItems.clear();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // An entry without video or image throws partway through the loop;
                                // the entries added before it stay, and the adapter is still
                                // notified.
                                JSONObject feedItem = jsonArray.getJSONObject(i);
                                VideoItem videoItem = new VideoItem();
                                videoItem.videoUrl = feedItem.getString("video");
                                videoItem.thumbUrl = feedItem.getString("image");
                                videoItems.add(videoItem);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        ((Activity_TrendingPlayer) activity).adapter.notifyDataSetChanged();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });
        // Each call builds a fresh request queue.
        Volley.newRequestQueue(activity).add(stringRequest);
    }
}

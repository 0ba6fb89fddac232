/*
 * Lists folders produced by VideoLoader in a ListView, opens a folder's videos on tap, and lets
 * the user multi-select folders to view details or delete them. onCreateView starts
 * LoadFoldersTask, which builds the list off the main thread and then installs a new FolderAdapter
 * in a static field shared by every instance. ActionModeCallback keeps selectedFolders and
 * selectedPaths in step with the checked rows and mirrors the state into the adapter for
 * highlighting. DeleteFoldersTask hands selectedPaths to VideoLoader, then prunes the adapter's
 * list and refreshes the view.
 */
package app.video.folders;

import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.facebook.ads.NativeAdLayout;
import com.velridor.player.fragments.VideoActivity;
import com.velridor.player.velridor_MainActivity;
import com.videoplayer.hdmaxplayerall.saxvideoplayer.indiangirlsdancevideos.mivideos.hdvideoplayer.hotvideoplayer.saxvideos.hdmaxvideo.R;

import app.video.data.FileSizeUtils;
import app.video.data.VideoLoader;
import core.moreapps.ads.helper.AdManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FolderListFragment extends Fragment {


    /**
     * After loading, this points to the same list the adapter wraps, so a row position indexes
     * both the same way and removals show up in both.
     */
    public List<FolderItem> folders = new ArrayList<>();
    public View rootView;

    public ListView listView;
    /**
     * Static, so it outlives a single fragment instance; it stays null until the first
     * LoadFoldersTask finishes.
     */
    public static FolderAdapter folderAdapter;

    /**
     * Kept parallel by onItemCheckedStateChanged: this list holds the checked items for the
     * details dialog, and selectedPaths holds their paths for deletion.
     */
    public List<FolderItem> selectedFolders = new ArrayList<>();
    public List<String> selectedPaths = new ArrayList<>();

    public velridor_MainActivity activity;

    public FolderListFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IntentFilter filter2 = new IntentFilter();
        filter2.addAction("refresh");

    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.folder_main, container, false);
        // The host must be a velridor_MainActivity, or this cast throws ClassCastException.
        activity = (velridor_MainActivity) getActivity();


        resetLists();
        new LoadFoldersTask().execute();

        AdManager.getInstance().loadAds(getActivity());


        // On the first creation folderAdapter is still null, because only LoadFoldersTask assigns
        // it, so the call throws and the exception is caught and printed.
        try {
            folderAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // listView is assigned after the task starts, yet onPostExecute still finds it set. The
        // task delivers its result on the main thread, which stays busy with this method until it
        // returns.
        listView = rootView.findViewById(R.id.listview);
        listView.setOnItemClickListener(new FolderClickListener());
        listView.setOnItemLongClickListener(new FolderLongClickListener());
        // In modal multi-choice mode, a long press starts the action mode with ActionModeCallback.
        // While that mode is open, a tap toggles a row's check instead of reaching
        // FolderClickListener.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
        listView.setMultiChoiceModeListener(new ActionModeCallback());


        return rootView;
    }

    public class FolderClickListener implements android.widget.AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

            // The folder is opened only from the callback's onComplete, using the captured
            // position, so the "path" and "name" extras come from the tapped row.
            AdManager.getInstance().showInterstitial(getActivity(), new AdManager.AdCallback() {
                @Override
                public void onComplete() {
                    Intent intent = new Intent(activity, VideoActivity.class);
                    intent.putExtra("path", folders.get(position).getPath());
                    intent.putExtra("name", folders.get(position).getName());
                    activity.startActivity(intent);
                }
            });


        }
    }

    public class FolderLongClickListener implements android.widget.AdapterView.OnItemLongClickListener {


        @Override
        public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long l) {
            // Returning false leaves the long press unconsumed.
            return false;
        }
    }

    public class ActionModeCallback implements ListView.MultiChoiceModeListener {

        /**
         * Counts checked rows for the title. It rises and falls in onItemCheckedStateChanged and
         * is reset when the mode is created or delete is chosen.
         */
        public int selectedCount = 0;

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            final View dialogLayout;
            final Dialog dialog;
            final Button closeButton;
            switch (item.getItemId()) {
                // Builds a confirmation dialog with a native ad slot; the deletion itself waits
                // for the OK button.
                case R.id.menu_delete: {
                    selectedCount = 0;
                    dialogLayout = LayoutInflater.from(activity).inflate(R.layout.dialog_box_delete, null);
                    final NativeAdLayout nativeAdLayout = (NativeAdLayout) dialogLayout.findViewById(R.id.native_ad_containerd);
                    FrameLayout frameLayout = (FrameLayout) dialogLayout.findViewById(R.id.fl_adplaceholderd);
                    TextView message = (TextView) dialogLayout.findViewById(R.id.message);
                    TextView title = (TextView) dialogLayout.findViewById(R.id.title_text);
                    title.setText(activity.getResources().getString(R.string.delete_folder));
                    message.setText(activity.getResources().getString(R.string.this_will_delete_folder));
                    final Button btnOk = (Button) dialogLayout.findViewById(R.id.btn_ok);
                    closeButton = (Button) dialogLayout.findViewById(R.id.btn_cancel);

                    AdManager.getInstance().showNativeAd(getActivity(), frameLayout, nativeAdLayout);


                    dialog = new Dialog(activity);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(dialogLayout);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    // The title divider id is looked up by name. If no such view exists, divider
                    // is null and nothing is changed.
                    int divierId = dialog.getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
                    View divider = dialog.findViewById(divierId);
                    if (divider != null) {
                        divider.setBackgroundColor(Color.TRANSPARENT);
                    }
                    dialog.show();
                    dialog.show();

                    // DeleteFoldersTask starts before mode.finish(). onDestroyActionMode resets
                    // only the adapter's flags, so selectedPaths still holds the chosen paths when
                    // the background work reads them.
                    btnOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            new DeleteFoldersTask().execute();
                            dialog.dismiss();
                            mode.finish();
                        }
                    });

                    break;
                }

                case R.id.menu_details:
                    // Exactly one selection shows that folder's name, path, video count and size.
                    // Any other count, including zero, falls through to the summary dialog.
                    if (selectedFolders.size() == 1) {
                        dialogLayout = LayoutInflater.from(activity).inflate(R.layout.dialog_box_details_folder, null);
                        TextView name = (TextView) dialogLayout.findViewById(R.id.folder_name);
                        TextView folder_path = (TextView) dialogLayout.findViewById(R.id.folder_path);
                        TextView size = (TextView) dialogLayout.findViewById(R.id.size);
                        TextView total_videos = (TextView) dialogLayout.findViewById(R.id.total_videos);
                        final Button btnok = (Button) dialogLayout.findViewById(R.id.btn_ok);

                        name.setText(selectedFolders.get(0).getName());
                        folder_path.setText(selectedFolders.get(0).getPath());
                        total_videos.setText(String.format(Locale.US, "%d", selectedFolders.get(0).getVideoCount()));
                        size.setText(FileSizeUtils.formatSize(selectedFolders.get(0).getSize(), false));
                        dialog = new Dialog(activity);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(dialogLayout);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        int divierId = dialog.getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
                        View divider = dialog.findViewById(divierId);
                        if (divider != null) {
                            divider.setBackgroundColor(Color.TRANSPARENT);
                        }
                        dialog.show();
                        closeButton = btnok;
                    } else {
                        dialogLayout = LayoutInflater.from(activity).inflate(R.layout.dialog_box_details_multiple_folder, null);
                        TextView totalSelected = (TextView) dialogLayout.findViewById(R.id.total_selected);
                        TextView videoSize = (TextView) dialogLayout.findViewById(R.id.video_size);
                        final Button btnOk = (Button) dialogLayout.findViewById(R.id.btn_ok);


                        totalSelected.setText("" + selectedFolders.size());

                        // Sizes are summed in bytes before formatting. For example, folders of 300
                        // and 700 bytes give 1000, which FileSizeUtils.formatSize turns into
                        // display text.
                        long size = 0;
                        for (int i = 0; i < selectedFolders.size(); i++) {
                            size = size + selectedFolders.get(i).getSize();
                        }
                        videoSize.setText(FileSizeUtils.formatSize(size, false));
                        dialog = new Dialog(activity);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(dialogLayout);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        int divierId = dialog.getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
                        View divider = dialog.findViewById(divierId);
                        if (divider != null) {
                            divider.setBackgroundColor(Color.TRANSPARENT);
                        }

                        dialog.show();
                        closeButton = btnOk;
                    }
                    break;
                default:
                    return false;
            }
            // Both branches set closeButton and dialog before this point, and the default case
            // returns first. This one listener therefore dismisses the delete dialog's cancel
            // button and either details dialog's OK button.
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            return false;
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // A new action mode starts from empty selections, and this is where the lists left
            // over from the previous mode are cleared.
            selectedCount = 0;
            selectedFolders.clear();
            selectedPaths.clear();
            MenuInflater inflater = activity.getMenuInflater();
            inflater.inflate(R.menu.menu_cab_folders, menu);
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Only the adapter's selected flags are reset here; selectedFolders and selectedPaths
            // keep their contents.
            folderAdapter.clearSelection();
        }

        @Override
        public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
            // Checking a row appends its item and path. Unchecking removes the path by string
            // equality and the folder through FolderItem.equals, which matches by name, so the
            // first selected folder with that name is the one removed.
            if (checked) {
                selectedCount++;
                selectedPaths.add(((FolderItem) folderAdapter.getItem(position)).getPath());
                selectedFolders.add((FolderItem) folderAdapter.getItem(position));
            } else {
                selectedPaths.remove(((FolderItem) folderAdapter.getItem(position)).getPath());
                selectedFolders.remove(folderAdapter.getItem(position));
                selectedCount--;
            }
            folderAdapter.setFolderSelected(position, checked);
            // Example: checking three rows and then unchecking one leaves the title at "2
            // selected".
            mode.setTitle(selectedCount + " selected");
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false tells the framework the menu was not changed.
            return false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public class LoadFoldersTask extends AsyncTask<Void, Void, Void> {

        @Override
        public Void doInBackground(Void... voids) {
            // Runs off the main thread; after VideoLoader.load, the fragment's folders field is
            // pointed at the list the loader returns.
            VideoLoader videoTask = new VideoLoader(activity);
            videoTask.load();
            folders = videoTask.getFolders();
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            // Runs on the main thread. A new adapter wraps that same list and replaces the static
            // one, so later notifications go to it.
            folderAdapter = new FolderAdapter(activity, folders);
            listView.setAdapter(folderAdapter);
            super.onPostExecute(aVoid);
        }
    }

    public void resetLists() {
        folders.clear();
        selectedFolders.clear();
    }

    public class DeleteFoldersTask extends AsyncTask<Void, Void, Void> {

        @Override
        public Void doInBackground(Void... voids) {
            VideoLoader task = new VideoLoader(activity);
            // The files and rows go here; onPostExecute drops the entries from the list on the
            // main thread and notifies the ListView at once.
            task.deleteFolders(selectedPaths);
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            // removeFolders only edits the list, so this explicit notify is what makes the
            // ListView drop the deleted rows.
            folderAdapter.removeFolders(selectedPaths);
            folderAdapter.notifyDataSetChanged();
            super.onPostExecute(aVoid);
        }
    }

    /**
     * Posts the notify to the UI thread so it can be called from any thread. folderAdapter must
     * already be set, which means a load has finished.
     */
    public void refreshAdapter() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                folderAdapter.notifyDataSetChanged();
            }
        });
    }

}

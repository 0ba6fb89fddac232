/*
 * Binds a list of FolderItem objects to ListView rows, showing each folder's name and video count,
 * and tints a row gray when its selected flag is set. The adapter holds the caller's list by
 * reference, so removeFolders and the selection setters change that list directly. The selection
 * setters call notifyDataSetChanged themselves, but removeFolders leaves that call to its caller.
 */
package app.video.folders;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.videoplayer.hdmaxplayerall.saxvideoplayer.indiangirlsdancevideos.mivideos.hdvideoplayer.hotvideoplayer.saxvideos.hdmaxvideo.R;

import java.util.List;

public class FolderAdapter extends BaseAdapter {
    public List<FolderItem> folders;
    public Context context;

    public FolderAdapter(Context context, List<FolderItem> folders) {
        this.context = context;
        this.folders = folders;
    }

    /**
     * Walks the list by index and removes every folder whose path appears in the given list. After
     * a removal, the next element shifts into slot i, so i is stepped back to check it too.
     * Example: with [A,B,C] and A and B to delete, A is removed at 0, B slides to 0, i returns to
     * 0, and B is removed next.
     */
    public void removeFolders(List<String> folders) {
        for (int i = 0; i < this.folders.size(); i++) {
            if (folders.contains(this.folders.get(i).getPath())) {
                this.folders.remove(i);
                i--;
            }
        }
    }

    public void clearSelection() {
        for (int i = 0; i < getCount(); i++) {
            this.folders.get(i).setSelected(false);
        }
        this.notifyDataSetChanged();
    }

    public void setFolderSelected(int index, boolean selected) {
        folders.get(index).setSelected(selected);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return folders.size();
    }

    @Override
    public Object getItem(int i) {
        return folders.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    @SuppressLint("ResourceType")
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A fresh row is inflated on each call, and the passed-in view is not reused.
        view = LayoutInflater.from(context).inflate(R.layout.folder_item, null);

        TextView nameView = view.findViewById(R.id.name);
        TextView videoCountView = view.findViewById(R.id.videoCount);
        LinearLayout linearLayout = view.findViewById(R.id.background);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            view.getBackground().setAlpha(0);
        } else {
            view.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
        }

        //if item is selected give it different color
        String color = folders.get(i).isSelected() ? "#939393" : "#E9E9E9";

        linearLayout.setBackgroundColor(Color.parseColor(color));

        // A folder whose name is the string "0" is shown as "Internal Storage".
        nameView.setText(folders.get(i).getName().equals("0") ? "Internal Storage" : folders.get(i).getName());
        videoCountView.setText("Videos : " + folders.get(i).getVideoCount());
        return view;
    }
}

package core.moreapps.ads.helper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.videoplayer.hdmaxplayerall.saxvideoplayer.indiangirlsdancevideos.mivideos.hdvideoplayer.hotvideoplayer.saxvideos.hdmaxvideo.R;

import java.util.List;

/**
 * Grid of the exit screen's APPS_BACK entries. Each cell shows the app's logo and name; a tap opens
 * the app's link.
 */
public class ExitAppAdapter extends RecyclerView.Adapter<ExitAppAdapter.AppViewHolder> {
    public Activity activity;
    public List<AppItem> apps;

    public class AppViewHolder extends RecyclerView.ViewHolder {
        public ImageView logoView;
        public TextView nameView;

        public AppViewHolder(View view) {
            super(view);
            this.logoView = (ImageView) view.findViewById(R.id.iv_app_logo);
            this.nameView = (TextView) view.findViewById(R.id.tv_app_name);
        }
    }

    public ExitAppAdapter(Activity activity, List<AppItem> list) {
        this.activity = activity;
        this.apps = list;
    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new AppViewHolder(LayoutInflater.from(this.activity).inflate(R.layout.item_more_app, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(AppViewHolder appViewHolder, final int position) {
        final AppItem appItem = this.apps.get(position);
        Picasso.get().load(appItem.getAppLogoUrl()).into(appViewHolder.logoView);
        appViewHolder.nameView.setText(appItem.getAppName());
        appViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ExitAppAdapter.this.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appItem.getAppLink())));
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.apps.size();
    }
}

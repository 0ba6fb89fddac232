/*
 * Shows a list of files as cards, loading each into its image with Glide and wiring three actions
 * per card. The delete icon opens a confirmation dialog that also hosts a native ad. Confirming
 * calls deleteFile, which removes the file, asks the activity to reload its list and notifies the
 * media scanner. The share icon sends the file as a FileProvider content URI. Tapping the card
 * shows an interstitial and then opens the player activity with the row position. The dialog lives
 * in the shared closeDialog field so the nested button listeners can dismiss it.
 */
package app.video.adapter;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.NativeAdLayout;
import com.velridor.player.freetotokvideo.ui.velridor_AlbumActivity;
import com.velridor.player.freetotokvideo.ui.velridor_PlaySavedVideoActivity;
import com.videoplayer.hdmaxplayerall.saxvideoplayer.indiangirlsdancevideos.mivideos.hdvideoplayer.hotvideoplayer.saxvideos.hdmaxvideo.R;

import core.moreapps.ads.helper.AdManager;
import app.video.player.util.FileProviderConfig;

import java.io.File;
import java.util.ArrayList;

public class CreationAdapter extends RecyclerView.Adapter<CreationAdapter.CreationViewHolder> {
    public LayoutInflater inflater;
    public velridor_AlbumActivity activity;
    /**
     * Replaced by every delete click; the confirm and cancel listeners dismiss whichever dialog
     * was built last.
     */
    public Dialog closeDialog;
    /**
     * Backing list passed in by the activity; the row count and every click handler index into it
     * by position.
     */
    public ArrayList<File> files;

    public class CreationViewHolder extends RecyclerView.ViewHolder {
        public CardView cardView;
        public ImageView creationImage;
        public ImageView deleteButton;
        public ImageView shareButton;

        public CreationViewHolder(View view) {
            super(view);
            this.cardView = (CardView) view.findViewById(R.id.card_view1);
            this.creationImage = (ImageView) view.findViewById(R.id.iv_creationimage);
            this.deleteButton = (ImageView) view.findViewById(R.id.imgDelete);
            this.shareButton = (ImageView) view.findViewById(R.id.imgShare);
        }
    }

    /**
     * Starts ad loading on the shared AdManager instance as soon as the adapter is built, before
     * any row is bound or clicked.
     */
    public CreationAdapter(velridor_AlbumActivity context, ArrayList<File> arrayList) {
        this.activity = context;
        this.files = arrayList;
        this.inflater = LayoutInflater.from(context);
        AdManager.getInstance().loadAds(this.activity);
    }

    @Override
    public CreationViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to its parent itself, and a
        // view that already has a parent would make it throw.
        return new CreationViewHolder(this.inflater.inflate(R.layout.mycreation_items, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(CreationViewHolder creationViewHolder, final int position) {
        // centerInside scales the file's image down to fit the view without cropping, and Glide
        // ties the load to the activity's lifecycle.
        com.bumptech.glide.Glide.with(this.activity).load(this.files.get(position)).centerInside().into(creationViewHolder.creationImage);
        creationViewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {

            class ConfirmDeleteListener implements View.OnClickListener {
                ConfirmDeleteListener() {
                }

                @Override
                public void onClick(View view) {
                    // Deletion runs before the dismiss, so deleteFile's toast and list reload
                    // happen while the dialog is still on screen.
                    CreationAdapter.this.deleteFile(position);
                    CreationAdapter.this.closeDialog.dismiss();
                }
            }

            class CancelListener implements View.OnClickListener {
                CancelListener() {
                }

                @Override
                public void onClick(View view) {
                    CreationAdapter.this.closeDialog.dismiss();
                }
            }

            @Override
            public void onClick(View view) {
                CreationAdapter.this.closeDialog = new Dialog(CreationAdapter.this.activity);
                // The no-title feature has to be requested before setContentView, otherwise Dialog
                // throws.
                CreationAdapter.this.closeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                CreationAdapter.this.closeDialog.setContentView(R.layout.dialog_close_app);
                // Outside taps don't close the dialog, so it is normally left through the close or
                // cancel button.
                CreationAdapter.this.closeDialog.setCanceledOnTouchOutside(false);
                AdManager adManager = AdManager.getInstance();
                velridor_AlbumActivity albumActivity = CreationAdapter.this.activity;
                FrameLayout frameLayout = (FrameLayout) CreationAdapter.this.closeDialog.findViewById(R.id.fl_adplaceholderdd);
                NativeAdLayout nativeAdLayout = (NativeAdLayout) CreationAdapter.this.closeDialog.findViewById(R.id.native_ad_containerdd);

                // Fills the dialog's placeholder frame and ad container with a native ad before
                // the dialog is shown.
                adManager.showNativeAd(albumActivity, frameLayout, nativeAdLayout);
                CreationAdapter.this.closeDialog.findViewById(R.id.bt_close).setOnClickListener(new ConfirmDeleteListener());
                ((Button) CreationAdapter.this.closeDialog.findViewById(R.id.bt_cancel)).setOnClickListener(new CancelListener());
                CreationAdapter.this.closeDialog.show();
            }
        });
        creationViewHolder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Granting read permission on the content URI lets the receiving app open the file
                // without any storage access of its own.
                Uri uri = FileProvider.getUriForFile(CreationAdapter.this.activity, FileProviderConfig.AUTHORITY, CreationAdapter.this.files.get(position));
                Intent intent = new Intent();
                intent.setAction("android.intent.action.SEND");
                intent.putExtra("android.intent.extra.STREAM", uri);
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // The wildcard MIME type lets the chooser offer any app that accepts a stream.
                intent.setType("*/*");
                CreationAdapter.this.activity.startActivity(Intent.createChooser(intent, "Share With"));
            }
        });
        creationViewHolder.cardView.setOnClickListener(new View.OnClickListener() {

            class PlayVideoCallback implements AdManager.AdCallback {
                PlayVideoCallback() {
                }

                @Override
                public void onComplete() {
                    Intent intent = new Intent(CreationAdapter.this.activity, velridor_PlaySavedVideoActivity.class);
                    intent.putExtra("pos", position);
                    CreationAdapter.this.activity.startActivity(intent);
                }
            }

            @Override
            public void onClick(View view) {
                AdManager.getInstance().showInterstitial(CreationAdapter.this.activity, new PlayVideoCallback());
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.files.size();
    }

    /**
     * Does nothing when the file is already gone, and shows only a toast when delete fails. After
     * a successful delete the activity reloads its creations. Then both the scan broadcast and
     * MediaScannerConnection are sent the removed path so media indexes drop it; the scan result
     * is ignored.
     */
    public final void deleteFile(int position) {
        if (this.files.get(position).exists()) {
            if (this.files.get(position).delete()) {
                Toast.makeText(this.activity, "Video Deleted", 0).show();
                this.activity.loadCreations();
                Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                intent.setData(Uri.fromFile(this.files.get(position)));
                this.activity.sendBroadcast(intent);
                MediaScannerConnection.scanFile(this.activity, new String[]{this.files.get(position).getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String str, Uri uri) {
                    }
                });
                return;
            }
            Toast.makeText(this.activity, "Video Not Deleted", 0).show();
        }
    }
}

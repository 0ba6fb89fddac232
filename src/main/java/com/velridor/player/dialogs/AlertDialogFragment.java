package com.velridor.player.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

public class AlertDialogFragment extends DialogFragment {

    /**
     * Listener and custom view are static, shared by every instance. Each newInstance call
     * replaces those of earlier dialogs. Only icon, title and message go into the arguments
     * Bundle. Both are kept while the activity is recreated for a configuration change, so the
     * rebuilt dialog shows them again, and are released when the dialog is destroyed otherwise.
     */
    public static ButtonClickListener buttonListener;

    public int iconResId;
    public String title;
    public String message;
    public static View customView;

    public interface ButtonClickListener {

        void onButtonClick(DialogInterface dialogInterface);
    }


    public static AlertDialogFragment newInstance(int iconResId, String title, String message, View customView, ButtonClickListener buttonClickListener) {

        AlertDialogFragment fragment = new AlertDialogFragment();

        buttonListener = buttonClickListener;

        AlertDialogFragment.customView = customView;

        Bundle bundle = new Bundle();
        bundle.putInt("icon", iconResId);
        bundle.putString("title", title);
        bundle.putString("message", message);

        fragment.setArguments(bundle);

        return fragment;
    }


    @Override
    public Dialog onCreateDialog(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);

        iconResId = getArguments().getInt("icon");
        title = getArguments().getString("title");
        message = getArguments().getString("message");

        AlertDialog.Builder bld = new AlertDialog.Builder(getActivity());

        // Zero or a negative id means no icon.
        if (iconResId > 0)
            bld.setIcon(iconResId);

        if (title != null)
            bld.setTitle(title);

        if (message != null)
            bld.setMessage(message);

        // After a rotation the view still sits in the old dialog, so it is taken out of it first.
        if (customView != null) {
            if (customView.getParent() != null)
                ((ViewGroup) customView.getParent()).removeView(customView);
            bld.setView(customView);
        }

        // Without a listener the dialog has no button at all.
        if (buttonListener != null) {
            bld.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Checked again at click time, because the static may have been replaced or
                    // cleared after the dialog was shown.
                    if(buttonListener!=null)
                        buttonListener.onButtonClick(dialogInterface);
                }
            });
        }

        return bld.create();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (!getActivity().isChangingConfigurations()) {
            buttonListener = null;
            customView = null;
        }
    }
}

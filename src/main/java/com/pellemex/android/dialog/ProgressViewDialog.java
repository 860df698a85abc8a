/*
 * Shows and hides a cancelable loading dialog with an animated GIF; closeDialog acts on the dialog
 * from the latest showDialog call.
 */
package com.pellemex.android.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;

import com.pellemex.android.R;

import pl.droidsonroids.gif.GifImageView;

public class ProgressViewDialog {
    Dialog progressBar;
    GifImageView mGifLoadingView;

    /**
     * show Dialog
     */
    public void showDialog(Activity activity) {
        try {
            Log.d("ProgressView","pro");
            // Each call builds a new Dialog and replaces the stored one, so after two showDialog
            // calls closeDialog reaches only the second.
            progressBar = new Dialog(activity, R.style.Theme_Dialog);
            progressBar.setContentView(R.layout.progress_layout);
            progressBar.setCancelable(true);
            mGifLoadingView = (GifImageView) progressBar.findViewById(R.id.gifImageView);
            mGifLoadingView.setImageResource(R.drawable.loading_animated);
            progressBar.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * close Dialog
     */
    public void closeDialog() {
        try {
            // Before any showDialog, progressBar is null; the resulting NullPointerException is
            // caught and printed, so the call does nothing visible.
            if (progressBar.isShowing()) {
                progressBar.cancel();
                progressBar.dismiss();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}

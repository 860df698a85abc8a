package com.pellemex.android.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.pellemex.android.R;
import com.pellemex.android.app.AppController;

/**
 * Shows a message with one OK button that only closes it. One instance may show several dialogs,
 * so nothing of a shown dialog is kept.
 */
public class WarningDialog {

    public void showDialog(Activity activity, String title, String message) {
        final Dialog dialog = new Dialog(activity, R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_warning);

        TextView tv_title = (TextView) dialog.findViewById(R.id.tv_warning_dialog_title);
        TextView tv_message = (TextView) dialog.findViewById(R.id.tv_warning_dialog_message);
        Button btn_ok = (Button) dialog.findViewById(R.id.btn_warning_dialog_ok);

        fill(activity, tv_title, title, tv_message, message, btn_ok);

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /** Shows the title (callers pass "" when there is none) and the message, and words and colours OK for the theme. */
    static void fill(Activity activity, TextView tv_title, String title, TextView tv_message, String message, Button btn_ok) {
        if (TextUtils.isEmpty(title)) {
            tv_title.setVisibility(View.GONE);
        } else {
            tv_title.setText(title);
        }
        tv_message.setText(message);
        btn_ok.setText(AppController.getInstance().getKeyFromValue("k_ok"));

        if (AppController.getInstance().isThemeForHim()) {
            btn_ok.setBackgroundColor(activity.getApplication().getResources().getColor(R.color.button_color));
        } else {
            btn_ok.setBackgroundColor(activity.getApplication().getResources().getColor(R.color.button_color_her));
        }
    }
}

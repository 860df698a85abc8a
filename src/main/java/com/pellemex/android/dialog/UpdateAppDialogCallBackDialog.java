/*
 * Shows a prompt that cannot be cancelled. showDialog inflates the update layout, fills the title,
 * message and translated button labels, colours the update button for the session theme, and
 * connects each button directly to the caller's DialogCallBack. Neither button dismisses the
 * dialog, so it stays on screen and reports every later tap again.
 */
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
import com.pellemex.android.interfaces.DialogCallBack;

/**
 * Tells the user that this version must be updated. The update button reports onClickOk and the
 * cancel button onClickCancel; the callers open the store page for both. Nothing closes it, so the
 * app shows it again when the user comes back without updating.
 */
public class UpdateAppDialogCallBackDialog {

    public void showDialog(Activity activity, String title, String message, final DialogCallBack callBack) {
        final Dialog dialog = new Dialog(activity, R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // setCancelable(false) blocks the back key and outside taps, so only the caller or the
        // owning activity closing can remove the dialog.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_update_app);

        TextView tv_title = (TextView) dialog.findViewById(R.id.tv_update_app_dialog_title);
        TextView tv_message = (TextView) dialog.findViewById(R.id.tv_update_app_dialog_message);
        Button btn_update = (Button) dialog.findViewById(R.id.btn_update_app_dialog_update);
        Button btn_cancel = (Button) dialog.findViewById(R.id.btn_update_app_dialog_cancel);

        // A null or empty title hides the title view rather than leaving a blank row; the message
        // is set as given.
        if (TextUtils.isEmpty(title)) {
            tv_title.setVisibility(View.GONE);
        } else {
            tv_title.setText(title);
        }
        tv_message.setText(message);
        btn_update.setText(AppController.getInstance().getKeyFromValue("k_update"));
        btn_cancel.setText(AppController.getInstance().getKeyFromValue("k_cancel"));

        // Only the update button follows the session theme, using the him or her button colour;
        // the cancel button keeps the layout's colour.
        if (AppController.getInstance().isThemeForHim()) {
            btn_update.setBackgroundColor(activity.getApplication().getResources().getColor(R.color.button_color));
        } else {
            btn_update.setBackgroundColor(activity.getApplication().getResources().getColor(R.color.button_color_her));
        }

        btn_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No dismiss follows, so a second tap on update calls onClickOk again.
                callBack.onClickOk();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.onClickCancel();
            }
        });
        dialog.show();
    }
}

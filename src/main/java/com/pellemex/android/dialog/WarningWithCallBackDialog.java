/*
 * Shows a message dialog that reports its outcome to a DialogCallBack. showDialog fills the views
 * through WarningDialog.fill. It then sets OK to report and dismiss, and sends the close icon
 * through cancel so that it takes the same path as the back key. The cancel listener is the only
 * place that reports onClickCancel.
 */
package com.pellemex.android.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellemex.android.R;
import com.pellemex.android.interfaces.DialogCallBack;

/**
 * Shows a message and reports how it was closed: the OK button reports onClickOk, the close icon
 * and the back key report onClickCancel.
 */
public class WarningWithCallBackDialog {

    public void showDialog(Activity activity, String title, String message, final DialogCallBack callBack) {
        final Dialog dialog = new Dialog(activity, R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        // The back key may cancel but an outside touch may not, so a stray tap cannot report
        // onClickCancel.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dialog_warning_with_callback);

        ImageView iv_close = (ImageView) dialog.findViewById(R.id.iv_warning_callback_dialog_close);
        TextView tv_title = (TextView) dialog.findViewById(R.id.tv_warning_callback_dialog_title);
        TextView tv_message = (TextView) dialog.findViewById(R.id.tv_warning_callback_dialog_message);
        Button btn_ok = (Button) dialog.findViewById(R.id.btn_warning_callback_dialog_ok);

        WarningDialog.fill(activity, tv_title, title, tv_message, message, btn_ok);

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onClickOk runs before dismiss. Dismiss does not fire the cancel listener, so OK
                // never also reports onClickCancel.
                callBack.onClickOk();
                dialog.dismiss();
            }
        });
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calling cancel rather than dismiss lets the close icon reach onClickCancel
                // through the same listener as the back key.
                dialog.cancel();
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                callBack.onClickCancel();
            }
        });
        dialog.show();
    }
}

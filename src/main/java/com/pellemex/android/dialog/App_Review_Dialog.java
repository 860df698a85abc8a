/*
 * Shows a non-cancelable prompt asking the user to rate the app and reports the choice through
 * AppReviewDialogCallBack. Touching or changing the rating bar calls Ratethis, the button calls
 * NotNow, and each path dismisses the dialog after its callback.
 */
package com.pellemex.android.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.pellemex.android.R;
import com.pellemex.android.app.AppController;
import com.pellemex.android.interfaces.AppReviewDialogCallBack;

public class App_Review_Dialog {

    double ratting_star = 0.0;

    public void showDialog(Activity activity, final AppReviewDialogCallBack appReviewDialogCallBack) {
        try {
            final Dialog dialog = new Dialog(activity, R.style.Theme_Dialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Not cancelable, so back presses and outside taps do not close it; the rating bar and
            // the button are the only ways out.
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.dialog_app_review);

            TextView tv_enjoying_reesha = (TextView) dialog.findViewById(R.id.tv_enjoying_reesha);
            TextView tv_tap_a_star_to_rate = (TextView)dialog.findViewById(R.id.tv_tap_a_star_to_rate);
            LinearLayout ll_ProductReview = (LinearLayout) dialog.findViewById(R.id.ll_ProductReview_of_review);
            RatingBar ratingBar = (RatingBar) dialog.findViewById(R.id.ratingBar_of_review);
            Button bt_submit = (Button) dialog.findViewById(R.id.bt_Submit_of_review);
            // The button named submit carries the not-now label and serves as the decline action.
            bt_submit.setText(AppController.getInstance().getKeyFromValue("k_not_now"));
            tv_enjoying_reesha.setText(AppController.getInstance().getKeyFromValue("k_enjoying_pellemex"));
            tv_tap_a_star_to_rate.setText(AppController.getInstance().getKeyFromValue("k_tap_a_star_to_rate_it_on_the_play_store"));

            ratingBar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    appReviewDialogCallBack.Ratethis();
                    dialog.dismiss();
                }
            });
            // Any rating change counts as a request to rate, whatever the value or fromUser; the
            // rating itself is not passed on.
            ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar rateBar, float rating, boolean fromUser) {
                    appReviewDialogCallBack.Ratethis();
                    dialog.dismiss();
                }
            });
            bt_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    appReviewDialogCallBack.NotNow();
                    dialog.dismiss();
                }
            });
            dialog.show();
        } catch (Exception e) {
        }
    }
}

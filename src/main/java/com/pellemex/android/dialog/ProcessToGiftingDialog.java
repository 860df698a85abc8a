/*
 * Shows the gifting prompt, whose title, box description and button color depend on genderType,
 * and reports a tap on the proceed button through processToGiftingDialogCallBack. All labels are
 * localized strings looked up by key in AppController. When the GTM flag in Globals is on, opening
 * the dialog sets the gifting-popup screen name on a fresh GoogleTagManager. The close icon
 * dismisses without calling the callback.
 */
package com.pellemex.android.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellemex.android.Globals;
import com.pellemex.android.R;
import com.pellemex.android.app.AppController;
import com.pellemex.android.google_tag_manager.GoogleTagManager;
import com.pellemex.android.google_tag_manager.ScreenClass;
import com.pellemex.android.google_tag_manager.ScreenName;
import com.pellemex.android.interfaces.processToGiftingDialogCallBack;

public class ProcessToGiftingDialog {

	ImageView iv_close;
	TextView tv_forgot_your_password, tv_a_quarterly_box;
	Button btn_submit;

	public void showDialog(final Activity activity, int genderType, final processToGiftingDialogCallBack processToGiftingDialogCallBack) {

		final Dialog dialog = new Dialog(activity, R.style.Theme_Dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(true);
		dialog.setContentView(R.layout.dialog_process_to_gifting);

		btn_submit = (Button) dialog.findViewById(R.id.btn_submit);
		iv_close = (ImageView) dialog.findViewById(R.id.iv_close);

		tv_forgot_your_password = (TextView) dialog.findViewById(R.id.tv_forgot_your_password);
		tv_a_quarterly_box = (TextView) dialog.findViewById(R.id.tv_a_quarterly_box);
		tv_forgot_your_password.setText(AppController.getInstance().getKeyFromValue("k_what_he_will_receive"));
		btn_submit.setText(AppController.getInstance().getKeyFromValue("k_proceed_to_gifting_form"));
		iv_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});

		if (Globals.isGTMEnable) {
			GoogleTagManager gtm = new GoogleTagManager();
			gtm.Config(activity);
			gtm.setScreenName(ScreenName.GiftingPopup, ScreenClass.Catalog);
		}
		// genderType 0 selects the "he" strings and button_color; any other value, e.g. 1 or -1,
		// selects the "she" strings and button_color_her.
		if (genderType == 0) {
			// The underline span runs from 0 to the string's length, so the whole title is
			// underlined; for a 20-character title that is characters 0 to 20.
			SpannableString content = new SpannableString(AppController.getInstance().getKeyFromValue("k_what_he_will_receive"));
			content.setSpan(new UnderlineSpan(), 0, AppController.getInstance().getKeyFromValue("k_what_he_will_receive").length(), 0);

			tv_forgot_your_password.setText(content);
			btn_submit.setBackgroundColor(activity.getApplication().getResources().getColor(R.color.button_color));
			tv_a_quarterly_box.setText(AppController.getInstance().getKeyFromValue("k_quartely_box"));
		} else {
			SpannableString content = new SpannableString(AppController.getInstance().getKeyFromValue("k_what_she_will_receive"));
			content.setSpan(new UnderlineSpan(), 0, AppController.getInstance().getKeyFromValue("k_what_she_will_receive").length(), 0);

			tv_a_quarterly_box.setText(AppController.getInstance().getKeyFromValue("k_quartely_box_her"));
			tv_forgot_your_password.setText(content);
			btn_submit.setBackgroundColor(activity.getApplication().getResources().getColor(R.color.button_color_her));
		}

		btn_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The callback runs before dismiss, so it fires while the dialog is still on
				// screen.
				processToGiftingDialogCallBack.submit();
				dialog.dismiss();
			}
		});
		dialog.show();
	}

}

/*
 * Sends a phone number to a validation service, lets the user enter the code it sends, checks that
 * code with a second service and reports the outcome through PhoneVerificationCallback. showDialog
 * fills the fields the private helpers share, sets localized labels and theme colors, resets the
 * UI and starts the first send. The dialog becomes visible only when the send service returns a
 * JSON object. Code entry, a 30-second countdown and a resend link appear only after a send status
 * of 1. The Verify button either closes the dialog, when the continue-without-verification box is
 * checked, or submits the typed code for checking.
 */
package com.pellemex.android.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellemex.android.R;
import com.pellemex.android.app.AppController;
import com.pellemex.android.interfaces.APICallback;
import com.pellemex.android.interfaces.PhoneVerificationCallback;
import com.pellemex.android.services.CheckPhoneValidateService;
import com.pellemex.android.services.SendPhoneValidateService;

import org.json.JSONArray;
import org.json.JSONObject;

public class PhoneVerificationDialog {
	/**
	 * Shared by every helper below, so showDialog must run before any of them is reached.
	 */
	private Dialog dialog;
	private ImageView iv_close;
	private EditText et_enter_validate_code_MyAddress;
	private TextView tv_send_phone_msg, tv_send_phone_validate_msg, tv_resend_code_MyAddress, tv_retry_countdown, tv_phone_number_verification_lbl;
	private LinearLayout ll_continue_without_verification_MyAddress, ll_validate_code_MyAddress;
	private Button btn_Verify;
	private PhoneVerificationCallback isPhoneNumberVerify;
	private CheckBox cb_continue_without_verification_MyAddress;
	private Activity activity;
	private String phone_num;
	/**
	 * Set only by the continue-without-verification checkbox; when true the Verify button just
	 * closes the dialog.
	 */
	private boolean isVerify = false;
	public void showDialog(Activity activity, String phone, final PhoneVerificationCallback isPhoneNumberVerify) {
		this.isPhoneNumberVerify = isPhoneNumberVerify;
		this.activity = activity;
		this.phone_num = phone;

		dialog = new Dialog(activity, R.style.Theme_Dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(true);
		dialog.setContentView(R.layout.dialog_phone_verification);

		iv_close = (ImageView) dialog.findViewById(R.id.iv_close);
		et_enter_validate_code_MyAddress = (EditText) dialog.findViewById(R.id.et_enter_validate_code_MyAddress);
		btn_Verify = (Button) dialog.findViewById(R.id.btn_Verify);
		tv_send_phone_msg = (TextView) dialog.findViewById(R.id.tv_send_phone_msg);
		tv_send_phone_validate_msg = (TextView) dialog.findViewById(R.id.tv_send_phone_validate_msg);
		tv_resend_code_MyAddress = (TextView) dialog.findViewById(R.id.tv_resend_code_MyAddress);
		tv_retry_countdown = (TextView) dialog.findViewById(R.id.tv_retry_countdown);
		ll_continue_without_verification_MyAddress = (LinearLayout) dialog.findViewById(R.id.ll_continue_without_verification_MyAddress);
		ll_validate_code_MyAddress = (LinearLayout) dialog.findViewById(R.id.ll_validate_code_MyAddress);
		cb_continue_without_verification_MyAddress = (CheckBox) dialog.findViewById(R.id.cb_continue_without_verification_MyAddress);
		tv_phone_number_verification_lbl = (TextView) dialog.findViewById(R.id.tv_phone_number_verification_lbl);

		// Labels come from AppController's localized strings, looked up by key.
		tv_phone_number_verification_lbl.setText(AppController.getInstance().getKeyFromValue("k_phone_verification"));
		tv_send_phone_msg.setText(AppController.getInstance().getKeyFromValue("k_instruction_mobile_verified"));
		btn_Verify.setText(AppController.getInstance().getKeyFromValue("k_verify"));

		iv_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		// The theme flag picks between two button colors and tints the checkbox's unchecked
		// drawable to match.
		if (AppController.getInstance().isThemeForHim()) {
			btn_Verify.setBackgroundColor(activity.getApplication().getResources().getColor(R.color.button_color));
			cb_continue_without_verification_MyAddress.setButtonDrawable((AppController.getInstance().setDrawableColor(R.color.button_color, R.drawable.unchecked)));
		} else {
			btn_Verify.setBackgroundColor(activity.getApplication().getResources().getColor(R.color.button_color_her));
			cb_continue_without_verification_MyAddress.setButtonDrawable((AppController.getInstance().setDrawableColor(R.color.button_color_her, R.drawable.unchecked)));
		}
		// Reset runs before the send so the callback starts at false and every optional section is
		// hidden until a response says what to show.
		resetPhoneNumberUI();
		sendPhoneNumberToService();

		// Resending clears the typed code and reports false again, since a new code is requested;
		// the link stays hidden until the next countdown ends.
		tv_resend_code_MyAddress.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				et_enter_validate_code_MyAddress.setText("");
				isPhoneNumberVerify.isPhoneNumberVerify(false);
				sendPhoneNumberToService();
				tv_resend_code_MyAddress.setVisibility(View.GONE);
			}
		});

		btn_Verify.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (isVerify) {
					dialog.dismiss();
				} else {
					verifyPhoneNumberWithCodeEnterByUser();
				}
			}
		});

		cb_continue_without_verification_MyAddress.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
				// Checking the box accepts the number without a code: the callback gets true and
				// Verify becomes a close button; unchecking undoes both. The checkbox uses a
				// drawable set by hand, so each change swaps in the checked or unchecked image
				// tinted to the theme.
				if (b) {
					isVerify = true;
					isPhoneNumberVerify.isPhoneNumberVerify(true);
					if (AppController.getInstance().isThemeForHim()) {
						cb_continue_without_verification_MyAddress.setButtonDrawable((AppController.getInstance().setDrawableColor(R.color.button_color, R.drawable.checked)));
					} else {
						cb_continue_without_verification_MyAddress.setButtonDrawable((AppController.getInstance().setDrawableColor(R.color.button_color_her, R.drawable.checked)));
					}
				} else {
					isVerify = false;
					isPhoneNumberVerify.isPhoneNumberVerify(false);
					if (AppController.getInstance().isThemeForHim()) {
						cb_continue_without_verification_MyAddress.setButtonDrawable((AppController.getInstance().setDrawableColor(R.color.button_color, R.drawable.unchecked)));
					} else {
						cb_continue_without_verification_MyAddress.setButtonDrawable((AppController.getInstance().setDrawableColor(R.color.button_color_her, R.drawable.unchecked)));
					}
				}
			}
		});
	}

	private void verifyPhoneNumberWithCodeEnterByUser() {
		// Blank or whitespace-only input sends nothing; the code is trimmed, so " 1234 " is sent
		// as "1234".
		if (!et_enter_validate_code_MyAddress.getText().toString().trim().isEmpty()) {
			CheckPhoneValidateService.getCheckPhoneValidateService(activity, phone_num, et_enter_validate_code_MyAddress.getText().toString().trim(), new APICallback() {

				@Override
				public void onResponse(JSONArray jsonArray, String key) {

				}

				@Override
				public void onResponse(JSONObject jsonObject, String key) {
					parseDataCheckPhoneValidateData(activity, jsonObject);
				}

				@Override
				public void onFailure(String message) {
				}
			});
		}
	}

	private void parseDataCheckPhoneValidateData(Activity activity, JSONObject jsonObject) {
		try {
			// Missing keys default to status 0 and an empty message, and 0 falls into the final
			// branch of the status handler, which hides the message line.
			int status = jsonObject.has("status") ? jsonObject.getInt("status") : 0;
			String message = jsonObject.has("message") ? jsonObject.getString("message") : "";
			statusCheckPhoneValidateDataForBilling(activity, tv_send_phone_validate_msg, status, message);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void statusCheckPhoneValidateDataForBilling(Activity activity, TextView tv_send_phone_validate_msg, int status, String message) {
		// Status -1 shows the message in red and offers continue-without-verification; 1 puts the
		// message in the instruction text, reports true and hides both the message line and that
		// option; 2 shows the message in red; any other value hides the message line. Every branch
		// then sets the message text.
		if (status == -1) {
			tv_send_phone_validate_msg.setTextColor(activity.getResources().getColor(R.color.red));
			ll_continue_without_verification_MyAddress.setVisibility(View.VISIBLE);
			tv_send_phone_validate_msg.setVisibility(View.VISIBLE);
		} else if (status == 1) {
			tv_send_phone_msg.setText("" + message);
			tv_send_phone_msg.setTextColor(activity.getResources().getColor(R.color.colorAccent));
			isPhoneNumberVerify.isPhoneNumberVerify(true);
			tv_send_phone_validate_msg.setVisibility(View.GONE);
			ll_continue_without_verification_MyAddress.setVisibility(View.GONE);
		} else if (status == 2) {
			tv_send_phone_validate_msg.setTextColor(activity.getResources().getColor(R.color.red));
			tv_send_phone_validate_msg.setVisibility(View.VISIBLE);
		} else {
			tv_send_phone_validate_msg.setVisibility(View.GONE);
		}
		tv_send_phone_validate_msg.setText("" + message);
	}
	private void sendPhoneNumberToService() {
		SendPhoneValidateService.getSendPhoneValidateService(activity, phone_num, new APICallback() {
			@Override
			public void onResponse(JSONArray jsonArray, String key) {

			}

			@Override
			public void onResponse(JSONObject jsonObject, String key) {
				parseDataSendPhoneValidateData(jsonObject);
			}

			@Override
			public void onFailure(String message) {

			}
		});
	}

	private void parseDataSendPhoneValidateData(JSONObject jsonResult) {
		try {
			// The first send response is what makes the dialog visible; after a resend this is
			// called again while the dialog is already up.
			dialog.show();
			// Unlike the check response, these keys are read with no default; a missing one throws
			// JSONException into the catch, after the dialog has already been shown.
			int status = jsonResult.getInt("status");
			String message = jsonResult.getString("message");
			// Status 0 reports the number as verified without a code: the code section is hidden,
			// this dialog closes and the message appears in a WarningDialog instead.
			if (status == 0) {
				tv_send_phone_validate_msg.setTextColor(activity.getResources().getColor(R.color.text_color));
				isPhoneNumberVerify.isPhoneNumberVerify(true);
				ll_validate_code_MyAddress.setVisibility(View.GONE);
				tv_send_phone_validate_msg.setVisibility(View.VISIBLE);
				et_enter_validate_code_MyAddress.setVisibility(View.GONE);
				dialog.dismiss();
				new WarningDialog().showDialog(activity, "Phone Verification", message);
			} else if (status == 1) {
				tv_send_phone_msg.setText("" + message);
				tv_send_phone_validate_msg.setTextColor(activity.getResources().getColor(R.color.text_color));
				tv_send_phone_validate_msg.setVisibility(View.GONE);
				isPhoneNumberVerify.isPhoneNumberVerify(false);
				ll_validate_code_MyAddress.setVisibility(View.VISIBLE);
				tv_retry_countdown.setVisibility(View.VISIBLE);
				et_enter_validate_code_MyAddress.setVisibility(View.VISIBLE);
				startCountDownForMyAddress();
			} else if (status == 2) {
				tv_send_phone_validate_msg.setTextColor(activity.getResources().getColor(R.color.colorAccent));
				isPhoneNumberVerify.isPhoneNumberVerify(false);
				tv_send_phone_validate_msg.setVisibility(View.VISIBLE);
			} else {
				tv_send_phone_validate_msg.setVisibility(View.GONE);
			}
			// Runs for every status, including 0 after the dialog has been dismissed.
			tv_send_phone_validate_msg.setText("" + message);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void startCountDownForMyAddress() {
		// 30,000 ms with a tick every 1,000 ms; each send response with status 1 starts a new
		// timer.
		new CountDownTimer(30000, 1000) {
			public void onTick(long millisUntilFinished) {
				// Integer division truncates, so 29,400 ms left shows as "29 sec".
				long time = millisUntilFinished / 1000;
				tv_retry_countdown.setText("Code will expire in " + time + " sec");
			}

			// When time runs out the countdown text is hidden and the resend link appears.
			public void onFinish() {
				tv_retry_countdown.setVisibility(View.GONE);
				tv_resend_code_MyAddress.setVisibility(View.VISIBLE);
			}
		}.start();
	}

	private void resetPhoneNumberUI() {
		// The callback receives false until the server or a checked code says otherwise.
		isPhoneNumberVerify.isPhoneNumberVerify(false);
		tv_send_phone_validate_msg.setVisibility(View.GONE);
		tv_resend_code_MyAddress.setVisibility(View.GONE);
		ll_validate_code_MyAddress.setVisibility(View.GONE);
		tv_retry_countdown.setVisibility(View.GONE);
		ll_continue_without_verification_MyAddress.setVisibility(View.GONE);

	}
}

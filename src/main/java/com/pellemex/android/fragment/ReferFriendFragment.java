/*
 * Shows the user's referral screen: a copyable referral link, the active balance and discount, a
 * share button and social media icons. initializeComponents configures the MainActivity toolbar
 * and finds the views. bindEvents sets localized labels from AppController keys, applies one of
 * two color themes, wires the click handlers and requests the referral data. The service callback
 * parses the response with Gson into getReferFriendData, shows the link and balance, and moves the
 * read-only seek bar to the discount percentage. The share button and the social icons read
 * referral_link and getReferFriendData at the moment they are tapped, so before the response
 * arrives they see the initial values.
 */
package com.pellemex.android.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.pellemex.android.Globals;
import com.pellemex.android.MainActivity;
import com.pellemex.android.R;
import com.pellemex.android.app.AppController;
import com.pellemex.android.base.BaseFragment;
import com.pellemex.android.dialog.WarningDialog;
import com.pellemex.android.google_tag_manager.ScreenClass;
import com.pellemex.android.google_tag_manager.ScreenName;
import com.pellemex.android.interfaces.APICallback;
import com.pellemex.android.model.GetReferFriendData;
import com.pellemex.android.services.GetReferFriendService;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReferFriendFragment extends BaseFragment {

    private View rootView;


    /**
     * Set in initializeComponents; the service call and checkAppInstall depend on it, and
     * checkAppInstall casts it to MainActivity.
     */
    private Context mContext;
    Button bt_copy_link;
    EditText tv_broadcast_link;
    TextView tv_broadcast_link_label;
    Button btn_offers;
    LinearLayout ll_social_media_for_him;
    LinearLayout ll_social_media_for_her;
    TextView tv_my_balance_label;
    TextView tv_you_have_no_referred_friends;
    TextView tv_active_balance_key;
    TextView tv_active_discount_key;
    TextView tv_refer_a_friend;
    TextView tv_social_share;
    TextView tv_active_balance_label;
    TextView tv_active_discount_label;
    SeekBar seekBar;
    View thumbView;



    ImageView iv_fb_him;
    ImageView iv_gp_him;
    ImageView iv_linkedin_him;
    ImageView iv_fb_her;
    ImageView iv_insta_her;
    ImageView iv_twitter_her;


    /**
     * Empty until a response is parsed, so sharing before then sends only the localized prefix.
     */
    String referral_link = "";
    /**
     * Replaced by the parsed response; until then it is a freshly constructed instance.
     */
    GetReferFriendData getReferFriendData = new GetReferFriendData();
    /**
     * Discount percentage parsed from the response and read by the posted runnable that moves the
     * seek bar.
     */
    int activediscount = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            rootView = inflater.inflate(R.layout.fragment_refer_friend, container, false);
            super.initializeFragment(rootView, savedInstanceState);

        } catch (InflateException e) {
        }

        return rootView;
    }


    @Override
    public void initializeComponents(View rootView, Bundle savedInstanceState) {
        // Must run before bindEvents, because get_referral_data and checkAppInstall both use
        // mContext.
        mContext = getActivity();


        ((MainActivity) getActivity()).setToolbarHide(false);
        ((MainActivity) getActivity()).hideBottomMenuBar(false);
        ((MainActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.title_refer_friend));
        ((MainActivity) getActivity()).setToolbarTitle(getString(R.string.title_refer_friend));
        ((MainActivity) getActivity()).setVisibleBackArrow(true);


        btn_offers = (Button) rootView.findViewById(R.id.tv_offers);
        bt_copy_link = (Button) rootView.findViewById(R.id.bt_copy_link);
        tv_broadcast_link_label = (TextView) rootView.findViewById(R.id.tv_broadcast_link_label);
        tv_broadcast_link = (EditText) rootView.findViewById(R.id.tv_broadcast_link);
        tv_my_balance_label = (TextView) rootView.findViewById(R.id.tv_my_balance_label);
        tv_you_have_no_referred_friends = (TextView) rootView.findViewById(R.id.tv_you_have_no_referred_friends);
        tv_active_balance_label = (TextView) rootView.findViewById(R.id.tv_active_balance_label);
        tv_active_balance_key = (TextView) rootView.findViewById(R.id.tv_active_balance_key);
        tv_active_discount_label = (TextView) rootView.findViewById(R.id.tv_active_discount_label);
        tv_active_discount_key = (TextView) rootView.findViewById(R.id.tv_active_discount_key);
        tv_refer_a_friend = (TextView) rootView.findViewById(R.id.tv_refer_a_friend);
        tv_social_share = (TextView) rootView.findViewById(R.id.tv_social_share);
        ll_social_media_for_her = (LinearLayout) rootView.findViewById(R.id.ll_social_media_for_her);
        ll_social_media_for_him = (LinearLayout) rootView.findViewById(R.id.ll_social_media_for_him);
        iv_fb_him = (ImageView) rootView.findViewById(R.id.iv_fb_him);
        iv_gp_him = (ImageView) rootView.findViewById(R.id.iv_gp_him);
        iv_linkedin_him = (ImageView) rootView.findViewById(R.id.iv_linkedin_him);
        iv_fb_her = (ImageView) rootView.findViewById(R.id.iv_fb_her);
        iv_insta_her = (ImageView) rootView.findViewById(R.id.iv_insta_her);
        iv_twitter_her = (ImageView) rootView.findViewById(R.id.iv_twitter_her);
        seekBar = (SeekBar) rootView.findViewById(R.id.seekBar);


        thumbView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_seekbar_thumb, null, false);


        super.initializeComponents(rootView, savedInstanceState);
    }

    @Override
    public void bindEvents(View rootView) {

        // The screen is reported to Google Tag Manager only when the global flag is on.
        if (Globals.isGTMEnable)
            googleTagManager.setScreenName(ScreenName.ReferAFriend, ScreenClass.Profile);

        btn_offers.setText(AppController.getInstance().getKeyFromValue("k_invite_a_friend"));
        tv_refer_a_friend.setText(AppController.getInstance().getKeyFromValue("k_refer_a_friend"));
        tv_social_share.setText(AppController.getInstance().getKeyFromValue("k_social_share"));

        bt_copy_link.setText(AppController.getInstance().getKeyFromValue("k_copy"));

        tv_active_discount_label.setText(AppController.getInstance().getKeyFromValue("k_active_balance"));
        tv_broadcast_link_label.setText(AppController.getInstance().getKeyFromValue("k_broadcast_link"));
        tv_my_balance_label.setText(AppController.getInstance().getKeyFromValue("k_my_balance"));
        tv_you_have_no_referred_friends.setText(AppController.getInstance().getKeyFromValue("k_you_have_no_referred_friends"));
        tv_active_balance_label.setText(AppController.getInstance().getKeyFromValue("k_active_balance"));
        tv_active_discount_label.setText(AppController.getInstance().getKeyFromValue("k_active_discount"));


        // Only one of the two social icon rows is made visible, so only the icons in that row can
        // be tapped.
        if (AppController.getInstance().isThemeForLoginHimHer()) {
            tv_refer_a_friend.setBackgroundColor(getResources().getColor(R.color.card_background_header));
            ll_social_media_for_him.setVisibility(View.VISIBLE);
            ll_social_media_for_her.setVisibility(View.GONE);

            bt_copy_link.setBackgroundColor(getResources().getColor(R.color.button_color));

            seekBar.setProgressDrawable(getResources().getDrawable(R.drawable.custom_progress_bar_horizontal_him));


            btn_offers.setBackground(AppController.getInstance().setDrawableColor(R.color.button_color, R.drawable.button_background));


        } else {

            seekBar.setProgressDrawable(getResources().getDrawable(R.drawable.custom_progress_bar_horizontal_her));


            ll_social_media_for_him.setVisibility(View.GONE);
            ll_social_media_for_her.setVisibility(View.VISIBLE);
            tv_refer_a_friend.setBackgroundColor(getResources().getColor(R.color.home_color_for_her));
            bt_copy_link.setBackgroundColor(getResources().getColor(R.color.button_color_her));

            btn_offers.setBackground(AppController.getInstance().setDrawableColor(R.color.button_color_her, R.drawable.button_background));


        }


        seekBar.setScaleY(1f);
        seekBar.setScaleX(1f);

        // The seek bar only displays the discount; swallow all touches
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch event, so the user cannot drag the bar.
                return true;
            }
        });


        bt_copy_link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {


                    // The clip is labelled with the localized broadcast-link text plus a newline.
                    // Its content is the current text of the editable field, which may differ from
                    // referral_link. Any exception is swallowed, and then no toast appears.
                    ClipboardManager clipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clipData = ClipData.newPlainText(AppController.getInstance().getKeyFromValue("k_broadcast_link") + "\n", tv_broadcast_link.getText().toString());
                    clipboardManager.setPrimaryClip(clipData);
                    Toast.makeText(getActivity(),  AppController.getInstance().getKeyFromValue("k_broadcast_link_copied"), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {

                }


            }
        });

        // The request is asynchronous; the screen shows its defaults until
        // parseDataReferFriendData runs in the callback.
        get_referral_data();


        btn_offers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (Globals.isGTMEnable)
                    googleTagManager.trackGTMReferAFriend();

                // The link is read at click time, so it is still empty if the response has not yet
                // arrived.
                shareWithFriend(referral_link);
            }
        });

        iv_fb_him.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each social icon handler reads getSocialLinks from whichever data object is
                // current when it is tapped.
                openFacebook(getReferFriendData.getSocialLinks().getFacebookUrl());
            }
        });

        iv_fb_her.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFacebook(getReferFriendData.getSocialLinks().getFacebookUrl());
            }
        });
        iv_gp_him.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openGoogle(getReferFriendData.getSocialLinks().getGoogle_url());
            }
        });

        iv_insta_her.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openInsta(getReferFriendData.getSocialLinks().getInsta_url());
            }
        });

        iv_linkedin_him.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLinkedIn(getReferFriendData.getSocialLinks().getLinkedin_url());
            }
        });


        iv_twitter_her.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTwitter(getReferFriendData.getSocialLinks().getTwitterUrl());
            }
        });


        super.bindEvents(rootView);
    }


    /**
     * Centers the discount label over the thumb, using the bar's own progress. For a 600 px bar
     * with a 20 px thumb offset, max 100, progress 25 and a 60 px label: childWidth = 560, cross =
     * 560 * 0.25 + 20 - 30 = 130. A zero progress places the label at x = 30 instead.
     */
    private void setTextProgress(int progress) {

        int progressValue = seekBar.getProgress();
        int total = seekBar.getMax();
        int offset = seekBar.getThumbOffset();
        float percentage = ((float) progressValue / total);
        int childWidth = seekBar.getWidth() - (2 * offset);//view width minus thumb offsets
        int cross = (int) (childWidth * percentage + offset - tv_active_discount_key.getWidth() / 2);

        if (progress == 0)
            tv_active_discount_key.setX(30);
        else
            tv_active_discount_key.setX(cross);


        // The label is overwritten with the bare number plus "%", replacing the raw value set in
        // parseDataReferFriendData.
        tv_active_discount_key.setText(progress + "%");
    }

    public void get_referral_data() {
        // Only a JSONObject response is acted on; array responses and failures leave the screen at
        // its defaults.
        GetReferFriendService.getReferralService(mContext, new APICallback() {
            @Override
            public void onResponse(JSONObject response, String apiName) {
                try {
                    // response parsing
                    parseDataReferFriendData(response);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onResponse(JSONArray response, String apiName) {

            }

            @Override
            public void onFailure(String message) {

            }
        });
    }


    private void parseDataReferFriendData(JSONObject jsonObject) throws JSONException {


        try {
            // Gson maps the JSON fields onto GetReferFriendData, and the new object replaces the
            // default instance.
            getReferFriendData = new Gson().fromJson(jsonObject.toString(), GetReferFriendData.class);


            // Show refer link in the text box
            referral_link = "";
            // Concatenating "" turns a null link into the text "null".
            referral_link += getReferFriendData.getReferralLink() + "";

            tv_broadcast_link.setText(referral_link);
            tv_active_balance_key.setText(getReferFriendData.getActiveBalance() + "");
            tv_active_discount_key.setText(getReferFriendData.getActiveDiscount() + "");


            String activeDiscount = getReferFriendData.getActiveDiscount();
            // The bar is disabled as well as made non-clickable and non-focusable, on top of the
            // touch listener that consumes events.
            seekBar.setClickable(false);
            seekBar.setFocusable(false);
            seekBar.setEnabled(false);
            // Drop the trailing "%" from the discount value
            activediscount = Integer.parseInt(activeDiscount.substring(0, activeDiscount.length() - 1));

            // The posted runnable runs after this method returns; the label is placed there, once the
            // bar holds the new progress.
            Handler handler = new Handler();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // setProgress limits the value to the bar's range, and setTextProgress then
                    // reads the stored progress back.
                    seekBar.setProgress(activediscount);
                    setTextProgress(seekBar.getProgress());
                }
            });


        } catch (Exception e) {
            // Fields set before the failing step keep their new values.
            e.printStackTrace();
        }

    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    /**
     * Sends the localized "refer a friend" text, a newline and the link through the system
     * chooser, which is titled with the share_using string.
     */
    public void shareWithFriend(String referral_link) {

        String msg = "";
        msg += AppController.getInstance().getKeyFromValue("k_refer_a_friend") + "\n";

        msg += referral_link;

        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("text/plain");
        i.putExtra(Intent.EXTRA_SUBJECT, AppController.getInstance().getKeyFromValue("k_refer_a_friend"));
        i.putExtra(Intent.EXTRA_TEXT, msg);

        startActivity(Intent.createChooser(i, getResources().getString(R.string.share_using)));

    }


    public void openFacebook(String url) {

        // The argument is the Android package name of the target app; when it is not installed,
        // shareOnSocialMedia opens the URL instead.
        shareOnSocialMedia("com.facebook.katana", url);

    }


    public void openGoogle(String url) {

        shareOnSocialMedia("com.google.android.apps.plus", url);

    }

    /**
     * Opens a fixed profile URL first, then passes url to shareOnSocialMedia with an empty package
     * name, so more than one activity can be started from a single tap.
     */
    public void openLinkedIn(String url) {
        String strUrl = "https://social.example/company/brand";

        if (!strUrl.equals("")) {
            Intent intent = null;
            try {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(strUrl));
            } catch (Exception e) {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(strUrl));
            } finally {
                startActivity(intent);
            }
        }

        shareOnSocialMedia("", url);

    }


    public void openTwitter(String url) {

        shareOnSocialMedia("com.twitter.android", url);
    }


    public void openInsta(String url) {

        shareOnSocialMedia("com.instagram.android", url);

    }


    /**
     * A null url does nothing, and an empty url shows a warning dialog. If the app for packageName
     * is installed, the url is sent to it as plain text through ACTION_SEND; otherwise ACTION_VIEW
     * opens the url. If starting the activity throws, for example when no app can handle the
     * intent, the exception is logged and ACTION_VIEW of the url is tried.
     */
    public void shareOnSocialMedia(String packageName, String url) {
        if (url != null) {
            if (!url.equals("")) {
                Intent shareIntent = new Intent();
                try {
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    if (shareIntent != null) {
                        if (checkAppInstall(packageName)) {
                            shareIntent.setPackage(packageName);
                            shareIntent.putExtra(Intent.EXTRA_TITLE, "");
                            shareIntent.putExtra(Intent.EXTRA_TEXT, url);
                        } else {
                            shareIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        }
                        startActivity(shareIntent);
                    } else {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(browserIntent);
                    }
                } catch (Exception e) {
                    Log.e("Exception ", "====================" + e.getMessage());
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(browserIntent);
                }
            } else {
                new WarningDialog().showDialog(getActivity(), "", AppController.getInstance().getKeyFromValue("k_link_not_available."));
            }
        }
    }


    /**
     * Sends the url as plain text through a system chooser, without targeting a particular app.
     */
    private void directShare(String url) {

        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, url);
        startActivity(Intent.createChooser(share, "Share using"));
    }


    /**
     * Returns true when PackageManager knows the given package name and false on
     * NameNotFoundException. The cast requires mContext to be a MainActivity.
     */
    private boolean checkAppInstall(String uri) {

        MainActivity mainActivity = (MainActivity) mContext;
        PackageManager pm = mainActivity.getPackageManager();
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return false;
    }

}

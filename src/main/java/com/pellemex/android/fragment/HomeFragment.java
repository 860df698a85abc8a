/*
 * Builds the account dashboard screen shown inside MainActivity. It looks up its views, fills the
 * fixed captions with localized text, aligns them for right-to-left or left-to-right layouts,
 * colours them by the active theme, and then requests recent account activity from
 * GetRecentActivityService. When that response arrives it is stored in the RecentActivityManger
 * singleton and read back as typed objects to fill the order, account, referral and address cards,
 * hiding a card when its data is absent. Saving in AccountInformationDialog feeds
 * updateMyAccountInfo, which refreshes the views and the session and then fetches recent activity
 * again. Navigation to the address, referral and other screens replaces container_body and adds
 * that step to the back stack.
 */
package com.pellemex.android.fragment;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.CardView;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellemex.android.Globals;
import com.pellemex.android.MainActivity;
import com.pellemex.android.R;
import com.pellemex.android.app.AppController;
import com.pellemex.android.base.BaseFragment;
import com.pellemex.android.dialog.AccountInformationDialog;
import com.pellemex.android.dialog.WarningDialog;
import com.pellemex.android.google_tag_manager.ScreenClass;
import com.pellemex.android.google_tag_manager.ScreenName;
import com.pellemex.android.interfaces.APICallback;
import com.pellemex.android.interfaces.JSONArrayResponseCallBack;
import com.pellemex.android.interfaces.MyAddressCallBack;
import com.pellemex.android.model.AccountInfo;
import com.pellemex.android.model.DefaultBillingAddress;
import com.pellemex.android.model.DefaultShippingAddress;
import com.pellemex.android.model.LastOrder;
import com.pellemex.android.model.MyAddressData;
import com.pellemex.android.model.ReferalData;
import com.pellemex.android.services.GetRecentActivityService;
import com.pellemex.android.singleton.FeatureManager;
import com.pellemex.android.singleton.RecentActivityManger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements MyAddressCallBack; of its two methods, only gotoAddMyAddressFragment does anything
 * here.
 */
public class HomeFragment extends BaseFragment implements MyAddressCallBack {

    /**
     * The inflated layout that onCreateView returns; it keeps its previous value (null on the
     * first call) if inflation throws.
     */
    private View rootView;
    /**
     * Set to the host activity in initializeComponents; getRecentActivity passes it to the
     * service, so that call relies on initializeComponents having run first.
     */
    Context mContext;
    private boolean isAlredayOpenSurvayPaged = false;

    /**
     * Views named *_lbl and the section titles get fixed captions from localized keys, while *_key
     * views show values from the recent-activity response or the account-edit result;
     * tv_Extended_Subscription_key is the one *_key view given a fixed, underlined caption
     * instead.
     */
    TextView tv_my_dashboard, tv_user_name_home_frg, tv_msg_home_frg, tv_my_survey, tv_refer_a_friend, tv_shpping_address, tv_default_address,
            tv_user_name_key, tv_user_email_key, tv_newsletters_key, tv_Oder_Number_key, tv_Subscription_Date_key,
            tv_Subscription_Expires_key, tv_Extended_Subscription_key, tv_Subscription_Total_key, tv_Order_Status_key, tv_Past_Oder_Number_key,
            tv_My_Balance_key, tv_Active_Balance_key, tv_my_grooming_profile, tv_account_info_lbl, tv_contact_info_lbl, tv_password, tv_Email, tv_newsletters_lbl,
            tv_Current_Subscription_lbl, tv_Past_Subscription_lbl, tv_Refer_a_friend_lbl, tv_Addresses, tv_Oder_Number_lbl, tv_Subscription_Date_lbl,
            tv_Subscription_Expires_lbl, tv_Subscription_Total_lbl, tv_Order_Status_lbl, tv_Past_Oder_Number_lbl,
            tv_My_Balance_lbl, tv_Active_Balance_lbl;
    /**
     * Containers; several are shown or hidden per data section, coloured by theme, or toggled by a
     * feature flag.
     */
    LinearLayout ll_add_new_address, ll_refer_a_friend, ll_my_beauty_profile, ll_my_survey, ll_Current_Subscription_lbl,
            ll_Current_Subscription, ll_account_information, ll_Past_Subscription, ll_Past_Subscription_lbl, ll_Refer_a_friend_lbl,
            ll_home_bg, ll_account_info, ll_itcan_url, ll_Addresses, ll_Refer_a_friend;

    /**
     * Icons tinted or swapped by theme; several are also click targets for navigation or for the
     * coming-soon dialog.
     */
    ImageView iv_my_survey, iv_shpping_address, iv_default_address, iv_edit_account, edit_Refer_a_friend, iv_my_beauty_profile, iv_refer_a_friend, iv_edit_address;
    /**
     * Cards made visible or GONE depending on whether the response carried order and address data.
     */
    CardView address_card_view, cardview_Current_Subscription, past_subscription_cardview;

    public HomeFragment() {
        // Required empty public constructor
    }

    /**
     * Creates the fragment with an empty argument bundle attached.
     */
    public static HomeFragment newInstance(String param1, String param2) {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On an InflateException, initializeFragment is skipped and rootView is returned as it
        // was, which is null when no earlier call succeeded.
        try {
            rootView = inflater.inflate(R.layout.fragment_home, container, false);
            super.initializeFragment(rootView, savedInstanceState);
        } catch (InflateException e) {
        }
        return rootView;
    }

    @Override
    public void initializeComponents(View view, Bundle savedInstanceState) {
        // Keeps the activity as the service context; the casts below require the host to be
        // MainActivity, otherwise a ClassCastException is thrown. The toolbar and bottom menu are
        // shown, and the title is set on both the action bar and MainActivity's own toolbar title.
        mContext = getActivity();
        ((MainActivity) getActivity()).setToolbarHide(false);
        ((MainActivity) getActivity()).hideBottomMenuBar(false);
        ((MainActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.title_home));
        ((MainActivity) getActivity()).setToolbarTitle(getString(R.string.title_home));
        ((MainActivity) getActivity()).setVisibleBackArrow(true);
        // Every lookup must match an id in fragment_home; a missing id leaves the field null, and
        // the later setText or setGravity call in bindEvents then throws a NullPointerException.
        tv_user_name_home_frg = (TextView) view.findViewById(R.id.tv_user_name_home_frg);
        tv_msg_home_frg = (TextView) view.findViewById(R.id.tv_msg_home_frg);
        ll_home_bg = (LinearLayout) view.findViewById(R.id.ll_home_bg);

        ll_add_new_address = (LinearLayout) view.findViewById(R.id.ll_add_new_address);
        ll_refer_a_friend = (LinearLayout) view.findViewById(R.id.ll_refer_a_friend);
        tv_refer_a_friend = (TextView) view.findViewById(R.id.tv_refer_a_friend);
        iv_refer_a_friend = (ImageView) view.findViewById(R.id.iv_refer_a_friend);

        ll_my_beauty_profile = (LinearLayout) view.findViewById(R.id.ll_my_beauty_profile);
        iv_my_beauty_profile = (ImageView) view.findViewById(R.id.iv_my_beauty_profile);

        ll_my_survey = (LinearLayout) view.findViewById(R.id.ll_my_survey);
        tv_my_survey = (TextView) view.findViewById(R.id.tv_my_survey);
        iv_my_survey = (ImageView) view.findViewById(R.id.iv_my_survey);

        address_card_view = (CardView) view.findViewById(R.id.address_card_view);
        past_subscription_cardview = (CardView) view.findViewById(R.id.past_subscription_cardview);
        iv_edit_address = (ImageView) view.findViewById(R.id.iv_edit_address);
        iv_shpping_address = (ImageView) view.findViewById(R.id.iv_shpping_address);
        iv_default_address = (ImageView) view.findViewById(R.id.iv_default_address);
        tv_shpping_address = (TextView) view.findViewById(R.id.tv_shpping_address);
        tv_default_address = (TextView) view.findViewById(R.id.tv_default_address);
        tv_user_name_key = (TextView) view.findViewById(R.id.tv_user_name_key);
        tv_user_email_key = (TextView) view.findViewById(R.id.tv_user_email_key);
        tv_newsletters_key = (TextView) view.findViewById(R.id.tv_newsletters_key);
        ll_account_information = (LinearLayout) view.findViewById(R.id.ll_account_information);
        iv_edit_account = (ImageView) view.findViewById(R.id.iv_edit_account);
        cardview_Current_Subscription = (CardView) view.findViewById(R.id.cardview_Current_Subscription);
        ll_Current_Subscription_lbl = (LinearLayout) view.findViewById(R.id.ll_Current_Subscription_lbl);
        ll_Current_Subscription = (LinearLayout) view.findViewById(R.id.ll_Current_Subscription);

        tv_Subscription_Date_key = (TextView) view.findViewById(R.id.tv_Subscription_Date_key);
        tv_Oder_Number_key = (TextView) view.findViewById(R.id.tv_Oder_Number_key);
        tv_Subscription_Expires_key = (TextView) view.findViewById(R.id.tv_Subscription_Expires_key);
        tv_Subscription_Total_key = (TextView) view.findViewById(R.id.tv_Subscription_Total_key);
        tv_Order_Status_key = (TextView) view.findViewById(R.id.tv_Order_Status_key);
        tv_Past_Oder_Number_key = (TextView) view.findViewById(R.id.tv_Past_Oder_Number_key);

        edit_Refer_a_friend = (ImageView) view.findViewById(R.id.edit_Refer_a_friend);
        tv_My_Balance_key = (TextView) view.findViewById(R.id.tv_My_Balance_key);
        tv_Active_Balance_key = (TextView) view.findViewById(R.id.tv_Active_Balance_key);

        ll_Refer_a_friend = (LinearLayout) view.findViewById(R.id.ll_Refer_a_friend);
        ll_account_info = (LinearLayout) view.findViewById(R.id.ll_account_info);
        ll_itcan_url = (LinearLayout) view.findViewById(R.id.ll_itcan_url);
        ll_Addresses = (LinearLayout) view.findViewById(R.id.ll_Addresses);
        ll_Past_Subscription = (LinearLayout) view.findViewById(R.id.ll_Past_Subscription);
        ll_Past_Subscription_lbl = (LinearLayout) view.findViewById(R.id.ll_Past_Subscription_lbl);
        ll_Refer_a_friend_lbl = (LinearLayout) view.findViewById(R.id.ll_Refer_a_friend_lbl);


        tv_my_dashboard = (TextView) view.findViewById(R.id.tv_my_dashboard);

        tv_my_grooming_profile = (TextView) view.findViewById(R.id.tv_my_grooming_profile);
        tv_account_info_lbl = (TextView) view.findViewById(R.id.tv_account_info_lbl);
        tv_contact_info_lbl = (TextView) view.findViewById(R.id.tv_contact_info_lbl);
        tv_password = (TextView) view.findViewById(R.id.tv_password);
        tv_Email = (TextView) view.findViewById(R.id.tv_Email);
        tv_newsletters_lbl = (TextView) view.findViewById(R.id.tv_newsletters_lbl);
        tv_Current_Subscription_lbl = (TextView) view.findViewById(R.id.tv_Current_Subscription_lbl);
        tv_Past_Subscription_lbl = (TextView) view.findViewById(R.id.tv_Past_Subscription_lbl);
        tv_Refer_a_friend_lbl = (TextView) view.findViewById(R.id.tv_Refer_a_friend_lbl);
        tv_Addresses = (TextView) view.findViewById(R.id.tv_Addresses);
        tv_Oder_Number_lbl = (TextView) view.findViewById(R.id.tv_Oder_Number_lbl);
        tv_Subscription_Date_lbl = (TextView) view.findViewById(R.id.tv_Subscription_Date_lbl);
        tv_Subscription_Expires_lbl = (TextView) view.findViewById(R.id.tv_Subscription_Expires_lbl);
        tv_Extended_Subscription_key = (TextView) view.findViewById(R.id.tv_Extended_Subscription_key);
        tv_Subscription_Total_lbl = (TextView) view.findViewById(R.id.tv_Subscription_Total_lbl);
        tv_Order_Status_lbl = (TextView) view.findViewById(R.id.tv_Order_Status_lbl);
        tv_Past_Oder_Number_lbl = (TextView) view.findViewById(R.id.tv_Past_Oder_Number_lbl);
        tv_My_Balance_lbl = (TextView) view.findViewById(R.id.tv_My_Balance_lbl);
        tv_Active_Balance_lbl = (TextView) view.findViewById(R.id.tv_Active_Balance_lbl);

        // Calls the BaseFragment version only after every view field has been assigned.
        super.initializeComponents(view, savedInstanceState);
    }

    @Override
    public void bindEvents(View view) {
        // Reports this screen to the tag manager as Profile, and only when the global flag is on.
        if (Globals.isGTMEnable) {
            googleTagManager.setScreenName(ScreenName.Profile, ScreenClass.Profile);
        }
        // Shows the itcan row only when the FeatureManager flag is set; GONE removes it from the
        // layout instead of leaving a blank gap.
        if (FeatureManager.getInstance().getFeaturesEnableDisableData().isItcanTag()) {
            ll_itcan_url.setVisibility(View.VISIBLE);
        } else {
            ll_itcan_url.setVisibility(View.GONE);
        }
        // The title is the session user name, a space, then the localized k_my_dashboard text;
        // updateMyAccountInfo rebuilds it the same way after an edit.
        tv_my_dashboard.setText(userSessionManager.getUserName() + " " + AppController.getInstance().getKeyFromValue("k_my_dashboard"));

        // The greeting joins the k_hello text, the first name and the last name with single
        // spaces.
        tv_user_name_home_frg.setText(AppController.getInstance().getKeyFromValue("k_hello") + " " + userSessionManager.getUserFirstName() + " " + userSessionManager.getUserLastName());
        // The profile caption follows the theme flag: k_my_grooming_profile when it is true,
        // k_my_beauty_profile otherwise.
        if (AppController.getInstance().isThemeForLoginHimHer()) {
            tv_my_grooming_profile.setText(AppController.getInstance().getKeyFromValue("k_my_grooming_profile"));
        } else
            tv_my_grooming_profile.setText(AppController.getInstance().getKeyFromValue("k_my_beauty_profile"));
        // Each caption below is looked up by its k_ key through AppController.getKeyFromValue, not
        // read from Android string resources.
        tv_account_info_lbl.setText(AppController.getInstance().getKeyFromValue("k_my_account_information"));
        tv_contact_info_lbl.setText(AppController.getInstance().getKeyFromValue("k_user_name"));
        tv_password.setText(AppController.getInstance().getKeyFromValue("k_password"));
        tv_Email.setText(AppController.getInstance().getKeyFromValue("k_email_address"));
        tv_newsletters_lbl.setText(AppController.getInstance().getKeyFromValue("k_subscribe"));
        tv_Current_Subscription_lbl.setText(AppController.getInstance().getKeyFromValue("k_current_subscription"));
        tv_Past_Subscription_lbl.setText(AppController.getInstance().getKeyFromValue("k_past_subscription"));
        tv_Refer_a_friend_lbl.setText(AppController.getInstance().getKeyFromValue("k_refer_a_friend"));
        tv_Addresses.setText(AppController.getInstance().getKeyFromValue("k_address_book"));
        tv_Oder_Number_lbl.setText(AppController.getInstance().getKeyFromValue("k_order_number"));
        tv_Subscription_Date_lbl.setText(AppController.getInstance().getKeyFromValue("k_subscription_date"));
        tv_Subscription_Expires_lbl.setText(AppController.getInstance().getKeyFromValue("k_subscription_expires"));

        // The extended-subscription caption is wrapped in a SpannableString so that one
        // UnderlineSpan can cover it from index 0 to its full length, with 0 passed as the span
        // flags.
        SpannableString spannableString = new SpannableString(AppController.getInstance().getKeyFromValue("k_extended_subscription"));
        UnderlineSpan underlineSpan = new UnderlineSpan();
        spannableString.setSpan(underlineSpan, 0, spannableString.length(), 0);


        tv_Extended_Subscription_key.setText(spannableString);
        tv_Subscription_Total_lbl.setText(AppController.getInstance().getKeyFromValue("k_subscription_total"));
        tv_Order_Status_lbl.setText(AppController.getInstance().getKeyFromValue("k_order_status"));
        tv_Past_Oder_Number_lbl.setText(AppController.getInstance().getKeyFromValue("k_order_number"));
        tv_My_Balance_lbl.setText(AppController.getInstance().getKeyFromValue("k_my_balance"));
        tv_Active_Balance_lbl.setText(AppController.getInstance().getKeyFromValue("k_active_balance"));

        // From Android N the two-argument Html.fromHtml with FROM_HTML_MODE_COMPACT is used, and
        // older versions take the one-argument form. Both branches first replace each literal
        // two-character backslash-n sequence in the localized text with the system line separator.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            tv_msg_home_frg.setText(Html.fromHtml(AppController.getInstance().getKeyFromValue("k_from_your_my_account_dashboard_you_have_the_ability").replace("\\n", System.getProperty("line.separator")), Html.FROM_HTML_MODE_COMPACT));
        } else {
            tv_msg_home_frg.setText(Html.fromHtml(AppController.getInstance().getKeyFromValue("k_from_your_my_account_dashboard_you_have_the_ability").replace("\\n", System.getProperty("line.separator"))));
        }
        tv_my_survey.setText(AppController.getInstance().getKeyFromValue("k_my_surveys"));
        tv_refer_a_friend.setText(AppController.getInstance().getKeyFromValue("k_refer_a_friend"));

        // Mirrors alignment by layout direction. In right-to-left, captions go RIGHT and values go
        // LEFT, and the left-to-right branch swaps them, while the section headers stay CENTER in
        // both. Any view added to one branch needs a matching line in the other, or it keeps its
        // layout alignment in that direction.
        if (AppController.getInstance().isRTLLayout()) {
            tv_msg_home_frg.setGravity(Gravity.RIGHT);
            tv_account_info_lbl.setGravity(Gravity.CENTER);
            tv_contact_info_lbl.setGravity(Gravity.RIGHT);
            tv_password.setGravity(Gravity.RIGHT);
            tv_Email.setGravity(Gravity.RIGHT);
            tv_newsletters_lbl.setGravity(Gravity.RIGHT);
            tv_Current_Subscription_lbl.setGravity(Gravity.CENTER);
            tv_Past_Subscription_lbl.setGravity(Gravity.CENTER);
            tv_Refer_a_friend_lbl.setGravity(Gravity.CENTER);
            tv_Addresses.setGravity(Gravity.CENTER);
            tv_Oder_Number_lbl.setGravity(Gravity.RIGHT);
            tv_Subscription_Date_lbl.setGravity(Gravity.RIGHT);
            tv_Subscription_Expires_lbl.setGravity(Gravity.RIGHT);
            // Although named *_key, this caption is aligned with the values, LEFT here and RIGHT
            // in the other branch.
            tv_Extended_Subscription_key.setGravity(Gravity.LEFT);
            tv_Subscription_Total_lbl.setGravity(Gravity.RIGHT);
            tv_Order_Status_lbl.setGravity(Gravity.RIGHT);
            tv_Past_Oder_Number_lbl.setGravity(Gravity.RIGHT);
            tv_My_Balance_lbl.setGravity(Gravity.RIGHT);
            tv_Active_Balance_lbl.setGravity(Gravity.RIGHT);


            // Address bodies follow the caption side, RIGHT here and LEFT in the left-to-right
            // branch.
            tv_shpping_address.setGravity(Gravity.RIGHT);
            tv_default_address.setGravity(Gravity.RIGHT);

            // Values sit on the side opposite their captions.
            tv_user_name_key.setGravity(Gravity.LEFT);
            tv_user_email_key.setGravity(Gravity.LEFT);
            tv_newsletters_key.setGravity(Gravity.LEFT);
            tv_Oder_Number_key.setGravity(Gravity.LEFT);
            tv_Subscription_Date_key.setGravity(Gravity.LEFT);
            tv_Subscription_Expires_key.setGravity(Gravity.LEFT);
            tv_Subscription_Total_key.setGravity(Gravity.LEFT);
            tv_Order_Status_key.setGravity(Gravity.LEFT);
            tv_Past_Oder_Number_key.setGravity(Gravity.LEFT);
            tv_My_Balance_key.setGravity(Gravity.LEFT);
            tv_Active_Balance_key.setGravity(Gravity.LEFT);
        } else {
            // Left-to-right counterpart of the branch above, with every RIGHT and LEFT swapped and
            // CENTER kept.
            tv_msg_home_frg.setGravity(Gravity.LEFT);
            tv_account_info_lbl.setGravity(Gravity.CENTER);
            tv_contact_info_lbl.setGravity(Gravity.LEFT);
            tv_password.setGravity(Gravity.LEFT);
            tv_Email.setGravity(Gravity.LEFT);
            tv_newsletters_lbl.setGravity(Gravity.LEFT);
            tv_Current_Subscription_lbl.setGravity(Gravity.CENTER);
            tv_Past_Subscription_lbl.setGravity(Gravity.CENTER);
            tv_Refer_a_friend_lbl.setGravity(Gravity.CENTER);
            tv_Addresses.setGravity(Gravity.CENTER);
            tv_Oder_Number_lbl.setGravity(Gravity.LEFT);
            tv_Subscription_Date_lbl.setGravity(Gravity.LEFT);
            tv_Subscription_Expires_lbl.setGravity(Gravity.LEFT);
            tv_Extended_Subscription_key.setGravity(Gravity.RIGHT);
            tv_Subscription_Total_lbl.setGravity(Gravity.LEFT);
            tv_Order_Status_lbl.setGravity(Gravity.LEFT);
            tv_Past_Oder_Number_lbl.setGravity(Gravity.LEFT);
            tv_My_Balance_lbl.setGravity(Gravity.LEFT);
            tv_Active_Balance_lbl.setGravity(Gravity.LEFT);

            tv_shpping_address.setGravity(Gravity.LEFT);
            tv_default_address.setGravity(Gravity.LEFT);

            tv_user_name_key.setGravity(Gravity.RIGHT);
            tv_user_email_key.setGravity(Gravity.RIGHT);
            tv_newsletters_key.setGravity(Gravity.RIGHT);
            tv_Oder_Number_key.setGravity(Gravity.RIGHT);
            tv_Subscription_Date_key.setGravity(Gravity.RIGHT);
            tv_Subscription_Expires_key.setGravity(Gravity.RIGHT);
            tv_Subscription_Total_key.setGravity(Gravity.RIGHT);
            tv_Order_Status_key.setGravity(Gravity.RIGHT);
            tv_Past_Oder_Number_key.setGravity(Gravity.RIGHT);
            tv_My_Balance_key.setGravity(Gravity.RIGHT);
            tv_Active_Balance_key.setGravity(Gravity.RIGHT);
        }
        // When the theme flag is true the base colour resources and the profile and refer icons
        // are used; otherwise the *_her colours and the profile_lady and refer_lady icons are
        // used. The survey icon is the same in both branches. The address icons are tinted
        // drawables built by AppController.setDrawableColor from a colour id and a drawable id.
        if (AppController.getInstance().isThemeForLoginHimHer()) {
            // The add-address button uses card_background_header in this branch but
            // address_color_her in the other, not the button colour used for the icons.
            ll_add_new_address.setBackground(AppController.getInstance().setDrawableColor(R.color.card_background_header, R.drawable.button_background));
            ll_account_info.setBackgroundColor(getResources().getColor(R.color.account_info));
            ll_Addresses.setBackgroundColor(getResources().getColor(R.color.address_color));
            ll_Current_Subscription_lbl.setBackgroundColor(getResources().getColor(R.color.current_subscription_back_color));
            ll_Past_Subscription_lbl.setBackgroundColor(getResources().getColor(R.color.past_subscription_back_color));
            ll_Refer_a_friend_lbl.setBackgroundColor(getResources().getColor(R.color.Refer_a_friend_color));

            iv_default_address.setImageDrawable(AppController.getInstance().setDrawableColor(R.color.button_color, R.drawable.shape_1));
            iv_shpping_address.setImageDrawable(AppController.getInstance().setDrawableColor(R.color.button_color, R.drawable.forma_1));
            iv_my_survey.setBackground(getResources().getDrawable(R.drawable.survey));
            iv_my_beauty_profile.setBackground(getResources().getDrawable(R.drawable.profile));
            iv_refer_a_friend.setBackground(getResources().getDrawable(R.drawable.refer));
        } else {
            ll_account_info.setBackgroundColor(getResources().getColor(R.color.account_info_her));
            ll_Addresses.setBackgroundColor(getResources().getColor(R.color.address_color_her));
            ll_Current_Subscription_lbl.setBackgroundColor(getResources().getColor(R.color.current_subscription_back_color_her));
            ll_Past_Subscription_lbl.setBackgroundColor(getResources().getColor(R.color.past_subscription_back_color_her));
            ll_Refer_a_friend_lbl.setBackgroundColor(getResources().getColor(R.color.Refer_a_friend_color_her));

            iv_default_address.setImageDrawable(AppController.getInstance().setDrawableColor(R.color.button_color_her, R.drawable.shape_1));
            iv_shpping_address.setImageDrawable(AppController.getInstance().setDrawableColor(R.color.button_color_her, R.drawable.forma_1));
            iv_my_survey.setBackground(getResources().getDrawable(R.drawable.survey));
            iv_my_beauty_profile.setBackground(getResources().getDrawable(R.drawable.profile_lady));
            iv_refer_a_friend.setBackground(getResources().getDrawable(R.drawable.refer_lady));
            ll_add_new_address.setBackground(AppController.getInstance().setDrawableColor(R.color.address_color_her, R.drawable.button_background));

        }


        // Starts the fetch after the captions, alignment and colours are set; the callback later
        // fills only the value views, the card visibility and the edit listeners.
        getRecentActivity();

        // The edit-address icon opens the address list through case 1 of gotoGotoFragment.
        iv_edit_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoGotoFragment(1);
            }
        });

        // The profile icon and row, like the survey icon and row, only show a WarningDialog with
        // an empty title and the k_coming_soon text; gotoGotoFragment cases 2 and 3 are not called
        // from this class.
        iv_my_beauty_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new WarningDialog().showDialog(getActivity(), "", AppController.getInstance().getKeyFromValue("k_coming_soon"));
            }
        });
        ll_my_beauty_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new WarningDialog().showDialog(getActivity(), "", AppController.getInstance().getKeyFromValue("k_coming_soon"));
            }
        });
        iv_my_survey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new WarningDialog().showDialog(getActivity(), "", AppController.getInstance().getKeyFromValue("k_coming_soon"));
            }
        });
        ll_my_survey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new WarningDialog().showDialog(getActivity(), "", AppController.getInstance().getKeyFromValue("k_coming_soon"));
            }
        });
        // The refer-a-friend row and its icon both open the referral screen through case 4.
        ll_refer_a_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoGotoFragment(4);
            }
        });
        iv_refer_a_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoGotoFragment(4);
            }
        });

        // Opens the add-address form in create mode: isForUpdate is false, so no address goes into
        // its arguments.
        ll_add_new_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoAddMyAddressFragment(false, null);
            }
        });

        // Calls the BaseFragment version after all listeners are set.
        super.bindEvents(view);
    }

    /**
     * Requests the account's recent activity; only the JSONObject response path changes the
     * screen.
     */
    private void getRecentActivity() {
        GetRecentActivityService.getGetRecentActivityService(mContext, new APICallback() {
            @Override
            public void onResponse(JSONObject response, String title) {
                // The response is stored in the singleton before the getters below run, because
                // they read the parsed objects from it; the full response is also logged under the
                // devtag tag.
                RecentActivityManger.getInstance().setResponse_recentActivityData(response);
                Log.d("devtag", "" + response.toString());

                final LastOrder lastOrder = RecentActivityManger.getInstance().getRecentActivityData().getLastOrder();
                DefaultBillingAddress defaultBillingAddress = RecentActivityManger.getInstance().getRecentActivityData().getDefaultBillingAddress();
                DefaultShippingAddress defaultShippingAddress = RecentActivityManger.getInstance().getRecentActivityData().getDefaultShippingAddress();
                final AccountInfo accountInfo = RecentActivityManger.getInstance().getRecentActivityData().getAccountInfo();
                ReferalData referalData = RecentActivityManger.getInstance().getRecentActivityData().getReferalData();

                // Each section runs in its own try, so an exception in one, such as a null field
                // or a date that fails to parse, is printed and the later sections still render.
                try {
                    // The current-subscription card is shown only for a non-null order with a
                    // non-empty id. The past-subscription card is hidden in both branches, though
                    // its order number is still filled with the same id.
                    if (lastOrder != null && !lastOrder.getOrderId().isEmpty()) {
                        cardview_Current_Subscription.setVisibility(View.VISIBLE);
                        past_subscription_cardview.setVisibility(View.GONE);
                        tv_Oder_Number_key.setText("" + lastOrder.getOrderId());
                        tv_Past_Oder_Number_key.setText("" + lastOrder.getOrderId());
                        // Reparses the order date from the pattern year-month-day
                        // hours:minutes:seconds into day, abbreviated month name and year joined
                        // by dashes, using formattedDateFromString.
                        tv_Subscription_Date_key.setText("" + formattedDateFromString("yyyy-MM-dd HH:mm:ss", "dd-MMM-yyyy", lastOrder.getOrderDate()));

                        // The raw order total is formatted with the currency through
                        // getCurrency_codePrice.
                        tv_Subscription_Total_key.setText(getCurrency_codePrice(lastOrder.getOrderTotal()));
                        tv_Order_Status_key.setText("" + lastOrder.getOrderStatus());
                    } else {
                        cardview_Current_Subscription.setVisibility(View.GONE);
                        past_subscription_cardview.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if (accountInfo != null) {

                        ll_account_information.setVisibility(View.VISIBLE);
                        // With both names present the view shows "First Last"; with only a first
                        // name it shows that name; with no first name the text is left unchanged.
                        if (accountInfo.getFirstName() != null && accountInfo.getLastName() != null) {
                            tv_user_name_key.setText(accountInfo.getFirstName() + " " + accountInfo.getLastName());
                        } else if (accountInfo.getFirstName() != null) {
                            tv_user_name_key.setText(accountInfo.getFirstName());
                        }
                        tv_user_email_key.setText("" + accountInfo.getEmail());
                        // Starts from the localized k_no and switches to k_yes only when
                        // getIsSubscribe is true.
                        String strSubscribe = AppController.getInstance().getKeyFromValue("k_no");

                        if (accountInfo.getIsSubscribe()) {
                            strSubscribe = AppController.getInstance().getKeyFromValue("k_yes");
                        }
                        tv_newsletters_key.setText("" + strSubscribe);
                    } else {
                        ll_account_information.setVisibility(View.GONE);
                    }
                    // Registered even when accountInfo is null, and replaced on every response, so
                    // the dialog always receives the latest response's accountInfo; its JSONArray
                    // result goes to updateMyAccountInfo.
                    iv_edit_account.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            new AccountInformationDialog().showDialog(getActivity(), accountInfo, new JSONArrayResponseCallBack() {
                                @Override
                                public void getResponse(JSONArray response) {
                                    updateMyAccountInfo(response);
                                }
                            });
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // Balances are shown by string concatenation, and the referral container is
                    // made GONE when the response has no referral data.
                    if (referalData != null) {
                        tv_My_Balance_key.setText("" + referalData.getMyBalance());
                        tv_Active_Balance_key.setText("" + referalData.getActiveBalance());
                        ll_Refer_a_friend.setVisibility(View.VISIBLE);
                    } else
                        ll_Refer_a_friend.setVisibility(View.GONE);

                    // The edit icon on the referral card leads to the same screen as the
                    // refer-a-friend row, case 4.
                    edit_Refer_a_friend.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            gotoGotoFragment(4);
                        }
                    });

                    // The address card needs both a billing and a shipping address; if either is
                    // null the card is hidden and the add-address button is shown instead.
                    if (defaultBillingAddress != null && defaultShippingAddress != null) {
                        address_card_view.setVisibility(View.VISIBLE);
                        ll_add_new_address.setVisibility(View.GONE);
                        // Format: full name, newline, first street line, zip, city, country, then
                        // email and phone each on its own line after a comma. For name N, streets
                        // [S1, S2], zip Z, city C, country K, email E and phone P the text is
                        // "N\nS1, Z, C, K,\nE,\nP", so S2 is not shown. An empty street list makes
                        // get(0) throw after the card has already been made visible.
                        String dAddress = defaultBillingAddress.getAddressFullname() + "\n" + defaultBillingAddress.getAddressStreet().get(0) + ", " + defaultBillingAddress.getAddressZip() + ", " + defaultBillingAddress.getAddressCity() + ", " + defaultBillingAddress.getAddressCountry() + ",\n" + defaultBillingAddress.getAdddressEmail() + ",\n" + defaultBillingAddress.getAddressPhone();
                        tv_default_address.setText("" + dAddress);

                        String shAddress = defaultShippingAddress.getAddressFullname() + "\n" + defaultShippingAddress.getAddressStreet().get(0) + ", " + defaultShippingAddress.getAddressZip() + ", " + defaultShippingAddress.getAddressCity() + ", " + defaultShippingAddress.getAddressCountry() + ",\n" + defaultShippingAddress.getAdddressEmail() + ",\n" + defaultShippingAddress.getAddressPhone();
                        tv_shpping_address.setText("" + shAddress);
                    } else {
                        address_card_view.setVisibility(View.GONE);
                        ll_add_new_address.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // An array response and a failure are both ignored, so the views keep their bound
            // captions and layout defaults.
            @Override
            public void onResponse(JSONArray response, String title) {

            }

            @Override
            public void onFailure(String title) {

            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    /**
     * Applies the account-edit result. The first array element is read as a string and parsed as a
     * JSONObject, and each missing key falls back to an empty string or false. An empty array does
     * nothing. Because all parsing comes before the first view update, a JSONException leaves the
     * screen unchanged.
     */
    public void updateMyAccountInfo(JSONArray jsonArray) {
        try {
            if (jsonArray.length() > 0) {
                String jsonArrayStr = jsonArray.getString(0);

                JSONObject userObj = new JSONObject(jsonArrayStr);
                String username = "";
                if (userObj.has("user_name"))
                    username = userObj.getString("user_name");

                String firstName = "";
                if (userObj.has("first_name"))
                    firstName = userObj.getString("first_name");

                String lastName = "";
                if (userObj.has("last_name"))
                    lastName = userObj.getString("last_name");

                String email = "";
                if (userObj.has("user_email"))
                    email = userObj.getString("user_email");

                boolean isSubscribe = false;
                if (userObj.has("isSubscribe"))
                    isSubscribe = userObj.getBoolean("isSubscribe");

                // Missing names default to "", so a response with first_name A and no last_name
                // shows "A " with a trailing space.
                if (firstName != null && lastName != null) {
                    tv_user_name_key.setText(firstName + " " + lastName);
                } else if (firstName != null) {
                    tv_user_name_key.setText(firstName);
                }

                tv_user_email_key.setText("" + email);
                if (isSubscribe)
                    tv_newsletters_key.setText("" + AppController.getInstance().getKeyFromValue("k_yes"));
                else
                    tv_newsletters_key.setText("" + AppController.getInstance().getKeyFromValue("k_no"));
                // Rebuilt like the title in bindEvents; a missing user_name leaves only a leading
                // space before the k_my_dashboard text.
                tv_my_dashboard.setText(username + " " + AppController.getInstance().getKeyFromValue("k_my_dashboard"));

                // Saves the new name and email in the session, then fetches recent activity again
                // so every card and the edit listener are rebuilt from the server's data.
                userSessionManager.updateUserName(username);
                userSessionManager.updateUserEmail(email);
                getRecentActivity();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Required by MyAddressCallBack; this screen takes no action for it.
     */
    @Override
    public void gotoCheckoutPaymentFragment(MyAddressData myShippingAddressData) {
    }

    /**
     * Replaces container_body with a new AddNewAddressFragment and adds it to the back stack. Its
     * tag and back-stack name are "MyAddressFragment", the same name gotoGotoFragment case 1 uses
     * for MyAddressFragment.
     */
    @Override
    public void gotoAddMyAddressFragment(boolean isForUpdate, MyAddressData myShippingAddressData) {
        AddNewAddressFragment fragment;
        String title = getString(R.string.title_add_my_address);

        fragment = new AddNewAddressFragment();

        Bundle args = new Bundle();
        FragmentTransaction fragmentTransaction = ((MainActivity) getActivity()).getSupportFragmentManager().beginTransaction();

        if (fragment != null) {
            // isForUpdate is always stored, but the address parcel is added only in update mode,
            // so create mode carries no address.
            args.putBoolean("isForUpdate", isForUpdate);
            if (isForUpdate) {
                args.putParcelable("myShippingAddressData", myShippingAddressData);
            }


            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            fragment.setArguments(args);
            fragmentTransaction.replace(R.id.container_body, fragment, "MyAddressFragment");
            fragmentTransaction.addToBackStack("MyAddressFragment");
            fragmentTransaction.commit();
            ((MainActivity) getActivity()).getSupportActionBar().setTitle(title);
        }
    }

    /**
     * Maps 1 to the address list, 2 to the grooming profile, 3 to the survey and 4 to the referral
     * screen. Any other number leaves fragment null, so a transaction is begun but never committed
     * and the title is unchanged. For example, 4 adds ReferFriendFragment under tag
     * "ReferFriendFragment" and sets the title to title_refer_friend.
     */
    public void gotoGotoFragment(int fragmentNumber) {

        Fragment fragment = null;
        android.support.v4.app.FragmentTransaction fragmentTransaction = null;
        String title = "", tag = "";
        if (fragmentNumber == 1) {
            title = getString(R.string.title_my_address);
            fragment = new MyAddressFragment();
            tag = "MyAddressFragment";
        } else if (fragmentNumber == 2) {
            title = getString(R.string.title_my_grooming_profile);
            fragment = new MyBeautyFragment();
            // The tag for case 2 does not match its class name, so any lookup by tag must use
            // MyGroomingProfileFragment.
            tag = "MyGroomingProfileFragment";
        } else if (fragmentNumber == 3) {
            title = getString(R.string.title_survey);
            fragment = new SurveyFragment();
            tag = "SurveyFragment";
        } else if (fragmentNumber == 4) {
            title = getString(R.string.title_refer_friend);
            fragment = new ReferFriendFragment();
            tag = "ReferFriendFragment";
        }

        // An empty bundle is attached, so the target screens receive no data from this one.
        Bundle args = new Bundle();
        fragmentTransaction = ((MainActivity) getActivity()).getSupportFragmentManager().beginTransaction();

        if (fragment != null) {
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            fragment.setArguments(args);
            // Replaces the container and records the step under the same tag, so Back pops the new
            // screen and returns here.
            fragmentTransaction.replace(R.id.container_body, fragment, tag);
            fragmentTransaction.addToBackStack(tag);
            fragmentTransaction.commit();
            ((MainActivity) getActivity()).getSupportActionBar().setTitle(title);
        }
    }
}

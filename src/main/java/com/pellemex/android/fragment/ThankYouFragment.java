/*
 * Shows the result screen after checkout, either a success page with the order number or a failure
 * page, and offers a Play Store review dialog three seconds after the screen is bound. onCreate
 * copies the fragment arguments into fields and parses the optional response JSON for a contact
 * email and phone. The base class receives the inflated view through initializeFragment.
 * initializeComponents must run before bindEvents, because bindEvents fills the views that
 * initializeComponents looks up. bindEvents also shows an optional gift-code block with a share
 * button, and wires a Home button that swaps in the dashboard.
 */
package com.pellemex.android.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellemex.android.Globals;
import com.pellemex.android.MainActivity;
import com.pellemex.android.R;
import com.pellemex.android.app.AppController;
import com.pellemex.android.base.BaseFragment;
import com.pellemex.android.dialog.App_Review_Dialog;
import com.pellemex.android.google_tag_manager.ScreenClass;
import com.pellemex.android.google_tag_manager.ScreenName;
import com.pellemex.android.interfaces.AppReviewDialogCallBack;
import com.pellemex.android.model.ContactConfigData;
import com.pellemex.android.model.GiftDetail;

import org.json.JSONException;
import org.json.JSONObject;

public class ThankYouFragment extends BaseFragment {

    /**
     * Set to the hosting activity in initializeComponents; it stays null until then.
     */
    Context mContext;
    private View rootView;
    private ImageView img_logo;
    private TextView tv_order_number, tv_thank_you, tv_receive_message;
    /**
     * These keep their empty defaults unless the arguments carry a "message" key.
     */
    String message = "", orderID = "", response = "";
    /**
     * Chooses between the success and failure layouts in bindEvents; false when no arguments were
     * given, so the failure state shows.
     */
    boolean isPayment = false;
    private RelativeLayout ll_thank_you_bg;
    Button btnHome, btn_share;
    TextView tv_gifting_msg, tv_gifting_coupon_code;
    LinearLayout ll_gifting;
    /**
     * Receives the email and phone parsed from the response JSON in onCreate; both stay unset when
     * the response is empty or unparsable.
     */
    ContactConfigData contactConfigData = new ContactConfigData();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // All four values are read only when "message" is present, so a bundle with just "orderID"
        // is ignored entirely.
        if (getArguments() != null && getArguments().containsKey("message")) {
            message = getArguments().getString("message");
            orderID = getArguments().getString("orderID");
            response = getArguments().getString("response");
            isPayment = getArguments().getBoolean("isPayment");

            try {
                // An empty response skips parsing, so the contact fields keep whatever
                // ContactConfigData starts with.
                if (!response.equals("")) {
                    JSONObject pInfo = new JSONObject(response);

                    // isNull is true both for a missing key and for a JSON null; either case
                    // stores an empty string instead of null.
                    if (pInfo.isNull("email")) {
                        contactConfigData.setEmail("");
                    } else {
                        contactConfigData.setEmail(pInfo.getString("email"));
                    }

                    if (pInfo.isNull("contact_phone")) {
                        contactConfigData.setContact_phone("");
                    } else {
                        // Concatenating with "" guarantees a String even if the stored value is
                        // numeric.
                        contactConfigData.setContact_phone("" + pInfo.getString("contact_phone"));
                    }
                }
            } catch (JSONException e) {
                // A malformed response only prints a trace; any field set before the failure is
                // kept.
                e.printStackTrace();
            }


        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        try {
            // Both branches inflate a new view; the second branch first detaches the old view from
            // its former parent.
            if (rootView == null) {
                rootView = inflater.inflate(R.layout.fragment_thank_you, container, false);
                super.initializeFragment(rootView, savedInstanceState);
            } else {
                if (rootView.getParent() != null)
                    ((ViewGroup) rootView.getParent()).removeView(rootView);
                rootView = inflater.inflate(R.layout.fragment_thank_you, container, false);
                super.initializeFragment(rootView, savedInstanceState);
            }
        } catch (InflateException e) {
            /* Do nothing */
        }

        return rootView;
    }

    @Override
    public void initializeComponents(View v, Bundle savedInstanceState) {
        // Cached for later use; getActivity() is cast to MainActivity below, so this fragment
        // assumes that host.
        mContext = getActivity();

        ((MainActivity) getActivity()).setToolbarHide(true);
        ((MainActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.title_thank_you));
        ((MainActivity) getActivity()).hideBottomMenuBar(true);
        ((MainActivity) getActivity()).setToolbarTitle(getString(R.string.title_thank_you));

        // The view lookups that follow must happen before bindEvents, which dereferences every one
        // of these fields.
        ll_thank_you_bg = (RelativeLayout) v.findViewById(R.id.ll_thank_you_bg);
        tv_order_number = (TextView) v.findViewById(R.id.tv_order_number);
        tv_thank_you = (TextView) v.findViewById(R.id.tv_thank_you);
        tv_receive_message = (TextView) v.findViewById(R.id.tv_receive_message);
        img_logo = (ImageView) v.findViewById(R.id.img_logo);
        btnHome = (Button) v.findViewById(R.id.btnHome);
        btn_share = (Button) v.findViewById(R.id.btn_share);
        tv_gifting_msg = (TextView) v.findViewById(R.id.tv_gifting_msg);
        tv_gifting_coupon_code = (TextView) v.findViewById(R.id.tv_gifting_coupon_code);
        ll_gifting = (LinearLayout) v.findViewById(R.id.ll_gifting);

        // The base-class hook is called only after all views are found.
        super.initializeComponents(v, savedInstanceState);
    }

    @Override
    public void bindEvents(View v) {
        //Setup Google Tag Manager
        if (Globals.isGTMEnable == true) {
            // Reports the order confirmation screen under the Checkout class, and only when the
            // tag manager is enabled globally; googleTagManager comes from the base class.
            googleTagManager.setScreenName(ScreenName.OrderConfirmation, ScreenClass.Checkout);
        }
        try {
            // The Handler binds to the current thread's looper, and the dialog runs 3000 ms later;
            // getActivity() is evaluated only when the runnable fires.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    new App_Review_Dialog().showDialog(getActivity(), new AppReviewDialogCallBack() {
                        @Override
                        public void Ratethis() {
                            try {
                                Intent i = new Intent(Intent.ACTION_VIEW);
                                // Opens the Play Store page for this app's own package; any
                                // exception, such as no app to handle the link, is ignored.
                                i.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getActivity().getPackageName()));
                                startActivity(i);
                            } catch (Exception ee) {

                            }
                        }

                        @Override
                        public void NotNow() {

                        }
                    });
                }
            }, 3000);
        }catch (Exception e){

        }
        // This text is replaced on success and hidden on failure, so it only shows until the
        // branch below runs.
        tv_order_number.setText(AppController.getInstance().getKeyFromValue("k_your_order_number_is"));
        tv_receive_message.setText(AppController.getInstance().getKeyFromValue("k_you_will_receive_a_confirmation"));
        if (AppController.getInstance().isThemeForLoginHimHer()) {
            ll_thank_you_bg.setBackground(getResources().getDrawable(R.drawable.thankyou_img));
        } else {
            ll_thank_you_bg.setBackground(getResources().getDrawable(R.drawable.thankyou_img));
        }
        // Success shows the confirm image and order number. Failure hides both text lines and
        // shows the other image.
        if (isPayment) {
            /*Payment is success*/
            img_logo.setImageResource(R.drawable.confirm);
            tv_thank_you.setText(AppController.getInstance().getKeyFromValue("k_success"));
            tv_order_number.setVisibility(View.VISIBLE);
            tv_receive_message.setVisibility(View.VISIBLE);
            // For example, orderID "100045" displays "Your order number is" with "#100045" on the
            // next line.
            tv_order_number.setText("Your order number is\n#" + orderID);
        } else {
            /*Payment is failed*/
            tv_order_number.setVisibility(View.GONE);
            tv_receive_message.setVisibility(View.GONE);
            tv_thank_you.setText(AppController.getInstance().getKeyFromValue("k_fail"));
            img_logo.setImageResource(R.drawable.x);
        }

        try {
            // Only element 0 of the "giftingDetails" array is used. Null arguments, an empty
            // array, or any other exception lands in the catch and hides the gifting block.
            if (getArguments().getParcelableArray("giftingDetails") != null) {
                GiftDetail giftDetail = ((GiftDetail[]) getArguments().getParcelableArray("giftingDetails"))[0];
                if (giftDetail != null) {
                    ll_gifting.setVisibility(View.VISIBLE);
                    tv_gifting_msg.setText("" + giftDetail.getAwGcMessage());
                    // Only the first created code is shown; with no codes, the coupon view keeps
                    // its layout text.
                    if (giftDetail.getAwGcCreatedCodes().size() > 0) {
                        tv_gifting_coupon_code.setText("" + giftDetail.getAwGcCreatedCodes().get(0));
                    }
                } else {
                    ll_gifting.setVisibility(View.GONE);
                }
            } else {
                ll_gifting.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            ll_gifting.setVisibility(View.GONE);
        }

        btn_share.setText(AppController.getInstance().getKeyFromValue("k_share"));
        btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing happens only when the coupon view has text, so without a gift code the
                // button does nothing.
                if (!tv_gifting_coupon_code.getText().toString().isEmpty()) {
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    // The chooser receives the bare code string in EXTRA_TEXT under an HTML MIME
                    // type.
                    sharingIntent.setType("text/html");
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, tv_gifting_coupon_code.getText().toString());

                    startActivity(Intent.createChooser(sharingIntent, AppController.getInstance().getKeyFromValue("k_share_gifting_code")));
                }
            }
        });


        // Home gets the gray button background supplied by AppController.
        btnHome.setBackground(AppController.getInstance().getGrayButtonBackground());
        btnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoHomeFragment();
            }
        });

        super.bindEvents(v);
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
     * Replaces whatever is in container_body with a new DashboardFragment, passing an empty
     * argument bundle and a fade transition. The transaction is added to the back stack under
     * "DashboardFragment", so Back returns to this screen.
     */
    public void gotoHomeFragment() {
        String title = getString(R.string.title_dashboard);
        DashboardFragment fragment = new DashboardFragment();

        Bundle args = new Bundle();


        FragmentTransaction fragmentTransaction = ((MainActivity) getActivity()).getSupportFragmentManager().beginTransaction();

        // The fragment was just constructed, so this branch always runs.
        if (fragment != null) {
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            fragment.setArguments(args);

            fragmentTransaction.replace(R.id.container_body, fragment, "DashboardFragment");

            fragmentTransaction.addToBackStack("DashboardFragment");
            // The action-bar title is set right after commit and does not wait for the transaction
            // to be applied.
            fragmentTransaction.commit();
            ((MainActivity) getActivity()).getSupportActionBar().setTitle(title);
        }

    }
}

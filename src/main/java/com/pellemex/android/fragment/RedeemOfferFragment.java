/*
 * Shows the details of one redeem offer: its image, short and full description and expiry date, on
 * a background color chosen by the caller. onCreate reads the offer and the color from the
 * fragment arguments. onCreateView inflates the layout and hands it to
 * BaseFragment.initializeFragment. initializeComponents sets up the MainActivity toolbar and looks
 * up the views, and bindEvents then fills those views from the offer, so the lookup must have run
 * before bindEvents is called.
 */
package com.pellemex.android.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellemex.android.MainActivity;
import com.pellemex.android.R;
import com.pellemex.android.app.AppController;
import com.pellemex.android.base.BaseFragment;
import com.pellemex.android.model.RedeemOfferData;
import com.pellemex.android.utils.ImageLoad;

public class RedeemOfferFragment extends BaseFragment {

    private View rootView;

    LinearLayout ll_offers;
    LinearLayout ll_redeem_offer_bg_dialog;
    ImageView iv_close_redeem_dialog;
    TextView tv_redeem_title_dialog;
    TextView tv_redeem_product_sort_desc_dialog;
    ImageView iv_redeem_offer_image_dialog;
    TextView tv_redeem_product_desc_dialog;
    TextView tv_redeem_product_expiry_date_dialog;
    /**
     * Color applied to the dialog root in bindEvents; it stays 0 when the fragment has no
     * arguments.
     */
    int bgColor;
    /**
     * Offer being shown; it stays null without arguments, and bindEvents reads it without a null
     * check.
     */
    RedeemOfferData redeemOfferData;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
             // The keys "redeemOfferData" and "bgColor" must match the ones the caller puts into
             // the arguments Bundle; a missing int key reads as 0.
             redeemOfferData = getArguments().getParcelable("redeemOfferData");
            bgColor = getArguments().getInt("bgColor");

        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // An InflateException is caught and ignored, so rootView is returned unchanged, which
            // is null on first creation.
            rootView = inflater.inflate(R.layout.dialog_redeem_offer, container, false);
            super.initializeFragment(rootView, savedInstanceState);

        } catch (InflateException e) {
        }

        return rootView;
    }


    /**
     * The casts require the host activity to be a MainActivity.
     */
    @Override
    public void initializeComponents(View rootView, Bundle savedInstanceState) {

        ((MainActivity) getActivity()).setToolbarTitle(getString(R.string.title_add_my_address));
        ((MainActivity) getActivity()).hideBottomMenuBar(false);
        ((MainActivity) getActivity()).setVisibleBackArrow(true);

        ll_offers = (LinearLayout) rootView.findViewById(R.id.ll_offers);
        ll_redeem_offer_bg_dialog = (LinearLayout) rootView.findViewById(R.id.ll_redeem_offer_bg_dialog);
        iv_close_redeem_dialog = (ImageView) rootView.findViewById(R.id.iv_close_redeem_dialog);
        tv_redeem_title_dialog = (TextView) rootView.findViewById(R.id.tv_redeem_title_dialog);
        tv_redeem_product_sort_desc_dialog = (TextView) rootView.findViewById(R.id.tv_redeem_product_sort_desc_dialog);
        iv_redeem_offer_image_dialog = (ImageView) rootView.findViewById(R.id.iv_redeem_offer_image_dialog);
        tv_redeem_product_desc_dialog = (TextView) rootView.findViewById(R.id.tv_redeem_product_desc_dialog);
        tv_redeem_product_expiry_date_dialog = (TextView) rootView.findViewById(R.id.tv_redeem_product_expiry_date_dialog);

        super.initializeComponents(rootView, savedInstanceState);
    }

    @Override
    public void bindEvents(View rootView) {

        ll_redeem_offer_bg_dialog.setBackgroundColor(bgColor);

        try {

            // The image gets a square edge of half the screen width less 140 px: for a 1080 px
            // screen, (1080 - 1.5) / 2 = 539.25, intValue gives 539, and 539 - 140 = 399.
            int width = AppController.getInstance().getScreenWidthSize();
            Double d = (width - 1.5) / 2;
            int screenWidth = d.intValue();

            screenWidth -= 140;
            iv_redeem_offer_image_dialog.getLayoutParams().width =  iv_redeem_offer_image_dialog.getLayoutParams().height = screenWidth;
            iv_redeem_offer_image_dialog.requestLayout();
            // A failure in sizing or loading the image is printed and skipped, so the text fields
            // below are still filled.
            ImageLoad.loadImage(getActivity(), redeemOfferData.getProductImage(), iv_redeem_offer_image_dialog);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Concatenating "" turns a null short description into the text "null" instead of passing
        // null to setText.
        tv_redeem_product_sort_desc_dialog.setText(redeemOfferData.getProductShortDescription()+"");
        tv_redeem_product_desc_dialog.setText(Html.fromHtml(redeemOfferData.getProductDescription()));
        // The description is rendered as HTML, and LinkMovementMethod makes any links in it
        // tappable.
        tv_redeem_product_desc_dialog.setMovementMethod(LinkMovementMethod.getInstance());
        tv_redeem_product_expiry_date_dialog.setText("Expiry date\n" +redeemOfferData.getProductExpiryDate());

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}

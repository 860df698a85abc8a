/*
 * Gift form for a product: it collects sender and recipient names and emails plus a message,
 * validates them, adds the product to the cart as a gift and then opens the cart. onCreate copies
 * the gift settings from the arguments. onCreateView inflates the form and hands it to the base
 * class. initializeComponents adjusts the MainActivity chrome and finds the views, and bindEvents
 * sets localized texts, the button colour and the submit handler. A submit runs
 * checkAllRequiredGiftParam, then email validation, then addToCart, and a JSON object reply leads
 * to gotoCartFragment, which forwards the isFromGifting flag read at creation.
 */
package com.pellemex.android.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellemex.android.Globals;
import com.pellemex.android.MainActivity;
import com.pellemex.android.R;
import com.pellemex.android.app.AppController;
import com.pellemex.android.base.BaseFragment;
import com.pellemex.android.dialog.WarningDialog;
import com.pellemex.android.eventtracking.EventTracker;
import com.pellemex.android.google_tag_manager.ScreenClass;
import com.pellemex.android.google_tag_manager.ScreenName;
import com.pellemex.android.helper.DataHelper;
import com.pellemex.android.interfaces.APICallback;
import com.pellemex.android.model.GiftForHimAndHerDetailData;
import com.pellemex.android.model.ProductDetailData;
import com.pellemex.android.services.AddToCartService;

import org.json.JSONArray;
import org.json.JSONObject;

public class GiftForFragment extends BaseFragment {

    private View rootView;

    Context mContext;
    EditText et_sender_name, et_sender_email, et_recipient_name, et_recipient_email, et_message;
    Button btn_send_gift;
    /**
     * isGiftFor picks the button colour, and isFromGifting is passed on to the cart. product_id
     * and productDetailData feed the add-to-cart call and its tracking.
     */
    boolean isGiftFor =false;
    boolean isFromGifting =false;
    int product_id = 0;
    TextView tv_gifting_form, tv_From,tvEmail,tv_to,k_to_email;
    LinearLayout framlayout_gift_for, ll_gift_for;
    ProductDetailData productDetailData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All four values are read only when the "isGiftFor" key is present. Without it they keep
        // false, false, 0 and null, so a submit passes product id 0.
        if (getArguments() != null && getArguments().containsKey("isGiftFor")) {
            this.isGiftFor = getArguments().getBoolean("isGiftFor");
            this.isFromGifting = getArguments().getBoolean("isFromGifting");
            this.product_id = getArguments().getInt("product_id");
            this.productDetailData = getArguments().getParcelable("productDetailData");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        try {
                // No view is cached: every onCreateView inflates a new form. An InflateException
                // is swallowed and the last rootView, or null, is returned.
                rootView = inflater.inflate(R.layout.fragment_gift_for,
                        container, false);

                super.initializeFragment(rootView, savedInstanceState);
        } catch (InflateException e) {
        }
        return rootView;
    }

    @Override
    public void initializeComponents(View rootView, Bundle savedInstanceState) {

        super.initializeComponents(rootView, savedInstanceState);
        mContext = getActivity();
        ((MainActivity) getActivity()).hideBottomMenuBar(true);
        ((MainActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.title_gifting));
        ((MainActivity) getActivity()).setToolbarTitle(getString(R.string.title_gifting));
        ((MainActivity) getActivity()).setVisibleBackArrow(true);
        framlayout_gift_for = (LinearLayout) rootView.findViewById(R.id.framlayout_gift_for);
        ll_gift_for = (LinearLayout) rootView.findViewById(R.id.ll_gift_for);
        tv_gifting_form = (TextView) rootView.findViewById(R.id.tv_gifting_form);
        tv_From = (TextView) rootView.findViewById(R.id.tv_From);
        tvEmail = (TextView) rootView.findViewById(R.id.tvEmail);
        tv_to = (TextView) rootView.findViewById(R.id.tv_to);
        k_to_email = (TextView) rootView.findViewById(R.id.k_to_email);
        et_sender_name = (EditText) rootView.findViewById(R.id.et_sender_name);
        et_recipient_email = (EditText) rootView.findViewById(R.id.et_recipient_email);
        et_sender_email = (EditText) rootView.findViewById(R.id.et_sender_email);
        et_recipient_name = (EditText) rootView.findViewById(R.id.et_recipient_name);
        et_message = (EditText) rootView.findViewById(R.id.et_message);
        btn_send_gift = (Button) rootView.findViewById(R.id.btn_send_gift);

    }

    @Override
    public void bindEvents(View rootView) {

        if(Globals.isGTMEnable) {
            googleTagManager.setScreenName(ScreenName.GiftingForm, ScreenClass.Catalog);
        }

        // ADJUST_PAN makes the window pan instead of resizing when the keyboard opens, so the
        // focused field stays in view.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        et_sender_name.setHint(AppController.getInstance().getKeyFromValue("k_sender_name"));
        et_sender_email.setHint(AppController.getInstance().getKeyFromValue("k_sender_email"));
        et_recipient_name.setHint(AppController.getInstance().getKeyFromValue("k_recipient_name"));
        et_recipient_email.setHint(AppController.getInstance().getKeyFromValue("k_recipient_email"));
        et_message.setHint(AppController.getInstance().getKeyFromValue("k_message"));

        tv_gifting_form.setText(AppController.getInstance().getKeyFromValue("k_gifting_form"));
        tv_From.setText(AppController.getInstance().getKeyFromValue("k_from"));

        tvEmail.setText(AppController.getInstance().getKeyFromValue("k_from_email"));
        tv_to.setText(AppController.getInstance().getKeyFromValue("k_to"));
        k_to_email.setText(AppController.getInstance().getKeyFromValue("k_from_email"));

        // isGiftFor true selects the "for him" big-button colour. False selects the "for her" one,
        // which is also the case when no arguments were given.
        if (isGiftFor) {
            btn_send_gift.setBackground(AppController.getInstance().getBigButtonSpecificColorBackground(getResources().getColor(R.color.big_button_color_for_him)));
        } else {
            btn_send_gift.setBackground(AppController.getInstance().getBigButtonSpecificColorBackground(getResources().getColor(R.color.big_button_color_for_her)));
        }

        btn_send_gift.setText(AppController.getInstance().getKeyFromValue("k_submit"));

        btn_send_gift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final WarningDialog warningDialog = new WarningDialog();
                if (!checkAllRequiredGiftParam()) {
                    warningDialog.showDialog(getActivity(), AppController.getInstance().getKeyFromValue("k_warning"), AppController.getInstance().getKeyFromValue("k_please_select_all_require_fields"));
                } else {
                    // Both addresses must pass DataHelper.isValidEmail after trimming. If either
                    // fails, a single invalid-email warning is shown and nothing is sent.
                    if (!DataHelper.isValidEmail(et_sender_email.getText().toString().trim()) || !DataHelper.isValidEmail(et_recipient_email.getText().toString().trim())) {
                        warningDialog.showDialog(getActivity(), AppController.getInstance().getKeyFromValue("k_warning"), AppController.getInstance().getKeyFromValue("k_invalid_email_address"));
                    } else {

                        if(Globals.isGTMEnable) {
                            // Google Tag Manager

                            googleTagManager.trackGTMGiftingForms();

                        }


                        String sender_name = et_sender_name.getText().toString().trim();
                        String sender_email = et_sender_email.getText().toString().trim();
                        String recipient_name = et_recipient_name.getText().toString().trim();
                        String recipient_email = et_recipient_email.getText().toString().trim();
                        String message = et_message.getText().toString().trim();

                        // The trimmed form values are packed into one GiftForHimAndHerDetailData,
                        // which addToCart forwards to the service along with the gift flag set to
                        // true.
                        GiftForHimAndHerDetailData giftForHimAndHerDetailData = new GiftForHimAndHerDetailData();
                        giftForHimAndHerDetailData.setSender_name(sender_name);
                        giftForHimAndHerDetailData.setSender_email(sender_email);
                        giftForHimAndHerDetailData.setRecipient_name(recipient_name);
                        giftForHimAndHerDetailData.setRecipient_email(recipient_email);
                        giftForHimAndHerDetailData.setMessage(message);

                        addToCart(product_id, true, giftForHimAndHerDetailData);
                    }

                }
            }
        });

        super.bindEvents(rootView);
    }

    /**
     * The outer test passes when at least one of the four required fields has text, and the inner
     * one when all four do, so the result is true only if every field is filled. The message field
     * is never checked and may stay empty. For example, sender name "Ann" with the rest blank
     * passes the outer test, fails the inner one and returns false, while four blank fields fail
     * the outer test and return false.
     */
    public boolean checkAllRequiredGiftParam() {
        boolean value;
        if (!et_sender_name.getText().toString().trim().equals("") || !et_sender_email.getText().toString().trim().equals("") || !et_recipient_name.getText().toString().trim().equals("") || !et_recipient_email.getText().toString().trim().equals("")) {
            if (!et_sender_name.getText().toString().trim().equals("") && !et_sender_email.getText().toString().trim().equals("") && !et_recipient_name.getText().toString().trim().equals("") && !et_recipient_email.getText().toString().trim().equals("")) {
                value = true;
            } else {
                value = false;
            }
        } else {
            value = false;
        }
        return value;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    public void addToCart(int product_id, boolean isGift, GiftForHimAndHerDetailData giftForHimAndHerDetailData) {

        // Adds a quantity of 1 of the given product. Only a JSON object reply leads on to tracking
        // and the cart.
        AddToCartService.addToCart(mContext, product_id, 1, isGift, giftForHimAndHerDetailData, new APICallback() {
            @Override
            public void onResponse(JSONObject response, String message) {
                try {
                    // Tracking runs inside try, so an exception here is only printed. The GTM
                    // add-to-cart event reuses productDetailData from the arguments with quantity
                    // 1.
                    new EventTracker().EventTracking(EventTracker.ClickOnAddToCart);

                    if (Globals.isGTMEnable) {
                        googleTagManager.trackGTMAddToCart(productDetailData, 1, "");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {

                    // finally makes sure the cart opens even when event tracking throws; a form
                    // left before the answer came opens nothing.
                    if (getActivity() != null) {
                        gotoCartFragment();
                    }
                }
            }

            @Override
            public void onResponse(JSONArray response, String message) {

            }

            @Override
            public void onFailure(String message) {

            }
        });

    }

    public void gotoCartFragment() {

        // The only argument the cart gets from this form is the isFromGifting flag.
        String title = getString(R.string.title_cart);
        CartFragment fragment = new CartFragment();
        Bundle args = new Bundle();
        args.putBoolean("isFromGifting", isFromGifting);
        FragmentManager fragmentManager = ((MainActivity) getActivity())
                .getSupportFragmentManager();

        FragmentTransaction fragmentTransaction = fragmentManager
                .beginTransaction();

        if (fragment != null) {
            fragmentTransaction.setTransition(
                    FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            fragment.setArguments(args);
            // replace swaps the cart into container_body, and addToBackStack records the step
            // under "CartFragment", so back navigation returns to this form.
            fragmentTransaction.replace(R.id.container_body, fragment,
                    "CartFragment");
            fragmentTransaction.addToBackStack("CartFragment");
            fragmentTransaction.commit();
            ((MainActivity) getActivity()).getSupportActionBar().setTitle(title);
        }
    }
}

/*
 * Shows the shopping cart screen and drives the steps from the cart to checkout. The cart comes
 * from CartProductService and is parsed in parseDataCategoriesData, which fills the list and
 * totals and then calls checkEmptyContent to switch between the empty and filled layouts. Quantity
 * edits and coupon or gift codes go to their own services, and each updates parts of the same
 * views. The checkout button uses isEmptyCart to choose a path: the product page, the login
 * screen, or an address fetch followed by CheckoutPaymentFragment. bindEvents uses views that
 * initializeComponents looks up, so initializeComponents has to run first.
 */
package com.pellemex.android.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellemex.android.Globals;
import com.pellemex.android.LoginActivity;
import com.pellemex.android.MainActivity;
import com.pellemex.android.R;
import com.pellemex.android.adapter.CartProductRecyclerAdapter;
import com.pellemex.android.app.AppController;
import com.pellemex.android.base.BaseFragment;
import com.pellemex.android.dialog.ProgressViewDialog;
import com.pellemex.android.dialog.WarningDialog;
import com.pellemex.android.eventtracking.EventTracker;
import com.pellemex.android.google_tag_manager.ScreenClass;
import com.pellemex.android.google_tag_manager.ScreenName;
import com.pellemex.android.interfaces.APICallback;
import com.pellemex.android.model.CartProductData;
import com.pellemex.android.model.Fee;
import com.pellemex.android.model.MyAddressData;
import com.pellemex.android.services.CartProductService;
import com.pellemex.android.services.EditCartService;
import com.pellemex.android.services.MyAddressService;
import com.pellemex.android.services.SetCouponService;
import com.pellemex.android.services.SetGiftCouponService;
import com.pellemex.android.singleton.CartManger;
import com.pellemex.android.singleton.MyAddressManager;
import com.pellemex.android.singleton.StoreViewManager;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CartFragment extends BaseFragment {
    Context mContext;
    private View rootView;
    LinearLayoutManager linearLayoutManager;
    CartProductRecyclerAdapter adapter;
    RecyclerView recyclerviewCart;
    /**
     * Set only by checkEmptyContent; the checkout button reads it to choose between the product
     * page and the checkout flow.
     */
    boolean isEmptyCart = false;
    /**
     * Starts as an empty list in initializeComponents and is replaced by the parsed cart on each
     * successful cart response.
     */
    List<CartProductData> cartProductDatas;
    LinearLayout ll_Cart, ll_sub_total_and_coupon_code, ll_cart_bg, ll_cart_recyclerView, ll_cart_empty_view;
    /**
     * Stays null unless the address service returns an array that parses;
     * gotoCheckoutPaymentFragment adds address extras only when it is non-null.
     */
    MyAddressData myAddressData = null;
    TextView tv_cart_empty, tv_cart_empty_msg, txtSubTotal, tv_tax_total, tv_discount, tv_coupon_code_msg, tv_grand_total, tv_discount_key, tv_tax_total_key, tv_grand_total_key, tv_already_a_member_login, tv_sub_total, tv_coupon_code, tv_gift_code, tv_gift_code_msg, tv_your_cart;
    EditText et_DiscountVoucherCode, et_GiftCode;
    Button btnCheckout, bt_appy_gift_code, bt_appy_gift_code_cancel, bt_appy_coupon_code_cancel, bt_appy_coupon_code;
    LinearLayout ll_sub_total, ll_tax, ll_discount, ll_grand_total, ll_appy_gift_code_cancel, ll_appy_coupon_code_cancel;
    ProgressViewDialog progressViewDialog;
    /**
     * One dialog instance is reused for both empty-code warnings.
     */
    WarningDialog warningDialog = new WarningDialog();
    NestedScrollView nestedScrollViewCart;
    ImageView cart_img;
    /**
     * Read from the fragment arguments and only passed on to CheckoutPaymentFragment; this class
     * does nothing else with it.
     */
    boolean isFromGifting = false;
    /**
     * Set true only after a successful apply response and sent with the continue-from-cart
     * tracking event; the cancel buttons leave them as they are.
     */
    boolean isGiftCodeApplay = false, isCoupounCodeApplay = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The flag stays false when there are no arguments or when the key is missing.
        if (getArguments() != null && getArguments().containsKey("isFromGifting")) {
            isFromGifting = getArguments().getBoolean("isFromGifting");
        }

        // With ADJUST_NOTHING the soft keyboard covers the window and does not resize or pan it.
        // This setting stays on the activity window after the fragment is gone.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // If inflation throws InflateException, the error is swallowed and rootView is returned as
        // it was.
        try {
            rootView = inflater.inflate(R.layout.fragment_cart, container, false);
            super.initializeFragment(rootView, savedInstanceState);
        } catch (InflateException e) {
        }

        return rootView;
    }

    @Override
    public void initializeComponents(View view, Bundle savedInstanceState) {

        // The activity is cast to MainActivity here and in the navigation methods, so this
        // fragment only works when hosted in MainActivity.
        mContext = getActivity();
        ((MainActivity) getActivity()).hideBottomMenuBar(true);
        ((MainActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.title_cart));
        ((MainActivity) getActivity()).setToolbarTitle(getString(R.string.title_cart));
        ((MainActivity) getActivity()).setVisibleBackArrow(true);

        nestedScrollViewCart = (NestedScrollView) view.findViewById(R.id.nestedScrollViewCart);
        ll_cart_bg = (LinearLayout) view.findViewById(R.id.ll_cart_bg);
        ll_Cart = (LinearLayout) view.findViewById(R.id.ll_Cart);
        tv_your_cart = (TextView) view.findViewById(R.id.tv_your_cart);
        ll_cart_empty_view = (LinearLayout) view.findViewById(R.id.ll_cart_empty_view);
        ll_sub_total_and_coupon_code = (LinearLayout) view.findViewById(R.id.ll_sub_total_and_coupon_code);
        ll_cart_recyclerView = (LinearLayout) view.findViewById(R.id.ll_cart_recyclerView);
        tv_cart_empty = (TextView) view.findViewById(R.id.tv_cart_empty);
        tv_cart_empty_msg = (TextView) view.findViewById(R.id.tv_cart_empty_msg);
        cart_img = (ImageView) view.findViewById(R.id.cart_img);
        txtSubTotal = (TextView) view.findViewById(R.id.txtSubTotal);
        tv_tax_total = (TextView) view.findViewById(R.id.txttaxTotal);
        tv_tax_total_key = (TextView) view.findViewById(R.id.tv_tax_total_key);
        tv_discount_key = (TextView) view.findViewById(R.id.tv_discount_key);
        tv_discount = (TextView) view.findViewById(R.id.tv_discount);
        tv_grand_total_key = (TextView) view.findViewById(R.id.tv_grand_total_key);
        tv_grand_total = (TextView) view.findViewById(R.id.tv_grand_total);
        tv_coupon_code = (TextView) view.findViewById(R.id.tv_coupon_code);
        tv_gift_code = (TextView) view.findViewById(R.id.tv_gift_code);
        tv_sub_total = (TextView) view.findViewById(R.id.tv_sub_total);
        tv_already_a_member_login = (TextView) view.findViewById(R.id.tv_already_a_member_login);
        et_DiscountVoucherCode = (EditText) view.findViewById(R.id.et_DiscountVoucherCode);
        tv_coupon_code_msg = (TextView) view.findViewById(R.id.tv_coupon_code_msg);
        tv_gift_code_msg = (TextView) view.findViewById(R.id.tv_gift_code_msg);
        et_GiftCode = (EditText) view.findViewById(R.id.et_GiftCode);
        recyclerviewCart = (RecyclerView) view.findViewById(R.id.recyclerviewCart);
        btnCheckout = (Button) view.findViewById(R.id.btnCheckout);
        bt_appy_gift_code = (Button) view.findViewById(R.id.bt_appy_gift_code);
        bt_appy_gift_code_cancel = (Button) view.findViewById(R.id.bt_appy_gift_code_cancel);
        ll_appy_gift_code_cancel = (LinearLayout) view.findViewById(R.id.ll_appy_gift_code_cancel);
        ll_appy_coupon_code_cancel = (LinearLayout) view.findViewById(R.id.ll_appy_coupon_code_cancel);
        bt_appy_coupon_code = (Button) view.findViewById(R.id.bt_appy_coupon_code);
        bt_appy_coupon_code_cancel = (Button) view.findViewById(R.id.bt_appy_coupon_code_cancel);
        ll_sub_total = (LinearLayout) view.findViewById(R.id.ll_sub_total);
        ll_tax = (LinearLayout) view.findViewById(R.id.ll_tax);
        ll_discount = (LinearLayout) view.findViewById(R.id.ll_discount);
        ll_grand_total = (LinearLayout) view.findViewById(R.id.ll_grand_total);

        // Rows are laid out in a vertical list; setHasFixedSize tells RecyclerView that content
        // changes do not change the RecyclerView's own size.
        linearLayoutManager = new LinearLayoutManager(getActivity().getBaseContext());
        recyclerviewCart.setLayoutManager(linearLayoutManager);
        recyclerviewCart.setItemAnimator(new DefaultItemAnimator());
        recyclerviewCart.setHasFixedSize(true);
        // An empty list here gives bindEvents a list to build its first adapter on before any cart
        // data arrives.
        cartProductDatas = new ArrayList<>();
        super.initializeComponents(view, savedInstanceState);
    }

    @Override
    public void bindEvents(View view) {

        if (Globals.isGTMEnable) {
            googleTagManager.setScreenName(ScreenName.Cart, ScreenClass.Checkout);
        }

        // Both cancel buttons get the same gray-tinted "x" drawable as their background.
        bt_appy_coupon_code_cancel.setBackground(AppController.getInstance().setDrawableColor(R.color.gray, R.drawable.x));
        bt_appy_gift_code_cancel.setBackground(AppController.getInstance().setDrawableColor(R.color.gray, R.drawable.x));

        // In right-to-left layouts these three labels are pinned to the right edge, vertically
        // centred.
        if (AppController.getInstance().isRTLLayout()) {
            tv_coupon_code.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            tv_gift_code.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            tv_sub_total.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        }
        String key = AppController.getInstance().getKeyFromValue("k_empty_shopping_bag");

        Log.e("cart_empty" , ""+key);

        // The localized text holds a literal backslash-n sequence, and this replaces it with the
        // platform line separator so the empty-cart message breaks into lines.
        String cartEmpty = key.replace("\\n", System.getProperty("line.separator"));

        tv_cart_empty.setText(cartEmpty);
        tv_your_cart.setText(AppController.getInstance().getKeyFromValue("k_your_cart"));
        tv_already_a_member_login.setText(AppController.getInstance().getKeyFromValue("k_already_a_member"));
        btnCheckout.setText(AppController.getInstance().getKeyFromValue("k_continue_shopping"));
        tv_coupon_code.setText(AppController.getInstance().getKeyFromValue("k_coupon_code"));
        tv_gift_code.setText(AppController.getInstance().getKeyFromValue("k_gift_code"));
        tv_sub_total.setText(AppController.getInstance().getKeyFromValue("k_subtotal"));
        tv_grand_total_key.setText(AppController.getInstance().getKeyFromValue("k_total"));
        bt_appy_coupon_code.setText(AppController.getInstance().getKeyFromValue("k_apply"));
        bt_appy_gift_code.setText(AppController.getInstance().getKeyFromValue("k_apply"));
        tv_tax_total_key.setText(AppController.getInstance().getKeyFromValue("k_tax"));
        tv_discount_key.setText(AppController.getInstance().getKeyFromValue("k_discount"));

        // The drawable is the same in both themes; only the tint colour changes with the theme.
        if (AppController.getInstance().isThemeForHim()) {
            cart_img.setImageDrawable(AppController.getInstance().setDrawableColor(R.color.button_color, R.drawable.empty_cart_her));
        } else {
            cart_img.setImageDrawable(AppController.getInstance().setDrawableColor(R.color.button_color_her, R.drawable.empty_cart_her));
        }

        // The "already a member" login link appears only to users who are not logged in.
        if (userSessionManager.isLoggedIn()) {
            tv_already_a_member_login.setVisibility(View.GONE);
        } else {
            tv_already_a_member_login.setVisibility(View.VISIBLE);
        }

        // The cart request starts before the adapter below exists; parseDataCategoriesData
        // replaces this adapter with one built on the parsed list.
        getCartItem();

        adapter = new CartProductRecyclerAdapter(getActivity(), cartProductDatas);
        adapter.setHomeActivitiesList(getActivity(), this);
        recyclerviewCart.setAdapter(adapter);

        btnCheckout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty cart turns the button into a link to the product page, matching the
                // label that checkEmptyContent sets.
                if (isEmptyCart) {
                    gotoProductDetailFragment();
                } else {

                    new EventTracker().EventTracking(EventTracker.ClickOnContinueFromCart);
                    // The event uses the first cart item's name and the shown subtotal text. Any
                    // exception here, such as from an empty list, is swallowed so navigation still
                    // goes ahead.
                    try {

                        if (Globals.isGTMEnable) {
                            googleTagManager.trackGTMAddToCartContinue(cartProductDatas.get(0).getProduct_name(), txtSubTotal.getText().toString(), isCoupounCodeApplay, isGiftCodeApplay);
                        }

                    } catch (Exception e) {
                    }
                    // Logged-in users go through the address fetch, which always moves on to
                    // checkout except when parsing the address array throws. Guests go to login
                    // with isFromMyCart set.
                    if (userSessionManager.isLoggedIn()) {
                        getMyAddress();
                    } else {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        intent.putExtra("isFromMyCart", true);
                        startActivity(intent);

                    }
                }
            }
        });

        tv_already_a_member_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getActivity(), LoginActivity.class);
                intent.putExtra("isFromMyCart", true);
                startActivity(intent);

            }
        });

        bt_appy_coupon_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeypad(getActivity());
                // Input is trimmed, so a code made only of spaces counts as empty and shows the
                // warning without calling the service.
                if (et_DiscountVoucherCode.getText().toString().trim().equals("")) {
                    warningDialog.showDialog(getActivity(), AppController.getInstance().getKeyFromValue("k_warning"), AppController.getInstance().getKeyFromValue("k_enter_a_coupon_code"));
                } else {
                    applyCouponCode(et_DiscountVoucherCode.getText().toString().trim());
                }
            }
        });

        bt_appy_coupon_code_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling only resets the local UI: it hides the message and cancel row, shows
                // Apply again and clears the input. No service is called to remove the code.
                ll_appy_coupon_code_cancel.setVisibility(View.GONE);
                tv_coupon_code_msg.setVisibility(View.GONE);
                bt_appy_coupon_code.setVisibility(View.VISIBLE);
                et_DiscountVoucherCode.setText("");

            }
        });

        bt_appy_gift_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeypad(getActivity());
                if (et_GiftCode.getText().toString().trim().equals("")) {
                    warningDialog.showDialog(getActivity(), AppController.getInstance().getKeyFromValue("k_warning"), AppController.getInstance().getKeyFromValue("k_enter_a_gift_code"));
                } else {
                    // A gift card amount of 0 is always sent from this button.
                    applyGiftCode(et_GiftCode.getText().toString().trim(), 0);
                }
            }
        });

        bt_appy_gift_code_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Like the coupon cancel, this resets only the gift code views and input and makes
                // no service call.
                ll_appy_gift_code_cancel.setVisibility(View.GONE);
                tv_gift_code_msg.setVisibility(View.GONE);
                bt_appy_gift_code.setVisibility(View.VISIBLE);
                et_GiftCode.setText("");
            }
        });


        super.bindEvents(view);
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
     * A new progress dialog is made on each call; both the success and failure callbacks close it.
     * On failure the layout falls back to whatever the current adapter holds.
     */
    private void getCartItem() {
        progressViewDialog = new ProgressViewDialog();
        progressViewDialog.showDialog((Activity) mContext);
        CartProductService.getCartProduct(mContext, new APICallback() {
            @Override
            public void onResponse(JSONObject jsonObject, String response) {
                try {
                    progressViewDialog.closeDialog();
                    // The JSONException catch here rarely fires, because parseDataCategoriesData
                    // catches every Exception itself.
                    parseDataCategoriesData(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onResponse(JSONArray jsonArray, String response) {

            }

            @Override
            public void onFailure(String errorString) {
                progressViewDialog.closeDialog();
                checkEmptyContent();
            }
        });
    }

    /**
     * Handles the full cart response from both the initial load and quantity edits. It stores the
     * raw JSON in CartManger and the item list in AppController, updates the totals views, and
     * rebuilds the adapter. Any exception, such as a missing "cart", "subtotal" or "grand_total"
     * key or a non-numeric value, skips the remaining steps and goes straight to
     * checkEmptyContent.
     */
    private void parseDataCategoriesData(JSONObject jsonObject) throws JSONException {
        try {
            CartManger.getInstance(mContext).setResponse_cart(jsonObject);

            Log.e("jdoe", "" + jsonObject.toString());

            cartProductDatas = new ArrayList<CartProductData>();
            // Arrays.asList returns a fixed-size list backed by the Gson array. Items can be
            // replaced, but adding or removing throws UnsupportedOperationException.
            cartProductDatas = Arrays.asList(new Gson().fromJson(jsonObject.getJSONArray("cart").toString(), CartProductData[].class));
            AppController.getInstance().cartProductDataList = cartProductDatas;


            // Totals are touched only when the cart has items. For an empty cart the totals views
            // keep their previous values, and checkEmptyContent then hides the section.
            if (cartProductDatas.size() > 0) {
                // A non-empty subtotal string is read again as a double and formatted by
                // getCurrency_codePrice. An empty string hides the subtotal row.
                if (!(TextUtils.isEmpty(jsonObject.getString("subtotal"))) && jsonObject.getString("subtotal").length() != 0) {
                    ll_sub_total.setVisibility(View.VISIBLE);
                    txtSubTotal.setText("" + getCurrency_codePrice(jsonObject.getDouble("subtotal")));
                } else {
                    ll_sub_total.setVisibility(View.GONE);
                }
                // If "discount" is missing, the discount and grand total rows keep their current
                // visibility. The literal string "null" or an empty value hides both rows. A value
                // such as 5 shows " - " with the currency display value and 5.0, unformatted.
                if (jsonObject.has("discount")) {
                    if (jsonObject.getString("discount").equals("null") || TextUtils.isEmpty(jsonObject.getString("discount"))) {
                        ll_discount.setVisibility(View.GONE);
                        ll_grand_total.setVisibility(View.GONE);
                    } else {
                        ll_discount.setVisibility(View.VISIBLE);
                        ll_grand_total.setVisibility(View.VISIBLE);
                        tv_discount.setText(" - " + StoreViewManager.getStoreViewCallBack().getStoreConfig().getCurrency_display_value() + " " + jsonObject.getDouble("discount"));
                    }
                }
                // The grand total text is updated here, but its row's visibility is set only by
                // the discount branch above or by a coupon response.
                if (!(TextUtils.isEmpty(jsonObject.getString("grand_total"))) && jsonObject.getString("grand_total").length() != 0) {
                    tv_grand_total.setText("" + getCurrency_codePrice(jsonObject.getDouble("grand_total")));
                }
            }
            // A new adapter is built each time, so the recycler always reflects the latest parsed
            // list.
            adapter = new CartProductRecyclerAdapter(getActivity(), cartProductDatas);
            adapter.setHomeActivitiesList(getActivity(), this);
            recyclerviewCart.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            checkEmptyContent();
        } catch (Exception e) {
            e.printStackTrace();
            checkEmptyContent();
        }

    }

    /**
     * Bases the decision on the adapter's item count, and treats a missing adapter as empty. Each
     * branch sets the button label, the header text and the visibility of every section, so the
     * last call fully decides which layout is shown.
     */
    private void checkEmptyContent() {
        if (adapter == null || adapter.getItemCount() <= 0) {
            isEmptyCart = true;
            btnCheckout.setText(AppController.getInstance().getKeyFromValue("k_go_to_product_page"));
            tv_your_cart.setText(AppController.getInstance().getKeyFromValue("k_shopping_cart"));
            tv_cart_empty.setVisibility(View.VISIBLE);
            cart_img.setVisibility(View.VISIBLE);
            ll_cart_recyclerView.setVisibility(View.GONE);
            recyclerviewCart.setVisibility(View.GONE);
            ll_sub_total_and_coupon_code.setVisibility(View.GONE);
            btnCheckout.setVisibility(View.VISIBLE);
            tv_your_cart.setVisibility(View.VISIBLE);
            ll_cart_bg.setVisibility(View.GONE);
            ll_cart_empty_view.setVisibility(View.VISIBLE);
            nestedScrollViewCart.setVisibility(View.GONE);
            ll_Cart.setVisibility(View.GONE);
        } else {
            btnCheckout.setText(AppController.getInstance().getKeyFromValue("k_continue_shopping"));
            tv_your_cart.setText(AppController.getInstance().getKeyFromValue("k_your_cart"));
            tv_your_cart.setVisibility(View.VISIBLE);
            tv_cart_empty.setVisibility(View.GONE);
            cart_img.setVisibility(View.GONE);
            ll_cart_recyclerView.setVisibility(View.VISIBLE);
            recyclerviewCart.setVisibility(View.VISIBLE);
            ll_sub_total_and_coupon_code.setVisibility(View.VISIBLE);
            isEmptyCart = false;
            nestedScrollViewCart.setVisibility(View.VISIBLE);
            ll_Cart.setVisibility(View.VISIBLE);
            btnCheckout.setVisibility(View.VISIBLE);
            ll_cart_bg.setVisibility(View.VISIBLE);
            ll_cart_empty_view.setVisibility(View.GONE);
        }
    }

    public void gotoCheckoutPaymentFragment() {

        // The title is read before the transaction, and the action bar is updated after commit.
        String title = getString(R.string.title_secure_account);
        CheckoutPaymentFragment fragment = new CheckoutPaymentFragment();
        Bundle bundle = new Bundle();

        // Passed on from this fragment's own arguments so the payment screen knows whether the
        // flow began from gifting.
        bundle.putBoolean("isFromGifting", isFromGifting);


        if (myAddressData != null) {
            bundle.putString("selectedShippingAddressId", myAddressData.getAddress_id());
            bundle.putParcelable("myShippingAddressData", myAddressData);
        }

        FragmentTransaction transaction = Objects.requireNonNull(((MainActivity) getActivity())).getSupportFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        fragment.setArguments(bundle);
        // Replaces whatever is in container_body and adds the change to the back stack, so Back
        // returns to the cart.
        transaction.replace(R.id.container_body, fragment, "CheckoutPaymentFragment");
        transaction.addToBackStack("CheckoutPaymentFragment");

        transaction.commit();

        ActionBar actionBar = Objects.requireNonNull(((MainActivity) getActivity()).getSupportActionBar());
        actionBar.setTitle(title);
    }

    public void gotoProductDetailFragment() {

        String title = getString(R.string.title_product_detail);
        ProductDetailFragment fragment = new ProductDetailFragment();
        Bundle bundle = new Bundle();
        // The new ProductDetailFragment gets an empty bundle, so it opens with no product
        // arguments, and the transaction is added to the back stack.
        FragmentTransaction transaction = Objects.requireNonNull(((MainActivity) getActivity())).getSupportFragmentManager().beginTransaction();

        if (fragment != null) {
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            fragment.setArguments(bundle);
            transaction.replace(R.id.container_body, fragment, "ProductDetailFragment");
            transaction.addToBackStack("ProductDetailFragment");
            transaction.commit();

        }
    }


    /**
     * Public so code holding this fragment, such as the adapter it is registered with, can change
     * a line item. The service reply is a full cart object, so it goes through
     * parseDataCategoriesData to refresh the list, totals and empty state together. No progress
     * dialog is shown; on failure only the empty check is rerun.
     */
    public void editProductQtyOrRemove(String id, int qty) {
        EditCartService.postChangeQtyOrRemoveProduct(mContext, id, qty, new APICallback() {
            @Override
            public void onResponse(JSONObject jsonObject, String response) {

                try {
                    parseDataCategoriesData(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onResponse(JSONArray jsonArray, String response) {

            }

            @Override
            public void onFailure(String errorString) {
                checkEmptyContent();
            }
        });
    }

    /**
     * The service answers this request through the JSONArray callback. The JSONObject callback is
     * left empty, and on failure only a log line is written, so the UI does not change.
     */
    public void applyCouponCode(String coupanCode) {
        SetCouponService.getSetCouponService(mContext, coupanCode, new APICallback() {
            @Override
            public void onResponse(JSONObject jsonObject, String response) {

            }

            @Override
            public void onResponse(JSONArray jsonArray, String response) {

                try {
                    // The fee breakdown is read from the "fee" object of the first array element.
                    // If that parse fails, the flag below is not set, but the message, cancel row
                    // and success event after the catch still run.
                    JSONObject obj = jsonArray.getJSONObject(0);
                    Fee fee = new Gson().fromJson(obj.getJSONObject("fee").toString(), Fee.class);

                    isCoupounCodeApplay = true;
                    // The discount row shows for any non-zero value, negative included. Tax, grand
                    // total and subtotal show only when above zero. For example, discount 10 and
                    // tax 0 shows the discount row and hides the tax row.
                    if (fee.getDiscount() != null  && fee.getDiscount().floatValue() != 0.0F) {
                        tv_discount_key.setVisibility(View.VISIBLE);
                        tv_discount.setVisibility(View.VISIBLE);
                        ll_discount.setVisibility(View.VISIBLE);
                        // The discount is shown as " - ", the currency display value and the raw
                        // number, without going through getCurrency_codePrice as the other amounts
                        // do.
                        tv_discount.setText(" - " + StoreViewManager.getStoreViewCallBack().getStoreConfig().getCurrency_display_value() + " " + fee.getDiscount());
                    } else {
                        tv_discount_key.setVisibility(View.GONE);
                        tv_discount.setVisibility(View.GONE);
                        ll_discount.setVisibility(View.GONE);
                    }

                    if (fee.getTax() != null && fee.getTax().floatValue() > 0.0F) {
                        tv_tax_total_key.setVisibility(View.VISIBLE);
                        tv_tax_total.setVisibility(View.VISIBLE);
                        tv_tax_total.setText("" + getCurrency_codePrice(fee.getTax()));
                        ll_tax.setVisibility(View.VISIBLE);
                    } else {
                        tv_tax_total_key.setVisibility(View.GONE);
                        tv_tax_total.setVisibility(View.GONE);
                        ll_tax.setVisibility(View.GONE);

                    }

                    if (fee.getGrandTotal() != null && fee.getGrandTotal().floatValue() > 0.0F) {
                        tv_grand_total.setVisibility(View.VISIBLE);
                        tv_grand_total_key.setVisibility(View.VISIBLE);
                        ll_grand_total.setVisibility(View.VISIBLE);
                        tv_grand_total.setText("" + getCurrency_codePrice(fee.getGrandTotal()));
                    } else {
                        tv_grand_total.setVisibility(View.GONE);
                        tv_grand_total_key.setVisibility(View.GONE);
                        ll_grand_total.setVisibility(View.GONE);

                    }

                    if (fee.getSubTotal() != null && fee.getSubTotal().floatValue() > 0.0F) {
                        txtSubTotal.setVisibility(View.VISIBLE);
                        tv_sub_total.setVisibility(View.VISIBLE);
                        ll_sub_total.setVisibility(View.VISIBLE);
                        txtSubTotal.setText("" + getCurrency_codePrice(fee.getSubTotal()));
                    } else {
                        ll_sub_total.setVisibility(View.GONE);
                        txtSubTotal.setVisibility(View.GONE);
                        tv_sub_total.setVisibility(View.GONE);
                    }


                } catch (JSONException e) {
                    Log.d("jdoe", "" + e.getMessage());
                    e.printStackTrace();
                }
                // Swaps the Apply button for the cancel row and shows the service's response text
                // as the result message.
                ll_appy_coupon_code_cancel.setVisibility(View.VISIBLE);
                tv_coupon_code_msg.setVisibility(View.VISIBLE);
                bt_appy_coupon_code.setVisibility(View.GONE);
                tv_coupon_code_msg.setText("" + response);


                new EventTracker().EventTracking(EventTracker.SuccessfulCouponCodeApplied);

                Log.e("getSetCouponService", "Message" + jsonArray.toString());


            }

            @Override
            public void onFailure(String errorString) {
                Log.e("getSetCouponService", "Message" + errorString.toString());
            }
        });
    }

    public void applyGiftCode(String coupanCode, int giftCardAmount) {

        // A reply arrives only through the JSONArray callback, and its contents are not parsed;
        // only the response text is shown. No totals are changed here. Failure is silent and
        // leaves the UI and flag as they were.
        SetGiftCouponService.getSetGiftCouponService(mContext, coupanCode, giftCardAmount, new APICallback() {
            @Override
            public void onResponse(JSONObject jsonObject, String response) {

            }

            @Override
            public void onResponse(JSONArray jsonArray, String response) {
                ll_appy_gift_code_cancel.setVisibility(View.VISIBLE);
                tv_gift_code_msg.setVisibility(View.VISIBLE);
                bt_appy_gift_code.setVisibility(View.GONE);
                tv_gift_code_msg.setText("" + response);

                // Set only on a reply, so the continue-tracking event reports a gift code only
                // after the service has answered.
                isGiftCodeApplay = true;

                new EventTracker().EventTracking(EventTracker.SuccessfulGiftCodeApplied);

            }

            @Override
            public void onFailure(String errorString) {

            }
        });

    }

    /**
     * Every path leads to gotoCheckoutPaymentFragment except an exception while parsing the
     * address array. An object response or a failure goes on with whatever address was held
     * before, which is null on first use.
     */
    public void getMyAddress() {
        MyAddressService.getMyAddressService(mContext, new APICallback() {
            @Override
            public void onResponse(JSONObject jsonObject, String response) {

                gotoCheckoutPaymentFragment();

            }

            @Override
            public void onResponse(JSONArray jsonArray, String response) {
                try {
                    MyAddressManager.getInstance().setResponse_MyAddressData(jsonArray);
                    // The manager parses the array first and the chosen address is read from it,
                    // so these two calls must stay in this order.
                    myAddressData = MyAddressManager.getInstance().getMyAddressData();

                    gotoCheckoutPaymentFragment();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String errorString) {

                gotoCheckoutPaymentFragment();

            }
        });
    }
}

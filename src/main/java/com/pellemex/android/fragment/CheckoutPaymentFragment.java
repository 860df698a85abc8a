/*
 * Runs the checkout screen, from loading the order to handing off to the thank-you screen. It
 * posts the chosen shipping address to the order config service, then fills the shipping and
 * payment method lists and the fee totals from the reply. Applying a coupon or saving a shipping
 * or payment method sends another request, and each array reply overwrites the shared fee fields
 * and redraws the totals. The buy button branches on the selected payment method code: PayPal and
 * HyperPay first collect a payment in their own activity, Telr places the order and then opens its
 * payment page, and any other code places the order at once. onActivityResult stores the returned
 * proof and either places the order or reports the Telr status, and both paths end in
 * ThankYouFragment. The fields grandTotal, payment_method, payment_proof and orderID carry state
 * between these asynchronous callbacks, so their order of assignment matters.
 */
package com.pellemex.android.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.CardView;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellemex.android.Globals;
import com.pellemex.android.MainActivity;
import com.pellemex.android.R;
import com.pellemex.android.TelrWebView;
import com.pellemex.android.adapter.PaymentMethodRecyclerAdapter;
import com.pellemex.android.adapter.ShippingMethodRecyclerAdapter;
import com.pellemex.android.app.AppController;
import com.pellemex.android.base.BaseFragment;
import com.pellemex.android.dialog.ProgressViewDialog;
import com.pellemex.android.dialog.WarningDialog;
import com.pellemex.android.eventtracking.EventTracker;
import com.pellemex.android.google_tag_manager.GoogleTagManager;
import com.pellemex.android.google_tag_manager.ScreenClass;
import com.pellemex.android.google_tag_manager.ScreenName;
import com.pellemex.android.interfaces.APICallback;
import com.pellemex.android.interfaces.GetOneSignalTags;
import com.pellemex.android.model.CartProductData;
import com.pellemex.android.model.Fee;
import com.pellemex.android.model.GiftDetail;
import com.pellemex.android.model.MyAddressData;
import com.pellemex.android.model.PaymentMethodData;
import com.pellemex.android.model.ShippingMethodData;
import com.pellemex.android.services.GetHyperPayStatusService;
import com.pellemex.android.services.GetHyperPayTokenService;
import com.pellemex.android.services.GetOrderConfigService;
import com.pellemex.android.services.GetPaypalAmountService;
import com.pellemex.android.services.PlaceOrderService;
import com.pellemex.android.services.SavePaymentMethodService;
import com.pellemex.android.services.SaveShippingMethodService;
import com.pellemex.android.services.SetCouponService;
import com.pellemex.android.services.UpdateTelrPaymentStatusService;
import com.pellemex.android.singleton.CartManger;
import com.pellemex.android.singleton.GetOrderConfigResponseData;
import com.pellemex.android.singleton.MyAddressManager;
import com.pellemex.android.singleton.StoreViewManager;
import com.google.gson.Gson;
import com.onesignal.OSPermissionSubscriptionState;
import com.onesignal.OneSignal;
import com.oppwa.mobile.connect.checkout.dialog.CheckoutActivity;
import com.oppwa.mobile.connect.checkout.meta.CheckoutSettings;
import com.oppwa.mobile.connect.exception.PaymentException;
import com.oppwa.mobile.connect.provider.Connect;
import com.oppwa.mobile.connect.provider.Transaction;
import com.oppwa.mobile.connect.service.ConnectService;
import com.oppwa.mobile.connect.service.IProviderBinder;
import com.paypal.android.sdk.payments.PayPalAuthorization;
import com.paypal.android.sdk.payments.PayPalConfiguration;
import com.paypal.android.sdk.payments.PayPalItem;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PayPalPaymentDetails;
import com.paypal.android.sdk.payments.PayPalService;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.paypal.android.sdk.payments.PaymentConfirmation;
import com.paypal.android.sdk.payments.ShippingAddress;
import com.squareup.picasso.Picasso;
import com.telr.mobile.sdk.entity.request.payment.Address;
import com.telr.mobile.sdk.entity.request.payment.App;
import com.telr.mobile.sdk.entity.request.payment.Billing;
import com.telr.mobile.sdk.entity.request.payment.Device;
import com.telr.mobile.sdk.entity.request.payment.MobileRequest;
import com.telr.mobile.sdk.entity.request.payment.Name;
import com.telr.mobile.sdk.entity.request.payment.Tran;
import com.telr.mobile.sdk.entity.response.status.StatusResponse;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the fee totals, the selected method codes and the gateway state as fields, so server
 * callbacks, click listeners and onActivityResult can all read what an earlier step wrote.
 */
public class CheckoutPaymentFragment extends BaseFragment {
    /**
     * Set from getActivity() in initializeComponents, and every service call, resource lookup and
     * service binding here uses it, so it is only usable after that method has run.
     */
    Context mContext;
    private static final String TAG = "";
    /*TELR CARD INTEGRATION VARIABLES*/
    private static final int REQUEST_CODE_TELR_PAYMENT = 1005;
    /*TELR CARD INTEGRATION VARIABLES*/

    /*PAYPAL INTEGRATION VARIABLES*/
    private static final int REQUEST_CODE_PAYMENT = 1;
    private static final int REQUEST_CODE_FUTURE_PAYMENT = 2;

    /**
     * loadIntentArguments overwrites this with the parcelable argument, which can leave it null.
     * Null makes get_order_config show the add-address state and makes the buy button warn instead
     * of ordering.
     */
    public MyAddressData myShippingAddressData = new MyAddressData();
    /**
     * Filled from the place-order reply and handed to ThankYouFragment under the "response" key.
     * placeOrder resets it to an empty string before each parse.
     */
    String contact_config = "";
    /**
     * Static, and rebuilt on every initializeComponents call. The same object goes into the
     * PayPalService start intent and into the PaymentActivity intent, so both see the same
     * environment and client id.
     */
    private static PayPalConfiguration config;
    /**
     * Read from the user session in bindEvents before get_order_config runs. It goes into the
     * shipping JSON, the HyperPay token request and the place-order request.
     */
    String customer_email = "";
    /**
     * Code of the selected payment method. savePaymentMethod, the buy click and placeOrder all
     * write it, and placeOrder's reply branches on it to choose between the Telr page and the
     * thank-you screen.
     */
    String payment_method = "";
    String ContentMsg = "";
    /**
     * Proof of payment sent with the order. It holds the PayPal confirmation JSON, the HyperPay
     * checkout id or the Telr trace, and it stays empty for methods that place the order directly.
     */
    String payment_proof = "";
    /**
     * Order number from the place-order reply. It becomes the Telr cart id and is passed to the
     * status update and the thank-you screen, so it must be set before either runs.
     */
    String orderID = "";
    LinearLayout ll_add_new_address, ll_edit_address_checkout, ll_checkout_details, ll_edit_billing_address_checkout, ll_ship_to, ll_bill_to;
    TextView tv_total_key, tv_total_value, tv_sub_total_value, tv_sub_total_key, tv_discount_value, tv_discount_key,
            tv_COD_Surcharge_value, tv_COD_Surcharge_key, tv_Shipping_Cost_value, tv_Shipping_Cost_key, tv_tax_key_value, tv_tax_key, tv_ship_to_lbl, tv_bill_to_lbl;
    CardView card_view_PaymentMethod;
    /**
     * Fee amounts start at 0. Each parse method overwrites all six from the Fee in the order
     * config singleton, and grandTotal is the amount that every gateway is asked to charge.
     */
    Number subTotal = 0, shippingCost = 0, codSurcharge = 0, discount = 0, grandTotal = 0, appliedTax = 0;
    String coupon = "";
    TextView tv_title_of_shipping_name, tv_name, tv_street, tv_city, tv_country, tv_phone, tv_email;
    ImageView tv_currency_flag_billing_address, tv_currency_flag_shipping_address;
    TextView tv_title_of_billing_name, tv_nameBillingAddress, tv_streetBillingAddress, tv_cityBillingAddress, tv_countryBillingAddress, tv_phoneBillingAddress, tv_emailBillingAddress;
    /**
     * Static, and initializeComponents reassigns it from Globals according to Globals.isSandbox
     * before the PayPal configuration is built.
     */
    private static String CONFIG_CLIENT_ID = Globals.SANDBOX_PAYPAL_ID;
    /**
     * initializeComponents replaces the default: the no-network environment when Globals.isSandbox
     * is set, and the production environment otherwise.
     */
    private String CONFIG_ENVIRONMENT = PayPalConfiguration.ENVIRONMENT_SANDBOX;
    // note that these credentials will differ between live & sandbox environments.
    PayPalItem[] items = null;
    /*PAYPAL INTEGRATION VARIABLES END*/

    /*Hyper Pay INTEGRATION VARIABLES*/
    public static final boolean isSecurityEnabled = false;
    /**
     * The Telr key and store id are read from Globals once and copied into each MobileRequest by
     * getMobileRequest.
     */
    public static final String KEY = Globals.Telr_KEY;
    public static final String STORE_ID = Globals.Telr_STORE_ID;
    /**
     * HyperPay checkout id returned by the token service. The same value rebuilds
     * checkoutSettings, queries the payment status after CheckoutActivity returns, and becomes
     * payment_proof.
     */
    String checkoutId = "";
    Transaction transaction = null;
    /**
     * Card brands offered in the HyperPay checkout dialog. A LinkedHashSet keeps them in insertion
     * order and ignores duplicates.
     */
    Set<String> paymentBrands = new LinkedHashSet<>();
    /**
     * Created with an empty checkoutId at setup, then rebuilt with the real id inside the token
     * callback before CheckoutActivity is started.
     */
    CheckoutSettings checkoutSettings = null;
    /*Hyper Pay INTEGRATION VARIABLES END*/

    LinearLayout ll_coupon, ll_discount;
    Button bt_apply;
    TextView tv_apply_coupon;
    /**
     * Coupon text field. The apply button trims its content and only calls applyCouponCode when
     * the trimmed text is not empty.
     */
    EditText edt_coupon_code;
    /**
     * Hidden until a coupon reply arrives, then shows the message that came with that reply.
     */
    TextView tv_coupon_code_error;

    RecyclerView recyclerviewShippingMethod, recyclerviewPaymentMethod;
    /**
     * The fragment is handed to each adapter through setHomeActivitiesList. Both adapters are
     * replaced with fresh instances whenever order config or shipping method data comes back.
     */
    ShippingMethodRecyclerAdapter shippingMethodRecyclerAdapter;
    PaymentMethodRecyclerAdapter paymentMethodRecyclerAdapter;
    List<CartProductData> cartProductDataList = new ArrayList<>();
    List<ShippingMethodData> shippingMethodDataList;
    /**
     * Starts as an empty list so the adapter can be built before data arrives. Later it is
     * reassigned to the list from the order config singleton, and the buy button reads its size.
     */
    List<PaymentMethodData> paymentMethodDataList;
    LinearLayoutManager linearLayoutManagerPaymentMethod;
    LinearLayoutManager linearLayoutManagerShippingMethod;
    Button btnCheckout;
    boolean isFromReOrder = false;
    /**
     * player_id is filled by getOneSignalUserId during setup and sent with every place-order
     * request.
     */
    String reOrderID = "", player_id = "";


    /**
     * Divider shown together with the discount row in setCartItemPrice.
     */
    View view_discount;
    /**
     * Set once ConnectService binds and cleared again when it disconnects, so it is null before
     * binding finishes.
     */
    private IProviderBinder binder;
    /**
     * Comes from the arguments, is overwritten by setShippingAddress from the current address, and
     * is sent back to MyAddressFragment so the list can mark the current choice.
     */
    String selectedShippingAddressId = "";
    /**
     * Forwarded to both address screens. After a successful Telr payment it also decides whether
     * gift details are parsed from the status reply.
     */
    boolean isFromGifting = false, isAddressEmpty = false;

    /**
     * Only delegates to the superclass. Setup happens in initializeComponents and bindEvents
     * instead.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Copies the navigation arguments into fields. Without a bundle the field defaults stay in
     * place.
     */
    private void loadIntentArguments() {
        if (getArguments() != null) {
            // Bundle.getBoolean returns false when the key is absent, so a checkout opened without
            // the flag behaves as a normal, non-gift checkout.
            isFromGifting = getArguments().getBoolean("isFromGifting");
            selectedShippingAddressId = getArguments().getString("selectedShippingAddressId");
            // getParcelable returns null when the key is missing, which replaces the default empty
            // address with null.
            myShippingAddressData = getArguments().getParcelable("myShippingAddressData");
        }
    }

    /*xml variables*/
    private View rootView;

    /**
     * Created and shown in bindEvents. It is closed by the order config reply or failure, by
     * parseSavePaymentMethod, or by setShippingAddress when there is no address.
     */
    ProgressViewDialog progressViewDialog;

    /**
     * Inflates the layout and passes it to BaseFragment.initializeFragment. If inflation throws
     * InflateException it is swallowed, and rootView keeps its previous value, which is null on
     * first creation.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        try {
            // attachToRoot is false because the fragment manager attaches the returned view to the
            // container itself.
            rootView = inflater.inflate(R.layout.fragment_checkout_payment, container, false);
            super.initializeFragment(rootView, savedInstanceState);
        } catch (InflateException e) {
        }
        return rootView;
    }//end onCreateView()

    /**
     * The casts assume the host activity is MainActivity. This method configures its toolbar,
     * reads the arguments, sets up PayPal and HyperPay, binds views and creates empty adapters
     * before any data loads.
     */
    @Override
    public void initializeComponents(View view, Bundle savedInstanceState) {
        mContext = getActivity();
        ((MainActivity) getActivity()).setToolbarHide(false);
        ((MainActivity) getActivity()).hideBottomMenuBar(true);
        ((MainActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.title_secure_account));
        ((MainActivity) getActivity()).setToolbarTitle(getString(R.string.title_secure_account));
        ((MainActivity) getActivity()).setVisibleBackArrow(true);

        // Arguments must be loaded first, because setShippingAddress and get_order_config in
        // bindEvents read the address they provide.
        loadIntentArguments();
        // Reads the OneSignal user id now so it is already in player_id when placeOrder sends it.
        getOneSignalUserId();
        // Picks the PayPal environment and client id from the same sandbox flag that drives the
        // Telr test mode and the HyperPay provider mode.
        if (Globals.isSandbox) {
            CONFIG_ENVIRONMENT = PayPalConfiguration.ENVIRONMENT_NO_NETWORK;
            CONFIG_CLIENT_ID = Globals.SANDBOX_PAYPAL_ID;
            // acceptCreditCards(false) limits the PayPal sheet to PayPal account payments, with no
            // direct card entry.
            config = new PayPalConfiguration()
                    .environment(CONFIG_ENVIRONMENT)
                    .clientId(CONFIG_CLIENT_ID).merchantName(Globals.PAYPAL_MERCHANT_NAME).acceptCreditCards(false)
                    .merchantPrivacyPolicyUri(Uri.parse("https://www.example.com/privacy"))
                    .merchantUserAgreementUri(Uri.parse("https://www.example.com/legal"));
        } else {
            CONFIG_ENVIRONMENT = PayPalConfiguration.ENVIRONMENT_PRODUCTION;
            CONFIG_CLIENT_ID = Globals.PRODUCTION_PAYPAL_ID;
            config = new PayPalConfiguration()
                    .environment(CONFIG_ENVIRONMENT)
                    .clientId(CONFIG_CLIENT_ID).merchantName(Globals.PAYPAL_MERCHANT_NAME).acceptCreditCards(false)
                    .merchantPrivacyPolicyUri(Uri.parse("https://www.example.com/privacy"))
                    .merchantUserAgreementUri(Uri.parse("https://www.example.com/legal"));
        }

        // Starts PayPalService with the configuration. onDestroyView stops it, so the service
        // lives as long as this view.
        Intent intent = new Intent(mContext, PayPalService.class);
        intent.putExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION, config);

        getActivity().startService(intent);

        // A fresh set is built on each setup, so the brand list is never added to the previous
        // set.
        paymentBrands = new LinkedHashSet<String>();

        paymentBrands.add("VISA");
        paymentBrands.add("MASTER");
        paymentBrands.add("AMEX");
        paymentBrands.add("DISCOVER");
        paymentBrands.add("MAESTRO");

        // checkoutId is still empty here. The token callback replaces these settings before
        // CheckoutActivity starts.
        checkoutSettings = new CheckoutSettings(checkoutId, paymentBrands);
        // Empty lists let both adapters be attached right away. parseGetOrderConfigService later
        // swaps in the server lists.
        shippingMethodDataList = new ArrayList<>();
        paymentMethodDataList = new ArrayList<>();
        ll_ship_to = view.findViewById(R.id.ll_ship_to);
        card_view_PaymentMethod = view.findViewById(R.id.card_view_PaymentMethod);
        ll_add_new_address = (LinearLayout) view.findViewById(R.id.ll_add_new_address);
        ll_edit_address_checkout = (LinearLayout) view.findViewById(R.id.ll_edit_address_checkout);
        tv_ship_to_lbl = view.findViewById(R.id.tv_ship_to_lbl);
        tv_shippingAddress = view.findViewById(R.id.tv_shippingAddress);

        ll_bill_to = view.findViewById(R.id.ll_bill_to);
        ll_edit_billing_address_checkout = view.findViewById(R.id.ll_edit_billing_address_checkout);
        tv_bill_to_lbl = view.findViewById(R.id.tv_bill_to_lbl);
        tv_BillingAddress = view.findViewById(R.id.tv_BillingAddress);

        ll_checkout_details = (LinearLayout) view.findViewById(R.id.ll_checkout_details);

        recyclerviewShippingMethod = view.findViewById(R.id.recyclerviewShippingMethod);
        recyclerviewPaymentMethod = view.findViewById(R.id.recyclerviewPaymentMethod);

        linearLayoutManagerPaymentMethod = new LinearLayoutManager(getActivity().getBaseContext());
        linearLayoutManagerShippingMethod = new LinearLayoutManager(getActivity().getBaseContext());

        recyclerviewShippingMethod.setLayoutManager(linearLayoutManagerPaymentMethod);
        recyclerviewShippingMethod.setItemAnimator(new DefaultItemAnimator());
        recyclerviewShippingMethod.setHasFixedSize(true);

        // Auto-measure lets the payment list wrap its items inside the scrolling layout instead of
        // taking a fixed height.
        linearLayoutManagerShippingMethod.setAutoMeasureEnabled(true);
        recyclerviewPaymentMethod.setLayoutManager(linearLayoutManagerShippingMethod);
        recyclerviewPaymentMethod.setItemAnimator(new DefaultItemAnimator());

        tv_sub_total_value = (TextView) view.findViewById(R.id.tv_sub_total_value);
        tv_tax_key_value = (TextView) view.findViewById(R.id.tv_tax_key_value);
        tv_Shipping_Cost_value = (TextView) view.findViewById(R.id.tv_Shipping_Cost_value);
        tv_COD_Surcharge_value = (TextView) view.findViewById(R.id.tv_COD_Surcharge_value);
        tv_discount_value = (TextView) view.findViewById(R.id.tv_discount_value);
        tv_total_value = (TextView) view.findViewById(R.id.tv_total_value);

        tv_sub_total_key = (TextView) view.findViewById(R.id.tv_sub_total_key);
        tv_tax_key = (TextView) view.findViewById(R.id.tv_tax_key);
        tv_Shipping_Cost_key = (TextView) view.findViewById(R.id.tv_Shipping_Cost_key);
        tv_COD_Surcharge_key = (TextView) view.findViewById(R.id.tv_COD_Surcharge_key);
        tv_discount_key = (TextView) view.findViewById(R.id.tv_discount_key);
        tv_total_key = (TextView) view.findViewById(R.id.tv_total_key);

        /*Shipping Address view declaration*/
        tv_title_of_shipping_name = (TextView) view.findViewById(R.id.tv_shipping_title);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_street = (TextView) view.findViewById(R.id.tv_street);
        tv_currency_flag_shipping_address = view.findViewById(R.id.tv_currency_flag_shipping_address);
        tv_city = (TextView) view.findViewById(R.id.tv_shipping_city);
        tv_country = (TextView) view.findViewById(R.id.tv_shipping_country);
        tv_phone = (TextView) view.findViewById(R.id.tv_phone);
        tv_email = (TextView) view.findViewById(R.id.tv_email);
        /*Shipping Address view declaration*/

        /*Billing Address view declaration*/
        tv_title_of_billing_name = (TextView) view.findViewById(R.id.tv_billing_title);
        tv_nameBillingAddress = (TextView) view.findViewById(R.id.tv_nameBillingAddress);
        tv_streetBillingAddress = (TextView) view.findViewById(R.id.tv_streetBillingAddress);
        tv_cityBillingAddress = (TextView) view.findViewById(R.id.tv_shipping_cityBillingAddress);
        tv_currency_flag_billing_address = view.findViewById(R.id.tv_currency_flag_billing_address);
        tv_countryBillingAddress = (TextView) view.findViewById(R.id.tv_shipping_countryBillingAddress);
        tv_phoneBillingAddress = (TextView) view.findViewById(R.id.tv_phoneBillingAddress);
        tv_emailBillingAddress = (TextView) view.findViewById(R.id.tv_emailBillingAddress);
        /*Billing Address view declaration*/

        /*coupon code view declaration*/
        ll_coupon = (LinearLayout) view.findViewById(R.id.ll_coupon);
        bt_apply = (Button) view.findViewById(R.id.bt_apply);
        tv_apply_coupon = (TextView) view.findViewById(R.id.tv_apply_coupon);
        edt_coupon_code = (EditText) view.findViewById(R.id.edt_coupon_code);
        tv_coupon_code_error = (TextView) view.findViewById(R.id.tv_coupon_code_error);
        /*coupon code view declaration*/

        tv_title_of_billing_name = (TextView) view.findViewById(R.id.tv_billing_title);

        // Placeholder adapters on empty lists, so the recyclers have an adapter before the first
        // reply arrives.
        shippingMethodRecyclerAdapter = new ShippingMethodRecyclerAdapter(mContext, shippingMethodDataList);
        shippingMethodRecyclerAdapter.setHomeActivitiesList(getActivity(), this);
        recyclerviewShippingMethod.setAdapter(shippingMethodRecyclerAdapter);

        paymentMethodRecyclerAdapter = new PaymentMethodRecyclerAdapter(mContext, paymentMethodDataList);
        paymentMethodRecyclerAdapter.setHomeActivitiesList(getActivity(), this);
        recyclerviewPaymentMethod.setAdapter(paymentMethodRecyclerAdapter);

        btnCheckout = (Button) view.findViewById(R.id.btnCheckout);
        ll_discount = (LinearLayout) view.findViewById(R.id.ll_discount);
        view_discount = view.findViewById(R.id.view_discount);

        // The superclass hook runs only after every view field is bound.
        super.initializeComponents(view, savedInstanceState);
    }//end initializeComponents()

    /**
     * Binds labels and listeners, then starts loading. setShippingAddress fills the address views,
     * and get_order_config posts that address to fetch methods and totals.
     */
    @Override
    public void bindEvents(View view) {
        if (Globals.isGTMEnable) {
            googleTagManager.setScreenName(ScreenName.CheckoutSummary, ScreenClass.Checkout);
        }
        // This points at the list held by AppController, not a copy. placeOrder uses its size as
        // the item count for OneSignal tags.
        cartProductDataList = AppController.getInstance().cartProductDataList;

        // In right-to-left layouts the ship-to and bill-to labels and summaries are right-aligned.
        if (AppController.getInstance().isRTLLayout()) {
            tv_ship_to_lbl.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            tv_shippingAddress.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

            tv_bill_to_lbl.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            tv_BillingAddress.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        }
        // Labels come from getKeyFromValue with translation keys, not from Android string
        // resources.
        tv_ship_to_lbl.setText(AppController.getInstance().getKeyFromValue("k_ship_to"));
        tv_bill_to_lbl.setText(AppController.getInstance().getKeyFromValue("k_bill_to"));

        tv_shippingAddress.setText("");
        tv_BillingAddress.setText("");
        // The progress dialog appears before any request is sent and stays up until one of the
        // close paths listed on its field runs.
        progressViewDialog = new ProgressViewDialog();
        progressViewDialog.showDialog((Activity) mContext);
        // Must be set before get_order_config, which puts it into the shipping address JSON and
        // the request.
        customer_email = userSessionManager.getUserEmailId();
        /*Call for get shipping, payment method list and fee calculation*/
        ll_edit_address_checkout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                gotoMyAddressFragment(true, false);
            }
        });

        ll_add_new_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                gotoAddMyAddressFragment();
            }
        });

        // Opens the same address list, with isShippingSelectedAddress false.
        ll_edit_billing_address_checkout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                gotoMyAddressFragment(false, true);
            }
        });

        // Both buttons take the shared large-button background. get_order_config overrides the
        // checkout button with a gray one when there is no address.
        bt_apply.setBackground(AppController.getInstance().getBigButtonBackground());
        btnCheckout.setBackground(AppController.getInstance().getBigButtonBackground());
        tv_apply_coupon.setText(AppController.getInstance().getKeyFromValue("k_apply_coupon"));
        bt_apply.setText(AppController.getInstance().getKeyFromValue("k_apply"));
        edt_coupon_code.setHint(AppController.getInstance().getKeyFromValue("k_enter_a_coupon_code"));
        tv_sub_total_key.setText(AppController.getInstance().getKeyFromValue("k_subtotal"));
        tv_Shipping_Cost_key.setText(AppController.getInstance().getKeyFromValue("k_shipping_costs"));
        tv_COD_Surcharge_key.setText(AppController.getInstance().getKeyFromValue("k_cod_surcharge"));
        tv_discount_key.setText(AppController.getInstance().getKeyFromValue("k_discount"));
        tv_total_key.setText(AppController.getInstance().getKeyFromValue("k_total"));
        tv_tax_key.setText(AppController.getInstance().getKeyFromValue("k_tax"));
        btnCheckout.setText(AppController.getInstance().getKeyFromValue("k_buy_now"));
        ll_add_new_address.setBackground(AppController.getInstance().getBigButtonBackground());

        // Runs before get_order_config. When the address is null it closes the progress dialog and
        // shows the details, because the order config reply may not be enough to close it.
        setShippingAddress();

        try {
            // get_order_config declares JSONException from building the address JSON. Here that
            // exception is only printed.
            get_order_config();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // An empty or blank code shows a warning and sends nothing. Otherwise the trimmed code is
        // submitted.
        bt_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!edt_coupon_code.getText().toString().trim().equals("")) {
                    applyCouponCode(edt_coupon_code.getText().toString().trim());
                } else {
                    new WarningDialog().showDialog(getActivity(), AppController.getInstance().getKeyFromValue("k_warning"), AppController.getInstance().getKeyFromValue("k_please_enter_coupon_code"));
                }
            }
        });

        // Validates in order: an address must exist, the payment list must not be empty, and a
        // payment method must be selected. It then dispatches on the method code.
        btnCheckout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WarningDialog warningDialog = new WarningDialog();
                if (myShippingAddressData == null) {
                    warningDialog.showDialog(getActivity(), AppController.getInstance().getKeyFromValue("k_warning"), AppController.getInstance().getKeyFromValue("k_please_select_address"));
                } else {
                    // An index of -1 means no payment method is selected. The empty list and the
                    // missing selection show the same warning.
                    if (paymentMethodDataList.size() > 0) {
                        if (paymentMethodRecyclerAdapter.mSelectedItem != -1) {
                            // Reads the method code and content text from the adapter's own list
                            // at the selected index, not from paymentMethodDataList.
                            payment_method = paymentMethodRecyclerAdapter.paymentMethodDatas.get(paymentMethodRecyclerAdapter.mSelectedItem).getPayment_method();
                            ContentMsg = paymentMethodRecyclerAdapter.paymentMethodDatas.get(paymentMethodRecyclerAdapter.mSelectedItem).getContent();
                            if (TextUtils.isEmpty(ContentMsg)) {
                                ContentMsg = "";
                            }
                            // "transfer_mobile" goes to the PayPal flow and "hyperpay_mobile" to
                            // the HyperPay token flow. "telr_mobile" and every other code call
                            // placeOrder directly, and for Telr the payment page opens from
                            // placeOrder's reply, because it needs the order number.
                            if (payment_method.equals("transfer_mobile")) {

                                /*Send buy now request to paypal server*/
                                onBuyPressed(view);

                            } else if (payment_method.equals("hyperpay_mobile")) {

                                try {

                                    // grandTotal is a Number, so it goes through its string form:
                                    // an Integer 0 becomes "0" and then 0.0, and a Double 120.5
                                    // stays 120.5.
                                    Double gTotal = Double.parseDouble(String.valueOf(grandTotal));


                                    // Requests a HyperPay checkout id for the total, the store
                                    // country and the customer email. A reply then opens
                                    // CheckoutActivity with request code 242, which
                                    // onActivityResult handles.
                                    GetHyperPayTokenService.getHyperPayTokenService(mContext, gTotal, StoreViewManager.getStoreViewCallBack().getStoreConfig().getCountry_code(), customer_email, new APICallback() {
                                        @Override
                                        public void onResponse(JSONArray jsonArray, String message) {

                                        }

                                        @Override
                                        public void onResponse(JSONObject jsonObject, String message) {
                                            try {

                                                // A reply without "id" throws JSONException. The
                                                // exception is only printed, and the checkout
                                                // activity is not opened.
                                                checkoutId = jsonObject.getString("id");
                                                checkoutSettings = new CheckoutSettings(checkoutId, paymentBrands);
                                                Intent intent = new Intent(mContext, CheckoutActivity.class);
                                                intent.putExtra(CheckoutActivity.EXTRA_CHECKOUT_SETTINGS, checkoutSettings);
                                                startActivityForResult(intent, 242);

                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        // A token failure does nothing, so no dialog or message
                                        // appears and the user can press buy again.
                                        @Override
                                        public void onFailure(String onFailure) {

                                        }
                                    });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else if (payment_method.equals("telr_mobile")) {
                                /*Send Place order request to server*/
                                placeOrder();

                            } else {
                                /*Send Place order request to server*/
                                placeOrder();
                            }

                            // Tracking runs as soon as a flow has been started, before any gateway
                            // result or order number exists.
                            new EventTracker().EventTracking(EventTracker.BuyNow);
                            if (Globals.isGTMEnable) {

                                // The same total string conversion is used for the GTM checkout
                                // event.
                                Double gTotal = Double.parseDouble(String.valueOf(grandTotal));
                                googleTagManager.trackGTMCheckout(coupon, gTotal);
                            }

                        } else {
                            warningDialog.showDialog(getActivity(), AppController.getInstance().getKeyFromValue("k_warning"), AppController.getInstance().getKeyFromValue("k_please_select_payment_method"));
                        }
                    } else {
                        warningDialog.showDialog(getActivity(), AppController.getInstance().getKeyFromValue("k_warning"), AppController.getInstance().getKeyFromValue("k_please_select_payment_method"));
                    }
                }

            }
        });
        // The superclass bindEvents runs after all listeners are set.
        super.bindEvents(view);
    }//end bindEvents()

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }//end onAttach()


    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
    }//end of onResume()

    /**
     * Stops the PayPalService started in initializeComponents before the view is torn down.
     */
    @Override
    public void onDestroyView() {
        getActivity().stopService(new Intent(getActivity(), PayPalService.class));
        super.onDestroyView();


    }

    /**
     * Writes the six amounts to the totals views. getCurrency_codePrice formats the subtotal, tax,
     * COD and total, while shipping and discount have their own display rules.
     */
    public void setCartItemPrice(Number subTotalValue, Number shippingValue, Number codValue, Number discountValue, Number totalValue, Number taxValue) {

        // In right-to-left layouts the amount column is aligned left so it sits opposite the
        // right-aligned labels.
        if (AppController.getInstance().isRTLLayout()) {
            tv_sub_total_value.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            tv_Shipping_Cost_value.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            tv_COD_Surcharge_value.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            tv_discount_value.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            tv_total_value.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        }

        tv_sub_total_value.setText(getCurrency_codePrice(subTotalValue));
        tv_tax_key_value.setText(getCurrency_codePrice(taxValue));
        tv_COD_Surcharge_value.setText(getCurrency_codePrice(codValue));

        try {
            // Shipping is compared after intValue truncation: 12.5 becomes 12 and shows the
            // formatted price, while 0 shows the translated free label in green.
            if (shippingValue.intValue() > 0) {
                tv_Shipping_Cost_value.setTextColor(mContext.getResources().getColor(R.color.text_header_color));
                tv_Shipping_Cost_value.setText(getCurrency_codePrice(shippingValue));
            } else {
                tv_Shipping_Cost_value.setTextColor(mContext.getResources().getColor(R.color.green));
                tv_Shipping_Cost_value.setText(AppController.getInstance().getKeyFromValue("k_free"));
            }

            // The discount row shows in both branches. Only the color changes: red for a nonzero
            // discount, header color for zero.
            if (discountValue.intValue() != 0) {
                view_discount.setVisibility(View.VISIBLE);
                ll_discount.setVisibility(View.VISIBLE);
                tv_discount_value.setTextColor(mContext.getResources().getColor(R.color.red));

            } else {
                view_discount.setVisibility(View.VISIBLE);
                ll_discount.setVisibility(View.VISIBLE);
                tv_discount_value.setTextColor(mContext.getResources().getColor(R.color.text_header_color));

            }
            // The discount text is assembled by hand from " - ", the store's currency display
            // value and the raw Number, so 5 reads as the currency followed by 5.
            tv_discount_value.setText(" - " + StoreViewManager.getStoreViewCallBack().getStoreConfig().getCurrency_display_value() + " " + discountValue);
        } catch (Exception e) {
        }

        // This sits outside the try, so the grand total is still written when the block above
        // throws and the exception is swallowed.
        tv_total_value.setText(getCurrency_codePrice(totalValue));
    }

    /****************************************************************************/
    /*****paypal integration start*****/
    public void onBuyPressed(View pressed) {


        // Sends grandTotal as a string with the store country to get the USD amount. The reply
        // builds the PayPal payment and opens PaymentActivity with REQUEST_CODE_PAYMENT.
        GetPaypalAmountService.getPaypalAmountService(mContext, String.valueOf(grandTotal), StoreViewManager.getStoreViewCallBack().getStoreConfig().getCountry_code(), new APICallback() {
            @Override
            public void onResponse(JSONArray jsonArray, String message) {

            }

            @Override
            public void onResponse(JSONObject jsonObject, String message) {
                try {
                    // price_usd is the server's conversion of grandTotal, and the PayPal payment
                    // is built in USD from it. getStuffToBuy wraps it with BigDecimal.valueOf,
                    // which keeps the digits as written, so 10.1 stays 10.1.
                    double gTotal = Double.parseDouble(jsonObject.getString("price_usd"));
                    // PAYMENT_INTENT_SALE requests an immediate capture. getStuffToBuy returns
                    // null when the cart manager's list is empty.
                    PayPalPayment thingToBuy = getStuffToBuy(gTotal, PayPalPayment.PAYMENT_INTENT_SALE);
                    Intent intent = new Intent(getActivity(), PaymentActivity.class);
                    intent.putExtra(PaymentActivity.EXTRA_PAYMENT, thingToBuy);
                    // The configuration goes with the payment so PaymentActivity uses the same
                    // environment and client id as the started service.
                    intent.putExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION, config);
                    startActivityForResult(intent, REQUEST_CODE_PAYMENT);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // A failed amount conversion is ignored, so PayPal is never opened and no message
            // appears.
            @Override
            public void onFailure(String message) {

            }
        });
    }

    /**  Our products ************/
    private PayPalPayment getStuffToBuy(double gTotal, String paymentIntent) {
        // Reads the cart from CartManger, not from the AppController list that placeOrder counts.
        int quantity = 1;
        List<CartProductData> cartProductDataList;
        cartProductDataList = CartManger.getInstance(mContext).getResponse_cart().getCart();
        PayPalPayment payment = null;
        try {
            if (cartProductDataList.size() != 0) {
                // the whole converted total is sent as a single item
                items = new PayPalItem[1];
                // The loop runs once. The single item takes the first product's name and id, with
                // quantity 1 and the full USD total as its price.
                for (int j = 0; j < 1; j++) {
                    // Example: a gTotal of 25.5 gives one item priced 25.5, so getItemTotal below
                    // also returns 25.5.
                    items[j] = new PayPalItem(cartProductDataList.get(j).getProduct_name(), quantity, BigDecimal.valueOf(gTotal), "USD", String.valueOf(cartProductDataList.get(j).getProduct_id()));
                }
                BigDecimal subtotal = PayPalItem.getItemTotal(items);
                // Shipping and tax are zero because the converted total already includes them, so
                // total equals subtotal.
                BigDecimal shipping = new BigDecimal(0);
                BigDecimal tax = new BigDecimal(0);
                BigDecimal total = subtotal.add(shipping).add(tax);
                PayPalPaymentDetails paymentDetails = new PayPalPaymentDetails(shipping, subtotal, tax);
                String appName = getString(R.string.app_name);
                // The payment is described by the app name, and its amount is the single item's
                // total in USD.
                payment = new PayPalPayment(total, "USD", "" + appName, paymentIntent);
                payment.items(items).paymentDetails(paymentDetails);

                addAppProvidedShippingAddress(payment);
                payment.custom("This is text that will be associated with the payment that the app can use.");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return payment;
    }

    /**
     * Create an appProvidedShippingAddress and set it in payment object.
     */
    private void addAppProvidedShippingAddress(PayPalPayment paymentParam) {
        // The address comes from MyAddressManager, not from myShippingAddressData. When it holds
        // none, the payment carries no shipping address.
        if (MyAddressManager.getInstance().getMyAddressData() != null) {
            MyAddressData data = MyAddressManager.getInstance().getMyAddressData();

            // Prefix and first name are joined without a space, and state is sent empty.
            ShippingAddress shippingAddress = new ShippingAddress().recipientName(data.getPrefix() + data.getFirstname() + " " + data.getLastname()) // Full name
                    .line1("" + data.getStreet())
                    .city("" + data.getCity())
                    .state("")
                    .postalCode("" + data.getZip())
                    .countryCode("" + StoreViewManager.getStoreViewCallBack().getStoreConfig().getCountry_code());
            paymentParam.providedShippingAddress(shippingAddress);
        }
    }

    private void sendAuthorizationToServer(PayPalAuthorization authorization) {
    }
    /*****paypal integration End*****/
    /****************************************************************************/

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        /*TELR PAYMENT INTEGRATION */
        if (requestCode == REQUEST_CODE_TELR_PAYMENT) {
            // The three TelrWebView result codes are success, error and back-arrow cancel. All
            // three read the status from the "paymentResponse" extra.
            if (resultCode == TelrWebView.RESULT_OK) {
                Log.d("checkout_telr", "TelrWebView.RESULT_OK");
                StatusResponse status = data.getParcelableExtra("paymentResponse");
                // The Telr trace becomes the payment proof, and success passes contact_config with
                // isPayment true.
                payment_proof = status.getTrace();
                updateOrderStatus(status, orderID, contact_config, true, null);
            } else if (resultCode == TelrWebView.RESULT_ERROR) {
                Log.d("checkout_telr", "TelrWebView.RESULT_ERROR");
                StatusResponse status = data.getParcelableExtra("paymentResponse");
                // The error and cancel branches both report the status with an empty contact
                // config and isPayment false.
                updateOrderStatus(status, orderID, "", false, null);
            } else if (resultCode == TelrWebView.RESULT_CANCELED_backArrow) {
                Log.d("checkout_telr", "TelrWebView.RESULT_CANCELED_backArrow");
                StatusResponse status = data.getParcelableExtra("paymentResponse");
                updateOrderStatus(status, orderID, "", false, null);
            }
        }
        /*TELR PAYMENT INTEGRATION END*/
        if (requestCode == REQUEST_CODE_PAYMENT && resultCode == Activity.RESULT_OK) {
            PaymentConfirmation confirmation = data.getParcelableExtra(PaymentActivity.EXTRA_RESULT_CONFIRMATION);
            payment_proof = confirmation.toJSONObject().toString();
            placeOrder();
        } else if (requestCode == 242 && resultCode == Activity.RESULT_OK) {
            GetHyperPayStatusService.getHyperPayStatusService(mContext, checkoutId, new APICallback() {
                @Override
                public void onResponse(JSONArray jsonArray, String message) {
                }

                @Override
                public void onResponse(JSONObject jsonObject, String message) {
                    payment_proof = checkoutId;
                    placeOrder();
                }

                @Override
                public void onFailure(String message) {
                    new WarningDialog().showDialog(getActivity(), "", message);
                }
            });
        }
    }

    /**
     * Reports the Telr status for the order and then always moves to the thank-you screen. The
     * giftDetails argument is not read, because the callback builds its own array.
     */
    private void updateOrderStatus(StatusResponse status, String orderId, String contactConfig, boolean isPayment, GiftDetail[] giftDetails) {
        UpdateTelrPaymentStatusService.updateTelrPaymentStatusService(getActivity(), orderId, payment_method, status, new APICallback() {
            @Override
            public void onResponse(JSONArray jsonArray, String message) {
                Log.d("checkout_debug", "a" + jsonArray.toString());

            }

            @Override
            public void onResponse(JSONObject jsonObject, String message) {
                Log.d("checkout_debug", "o" + jsonObject.toString());
                try {
                    // Gift details stay empty unless the Telr payment succeeded in a gifting
                    // checkout, and only then is "gift_details" parsed with Gson.
                    GiftDetail[] giftDetails = {};
                    if (isPayment && isFromGifting) {
                        Gson gson = new Gson();
                        // A missing "gift_details" array throws JSONException. The exception is
                        // only logged, and no navigation follows.
                        String giftDetailsJsonArrayStr = jsonObject.getJSONArray("gift_details").toString();
                        giftDetails = gson.fromJson(giftDetailsJsonArrayStr, GiftDetail[].class);
                    }
                    // Passes the contact_config field to the thank-you screen, not the
                    // contactConfig parameter.
                    gotoThankYouFragment("", orderId, contact_config, isPayment, giftDetails);

                } catch (JSONException e) {
                    Log.d("checkout_debug", "" + e.getMessage());
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(String message) {
                // A failed status update still reaches the thank-you screen, with isPayment false
                // and no gift details.
                gotoThankYouFragment("", orderId, contact_config, false, null);
            }
        });
    }

    /*Shipping Address Change region strat*/
    TextView tv_shippingAddress, tv_BillingAddress;

    /**
     * Sets the gravity of the shipping views for the layout direction, then fills them from
     * myShippingAddressData. With no address it closes the progress dialog and reveals the
     * details.
     */
    public void setShippingAddress() {
        try {
      /*Identify RTL Language*/
            if (AppController.getInstance().isRTLLayout()) {
                tv_title_of_shipping_name.setGravity(Gravity.RIGHT);
                tv_name.setGravity(Gravity.RIGHT);
                tv_street.setGravity(Gravity.RIGHT);
                tv_city.setGravity(Gravity.RIGHT);
                tv_country.setGravity(Gravity.RIGHT);
                tv_phone.setGravity(Gravity.RIGHT);
                tv_email.setGravity(Gravity.RIGHT);
            } else {
                tv_title_of_shipping_name.setGravity(Gravity.LEFT);
                tv_name.setGravity(Gravity.LEFT);
                tv_street.setGravity(Gravity.LEFT);
                tv_city.setGravity(Gravity.LEFT);
                tv_country.setGravity(Gravity.LEFT);
                tv_phone.setGravity(Gravity.LEFT);
                tv_email.setGravity(Gravity.LEFT);
            }

            if (myShippingAddressData != null) {
                // Keeps the selected id in step with the shown address, so the address list opens
                // with this address marked.
                selectedShippingAddressId = myShippingAddressData.getAddress_id();
                tv_title_of_shipping_name.setText(myShippingAddressData.getPrefix() + "");
                tv_name.setText(myShippingAddressData.getFirstname() + " " + myShippingAddressData.getLastname());
                tv_street.setText(myShippingAddressData.getStreet() + "");
                tv_city.setText(myShippingAddressData.getCity() + "");

                // Picasso loads the country flag URL into the image view, scaled to fit inside its
                // bounds.
                Picasso.with(mContext).load(myShippingAddressData.getCountry_flag()).fit().centerInside().into(tv_currency_flag_shipping_address);

                tv_country.setText(myShippingAddressData.getCountry_name() + "");
                tv_phone.setText(myShippingAddressData.getPhone() + "");
                tv_email.setVisibility(View.GONE);

                // The summary joins the prefix and first name without a space, puts street and
                // city on separate lines, and ends with country and zip separated by commas.
                String shippingAddress = myShippingAddressData.getPrefix() + myShippingAddressData.getFirstname() + " " + myShippingAddressData.getLastname() + ",\n" + myShippingAddressData.getStreet() + ",\n" + myShippingAddressData.getCity() + "," + myShippingAddressData.getCountry_name() + "," + myShippingAddressData.getZip();
                tv_shippingAddress.setText(shippingAddress);
            } else {
                // Without an address no method lists are shown yet, so the dialog closes here and
                // the details and button stay visible while the user adds an address.
                progressViewDialog.closeDialog();
                ll_checkout_details.setVisibility(View.VISIBLE);
                btnCheckout.setVisibility(View.VISIBLE);
            }
            if (Globals.isGTMEnable) {
                googleTagManager.setScreenName(ScreenName.CheckoutAddAddress, ScreenClass.Checkout);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /*Shipping Address Change end*/

    public void get_order_config() throws JSONException {

        // Stays empty when there is no address, and the empty object is still sent as both the
        // shipping and billing address.
        JSONObject shippingAddressJsonObject = new JSONObject();
        // With no address, the add-address button replaces the ship-to block, and the checkout
        // button turns gray with the add-address text.
        if (myShippingAddressData == null) {
            ll_ship_to.setVisibility(View.GONE);
            ll_add_new_address.setVisibility(View.VISIBLE);
            btnCheckout.setBackground(AppController.getInstance().setDrawableColor(R.color.gray, R.drawable.button_background));
            btnCheckout.setText(AppController.getInstance().getKeyFromValue("k_add_address_to_checkout"));
        } else {
            /*Prepair JSONObject for shipping Address*/
            ll_ship_to.setVisibility(View.VISIBLE);
            ll_add_new_address.setVisibility(View.GONE);
            btnCheckout.setBackground(AppController.getInstance().getBigButtonBackground());
            btnCheckout.setText(AppController.getInstance().getKeyFromValue("k_buy_now"));
            // First and last names are sent as one name string. Company and state are sent empty.
            shippingAddressJsonObject.put("name", myShippingAddressData.getFirstname() + " " + myShippingAddressData.getLastname());
            shippingAddressJsonObject.put("company", "");
            shippingAddressJsonObject.put("street", myShippingAddressData.getStreet());
            shippingAddressJsonObject.put("city", myShippingAddressData.getCity());
            shippingAddressJsonObject.put("state_name", "");
            shippingAddressJsonObject.put("zip", myShippingAddressData.getZip());
            // country_code comes from the store configuration, not from the address.
            shippingAddressJsonObject.put("country_code", StoreViewManager.getStoreViewCallBack().getStoreConfig().getCountry_code());
            shippingAddressJsonObject.put("phone", myShippingAddressData.getPhone());
            shippingAddressJsonObject.put("email", customer_email);
            // The coupon section is hidden whenever an address is present.
            ll_coupon.setVisibility(View.GONE);
        }


        // the shipping address is sent as the billing address as well
        GetOrderConfigService.getGetOrderConfigService(mContext, customer_email, shippingAddressJsonObject, shippingAddressJsonObject, new APICallback() {
            @Override
            public void onResponse(JSONArray jsonArray, String message) {
                Log.e("checkout_debug", "" + jsonArray.toString());
                // Only an array reply is parsed. An object reply is ignored, which leaves the
                // progress dialog open.
                parseGetOrderConfigService(jsonArray);

            }

            @Override
            public void onResponse(JSONObject jsonObject, String message) {

            }

            // Closes the dialog and shows the message only while the fragment is still attached,
            // since getActivity() is null after detach.
            @Override
            public void onFailure(String message) {
                Log.e("getGetOrderConfig", "message" + message);
                progressViewDialog.closeDialog();
                if (getActivity() != null) {
                    new WarningDialog().showDialog(getActivity(), "", message);
                }
            }
        });
    }

    /**
     * Stores the reply in the order config singleton, rebuilds both adapters, restores the
     * server-selected shipping method, selects the first payment method, redraws the totals and
     * saves that payment method.
     */
    private void parseGetOrderConfigService(JSONArray jsonArray) {
        try {
            GetOrderConfigResponseData.getInstance().setResponse_OrderConfig(jsonArray);

            shippingMethodDataList = GetOrderConfigResponseData.getInstance().getShippingMethod();
            paymentMethodDataList = GetOrderConfigResponseData.getInstance().getPaymentMethod();
            shippingMethodRecyclerAdapter = new ShippingMethodRecyclerAdapter(mContext, shippingMethodDataList);
            shippingMethodRecyclerAdapter.setHomeActivitiesList(getActivity(), this);
            recyclerviewShippingMethod.setAdapter(shippingMethodRecyclerAdapter);
            // Selects each shipping method flagged by the server. When more than one is flagged,
            // the last one wins.
            for (int i = 0; i < shippingMethodDataList.size(); i++) {
                if (shippingMethodDataList.get(i).isS_method_selected()) {
                    shippingMethodRecyclerAdapter.mSelectedItem = i;
                    shippingMethodRecyclerAdapter.setSelectedIndex(i);
                }
            }
            shippingMethodRecyclerAdapter.notifyDataSetChanged();
            paymentMethodRecyclerAdapter = new PaymentMethodRecyclerAdapter(mContext, paymentMethodDataList);
            paymentMethodRecyclerAdapter.setHomeActivitiesList(getActivity(), this);
            recyclerviewPaymentMethod.setAdapter(paymentMethodRecyclerAdapter);

            paymentMethodRecyclerAdapter.mSelectedItem = 0;
            paymentMethodRecyclerAdapter.setSelectedIndex(0);
            paymentMethodRecyclerAdapter.notifyDataSetChanged();

            Fee fee = GetOrderConfigResponseData.getInstance().getFeeData();
            subTotal = fee.getSubTotal();
            shippingCost = fee.getShippingHand();
            codSurcharge = fee.getCodFee();
            discount = fee.getDiscount();
            grandTotal = fee.getGrandTotal();
            appliedTax = fee.getTax();
            setCartItemPrice(subTotal, shippingCost, codSurcharge, discount, grandTotal, appliedTax);


            // The first payment method is saved to the server right away, and its reply refreshes
            // the totals a second time through parseSavePaymentMethod.
            if (paymentMethodDataList.size() > 0) {
                paymentMethodRecyclerAdapter.mSelectedItem = 0;
                paymentMethodRecyclerAdapter.notifyDataSetChanged();
                String payment_method_code = paymentMethodRecyclerAdapter.paymentMethodDatas.get(paymentMethodRecyclerAdapter.mSelectedItem).getPayment_method();
                card_view_PaymentMethod.setVisibility(View.VISIBLE);
                savePaymentMethod(payment_method_code);
            } else {
                // With no payment methods the whole payment card is hidden, and the buy button
                // warns if pressed.
                card_view_PaymentMethod.setVisibility(View.GONE);
            }
            progressViewDialog.closeDialog();
        } catch (Exception e) {
            Log.d("checkout_debug", "e" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Sends the chosen method code and carrier code. An array reply refreshes the payment methods
     * and totals, while failures and exceptions are ignored.
     */
    public void saveShippingMethod(String methodCode, String methodCarrierCode) {
        try {
            SaveShippingMethodService.getSaveShippingMethodService(mContext, methodCode, methodCarrierCode, new APICallback() {
                @Override
                public void onResponse(JSONArray jsonArray, String message) {
                    parseSaveShippingMethod(jsonArray);
                }

                @Override
                public void onResponse(JSONObject jsonObject, String message) {

                }

                @Override
                public void onFailure(String message) {

                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Rebuilds only the payment adapter and the totals. The shipping adapter keeps its current
     * selection.
     */
    private void parseSaveShippingMethod(JSONArray jsonArray) {
        try {
            GetOrderConfigResponseData.getInstance().setResponse_OrderConfig(jsonArray);
            paymentMethodDataList = GetOrderConfigResponseData.getInstance().getPaymentMethod();
            paymentMethodRecyclerAdapter = new PaymentMethodRecyclerAdapter(mContext, paymentMethodDataList);
            paymentMethodRecyclerAdapter.setHomeActivitiesList(getActivity(), this);
            recyclerviewPaymentMethod.setAdapter(paymentMethodRecyclerAdapter);
            Fee fee = GetOrderConfigResponseData.getInstance().getFeeData();
            subTotal = fee.getSubTotal();
            shippingCost = fee.getShippingHand();
            codSurcharge = fee.getCodFee();
            discount = fee.getDiscount();
            grandTotal = fee.getGrandTotal();
            appliedTax = fee.getTax();
            setCartItemPrice(subTotal, shippingCost, codSurcharge, discount, grandTotal, appliedTax);

        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * payment_method is updated before the request, so it already holds the new code while the
     * save is in flight. A failure shows the server's message.
     */
    public void savePaymentMethod(String PaymentMethodCode) {
        payment_method = PaymentMethodCode;
        try {
            // An array reply refreshes the totals. An object reply is ignored.
            SavePaymentMethodService.getSavePaymentMethodService(mContext, PaymentMethodCode, new APICallback() {
                @Override
                public void onResponse(JSONArray jsonArray, String message) {
                    parseSavePaymentMethod(jsonArray);
                }

                @Override
                public void onResponse(JSONObject jsonObject, String message) {

                }

                @Override
                public void onFailure(String message) {
                    if (getActivity() != null) {
                        new WarningDialog().showDialog(getActivity(), "", message);
                    }
                }
            });
        } catch (Exception e) {
        }
    }


    /**
     * Reveals the details and buy button before parsing the totals. If parsing throws, the catch
     * hides both again and closes the dialog.
     */
    private void parseSavePaymentMethod(JSONArray jsonArray) {
        try {
            progressViewDialog.closeDialog();
            ll_checkout_details.setVisibility(View.VISIBLE);
            btnCheckout.setVisibility(View.VISIBLE);

            GetOrderConfigResponseData.getInstance().setResponse_OrderConfig(jsonArray);
            Fee fee = GetOrderConfigResponseData.getInstance().getFeeData();
            subTotal = fee.getSubTotal();
            shippingCost = fee.getShippingHand();
            codSurcharge = fee.getCodFee();
            discount = fee.getDiscount();
            grandTotal = fee.getGrandTotal();
            appliedTax = fee.getTax();
            setCartItemPrice(subTotal, shippingCost, codSurcharge, discount, grandTotal, appliedTax);
        } catch (Exception e) {
            try {
                ll_checkout_details.setVisibility(View.GONE);
                btnCheckout.setVisibility(View.GONE);
                progressViewDialog.closeDialog();
                e.printStackTrace();
            } catch (Exception e1) {
                ll_checkout_details.setVisibility(View.GONE);
                btnCheckout.setVisibility(View.GONE);
                progressViewDialog.closeDialog();
                e1.printStackTrace();
            }
        }
    }

    /**
     * Re-reads payment_method from the adapter's current selection and sends email, method, proof
     * and OneSignal player id. An empty payment list makes this lookup throw.
     */
    public void placeOrder() {
        payment_method = paymentMethodRecyclerAdapter.paymentMethodDatas.get(paymentMethodRecyclerAdapter.mSelectedItem).getPayment_method();

        PlaceOrderService.getPlaceOrderService(mContext, customer_email, payment_method, payment_proof, player_id, new APICallback() {
            @Override
            public void onResponse(JSONArray jsonArray, String message) {

            }

            @Override
            public void onResponse(JSONObject jsonObject, String message) {
                try {
                    // Reset so a reply missing "contact_config" cannot carry over a previous
                    // value.
                    contact_config = "";

                    try {
                        // If "order_number" or "contact_config" is missing, the JSONException
                        // skips the tracking below. The finally block still runs, with orderID
                        // unchanged from before.
                        orderID = jsonObject.getString("order_number");
                        contact_config = jsonObject.getString("contact_config");

                        EventTracker eventTracker = new EventTracker();
                        eventTracker.RevenueTracking(grandTotal, EventTracker.Revenue);

                        Double gTotal = Double.parseDouble(String.valueOf(grandTotal));
                        // Tags are updated only when the cart list has items, since the item count
                        // comes from its size.
                        if (cartProductDataList.size() > 0) {
                            eventTracker.setPurchaseAndItemPurchased(gTotal, cartProductDataList.size(), new GetOneSignalTags() {
                                @Override
                                public void setTags(JSONObject tags) {
                                    // Add this order to the totals already stored in the OneSignal tags
                                    EventTracker eventTracker = new EventTracker();
                                    // Missing tags count as zero. Example: stored tags of 100.0
                                    // spent and 3 items, plus an order of 50 with 2 cart items,
                                    // are tracked as 150.0 and 5.
                                    double purchaseTagPrice = 0.0;
                                    int itemsTagPurchased = 0;
                                    try {
                                        if (!tags.isNull("amount_spent")) {
                                            purchaseTagPrice = Double.parseDouble(tags.getString("amount_spent"));
                                        } else {
                                            purchaseTagPrice = 0.0;
                                        }
                                        if (!tags.isNull("items_purchased")) {
                                            itemsTagPurchased = Integer.parseInt(tags.getString("items_purchased"));
                                        } else {
                                            itemsTagPurchased = 0;
                                        }
                                        eventTracker.trackPurchase(gTotal + purchaseTagPrice);
                                        eventTracker.trackItemPurchase((cartProductDataList.size() + itemsTagPurchased));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                            });
                        }
                        if (Globals.isGTMEnable) {
                            googleTagManager.trackGTMBuyNow(payment_method, coupon, grandTotal, shippingCost, appliedTax, orderID);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } finally {
                        /*-------makeTelrDataProper------*/
                        try {
                            // Runs whether or not the reply parsed. Telr opens its payment page
                            // with the order number as the cart id, and every other method goes
                            // straight to the thank-you screen.
                            if (payment_method.equals("telr_mobile")) {
                                telrPaymentRequest(getMobileRequest());
                            } else {
                                gotoThankYouFragment("", orderID, contact_config, true, null);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        /*-------------telr end---------*/
                    }
                } finally {
                    // The outer finally records the GTM transaction even when the inner block
                    // threw. It uses a new local GoogleTagManager configured with the context, not
                    // the field.
                    if (Globals.isGTMEnable) {
                        GoogleTagManager googleTagManager = new GoogleTagManager();
                        googleTagManager.Config(mContext);
                        googleTagManager.trackGTMTransaction(coupon, grandTotal, appliedTax, shippingCost, orderID);
                    }
                }
            }

            // A failed order placement is ignored, so the user stays on this screen with no
            // message.
            @Override
            public void onFailure(String message) {

            }
        });
    }


    /**
     * Submits the coupon code. An array reply refreshes the totals, shows the server message under
     * the field and tracks a successful coupon event, while failures are ignored.
     */
    public void applyCouponCode(String code) {


        SetCouponService.getSetCouponService(mContext, code, new APICallback() {
            @Override
            public void onResponse(JSONArray jsonArray, String message) {
                parseSetCouponCode(jsonArray);
                tv_coupon_code_error.setVisibility(View.VISIBLE);
                tv_coupon_code_error.setText("" + message);
                EventTracker eventTracker = new EventTracker();
                eventTracker.EventTracking(EventTracker.SuccessfulCouponCodeApplied);
            }

            @Override
            public void onResponse(JSONObject jsonObject, String message) {

            }

            @Override
            public void onFailure(String message) {

            }
        });
    }

    /**
     * Like the other parse methods, it overwrites all six fee fields from the singleton before
     * redrawing, so grandTotal includes the coupon discount for the next payment.
     */
    private void parseSetCouponCode(JSONArray jsonArray) {
        try {
            GetOrderConfigResponseData.getInstance().setResponse_OrderConfig(jsonArray);
            Fee fee = GetOrderConfigResponseData.getInstance().getFeeData();
            subTotal = fee.getSubTotal();
            shippingCost = fee.getShippingHand();
            codSurcharge = fee.getCodFee();
            discount = fee.getDiscount();
            grandTotal = fee.getGrandTotal();
            appliedTax = fee.getTax();
            setCartItemPrice(subTotal, shippingCost, codSurcharge, discount, grandTotal, appliedTax);
        } catch (Exception e) {
            try {

                e.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

    }

    /**
     * Replaces the current screen with the thank-you fragment. requireNonNull throws if the
     * fragment is already detached when a late callback arrives.
     */
    public void gotoThankYouFragment(String message, String orderID, String response, boolean isPayment, GiftDetail[] giftDetails) {
        String toolBarTitle = getString(R.string.title_thank_you);
        Bundle bundle = new Bundle();
        ThankYouFragment fragment = new ThankYouFragment();
        FragmentTransaction fragmentTransaction = Objects.requireNonNull(getActivity()).getSupportFragmentManager().beginTransaction();
        if (fragment != null) {
            bundle.putString("message", message);
            bundle.putString("orderID", orderID);
            bundle.putString("response", response);
            bundle.putBoolean("isPayment", isPayment);
            // giftDetails may be null, and the thank-you fragment receives it as it is.
            bundle.putParcelableArray("giftingDetails", giftDetails);
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            fragment.setArguments(bundle);
            fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
            // The transaction is added to the back stack, so back navigation returns to this
            // checkout screen.
            fragmentTransaction.replace(R.id.container_body, fragment, "ThankYouFragment");
            fragmentTransaction.addToBackStack("ThankYouFragment");
            fragmentTransaction.commit();
            Objects.requireNonNull(((MainActivity) getActivity()).getSupportActionBar()).setTitle(toolBarTitle);
        }
    }

    /*Telr PAYMENT GATEWAY INTEGRATION*/

    public void telrPaymentRequest(MobileRequest mobileRequest) {
        // Opens the Telr web page with the request, the success and failure activity class names
        // and the security flag. The result returns to onActivityResult under
        // REQUEST_CODE_TELR_PAYMENT.
        Intent telrIntent = new Intent(getActivity(), TelrWebView.class);
        telrIntent.putExtra("com.telr.mobile.sdk.MESSAGE", mobileRequest);
        telrIntent.putExtra("successClass", "com.pellemex.android.SuccessTransationActivity");
        telrIntent.putExtra("failedClass", "com.pellemex.android.FailedTransationActivity");
        telrIntent.putExtra("securityEnabled", isSecurityEnabled);
        startActivityForResult(telrIntent, REQUEST_CODE_TELR_PAYMENT);
    }

    /**
     * Builds the Telr request from the store credentials, device data, session app data, the
     * transaction and a billing block. The billing block is filled from the shipping address.
     */
    private MobileRequest getMobileRequest() {
        // Create Mobile Request Object
        MobileRequest mobileRequest = new MobileRequest();
        // Store ID and Autherisation Key
        mobileRequest.setStore(STORE_ID);
        // The Telr key sits next to the store id so the gateway can authorize the request.
        mobileRequest.setKey(KEY);
        // Create Device Object
        Device device = new Device();
        // The device id is the Android ID, and the type is the readable model name from
        // getDeviceName.
        device.setId(getDeviceId());
        device.setType(getDeviceName());
        mobileRequest.setDevice(device);
        // Create App Object
        App app = new App();

        // The client id from the session is used as both the app id and the app user.
        app.setId(userSessionManager.getClientId());
        app.setName(userSessionManager.getUserName());
        app.setUser(userSessionManager.getClientId());
        app.setVersion("1");
        mobileRequest.setApp(app);
        // Create Transation Object
        Tran tran = new Tran();
        // Telr expects the test flag as a string, so "1" or "0" follows the same sandbox switch as
        // PayPal and HyperPay.
        if (Globals.isSandbox) {
            tran.setTest("1"); // Test mode: 1; Live mode: 0
        } else {
            tran.setTest("0"); // Test mode: 1; Live mode: 0
        }
        tran.setType("PAYPAGE");
        tran.setClazz("auth");
        // The cart id is the order number, which is why this request is only built inside
        // placeOrder's reply.
        tran.setCartid(orderID);
        tran.setDescription("Sale 13");
        tran.setCurrency(StoreViewManager.getStoreViewCallBack().getStoreConfig().getCurrency_code());
        Log.d("checkout_debug", "" + StoreViewManager.getStoreViewCallBack().getStoreConfig().getCurrency_display_value());
        // The amount is grandTotal's string form, for example "120.5" for a Double of 120.5.
        tran.setAmount(String.valueOf(grandTotal));
        mobileRequest.setTran(tran);

        Billing billing = new Billing();
        Address address = new Address();
        // City, country code, street and zip come from myShippingAddressData, so it must be
        // non-null here.
        address.setCity(myShippingAddressData.getCity());
        address.setCountry(myShippingAddressData.getCountry_code());
        Log.d("checkout_debug", myShippingAddressData.getCountry_code());
        address.setRegion("dubai");
        address.setLine1(myShippingAddressData.getStreet());
        address.setLine2("");
        address.setLine3("");
        address.setZip(myShippingAddressData.getZip());
        billing.setAddress(address);

        Name name = new Name();
        name.setFirst(myShippingAddressData.getFirstname());
        name.setLast(myShippingAddressData.getLastname());
        name.setTitle("");
        billing.setName(name);

        // Billing email comes from the address, not from customer_email.
        billing.setEmail(myShippingAddressData.getEmail());
        mobileRequest.setBilling(billing);

        return mobileRequest;
    }

    /** Returns the consumer friendly device name */
    public String getDeviceName() {
        // If the model already starts with the manufacturer it is used alone. Example: maker
        // "maker" and model "maker X1" give "Maker X1", while model "Z2" gives "Maker Z2".
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    /**
     * Uppercases the first letter after the start or after whitespace. Digits do not clear the
     * flag, so "foo bar 9x" becomes "Foo Bar 9X", and null or empty input is returned unchanged.
     */
    private static String capitalize(String str) {
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        char[] arr = str.toCharArray();
        boolean capitalizeNext = true;

        String phrase = "";
        for (char c : arr) {
            if (capitalizeNext && Character.isLetter(c)) {
                phrase += Character.toUpperCase(c);
                capitalizeNext = false;
                continue;
            } else if (Character.isWhitespace(c)) {
                capitalizeNext = true;
            }
            phrase += c;
        }

        return phrase;
    }

    /** Returns a unique device id */
    @SuppressLint("HardwareIds")
    public String getDeviceId() {
        // Reads the Android ID. A null or empty value becomes an empty string, so the Telr device
        // id is never null.
        String android_id = Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(android_id)) {
            android_id = "";
        }
        return android_id;
    }

    /*Telr PAYMENT GATEWAY INTEGRATION end*/

    public void gotoAddMyAddressFragment() {
        // Opens the add-address form as a first-time add, carrying the gifting flag. It is tagged
        // like the address list, so both share one back-stack name.
        String toolBarTitle = getString(R.string.title_add_my_address);
        AddNewAddressFragment fragment = new AddNewAddressFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFirstTimeAddAddress", true);
        bundle.putBoolean("isFromGifting", isFromGifting);
        fragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction = ((MainActivity) getActivity()).getSupportFragmentManager().beginTransaction();
        if (fragment != null) {
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            fragmentTransaction.replace(R.id.container_body, fragment, "MyAddressFragment");
            fragmentTransaction.addToBackStack("MyAddressFragment");
            fragmentTransaction.commit();
            ((MainActivity) getActivity()).getSupportActionBar().setTitle(toolBarTitle);
        }
    }

    /**
     * Starts and binds ConnectService for HyperPay. Binding is asynchronous, so binder stays null
     * until serviceConnection receives it.
     */
    @Override
    public void onStart() {
        super.onStart();
        Intent intent = new Intent(getActivity(), ConnectService.class);
        Objects.requireNonNull(getActivity()).startService(intent);
        mContext.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Undoes onStart in reverse order, so each start gets exactly one unbind and stop.
     */
    @Override
    public void onStop() {
        super.onStop();
        mContext.unbindService(serviceConnection);
        mContext.stopService(new Intent(mContext, ConnectService.class));
    }

    /**
     * On connect it keeps the binder and initializes the provider in TEST or LIVE mode from
     * Globals.isSandbox.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            binder = (IProviderBinder) iBinder;
            try {
                if (Globals.isSandbox) {
                    binder.initializeProvider(Connect.ProviderMode.TEST);
                } else {
                    binder.initializeProvider(Connect.ProviderMode.LIVE);
                }
            } catch (PaymentException ee) {
                // Error initializing provider.
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Cleared so nothing uses a binder from a service that has gone away.
            binder = null;
        }
    };

    /**
     * Only the subscription user id is kept, as player_id. The other status getters are called and
     * their results are not stored.
     */
    public void getOneSignalUserId() {
        OSPermissionSubscriptionState state = OneSignal.getPermissionSubscriptionState();
        state.getPermissionStatus().getEnabled();
        state.getSubscriptionStatus().getSubscribed();
        state.getSubscriptionStatus().getUserSubscriptionSetting();
        String userId = state.getSubscriptionStatus().getUserId();
        state.getSubscriptionStatus().getPushToken();
        player_id = userId;
    }

    /**
     * Opens the address list in checkout mode, passing the gifting flag, the shipping/billing
     * mode, the current address id and the address itself so the list can mark the current choice.
     */
    public void gotoMyAddressFragment(boolean isShippingSelectedAddress, boolean isBilling) {
        String toolBarTitle = getString(R.string.title_my_address);
        MyAddressFragment fragment = new MyAddressFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFromGifting", isFromGifting);
        FragmentTransaction fragmentTransaction = ((MainActivity) Objects.requireNonNull(getActivity())).getSupportFragmentManager().beginTransaction();
        if (fragment != null) {
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            bundle.putBoolean("isShippingSelectedAddress", isShippingSelectedAddress);
            bundle.putBoolean("didComeFromCheckout", true);
            bundle.putString("selectedShippingAddressId", selectedShippingAddressId);
            bundle.putParcelable("myShippingAddressData", myShippingAddressData);
            fragment.setArguments(bundle);
            fragmentTransaction.replace(R.id.container_body, fragment, "MyAddressFragment");
            fragmentTransaction.addToBackStack("MyAddressFragment");
            fragmentTransaction.commit();

            ((MainActivity) getActivity()).getSupportActionBar().setTitle(toolBarTitle);
        }
    }
}

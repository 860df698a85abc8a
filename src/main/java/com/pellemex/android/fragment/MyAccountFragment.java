/*
 * Builds the account dashboard screen: it inflates the layout, finds every label and value view,
 * fills the labels with localized text, and fills the greeting and contact details from the
 * inherited user session. bindEvents reads the view fields that initializeComponents assigns, so
 * it must run after them. For a logged-in user it asks GetRecentActivityService for recent
 * activity. The callback stores the reply in the RecentActivityManger singleton, then reads back
 * the last order and the default billing and shipping addresses to fill or hide the order and
 * address sections. The address-book edit icon swaps in MyAddressFragment through a back-stacked
 * transaction.
 */
package com.pellemex.android.fragment;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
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
import com.pellemex.android.google_tag_manager.ScreenClass;
import com.pellemex.android.google_tag_manager.ScreenName;
import com.pellemex.android.interfaces.APICallback;
import com.pellemex.android.model.DefaultBillingAddress;
import com.pellemex.android.model.DefaultShippingAddress;
import com.pellemex.android.model.LastOrder;
import com.pellemex.android.services.GetRecentActivityService;
import com.pellemex.android.singleton.RecentActivityManger;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyAccountFragment extends BaseFragment {
    /**
     * Holds the hosting activity, assigned in initializeComponents; getRecentActivity passes it to
     * the service, so it is only valid after that method has run.
     */
    Context mContext;

    /*Define view here*/
    LinearLayout ll_my_account_bg;
    LinearLayout ll_recent_order_details;
    TextView tv_my_dashboard;
    TextView tv_account_user_name_with_desc;
    TextView tv_recent_orders_lbl;
    TextView tv_recent_orders_key;
    TextView tv_order_lbl;
    TextView tv_order_key;
    TextView tv_date_lbl;
    TextView tv_date_key;
    TextView tv_ship_to_lbl;
    TextView tv_ship_to_key;
    TextView tv_order_total_lbl;
    TextView tv_order_total_key;
    TextView tv_status_lbl;
    TextView tv_status_key;
    TextView tv_account_info_lbl;
    TextView tv_contact_info_lbl;
    TextView tv_user_name_key;
    TextView tv_user_email_key;
    TextView tv_newsletters_lbl;
    TextView tv_newsletters_key;
    LinearLayout ll_my_account_information;
    LinearLayout ll_address_book;
    TextView tv_default_billing_address_lbl;
    TextView tv_default_billing_address_key;
    TextView tv_default_shipping_address_lbl;
    TextView tv_default_shipping_address_key;
    TextView tv_address_book;
    ImageView iv_my_account_information;
    ImageView iv_edit_my_address_book;
    /**
     * Kept in a field across onCreateView calls so that a view from an earlier pass can be
     * detached from its old parent before a fresh one replaces it.
     */
    private View rootView;

    /**
     * Attaches an empty argument bundle, so getArguments on the new fragment returns a bundle
     * rather than null.
     */
    public static MyAccountFragment newInstance(String param1, String param2) {
        MyAccountFragment fragment = new MyAccountFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // Both branches inflate a new layout and run initializeFragment on it; they differ
            // only in what happens to a view left over from an earlier pass.
            if (rootView == null) {
                rootView = inflater.inflate(R.layout.fragment_my_account, container, false);
                super.initializeFragment(rootView, savedInstanceState);
            } else {
                // A view can belong to only one parent, so the old root is removed from the
                // container it still sits in before the field is pointed at a newly inflated view.
                if ((rootView.getParent()) != null)
                    ((ViewGroup) rootView.getParent()).removeView(rootView);
                rootView = inflater.inflate(R.layout.fragment_my_account, container, false);
                super.initializeFragment(rootView, savedInstanceState);
            }
        } catch (InflateException e) {
            /* return whatever view is currently held */
        }
        // If inflation threw, the field is returned unchanged: null on the first pass, or the
        // detached earlier view on a later pass.
        return rootView;
    }

    @Override
    public void initializeComponents(View view, Bundle savedInstanceState) {
        // The fields below are filled from the given view, which must be the inflated
        // fragment_my_account layout, or the lookups return null.
        mContext = getActivity();
        ((MainActivity) getActivity()).setToolbarHide(false);
        ((MainActivity) getActivity()).hideBottomMenuBar(false);
        ((MainActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.title_my_account));
        ((MainActivity) getActivity()).setToolbarTitle(getString(R.string.title_my_account));
        ((MainActivity) getActivity()).setVisibleBackArrow(false);

        /*Initialising views*/
        ll_my_account_bg = view.findViewById(R.id.ll_my_account_bg);
        ll_recent_order_details = view.findViewById(R.id.ll_recent_order_details);
        tv_my_dashboard = view.findViewById(R.id.tv_my_dashboard);
        tv_account_user_name_with_desc = view.findViewById(R.id.tv_account_user_name_with_desc);
        tv_recent_orders_lbl = view.findViewById(R.id.tv_recent_orders_lbl);
        tv_recent_orders_key = view.findViewById(R.id.tv_recent_orders_key);
        tv_order_lbl = view.findViewById(R.id.tv_order_lbl);
        tv_order_key = view.findViewById(R.id.tv_order_key);
        tv_date_lbl = view.findViewById(R.id.tv_date_lbl);
        tv_date_key = view.findViewById(R.id.tv_date_key);
        tv_ship_to_lbl = view.findViewById(R.id.tv_ship_to_lbl);
        tv_ship_to_key = view.findViewById(R.id.tv_ship_to_key);
        tv_order_total_lbl = view.findViewById(R.id.tv_order_total_lbl);
        tv_order_total_key = view.findViewById(R.id.tv_order_total_key);
        tv_status_lbl = view.findViewById(R.id.tv_status_lbl);
        tv_status_key = view.findViewById(R.id.tv_status_key);
        tv_account_info_lbl = view.findViewById(R.id.tv_account_info_lbl);
        tv_contact_info_lbl = view.findViewById(R.id.tv_contact_info_lbl);
        tv_user_name_key = view.findViewById(R.id.tv_user_name_key);
        tv_user_email_key = view.findViewById(R.id.tv_user_email_key);
        tv_newsletters_lbl = view.findViewById(R.id.tv_newsletters_lbl);
        tv_newsletters_key = view.findViewById(R.id.tv_newsletters_key);
        ll_my_account_information = view.findViewById(R.id.ll_my_account_information);
        ll_address_book = view.findViewById(R.id.ll_address_book);
        tv_default_billing_address_lbl = view.findViewById(R.id.tv_default_billing_address_lbl);
        tv_default_billing_address_key = view.findViewById(R.id.tv_default_billing_address_key);
        tv_default_shipping_address_lbl = view.findViewById(R.id.tv_default_shipping_address_lbl);
        tv_default_shipping_address_key = view.findViewById(R.id.tv_default_shipping_address_key);
        tv_address_book = view.findViewById(R.id.tv_address_book);
        iv_my_account_information = view.findViewById(R.id.iv_my_account_information);
        iv_edit_my_address_book = view.findViewById(R.id.iv_edit_my_address_book);

        // Called only after every field is assigned, so base-class work that follows can rely on
        // the views being found.
        super.initializeComponents(view, savedInstanceState);
    }

    @Override
    public void bindEvents(final View view) {
        // Screen tracking is reported only when the global tag-manager flag is on; otherwise
        // nothing is sent.
        if (Globals.isGTMEnable) {
            googleTagManager.setScreenName(ScreenName.Profile, ScreenClass.Profile);
        }
        /*Handling RTL layout*/
        if (AppController.getInstance().isRTLLayout()) {
            // For right-to-left layouts, every label and value text is right-aligned while staying
            // vertically centred. The two section containers and the icons keep their layout
            // gravity.
            tv_my_dashboard.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            tv_recent_orders_lbl.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            tv_recent_orders_key.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            tv_order_lbl.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            tv_order_key.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            tv_date_lbl.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            tv_date_key.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            tv_ship_to_lbl.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            tv_ship_to_key.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            tv_order_total_lbl.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            tv_order_total_key.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            tv_status_lbl.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            tv_status_key.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            tv_account_info_lbl.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            tv_contact_info_lbl.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            tv_user_name_key.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            tv_user_email_key.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            tv_newsletters_lbl.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            tv_newsletters_key.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            tv_default_billing_address_lbl.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            tv_default_billing_address_key.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            tv_default_shipping_address_lbl.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            tv_default_shipping_address_key.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            tv_account_user_name_with_desc.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            tv_address_book.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        }

        // Prefixing with "" makes a null key lookup show the text "null" rather than passing null
        // to setText.
        tv_my_dashboard.setText("" + AppController.getInstance().getKeyFromValue("k_my_dashboard"));
        tv_recent_orders_lbl.setText("" + AppController.getInstance().getKeyFromValue("k_recent_orders"));
        tv_order_lbl.setText("" + AppController.getInstance().getKeyFromValue("k_order"));
        tv_date_lbl.setText("" + AppController.getInstance().getKeyFromValue("k_date"));
        tv_ship_to_lbl.setText("" + AppController.getInstance().getKeyFromValue("k_ship_to"));
        tv_order_total_lbl.setText("" + AppController.getInstance().getKeyFromValue("k_order_total"));
        tv_status_lbl.setText("" + AppController.getInstance().getKeyFromValue("k_status"));
        tv_account_info_lbl.setText("" + AppController.getInstance().getKeyFromValue("k_account_info"));
        tv_contact_info_lbl.setText("" + AppController.getInstance().getKeyFromValue("k_contact_info"));
        tv_newsletters_lbl.setText("" + AppController.getInstance().getKeyFromValue("k_newsletters"));
        tv_address_book.setText("" + AppController.getInstance().getKeyFromValue("k_address_book"));
        tv_default_billing_address_lbl.setText("" + AppController.getInstance().getKeyFromValue("k_default_billing_address"));
        tv_default_shipping_address_lbl.setText("" + AppController.getInstance().getKeyFromValue("k_default_shipping_address"));
        // This second assignment to the recent-orders label replaces the k_recent_orders text set
        // a few lines above, so k_tv_recent_orders is what the user sees.
        tv_recent_orders_lbl.setText("" + AppController.getInstance().getKeyFromValue("k_tv_recent_orders"));

        // From API 24 the flags overload of Html.fromHtml is used in compact mode; older devices
        // fall back to the single-argument form. Both receive the same string: the k_hello text,
        // first name, last name and the k_my_dashboard_desc text, joined by single spaces. Each
        // literal backslash-n pair inside the description is turned into the platform line
        // separator first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tv_account_user_name_with_desc.setText(Html.fromHtml(AppController.getInstance().getKeyFromValue("k_hello") + " " + userSessionManager.getUserFirstName() + " " + userSessionManager.getUserLastName() + " " + AppController.getInstance().getKeyFromValue("k_my_dashboard_desc").replace("\\n", System.getProperty("line.separator")), Html.FROM_HTML_MODE_COMPACT));
        } else {
            tv_account_user_name_with_desc.setText(Html.fromHtml(AppController.getInstance().getKeyFromValue("k_hello") + " " + userSessionManager.getUserFirstName() + " " + userSessionManager.getUserLastName() + " " + AppController.getInstance().getKeyFromValue("k_my_dashboard_desc").replace("\\n", System.getProperty("line.separator"))));
        }


        /*Show hide loggedIn info*/
        if (userSessionManager.isLoggedIn()) {
            // Only a logged-in user gets the contact section filled and the recent-activity
            // request sent. Logged out, no request is made, so the order and address sections keep
            // whatever visibility the layout gives them.
            ll_my_account_information.setVisibility(View.VISIBLE);
            tv_user_name_key.setText(userSessionManager.getUserFirstName() + " " +userSessionManager.getUserLastName());
            tv_user_email_key.setText("" + userSessionManager.getUserEmailId());
            getRecentActivity();
        } else {
            ll_my_account_information.setVisibility(View.GONE);
        }
        iv_my_account_information.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // The address-book edit icon opens the address list on top of this screen.
        iv_edit_my_address_book.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoMyAddressFragment();
            }
        });

        // The base-class hook runs last, after every listener and text on this screen is in place.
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
     * Fires one asynchronous request per call. The JSON-object callback is the only one that
     * touches the views, and it assumes the fragment's views are still the ones found in
     * initializeComponents.
     */
    private void getRecentActivity() {
        GetRecentActivityService.getGetRecentActivityService(mContext, new APICallback() {
            @Override
            public void onResponse(JSONObject response, String status) {
                // The raw reply is handed to the singleton first. The three getters below read the
                // parsed data back from it, so they reflect this reply only because of this order.
                RecentActivityManger.getInstance().setResponse_recentActivityData(response);
                LastOrder lastOrder = RecentActivityManger.getInstance().getRecentActivityData().getLastOrder();
                DefaultBillingAddress defaultBillingAddress = RecentActivityManger.getInstance().getRecentActivityData().getDefaultBillingAddress();
                DefaultShippingAddress defaultShippingAddress = RecentActivityManger.getInstance().getRecentActivityData().getDefaultShippingAddress();

                // With no last order, the whole recent-order block is hidden, not left with stale
                // or empty values.
                if (lastOrder != null) {
                    ll_recent_order_details.setVisibility(View.VISIBLE);
                    tv_order_key.setText("" + lastOrder.getOrderId());
                    tv_date_key.setText("" + lastOrder.getOrderDate());
                    tv_ship_to_key.setText("" + lastOrder.getRecipient());
                    // The total goes through the inherited getCurrency_codePrice formatter before
                    // display, not the raw order value.
                    tv_order_total_key.setText("" + getCurrency_codePrice(lastOrder.getOrderTotal()));
                    tv_status_key.setText("" + lastOrder.getOrderStatus());
                } else {
                    ll_recent_order_details.setVisibility(View.GONE);
                }
                // The address block is shown only when both addresses are present; if either is
                // null, both are hidden together.
                if (defaultBillingAddress != null && defaultShippingAddress != null) {
                    ll_address_book.setVisibility(View.VISIBLE);

                    // Gives a block like "full name", newline, "street, zip, city, country,",
                    // newline, "email,", newline, "phone". Only the first street line is used, and
                    // an empty street collection makes get(0) throw. Any null part prints as the
                    // word "null".
                    String billingAddress = defaultBillingAddress.getAddressFullname() + "\n" + defaultBillingAddress.getAddressStreet().get(0) + ", " + defaultBillingAddress.getAddressZip() + ", " + defaultBillingAddress.getAddressCity() + ", " + defaultBillingAddress.getAddressCountry() + ",\n" + defaultBillingAddress.getAdddressEmail() + ",\n" + defaultBillingAddress.getAddressPhone();
                    tv_default_billing_address_key.setText("" + billingAddress);

                    // Built in the same shape as the billing text above, so the two blocks line up
                    // line for line on screen.
                    String shippingAddress = defaultShippingAddress.getAddressFullname() + "\n" + defaultShippingAddress.getAddressStreet().get(0) + ", " + defaultShippingAddress.getAddressZip() + ", " + defaultShippingAddress.getAddressCity() + ", " + defaultShippingAddress.getAddressCountry() + ",\n" + defaultShippingAddress.getAdddressEmail() + ",\n" + defaultShippingAddress.getAddressPhone();
                    tv_default_shipping_address_key.setText("" + shippingAddress);
                } else {
                    ll_address_book.setVisibility(View.GONE);
                }

            }

            // Array-shaped replies do nothing here; this endpoint's data is only read from the
            // object form.
            @Override
            public void onResponse(JSONArray response, String status) {

            }

            // On failure nothing is changed, so the order and address sections keep whatever state
            // they were in before the request.
            @Override
            public void onFailure(String failure) {

            }
        });


    }

    /**
     * Replaces the content of container_body with a new MyAddressFragment, given an empty argument
     * bundle, and uses a fade transition.
     */
    public void gotoMyAddressFragment() {
        String title = getString(R.string.title_my_address);
        MyAddressFragment fragment = new MyAddressFragment();
        Bundle args = new Bundle();
        FragmentTransaction transaction = ((MainActivity) getActivity()).getSupportFragmentManager().beginTransaction();
        if (fragment != null) {
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            fragment.setArguments(args);
            transaction.replace(R.id.container_body, fragment, "MyAddressFragment");
            // Adding the step to the back stack under the same tag as the fragment lets the back
            // button pop straight back to this dashboard.
            transaction.addToBackStack("MyAddressFragment");
            // commit only schedules the transaction, so the action-bar title is changed to the
            // address title before the new fragment is actually shown.
            transaction.commit();
            ((MainActivity) getActivity()).getSupportActionBar().setTitle(title);
        }
    }
}

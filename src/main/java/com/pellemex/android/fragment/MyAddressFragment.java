/*
 * Shows the saved addresses fetched from the address service in a list, and acts as the list
 * adapter's callback for moving on to other screens. Arguments read in onCreate decide whether
 * this screen belongs to a gifting or checkout flow. initializeComponents finds the views and
 * attaches an adapter over an empty list; bindEvents then sets the texts and button colour and
 * starts the address request. A JSON array reply is parsed into address objects and swapped in as
 * a new adapter, and the empty-list message is toggled to match. Adapter callbacks open the add or
 * edit address form, or the payment screen with the chosen address, but only when this screen was
 * reached from checkout.
 */
package com.pellemex.android.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellemex.android.Globals;
import com.pellemex.android.MainActivity;
import com.pellemex.android.R;
import com.pellemex.android.adapter.MyAddressRecyclerAdapter;
import com.pellemex.android.app.AppController;
import com.pellemex.android.base.BaseFragment;
import com.pellemex.android.google_tag_manager.ScreenClass;
import com.pellemex.android.google_tag_manager.ScreenName;
import com.pellemex.android.interfaces.APICallback;
import com.pellemex.android.interfaces.MyAddressCallBack;
import com.pellemex.android.model.MyAddressData;
import com.pellemex.android.services.MyAddressService;
import com.pellemex.android.singleton.MyAddressManager;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

//-------------------------------------------------------------------------------------------------
//	MyAddressFragment Class
//-------------------------------------------------------------------------------------------------
public class MyAddressFragment extends BaseFragment implements MyAddressCallBack {
	TextView tv_my_address_empty,tv_existing_addresses;
	LinearLayout ll_add_new_address , ll_my_address_bg;
	TextView tv_add_new_address;
	CheckBox cb_my_shipping_is_my_shipping_address;
	private View rootView;
	RecyclerView recyclerView;
	LinearLayoutManager linearLayoutManager;
    /**
     * Holds whatever list the current adapter was built with. After a reply it is the fixed-size
     * list from Arrays.asList, so adding to or removing from it would throw.
     */
    List<MyAddressData> myAddressDataList;
    MyAddressRecyclerAdapter adapter;

    /**
     * Both ids start empty and are set only in onCreate, to the same value, and only when the
     * arguments carry a selected shipping address id.
     */
    public String selectedShippingAddressId = "";
    public String selectedAddressId = "";
    /**
     * Replaced in onCreate by the parcel from the arguments when a selected id is present.
     * getParcelable yields null if that key is absent, so this default object is not guaranteed to
     * survive onCreate.
     */
    MyAddressData myShippingAddressData = new MyAddressData();
    MyAddressData myBillingAddressData = new MyAddressData();

    /**
     * Copied from the arguments and handed on unchanged to both the add-address form and the
     * payment screen.
     */
    boolean isFromGifting=false;
    /**
     * While false, choosing an address in the list does nothing; see gotoCheckoutPaymentFragment.
     */
    private boolean didComeFromCheckout = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // The flags and the address are read only when the selected shipping id key is present.
        // Without it every field keeps its default; for example, opening with no arguments leaves
        // didComeFromCheckout false and both ids empty.
        if (bundle != null && bundle.containsKey("selectedShippingAddressId")) {
             isFromGifting=getArguments().getBoolean("isFromGifting");
            if(getArguments().containsKey("didComeFromCheckout"))
            didComeFromCheckout= getArguments().getBoolean("didComeFromCheckout");
        selectedShippingAddressId = getArguments().getString("selectedShippingAddressId");
        myShippingAddressData = (MyAddressData)getArguments().getParcelable("myShippingAddressData");
            selectedAddressId = selectedShippingAddressId;
    }

    }

    /**
     * Set to the host activity in initializeComponents and passed to the address service as its
     * context.
     */
    Context mContext;
	// ---------------------------------------------------------------------------------------------
	// Override Method
	// ---------------------------------------------------------------------------------------------

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Inflates a fresh layout, detaching the previous one from its parent if needed
		try {
			if (rootView == null) {
				rootView = inflater.inflate(R.layout.fragment_my_address,
						container, false);
				super.initializeFragment(rootView, savedInstanceState);
			} else {
				if (rootView.getParent() != null) {
					((ViewGroup) rootView.getParent()).removeView(rootView);
				}
				rootView = inflater.inflate(R.layout.fragment_my_address,
						container, false);
				super.initializeFragment(rootView, savedInstanceState);
			}
		} catch (InflateException e) {
		}
		// If inflation throws InflateException the error is swallowed, and the previous view is
		// returned, or null on first creation.
		return rootView;
	}


	/**
	 * Must run before bindEvents, which uses every view field assigned here. The casts assume the
	 * host activity is MainActivity, and the back arrow is shown on this screen.
	 */
	@Override
	public void initializeComponents(View rootView, Bundle savedInstanceState) {
		// This method use for initialize or instantiate the components
		mContext = getActivity();
		((MainActivity) getActivity()).setToolbarHide(false);
		((MainActivity) getActivity()).hideBottomMenuBar(false);
		((MainActivity) getActivity()).getSupportActionBar().setTitle(
				getString(R.string.title_my_address));
		((MainActivity) getActivity()).setToolbarTitle(
				getString(R.string.title_my_address));
		((MainActivity) getActivity()).setVisibleBackArrow(true);
		ll_add_new_address=(LinearLayout)rootView.findViewById(R.id.ll_add_new_address);
        ll_my_address_bg = (LinearLayout)rootView.findViewById(R.id.ll_my_address_bg);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerviewMyAddress);
        tv_my_address_empty = (TextView)rootView.findViewById(R.id.tv_my_address_empty);
		tv_add_new_address = (TextView) rootView.findViewById(R.id.tv_add_new_address);
        tv_existing_addresses = (TextView)rootView.findViewById(R.id.tv_existing_addresses);
        cb_my_shipping_is_my_shipping_address = (CheckBox)rootView.findViewById(R.id.cb_my_shipping_is_my_billing_address);
        linearLayoutManager = new LinearLayoutManager(getActivity().getBaseContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        myAddressDataList = new ArrayList<>();
        // The adapter starts over an empty list so the RecyclerView has an adapter before the
        // reply arrives. This fragment is passed in as the MyAddressCallBack that the adapter
        // calls back into.
        adapter = new MyAddressRecyclerAdapter(getActivity(), myAddressDataList, MyAddressFragment.this);
        recyclerView.setAdapter(adapter);
		super.initializeComponents(rootView, savedInstanceState);
	}


	@Override
	public void bindEvents(View view) {
		// This method use for Bind Event
        cb_my_shipping_is_my_shipping_address.setText(AppController.getInstance().getKeyFromValue("k_shipping_address_same_as_billing_address"));

		tv_add_new_address.setText(AppController.getInstance()
				.getKeyFromValue("k_add_an_address"));
        tv_existing_addresses.setText(AppController.getInstance().getKeyFromValue("k_existing_addresses"));
        // For the him/her login theme the second setBackground replaces the first, so the button
        // ends up with the button_color shade. The other theme uses button_color_her.
        if (AppController.getInstance().isThemeForLoginHimHer()) {
            ll_add_new_address.setBackground(AppController.getInstance().getBigButtonBackground());
            ll_add_new_address.setBackground(AppController.getInstance().getBigButtonSpecificColorBackground(getActivity().getResources().getColor(R.color.button_color)));
        } else {
            ll_add_new_address.setBackground(AppController.getInstance().getBigButtonSpecificColorBackground(getActivity().getResources().getColor(R.color.button_color_her)));
        }

        tv_my_address_empty.setText(AppController.getInstance().getKeyFromValue("k_address_list_empty"));
        // The request starts each time events are bound, so a recreated view fetches the list
        // again.
        getMyAddress();

		ll_add_new_address.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                // Adding a new address opens the form in create mode, with no address to prefill.
                gotoAddMyAddressFragment(false,null);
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


    // ---------------------------------------------------------------------------------------------
    // Get Address Service Call
    // ---------------------------------------------------------------------------------------------
    public void getMyAddress() {
        // Only the array reply is handled. An object reply or a failure leaves the current list
        // and the empty-state views as they were.
        MyAddressService.getMyAddressService(mContext,new APICallback() {
            @Override
            public void onResponse(JSONObject response, String message) {

            }

            @Override
            public void onResponse(final JSONArray response, String message) {

                parseDataMyAddressData(response);
            }


            @Override
            public void onFailure(String message) {

            }
        });
    }


    /**
     * Stores the raw reply in the shared MyAddressManager before parsing, then builds a new
     * adapter over the parsed list instead of updating the old one. Any exception, such as
     * malformed JSON, is printed and the list and empty message are left untouched. Example: a
     * reply of [] gives an empty list and an adapter count of 0, so checkEmptyContent shows the
     * empty text.
     */
    private void parseDataMyAddressData(final JSONArray response) {
        try {
            Gson gson = new Gson();
            MyAddressManager.getInstance().setResponse_MyAddressData(response);
            // Gson maps each array element onto MyAddressData by field name, and Arrays.asList
            // wraps the resulting array in a fixed-size list.
            myAddressDataList = Arrays.asList(gson.fromJson(response.toString(), MyAddressData[].class));
                adapter = new MyAddressRecyclerAdapter(getActivity(), myAddressDataList,MyAddressFragment.this);
                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                checkEmptyContent();
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Shows exactly one of the empty message and the list. A null adapter counts as empty.
     */
    private void checkEmptyContent() {
        if (adapter != null && adapter.getItemCount() > 0) {
            tv_my_address_empty.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
        else {
            tv_my_address_empty.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }



    //---------------------------------------------------------------------------------------------
//	Callback method Call Of Adapter
//---------------------------------------------------------------------------------------------
	@Override
    public void gotoAddMyAddressFragment(boolean isForUpdate, MyAddressData myAddressData) {
        // Replaces the content of container_body with the address form and adds the transaction to
        // the back stack under the name MyAddressFragment, so Back returns here. The address is
        // passed under the key myShippingAddressData only when isForUpdate is true; a create
        // request sends just the two flags.
        String title = getString(R.string.title_add_my_address);
        AddNewAddressFragment fragment = new AddNewAddressFragment();
        Bundle bundle = new Bundle();
        FragmentTransaction fragmentTransaction = ((MainActivity) getActivity()).getSupportFragmentManager().beginTransaction();
        if (fragment != null) {
            bundle.putBoolean("isFromGifting",isFromGifting);
            bundle.putBoolean("isForUpdate",isForUpdate);
            if(isForUpdate)
                bundle.putParcelable("myShippingAddressData",myAddressData);

            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            fragment.setArguments(bundle);
            fragmentTransaction.replace(R.id.container_body, fragment,"MyAddressFragment");
            fragmentTransaction.addToBackStack("MyAddressFragment");
            fragmentTransaction.commit();
            // update title
            ((MainActivity) getActivity()).getSupportActionBar().setTitle(title);
        }
    }


    /**
     * Acts only when this screen was opened from checkout; otherwise selecting an address is
     * ignored. It passes the chosen address and its id under the same keys this fragment's
     * onCreate reads, so the payment screen receives the selection, and it adds the transaction to
     * the back stack. The analytics screen name is recorded only when Globals.isGTMEnable is set.
     */
    @Override
    public void gotoCheckoutPaymentFragment(MyAddressData myAddressData) {
        if(didComeFromCheckout){
        String title = getString(R.string.title_secure_account);
        CheckoutPaymentFragment fragment = new CheckoutPaymentFragment();
        Bundle bundle = new Bundle();
        if (Globals.isGTMEnable) {
            googleTagManager.setScreenName(ScreenName.AddressSelection, ScreenClass.Catalog);
        }
        FragmentTransaction fragmentTransaction = ((MainActivity) getActivity()).getSupportFragmentManager().beginTransaction();
        if (fragment != null) {
            bundle.putBoolean("isFromGifting",isFromGifting);
            // myAddressData is dereferenced here, so the adapter must pass a non-null address.
            bundle.putString("selectedShippingAddressId", myAddressData.getAddress_id());
            bundle.putParcelable("myShippingAddressData", myAddressData);
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            fragment.setArguments(bundle);
            fragmentTransaction.replace(R.id.container_body, fragment, "CheckoutPaymentFragment");
            fragmentTransaction.addToBackStack("CheckoutPaymentFragment");
            fragmentTransaction.commit();
            // update title
            ((MainActivity) getActivity()).getSupportActionBar().setTitle(title);
        }
        }

    }
}

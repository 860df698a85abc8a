/*
 * Lists offers in a two-column grid and opens a redemption screen for a chosen offer.
 * initializeComponents sets up the MainActivity toolbar, finds the views and calls
 * setGridLayoutManager, which creates the OffersGridRecyclerAdapter; bindEvents then requests the
 * offer list through OffersService. A successful response goes to parseDataProductData, which
 * appends the parsed products to productDataList, pushes them into the adapter and toggles the
 * empty-state text through checkEmptyContent. getRedeemOffer requests one offer through
 * RedeemOffersService and hands the parsed RedeemOfferData to gotoRedeemOfferFragment, which swaps
 * in RedeemOfferFragment.
 */
package com.pellemex.android.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellemex.android.MainActivity;
import com.pellemex.android.R;
import com.pellemex.android.adapter.OffersGridRecyclerAdapter;
import com.pellemex.android.app.AppController;
import com.pellemex.android.base.BaseFragment;
import com.pellemex.android.interfaces.APICallback;
import com.pellemex.android.model.ProductDetailData;
import com.pellemex.android.model.RedeemOfferData;
import com.pellemex.android.services.OffersService;
import com.pellemex.android.services.RedeemOffersService;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OffersFragment extends BaseFragment {

    LinearLayoutManager mLayoutManager;

    private View rootView;
    private RecyclerView productsRecycler;
    private static final int SPAN_COUNT = 2;
    private TextView emptyContentView;
    /**
     * Holds every product loaded so far; parseDataProductData replaces it with a new list of old
     * plus new items rather than adding to it in place.
     */
    List<ProductDetailData> productDataList;
    private OffersGridRecyclerAdapter productsGridRecyclerAdapter;

    /**
     * offset is set to the loaded item count after each successful parse, e.g. 10 items followed
     * by 10 more gives 20.
     */
    int offset = 0, limit = 10;

    Context mContext;

    ImageView iv_offer_header_banner;
    TextView tv_offer_label;

    public OffersFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = this.getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // An InflateException is swallowed, leaving rootView unset or stale and skipping
        // initializeFragment.
        try {

            rootView = inflater.inflate(R.layout.fragment_offer, container, false);
            initializeFragment(rootView, savedInstanceState);

        } catch (InflateException e) {
        }
        return rootView;
    }

    @Override
    public void initializeComponents(View view, Bundle savedInstanceState) {
        mContext = getActivity();

        ((MainActivity) getActivity()).setToolbarHide(false);
        ((MainActivity) getActivity()).hideBottomMenuBar(false);
        ((MainActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.title_offer));
        ((MainActivity) getActivity()).setToolbarTitle(getString(R.string.title_offer));
        ((MainActivity) getActivity()).setVisibleBackArrow(false);

        productDataList = new ArrayList<>();
        productsRecycler = (RecyclerView) view.findViewById(R.id.recycler_offer);
        emptyContentView = (TextView) view.findViewById(R.id.tv_offer_empty);

        iv_offer_header_banner = (ImageView) view.findViewById(R.id.iv_offer_header_banner);
        tv_offer_label = (TextView) view.findViewById(R.id.tv_offer_label);

        AppController.getInstance().setDefaultHeightOfGroup(iv_offer_header_banner);

        // The label text comes from AppController's key lookup for k_vouchers rather than from
        // string resources.
        tv_offer_label.setText(AppController.getInstance().getKeyFromValue("k_vouchers"));

        // Must run before bindEvents, since that method and parseDataProductData both use the
        // adapter created here.
        setGridLayoutManager();

        super.initializeComponents(view, savedInstanceState);
    }

    @Override
    public void bindEvents(View view) {

        // productDataList is still empty here unless a response has already been parsed, so the
        // cache size set below may be 0; parseDataProductData sets it again after each load.
        getOffersList();
        productsRecycler.setAdapter(productsGridRecyclerAdapter);
        productsRecycler.setItemViewCacheSize(productDataList.size());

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


    private void setGridLayoutManager() {
        productsRecycler.setHasFixedSize(true);
        mLayoutManager = new GridLayoutManager(mContext, SPAN_COUNT);
        // view type 0 spans the full row, other items take one column
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, SPAN_COUNT);
        // The lookup queries the adapter at layout time, so the adapter field must be assigned
        // before the first layout pass, which happens further down in this method. With SPAN_COUNT
        // 2, a type-0 item followed by four type-1 items lays out as one full row, then two rows
        // of two.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                switch (productsGridRecyclerAdapter.getItemViewType(position)) {
                    case 0:
                        return SPAN_COUNT;
                    case 1:
                        return 1;
                    default:
                        return 1;
                }
            }
        });
        mLayoutManager = layoutManager;
        productsRecycler.setLayoutManager(mLayoutManager);
        productsRecycler.setItemAnimator(new DefaultItemAnimator());
        productsRecycler.setHasFixedSize(true);
        productsRecycler.setNestedScrollingEnabled(false);

        // specify an adapter
        productsGridRecyclerAdapter = new OffersGridRecyclerAdapter(mContext);
        productsGridRecyclerAdapter.setHomeActivitiesList(getActivity(), this);
        // Stable ids let RecyclerView keep item views across notifyDataSetChanged; this holds only
        // if the adapter supplies a unique getItemId for each item.
        productsGridRecyclerAdapter.setHasStableIds(true);
        productsRecycler.setAdapter(productsGridRecyclerAdapter);
        productsRecycler.setItemViewCacheSize(productDataList.size());
    }

    private void loadMoreData() {
        // Turns the adapter's loading indicator on; parseDataProductData turns it off again after
        // a successful parse.
        productsGridRecyclerAdapter.showLoading(true);

        getOffersList();

        // The refresh is posted to the RecyclerView's message queue, so it runs after the current
        // call returns rather than inside it.
        productsRecycler.post(new Runnable() {
            @Override
            public void run() {
                productsGridRecyclerAdapter.notifyDataSetChanged();
            }
        });
    }

    private void getOffersList() {
        // Only the JSONObject callback is acted on; an array response or a failure leaves the list
        // and the empty-state view unchanged.
        OffersService.getOffersService(mContext, new APICallback() {
            @Override
            public void onResponse(JSONObject result, String url) {
                parseDataProductData(result);
            }

            @Override
            public void onResponse(JSONArray result, String url) {

            }

            @Override
            public void onFailure(String result) {

            }
        });

    }


    private void parseDataProductData(JSONObject response) {
        ProductDetailData[] products;
        try {

            // Expects a products array in the response; a missing key or a malformed item throws
            // and falls into the catch, leaving productDataList as it was.
            JSONArray jsonArray = response.getJSONArray("products");
            products = new Gson().fromJson(jsonArray.toString(), ProductDetailData[].class);
            List<ProductDetailData> list = new ArrayList<>();
            // Existing items come first, so each response is appended after the earlier ones.
            list.addAll(productDataList);
            list.addAll(Arrays.asList(products));
            productDataList = list;
            productsGridRecyclerAdapter.setItems(productDataList);
            productsGridRecyclerAdapter.showLoading(false);
            productsGridRecyclerAdapter.notifyDataSetChanged();
            productsRecycler.setItemViewCacheSize(productDataList.size());
            offset = productDataList.size();
            checkEmptyContent();
        } catch (Exception e) {
            // Whatever fails, the empty-state view is still refreshed from the adapter's current
            // item count.
            try {
                checkEmptyContent();
                e.printStackTrace();
            } catch (Exception e1) {
                checkEmptyContent();
                e1.printStackTrace();
            }
        }


    }

    private void checkEmptyContent() {
        // A null adapter or a count of zero shows the empty text and hides the grid; any count
        // above zero does the reverse.
        if (productsGridRecyclerAdapter == null || productsGridRecyclerAdapter.getItemCount() <= 0) {
            emptyContentView.setVisibility(View.VISIBLE);
            productsRecycler.setVisibility(View.GONE);
        } else {
            emptyContentView.setVisibility(View.GONE);
            productsRecycler.setVisibility(View.VISIBLE);
        }
    }


    /**
     * bgColor is not sent to the service; it is carried through the callback unchanged to the
     * redemption screen.
     */
    public void getRedeemOffer(final int bgColor, final String offerId) {

        RedeemOffersService.getRedeemOffersService( mContext, offerId, new APICallback() {
            @Override
            public void onResponse(JSONObject result, String url) {
                Gson gson = new Gson();
                // The whole response object is mapped onto RedeemOfferData; a failed request never
                // reaches gotoRedeemOfferFragment, so nothing is opened.
                RedeemOfferData redeemOfferData = gson.fromJson(result.toString(), RedeemOfferData.class);
                gotoRedeemOfferFragment(redeemOfferData, bgColor);
            }

            @Override
            public void onResponse(JSONArray result, String url) {

            }

            @Override
            public void onFailure(String result) {

            }
        });
    }


    /**
     * Replaces the contents of container_body with a RedeemOfferFragment and adds the transaction
     * to the back stack under the same tag, so Back returns to this list.
     */
    public void gotoRedeemOfferFragment(RedeemOfferData redeemOfferData, int bgColor) {
        String title = getString(R.string.title_my_address);
        Fragment fragment = null;

        fragment = new RedeemOfferFragment();

        android.support.v4.app.FragmentManager ft = getActivity().getSupportFragmentManager();
        Bundle bundle = new Bundle();
        FragmentTransaction fragmentTransaction = ft.beginTransaction();

        if (fragment != null) {
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            // RedeemOfferFragment must read these exact keys, redeemOfferData as a Parcelable and
            // bgColor as an int.
            bundle.putParcelable("redeemOfferData", redeemOfferData);
            bundle.putInt("bgColor", bgColor);
            fragment.setArguments(bundle);
            fragmentTransaction.replace(R.id.container_body, fragment, "RedeemOfferFragment");
            fragmentTransaction.addToBackStack("RedeemOfferFragment");
            fragmentTransaction.commit();
        }

    }

}

/*
 * Shows products as a swipeable pager of cards, with page dots and an add-to-bag button.
 * bindEvents calls loadArguments, which picks a fetch mode from the arguments and calls
 * getProducts. The service callback fills productDetailDatas, reverses it in RTL layouts, builds
 * the adapter and page transformer, and styles the button for the page shown. Page changes and
 * button clicks share productDetailDatas, product_id and fromWhere. A click adds one unit to the
 * cart and opens the cart screen, or in mode 2 opens the gifting screen; bindEvents relies on the
 * views found in initializeComponents.
 */
package com.pellemex.android.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellemex.android.Globals;
import com.pellemex.android.MainActivity;
import com.pellemex.android.R;
import com.pellemex.android.adapter.ProductPagerAdapter;
import com.pellemex.android.app.AppController;
import com.pellemex.android.base.BaseFragment;
import com.pellemex.android.dialog.WarningDialog;
import com.pellemex.android.eventtracking.EventTracker;
import com.pellemex.android.google_tag_manager.ScreenClass;
import com.pellemex.android.google_tag_manager.ScreenName;
import com.pellemex.android.interfaces.APICallback;
import com.pellemex.android.model.GiftForHimAndHerDetailData;
import com.pellemex.android.model.ProductDetailData;
import com.pellemex.android.services.AddToCartService;
import com.pellemex.android.services.ProductService;
import com.pellemex.android.singleton.CartManger;
import com.pellemex.android.singleton.ProductDetailManager;
import com.pellemex.android.ui.ShadowTransformerForSubscribeViewPager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductDetailFragment extends BaseFragment {

    /**
     * The inflated layout returned by onCreateView; if inflation throws, it keeps its previous
     * value, which is null the first time.
     */
    private View rootView;
    Context mContext;
    /**
     * Products in pager order, so list index equals pager position; replaced by each fetch and
     * reversed under RTL layouts.
     */
    private List<ProductDetailData> productDetailDatas;
    private TextView emptyContentView;
    private ProductPagerAdapter mAdapter;
    /**
     * Indicator images, rebuilt on every setUiPageViewController call; dotsCount holds their
     * number.
     */
    public ImageView[] dots = {};
    /**
     * Both dot drawables are tinted in setColor and must exist before setUiPageViewController
     * draws the dots.
     */
    private Drawable Selected_dot;
    private Drawable Not_Selected_dot;
    private ViewPager intro_images;
    private LinearLayout pager_indicator;
    private LinearLayout ll_product_detail_for_pages_row;
    public int dotsCount;
    private ShadowTransformerForSubscribeViewPager mCardShadowTransformer;
    Button btnADDTOCART;
    /**
     * Starts as the id requested by the arguments, then is overwritten with the id of the page
     * shown by checkProductIsInCart and the click handler.
     */
    public int product_id = 0;
    String search_keyword = "";
    /**
     * Mode read from the "fromWhere" argument; stays 0 on the banner path, where -1 is only passed
     * to the service.
     */
    int fromWhere = 0;
    boolean isGiftFor;
    boolean isFromGifting = false;
    /**
     * Filled only in mode 3, from the parcelable argument.
     */
    GiftForHimAndHerDetailData giftForHimAndHerDetailData = new GiftForHimAndHerDetailData();
    /**
     * Default "her"; in mode 4 the value "him" switches setColor and the button to the him colors.
     */
    String category_code = "her";
    boolean isFromBanner = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Picks the fetch parameters from the arguments. Each recognised mode reads its own keys, and
     * the result goes to getProducts. It must run before setColor, which reads the fields set
     * here.
     */
    public void loadArguments() {
        if (getArguments() != null) {
            if (getArguments().containsKey("fromWhere")) {
                fromWhere = getArguments().getInt("fromWhere");
                // Mode 1 carries a search keyword, modes 2 and 3 carry gifting flags, and mode 4
                // carries a category and a product id as a String.
                if (fromWhere == 1) {
                    if (getArguments().containsKey("search_keyword")) {
                        search_keyword = getArguments().getString("search_keyword");
                    }
                } else if (fromWhere == 2) {
                    if (getArguments().containsKey("isGiftFor")) {
                        isGiftFor = getArguments().getBoolean("isGiftFor");
                        // Bundle.getBoolean returns false for a missing key, so isFromGifting
                        // becomes false if only isGiftFor was supplied.
                        isFromGifting = getArguments().getBoolean("isFromGifting");
                    }
                } else if (fromWhere == 3) {
                    isGiftFor = getArguments().getBoolean("isGiftFor");
                    isFromGifting = getArguments().getBoolean("isFromGifting");
                    product_id = getArguments().getInt("product_id");
                    giftForHimAndHerDetailData = getArguments().getParcelable("giftForHimAndHerDetailData");

                } else if (fromWhere == 4) {
                    category_code = getArguments().getString("category_code");
                    // The id comes in as a String here; a non-numeric value makes parseInt throw
                    // NumberFormatException out of loadArguments.
                    product_id = Integer.parseInt(getArguments().getString("product_id"));
                }
                // Any fromWhere value, including one with no branch above, is passed to the
                // service unchanged, with defaults for fields the branches did not set.
                getProducts(fromWhere, isGiftFor, search_keyword, category_code, product_id, isFromBanner);
            } else if (getArguments().containsKey("isFromBanner")) {
                // A false isFromBanner starts no fetch, so the pager stays empty.
                if (getArguments().getBoolean("isFromBanner")) {
                    isFromBanner = getArguments().getBoolean("isFromBanner");
                    String category_id = getArguments().getString("category_id");
                    String productId = getArguments().getString("product_id");

                    // The literal text null, the quoted text "null" and an empty string all keep
                    // the default. For example, product_id "\"null\"" leaves product_id at 0,
                    // while "125" sets it to 125.
                    if (!category_id.equals("null") && !category_id.isEmpty() && !category_id.equals("\"null\"")) {
                        category_code = category_id;
                    }
                    if (!productId.equals("null") && !productId.isEmpty() && !productId.equals("\"null\"")) {
                        product_id = Integer.parseInt(productId);
                    }

                    // Mode -1 goes only to the service; the fromWhere field keeps 0, so the
                    // colours and button follow the mode-0 rules.
                    getProducts(-1, isGiftFor, search_keyword, category_code, product_id, isFromBanner);
                }
            } else {
                // No recognised key, or no arguments at all, fetches in mode 0 with an empty
                // keyword, category "her" and id 0.
                getProducts(0, isGiftFor, search_keyword, category_code, product_id, isFromBanner);
            }
        } else {
            getProducts(0, isGiftFor, search_keyword, category_code, product_id, isFromBanner);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        try {
            // The view is handed to BaseFragment.initializeFragment; on InflateException the
            // exception is swallowed and rootView is returned as it stands.
            rootView = inflater.inflate(R.layout.fragment_product_detail, container, false);
            super.initializeFragment(rootView, savedInstanceState);
        } catch (InflateException e) {
            /* Do nothing */
        }
        return rootView;
    }

    @Override
    public void initializeComponents(final View v, final Bundle savedInstanceState) {
        super.initializeComponents(v, savedInstanceState);
        // The host activity is cast to MainActivity throughout, so this fragment needs a
        // MainActivity host, or a ClassCastException follows.
        mContext = getActivity();
        ((MainActivity) getActivity()).setToolbarHide(false);
        ((MainActivity) getActivity()).hideBottomMenuBar(true);

        ((MainActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.title_product_detail));
        ((MainActivity) getActivity()).setToolbarTitle(getString(R.string.title_product_detail));
        ((MainActivity) getActivity()).setVisibleBackArrow(true);

        emptyContentView = (TextView) v.findViewById(R.id.category_products_empty);
        intro_images = (ViewPager) v.findViewById(R.id.pager_dashboard);
        pager_indicator = (LinearLayout) v.findViewById(R.id.viewPagerCountDots);
        ll_product_detail_for_pages_row = (LinearLayout) v.findViewById(R.id.ll_product_detail_for_pages_row);

        // Starts with an empty list, so checkProductIsInCart and checkEmptyContent see size 0
        // until the fetch returns.
        productDetailDatas = new ArrayList<ProductDetailData>();
        btnADDTOCART = (Button) v.findViewById(R.id.btnADDTOCART);

        // The screen is reported to the tag manager only when the global flag is on.
        if (Globals.isGTMEnable) {
            googleTagManager.setScreenName(ScreenName.Product, ScreenClass.Catalog);
        }
    }

    @Override
    public void bindEvents(final View view) {
        btnADDTOCART.setText(AppController.getInstance().getKeyFromValue("k_add_to_bag"));

        AppController.getInstance().setDefaultHeightOfSliderPager(intro_images);
        emptyContentView.setText(AppController.getInstance().getKeyFromValue("k_no_product_found"));
        // loadArguments runs before setColor because setColor branches on fromWhere, isGiftFor and
        // category_code, which loadArguments sets.
        loadArguments();
        setColor();

        intro_images.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageSelected(int position) {
                checkProductIsInCart(position);
                // The dots are redrawn for the new page; under an RTL layout the page index is
                // mirrored onto the dots.
                setUiPageViewController(position, AppController.getInstance().isRTLLayout());
                checkProductIsInCart(position);
                // Gifting screens send a gifting event and the others send a product event, both
                // for the product now shown.
                if (isGiftFor) {
                    if (Globals.isGTMEnable) {
                        googleTagManager.trackGTMGifting(productDetailDatas.get(position), isGiftFor);
                    }
                } else {
                    if (Globals.isGTMEnable) {
                        googleTagManager.trackGTMProducts(productDetailDatas.get(position));
                    }
                }

            }

            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            public void onPageScrollStateChanged(int arg0) {
            }
        });
        btnADDTOCART.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id of the visible page replaces product_id; a non-numeric id throws here.
                product_id = Integer.parseInt(productDetailDatas.get(intro_images.getCurrentItem()).getProduct_id());
                if (Globals.isGTMEnable) {
                    googleTagManager.trackGTMAddToCart(productDetailDatas.get(intro_images.getCurrentItem()).getProduct_name(), productDetailDatas.get(intro_images.getCurrentItem()).getProduct_price().toString());
                }
                // Mode 2 opens the gifting screen with the product instead of adding it to the
                // cart.
                if (fromWhere == 2) {
                    gotoGiftForFragment(isGiftFor, product_id, productDetailDatas.get(intro_images.getCurrentItem()));
                } else {
                    // Outside mode 2 the product is added with no gifting data.
                    addToCart(product_id, false, new GiftForHimAndHerDetailData());
                }
            }
        });

        super.bindEvents(view);
    }

    /**
     * Sets the row background and button colours by mode. Modes 0, 2 and 4 pick him or her colours
     * from the store, theme, isGiftFor or category_code. Other modes keep the layout colours, and
     * mode 0 leaves the button colour to checkProductIsInCart. For example, mode 4 with category
     * "him" gets the him background and him button.
     */
    public void setColor() {
        if (fromWhere == 0) {
            if (AppController.getInstance().isStoreKSA()) {
                ll_product_detail_for_pages_row.setBackgroundColor(getResources().getColor(R.color.product_detail_background_color));
            } else {
                if (AppController.getInstance().isThemeForHim()) {
                    ll_product_detail_for_pages_row.setBackgroundColor(getResources().getColor(R.color.product_detail_background_color));
                } else {
                    ll_product_detail_for_pages_row.setBackgroundColor(getResources().getColor(R.color.product_detail_background_color_her));
                }
            }

        } else if (fromWhere == 2) {
            if (isGiftFor) {
                ll_product_detail_for_pages_row.setBackgroundColor(getResources().getColor(R.color.product_detail_background_color));
                btnADDTOCART.setBackground(AppController.getInstance().getBigButtonSpecificColorBackground(getResources().getColor(R.color.big_button_bg_color_for_him)));
            } else {
                ll_product_detail_for_pages_row.setBackgroundColor(getResources().getColor(R.color.product_detail_background_color_her));
                btnADDTOCART.setBackground(AppController.getInstance().getBigButtonSpecificColorBackground(getResources().getColor(R.color.big_button_bg_color_for_her)));
            }

        } else if (fromWhere == 4) {
            if (category_code.equals("him")) {

                ll_product_detail_for_pages_row.setBackgroundColor(getResources().getColor(R.color.product_detail_background_color));
                btnADDTOCART.setBackground(AppController.getInstance().getBigButtonSpecificColorBackground(getResources().getColor(R.color.big_button_bg_color_for_him)));
            } else {
                ll_product_detail_for_pages_row.setBackgroundColor(getResources().getColor(R.color.product_detail_background_color_her));
                btnADDTOCART.setBackground(AppController.getInstance().getBigButtonSpecificColorBackground(getResources().getColor(R.color.big_button_bg_color_for_her)));
            }
        }
        // The dots are gray under the him theme and white otherwise, whatever the mode.
        if (AppController.getInstance().isThemeForHim()) {
            Selected_dot = AppController.getInstance().setDrawableColor(R.color.gray, R.drawable.selecteditem_dot);
            Not_Selected_dot = AppController.getInstance().setDrawableColor(R.color.gray, R.drawable.nonselecteditem_dot);
        } else {
            Selected_dot = AppController.getInstance().setDrawableColor(R.color.white, R.drawable.selecteditem_dot);
            Not_Selected_dot = AppController.getInstance().setDrawableColor(R.color.white, R.drawable.nonselecteditem_dot);
        }
    }

    /**
     * Always adds a quantity of 1. The flag and gifting data go to AddToCartService as given, and
     * a successful JSON object response opens the cart.
     */
    public void addToCart(int product_id, final boolean isGiftingDataExist, GiftForHimAndHerDetailData giftingData) {

        AddToCartService.addToCart(mContext, product_id, 1, isGiftingDataExist, giftingData, new APICallback() {

            @Override
            public void onResponse(JSONObject obj, String msg) {
                try {
                    new EventTracker().EventTracking(EventTracker.ClickOnAddToCart);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs in finally so the cart opens even when event tracking throws; a screen
                    // left before the answer came opens nothing.
                    if (getActivity() != null) {
                        gotoCartFragment();
                    }
                }
            }

            @Override
            public void onResponse(JSONArray ar, String msg) {

            }

            @Override
            public void onFailure(String msg) {
                // A failed add shows the service message in a warning dialog with an empty title;
                // the screen stays as it is.
                new WarningDialog().showDialog(getActivity(), "", msg);

            }
        });

    }

    /**
     * Rebuilds every dot from the adapter count and highlights one, so mAdapter must already be
     * set and currentPage must be below dotsCount. The margins are 4 pixels on each side.
     */
    private void setUiPageViewController(int currentPage, boolean isNeedToReverse) {
        pager_indicator.removeAllViews();
        dotsCount = mAdapter.getCount();
        dots = new ImageView[dotsCount];
        ArrayList<Integer> positions = new ArrayList<Integer>();
        for (int i = 0; i < dotsCount; i++) {
            positions.add(i);
            dots[i] = new ImageView(mContext);
            dots[i].setImageDrawable(Not_Selected_dot);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            params.setMargins(4, 0, 4, 0);

            pager_indicator.addView(dots[i], params);
        }
        // The reversed index list maps page p to dot count-1-p. With 4 pages, page 1 lights dot 2
        // and page 3 lights dot 0.
        if (isNeedToReverse) {
            Collections.reverse(positions);
            dots[positions.get(currentPage)].setImageDrawable(Selected_dot);
        } else {

            dots[currentPage].setImageDrawable(Selected_dot);
        }
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public void getProducts(final int fromWhere, boolean isGiftFor, String search_keyword, String category_code,
                            int product_id, boolean isFromBanner) {

        // The callback runs asynchronously; only the JSON object response and failure paths change
        // the screen.
        ProductService.getProductService(mContext, fromWhere, isGiftFor, search_keyword, category_code, product_id, isFromBanner, new APICallback() {

            @Override
            public void onResponse(JSONObject obj, String msg) {
                try {
                    // The singleton parses the response, and the product list is read back from
                    // it.
                    ProductDetailManager.getInstance().setResponse_ProductDetailCallBack(obj);
                    productDetailDatas = ProductDetailManager.getProductDetailCallBack().getProducts();
                    if (productDetailDatas.size() > 0) {
                        if (AppController.getInstance().isRTLLayout()) {
                            productDetailDatas = reverseListOrder(productDetailDatas);
                            mAdapter = new ProductPagerAdapter(getActivity(), productDetailDatas, ProductDetailFragment.this);
                            mCardShadowTransformer = new ShadowTransformerForSubscribeViewPager(intro_images, mAdapter);
                            mCardShadowTransformer.enableScaling(true);
                            intro_images.setAdapter(mAdapter);
                            intro_images.setPageTransformer(false, mCardShadowTransformer);
                            // Both branches set up the adapter and transformer the same way,
                            // keeping up to three pages on each side of the current one.
                            intro_images.setOffscreenPageLimit(3);
                            ll_product_detail_for_pages_row.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

                        } else {
                            mAdapter = new ProductPagerAdapter(getActivity(), productDetailDatas, ProductDetailFragment.this);
                            mCardShadowTransformer = new ShadowTransformerForSubscribeViewPager(intro_images, mAdapter);
                            mCardShadowTransformer.enableScaling(true);
                            intro_images.setAdapter(mAdapter);
                            intro_images.setPageTransformer(false, mCardShadowTransformer);
                            intro_images.setOffscreenPageLimit(3);
                            intro_images.setCurrentItem(0);
                        }
                        // With exactly one product no dots are drawn, and the pager stays on page
                        // 0, its only page.
                        if (productDetailDatas.size() != 1) {
                            if (AppController.getInstance().isRTLLayout()) {
                                intro_images.setCurrentItem(mAdapter.getCount() - 1);
                                // Page count-1 under reversal lights dot 0, the dot for the first
                                // product.
                                setUiPageViewController(productDetailDatas.size() - 1, true);
                            } else {
                                setUiPageViewController(0, false);
                            }
                        }
                        // The button is styled for the page shown; product_id is overwritten
                        // with that page's id.
                        checkProductIsInCart(intro_images.getCurrentItem());
                    }
                    // Runs even when the list is empty, to show the empty message and hide the
                    // pager and button.
                    checkEmptyContent();
                    if (getArguments() != null) {
                        // Only a product_id stored as a String can match; an id stored with putInt
                        // reads back here as null, and equalsIgnoreCase(null) is false. If several
                        // products match, the last one becomes the current page.
                        String product_id = getArguments().getString("product_id");
                        for (int i = 0; i < productDetailDatas.size(); i++) {
                            if (productDetailDatas.get(i).getProduct_id().
                                    equalsIgnoreCase(product_id)) {
                                intro_images.setCurrentItem(i);
                            }
                        }
                    }
                } catch (Exception ex) {
                    // Any parse or view error is only printed, so the screen may keep its empty
                    // state without checkEmptyContent running.
                    ex.printStackTrace();

                }
            }

            @Override
            public void onResponse(JSONArray ar, String msg) {

            }

            @Override
            public void onFailure(String msg) {
                // The list is whatever it held before the fetch, empty on first load, so the empty
                // message shows.
                checkEmptyContent();

            }
        });
    }

    /**
     * A null list is treated the same as an empty one: message shown, pager and button hidden.
     */
    private void checkEmptyContent() {
        if (productDetailDatas != null) {
            if (productDetailDatas.size() > 0) {
                emptyContentView.setVisibility(View.GONE);
                intro_images.setVisibility(View.VISIBLE);
                btnADDTOCART.setVisibility(View.VISIBLE);
            } else {
                emptyContentView.setVisibility(View.VISIBLE);
                intro_images.setVisibility(View.GONE);
                btnADDTOCART.setVisibility(View.GONE);
            }
        } else {
            emptyContentView.setVisibility(View.VISIBLE);
            intro_images.setVisibility(View.GONE);
            btnADDTOCART.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces the container content with a new cart screen with empty arguments. The back stack
     * entry "CartFragment" returns the user here on back, and the toolbar title becomes the cart
     * title.
     */
    public void gotoCartFragment() {
        String title = getString(R.string.title_cart);
        CartFragment currFrag = new CartFragment();
        Bundle args = new Bundle();
        FragmentTransaction transaction = ((MainActivity) getActivity()).getSupportFragmentManager().beginTransaction();
        if (currFrag != null) {
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            currFrag.setArguments(args);
            transaction.replace(R.id.container_body, currFrag, "CartFragment");
            transaction.addToBackStack("CartFragment");
            transaction.commit();
            ((MainActivity) getActivity()).getSupportActionBar().setTitle(title);
        }
    }

    /**
     * Hands the gifting screen the gift direction, the gifting flag, the product id and the whole
     * product. It goes on the back stack as "GiftingFragment", and the title is set from the cart
     * title string.
     */
    public void gotoGiftForFragment(boolean isGiftFor, int product_id, ProductDetailData productDetailData) {
        String title = getString(R.string.title_cart);
        GiftForFragment currFrag = new GiftForFragment();
        Bundle args = new Bundle();
        FragmentTransaction transaction = ((MainActivity) getActivity()).getSupportFragmentManager().beginTransaction();
        if (currFrag != null) {
            args.putBoolean("isGiftFor", isGiftFor);
            args.putBoolean("isFromGifting", isFromGifting);
            args.putInt("product_id", product_id);
            args.putParcelable("productDetailData", productDetailData);
            currFrag.setArguments(args);
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            transaction.replace(R.id.container_body, currFrag, "GiftingFragment");
            transaction.addToBackStack("GiftingFragment");
            transaction.commit();
            ((MainActivity) getActivity()).getSupportActionBar().setTitle(title);
        }
    }

    /**
     * Returns whether the product at pos is in the cart, and sets product_id to that product's id.
     * The button is styled to match. With an empty list it returns false and changes nothing.
     */
    public boolean checkProductIsInCart(int pos) {
        if (productDetailDatas.size() > 0) {
            product_id = Integer.parseInt(productDetailDatas.get(pos).getProduct_id());
            if (CartManger.getInstance(mContext).isProductInCart(product_id)) {
                Log.e("SampleDev", "IF" + CartManger.getInstance(mContext).isProductInCart(product_id));
                // In the cart: the KSA store and the her theme use the her variant of the added
                // colour, and the him theme uses the him variant.
                if (AppController.getInstance().isStoreKSA()) {
                    btnADDTOCART.setBackground(AppController.getInstance().getBigButtonSpecificColorBackground(getResources().getColor(R.color.added_to_cart_big_button_bg_color_for_her)));
                } else {
                    if (AppController.getInstance().isThemeForHim()) {
                        btnADDTOCART.setBackground(AppController.getInstance().getBigButtonSpecificColorBackground(getResources().getColor(R.color.added_to_cart_big_button_bg_color_for_him)));
                    } else {
                        btnADDTOCART.setBackground(AppController.getInstance().getBigButtonSpecificColorBackground(getResources().getColor(R.color.added_to_cart_big_button_bg_color_for_her)));
                    }
                }
                btnADDTOCART.setText(AppController.getInstance().getKeyFromValue("k_added_to_bag"));
                // A non-clickable button ignores taps, so a product already in the bag can't be
                // added again from here.
                btnADDTOCART.setClickable(false);

                return true;
            } else {
                Log.e("SampleDev", "ELSE" + CartManger.getInstance(mContext).isProductInCart(product_id));
                // Not in the cart: colours follow the same mode rules as setColor; other modes
                // keep the current background.
                if (fromWhere == 0) {
                    if (AppController.getInstance().isStoreKSA()) {
                        btnADDTOCART.setBackground(AppController.getInstance().getBigButtonSpecificColorBackground(getResources().getColor(R.color.big_button_bg_color_for_her)));
                    } else {
                        if (AppController.getInstance().isThemeForHim()) {
                            btnADDTOCART.setBackground(AppController.getInstance().getBigButtonSpecificColorBackground(getResources().getColor(R.color.big_button_bg_color_for_him)));
                        } else {
                            btnADDTOCART.setBackground(AppController.getInstance().getBigButtonSpecificColorBackground(getResources().getColor(R.color.big_button_bg_color_for_her)));
                        }
                    }

                } else if (fromWhere == 2) {
                    if (isGiftFor) {
                        btnADDTOCART.setBackground(AppController.getInstance().getBigButtonSpecificColorBackground(getResources().getColor(R.color.big_button_bg_color_for_him)));
                    } else {
                        btnADDTOCART.setBackground(AppController.getInstance().getBigButtonSpecificColorBackground(getResources().getColor(R.color.big_button_bg_color_for_her)));
                    }
                } else if (fromWhere == 4) {
                    if (category_code.equals("him")) {
                        btnADDTOCART.setBackground(AppController.getInstance().getBigButtonSpecificColorBackground(getResources().getColor(R.color.big_button_bg_color_for_him)));
                    } else {
                        btnADDTOCART.setBackground(AppController.getInstance().getBigButtonSpecificColorBackground(getResources().getColor(R.color.big_button_bg_color_for_her)));
                    }
                }

                // The button becomes clickable again with the add label, undoing an earlier
                // in-cart state from another page.
                btnADDTOCART.setClickable(true);
                btnADDTOCART.setText(AppController.getInstance().getKeyFromValue("k_add_to_bag"));
                return false;
            }
        }
        return false;
    }

    /*
     * Returns the products in reverse order (used for RTL layouts); empties the given list.
     */
    private List<ProductDetailData> reverseListOrder(List<ProductDetailData> list) {
        Iterator<ProductDetailData> it = list.iterator();
        List<ProductDetailData> l = new ArrayList<ProductDetailData>();
        while (it.hasNext()) {
            // Inserting each element at index 0 reverses the order, and the iterator removes it
            // from the source. For example, [A, B, C] gives [C, B, A] and leaves the source empty.
            l.add(0, it.next());
            it.remove();
        }
        return l;
    }

}

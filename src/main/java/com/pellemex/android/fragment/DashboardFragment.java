/*
 * Builds the home dashboard: it inflates the layout, looks up its views, themes the category tiles
 * by store and theme flags, and fills a banner pager, a how-it-works pager and two optional
 * carousels of subscriber raves and past boxes, each with a row of dot indicators. Banner data
 * comes either from the session's cached JSON or from GetBannersService. Both paths go through
 * setBannerDatas, which stores the response in BannersManager and replaces the three shared lists
 * that setRaveData and setPastData then read. Each carousel's adapter must be set before its
 * setUp* dot method runs, because that method sizes the dots from the adapter's count. Banner
 * auto-slide uses a Timer thread that posts onto a Handler and shares the static currentPage with
 * the pager's page listener.
 */
package com.pellemex.android.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.Log;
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
import com.pellemex.android.adapter.PastBoxesPagerAdapterForDashboard;
import com.pellemex.android.adapter.SubscribeRavePagerAdapter;
import com.pellemex.android.adapter.ViewPagerAdapter;
import com.pellemex.android.adapter.howitsworkAdapterForDashboard;
import com.pellemex.android.app.AppController;
import com.pellemex.android.base.BaseFragment;
import com.pellemex.android.dialog.WarningDialog;
import com.pellemex.android.google_tag_manager.GoogleTagManager;
import com.pellemex.android.google_tag_manager.ScreenClass;
import com.pellemex.android.google_tag_manager.ScreenName;
import com.pellemex.android.interfaces.APICallback;
import com.pellemex.android.interfaces.SubscriberCallback;
import com.pellemex.android.model.BannersData;
import com.pellemex.android.model.PastBoxesData;
import com.pellemex.android.model.SubscribeData;
import com.pellemex.android.model.SubscribeRave;
import com.pellemex.android.services.GetBannersService;
import com.pellemex.android.session_manager.SessionManager;
import com.pellemex.android.singleton.BannersManager;
import com.pellemex.android.singleton.StoreViewManager;
import com.pellemex.android.ui.ShadowTransformerForSubscribeViewPager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Passes itself as the SubscriberCallback to the how-it-works, past-box and rave adapters, and
 * passes itself to the banner adapter through setHomeActivitiesList.
 */
public class DashboardFragment extends BaseFragment implements SubscriberCallback {

    /**
     * Set in onAttach and set again from getActivity() in initializeComponents.
     */
    Context mContext;
    SessionManager sessionManager;
    //This is static so we can preserve the value
    private static int currentPage = 0;
    //This is the code for auto sliding.
    Handler handler;
    /**
     * Built by setUiPageViewController and posted by each timer tick; onStop removes pending posts
     * of it.
     */
    Runnable Update = null;
    /**
     * Created only when banners exist, so onDestroyView checks it for null before cancelling.
     */
    Timer swipeTimer;
    /**
     * Static like currentPage; set to the banner count each time auto-slide starts, and used as
     * the wrap-around bound.
     */
    private static int NUM_PAGES;
    /**
     * Milliseconds, used both as the first delay and as the repeat period of the timer.
     */
    private static int AUTO_SLIDER_INTERVAL = 3000;
    private View rootView;
    private ViewPager pager_dashboard, pager_postboxes, pager_subscriber;
    /**
     * Banner list taken from BannersManager in setBannerDatas; its size drives the banner adapter,
     * the offscreen limit and NUM_PAGES.
     */
    private List<BannersData> productDetailDatas;
    /**
     * Receives the drawable ids chosen in bindEvents; it stays empty for a non-KSA store with the
     * her theme, because that branch does not fill it.
     */
    private ArrayList<Integer> mImageResources;
    /**
     * Empty until bindEvents points it at one of the four arrays below.
     */
    private Integer[] IMAGES_BANNER_FOR = new Integer[]{};
    /**
     * Two banner drawables per theme, with separate arrays for RTL layouts.
     */
    private Integer[] ARABIC_IMAGES_BANNER_FOR_HIM = new Integer[]{R.drawable.ar_him_banner1, R.drawable.ar_him_banner2};
    private Integer[] IMAGES_BANNER_FOR_HIM = new Integer[]{R.drawable.him_banner1, R.drawable.him_banner2};
    private Integer[] ARABIC_IMAGES_BANNER_FOR_HER = new Integer[]{R.drawable.ar_her_banner1, R.drawable.ar_her_banner2};
    private Integer[] IMAGES_BANNER_FOR_HER = new Integer[]{R.drawable.her_banner1, R.drawable.her_banner2};


    /**
     * Fragments need a public no-argument constructor so the framework can re-create them.
     */
    public DashboardFragment() {
    }
    LinearLayout ll_offers, ll_product, ll_gifting, ll_blog, ll_How_its_works, ll_post_boxes, ll_rave, ll_pastData, pellemex_subscibers_rave, ll_follow_insta;
    TextView tv_gifting, tv_product, tv_blog, tv_offers, tv_its_easy, tv_how_its_work, tv_post_box, tv_pellemex_subscribe_rave;
    /**
     * Both lists start empty in initializeComponents and are replaced by setBannerDatas; the RTL
     * branches replace them again with reversed copies.
     */
    private ArrayList<PastBoxesData> pastBoxesDataList;
    private ArrayList<SubscribeRave> SubscribeDataList;
    /**
     * Page transformer for the how-it-works pager; the other two fields hold the transformers for
     * the rave and past-box pagers.
     */
    private ShadowTransformerForSubscribeViewPager shadowTransformerForSubscribeViewPager;
    private ShadowTransformerForSubscribeViewPager mCardShadowTransformer;
    private ShadowTransformerForSubscribeViewPager transformerForPostboxesViewPager;
    /**
     * Adapter behind intro_images_HowItsWork; setUpHowItsWork reads its count to size the dots.
     */
    howitsworkAdapterForDashboard subscribePagerAdapterForDashboard;
    private ViewPager intro_images_HowItsWork;
    /**
     * Rebuilt by setUpSubscriber on every page change; one ImageView per rave page.
     */
    private ImageView dots_Subscribe[];
    private ViewPagerAdapter mAdapter;
    private LinearLayout pager_indicator_howitswork, viewPagerCountDots_subscriber;
    /**
     * Each dot count is refreshed from its adapter's count every time the matching setUp* method
     * runs.
     */
    private int dotsCount_HowItsWork;
    private int dotsCount_Subscribe;
    private ArrayList<SubscribeData> mImageResources_HowItsWork;
    private ImageView[] dots_HowItsWork, dots_postboxes;
    private int dotsCount_postboxes;
    PastBoxesPagerAdapterForDashboard pastBoxesPagerAdapterForDashboard;
    private LinearLayout viewPagerCountDots_postboxes;
    SubscribeRavePagerAdapter mCardAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Both branches inflate a fresh layout and rerun initializeFragment; the else branch first
     * detaches the previous root from any parent it still has.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            if (rootView == null) {
                rootView = inflater.inflate(R.layout.fragment_dashboard, container, false);
                initializeFragment(rootView, savedInstanceState);
            } else {
                if (rootView.getParent() != null)
                    ((ViewGroup) rootView.getParent()).removeView(rootView);
                rootView = inflater.inflate(R.layout.fragment_dashboard, container, false);
                initializeFragment(rootView, savedInstanceState);
            }

        } catch (InflateException e) {

        }
        return rootView;
    }

    /**
     * Looks up every view this fragment touches and resets the data lists, so the size checks in
     * setRaveData and setPastData fail until banner data arrives.
     */
    @Override
    public void initializeComponents(View rootView, Bundle savedInstanceState) {

        // The casts below assume the host activity is MainActivity; any other host throws
        // ClassCastException here.
        mContext = getActivity();

        ((MainActivity) getActivity()).setToolbarHide(false);
        ((MainActivity) getActivity()).hideBottomMenuBar(false);
        ((MainActivity) getActivity()).setVisibleBackArrow(false);
        sessionManager = new SessionManager(mContext);
        pager_dashboard = (ViewPager) rootView.findViewById(R.id.pager_dashboard);
        // Fresh empty lists, so a rebuilt view does not reuse banners from an earlier one.
        mImageResources = new ArrayList<>();
        productDetailDatas = new ArrayList<>();

        ll_offers = (LinearLayout) rootView.findViewById(R.id.ll_offers);
        ll_product = (LinearLayout) rootView.findViewById(R.id.ll_product);
        ll_gifting = (LinearLayout) rootView.findViewById(R.id.ll_gifting);
        ll_blog = (LinearLayout) rootView.findViewById(R.id.ll_blog);

        tv_offers = (TextView) rootView.findViewById(R.id.tv_offers);
        tv_product = (TextView) rootView.findViewById(R.id.tv_product);
        tv_gifting = (TextView) rootView.findViewById(R.id.tv_gifting);
        tv_blog = (TextView) rootView.findViewById(R.id.tv_blog);
        // Start empty; setBannerDatas replaces them with the lists held by BannersManager.
        SubscribeDataList = new ArrayList<>();
        pastBoxesDataList = new ArrayList<>();
        // Three more pagers with their dot containers: how-it-works, past boxes and subscriber
        // raves.
        intro_images_HowItsWork = (ViewPager) rootView.findViewById(R.id.pager_introduction);
        pager_indicator_howitswork = (LinearLayout) rootView.findViewById(R.id.viewPagerCountDots_howitswork);
        pager_postboxes = (ViewPager) rootView.findViewById(R.id.pager_pastboxes);
        viewPagerCountDots_postboxes = (LinearLayout) rootView.findViewById(R.id.viewPagerCountDots_pastboxes);
        pager_subscriber = (ViewPager) rootView.findViewById(R.id.pager_subscriber);
        viewPagerCountDots_subscriber = (LinearLayout) rootView.findViewById(R.id.viewPagerCountDots_subscriber);

        ll_How_its_works = (LinearLayout) rootView.findViewById(R.id.ll_How_its_works);
        ll_post_boxes = (LinearLayout) rootView.findViewById(R.id.ll_post_boxes);
        ll_rave = (LinearLayout) rootView.findViewById(R.id.ll_rave);
        ll_pastData = (LinearLayout) rootView.findViewById(R.id.ll_pastData);
        pellemex_subscibers_rave = (LinearLayout) rootView.findViewById(R.id.pellemex_subscibers_rave);
        ll_follow_insta = (LinearLayout) rootView.findViewById(R.id.ll_follow_insta);
        tv_how_its_work = (TextView) rootView.findViewById(R.id.tv_how_its_work);
        tv_its_easy = (TextView) rootView.findViewById(R.id.tv_its_easy);
        tv_post_box = (TextView) rootView.findViewById(R.id.tv_post_box);
        tv_pellemex_subscribe_rave = (TextView) rootView.findViewById(R.id.tv_pellemex_subscribe_rave);

        // The parent's hook runs last, after every field it might use has been looked up.
        super.initializeComponents(rootView, savedInstanceState);
    }

    /**
     * Themes the screen, loads banner data, wires the tile clicks and sets up the how-it-works
     * pager; it relies on the views found in initializeComponents.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void bindEvents(View rootView) {

        // The screen is reported to tag manager only while Globals.isGTMEnable is set.
        if (Globals.isGTMEnable) {
            googleTagManager.setScreenName(ScreenName.Home, ScreenClass.Catalog);
        }

        // The banner pager gets its own sizing helper; the three carousels share the dashboard
        // variant.
        AppController.getInstance().setDefaultHeightOfSliderPager(pager_dashboard);
        AppController.getInstance().setDefaultHeightOfSliderPagerDashboard(pager_postboxes);
        AppController.getInstance().setDefaultHeightOfSliderPagerDashboard(intro_images_HowItsWork);
        AppController.getInstance().setDefaultHeightOfSliderPagerDashboard(pager_subscriber);
        AppController.getInstance().setlinearheight(ll_offers);
        AppController.getInstance().setlinearheight(ll_product);
        AppController.getInstance().setlinearheight(ll_gifting);
        AppController.getInstance().setlinearheight(ll_blog);

        // Labels come from getKeyFromValue lookups rather than string resources.
        tv_offers.setText(AppController.getInstance().getKeyFromValue("k_vouchers"));
        tv_product.setText(AppController.getInstance().getKeyFromValue("k_product"));
        tv_gifting.setText(AppController.getInstance().getKeyFromValue("k_gifting"));
        tv_blog.setText(AppController.getInstance().getKeyFromValue("k_blog"));

        // The concatenation with an empty string makes the argument a String before setText.
        tv_its_easy.setText("" + AppController.getInstance().getKeyFromValue("k_it_easy"));
        tv_how_its_work.setText(AppController.getInstance().getKeyFromValue("k_how_it_work"));
        tv_post_box.setText(AppController.getInstance().getKeyFromValue("k_post_box"));
        tv_pellemex_subscribe_rave.setText(AppController.getInstance().getKeyFromValue("k_pellemex_subscribe_rave"));

        // Default him drawables; the theme block and the store block below can overwrite them, and
        // the store block runs last, so it decides.
        ll_offers.setBackground(mContext.getResources().getDrawable(R.drawable.offer_img_him));
        ll_product.setBackground(mContext.getResources().getDrawable(R.drawable.product_img_him));
        ll_gifting.setBackground(mContext.getResources().getDrawable(R.drawable.gift_img_him));
        ll_blog.setBackground(mContext.getResources().getDrawable(R.drawable.blog_img_him));


        // Sets the tile images, the colours of the four section backgrounds and, for him only, the
        // tile label colours; the section colours are set nowhere else.
        if (AppController.getInstance().isThemeForHim()) {
            ll_offers.setBackground(mContext.getResources().getDrawable(R.drawable.offer_img_him));
            ll_product.setBackground(mContext.getResources().getDrawable(R.drawable.product_img_him));
            ll_gifting.setBackground(mContext.getResources().getDrawable(R.drawable.gift_img_him));
            ll_blog.setBackground(mContext.getResources().getDrawable(R.drawable.blog_img_him));

            ll_How_its_works.setBackgroundColor(getResources().getColor(R.color.How_its_works));
            ll_post_boxes.setBackgroundColor(getResources().getColor(R.color.post_boxes));
            pellemex_subscibers_rave.setBackgroundColor(getResources().getColor(R.color.glabox_subscribe_color));
            ll_follow_insta.setBackgroundColor(getResources().getColor(R.color.follow_insta));

            tv_offers.setBackgroundColor(mContext.getResources().getColor(R.color.home_color_for_him_offers));
            tv_product.setBackgroundColor(mContext.getResources().getColor(R.color.home_color_for_him_products));
            tv_gifting.setBackgroundColor(mContext.getResources().getColor(R.color.home_color_for_him_gifting));
            tv_blog.setBackgroundColor(mContext.getResources().getColor(R.color.home_color_for_him_blog));

        } else {
            // The her branch leaves the tile label colours to the store block below.
            ll_offers.setBackground(mContext.getResources().getDrawable(R.drawable.offer_img_her));
            ll_product.setBackground(mContext.getResources().getDrawable(R.drawable.product_img_her));
            ll_gifting.setBackground(mContext.getResources().getDrawable(R.drawable.gift_img_her));
            ll_blog.setBackground(mContext.getResources().getDrawable(R.drawable.blog_img_her));

            ll_How_its_works.setBackgroundColor(getResources().getColor(R.color.How_its_works_her));
            ll_post_boxes.setBackgroundColor(getResources().getColor(R.color.post_boxes_her));
            pellemex_subscibers_rave.setBackgroundColor(getResources().getColor(R.color.glabox_subscribe_color_her));
            ll_follow_insta.setBackgroundColor(getResources().getColor(R.color.follow_insta_her));
        }

        // A KSA store always gets her tile images, her label colours and her banners, whatever the
        // theme. For example, KSA with the him theme ends up with him section colours from above
        // but her tiles and labels from here.
        if (AppController.getInstance().isStoreKSA()) {
            ll_offers.setBackground(mContext.getResources().getDrawable(R.drawable.offer_img_her));
            ll_product.setBackground(mContext.getResources().getDrawable(R.drawable.product_img_her));
            ll_gifting.setBackground(mContext.getResources().getDrawable(R.drawable.gift_img_her));
            ll_blog.setBackground(mContext.getResources().getDrawable(R.drawable.blog_img_her));

            tv_offers.setBackgroundColor(mContext.getResources().getColor(R.color.home_color_for_her_offers));
            tv_product.setBackgroundColor(mContext.getResources().getColor(R.color.home_color_for_her_products));
            tv_gifting.setBackgroundColor(mContext.getResources().getColor(R.color.home_color_for_her_gifting));
            tv_blog.setBackgroundColor(mContext.getResources().getColor(R.color.home_color_for_her_blog));


            // RTL layouts use the Arabic banner set.
            if (AppController.getInstance().isRTLLayout()) {
                IMAGES_BANNER_FOR = ARABIC_IMAGES_BANNER_FOR_HER;
            } else {
                IMAGES_BANNER_FOR = IMAGES_BANNER_FOR_HER;
            }
            // Copies the chosen ids into a new list, one Integer per banner.
            mImageResources = new ArrayList<>();
            for (int i = 0; i < IMAGES_BANNER_FOR.length; i++)
                mImageResources.add(IMAGES_BANNER_FOR[i]);
        } else {

            // Outside KSA the theme decides; only the him branch fills the banner ids.
            if (AppController.getInstance().isThemeForHim()) {
                ll_offers.setBackground(mContext.getResources().getDrawable(R.drawable.offer_img_him));
                ll_product.setBackground(mContext.getResources().getDrawable(R.drawable.product_img_him));
                ll_gifting.setBackground(mContext.getResources().getDrawable(R.drawable.gift_img_him));
                ll_blog.setBackground(mContext.getResources().getDrawable(R.drawable.blog_img_him));

                tv_offers.setBackgroundColor(mContext.getResources().getColor(R.color.home_color_for_him_offers));
                tv_product.setBackgroundColor(mContext.getResources().getColor(R.color.home_color_for_him_products));
                tv_gifting.setBackgroundColor(mContext.getResources().getColor(R.color.home_color_for_him_gifting));
                tv_blog.setBackgroundColor(mContext.getResources().getColor(R.color.home_color_for_him_blog));

                if (AppController.getInstance().isRTLLayout()) {
                    IMAGES_BANNER_FOR = ARABIC_IMAGES_BANNER_FOR_HIM;
                } else {
                    IMAGES_BANNER_FOR = IMAGES_BANNER_FOR_HIM;
                }
                mImageResources = new ArrayList<>();
                for (int i = 0; i < IMAGES_BANNER_FOR.length; i++)
                    mImageResources.add(IMAGES_BANNER_FOR[i]);
            } else {
                ll_offers.setBackground(mContext.getResources().getDrawable(R.drawable.offer_img_her));
                ll_product.setBackground(mContext.getResources().getDrawable(R.drawable.product_img_her));
                ll_gifting.setBackground(mContext.getResources().getDrawable(R.drawable.gift_img_her));
                ll_blog.setBackground(mContext.getResources().getDrawable(R.drawable.blog_img_her));

                tv_offers.setBackgroundColor(mContext.getResources().getColor(R.color.home_color_for_her_offers));
                tv_product.setBackgroundColor(mContext.getResources().getColor(R.color.home_color_for_her_products));
                tv_gifting.setBackgroundColor(mContext.getResources().getColor(R.color.home_color_for_her_gifting));
                tv_blog.setBackgroundColor(mContext.getResources().getColor(R.color.home_color_for_her_blog));
            }
        }

        // Decides where banners come from. If the store view has no version, or its version
        // differs from the session's, the service is called. If the versions match, the cached
        // JSON is parsed. If no cache exists, the service is called again. The session version is
        // dereferenced by equals, so it must be non-null whenever the store view has a version.
        String version = sessionManager.getVersion();
        // storeViewCallBack is read as a static field of StoreViewManager after getInstance() is
        // called.
        StoreViewManager.getInstance();
        if (StoreViewManager.storeViewCallBack.getVersion() == null) {
            getBanners();
        } else {
            StoreViewManager.getInstance();
            String storeview_version = StoreViewManager.storeViewCallBack.getVersion();

            if (!version.equals(storeview_version)) {
                Log.e("DashboardLog", "IF ! " + version);
                Log.e("DashboardLog", "ELSE " + storeview_version);
                getBanners();
            } else {
                Log.e("DashboardLog", "ELSE " + version);
                Log.e("DashboardLog", "ELSE " + storeview_version);
                // The cached string is fed to setBannerDatas, the same path a network response
                // takes.
                String banner_data = sessionManager.getBannerData();
                Log.e("DashboardLog", "ELSE " + banner_data);

                if (banner_data != null) {
                    JSONObject obj = null;// to convert String to JSON object
                    try {
                        obj = new JSONObject(banner_data);
                        setBannerDatas(obj);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else
                    getBanners();
            }
        }

        // Copies the selected index into the static currentPage, so auto-slide continues from the
        // page the user swiped to instead of its own count.
        pager_dashboard.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // In a KSA store the offers tile only shows a coming-soon dialog; elsewhere it switches
        // the bottom bar selection.
        ll_offers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (AppController.getInstance().isStoreKSA())
                    new WarningDialog().showDialog(getActivity(), "", AppController.getInstance().getKeyFromValue("k_coming_soon"));
                else
                    ((MainActivity) getActivity()).setSelectedBottomBarIcon(11);
            }
        });
        // Each tile below logs its tag manager event first, when enabled, then asks MainActivity
        // to show another view by number.
        ll_product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Globals.isGTMEnable) {
                    GoogleTagManager trackgtm = new GoogleTagManager();
                    trackgtm.Config(mContext);//passing the context.
                    trackgtm.trackGTMCategoryClick(2);
                }
                ((MainActivity) getActivity()).displayView(15);
            }

        });
        ll_gifting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Globals.isGTMEnable) {
                    GoogleTagManager trackgtm = new GoogleTagManager();
                    trackgtm.Config(mContext);//passing the context.
                    trackgtm.trackGTMCategoryClick(3);
                }
                ((MainActivity) getActivity()).displayView(10);
            }
        });
        ll_blog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Globals.isGTMEnable) {
                    GoogleTagManager trackgtm = new GoogleTagManager();
                    trackgtm.Config(mContext);//passing the context.
                    trackgtm.trackGTMBlog();
                }

                ((MainActivity) getActivity()).displayView(8);
            }
        });


        // Three cards built locally, not from the server.
        mImageResources_HowItsWork = getSubscribeDataList();


        // In RTL the list is reversed and the pager starts on its last index, which holds step 1.
        // For example, [1,2,3] becomes [3,2,1], count is 3 and setCurrentItem(2) shows step 1
        // first.
        if (AppController.getInstance().isRTLLayout()) {
            mImageResources_HowItsWork = reverseListOrder(mImageResources_HowItsWork);
            subscribePagerAdapterForDashboard = new howitsworkAdapterForDashboard(getActivity(), mImageResources_HowItsWork, this);
            // The transformer is built with both the pager and the adapter it will animate.
            shadowTransformerForSubscribeViewPager = new ShadowTransformerForSubscribeViewPager(intro_images_HowItsWork, subscribePagerAdapterForDashboard);
            shadowTransformerForSubscribeViewPager.enableScaling(true);
            intro_images_HowItsWork.setAdapter(subscribePagerAdapterForDashboard);
            intro_images_HowItsWork.setCurrentItem(subscribePagerAdapterForDashboard.getCount() - 1);

        } else {
            subscribePagerAdapterForDashboard = new howitsworkAdapterForDashboard(getActivity(), mImageResources_HowItsWork, this);
            shadowTransformerForSubscribeViewPager = new ShadowTransformerForSubscribeViewPager(intro_images_HowItsWork, subscribePagerAdapterForDashboard);
            shadowTransformerForSubscribeViewPager.enableScaling(true);
            intro_images_HowItsWork.setAdapter(subscribePagerAdapterForDashboard);
            // Left-to-right starts at step 1, index 0.
            intro_images_HowItsWork.setCurrentItem(0);
        }

        // The shadow transformer installed here animates each page, and false keeps the normal
        // drawing order.
        intro_images_HowItsWork.setPageTransformer(false, shadowTransformerForSubscribeViewPager);
        // A limit of 3 keeps all three step cards created while swiping.
        intro_images_HowItsWork.setOffscreenPageLimit(3);
        // Each selection rebuilds the dot row so the highlighted dot follows the page.
        intro_images_HowItsWork.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setUpHowItsWork(position, AppController.getInstance().isRTLLayout());
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });


        // Draws the first dot state to match the start page chosen above, since onPageSelected
        // does not fire for setCurrentItem before the listener exists.
        if (AppController.getInstance().isRTLLayout()) {
            setUpHowItsWork(subscribePagerAdapterForDashboard.getCount() - 1, true);

        } else {
            setUpHowItsWork(0, false);
        }
        // The parent's hook runs after this screen's own wiring is done.
        super.bindEvents(rootView);
    }

    /**
     * Builds the past-box carousel from pastBoxesDataList, which setBannerDatas must fill first;
     * with an empty list nothing is changed.
     */
    public void setPastData() {

        if (pastBoxesDataList.size() > 0) {

            if (AppController.getInstance().isRTLLayout()) {
                // reversePastBox empties the list it is given, so the field has to take the
                // returned copy, as it does here.
                pastBoxesDataList = reversePastBox(pastBoxesDataList);
                pastBoxesPagerAdapterForDashboard = new PastBoxesPagerAdapterForDashboard(getActivity(), pastBoxesDataList, this);
                transformerForPostboxesViewPager = new ShadowTransformerForSubscribeViewPager(pager_postboxes, pastBoxesPagerAdapterForDashboard);
                transformerForPostboxesViewPager.enableScaling(true);
                pager_postboxes.setAdapter(pastBoxesPagerAdapterForDashboard);
                pager_postboxes.setPageTransformer(false, transformerForPostboxesViewPager);
                // The offscreen limit equals the item count, so every past-box page stays created.
                pager_postboxes.setOffscreenPageLimit(pastBoxesDataList.size());

                // RTL starts on the last index, which holds the first item after the reversal.
                pager_postboxes.setCurrentItem(pastBoxesPagerAdapterForDashboard.getCount() - 1);

            } else {
                pastBoxesPagerAdapterForDashboard = new PastBoxesPagerAdapterForDashboard(getActivity(), pastBoxesDataList, this);
                transformerForPostboxesViewPager = new ShadowTransformerForSubscribeViewPager(pager_postboxes, pastBoxesPagerAdapterForDashboard);
                transformerForPostboxesViewPager.enableScaling(true);
                pager_postboxes.setAdapter(pastBoxesPagerAdapterForDashboard);
                pager_postboxes.setPageTransformer(false, transformerForPostboxesViewPager);
                pager_postboxes.setOffscreenPageLimit(pastBoxesDataList.size());
            }

            // A new listener replaces any earlier one each time the carousel is rebuilt.
            pager_postboxes.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    setUpPostBoxes(position, AppController.getInstance().isRTLLayout());
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });

            // Draws the initial dots to match the start page set above.
            if (AppController.getInstance().isRTLLayout()) {
                setUpPostBoxes(pastBoxesPagerAdapterForDashboard.getCount() - 1, true);

            } else {
                setUpPostBoxes(0, false);
            }

        }
    }

    /**
     * Same steps as setPastData, applied to the subscriber raves and pager_subscriber; it does
     * nothing while SubscribeDataList is empty.
     */
    public void setRaveData() {

        if (SubscribeDataList.size() > 0) {

            if (AppController.getInstance().isRTLLayout()) {
                // reverseSubscribe empties its input, so the field takes the reversed copy.
                SubscribeDataList = reverseSubscribe(SubscribeDataList);
                mCardAdapter = new SubscribeRavePagerAdapter(getActivity(), SubscribeDataList, this);
                mCardShadowTransformer = new ShadowTransformerForSubscribeViewPager(pager_subscriber, mCardAdapter);
                mCardShadowTransformer.enableScaling(true);
                pager_subscriber.setAdapter(mCardAdapter);
                pager_subscriber.setPageTransformer(false, mCardShadowTransformer);
                // Keeps every rave page created, one per item.
                pager_subscriber.setOffscreenPageLimit(SubscribeDataList.size());

                pager_subscriber.setCurrentItem(mCardAdapter.getCount() - 1);

            } else {
                mCardAdapter = new SubscribeRavePagerAdapter(getActivity(), SubscribeDataList, this);
                mCardShadowTransformer = new ShadowTransformerForSubscribeViewPager(pager_subscriber, mCardAdapter);
                mCardShadowTransformer.enableScaling(true);
                pager_subscriber.setAdapter(mCardAdapter);
                pager_subscriber.setPageTransformer(false, mCardShadowTransformer);
                pager_subscriber.setOffscreenPageLimit(SubscribeDataList.size());
            }

            pager_subscriber.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    // RTL is checked again on each page change rather than cached.
                    setUpSubscriber(position, AppController.getInstance().isRTLLayout());
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });

            if (AppController.getInstance().isRTLLayout()) {
                setUpSubscriber(mCardAdapter.getCount() - 1, true);

            } else {
                setUpSubscriber(0, false);
            }


        }
    }

    /**
     * Clears the past-box dot row and adds one unselected dot per adapter page, then marks a
     * single dot as selected. The position must lie between 0 and count minus 1, and the adapter
     * must already be set.
     */
    private void setUpPostBoxes(int position, boolean isrtl) {
        viewPagerCountDots_postboxes.removeAllViews();

        // The count comes from the adapter, so this must run after setPastData has created it.
        dotsCount_postboxes = pastBoxesPagerAdapterForDashboard.getCount();
        dots_postboxes = new ImageView[dotsCount_postboxes];
        // Holds 0..n-1, and is reversed only for RTL.
        ArrayList<Integer> positionReverse = new ArrayList<>();
        for (int i = 0; i < dotsCount_postboxes; i++) {

            positionReverse.add(i);
            dots_postboxes[i] = new ImageView(getActivity());
            dots_postboxes[i].setImageDrawable(getResources().getDrawable(R.drawable.nonselecteditem_dot));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // setMargins takes pixels, so each dot gets 4 px on the left and right.
            params.setMargins(4, 0, 4, 0);

            viewPagerCountDots_postboxes.addView(dots_postboxes[i], params);

        }
        // In RTL the selected dot index is n-1-position. With 4 pages, position 3 highlights dot 0
        // and position 0 highlights dot 3.
        if (isrtl) {
            Collections.reverse(positionReverse);
            dots_postboxes[positionReverse.get(position)].setImageDrawable(getResources().getDrawable(R.drawable.selecteditem_dot));


        } else
            dots_postboxes[position].setImageDrawable(getResources().getDrawable(R.drawable.selecteditem_dot));
    }

    /**
     * Same dot building as setUpPostBoxes, for the how-it-works pager; it reads the adapter
     * created in bindEvents.
     */
    private void setUpHowItsWork(int position, boolean isrtl) {

        pager_indicator_howitswork.removeAllViews();

        dotsCount_HowItsWork = subscribePagerAdapterForDashboard.getCount();
        dots_HowItsWork = new ImageView[dotsCount_HowItsWork];
        ArrayList<Integer> positionReverse = new ArrayList<>();

        for (int i = 0; i < dotsCount_HowItsWork; i++) {

            positionReverse.add(i);
            dots_HowItsWork[i] = new ImageView(getActivity());
            dots_HowItsWork[i].setImageDrawable(getResources().getDrawable(R.drawable.nonselecteditem_dot));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(4, 0, 4, 0);

            pager_indicator_howitswork.addView(dots_HowItsWork[i], params);
        }

        // Reverse mapping as in setUpPostBoxes. With 3 steps, position 2 highlights dot 0.
        if (isrtl) {
            Collections.reverse(positionReverse);
            dots_HowItsWork[positionReverse.get(position)].setImageDrawable(getResources().getDrawable(R.drawable.selecteditem_dot));


        } else
            dots_HowItsWork[position].setImageDrawable(getResources().getDrawable(R.drawable.selecteditem_dot));
    }

    /**
     * Same dot building for the rave pager; mCardAdapter must already be set by setRaveData.
     */
    private void setUpSubscriber(int position, boolean isrtl) {

        viewPagerCountDots_subscriber.removeAllViews();

        dotsCount_Subscribe = mCardAdapter.getCount();
        dots_Subscribe = new ImageView[dotsCount_Subscribe];
        ArrayList<Integer> positionReverse = new ArrayList<>();

        for (int i = 0; i < dotsCount_Subscribe; i++) {

            positionReverse.add(i);
            dots_Subscribe[i] = new ImageView(getActivity());
            dots_Subscribe[i].setImageDrawable(getResources().getDrawable(R.drawable.nonselecteditem_dot));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(4, 0, 4, 0);

            viewPagerCountDots_subscriber.addView(dots_Subscribe[i], params);

        }
        // For RTL, position p highlights dot count-1-p.
        if (isrtl) {
            Collections.reverse(positionReverse);
            dots_Subscribe[positionReverse.get(position)].setImageDrawable(getResources().getDrawable(R.drawable.selecteditem_dot));


        } else
            dots_Subscribe[position].setImageDrawable(getResources().getDrawable(R.drawable.selecteditem_dot));
    }

    /**
     * Stores the context as soon as the fragment is attached, before initializeComponents sets it
     * again from getActivity().
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;

    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    /**
     * Starts the banner auto-slide over the server's banners. The first tick comes after
     * AUTO_SLIDER_INTERVAL ms and then repeats every AUTO_SLIDER_INTERVAL ms, until the view is
     * destroyed.
     */
    private void setUiPageViewController() {
        NUM_PAGES = productDetailDatas.size();
        //Auto start of viewpager
        handler = new Handler();
        Update = new Runnable() {
            public void run() {
                // currentPage is post-incremented after each move. With NUM_PAGES = 3 the ticks
                // show 0, 1, 2; currentPage then equals 3, is reset, and the next tick shows 0
                // again.
                if (currentPage == NUM_PAGES) {
                    currentPage = 0;
                }
                pager_dashboard.setCurrentItem(currentPage++, true);
            }
        };
        swipeTimer = new Timer();
        // The TimerTask runs on the Timer thread and only posts Update; it never touches the pager
        // directly.
        swipeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(Update);
            }
        }, AUTO_SLIDER_INTERVAL, AUTO_SLIDER_INTERVAL);
    }

    /**
     * handler stays null until auto-slide has started, so removeCallbacks can throw a
     * NullPointerException, which the catch prints. This only drops posts that are already queued;
     * the Timer keeps firing until onDestroyView cancels it.
     */
    @Override
    public void onStop() {
        super.onStop();
        try {
            handler.removeCallbacks(Update);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops the Timer thread for good; a cancelled Timer cannot be reused, so
     * setUiPageViewController creates a new one.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (swipeTimer != null) {
            swipeTimer.cancel();
        }
    }

    // fetching the data from the server.
    public void getBanners() {
        // Only an object response is handled. Array responses and failures are ignored, so the
        // sections keep whatever they showed before.
        GetBannersService.getBannersService(mContext, new APICallback() {
            @Override
            public void onResponse(JSONObject response, String Message) {
                // A dashboard left before the answer came has no view to fill.
                if (getView() != null) {
                    setBannerDatas(response);
                }
            }

            @Override
            public void onResponse(JSONArray response, String Message) {
            }

            @Override
            public void onFailure(String Message) {
            }
        });
    }

    /**
     * Stores the response in the BannersManager singleton, then reads the banner, rave and
     * past-box lists back from it. All three lists must be non-null, because size() is called on
     * each.
     */
    private void setBannerDatas(JSONObject response) {

        // The singleton parses the response; the lists read below come from
        // BannersManager.getBannersData().
        BannersManager.getInstance().setResponse_BannersCallBack(response);
        productDetailDatas = new ArrayList<>();
        productDetailDatas = BannersManager.getBannersData().getBanners();

        SubscribeDataList = BannersManager.getBannersData().getRave_subscriber();
        pastBoxesDataList = BannersManager.getBannersData().getPastboxesList();

        // Sets the banner pager on page 0, keeps every banner page created, and starts auto-slide
        // only when at least one banner exists.
        if (productDetailDatas.size() > 0) {
            mAdapter = new ViewPagerAdapter(mContext, productDetailDatas);
            mAdapter.setHomeActivitiesList(mContext, this);
            pager_dashboard.setAdapter(mAdapter);
            pager_dashboard.setCurrentItem(0);
            pager_dashboard.setOffscreenPageLimit(productDetailDatas.size());

            if (productDetailDatas.size() > 0) {
                setUiPageViewController();
            }

        }

        // The rave section is hidden when the server sends no raves; otherwise setRaveData fills
        // it.
        if (SubscribeDataList.size() > 0) {
            ll_rave.setVisibility(View.VISIBLE);
            setRaveData();


        } else
            ll_rave.setVisibility(View.GONE);

        // Same visibility rule for past boxes.
        if (pastBoxesDataList.size() > 0) {
            ll_pastData.setVisibility(View.VISIBLE);
            setPastData();

        } else
            ll_pastData.setVisibility(View.GONE);

    }

    /**
     * Returns three fixed step cards numbered 1 to 3, all with the same image URL. Their text keys
     * and background colours depend on the theme. It calls getActivity(), so the fragment must be
     * attached when this runs.
     */
    public ArrayList<SubscribeData> getSubscribeDataList() {

        ArrayList<SubscribeData> list = new ArrayList<>();
        SubscribeData subscribeData = new SubscribeData();
        subscribeData.setSubscribe_image("http://staging.shop.example/media/catalog/product/cache/1/thumbnail/600x600/040ec09b1e35df139433887a97daa66f/c/a/cart_box_her_3.png");
        subscribeData.setSubscribe_name("1. " + AppController.getInstance().getKeyFromValue("k_subscribe"));

        // The him and her themes pick different text keys and colours for each card.
        if (AppController.getInstance().isThemeForHim()) {
            subscribeData.setSubscribe_content(AppController.getInstance().getKeyFromValue("k_subscribe_male1"));
            subscribeData.setBackgroundColor(getActivity().getResources().getColor(R.color.subscribe));
        } else {
            subscribeData.setSubscribe_content(AppController.getInstance().getKeyFromValue("k_subscribe_female1"));
            subscribeData.setBackgroundColor(getActivity().getResources().getColor(R.color.subscribe_her));
        }
        // The order of adds fixes the step order that the RTL reversal later flips.
        list.add(subscribeData);

        SubscribeData subscribeData1 = new SubscribeData();
        subscribeData1.setSubscribe_image("http://staging.shop.example/media/catalog/product/cache/1/thumbnail/600x600/040ec09b1e35df139433887a97daa66f/c/a/cart_box_her_3.png");
        subscribeData1.setSubscribe_name("2. " + AppController.getInstance().getKeyFromValue("k_receive"));

        if (AppController.getInstance().isThemeForHim()) {
            subscribeData1.setBackgroundColor(getActivity().getResources().getColor(R.color.receive));
            subscribeData1.setSubscribe_content(AppController.getInstance().getKeyFromValue("k_subscribe_male2"));
        } else {
            subscribeData1.setBackgroundColor(getActivity().getResources().getColor(R.color.receive_her));
            subscribeData1.setSubscribe_content(AppController.getInstance().getKeyFromValue("k_subscribe_female2"));
        }
        list.add(subscribeData1);

        SubscribeData subscribeData2 = new SubscribeData();
        subscribeData2.setSubscribe_image("http://staging.shop.example/media/catalog/product/cache/1/thumbnail/600x600/040ec09b1e35df139433887a97daa66f/c/a/cart_box_her_3.png");
        subscribeData2.setSubscribe_name("3. " + AppController.getInstance().getKeyFromValue("k_enjoy"));

        if (AppController.getInstance().isThemeForHim()) {
            subscribeData2.setBackgroundColor(getActivity().getResources().getColor(R.color.enjoy));
            subscribeData2.setSubscribe_content(AppController.getInstance().getKeyFromValue("k_subscribe_male3"));
        } else {
            subscribeData2.setBackgroundColor(getActivity().getResources().getColor(R.color.enjoy_her));
            subscribeData2.setSubscribe_content(AppController.getInstance().getKeyFromValue("k_subscribe_female3"));
        }

        list.add(subscribeData2);


        return list;
    }

    /**
     * Inserts each element at index 0 of a new list and removes it from the input through the
     * iterator. [a,b,c] gives [c,b,a], and the input list ends empty.
     */
    private ArrayList<SubscribeData> reverseListOrder(ArrayList<SubscribeData> list) {
        Iterator<SubscribeData> itr = list.iterator();
        ArrayList<SubscribeData> list1 = new ArrayList<>();
        while (itr.hasNext()) {
            list1.add(0, itr.next());
            itr.remove();
        }

        return list1;
    }

    /**
     * Same reversal for past boxes; the input list is left empty.
     */
    private ArrayList<PastBoxesData> reversePastBox(ArrayList<PastBoxesData> list) {
        Iterator<PastBoxesData> itr = list.iterator();
        ArrayList<PastBoxesData> list1 = new ArrayList<>();
        while (itr.hasNext()) {
            list1.add(0, itr.next());
            itr.remove();
        }

        return list1;
    }

    /**
     * Same reversal for raves; the input list is left empty.
     */
    private ArrayList<SubscribeRave> reverseSubscribe(ArrayList<SubscribeRave> list) {
        Iterator<SubscribeRave> itr = list.iterator();
        ArrayList<SubscribeRave> list1 = new ArrayList<>();
        while (itr.hasNext()) {
            list1.add(0, itr.next());
            itr.remove();
        }

        return list1;
    }

    /**
     * SubscriberCallback method; the adapters may call it, and it does nothing here.
     */
    @Override
    public void Count(int value, int position) {

    }


    /**
     * SubscriberCallback click hook, also left with no action.
     */
    @Override
    public void onClickOfPager() {

    }

    /**
     * Replaces container_body with a new ProductDetailFragment that carries the given bundle, adds
     * the change to the back stack and sets the action bar title.
     */
    public void gotoProductDetailFragment(Bundle bundle) {

        String title = getString(R.string.title_product_detail);
        ProductDetailFragment mFragment = new ProductDetailFragment();

        FragmentTransaction mFragmentTransaction = ((MainActivity) getActivity())
                .getSupportFragmentManager().beginTransaction();

        if (mFragment != null) {

            // setCustomAnimations below supplies the enter and exit animations for this
            // transaction.
            mFragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            mFragment.setArguments(bundle);
            // The four animations are enter, exit, and the pop-enter and pop-exit pair used when
            // Back reverses the transaction.
            mFragmentTransaction.setCustomAnimations(R.anim.enter_from_right,
                    R.anim.exit_to_left, R.anim.enter_from_left,
                    R.anim.exit_to_right);
            mFragmentTransaction.replace(R.id.container_body, mFragment,
                    "ProductDetailFragment");
            // The back-stack entry makes Back return to the dashboard rather than leave the
            // activity.
            mFragmentTransaction.addToBackStack("ProductDetailFragment");
            mFragmentTransaction.commit();

            ((MainActivity) getActivity()).getSupportActionBar().setTitle(title);

        }

    }
}

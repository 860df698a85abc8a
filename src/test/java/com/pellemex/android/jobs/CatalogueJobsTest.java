package com.pellemex.android.jobs;

import static com.pellemex.android.AppRun.shown;
import static com.pellemex.android.AppRun.warning;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.pellemex.android.AppRun;
import com.pellemex.android.AppRun.Answer;
import com.pellemex.android.MainActivity;
import com.pellemex.android.R;
import com.pellemex.android.app.AppController;
import com.pellemex.android.fragment.DashboardFragment;
import com.pellemex.android.fragment.ProductDetailFragment;
import com.pellemex.android.fragment.SearchFragment;
import com.pellemex.android.fragment.WebViewFragment;
import com.pellemex.android.interfaces.SubscribePageCardAdapter;
import com.pellemex.android.services.BestSellerProductService;
import com.pellemex.android.services.CatalogService;
import com.pellemex.android.services.ProductDetailsService;
import com.pellemex.android.session_manager.SearchHistoryManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The dashboard, a banner's target, products of a category, search, the catalogue services. */
@RunWith(RobolectricTestRunner.class)
public class CatalogueJobsTest {

    @After
    public void closeApp() {
        AppRun.closeApp();
    }

    /** The home screen shows the store's banners, subscriber raves, past boxes and the three how-it-works steps. */
    @Test
    public void dashboardShowsBannersRavesPastBoxesAndHowItWorks() {
        MainActivity main = AppRun.openShop();
        View home = shown(main, DashboardFragment.class).getView();
        ViewPager banners = loaded(home, R.id.pager_dashboard);

        assertEquals(3, banners.getAdapter().getCount());
        assertEquals(2, loaded(home, R.id.pager_subscriber).getAdapter().getCount());
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_rave).getVisibility());
        assertEquals(2, loaded(home, R.id.pager_pastboxes).getAdapter().getCount());
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_pastData).getVisibility());
        ViewPager steps = home.findViewById(R.id.pager_introduction);
        assertEquals(3, steps.getAdapter().getCount());
        assertEquals(0, steps.getCurrentItem());
        assertEquals("Vouchers", ((TextView) home.findViewById(R.id.tv_offers)).getText().toString());
    }

    /**
     * In Arabic the rave and past-box pagers open on their last page, which holds the first card; a dashboard
     * built again from the cached banners (home tapped again) must show the same cards as the one from the server.
     */
    @Test
    public void arabicDashboardFromCachedBannersKeepsItsRightToLeftOrder() {
        MainActivity main = AppRun.openShop(1, 2, false);
        View home = shown(main, DashboardFragment.class).getView();
        String rave = currentCard(loaded(home, R.id.pager_subscriber), R.id.tv_subscribe_contantent);
        String pastBox = currentCard(loaded(home, R.id.pager_pastboxes), R.id.PostBoxtitle);

        main.findViewById(R.id.iv_home).performClick();
        AppRun.waitUntil("a new dashboard", () -> main.getSupportFragmentManager().findFragmentById(R.id.container_body).getView() != home);
        View again = shown(main, DashboardFragment.class).getView();

        assertEquals(rave, currentCard(loaded(again, R.id.pager_subscriber), R.id.tv_subscribe_contantent));
        assertEquals(pastBox, currentCard(loaded(again, R.id.pager_pastboxes), R.id.PostBoxtitle));
    }

    /** A product banner opens the product pager on its product; the blog banner opens the blog. */
    @Test
    public void bannersOpenTheirProductOrTheBlog() {
        MainActivity main = AppRun.openShop();
        ViewPager banners = loaded(shown(main, DashboardFragment.class).getView(), R.id.pager_dashboard);

        banner(banners, 1).performClick();
        View products = shown(main, ProductDetailFragment.class).getView();
        ViewPager pager = loaded(products, R.id.pager_dashboard);
        assertEquals("Give Her Three Months", currentCard(pager, R.id.tv_product_name));

        main.onBackPressed();
        banners = loaded(shown(main, DashboardFragment.class).getView(), R.id.pager_dashboard);
        banner(banners, 2).performClick();
        shown(main, WebViewFragment.class);
    }

    /** The products tile shows the boxes of the shopper's theme, each with its price per month and Add to bag. */
    @Test
    public void productsTileShowsTheBoxesOfTheTheme() {
        MainActivity main = AppRun.openShop();
        shown(main, DashboardFragment.class).getView().findViewById(R.id.ll_product).performClick();
        View products = shown(main, ProductDetailFragment.class).getView();
        ViewPager pager = loaded(products, R.id.pager_dashboard);

        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("The Box for Her", currentCard(pager, R.id.tv_product_name));
        assertEquals("AED 150/month", currentCard(pager, R.id.tv_product_price));
        assertEquals("Add to bag", ((TextView) products.findViewById(R.id.btnADDTOCART)).getText().toString());
        assertEquals(View.GONE, products.findViewById(R.id.category_products_empty).getVisibility());
    }

    /** The dashboard and products in the KSA store: vouchers are "coming soon", and the boxes are those for her whatever the theme. */
    @Test
    public void ksaStoreHasNoVouchersYetAndShowsBoxesForHer() {
        MainActivity main = AppRun.openShop(2, 1, true);
        View home = shown(main, DashboardFragment.class).getView();

        home.findViewById(R.id.ll_offers).performClick();
        assertEquals(AppController.getInstance().getKeyFromValue("k_coming_soon"), warning());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container_body) instanceof DashboardFragment);

        home.findViewById(R.id.ll_product).performClick();
        ViewPager pager = loaded(shown(main, ProductDetailFragment.class).getView(), R.id.pager_dashboard);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("The Box for Her", currentCard(pager, R.id.tv_product_name));
    }

    /**
     * Search from its start displayView(1): the trending terms show; searching only spaces warns; a keyword opens the
     * products that match it and is kept in the search history.
     */
    @Test
    public void searchShowsTrendingWarnsOnBlankAndFindsProducts() {
        MainActivity main = AppRun.openShop();
        main.displayView(1);
        View search = shown(main, SearchFragment.class).getView();
        RecyclerView trending = search.findViewById(R.id.recyclerViewSearchTrending);
        AppRun.waitUntil("the trending terms", () -> trending.getAdapter() != null);
        assertEquals(5, trending.getAdapter().getItemCount());

        search.findViewById(R.id.txtSearchTextView).performClick();
        assertEquals(View.VISIBLE, search.findViewById(R.id.ll_searchEditTextView).getVisibility());
        EditText keyword = search.findViewById(R.id.etSearchKeyword);
        keyword.setText("   ");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("Please enter search product name", warning());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container_body) instanceof SearchFragment);

        keyword.setText(" Lipstick ");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ViewPager pager = loaded(shown(main, ProductDetailFragment.class).getView(), R.id.pager_dashboard);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("The Box for Her", currentCard(pager, R.id.tv_product_name));
        assertEquals(Arrays.asList("Lipstick"), new SearchHistoryManager(main).getSearchHistoryList());
    }

    /**
     * Search history: newest first, at most ten; a keyword already there (in any case) is not added again. A trending
     * term, tapped, is searched and kept like a typed one.
     */
    @Test
    public void searchHistoryKeepsTenNewestAndNoRepeats() {
        List<String> ten = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            ten.add("term" + i);
        }
        new SearchHistoryManager(AppRun.app()).saveSearchHistoryManager(new ArrayList<>(ten));
        MainActivity main = AppRun.openShop();

        main.displayView(1);
        View search = shown(main, SearchFragment.class).getView();
        search.findViewById(R.id.txtSearchTextView).performClick();
        EditText keyword = search.findViewById(R.id.etSearchKeyword);
        keyword.setText("TERM4");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shown(main, ProductDetailFragment.class);
        assertEquals(ten, new SearchHistoryManager(main).getSearchHistoryList());

        main.displayView(1);
        RecyclerView trending = shown(main, SearchFragment.class).getView().findViewById(R.id.recyclerViewSearchTrending);
        AppRun.waitUntil("the trending terms", () -> trending.findViewHolderForAdapterPosition(1) != null);
        trending.findViewHolderForAdapterPosition(1).itemView.performClick();
        ViewPager pager = loaded(shown(main, ProductDetailFragment.class).getView(), R.id.pager_dashboard);
        assertEquals("The Box for Her", currentCard(pager, R.id.tv_product_name));
        List<String> expected = new ArrayList<>(ten.subList(0, 9));
        expected.add(0, "serum");
        assertEquals(expected, new SearchHistoryManager(main).getSearchHistoryList());
    }

    /** The catalogue services as their callers would use them: categories, spot products, a product by id. */
    @Test
    public void catalogueServicesAnswerTheirCallers() throws JSONException {
        MainActivity main = AppRun.openShop();

        Answer root = new Answer();
        CatalogService.getCategories(main, null, root);
        JSONArray categories = root.object().getJSONArray("categories");
        List<String> codes = new ArrayList<>();
        for (int i = 0; i < categories.length(); i++) {
            codes.add(categories.getJSONObject(i).getString("category_code"));
        }
        assertEquals(Arrays.asList("her", "him", "gifting", "offers"), codes);
        Answer gifting = new Answer();
        CatalogService.getCategories(main, "gifting", gifting);
        assertEquals(2, gifting.object().getJSONArray("categories").length());

        Answer spot = new Answer();
        BestSellerProductService.getBestSellerProductService(main, spot);
        assertEquals(2, spot.array().length());
        assertEquals("1", spot.array().getJSONObject(0).getString("product_id"));
        assertEquals("3", spot.array().getJSONObject(1).getString("product_id"));

        Answer product = new Answer();
        ProductDetailsService.getProductDetailService(main, 4, 0, 12, product);
        assertEquals("The Quarterly Box for Him", product.array().getJSONObject(0).getString("main_title"));
    }

    /** The pager with this id, once the server's answer gave it an adapter. */
    private static ViewPager loaded(View screen, int id) {
        ViewPager pager = screen.findViewById(id);
        AppRun.waitUntil("pager content", () -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0);
        return pager;
    }

    /** The text of the view with this id on the card the pager shows. */
    private static String currentCard(ViewPager pager, int id) {
        SubscribePageCardAdapter cards = (SubscribePageCardAdapter) pager.getAdapter();
        AppRun.waitUntil("the current card", () -> cards.getCardViewAt(pager.getCurrentItem()) != null);
        return ((TextView) cards.getCardViewAt(pager.getCurrentItem()).findViewById(id)).getText().toString();
    }

    /** The image of the banner at this position. */
    private static View banner(ViewPager banners, int position) {
        for (int i = 0; i < banners.getChildCount(); i++) {
            View page = banners.getChildAt(i);
            if (Integer.valueOf(position).equals(page.findViewById(R.id.ll_root_dashboard).getTag())) {
                return page.findViewById(R.id.iv_view_pager_header_image);
            }
        }
        throw new AssertionError("no banner page " + position);
    }
}

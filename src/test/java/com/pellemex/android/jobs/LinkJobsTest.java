package com.pellemex.android.jobs;

import static com.pellemex.android.AppRun.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.pellemex.android.AppRun;
import com.pellemex.android.LoginActivity;
import com.pellemex.android.MainActivity;
import com.pellemex.android.R;
import com.pellemex.android.SplashActivity;
import com.pellemex.android.StoreSetupActivity;
import com.pellemex.android.UriReaderActivity;
import com.pellemex.android.fragment.CartFragment;
import com.pellemex.android.fragment.GiftingFragment;
import com.pellemex.android.fragment.OffersFragment;
import com.pellemex.android.fragment.ProductDetailFragment;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The deep links UriReaderActivity reads, each followed through the splash and the store setup to the
 * screen it names, for a returning shopper of the English UAE store with the For Her theme.
 */
@RunWith(RobolectricTestRunner.class)
public class LinkJobsTest {

    @After
    public void closeApp() {
        AppRun.closeApp();
    }

    @Before
    public void returningShopper() {
        AppRun.server();
        AppRun.returningShopper(1, 1, false);
    }

    /** Links to products: a category's products and one product's page. */
    @Test
    public void productLinksOpenTheirProducts() {
        MainActivity main = open("com.pellemex.android://products?category_id=him");
        assertEquals(Arrays.asList("The Box for Him", "The Quarterly Box for Him"), products(main));

        main = open("com.pellemex.android://category?category_id=him");
        assertEquals(Arrays.asList("The Box for Him", "The Quarterly Box for Him"), products(main));

        main = open("com.pellemex.android://product?product_id=2");
        assertEquals(Arrays.asList("The Box for Her", "The Quarterly Box for Her"), products(main));
        assertEquals(1, ((ViewPager) main.findViewById(R.id.pager_dashboard)).getCurrentItem());
    }

    /** Links to the cart, the gifting form and the offers; a link reaching a reader that is already open. */
    @Test
    public void shopLinksOpenCartGiftingAndOffers() {
        ActivityController<UriReaderActivity> reader = Robolectric.buildActivity(UriReaderActivity.class,
                new Intent(Intent.ACTION_MAIN)).setup();
        assertTrue(!reader.get().isFinishing());
        reader.newIntent(view("com.pellemex.android://cart"));
        assertTrue(reader.get().isFinishing());
        shown(follow(), CartFragment.class);

        shown(open("com.pellemex.android://gifting"), GiftingFragment.class);
        shown(open("com.pellemex.android://vouchers"), OffersFragment.class);
    }

    /** Links to the profile and the surveys need a signed-in shopper: a guest is asked to sign in. */
    @Test
    public void accountLinksAskAGuestToSignIn() {
        open("com.pellemex.android://profile");
        AppRun.next(LoginActivity.class);
        open("com.pellemex.android://surveys");
        AppRun.next(LoginActivity.class);
    }

    /** The payment callback hands the checkout id to the app and closes, without starting the app again. */
    @Test
    public void paymentCallbackIsHandedOnWithoutRestart() {
        UriReaderActivity reader = Robolectric.buildActivity(UriReaderActivity.class,
                view("com.pellemex.android://callback?id=chk-42")).setup().get();
        assertTrue(reader.isFinishing());
        List<Intent> broadcasts = shadowOf(AppRun.app()).getBroadcastIntents();
        Intent callback = broadcasts.get(broadcasts.size() - 1);
        assertEquals("android.intent.action.MAIN", callback.getAction());
        assertEquals("chk-42", callback.getStringExtra("checkoutId"));
        assertEquals(null, shadowOf(AppRun.app()).getNextStartedActivity());
    }

    private static Intent view(String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // Android picks the screen by the manifest's intent filter.
        intent.setComponent(AppRun.app().getPackageManager().resolveActivity(intent, 0).getComponentInfo().getComponentName());
        return intent;
    }

    /** The link opened from another app: the reader, the splash, the store setup, the home screen. */
    private static MainActivity open(String link) {
        Robolectric.buildActivity(UriReaderActivity.class, view(link)).setup();
        return follow();
    }

    private static MainActivity follow() {
        AppRun.next(SplashActivity.class);
        AppRun.next(StoreSetupActivity.class);
        return AppRun.next(MainActivity.class);
    }

    /** The titles on the product pages the home screen shows, in page order. */
    private static List<String> products(MainActivity main) {
        shown(main, ProductDetailFragment.class);
        ViewPager pager = main.findViewById(R.id.pager_dashboard);
        AppRun.waitUntil("the products", () -> pager.getAdapter() != null && pager.getChildCount() == pager.getAdapter().getCount());
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            titles.add(((TextView) pager.getChildAt(i).findViewById(R.id.tv_product_name)).getText().toString());
        }
        return titles;
    }
}

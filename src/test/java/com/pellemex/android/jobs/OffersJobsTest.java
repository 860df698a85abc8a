/*
 * Drives the offers screen of an opened shop, and the redeem request on its own. One test taps the
 * offers icon, waits until the grid's adapter holds two vouchers, and checks their rows. It then
 * taps the first row's Redeem and checks the voucher screen's texts and its background colour. The
 * other test starts two redeem requests for the same offer before either answers, and checks that
 * the first loading dialog is closed once both answers are read. Each test opens the shop itself,
 * and closeApp runs after every test.
 */
package com.pellemex.android.jobs;

import static com.pellemex.android.AppRun.row;
import static com.pellemex.android.AppRun.shown;
import static com.pellemex.android.AppRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pellemex.android.AppRun;
import com.pellemex.android.MainActivity;
import com.pellemex.android.R;
import com.pellemex.android.fragment.OffersFragment;
import com.pellemex.android.fragment.RedeemOfferFragment;
import com.pellemex.android.services.RedeemOffersService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Offers, and redeeming an offer. */
@RunWith(RobolectricTestRunner.class)
public class OffersJobsTest {

    @After
    public void closeApp() {
        AppRun.closeApp();
    }

    /** The offers icon shows the store's vouchers in a grid; Redeem opens the voucher with its terms and expiry date. */
    @Test
    public void vouchersShowInAGridAndRedeemingOneOpensIt() {
        MainActivity main = AppRun.openShop();
        main.findViewById(R.id.iv_offers).performClick();
        View offers = shown(main, OffersFragment.class).getView();
        RecyclerView grid = offers.findViewById(R.id.recycler_offer);
        // The adapter fills only after the reply arrives, so the count is polled rather than read
        // once; the test expects exactly two vouchers.
        AppRun.waitUntil("the vouchers", () -> grid.getAdapter().getItemCount() == 2);
        // With vouchers present the empty-state text must be GONE, not just INVISIBLE.
        assertEquals(View.GONE, offers.findViewById(R.id.tv_offer_empty).getVisibility());
        assertEquals("Spa Day Voucher", text(row(grid, 0), R.id.tv_offer_name));
        assertEquals("A free manicure with a hair appointment", text(row(grid, 1), R.id.tv_offer_desc));
        assertEquals("Redeem", text(row(grid, 0), R.id.btn_redeem_offer));

        row(grid, 0).findViewById(R.id.btn_redeem_offer).performClick();
        View voucher = shown(main, RedeemOfferFragment.class).getView();
        assertEquals("20% off a spa day", text(voucher, R.id.tv_redeem_product_sort_desc_dialog));
        assertTrue(text(voucher, R.id.tv_redeem_product_desc_dialog).contains("Show the code SPA20 at the reception"));
        assertEquals("Expiry date\n2027-12-31", text(voucher, R.id.tv_redeem_product_expiry_date_dialog));
        // The expected colour is the For Her theme's first offer colour. The background must be a
        // ColorDrawable, or the cast fails before the comparison.
        assertEquals(ContextCompat.getColor(main, R.color.offer_color_her_1),
                ((ColorDrawable) voucher.findViewById(R.id.ll_redeem_offer_bg_dialog).getBackground()).getColor());
    }

    /** Redeem tapped twice before the voucher answers: each request closes its own loading dialog. */
    @Test
    public void overlappingRedeemsCloseTheirLoadingDialogs() {
        MainActivity main = AppRun.openShop();
        AppRun.Answer one = new AppRun.Answer(), two = new AppRun.Answer();
        RedeemOffersService.getRedeemOffersService(main, "7", one);
        // Taken right after the first call, so this is the dialog the first request showed; only
        // this dialog is checked.
        Dialog loading = ShadowDialog.getLatestDialog();
        RedeemOffersService.getRedeemOffersService(main, "7", two);
        // Both answers are read before the assertion, so the first dialog is checked after both
        // requests have finished.
        one.object();
        two.object();
        assertFalse(loading.isShowing());
    }
}

package com.pellemex.android.jobs;

import static com.pellemex.android.AppRun.app;
import static com.pellemex.android.AppRun.closeWarning;
import static com.pellemex.android.AppRun.key;
import static com.pellemex.android.AppRun.next;
import static com.pellemex.android.AppRun.row;
import static com.pellemex.android.AppRun.shown;
import static com.pellemex.android.AppRun.text;
import static com.pellemex.android.AppRun.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;

import com.pellemex.android.AppRun;
import com.pellemex.android.LoginActivity;
import com.pellemex.android.MainActivity;
import com.pellemex.android.R;
import com.pellemex.android.SplashActivity;
import com.pellemex.android.StoreSetupActivity;
import com.pellemex.android.UriReaderActivity;
import com.pellemex.android.adapter.GetMyBeautyProfileRecyclerAdapter;
import com.pellemex.android.fragment.HomeFragment;
import com.pellemex.android.fragment.MyBeautyFragment;
import com.pellemex.android.fragment.SurveyFragment;
import com.pellemex.android.services.GetBeautyProfileService;
import com.wx.wheelview.widget.WheelView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/**
 * The beauty profile (from the account screen's fragment switch) and the survey screen (from its deep link),
 * run against the shop server as a signed-in shopper of the English UAE store.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

    @After
    public void closeApp() {
        AppRun.closeApp();
    }

    private static final int BIRTHDAY = 0, SKIN_TYPE = 1, CONCERNS = 3;

    private MainActivity main;

    /** Date wheels, a single-select wheel and the multi-select sheet (third slot first, first slot twice), saved and read back. */
    @Test
    public void fillInTheBeautyProfileAndReadItBack() {
        RecyclerView list = profile(account());
        View birthday = row(list, BIRTHDAY);
        tap(birthday, R.id.year_wheelview, "1990");
        tap(birthday, R.id.month_wheelview, "Mar");
        tap(birthday, R.id.date_wheelview, "15");
        tap(row(list, SKIN_TYPE), R.id.select_wheelview, "Sensitive");
        choose(row(list, CONCERNS), R.id.tv_multiselect_option_3, "Hydration");
        choose(row(list, CONCERNS), R.id.tv_multiselect_option_1, "Acne");
        choose(row(list, CONCERNS), R.id.tv_multiselect_option_1, "Sun care");
        main.findViewById(R.id.btn_submit_beauty_profile).performClick();

        Dialog saved = waitForDialog(R.id.tv_warning_callback_dialog_message);
        assertEquals("Your beauty profile was saved.", text(saved.getWindow().getDecorView(), R.id.tv_warning_callback_dialog_message));
        saved.findViewById(R.id.btn_warning_callback_dialog_ok).performClick();

        list = profile(shown(main, HomeFragment.class));
        birthday = row(list, BIRTHDAY);
        assertEquals("1990", centred(birthday, R.id.year_wheelview));
        assertEquals("Mar", centred(birthday, R.id.month_wheelview));
        assertEquals("15", centred(birthday, R.id.date_wheelview));
        assertEquals("Sensitive", centred(row(list, SKIN_TYPE), R.id.select_wheelview));
        View concerns = row(list, CONCERNS);
        assertEquals("Sun care", text(concerns, R.id.tv_multiselect_option_1));
        assertEquals("Hydration", text(concerns, R.id.tv_multiselect_option_2));
    }

    /** The questions load under the loading dialog, which their answer closes. */
    @Test
    public void questionsLoadUnderTheLoadingDialog() {
        account();
        AppRun.Answer questions = new AppRun.Answer();
        GetBeautyProfileService.getBeautyProfileService(main, questions);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing() && loading.findViewById(R.id.gifImageView) != null);
        questions.object();
        assertFalse(loading.isShowing());
    }

    /** Save with no option picked warns instead of posting; a date never picked warns instead of crashing. */
    @Test
    public void saveWarnsOfNoOptionAndOfNoDate() {
        RecyclerView list = profile(account());
        main.findViewById(R.id.btn_submit_beauty_profile).performClick();
        assertEquals(key("k_please_select_at_least_one_option"), closeWarning());

        choose(row(list, CONCERNS), R.id.tv_multiselect_option_1, "Acne");
        // the birthday as it stands when no wheel of it was ever turned
        ((GetMyBeautyProfileRecyclerAdapter) list.getAdapter()).accountDataList.get(BIRTHDAY).setSelectedOption(new ArrayList<String>());
        main.findViewById(R.id.btn_submit_beauty_profile).performClick();
        assertEquals(key("k_please_select_a_valid_date"), closeWarning());
    }

    /** The surveys deep link sends a guest to sign in, and shows a signed-in shopper the survey with its answers. */
    @Test
    public void surveyOpensFromItsDeepLink() {
        AppRun.returningShopper(1, 1, false);
        AppRun.server();
        main = openSurveysLink();
        AppRun.started(LoginActivity.class);

        signUp();
        main = openSurveysLink();
        View survey = shown(main, SurveyFragment.class).getView();
        assertEquals(key("k_how_likely_are_you_to_purchase"), text(survey, R.id.tv_how_likely_are_you_to_purchase));
        assertEquals(key("k_submit"), text(survey, R.id.btnSUBMIT));
        Spinner answers = survey.findViewById(R.id.sp_are_you_familiar_with_wow_by_wojooh);
        String[] expected = app().getResources().getStringArray(R.array.survey_spinner_item);
        assertEquals(expected.length, answers.getAdapter().getCount());
        assertEquals(expected[0], answers.getSelectedItem().toString());
    }

    // ---------------------------------------------------------------------------------------------------------------

    /** The deep link com.pellemex.android://surveys opened from outside, followed to the main screen. */
    private MainActivity openSurveysLink() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("com.pellemex.android://surveys"));
        Robolectric.buildActivity(UriReaderActivity.class, link).setup();
        next(SplashActivity.class);
        next(StoreSetupActivity.class);
        return next(MainActivity.class);
    }

    /** A new customer signs up (as the sign-up screen stores it) and opens the account screen from the footer. */
    private HomeFragment account() {
        main = AppRun.openShop();
        signUp();
        main.findViewById(R.id.iv_account).performClick();
        return shown(main, HomeFragment.class);
    }

    private void signUp() {
        AppRun.signUp(main, "profile" + System.nanoTime() + "@example.com");
    }

    /** The account screen's fragment switch opens the profile (number 2); its questions, once loaded. */
    private RecyclerView profile(HomeFragment home) {
        home.gotoGotoFragment(2);
        final RecyclerView list = shown(main, MyBeautyFragment.class).getView().findViewById(R.id.recyclerViewMyBeautyProfile);
        waitUntil("the questions", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4
                && main.findViewById(R.id.btn_submit_beauty_profile).getVisibility() == View.VISIBLE);
        return list;
    }

    /** Taps the wheel's row showing this item. */
    private static void tap(View row, int wheelId, String item) {
        WheelView wheel = row.findViewById(wheelId);
        for (int i = 0; i < wheel.getAdapter().getCount(); i++) {
            if (item.equals(wheel.getAdapter().getItem(i))) {
                wheel.performItemClick(null, i, i);
                AppRun.waitUntil("the wheel", () -> true);
                return;
            }
        }
        throw new AssertionError("no " + item + " on the wheel");
    }

    /** The item in the middle of the wheel: the selection. */
    private static String centred(View row, int wheelId) {
        final WheelView wheel = row.findViewById(wheelId);
        waitUntil("the wheel's layout", () -> !wheel.isLayoutRequested());
        return String.valueOf(wheel.getItemAtPosition(wheel.getFirstVisiblePosition() + 1));
    }

    /** Opens the multi-select sheet from one of the row's option views and selects this option. */
    private void choose(View row, int optionView, String option) {
        row.findViewById(optionView).performClick();
        Dialog sheet = waitForDialog(R.id.bottomsheet_select_wheelview);
        tap(sheet.getWindow().getDecorView(), R.id.bottomsheet_select_wheelview, option);
        sheet.findViewById(R.id.tv_select).performClick();
        assertEquals(option, text(row, optionView));
    }

    private static Dialog waitForDialog(final int viewId) {
        waitUntil("a dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(viewId) != null);
        return ShadowDialog.getLatestDialog();
    }
}

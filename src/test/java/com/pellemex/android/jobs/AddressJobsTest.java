/*
 * Drives the shop's address screens end to end: each test signs up a new customer, opens the
 * account screen from the footer and works through the address book, the add and edit form, the
 * phone verification dialog or the address services, checking what the screens show and what the
 * server keeps. account() must run first in every test, because it sets the main and email fields
 * that every helper reads. Addresses a test only needs as a starting point go straight through
 * saveAddress, which skips the form and its verification. Dialogs are found through Robolectric's
 * ShadowDialog, and the phone codes are read from the server with TestHooks.
 */
package com.pellemex.android.jobs;

import static com.pellemex.android.AppRun.closeWarning;
import static com.pellemex.android.AppRun.key;
import static com.pellemex.android.AppRun.shown;
import static com.pellemex.android.AppRun.text;
import static com.pellemex.android.AppRun.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.Gson;
import com.pellemex.android.AppRun;
import com.pellemex.android.AppRun.Answer;
import com.pellemex.android.MainActivity;
import com.pellemex.android.R;
import com.pellemex.android.fragment.AddNewAddressFragment;
import com.pellemex.android.fragment.HomeFragment;
import com.pellemex.android.fragment.MyAddressFragment;
import com.pellemex.android.json_request_array.SaveUserAddressData;
import com.pellemex.android.model.MyAddressData;
import com.pellemex.android.services.AddUserAddressService;
import com.pellemex.android.services.DeleteAddressService;
import com.pellemex.android.services.MyAddressService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import shopserver.TestHooks;

/**
 * The address jobs (address book, add, edit, phone verification, delete) run from the account
 * screen against the shop server, as a signed-in shopper of the English UAE store.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressJobsTest {

    /**
     * Runs after every test so that the next test's account() starts from a new shop.
     */
    @After
    public void closeApp() {
        AppRun.closeApp();
    }

    /**
     * The running activity, set by account(); the helpers find fragments and services through it.
     */
    private MainActivity main;
    /**
     * The address of the customer account() signed up; addresses are saved under it and the rows
     * and cards must show it.
     */
    private String email;

    /** With the phone verification dialog: the account screen's "add an address" form, saved, shows as the default address. */
    @Test
    public void addAnAddressFromTheAccountScreen() {
        HomeFragment home = account();
        final View homeView = home.getView();
        // The button is clicked only after it becomes visible, since it is looked up again on the
        // next line and clicked there.
        waitUntil("the account's add-address button", () -> homeView.findViewById(R.id.ll_add_new_address).getVisibility() == View.VISIBLE);
        homeView.findViewById(R.id.ll_add_new_address).performClick();
        View form = form();
        // The calling code is already filled in, which is also what form() waits for, so it is the
        // form's own default and not typed by the test.
        assertEquals("+971", text(form, R.id.et_country_calling_codeAddMyAddress));

        form.findViewById(R.id.tv_prefix_AddMyAddress).performClick();
        pick(key("k_mrs"));
        type(form, R.id.et_first_nameAddMyAddress, "Sara");
        type(form, R.id.et_last_nameAddMyAddress, "Haddad");
        type(form, R.id.et_addressAddMyAddress, "12 Palm Street");
        type(form, R.id.et_poAddMyAddress, "5544");
        String phone = freshPhone();
        type(form, R.id.et_phoneAddMyAddress, phone);
        // the city is forgotten
        form.findViewById(R.id.bt_SaveAddMyAddress).performClick();
        assertEquals(key("k_please_select_all_require_fields"), closeWarning());

        form.findViewById(R.id.tv_cityAddMyAddress).performClick();
        pick("Dubai");
        assertEquals("Dubai", text(form, R.id.tv_cityAddMyAddress));
        // Verifying comes before a successful Save because, as the next steps show, Save refuses
        // an unverified number with k_please_verify_phone_number.
        verifyWithTheCodeSent(form, "+971" + phone);
        // the number is changed once verified: the new one must be verified too
        phone = freshPhone();
        type(form, R.id.et_phoneAddMyAddress, phone);
        form.findViewById(R.id.bt_SaveAddMyAddress).performClick();
        assertEquals(key("k_please_verify_phone_number"), closeWarning());
        verifyWithTheCodeSent(form, "+971" + phone);
        // the street is required
        type(form, R.id.et_addressAddMyAddress, " ");
        form.findViewById(R.id.bt_SaveAddMyAddress).performClick();
        assertEquals(key("k_please_select_all_require_fields"), closeWarning());
        type(form, R.id.et_addressAddMyAddress, "12 Palm Street");
        form.findViewById(R.id.bt_SaveAddMyAddress).performClick();

        // A Save that succeeds leaves the form, and the account screen comes back with the address
        // card.
        home = shown(main, HomeFragment.class);
        final View card = home.getView().findViewById(R.id.address_card_view);
        waitUntil("the default address card", () -> card.getVisibility() == View.VISIBLE);
        String shipping = text(home.getView(), R.id.tv_shpping_address);
        // The shipping text is the title, then the full name, a line break, and the street, PO
        // box, city and country joined by commas; it closes with the email, a comma, a line break
        // and the local number without +971.
        assertTrue(shipping, shipping.startsWith(key("k_mrs") + " Sara Haddad\n12 Palm Street, 5544, Dubai, United Arab Emirates"));
        assertTrue(shipping, shipping.endsWith(email + ",\n" + phone));
        // With a single address it is both the shipping and the billing default, so the two cards
        // read the same.
        assertEquals(shipping, text(home.getView(), R.id.tv_default_address));
    }

    /** The address book, opened from the account screen, says when it is empty and lists what was saved. */
    @Test
    public void addressBookListsTheSavedAddresses() {
        HomeFragment home = account();
        home.getView().findViewById(R.id.iv_edit_address).performClick();
        final View book = shown(main, MyAddressFragment.class).getView();
        waitUntil("the empty book", () -> book.findViewById(R.id.tv_my_address_empty).getVisibility() == View.VISIBLE);
        assertEquals(key("k_address_list_empty"), text(book, R.id.tv_my_address_empty));

        String phone = freshPhone();
        saveAddress("Sara", "12 Palm Street", "Dubai", phone);
        main.onBackPressed();
        shown(main, HomeFragment.class).getView().findViewById(R.id.iv_edit_address).performClick();
        // The book is opened again from the account screen so that it reloads and lists the one
        // address saved through the service.
        View row = firstRow(shown(main, MyAddressFragment.class).getView(), 1);
        assertEquals("Sara Haddad", text(row, R.id.tv_name));
        // The book row lays out the same data differently from the account card: the street, a
        // line break, then city, country and PO box.
        assertEquals("12 Palm Street\nDubai, United Arab Emirates, 5544", text(row, R.id.tv_address));
        assertEquals(phone, text(row, R.id.tv_phone));
        assertEquals(email, text(row, R.id.tv_email));
    }

    /** The edit icon of a row opens the form filled in; a cleared first name is refused, the change saved. */
    @Test
    public void editAnAddressFromTheBook() {
        HomeFragment home = account();
        String phone = freshPhone();
        saveAddress("Sara", "12 Palm Street", "Dubai", phone);
        home.getView().findViewById(R.id.iv_edit_address).performClick();
        firstRow(shown(main, MyAddressFragment.class).getView(), 1).findViewById(R.id.iv_editAddress).performClick();
        final View form = form();
        waitUntil("the saved city", () -> "Dubai".equals(text(form, R.id.tv_cityAddMyAddress)));
        // The title comes from saveAddress, which stores key("k_ms"), so the form reflects the
        // saved record.
        assertEquals(key("k_ms"), text(form, R.id.tv_prefix_AddMyAddress));
        assertEquals("Sara", text(form, R.id.et_first_nameAddMyAddress));
        assertEquals("12 Palm Street", text(form, R.id.et_addressAddMyAddress));
        assertEquals(phone, text(form, R.id.et_phoneAddMyAddress));

        type(form, R.id.et_first_nameAddMyAddress, " ");
        form.findViewById(R.id.bt_SaveAddMyAddress).performClick();
        assertEquals(key("k_please_select_all_require_fields"), closeWarning());

        type(form, R.id.et_first_nameAddMyAddress, "Mona");
        form.findViewById(R.id.tv_cityAddMyAddress).performClick();
        pick("Sharjah");
        // The unchanged number must still be verified before Save, because saveAddress stored it
        // without the dialog.
        verifyWithTheCodeSent(form, "+971" + phone);
        form.findViewById(R.id.bt_SaveAddMyAddress).performClick();

        // Waits for the book, again holding one row, before the row's text is checked.
        firstRow(shown(main, MyAddressFragment.class).getView(), 1);
        // row(main) looks the row up again on each check instead of holding one view, so it reads
        // whichever view the list currently shows.
        waitUntil("the edited row", () -> "Mona Haddad".equals(text(row(main), R.id.tv_name)));
        assertEquals("12 Palm Street\nSharjah, United Arab Emirates, 5544", text(row(main), R.id.tv_address));
    }

    /** The Verify dialog sends a code; no code sends nothing, a wrong one offers to go on unverified, the right one verifies. */
    @Test
    public void verifyThePhoneNumberWithTheCodeSent() {
        HomeFragment home = account();
        home.getView().findViewById(R.id.ll_add_new_address).performClick();
        View form = form();
        type(form, R.id.et_phoneAddMyAddress, "50123456");
        // Eight digits keep Verify disabled; the nine-digit number from freshPhone enables it.
        assertFalse("8 digits", form.findViewById(R.id.bt_verifyAddMyAddress).isEnabled());
        String phone = freshPhone();
        type(form, R.id.et_phoneAddMyAddress, phone);
        form.findViewById(R.id.bt_verifyAddMyAddress).performClick();
        final Dialog dialog = waitForDialog(R.id.btn_Verify);
        waitUntil("the code entry", () -> dialog.findViewById(R.id.ll_validate_code_MyAddress).getVisibility() == View.VISIBLE);
        assertEquals("We sent a verification code to +971" + phone + ".", text(dialog.getWindow().getDecorView(), R.id.tv_send_phone_msg));
        // Reads from the server the code it sent to the full number, so the test can type both a
        // right and a wrong code.
        String code = TestHooks.phoneCode(AppRun.server(), "+971" + phone);

        // no code typed: nothing is sent (a check would open the progress dialog over this one)
        dialog.findViewById(R.id.btn_Verify).performClick();
        // Verify with the field empty opens nothing new, so the latest dialog is still this one.
        assertSame(dialog, ShadowDialog.getLatestDialog());

        // Chooses a code that always differs from the one sent: if the server sent "1234" the test
        // types "4321", otherwise "1234".
        String wrong = code.equals("1234") ? "4321" : "1234";
        ((EditText) dialog.findViewById(R.id.et_enter_validate_code_MyAddress)).setText(wrong);
        dialog.findViewById(R.id.btn_Verify).performClick();
        waitUntil("the wrong-code message", () -> dialog.findViewById(R.id.tv_send_phone_validate_msg).getVisibility() == View.VISIBLE);
        assertEquals("The verification code is wrong or has expired.", text(dialog.getWindow().getDecorView(), R.id.tv_send_phone_validate_msg));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ll_continue_without_verification_MyAddress).getVisibility());

        ((EditText) dialog.findViewById(R.id.et_enter_validate_code_MyAddress)).setText(code);
        dialog.findViewById(R.id.btn_Verify).performClick();
        waitUntil("the verified message", () -> "Your mobile number is verified.".equals(text(dialog.getWindow().getDecorView(), R.id.tv_send_phone_msg)));
        assertEquals(View.GONE, dialog.findViewById(R.id.ll_continue_without_verification_MyAddress).getVisibility());
        // Once verified, the server no longer holds a code for the number.
        assertNull(TestHooks.phoneCode(AppRun.server(), "+971" + phone));
    }

    /** Closing the dialog while the code sent waits for entry leaves the number unverified, and Save asks for it. */
    @Test
    public void aCodeSentButNotEnteredLeavesTheNumberUnverified() {
        account().getView().findViewById(R.id.ll_add_new_address).performClick();
        View form = form();
        type(form, R.id.et_first_nameAddMyAddress, "Sara");
        type(form, R.id.et_last_nameAddMyAddress, "Haddad");
        type(form, R.id.et_addressAddMyAddress, "12 Palm Street");
        form.findViewById(R.id.tv_cityAddMyAddress).performClick();
        pick("Dubai");
        type(form, R.id.et_phoneAddMyAddress, freshPhone());
        form.findViewById(R.id.bt_verifyAddMyAddress).performClick();
        final Dialog dialog = waitForDialog(R.id.btn_Verify);
        waitUntil("the code entry", () -> dialog.findViewById(R.id.ll_validate_code_MyAddress).getVisibility() == View.VISIBLE);
        // The dialog is closed while it waits for a code, so the number is never verified.
        dialog.findViewById(R.id.iv_close).performClick();
        form.findViewById(R.id.bt_SaveAddMyAddress).performClick();
        assertEquals(key("k_please_verify_phone_number"), closeWarning());
    }

    /** The delete service removes the address the caller names; a second delete of it fails with the server's message. */
    @Test
    public void deleteAnAddress() {
        account();
        MyAddressData first = saveAddress("Sara", "12 Palm Street", "Dubai", freshPhone());
        MyAddressData second = saveAddress("Mona", "3 Creek Road", "Ajman", freshPhone());
        // The first delete's answer is read with array() and the second's with failure(), which
        // are the two outcomes the test expects.
        delete(first.getAddress_id()).array();
        MyAddressData[] left = addresses();
        assertEquals(1, left.length);
        assertEquals(second.getAddress_id(), left[0].getAddress_id());
        // Both default flags pass to the one address left.
        assertTrue("the one left becomes the default", left[0].is_default_shipping() && left[0].is_default_billing());
        assertEquals("This address was not found.", delete(first.getAddress_id()).failure());
    }

    /** "make it default" makes the new address the default shipping address only, "billing address" the billing one only. */
    @Test
    public void defaultAndBillingFlagsAreSavedApart() {
        HomeFragment home = account();
        String phone = freshPhone();
        saveAddress("Sara", "12 Palm Street", "Dubai", phone);
        home.getView().findViewById(R.id.iv_edit_address).performClick();
        // Mona's address is saved with only the default shipping box ticked, and her number is
        // verified through the dialog because saveAddress stored it unverified.
        addFromTheBook("Mona", R.id.cb_make_it_default_address, phone, true);
        // Lina reuses the same number, which Mona's step verified, so this time the dialog takes
        // the already-verified branch.
        addFromTheBook("Lina", R.id.cb_billing_address, phone, false);
        main.onBackPressed();
        final View account = shown(main, HomeFragment.class).getView();
        waitUntil("the default address card", () -> account.findViewById(R.id.address_card_view).getVisibility() == View.VISIBLE);
        // The shipping card follows the default flag, so it shows Mona, the most recent address
        // marked default.
        assertTrue(text(account, R.id.tv_shpping_address), text(account, R.id.tv_shpping_address).startsWith("Mona Haddad\n"));
        // The second card follows the billing flag, so it shows Lina even though Mona is the
        // shipping default.
        assertTrue(text(account, R.id.tv_default_address), text(account, R.id.tv_default_address).startsWith("Lina Haddad\n"));
    }

    // ---------------------------------------------------------------------------------------------------------------

    /** A new customer signs up (as the sign-up screen stores it) and opens the account screen from the footer. */
    private HomeFragment account() {
        // Each call opens a new shop and signs up a new customer, so no test sees another test's
        // addresses.
        main = AppRun.openShop();
        // The nanoTime suffix gives each test its own email.
        email = "address" + System.nanoTime() + "@example.com";
        AppRun.signUp(main, email);
        main.findViewById(R.id.iv_account).performClick();
        return shown(main, HomeFragment.class);
    }

    /** From the address book: the add form filled in with one of its two flags ticked, verified and saved. */
    private void addFromTheBook(String firstName, int flag, String phone, boolean firstVerify) {
        // Starts from the address book, which must already be on screen.
        shown(main, MyAddressFragment.class).getView().findViewById(R.id.ll_add_new_address).performClick();
        View form = form();
        type(form, R.id.et_first_nameAddMyAddress, firstName);
        type(form, R.id.et_last_nameAddMyAddress, "Haddad");
        type(form, R.id.et_addressAddMyAddress, "7 Marina Walk");
        form.findViewById(R.id.tv_cityAddMyAddress).performClick();
        pick("Abu Dhabi");
        type(form, R.id.et_phoneAddMyAddress, phone);
        ((CheckBox) form.findViewById(flag)).setChecked(true);
        if (firstVerify) {
            verifyWithTheCodeSent(form, "+971" + phone);
        } else {
            // the number is verified already: the server says so and the dialog closes itself
            form.findViewById(R.id.bt_verifyAddMyAddress).performClick();
            // The already-verified message arrives as a warning, which closeWarning reads and
            // dismisses.
            assertEquals("Your mobile number +971" + phone + " is already verified.", closeWarning());
        }
        form.findViewById(R.id.bt_SaveAddMyAddress).performClick();
        // Save must lead back to the address book before the next addFromTheBook clicks its add
        // button.
        shown(main, MyAddressFragment.class);
    }

    /** Saves an address of the signed-in customer as the address form does (AddUserAddressService). */
    private MyAddressData saveAddress(String firstName, String street, String city, String phone) {
        // Fills in the same fields the form's Save sends, and for every call the title is
        // key("k_ms"), the last name Haddad, the country AE and the zip 5544.
        SaveUserAddressData address = new SaveUserAddressData();
        address.setUser_prefix(key("k_ms"));
        address.setName(firstName + " Haddad");
        address.setCountry_code("AE");
        // State code and state name are set to empty strings, not left unset.
        address.setState_code("");
        address.setState_name("");
        address.setZip("5544");
        address.setPhone(phone);
        address.setStreet(street);
        address.setCity(city);
        address.setEmail(email);
        Answer saved = new Answer();
        AddUserAddressService.getAddUserAddressService(main, address, saved);
        // The service answers with an array, and its first object is parsed with Gson as the saved
        // address, which carries the id that delete needs.
        return new Gson().fromJson(saved.array().optJSONObject(0).toString(), MyAddressData.class);
    }

    private MyAddressData[] addresses() {
        Answer list = new Answer();
        MyAddressService.getMyAddressService(main, list);
        // Parses the whole answer array, one MyAddressData per saved address.
        return new Gson().fromJson(list.array().toString(), MyAddressData[].class);
    }

    /** Deletes with DeleteAddressService: its answer. */
    private Answer delete(String addressId) {
        Answer answer = new Answer();
        DeleteAddressService.deleteAddressService(main, addressId, answer);
        return answer;
    }

    /** The first row of the address book, once it lists this many addresses. */
    private View firstRow(View book, final int count) {
        final RecyclerView list = book.findViewById(R.id.recyclerviewMyAddress);
        // Waits for both the adapter count and at least one laid-out child, since getChildAt(0)
        // returns a child view only after the list has laid one out.
        waitUntil(count + " addresses", () -> list.getAdapter().getItemCount() == count && list.getChildCount() > 0);
        return list.getChildAt(0);
    }

    private static View row(MainActivity main) {
        return ((RecyclerView) main.findViewById(R.id.recyclerviewMyAddress)).getChildAt(0);
    }

    /** The address form, once its cities and calling code have come. */
    private View form() {
        final View form = shown(main, AddNewAddressFragment.class).getView();
        // The calling code is the last thing to arrive, so a non-empty value means the form's data
        // has loaded.
        waitUntil("the calling code", () -> text(form, R.id.et_country_calling_codeAddMyAddress).length() > 0);
        return form;
    }

    /** Taps Verify, enters the code the server sent, and closes the dialog. */
    private void verifyWithTheCodeSent(View form, String number) {
        // Verify must be enabled before it is clicked, so a number the form does not accept fails
        // here.
        assertTrue(form.findViewById(R.id.bt_verifyAddMyAddress).isEnabled());
        form.findViewById(R.id.bt_verifyAddMyAddress).performClick();
        final Dialog dialog = waitForDialog(R.id.btn_Verify);
        waitUntil("the code entry", () -> dialog.findViewById(R.id.ll_validate_code_MyAddress).getVisibility() == View.VISIBLE);
        // number includes +971, the form the server stores codes under; assertNotNull proves a
        // code was sent.
        String code = TestHooks.phoneCode(AppRun.server(), number);
        assertNotNull(code);
        ((EditText) dialog.findViewById(R.id.et_enter_validate_code_MyAddress)).setText(code);
        dialog.findViewById(R.id.btn_Verify).performClick();
        waitUntil("the number verified", () -> "Your mobile number is verified.".equals(text(dialog.getWindow().getDecorView(), R.id.tv_send_phone_msg)));
        // Closing the dialog returns to the form with the number marked verified.
        dialog.findViewById(R.id.iv_close).performClick();
    }

    private Dialog waitForDialog(final int viewId) {
        // The dialog must also contain viewId, so a progress dialog or an earlier dialog is never
        // taken for the one expected.
        waitUntil("a dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(viewId) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** Taps the entry with this text in the list dialog on screen (title or city). */
    private void pick(String entry) {
        // The list dialog is recognised by its listViewShipping view, which both the title and the
        // city pickers use.
        ListView list = waitForDialog(R.id.listViewShipping).findViewById(R.id.listViewShipping);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Entries are matched with equals against the adapter's items, so the text must match
            // exactly, including case.
            if (entry.equals(list.getAdapter().getItem(i))) {
                // Clicks through the list so that its item-click listener runs, passing a view
                // built by the adapter and the position as the id.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                return;
            }
        }
        // An entry that is not in the list fails the test at once instead of leaving the form
        // unchanged.
        throw new AssertionError("no " + entry + " in the list");
    }

    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /** A 9-digit UAE mobile number no other test uses. */
    private static String freshPhone() {
        // Takes the last eight digits of nanoTime, zero-padded, after a leading 5; for example
        // 123456789012 % 100000000 = 56789012 gives "556789012".
        return "5" + String.format("%08d", System.nanoTime() % 100000000L);
    }
}

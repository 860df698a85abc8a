/*
 * Drives the contact-us form through MainActivity and checks both what the form shows and what the
 * shop server stored. Each test opens the shop through AppRun, reaches the form with openForm,
 * writes the three fields with fill and taps submit. answer and dialogText read the latest dialog,
 * and mailsFrom reads the server's outbox through TestHooks, filtered by sender. Sender addresses
 * carry a nanoTime suffix so each test finds only its own mails, and closeApp after every test
 * lets the next one open the shop afresh.
 */
package com.pellemex.android.jobs;

import static com.pellemex.android.AppRun.shown;
import static com.pellemex.android.AppRun.warning;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pellemex.android.AppRun;
import com.pellemex.android.MainActivity;
import com.pellemex.android.R;
import com.pellemex.android.fragment.ContactFragment;
import com.pellemex.android.fragment.ContactUsFragment;
import com.zopim.android.sdk.prechat.ZopimChatActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import shopserver.TestHooks;

/**
 * The contact-us form, from its start MainActivity.displayView(17) (the contact choice screen) to the mail
 * the shop server keeps in its outbox; and the checks and failures on its way.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentContactUsTest {

    @After
    public void closeApp() {
        // Runs after every test, passed or failed, so each test starts from its own
        // AppRun.openShop.
        AppRun.closeApp();
    }

    /**
     * Outbox that mailsFrom reads; a contact mail is counted only if it was sent to this address.
     */
    private static final String SHOP_ADDRESS = "care.uae@shop.example";

    @Test
    public void contactFormSendsTheMessageToTheShop() {
        MainActivity main = AppRun.openShop();
        // The nanoTime suffix makes the sender unique, so mailsFrom returns only this test's mail
        // even when the outbox holds mails from other tests.
        String email = "writer" + System.nanoTime() + "@mail.example";
        Fragment form = openForm(main);
        assertEquals("Send", ((TextView) form.getView().findViewById(R.id.btnSUBMIT)).getText().toString());

        // An address with no domain is refused by the form itself; the empty outbox check after
        // the click confirms nothing reached the server.
        fill(form, "Lina Haddad", "writer-without-domain", "Where is my box?");
        form.getView().findViewById(R.id.btnSUBMIT).performClick();
        assertEquals("Invalid email address", warning());
        assertTrue(mailsFrom("writer-without-domain").isEmpty());

        fill(form, "Lina Haddad", email, "Where is my box?");
        form.getView().findViewById(R.id.btnSUBMIT).performClick();
        // The send goes to the server and its answer arrives later, so the test polls until the
        // answer dialog holds a message rather than reading it at once.
        AppRun.waitUntil("the shop's answer", () -> answer() != null);
        assertEquals("Thank you for contacting us, Lina Haddad. We will get back to you soon.", answer());
        List<Map<String, Object>> mails = mailsFrom(email);
        // Exactly one mail from this sender, carrying the kind, name and body as they were typed.
        assertEquals(1, mails.size());
        assertEquals("contact", mails.get(0).get("kind"));
        assertEquals("Lina Haddad", mails.get(0).get("name"));
        assertEquals("Where is my box?", mails.get(0).get("body"));

        // Confirming the answer dialog returns to the contact choice screen; idling the main
        // looper lets that fragment change run before shown reads the current fragment.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_warning_callback_dialog_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(main) instanceof ContactFragment);
    }

    @Test
    public void contactFormRefusesMissingFieldsAndShowsTheShopsRefusal() {
        MainActivity main = AppRun.openShop();
        String email = "blank" + System.nanoTime() + "@mail.example";
        Fragment form = openForm(main);

        // an empty field is caught by the form itself
        fill(form, "Omar", email, "");
        // The warning is read at once, without waitUntil, because this check happens in the form
        // before any request.
        form.getView().findViewById(R.id.btnSUBMIT).performClick();
        assertEquals("Please fill in all required fields", warning());

        // a name of spaces passes the form's check; the shop refuses it and the form shows why
        fill(form, "   ", email, "Hello");
        // This refusal comes back from the server, so waitUntil polls for the warning text; the
        // form stays on screen and no mail is stored.
        form.getView().findViewById(R.id.btnSUBMIT).performClick();
        AppRun.waitUntil("the shop's refusal", () -> "Please enter your name".equals(warning()));
        assertTrue(mailsFrom(email).isEmpty());
        assertTrue(shown(main) instanceof ContactUsFragment);
    }

    @Test
    public void contactChoiceOpensTheLiveChat() {
        MainActivity main = AppRun.openShop();
        main.displayView(17);
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity removes one started intent per call and returns null when none
        // remain, so AppRun.next below sees only the chat activity started by the tap.
        while (shadowOf(AppRun.app()).getNextStartedActivity() != null) {
            // forget the screens started so far
        }

        shown(main).getView().findViewById(R.id.ll_LIVECHAT).performClick();
        // The test passes only if the activity AppRun.next returns for the chat class has a window
        // on screen.
        assertTrue(AppRun.next(ZopimChatActivity.class).getWindow().getDecorView().isShown());
    }

    /** The start: the contact choice screen, then its contact-us tile. */
    private static Fragment openForm(MainActivity main) {
        // Each tap changes fragments through the main looper, so it is idled before shown reads
        // the current fragment; the instanceof checks stop the test at the step that landed
        // elsewhere.
        main.displayView(17);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment choice = shown(main);
        assertTrue(choice instanceof ContactFragment);
        choice.getView().findViewById(R.id.ll_CONTACTUS).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment form = shown(main);
        assertTrue(form instanceof ContactUsFragment);
        return form;
    }

    /**
     * All three fields are set on every call, so text left from an earlier attempt never carries
     * into the next submit.
     */
    private static void fill(Fragment form, String name, String email, String message) {
        View view = form.getView();
        ((EditText) view.findViewById(R.id.et_full_name)).setText(name);
        ((EditText) view.findViewById(R.id.et_email)).setText(email);
        ((EditText) view.findViewById(R.id.et_message)).setText(message);
    }

    /** The message of the shop's answer dialog on screen, or null. */
    private static String answer() {
        return dialogText(R.id.tv_warning_callback_dialog_message);
    }

    private static String dialogText(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Null when there is no dialog, it is closed, or it lacks this view, so waitUntil can poll
        // answer() before the dialog exists without an exception.
        if (dialog == null || !dialog.isShowing() || dialog.findViewById(id) == null) {
            return null;
        }
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static List<Map<String, Object>> mailsFrom(String email) {
        List<Map<String, Object>> mails = TestHooks.mailsTo(AppRun.server(), SHOP_ADDRESS);
        // mailsTo gives every mail sent to the shop address; removeIf keeps only those whose from
        // field equals this email, leaving out other tests' mails.
        mails.removeIf(mail -> !email.equals(mail.get("from")));
        return mails;
    }
}

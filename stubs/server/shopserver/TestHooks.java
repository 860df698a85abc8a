package shopserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in for the shop's backend (for running and testing the app here). TEST-ONLY: what a test may read
 * from or do to a running server in its own JVM, things the app itself can never do. Nothing in the server calls
 * these; HyperPay checkouts stay unpaid unless a test calls {@link #markHyperPayPaid}.
 */
public final class TestHooks {

    private TestHooks() {
    }

    /**
     * TEST-ONLY: the verification code last sent to this phone number (as the app sent it, e.g. "+971501234567") with
     * send_phone_validate and not yet used, or null.
     */
    public static String phoneCode(ShopServer server, String phoneNumber) {
        synchronized (server.state) {
            Ledger.PhoneCode code = Ledger.of(server.state).phoneCodes.get(AddressEndpoints.phone(phoneNumber));
            return code == null ? null : code.code;
        }
    }

    /**
     * TEST-ONLY: a copy of the mails the server has "sent" to this address, oldest first (each a map with kind,
     * e.g. "password_reset" with its token, or "gift_card" with its code; to, subject, body, time).
     */
    public static List<Map<String, Object>> mailsTo(ShopServer server, String address) {
        synchronized (server.state) {
            List<Map<String, Object>> mails = new ArrayList<>();
            for (Map<String, Object> mail : server.state.outbox) {
                if (address.equalsIgnoreCase(String.valueOf(mail.get("to")))) {
                    mails.add(new LinkedHashMap<>(mail));
                }
            }
            return mails;
        }
    }

    /**
     * TEST-ONLY: a copy of the set_app_location events the server has kept, oldest first (each a map with country,
     * session, customer_id, event_type, latitude, longitude, time).
     */
    public static List<Map<String, Object>> appLocations(ShopServer server) {
        synchronized (server.state) {
            List<Map<String, Object>> events = new ArrayList<>();
            for (Map<String, Object> event : server.state.appLocations) {
                events.add(new LinkedHashMap<>(event));
            }
            return events;
        }
    }

    /** TEST-ONLY: marks the HyperPay checkout (the id get_hyperpay_token gave) paid, for get_hyperpaystatus. */
    public static void markHyperPayPaid(ShopServer server, String checkoutId) {
        synchronized (server.state) {
            Ledger.HyperPayCheckout checkout = Ledger.of(server.state).hyperPay.get(checkoutId);
            if (checkout == null) {
                throw new IllegalArgumentException("no HyperPay checkout " + checkoutId);
            }
            checkout.paid = true;
        }
    }
}

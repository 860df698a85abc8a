package shopserver;

import java.util.HashMap;
import java.util.Map;

/**
 * Part of the stand-in for the shop's backend (for running and testing the app here): one app session, found by the
 * host-only cookie {@link ShopServer#COOKIE} (Path=/, so the same session serves /uae/, /ksa/ and /config/).
 */
final class Session {

    final String id;

    /** Store view chosen with get_store_view, per country ("uae"/"ksa"): 1 = English, 2 = Arabic. */
    final Map<String, Integer> storeViews = new HashMap<>();

    /** The signed-in customer's id, or null for a guest (set by sign-in and by get_store_view with user_id). */
    String customerId;

    /** Currency chosen with set_currency, per country; absent = the store's own currency. */
    final Map<String, String> currencies = new HashMap<>();

    /** Free per-session values for other route groups (coupon, chosen shipping / payment method, ...), by name. */
    final Map<String, Object> values = new HashMap<>();

    Session(String id) {
        this.id = id;
    }
}

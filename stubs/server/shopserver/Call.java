package shopserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

/**
 * Part of the stand-in for the shop's backend (for running and testing the app here): one request as a route sees it.
 */
final class Call {

    final ShopServer server;
    final State state;
    final HttpExchange exchange;
    /** "uae" or "ksa" for the API; null for /config/ and GET routes. */
    final String country;
    /** Globals.STORE_ID_*: 1 = UAE, 2 = KSA; 0 outside the API. */
    final int storeId;
    /** The route path after the prefix, e.g. "connector/customer/get_cart"; for a GET prefix route, the rest after it. */
    final String path;
    /** The JSON body; {} when the body is empty. */
    final JsonObject body;
    /** The cookie session; null for GET routes. */
    final Session session;

    Call(ShopServer server, HttpExchange exchange, String country, String path, JsonObject body, Session session) {
        this.server = server;
        this.state = server.state;
        this.exchange = exchange;
        this.country = country;
        this.storeId = "uae".equals(country) ? 1 : "ksa".equals(country) ? 2 : 0;
        this.path = path;
        this.body = body;
        this.session = session;
    }

    boolean has(String key) {
        return body.has(key) && !body.get(key).isJsonNull();
    }

    /** The body value as text (numbers and booleans as written), or null when absent. */
    String string(String key) {
        return has(key) && body.get(key).isJsonPrimitive() ? body.get(key).getAsString() : null;
    }

    /** The body value as text; fails with the message when absent or blank. */
    String required(String key, String message) throws Reply.Failed {
        String value = string(key);
        if (value == null || value.trim().isEmpty()) {
            throw new Reply.Failed(message);
        }
        return value;
    }

    int integer(String key, int fallback) {
        String value = string(key);
        if (value == null) {
            return fallback;
        }
        try {
            return (int) Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** The store view this session chose in this country (get_store_view): 1 = English (default), 2 = Arabic. */
    int storeView() {
        Integer view = session == null || country == null ? null : session.storeViews.get(country);
        return view == null ? 1 : view;
    }

    /** "en" or "ar", after the store view. */
    String lang() {
        return storeView() == 2 ? "ar" : "en";
    }

    /** The text of the session's language: say("Saved", "تم الحفظ"). */
    String say(String english, String arabic) {
        return storeView() == 2 ? arabic : english;
    }

    /** A data value in the session's language: {"en":..,"ar":..} gives the one of lang(), anything else its text. */
    String text(JsonElement value) {
        if (value == null || value.isJsonNull()) {
            return null;
        }
        if (value.isJsonObject()) {
            JsonObject texts = value.getAsJsonObject();
            return text(texts.has(lang()) ? texts.get(lang()) : texts.get("en"));
        }
        return value.getAsString();
    }

    /** data(name)[country]: the data file's part for this call's country. */
    JsonElement countryData(String name) {
        return state.data(name, country);
    }

    /** The signed-in customer of the session, or null. */
    Customer customer() {
        return session == null || session.customerId == null ? null : state.customers.get(session.customerId);
    }

    /** The cart the session works on in this country. */
    Cart cart() {
        return state.cart(country, session);
    }

    /** An absolute URL on this server (as the app reached it): url("media/p1.png"). */
    String url(String path) {
        String host = exchange.getRequestHeaders().getFirst("Host");
        if (host == null) {
            host = "127.0.0.1:" + server.port();
        }
        return "http://" + host + "/" + path;
    }
}

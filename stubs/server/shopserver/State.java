package shopserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Part of the stand-in for the shop's backend (for running and testing the app here): everything the server keeps.
 * Routes run one at a time (the server holds this object's lock while a route runs), so plain maps are enough.
 * <ul>
 * <li>{@link #data(String)}: the data files of stubs/server/data, read once (file name without ".json").</li>
 * <li>{@link #sessions} by cookie value, {@link #customers} by id, carts per country and owner ({@link #cart}).</li>
 * <li>{@link #outbox}: every mail the server "sends" (contact form, password reset, ...), newest last.</li>
 * <li>{@link #appLocations}: the set_app_location events, {@link #redemptions}: the offers redeemed; newest last.</li>
 * </ul>
 * Other route groups keep what they add (orders, addresses, ...) in classes of their own, keyed by customer or session.
 */
final class State {

    final File dataDir;
    private final Map<String, JsonObject> files = new HashMap<>();

    final Map<String, Session> sessions = new HashMap<>();
    final Map<String, Customer> customers = new LinkedHashMap<>();
    /** Carts by "country/owner", owner = "customer:<id>" or "guest:<session id>". */
    final Map<String, Cart> carts = new HashMap<>();
    final List<Map<String, Object>> outbox = new ArrayList<>();
    final List<Map<String, Object>> appLocations = new ArrayList<>();
    /** The offers redeemed (redeem_offers), newest last. */
    final List<Map<String, Object>> redemptions = new ArrayList<>();

    private final Map<String, Integer> counters = new HashMap<>();

    State(File dataDir) {
        this.dataDir = dataDir;
    }

    /** The data file stubs/server/data/<name>.json as read at its first use. */
    JsonObject data(String name) {
        JsonObject file = files.get(name);
        if (file == null) {
            try {
                String text = new String(Files.readAllBytes(new File(dataDir, name + ".json").toPath()), StandardCharsets.UTF_8);
                file = new JsonParser().parse(text).getAsJsonObject();
            } catch (IOException e) {
                throw new IllegalStateException("cannot read data file " + name + ".json in " + dataDir, e);
            }
            files.put(name, file);
        }
        return file;
    }

    /** The part of a data file for one country: data(name)[country]. */
    JsonElement data(String name, String country) {
        return data(name).get(country);
    }

    /** The next number of a sequence (customers, cart lines, orders, ...), starting at first. */
    int next(String sequence, int first) {
        Integer last = counters.get(sequence);
        int value = last == null ? first : last + 1;
        counters.put(sequence, value);
        return value;
    }

    Session newSession() {
        Session session = new Session(UUID.randomUUID().toString().replace("-", ""));
        sessions.put(session.id, session);
        return session;
    }

    Customer customerByEmail(String email) {
        for (Customer customer : customers.values()) {
            if (customer.email != null && customer.email.equalsIgnoreCase(email.trim())) {
                return customer;
            }
        }
        return null;
    }

    /** The cart the session works on in this country: its customer's, or its own guest cart. */
    Cart cart(String country, Session session) {
        String key = country + "/" + (session.customerId != null ? "customer:" + session.customerId : "guest:" + session.id);
        Cart cart = carts.get(key);
        if (cart == null) {
            cart = new Cart();
            carts.put(key, cart);
        }
        return cart;
    }

    /** Moves the session's guest cart lines (every country) into its customer's cart; call after signing in. */
    void mergeGuestCart(Session session) {
        for (String country : ShopServer.COUNTRIES) {
            Cart guest = carts.remove(country + "/guest:" + session.id);
            if (guest == null || session.customerId == null) {
                continue;
            }
            Cart cart = cart(country, session);
            for (Cart.Line line : guest.lines) {
                Cart.Line same = null;
                for (Cart.Line mine : cart.lines) {
                    if (mine.productId.equals(line.productId) && mine.gift == null && line.gift == null) {
                        same = mine;
                    }
                }
                if (same != null) {
                    same.qty += line.qty;
                } else {
                    cart.lines.add(line);
                }
            }
        }
    }
}

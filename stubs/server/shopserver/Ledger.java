package shopserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Part of the stand-in for the shop's backend (for running and testing the app here): what the customer, address,
 * cart, checkout, wishlist and profile routes keep besides {@link State}, one ledger per server ({@link #of}).
 * Like State it is only used while the server holds the State lock.
 */
final class Ledger {

    private static final Map<State, Ledger> LEDGERS = new WeakHashMap<>();

    /** Per customer id. */
    final Map<String, Account> accounts = new HashMap<>();
    /** Per "country/session id": coupon, gift card, checkout choices. */
    final Map<String, Checkout> checkouts = new HashMap<>();
    /** Every order, oldest first. */
    final List<Order> orders = new ArrayList<>();
    /** Gift cards by upper-case code: those of gift_codes.json, then those issued for gift boxes. */
    final Map<String, GiftCard> giftCards = new LinkedHashMap<>();
    /** The last code sent to each phone number (send_phone_validate). */
    final Map<String, PhoneCode> phoneCodes = new HashMap<>();
    /** Phone numbers verified with check_phone_validate. */
    final Set<String> verifiedPhones = new HashSet<>();
    /** HyperPay checkouts by id (get_hyperpay_token). */
    final Map<String, HyperPayCheckout> hyperPay = new HashMap<>();

    private Ledger(State state) {
        JsonObject seeds = state.data("gift_codes");
        for (String country : ShopServer.COUNTRIES) {
            if (!seeds.has(country)) {
                continue;
            }
            for (JsonElement element : seeds.getAsJsonArray(country)) {
                JsonObject seed = element.getAsJsonObject();
                GiftCard card = new GiftCard(seed.get("code").getAsString(), country, seed.get("amount").getAsDouble());
                card.sku = seed.get("sku").getAsString();
                card.expireAt = seed.get("expire_at").getAsString();
                giftCards.put(card.code.toUpperCase(), card);
            }
        }
    }

    static Ledger of(State state) {
        synchronized (LEDGERS) {
            Ledger ledger = LEDGERS.get(state);
            if (ledger == null) {
                ledger = new Ledger(state);
                LEDGERS.put(state, ledger);
            }
            return ledger;
        }
    }

    static Ledger of(Call call) {
        return of(call.state);
    }

    Account account(Customer customer) {
        Account account = accounts.get(customer.id);
        if (account == null) {
            account = new Account();
            accounts.put(customer.id, account);
        }
        return account;
    }

    /** The session's checkout in the call's country. */
    Checkout checkout(Call call) {
        String key = call.country + "/" + call.session.id;
        Checkout checkout = checkouts.get(key);
        if (checkout == null) {
            checkout = new Checkout();
            checkouts.put(key, checkout);
        }
        return checkout;
    }

    /** Forgets the session's checkouts in every country (sign-out). */
    void forgetCheckouts(Session session) {
        for (String country : ShopServer.COUNTRIES) {
            checkouts.remove(country + "/" + session.id);
        }
    }

    Order order(String orderNumber) {
        for (Order order : orders) {
            if (order.number.equals(orderNumber == null ? null : orderNumber.trim())) {
                return order;
            }
        }
        return null;
    }

    /** What a customer account holds besides {@link Customer}. */
    static final class Account {

        final List<Address> addresses = new ArrayList<>();
        final List<WishItem> wishlist = new ArrayList<>();
        /** Beauty-profile answers by attribute code. */
        final Map<String, List<String>> beautyAnswers = new HashMap<>();
        /** Coupon codes (upper case) used in an order. */
        final Set<String> usedCoupons = new HashSet<>();
        /** Referral rewards earned per country (store currency): one per accepted order of a friend with the code. */
        final Map<String, Integer> referralRewards = new HashMap<>();
    }

    /** A session's checkout in one country. */
    static final class Checkout {

        String couponCode;
        String giftCode;
        String email;
        JsonObject billingAddress;
        JsonObject shippingAddress;
        String shippingMethod;
        String paymentMethod;
    }

    static final class WishItem {

        final String id;
        final String productId;
        int qty;

        WishItem(String id, String productId, int qty) {
            this.id = id;
            this.productId = productId;
            this.qty = qty;
        }
    }

    static final class PhoneCode {

        final String code;
        final long expiresAt;

        PhoneCode(String code, long expiresAt) {
            this.code = code;
            this.expiresAt = expiresAt;
        }
    }

    /** A HyperPay checkout; paid only when a test marks it so ({@link TestHooks#markHyperPayPaid}). */
    static final class HyperPayCheckout {

        final String id;
        final String country;
        final String customerId;
        final double amount;
        final String currency;
        boolean paid;

        HyperPayCheckout(String id, String country, String customerId, double amount, String currency) {
            this.id = id;
            this.country = country;
            this.customerId = customerId;
            this.amount = amount;
            this.currency = currency;
        }
    }
}

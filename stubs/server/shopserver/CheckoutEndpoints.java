package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * Part of the stand-in for the shop's backend (for running and testing the app here): checkout and orders. The order
 * config (fee, shipping and payment methods of checkout.json), the chosen shipping and payment methods, place_order
 * (an order from the cart; gift boxes get gift cards once the order needs no online payment; the contact of
 * content.json), edit_order_status (the Telr result), reorder, order history and detail, the PayPal amount in US dollars
 * (stores.json's USD rate) and HyperPay checkouts, which stay unpaid unless a test marks them paid
 * ({@link TestHooks#markHyperPayPaid}).
 */
final class CheckoutEndpoints {

    /** Payment methods paid online: their orders wait in pending_payment for the payment result. */
    static final List<String> ONLINE = Arrays.asList("telr_mobile", "transfer_mobile", "hyperpay_mobile");

    private static final Random RANDOM = new Random();

    static void register(ShopServer server) {
        server.api("connector/checkout/get_order_config", new Endpoint() {
            @Override
            public Object handle(Call call) {
                return getOrderConfig(call);
            }
        });
        server.api("connector/checkout/save_shipping_method", new Endpoint() {
            @Override
            public Object handle(Call call) throws Exception {
                String id = call.required("s_method_id", call.say("Please choose a shipping method.", "يرجى اختيار طريقة الشحن."));
                JsonObject method = Totals.shippingMethod(call, id);
                if (method == null) {
                    throw new Reply.Failed(call.say("This shipping method is not available.", "طريقة الشحن هذه غير متاحة."));
                }
                Ledger.of(call).checkout(call).shippingMethod = method.get("id").getAsString();
                return Reply.ok(call.say("Shipping method saved", "تم حفظ طريقة الشحن"), orderConfig(call));
            }
        });
        server.api("connector/checkout/save_payment_method", new Endpoint() {
            @Override
            public Object handle(Call call) throws Exception {
                String code = call.required("payment_method", call.say("Please choose a payment method.", "يرجى اختيار طريقة الدفع."));
                if (paymentMethod(call, code) == null) {
                    throw new Reply.Failed(call.say("This payment method is not available.", "طريقة الدفع هذه غير متاحة."));
                }
                Ledger.of(call).checkout(call).paymentMethod = code;
                return Reply.ok(call.say("Payment method saved", "تم حفظ طريقة الدفع"), orderConfig(call));
            }
        });
        server.api("connector/checkout/place_order", new Endpoint() {
            @Override
            public Object handle(Call call) throws Exception {
                return placeOrder(call);
            }
        });
        server.api("connector/checkout/edit_order_status", new Endpoint() {
            @Override
            public Object handle(Call call) throws Exception {
                return editOrderStatus(call);
            }
        });
        server.api("connector/checkout/reorder", new Endpoint() {
            @Override
            public Object handle(Call call) throws Exception {
                return reorder(call);
            }
        });
        server.api("connector/customer/get_order_history", new Endpoint() {
            @Override
            public Object handle(Call call) throws Exception {
                return orderHistory(call);
            }
        });
        server.api("connector/customer/get_order_detail", new Endpoint() {
            @Override
            public Object handle(Call call) throws Exception {
                List<Object> data = new ArrayList<>();
                data.add(orderDetail(call, customerOrder(call, call.string("order_id"))));
                return Reply.ok(call.say("Order details", "تفاصيل الطلب"), data);
            }
        });
        server.api("connector/checkout/get_paypal_amount", new Endpoint() {
            @Override
            public Object handle(Call call) throws Exception {
                return paypalAmount(call);
            }
        });
        server.api("connector/checkout/get_hyperpay_token", new Endpoint() {
            @Override
            public Object handle(Call call) throws Exception {
                return hyperPayToken(call);
            }
        });
        server.api("connector/checkout/get_hyperpaystatus", new Endpoint() {
            @Override
            public Object handle(Call call) throws Exception {
                return hyperPayStatus(call);
            }
        });
    }

    /** The order config (GetOrderConfigData) as a one-element array: fee, shipping and payment methods. */
    static List<Object> orderConfig(Call call) {
        Ledger.Checkout checkout = Ledger.of(call).checkout(call);
        JsonObject rules = call.countryData("checkout").getAsJsonObject();
        List<Object> shipping = new ArrayList<>();
        for (JsonElement element : rules.getAsJsonArray("shipping_methods")) {
            JsonObject method = element.getAsJsonObject();
            shipping.add(Reply.map("s_method_id", method.get("id").getAsString(), "s_method_code", method.get("code").getAsString(),
                    "s_method_title", call.text(method.get("title")), "s_method_fee", method.get("fee").getAsInt(),
                    "s_method_name", call.text(method.get("name")),
                    "s_method_selected", method.get("id").getAsString().equals(checkout.shippingMethod)));
        }
        List<Object> payment = new ArrayList<>();
        for (JsonElement element : rules.getAsJsonArray("payment_methods")) {
            JsonObject method = element.getAsJsonObject();
            payment.add(Reply.map("payment_method", method.get("code").getAsString(), "title", call.text(method.get("title")),
                    "content", "", "icon_payment", call.url(method.get("icon").getAsString()),
                    "short_description", call.text(method.get("short_description")), "show_type", method.get("show_type").getAsInt()));
        }
        List<Object> data = new ArrayList<>();
        data.add(Reply.map("fee", Totals.of(call).fee(Setup.rate(call)), "shipping_method_list", shipping, "payment_method_list", payment));
        return data;
    }

    static JsonObject paymentMethod(Call call, String code) {
        for (JsonElement element : call.countryData("checkout").getAsJsonObject().getAsJsonArray("payment_methods")) {
            if (element.getAsJsonObject().get("code").getAsString().equals(code)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** get_order_config: keeps the e-mail and addresses for the order; the first shipping method until one is chosen. */
    private static Object getOrderConfig(Call call) {
        Ledger.Checkout checkout = Ledger.of(call).checkout(call);
        Customer customer = call.customer();
        checkout.email = customer != null ? customer.email : call.string("customer_email");
        checkout.billingAddress = address(call, "billingAddress");
        checkout.shippingAddress = address(call, "shippingAddress");
        if (checkout.shippingMethod == null) {
            checkout.shippingMethod = call.countryData("checkout").getAsJsonObject().getAsJsonArray("shipping_methods")
                    .get(0).getAsJsonObject().get("id").getAsString();
        }
        return Reply.ok(call.say("Checkout", "الدفع"), orderConfig(call));
    }

    /** An address object of the body, or null when it is absent or empty ({}). */
    private static JsonObject address(Call call, String key) {
        JsonElement address = call.body.get(key);
        return address != null && address.isJsonObject() && address.getAsJsonObject().size() > 0 ? address.getAsJsonObject().deepCopy() : null;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }

    /** place_order: an order of the signed-in customer's cart, with the checkout's address and methods; the cart is emptied. */
    private static Object placeOrder(Call call) throws Reply.Failed {
        Customer customer = call.customer();
        if (customer == null) {
            throw new Reply.Failed(call.say("Please sign in to place your order.", "يرجى تسجيل الدخول لإتمام طلبك."));
        }
        Ledger ledger = Ledger.of(call);
        Ledger.Checkout checkout = ledger.checkout(call);
        String method = call.has("payment_method") ? call.string("payment_method") : checkout.paymentMethod;
        if (method == null || paymentMethod(call, method) == null) {
            throw new Reply.Failed(call.say("Please choose a payment method.", "يرجى اختيار طريقة الدفع."));
        }
        if (checkout.shippingAddress == null) {
            throw new Reply.Failed(call.say("Please choose a shipping address.", "يرجى اختيار عنوان الشحن."));
        }
        checkout.paymentMethod = method;
        if (checkout.shippingMethod == null) {
            checkout.shippingMethod = call.countryData("checkout").getAsJsonObject().getAsJsonArray("shipping_methods")
                    .get(0).getAsJsonObject().get("id").getAsString();
        }
        Totals totals = Totals.of(call);
        if (totals.items == 0) {
            throw new Reply.Failed(call.say("Your shopping cart is empty.", "سلة التسوق فارغة."));
        }
        Order order = new Order(String.valueOf(call.state.next("order", 100000001)), call.country, customer.id, now());
        for (Cart.Line line : call.cart().lines) {
            JsonObject product = Catalogue.product(call, line.productId);
            if (product != null) {
                order.lines.add(new Order.Line(line.productId, call.text(product.get("name")),
                        Catalogue.price(call, product).doubleValue(), line.qty, line.gift));
            }
        }
        order.totals = totals;
        order.couponCode = totals.couponCode;
        order.giftCode = totals.giftCard == null ? null : totals.giftCard.code;
        order.shippingMethod = checkout.shippingMethod;
        order.paymentMethod = method;
        order.shippingAddress = checkout.shippingAddress;
        order.recipient = checkout.shippingAddress.has("name") ? checkout.shippingAddress.get("name").getAsString() : customer.name();
        order.status = ONLINE.contains(method) ? "pending_payment" : "pending";
        Ledger.HyperPayCheckout hyperPay = "hyperpay_mobile".equals(method) ? ledger.hyperPay.get(call.string("payment_proof")) : null;
        if (hyperPay != null && hyperPay.paid && hyperPay.customerId.equals(customer.id)) {
            // paid with its HyperPay checkout (the proof), which pays this order only
            ledger.hyperPay.remove(hyperPay.id);
            order.status = "processing";
        }
        order.paymentProof = call.string("payment_proof");
        order.playerId = call.string("player_id");
        order.latitude = call.string("latitude");
        order.longitude = call.string("langitude");
        ledger.orders.add(order);

        if (totals.couponCode != null) {
            ledger.account(customer).usedCoupons.add(totals.couponCode.toUpperCase(Locale.ROOT));
        }
        if (totals.giftCard != null) {
            totals.giftCard.balance = Totals.round(totals.giftCard.balance - totals.giftDiscount);
        }
        if (!"pending_payment".equals(order.status)) {
            accept(call, order);
        }
        call.cart().lines.clear();
        ledger.checkouts.remove(call.country + "/" + call.session.id);

        JsonObject contact = call.countryData("content").getAsJsonObject().getAsJsonObject("contact");
        return Reply.ok(call.say("Thank you for your order.", "شكراً لطلبك."), Reply.map(
                "order_number", order.number, "order_status", order.status, "grand_total", Totals.money(totals.grandTotal),
                "contact_config", Reply.map("email", contact.get("email").getAsString(),
                        "contact_phone", contact.get("contact_phone").getAsString()),
                "gift_details", giftDetails(order)));
    }

    /**
     * An order that needs no more payment: a referral code used as its coupon earns its owner the reward, and each
     * gift box gets a gift card (one per unit, valid gift_card_valid_days), mailed to its recipient (the outbox).
     */
    private static void accept(Call call, Order order) {
        Totals.Coupon coupon = order.couponCode == null ? null : Totals.coupon(call, order.couponCode);
        if (coupon != null && coupon.referrer != null) {
            Map<String, Integer> rewards = Ledger.of(call).account(coupon.referrer).referralRewards;
            int reward = call.countryData("referral").getAsJsonObject().get("reward").getAsInt();
            rewards.put(order.country, (rewards.containsKey(order.country) ? rewards.get(order.country) : 0) + reward);
        }
        Calendar expiry = Calendar.getInstance();
        expiry.add(Calendar.DAY_OF_YEAR, call.countryData("checkout").getAsJsonObject().get("gift_card_valid_days").getAsInt());
        String expireAt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(expiry.getTime());
        for (Order.Line line : order.lines) {
            if (line.gift == null) {
                continue;
            }
            for (int i = 0; i < line.qty; i++) {
                String code;
                do {
                    code = "GC-" + randomCode(4) + "-" + randomCode(4);
                } while (Ledger.of(call).giftCards.containsKey(code));
                GiftCard card = new GiftCard(code, order.country, line.price);
                JsonObject product = Catalogue.product(call, line.productId);
                card.sku = product != null && product.has("sku") ? product.get("sku").getAsString() : "gift_" + line.productId;
                card.senderName = line.gift.get("sender_name").getAsString();
                card.senderEmail = line.gift.get("sender_email").getAsString();
                card.recipientName = line.gift.get("recipient_name").getAsString();
                card.recipientEmail = line.gift.get("recipient_email").getAsString();
                card.message = line.gift.get("message").getAsString();
                card.expireAt = expireAt;
                card.orderNumber = order.number;
                order.giftCards.add(card);
                Ledger.of(call).giftCards.put(code, card);
                call.state.outbox.add(Reply.map("kind", "gift_card", "country", order.country, "to", card.recipientEmail,
                        "subject", call.say(card.senderName + " sent you a gift", card.senderName + " أرسل لك هدية"),
                        "body", card.message + "\n" + call.say("Your gift code: ", "رمز هديتك: ") + code,
                        "code", code, "order_number", order.number, "time", new Date()));
            }
        }
    }

    private static String randomCode(int length) {
        String letters = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < length; i++) {
            code.append(letters.charAt(RANDOM.nextInt(letters.length())));
        }
        return code.toString();
    }

    /** The order's gift cards as the app reads them (GiftDetail). */
    private static List<Object> giftDetails(Order order) {
        List<Object> details = new ArrayList<>();
        for (GiftCard card : order.giftCards) {
            details.add(Reply.map("aw_gc_amounts", String.valueOf(Totals.money(card.amount)),
                    "aw_gc_sender_name", card.senderName, "aw_gc_sender_email", card.senderEmail,
                    "aw_gc_recipient_name", card.recipientName, "aw_gc_recipient_email", card.recipientEmail,
                    "aw_gc_message", card.message, "aw_gc_expire_at", card.expireAt,
                    "aw_gc_created_codes", Collections.singletonList(card.code), "aw_gc_sku", card.sku));
        }
        return details;
    }

    /** The signed-in customer's order with this number in the call's store. */
    private static Order customerOrder(Call call, String orderNumber) throws Reply.Failed {
        Customer customer = call.customer();
        if (customer == null) {
            throw new Reply.Failed(call.say("Please sign in.", "يرجى تسجيل الدخول."));
        }
        Order order = Ledger.of(call).order(orderNumber);
        if (order == null || !order.customerId.equals(customer.id) || !order.country.equals(call.country)) {
            throw new Reply.Failed(call.say("This order was not found.", "لم يتم العثور على هذا الطلب."));
        }
        return order;
    }

    /**
     * edit_order_status: the online payment's result for an order in pending_payment. success: processing (see accept);
     * fail: canceled (its coupon may be used again, a redeemed gift card gets its amount back).
     */
    private static Object editOrderStatus(Call call) throws Reply.Failed {
        Order order = customerOrder(call, call.string("order_id"));
        boolean success = "success".equals(call.string("status"));
        if ("pending_payment".equals(order.status)) {
            order.transactionId = call.string("transaction_id");
            order.comment = call.string("comment");
            if (success) {
                order.status = "processing";
                accept(call, order);
            } else {
                order.status = "canceled";
                if (order.couponCode != null) {
                    Ledger.of(call).account(call.customer()).usedCoupons.remove(order.couponCode.toUpperCase(Locale.ROOT));
                }
                GiftCard card = order.giftCode == null ? null : Ledger.of(call).giftCards.get(order.giftCode.toUpperCase(Locale.ROOT));
                if (card != null) {
                    card.balance = Totals.round(card.balance + order.totals.giftDiscount);
                }
            }
        } else if (!order.status.equals(success ? "processing" : "canceled")) {
            throw new Reply.Failed(call.say("The payment of this order cannot be changed.", "لا يمكن تغيير الدفع لهذا الطلب."));
        }
        return Reply.ok(success ? call.say("Your payment was received.", "تم استلام دفعتك.")
                        : call.say("The payment failed and the order was canceled.", "فشل الدفع وتم إلغاء الطلب."),
                Reply.map("order_id", order.number, "order_status", order.status, "gift_details", giftDetails(order)));
    }

    /** reorder: the order's products go into the cart again (as far as sold and allowed); answers the cart. */
    private static Object reorder(Call call) throws Reply.Failed {
        Order order = customerOrder(call, call.string("order_id"));
        Cart cart = call.cart();
        for (Order.Line ordered : order.lines) {
            JsonObject product = Catalogue.product(call, ordered.productId);
            if (product == null || !product.get("in_stock").getAsBoolean()) {
                continue;
            }
            Cart.Line line = null;
            for (Cart.Line existing : cart.lines) {
                if (ordered.gift == null && existing.gift == null && existing.productId.equals(ordered.productId)) {
                    line = existing;
                }
            }
            if (line == null) {
                line = new Cart.Line(String.valueOf(call.state.next("cart_item", 1)), ordered.productId, 0);
                line.gift = ordered.gift == null ? null : ordered.gift.deepCopy();
                cart.lines.add(line);
            }
            line.qty = Math.min(line.qty + ordered.qty, CartEndpoints.maxQty(product));
        }
        List<Object> data = new ArrayList<>();
        data.add(CartEndpoints.cartJson(call));
        return Reply.ok(call.say("The products of order #" + order.number + " are in your cart.",
                "تمت إضافة منتجات الطلب #" + order.number + " إلى سلتك."), data);
    }

    private static Map<String, Object> orderSummary(Order order) {
        int items = 0;
        for (Order.Line line : order.lines) {
            items += line.qty;
        }
        return Reply.map("order_id", order.number, "order_date", order.createdAt, "order_total", Totals.money(order.totals.grandTotal),
                "order_status", order.status, "recipient", order.recipient, "items_count", items, "payment_method", order.paymentMethod);
    }

    /** get_order_history: the customer's orders in this store, newest first, from offset, at most limit. */
    private static Object orderHistory(Call call) throws Reply.Failed {
        Customer customer = call.customer();
        if (customer == null) {
            throw new Reply.Failed(call.say("Please sign in.", "يرجى تسجيل الدخول."));
        }
        List<Order> orders = Ledger.of(call).orders;
        List<Object> page = new ArrayList<>();
        int offset = Math.max(0, call.integer("offset", 0));
        int limit = call.integer("limit", 10);
        int index = 0;
        for (int i = orders.size() - 1; i >= 0; i--) {
            Order order = orders.get(i);
            if (order.customerId.equals(customer.id) && order.country.equals(call.country)) {
                if (index++ >= offset && (limit <= 0 || page.size() < limit)) {
                    page.add(orderSummary(order));
                }
            }
        }
        return Reply.ok(page.isEmpty() ? call.say("You have no orders.", "ليس لديك طلبات.") : call.say("My orders", "طلباتي"), page);
    }

    private static Map<String, Object> orderDetail(Call call, Order order) {
        Map<String, Object> detail = orderSummary(order);
        List<Object> items = new ArrayList<>();
        for (Order.Line line : order.lines) {
            items.add(Reply.map("product_id", line.productId, "product_name", line.name, "product_price", Totals.money(line.price),
                    "product_qty", line.qty, "row_total", Totals.money(line.price * line.qty)));
        }
        detail.put("items", items);
        detail.put("fee", order.totals.fee(1));
        detail.put("shipping_address", order.shippingAddress);
        detail.put("shipping_method", order.shippingMethod);
        detail.put("gift_details", giftDetails(order));
        return detail;
    }

    /** get_paypal_amount: price (store of the country code sent as currency) in US dollars. */
    private static Object paypalAmount(Call call) throws Reply.Failed {
        double price = price(call);
        String country = AddressEndpoints.storeOf(call, call.string("currency"));
        double rate = 0;
        JsonArray currencies = call.state.data("stores", country).getAsJsonObject().getAsJsonArray("currencies");
        for (JsonElement currency : currencies) {
            if ("USD".equals(currency.getAsJsonObject().get("code").getAsString())) {
                rate = currency.getAsJsonObject().get("rate").getAsDouble() / currencies.get(0).getAsJsonObject().get("rate").getAsDouble();
            }
        }
        if (rate <= 0) {
            throw new Reply.Failed(call.say("PayPal is not available in this store.", "باي بال غير متاح في هذا المتجر."));
        }
        return Reply.ok(call.say("PayPal amount", "المبلغ بالدولار"),
                Reply.map("price_usd", String.format(Locale.ROOT, "%.2f", Totals.round(price * rate)), "currency_code", "USD"));
    }

    /** The amount sent as price (above 0; the app sends it in the session's currency), in the store's own currency. */
    private static double price(Call call) throws Reply.Failed {
        double price;
        try {
            price = Double.parseDouble(call.required("price", call.say("No amount was sent.", "لم يتم إرسال المبلغ.")).trim());
        } catch (NumberFormatException e) {
            throw new Reply.Failed(call.say("The amount is not valid.", "المبلغ غير صالح."));
        }
        if (AddressEndpoints.storeOf(call, call.string("currency")) == null || price <= 0) {
            throw new Reply.Failed(call.say("The amount is not valid.", "المبلغ غير صالح."));
        }
        return price / Setup.rate(call);
    }

    /** The currency of the store of this country ("uae"/"ksa"): the first of stores.json. */
    static String storeCurrency(Call call, String country) {
        return call.state.data("stores", country).getAsJsonObject().getAsJsonArray("currencies").get(0).getAsJsonObject()
                .get("code").getAsString();
    }

    /** get_hyperpay_token: a new HyperPay checkout id for the amount; unpaid until a test marks it paid. */
    private static Object hyperPayToken(Call call) throws Reply.Failed {
        Customer customer = call.customer();
        if (customer == null) {
            throw new Reply.Failed(call.say("Please sign in.", "يرجى تسجيل الدخول."));
        }
        double price = price(call);
        String country = AddressEndpoints.storeOf(call, call.string("currency"));
        String id = UUID.randomUUID().toString().replace("-", "").toUpperCase(Locale.ROOT);
        String currency = storeCurrency(call, country);
        Ledger.of(call).hyperPay.put(id, new Ledger.HyperPayCheckout(id, call.country, customer.id, Totals.round(price), currency));
        return Reply.ok(call.say("Checkout created", "تم إنشاء عملية الدفع"), Reply.map("id", id, "amount",
                Totals.money(price), "currency", currency));
    }

    /** get_hyperpaystatus: the HyperPay checkout (transaction_id) once paid; fails while it is unpaid. */
    private static Object hyperPayStatus(Call call) throws Reply.Failed {
        Ledger.HyperPayCheckout checkout = Ledger.of(call).hyperPay.get(call.string("transaction_id"));
        if (checkout == null) {
            throw new Reply.Failed(call.say("This payment was not found.", "لم يتم العثور على هذه الدفعة."));
        }
        if (!checkout.paid) {
            throw new Reply.Failed(call.say("The payment has not been made.", "لم يتم الدفع بعد."));
        }
        return Reply.ok(call.say("The payment was received.", "تم استلام الدفعة."),
                Reply.map("transaction_id", checkout.id, "status", "paid", "paid", true,
                        "amount", Totals.money(checkout.amount), "currency", checkout.currency));
    }
}

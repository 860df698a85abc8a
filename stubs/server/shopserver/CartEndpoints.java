package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Part of the stand-in for the shop's backend (for running and testing the app here): the cart of the session
 * ({@link Call#cart()}: the customer's, or the guest's) with coupon and gift-card codes. get_cart, add_to_cart (gift
 * boxes with their sender, recipient and message), edit_cart (quantity 0 removes), set_coupon (coupons.json or a
 * customer's referral code), redeem_gift (gift_codes.json or a code issued for a gift box). Totals: {@link Totals}.
 */
final class CartEndpoints {

    /** The most of one product a cart line may hold when the catalogue sets no max_qty. */
    static final int MAX_QTY = 10;

    static void register(ShopServer server) {
        server.api("connector/customer/get_cart", new Endpoint() {
            @Override
            public Object handle(Call call) {
                return Reply.ok(call.say("Shopping cart", "سلة التسوق"), cartJson(call));
            }
        });
        server.api("connector/checkout/add_to_cart", new Endpoint() {
            @Override
            public Object handle(Call call) throws Exception {
                return addToCart(call);
            }
        });
        server.api("connector/checkout/edit_cart", new Endpoint() {
            @Override
            public Object handle(Call call) throws Exception {
                return editCart(call);
            }
        });
        server.api("connector/checkout/set_coupon", new Endpoint() {
            @Override
            public Object handle(Call call) throws Exception {
                return setCoupon(call);
            }
        });
        server.api("connector/checkout/redeem_gift", new Endpoint() {
            @Override
            public Object handle(Call call) throws Exception {
                return redeemGift(call);
            }
        });
    }

    /** The cart as the app reads it (CartFragment, Response_Cart): lines, items_in_cart and the totals, in the session's currency. */
    static Map<String, Object> cartJson(Call call) {
        Totals totals = Totals.of(call);
        double rate = Setup.rate(call);
        List<Object> lines = new ArrayList<>();
        for (Cart.Line line : call.cart().lines) {
            JsonObject product = Catalogue.product(call, line.productId);
            if (product == null) {
                continue;
            }
            double price = Catalogue.price(call, product).doubleValue();
            Map<String, Object> json = Catalogue.productJson(call, product);
            lines.add(Reply.map("cart_item_id", line.cartItemId, "product_id", line.productId,
                    "product_name", json.get("product_name"), "subscription", json.get("subscription"),
                    "product_price", Totals.money(price * line.qty * rate), "product_image", json.get("product_image"),
                    "product_qty", line.qty, "product_max_qty", maxQty(product), "stock_status", json.get("stock_status"),
                    "product_description", json.get("product_description"), "main_title", json.get("main_title"),
                    "per_month_price", json.get("per_month_price")));
        }
        // No discount: "" (the app hides the discount and total rows; Gson here drops null values).
        Object discount = totals.discount() > 0 ? Totals.money(totals.discount() * rate) : "";
        return Reply.map("cart", lines, "items_in_cart", totals.items, "subtotal", Totals.money(totals.subTotal * rate),
                "grand_total", Totals.money(totals.grandTotal * rate), "discount", discount);
    }

    static int maxQty(JsonObject product) {
        return product.has("max_qty") ? product.get("max_qty").getAsInt() : MAX_QTY;
    }

    /** add_to_cart: a gift box with gift fields gets a line of its own; otherwise the product's line grows. */
    private static Object addToCart(Call call) throws Reply.Failed {
        JsonObject product = Catalogue.product(call, call.string("product_id"));
        if (product == null) {
            throw new Reply.Failed(call.say("This product is not available.", "هذا المنتج غير متوفر."));
        }
        String name = call.text(product.get("name"));
        if (!product.get("in_stock").getAsBoolean()) {
            throw new Reply.Failed(call.say(name + " is out of stock.", name + " غير متوفر حالياً."));
        }
        int qty = call.integer("product_qty", 1);
        if (qty < 1) {
            throw new Reply.Failed(call.say("Please enter a quantity of at least 1.", "يرجى إدخال كمية لا تقل عن 1."));
        }
        JsonObject gift = gift(call);
        Cart cart = call.cart();
        Cart.Line line = null;
        if (gift == null) {
            for (Cart.Line existing : cart.lines) {
                if (existing.productId.equals(product.get("product_id").getAsString()) && existing.gift == null) {
                    line = existing;
                }
            }
        }
        int max = maxQty(product);
        if ((line == null ? 0 : line.qty) + qty > max) {
            throw new Reply.Failed(call.say("You can have at most " + max + " of " + name + " in your cart.",
                    "يمكنك إضافة " + max + " كحد أقصى من " + name + " إلى سلتك."));
        }
        if (line == null) {
            line = new Cart.Line(String.valueOf(call.state.next("cart_item", 1)), product.get("product_id").getAsString(), qty);
            line.gift = gift;
            cart.lines.add(line);
        } else {
            line.qty += qty;
        }
        int items = 0;
        for (Cart.Line each : cart.lines) {
            items += each.qty;
        }
        return Reply.ok(call.say(name + " was added to your shopping cart.", "تمت إضافة " + name + " إلى سلة التسوق."),
                Reply.map("cart_item_id", line.cartItemId, "product_id", line.productId, "product_qty", line.qty,
                        "items_in_cart", items));
    }

    /** The gift fields of add_to_cart, or null when none is sent; sender and recipient are then required. */
    private static JsonObject gift(Call call) throws Reply.Failed {
        String[] keys = {"sender_name", "sender_email", "recipient_name", "recipient_email", "message"};
        JsonObject gift = new JsonObject();
        for (String key : keys) {
            if (call.has(key)) {
                gift.addProperty(key, call.string(key).trim());
            }
        }
        if (gift.size() == 0) {
            return null;
        }
        for (int i = 0; i < 4; i++) {
            if (!gift.has(keys[i]) || gift.get(keys[i]).getAsString().isEmpty()) {
                throw new Reply.Failed(call.say("Please fill in the sender's and the recipient's name and email.",
                        "يرجى إدخال اسم المرسل والمستلم وبريدهما الإلكتروني."));
            }
        }
        if (!gift.has("message")) {
            gift.addProperty("message", "");
        }
        return gift;
    }

    /** edit_cart: sets the quantity of each cart_items line; 0 removes it. Answers the whole cart. */
    private static Object editCart(Call call) throws Reply.Failed {
        JsonElement items = call.body.get("cart_items");
        if (items == null || !items.isJsonArray() || items.getAsJsonArray().size() == 0) {
            throw new Reply.Failed(call.say("No cart item was sent.", "لم يتم إرسال أي منتج."));
        }
        Cart cart = call.cart();
        for (JsonElement element : items.getAsJsonArray()) {
            JsonObject item = element.getAsJsonObject();
            Cart.Line line = item.has("cart_item_id") ? cart.line(item.get("cart_item_id").getAsString()) : null;
            if (line == null) {
                throw new Reply.Failed(call.say("This item is no longer in your cart.", "هذا المنتج لم يعد في سلتك."));
            }
            int qty = item.has("product_qty") ? item.get("product_qty").getAsInt() : 0;
            JsonObject product = Catalogue.product(call, line.productId);
            if (qty <= 0 || product == null) {
                cart.lines.remove(line);
            } else if (qty > maxQty(product)) {
                throw new Reply.Failed(call.say("You can have at most " + maxQty(product) + " of this product in your cart.",
                        "يمكنك إضافة " + maxQty(product) + " كحد أقصى من هذا المنتج إلى سلتك."));
            } else {
                line.qty = qty;
            }
        }
        return Reply.ok(call.say("Your shopping cart was updated.", "تم تحديث سلة التسوق."), cartJson(call));
    }

    /** set_coupon: checks the code and keeps it for the session; answers the order config with its fee. */
    private static Object setCoupon(Call call) throws Reply.Failed {
        String code = call.required("coupon_code", call.say("Please enter a coupon code.", "يرجى إدخال رمز القسيمة."));
        if (call.cart().lines.isEmpty()) {
            throw new Reply.Failed(call.say("Your shopping cart is empty.", "سلة التسوق فارغة."));
        }
        Totals.Coupon coupon = Totals.coupon(call, code);
        if (coupon == null) {
            throw new Reply.Failed(call.say("The coupon code \"" + code + "\" is not valid.", "رمز القسيمة \"" + code + "\" غير صالح."));
        }
        if (coupon.refusal != null) {
            throw new Reply.Failed(coupon.refusal);
        }
        Ledger.of(call).checkout(call).couponCode = coupon.code;
        return Reply.ok(call.say("You used the coupon code \"" + coupon.code + "\".", "تم استخدام رمز القسيمة \"" + coupon.code + "\"."),
                CheckoutEndpoints.orderConfig(call));
    }

    /** redeem_gift (status_flag 0): checks the gift card and keeps it for the session; its balance pays part of the order. */
    private static Object redeemGift(Call call) throws Reply.Failed {
        String code = call.required("coupon_code", call.say("Please enter a gift code.", "يرجى إدخال رمز الهدية."));
        if (call.cart().lines.isEmpty()) {
            throw new Reply.Failed(call.say("Your shopping cart is empty.", "سلة التسوق فارغة."));
        }
        GiftCard card = Ledger.of(call).giftCards.get(code.trim().toUpperCase(Locale.ROOT));
        if (card == null) {
            throw new Reply.Failed(call.say("The gift code \"" + code + "\" is not valid.", "رمز الهدية \"" + code + "\" غير صالح."));
        }
        String refusal = Totals.giftCardRefusal(call, card);
        if (refusal != null) {
            throw new Reply.Failed(refusal);
        }
        Ledger.of(call).checkout(call).giftCode = card.code.toUpperCase(Locale.ROOT);
        String balance = Totals.money(card.balance) + " " + CheckoutEndpoints.storeCurrency(call, call.country);
        return Reply.ok(call.say("The gift card \"" + card.code + "\" was applied (balance " + balance + ").",
                "تم استخدام بطاقة الهدية \"" + card.code + "\" (الرصيد " + balance + ")."), new JsonArray());
    }
}

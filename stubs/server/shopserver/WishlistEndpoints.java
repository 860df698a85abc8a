package shopserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in for the shop's backend (for running and testing the app here): the signed-in customer's
 * wishlist in the call's store (add_product_to_wishlist, add_products_to_wishlist, get_wishlist_products,
 * remove_product_from_wishlist, add_wishlist_product_to_cart) and a guest's wishlist, which the app keeps itself as
 * product ids (get_guest_wishlist resolves them to products).
 */
final class WishlistEndpoints {

    static void register(ShopServer server) {
        server.api("connector/wishlist/add_product_to_wishlist", new Endpoint() {
            @Override
            public Object handle(Call call) throws Exception {
                Customer customer = CustomerEndpoints.signedIn(call);
                JsonObject product = add(call, customer, call.string("product_id"), Math.max(1, call.integer("product_qty", 1)));
                String name = call.text(product.get("name"));
                return Reply.ok(call.say(name + " was added to your wishlist.", "تمت إضافة " + name + " إلى قائمة الأمنيات."),
                        wishlistJson(call, customer, 0, 0));
            }
        });
        server.api("connector/wishlist/add_products_to_wishlist", new Endpoint() {
            @Override
            public Object handle(Call call) throws Exception {
                Customer customer = CustomerEndpoints.signedIn(call);
                for (JsonElement element : products(call)) {
                    JsonObject item = element.isJsonObject() ? element.getAsJsonObject() : null;
                    String productId = item == null ? element.getAsString() : item.get("product_id").getAsString();
                    int qty = item != null && item.has("product_qty") ? Math.max(1, item.get("product_qty").getAsInt()) : 1;
                    add(call, customer, productId, qty);
                }
                return Reply.ok(call.say("The products were added to your wishlist.", "تمت إضافة المنتجات إلى قائمة الأمنيات."),
                        wishlistJson(call, customer, 0, 0));
            }
        });
        server.api("connector/wishlist/get_wishlist_products", new Endpoint() {
            @Override
            public Object handle(Call call) throws Exception {
                Customer customer = CustomerEndpoints.signedIn(call);
                return Reply.ok(call.say("My wishlist", "قائمة الأمنيات"),
                        wishlistJson(call, customer, Math.max(0, call.integer("offset", 0)), call.integer("limit", 0)));
            }
        });
        server.api("connector/wishlist/get_guest_wishlist", new Endpoint() {
            @Override
            public Object handle(Call call) throws Exception {
                List<Object> products = new ArrayList<>();
                for (JsonElement element : products(call)) {
                    String productId = element.isJsonObject() ? element.getAsJsonObject().get("product_id").getAsString() : element.getAsString();
                    JsonObject product = Catalogue.product(call, productId);
                    if (product != null) {
                        products.add(Catalogue.productJson(call, product));
                    }
                }
                return Reply.ok(call.say("My wishlist", "قائمة الأمنيات"), Reply.map("products", products, "items_in_wishlist", products.size()));
            }
        });
        server.api("connector/wishlist/remove_product_from_wishlist", new Endpoint() {
            @Override
            public Object handle(Call call) throws Exception {
                Customer customer = CustomerEndpoints.signedIn(call);
                Ledger.of(call).account(customer).wishlist.remove(item(call, customer));
                return Reply.ok(call.say("The product was removed from your wishlist.", "تمت إزالة المنتج من قائمة الأمنيات."),
                        wishlistJson(call, customer, 0, 0));
            }
        });
        server.api("connector/wishlist/add_wishlist_product_to_cart", new Endpoint() {
            @Override
            public Object handle(Call call) throws Exception {
                return toCart(call);
            }
        });
    }

    /** The body's "products" array (ids, or objects with product_id and product_qty); empty when absent. */
    private static Iterable<JsonElement> products(Call call) {
        JsonElement products = call.body.get("products");
        return products != null && products.isJsonArray() ? products.getAsJsonArray() : new ArrayList<JsonElement>();
    }

    /** Adds the product (or more of it) to the customer's wishlist; fails when it is not sold here. */
    private static JsonObject add(Call call, Customer customer, String productId, int qty) throws Reply.Failed {
        JsonObject product = Catalogue.product(call, productId);
        if (product == null) {
            throw new Reply.Failed(call.say("This product is not available.", "هذا المنتج غير متوفر."));
        }
        String id = product.get("product_id").getAsString();
        List<Ledger.WishItem> wishlist = Ledger.of(call).account(customer).wishlist;
        for (Ledger.WishItem item : wishlist) {
            if (item.productId.equals(id) && Catalogue.product(call, item.productId) != null) {
                item.qty += qty;
                return product;
            }
        }
        wishlist.add(new Ledger.WishItem(String.valueOf(call.state.next("wishlist_item", 1)), id, qty));
        return product;
    }

    /** The customer's wishlist item of the body's wishlist_item_id in this store; fails when there is none. */
    private static Ledger.WishItem item(Call call, Customer customer) throws Reply.Failed {
        String id = call.string("wishlist_item_id");
        for (Ledger.WishItem item : Ledger.of(call).account(customer).wishlist) {
            if (item.id.equals(id) && Catalogue.product(call, item.productId) != null) {
                return item;
            }
        }
        throw new Reply.Failed(call.say("This product is not in your wishlist.", "هذا المنتج ليس في قائمة الأمنيات."));
    }

    /** The wishlist products sold in this store (with wishlist_item_id and qty), from offset, at most limit (0 = all). */
    private static Map<String, Object> wishlistJson(Call call, Customer customer, int offset, int limit) {
        List<Object> products = new ArrayList<>();
        int index = 0;
        int count = 0;
        for (Ledger.WishItem item : Ledger.of(call).account(customer).wishlist) {
            JsonObject product = Catalogue.product(call, item.productId);
            if (product == null) {
                continue;
            }
            count++;
            if (index++ >= offset && (limit <= 0 || products.size() < limit)) {
                Map<String, Object> json = Catalogue.productJson(call, product);
                json.put("wishlist_item_id", item.id);
                json.put("product_qty", item.qty);
                products.add(json);
            }
        }
        return Reply.map("products", products, "items_in_wishlist", count);
    }

    /** add_wishlist_product_to_cart: the item leaves the wishlist for the cart; answers the cart. */
    private static Object toCart(Call call) throws Reply.Failed {
        Customer customer = CustomerEndpoints.signedIn(call);
        Ledger.WishItem item = item(call, customer);
        JsonObject product = Catalogue.product(call, item.productId);
        String name = call.text(product.get("name"));
        if (!product.get("in_stock").getAsBoolean()) {
            throw new Reply.Failed(call.say(name + " is out of stock.", name + " غير متوفر حالياً."));
        }
        Cart.Line line = null;
        for (Cart.Line existing : call.cart().lines) {
            if (existing.productId.equals(item.productId) && existing.gift == null) {
                line = existing;
            }
        }
        int max = CartEndpoints.maxQty(product);
        if ((line == null ? 0 : line.qty) + item.qty > max) {
            throw new Reply.Failed(call.say("You can have at most " + max + " of " + name + " in your cart.",
                    "يمكنك إضافة " + max + " كحد أقصى من " + name + " إلى سلتك."));
        }
        if (line == null) {
            call.cart().lines.add(new Cart.Line(String.valueOf(call.state.next("cart_item", 1)), item.productId, item.qty));
        } else {
            line.qty += item.qty;
        }
        Ledger.of(call).account(customer).wishlist.remove(item);
        return Reply.ok(call.say(name + " was added to your shopping cart.", "تمت إضافة " + name + " إلى سلة التسوق."),
                CartEndpoints.cartJson(call));
    }
}

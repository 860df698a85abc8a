package shopserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Part of the stand-in for the shop's backend (for running and testing the app here): the catalogue. Categories,
 * product lists (category, keyword, gift box, banner and by-id queries), product detail, spot products, trending
 * search terms, offers and their redemption. Data: catalog.json (a product is sold in a country when it has a price
 * there), content.json (trending terms).
 */
final class Catalogue {

    static void register(ShopServer server) {
        server.api("connector/catalog/get_all_products", new Endpoint() {
            @Override
            public Object handle(Call call) {
                return allProducts(call);
            }
        });
        server.api("connector/catalog/get_product_detail", new Endpoint() {
            @Override
            public Object handle(Call call) throws Exception {
                JsonObject product = product(call, call.string("product_id"));
                if (product == null) {
                    throw new Reply.Failed(call.say("Product not found", "المنتج غير موجود"));
                }
                List<Object> data = new ArrayList<>();
                data.add(productJson(call, product));
                return Reply.ok(call.text(product.get("name")), data);
            }
        });
        server.api("spotproduct/index/get_spot_products", new Endpoint() {
            @Override
            public Object handle(Call call) {
                List<Object> products = new ArrayList<>();
                for (JsonObject product : products(call)) {
                    if (product.has("spot") && product.get("spot").getAsBoolean()) {
                        products.add(productJson(call, product));
                    }
                }
                return Reply.ok(call.say("Best sellers", "الأكثر مبيعاً"), products);
            }
        });
        server.api("connector/catalog/get_shopby_categories", new Endpoint() {
            @Override
            public Object handle(Call call) throws Exception {
                return categories(call);
            }
        });
        server.api("connector/catalog/get_search_trending", new Endpoint() {
            @Override
            public Object handle(Call call) {
                List<String> terms = new ArrayList<>();
                for (JsonElement term : call.countryData("content").getAsJsonObject().getAsJsonArray("search_terms")) {
                    terms.add(call.text(term));
                }
                return Reply.ok(call.say("Trending searches", "عمليات البحث الشائعة"), Reply.map("search_terms", terms));
            }
        });
        server.api("connector/catalog/get_offers", new Endpoint() {
            @Override
            public Object handle(Call call) {
                List<Object> offers = new ArrayList<>();
                for (JsonObject product : products(call)) {
                    if (inCategory(product, "offers")) {
                        offers.add(productJson(call, product));
                    }
                }
                return Reply.ok(call.say("Vouchers", "القسائم"), Reply.map("products", offers));
            }
        });
        server.api("connector/catalog/redeem_offers", new Endpoint() {
            @Override
            public Object handle(Call call) throws Exception {
                return redeemOffer(call);
            }
        });
    }

    /** The products of the catalogue sold in the call's country (with a price there), in data order. */
    static List<JsonObject> products(Call call) {
        List<JsonObject> products = new ArrayList<>();
        for (JsonElement element : call.state.data("catalog").getAsJsonArray("products")) {
            JsonObject product = element.getAsJsonObject();
            if (product.getAsJsonObject("price").has(call.country)) {
                products.add(product);
            }
        }
        return products;
    }

    /** The product with this id sold in the call's country, or null. */
    static JsonObject product(Call call, String productId) {
        for (JsonObject product : products(call)) {
            if (product.get("product_id").getAsString().equals(productId == null ? null : productId.trim())) {
                return product;
            }
        }
        return null;
    }

    /** The product's price in the call's country. */
    static Number price(Call call, JsonObject product) {
        return product.getAsJsonObject("price").get(call.country).getAsBigDecimal();
    }

    /** Whether the product is a gift box (category gc_him or gc_her). */
    static boolean isGiftBox(JsonObject product) {
        return inCategory(product, "gc_him") || inCategory(product, "gc_her");
    }

    static boolean inCategory(JsonObject product, String code) {
        for (JsonElement category : product.getAsJsonArray("categories")) {
            if (category.getAsString().equalsIgnoreCase(code)) {
                return true;
            }
        }
        return false;
    }

    /** A product as the app reads it (ProductDetailData), in the session's language and currency, images on this server. */
    static Map<String, Object> productJson(Call call, JsonObject product) {
        double rate = Setup.rate(call);
        return Reply.map(
                "product_id", product.get("product_id").getAsString(),
                "product_name", call.text(product.get("name")),
                "product_type", product.get("type").getAsString(),
                "product_regular_price", Totals.money(product.getAsJsonObject("regular_price").get(call.country).getAsDouble() * rate),
                "product_price", Totals.money(price(call, product).doubleValue() * rate),
                "per_month_price", Totals.money(product.getAsJsonObject("per_month_price").get(call.country).getAsDouble() * rate),
                "unit", call.text(product.get("unit")),
                "stock_status", product.get("in_stock").getAsBoolean(),
                "product_image", call.url("media/" + product.get("image").getAsString() + ".png"),
                "product_header_image", call.url("media/" + product.get("header_image").getAsString() + ".png"),
                "product_description", call.text(product.get("description")),
                "product_short_description", call.text(product.get("short_description")),
                "main_title", call.text(product.get("main_title")),
                "subscription", call.text(product.get("subscription")));
    }

    /**
     * get_all_products: the products of category_code (any code, e.g. him, her, gc_him, gc_her) and/or matching
     * key_word (names, titles, descriptions and keywords in both languages); with neither, every product but the
     * offers. A banner's product_id is put first when its category lacks it. Then offset and limit.
     */
    private static Object allProducts(Call call) {
        String category = call.string("category_code");
        String keyword = call.string("key_word");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject product : products(call)) {
            boolean matches;
            if (category != null && !category.trim().isEmpty()) {
                matches = inCategory(product, category.trim());
            } else {
                matches = !inCategory(product, "offers");
            }
            if (matches && keyword != null && !keyword.trim().isEmpty()) {
                matches = matchesKeyword(product, keyword.trim().toLowerCase(Locale.ROOT));
            }
            if (matches) {
                found.add(product);
            }
        }
        JsonObject wanted = call.has("product_id") ? product(call, call.string("product_id")) : null;
        if (wanted != null && !found.contains(wanted)) {
            found.add(0, wanted);
        }
        int offset = Math.max(0, call.integer("offset", 0));
        int limit = call.integer("limit", 12);
        List<Object> page = new ArrayList<>();
        for (int i = offset; i < found.size() && (limit <= 0 || page.size() < limit); i++) {
            page.add(productJson(call, found.get(i)));
        }
        return Reply.ok(page.isEmpty() ? call.say("No product found", "لم يتم العثور على منتجات") : call.say("Products", "المنتجات"),
                Reply.map("products", page));
    }

    private static boolean matchesKeyword(JsonObject product, String keyword) {
        String[] fields = {"name", "main_title", "subscription", "description", "short_description", "keywords"};
        for (String field : fields) {
            if (product.has(field) && product.get(field).toString().toLowerCase(Locale.ROOT).contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    /** get_shopby_categories: the sub-categories of category_id (a category id or code; none = the root). */
    private static Object categories(Call call) throws Reply.Failed {
        JsonObject catalog = call.state.data("catalog");
        String parent = call.string("category_id");
        String root = catalog.get("root_category_id").getAsString();
        if (parent == null || parent.trim().isEmpty()) {
            parent = root;
        }
        JsonObject parentCategory = null;
        for (JsonElement element : catalog.getAsJsonArray("categories")) {
            JsonObject category = element.getAsJsonObject();
            if (category.get("id").getAsString().equals(parent) || category.get("code").getAsString().equalsIgnoreCase(parent)) {
                parentCategory = category;
            }
        }
        if (parentCategory == null && !parent.equals(root)) {
            throw new Reply.Failed(call.say("Category not found", "الفئة غير موجودة"));
        }
        String parentId = parentCategory == null ? root : parentCategory.get("id").getAsString();
        List<Object> children = new ArrayList<>();
        for (JsonElement element : catalog.getAsJsonArray("categories")) {
            JsonObject category = element.getAsJsonObject();
            if (!category.get("parent_id").getAsString().equals(parentId)) {
                continue;
            }
            int count = 0;
            for (JsonObject product : products(call)) {
                if (inCategory(product, category.get("code").getAsString())) {
                    count++;
                }
            }
            children.add(Reply.map("category_id", category.get("id").getAsString(),
                    "category_code", category.get("code").getAsString(),
                    "name", call.text(category.get("name")),
                    "image", call.url("media/" + category.get("image").getAsString() + ".png"),
                    "product_count", count));
        }
        return Reply.ok(call.say("Categories", "الفئات"), Reply.map("category_id", parentId,
                "name", parentCategory == null ? call.text(catalog.get("root_name")) : call.text(parentCategory.get("name")),
                "categories", children));
    }

    /** redeem_offers: the offer's redeem details (RedeemOfferData); the redemption is recorded. */
    private static Object redeemOffer(Call call) throws Reply.Failed {
        JsonObject product = product(call, call.string("product_id"));
        if (product == null || !inCategory(product, "offers")) {
            throw new Reply.Failed(call.say("This voucher is not available", "هذه القسيمة غير متاحة"));
        }
        JsonObject offer = product.getAsJsonObject("offer");
        call.state.redemptions.add(Reply.map("country", call.country, "product_id", product.get("product_id").getAsString(),
                "customer_id", call.session.customerId, "session", call.session.id, "time", new Date()));
        String image = call.url("media/" + product.get("image").getAsString() + ".png");
        String shortDescription = call.text(product.get("short_description"));
        String description = call.text(offer.get("redeem_description"));
        String expiry = offer.get("expiry_date").getAsString();
        return Reply.ok(call.say("Voucher", "القسيمة"), Reply.map(
                "product_id", product.get("product_id").getAsString(),
                "product_image", image, "product_short_description", shortDescription,
                "product_description", description, "product_expiry_date", expiry,
                "redeem_code", offer.get("code").getAsString()));
    }
}
